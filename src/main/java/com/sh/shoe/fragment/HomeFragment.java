/*
 * Builds the shop's home screen: a looping banner pager, a grid of hot products priced in a chosen
 * currency, and a list of brands. onCreateView inflates the layout and binds views, then
 * obtainNewData sends four HTTP requests; their callbacks fill bannerList, hotList, brandList and
 * rateList and refresh the matching adapter. The banner pager is only built once banner data
 * arrives. The currency code is kept in SharedPreferences and chosen through the spinner, and
 * GridHotAdapter converts each price at draw time, using the price, special and sign fields as
 * scratch values per row. A static handler drives banner auto-advance, started in initBanner and
 * onStart and stopped in onStop.
 */
package com.sh.shoe.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.shoe.R;
import com.sh.shoe.activity.GoodDetailActivity;
import com.sh.shoe.activity.KindActivity;
import com.sh.shoe.customView.PagerIndicator;
import com.sh.shoe.pojo.home.banner.Top_;
import com.sh.shoe.pojo.home.hot.Hot;
import com.sh.shoe.pojo.home.hot.Top;
import com.sh.shoe.pojo.home.listview.Data;
import com.sh.shoe.pojo.home.listview.Sort;
import com.sh.shoe.pojo.rate.Rate;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.UILUtils;
import com.xinbo.utils.VolleyListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends Fragment {

	private ScrollView svHome;
	private LoadingView loadView;
	private View layout;
	private ViewPager mBannerPager;
	private List<Top_> bannerList = new ArrayList<Top_>();
	private List<Top> hotList = new ArrayList<Top>();
	private List<com.sh.shoe.pojo.home.listview.Top> brandList = new ArrayList<com.sh.shoe.pojo.home.listview.Top>();
	private FragmentPagerAdapter fragmentAdapter;
	/**
	 * Static, so the runnable and handler are shared by every instance of this fragment;
	 * autoScroll removes whichever runnable is current before posting its own.
	 */
	private static Runnable mRunnable = null;
	private static Handler mHandler = new Handler();
	/**
	 * Gate for the auto-advance step: set true in onCreateView and on brand clicks, false in
	 * onDestroy.
	 */
	private boolean needAuto;
	/**
	 * True only while the pager reports SCROLL_STATE_DRAGGING, so the timer does not move the page
	 * under the user's finger.
	 */
	private boolean isUserDrag;
	private PagerIndicator indicator;
	private ListView lvHome;
	private GridView gvHot;
	private HomeAdapter homeAdapter;
	private GridHotAdapter hotAdapter;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private Spinner spinner;
	private String country = null;
	private SharedPreferences sp;
	/**
	 * Scratch values for the row GridHotAdapter is drawing; each getView overwrites them before
	 * use.
	 */
	private String price;
	private String special;
	private String sign = "$";
	/**
	 * Exchange rates from RATEURL, read by index in GridHotAdapter; each response is appended
	 * without clearing.
	 */
	private List<com.sh.shoe.pojo.rate.Top> rateList = new ArrayList<>();
	/**
	 * Multipliers from USD. The non-USD ones stay 0 until the rate response arrives, so those
	 * currencies show 0.0 until then.
	 */
	public double USDTOUSD = 1;
	public double USDTOAUD = 0;
	public double USDTOCAD = 0;
	public double USDTOEUR = 0;
	public double USDTOGBP = 0;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The saved currency code defaults to USD and is matched against R.array.country and the
		// price switch, so it must be one of those codes.
		sp = getActivity().getSharedPreferences("country", Context.MODE_PRIVATE);
		country = sp.getString("spcountry", "USD");
		needAuto = true;
		
		
		// The inflated view is kept across calls, so a recreated view reuses it, yet adapters,
		// listeners and requests are set up again each time.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_home, container, false);
			// The global ImageLoader is initialised only once, with default settings.
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			}
		}
		initUI();
		initData();
		
		return layout;
	}

	private void initData() {
		
		homeAdapter = new HomeAdapter();
		lvHome.setAdapter(homeAdapter);
		hotAdapter = new GridHotAdapter();
		gvHot.setAdapter(hotAdapter);
		
		lvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				needAuto = true;
				Intent intent = new Intent(getActivity(), KindActivity.class);
				// Position indexes brandList directly, which lines up because HomeAdapter shows
				// brandList in order.
				String cinfo = brandList.get(position).getCinfo();
				String cname = brandList.get(position).getCname();
				intent.putExtra("cinfo", cinfo);
				intent.putExtra("cname", cname);
				startActivity(intent);
			}
		});
		
		gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
				Top myTop = hotList.get(position);
				
				intent.putExtra("pname", myTop.getPname());
				// The product info is sent under the key cpinfo.
				intent.putExtra("cpinfo", myTop.getPinfo());
				startActivity(intent);
			}
		});
		
		obtainNewData();

		// Shows the saved code by finding its index in the same array the listener reads from.
		spinner.setSelection(Arrays.asList(getResources().getStringArray(R.array.country)).indexOf(country));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The array entry at the chosen position becomes the currency code; it is saved
				// and the hot grid redrawn so every price is converted again.
				country = getResources().getStringArray(R.array.country)[position];
				sp.edit().putString("spcountry", country).commit();
				hotAdapter.notifyDataSetChanged();
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initUI() {
		findView();

	}

	public void onStart(){
		super.onStart();
		// Back on Home: auto-advance starts again on this fragment's pager once its banners exist
		if (mBannerPager != null) {
			autoScroll(mBannerPager);
		}
	}
	
	
	private void findView() {
		svHome = (ScrollView) layout.findViewById(R.id.sv_home);
		lvHome = (ListView) layout.findViewById(R.id.lv_home);
		gvHot = (GridView) layout.findViewById(R.id.gv_hot);
		loadView = (LoadingView) layout.findViewById(R.id.loadView);
		spinner = (Spinner) layout.findViewById(R.id.spinner);
	}

	/**
	 * Called from the banner response after bannerList is filled; each call builds a new adapter
	 * and restarts auto-advance.
	 */
	private void initBanner() {
		mBannerPager = (ViewPager) layout.findViewById(R.id.pager);
		FragmentManager fm = getChildFragmentManager();
		fragmentAdapter = new FragmentPagerAdapter(fm) {
			// A very large page count lets the banner appear to loop endlessly
			@Override
			public int getCount() {
				return bannerList.size() * 100000;
			}

			public Fragment getItem(int position) {
				// Maps a virtual page back to a banner, e.g. with 5 banners page 12 shows banner
				// 2.
				int index = position % bannerList.size();
				return new TabFragmentHomeItem(bannerList.get(index).getSrc(), bannerList.get(index).getUrl());
			}
		};
		mBannerPager.setAdapter(fragmentAdapter);
		indicator = (PagerIndicator) layout.findViewById(R.id.pagerIndicator1);
		autoScroll(mBannerPager);
		mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// The selected page reaches the indicator unreduced, while scroll positions below
				// are reduced modulo 5.
				indicator.move(position);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPX) {
				indicator.move(position % 5, positionOffset);
			}

			public void onPageScrollStateChanged(int state) {
				// Only a drag pauses auto-advance; idle and settling both clear the flag.
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					isUserDrag = false;
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					isUserDrag = true;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					isUserDrag = false;
					break;
				}
			}
		});
	}

	private void autoScroll(final ViewPager pager) {
		// The runnable reposts itself every 2000 ms whether or not it advanced, so it keeps
		// ticking until onStop removes it. A drag, or needAuto being false, only skips the step.
		// An earlier runnable is removed first, so only one ever ticks.
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new Runnable() {
			public void run() {
				if (!isUserDrag && needAuto) {
					int item = pager.getCurrentItem() + 1;
					pager.setCurrentItem(item);
				}
				mHandler.postDelayed(this, 2000);
			}
		};
		mHandler.postDelayed(mRunnable, 2000);
	}
	
	
	/**
	 * Converts the current row's special (when non-empty) and price by a USD multiplier, cutting
	 * the price string to six characters rather than rounding: 129.99 at 0.92 gives 119.5908,
	 * stored as 119.59. special is cut to six characters later, in getView.
	 */
	private void countRate(double rate) {
		if(!"".equals(special)){
			special = String.valueOf(Double.parseDouble(special)*rate);
		}
		String strPrice = String.valueOf(Double.parseDouble(price)*rate);
		if(strPrice.length()>6){
			price = strPrice.substring(0, 6);
		}else{
			price = strPrice;
		}
		}
	
	public void onStop() {
		super.onStop();
		// Stops the banner timer; onStart posts it again.
		mHandler.removeCallbacks(mRunnable);
	}

	public void onDestroy() {
		// Leaves any runnable still posted unable to advance the page.
		needAuto = false;
		super.onDestroy();
	}

	private void obtainNewData() {
		bannerJson();
		hotJson();
		brandJson();
		// Rates are appended and the grid redrawn, so prices move from the zero multipliers to
		// converted values.
		HTTPUtils.get(getActivity(),Constants.url.RATEURL,new VolleyListener(){
			@Override
			public void onResponse(String json) {
				List<com.sh.shoe.pojo.rate.Top> top = GsonUtils.parseJSON(json, Rate.class).getData().getTop();
				rateList.addAll(top);
				hotAdapter.notifyDataSetChanged();
				
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		
	}
	private void brandJson() {
		HTTPUtils.get(getActivity(), Constants.url.HOMEBRAND,
				new VolleyListener() {

					public void onResponse(String json) {
						// Clears old brand data so a refetch does not duplicate rows.
						brandList.clear();
						Sort sortJson = GsonUtils.parseJSON(json, Sort.class);
						Data data = sortJson.getData();
						List<com.sh.shoe.pojo.home.listview.Top> top = data.getTop();
						brandList.addAll(top);
						homeAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	private void hotJson() {
		HTTPUtils.get(getActivity(), Constants.url.HOMEHOT,
				new VolleyListener() {
					public void onResponse(String json) {
						// The loading view is hidden by this request alone, on success or error;
						// the other requests leave it as it is.
						loadView.setVisibility(View.GONE);
						hotList.clear();
						Hot hotJson = GsonUtils.parseJSON(json, Hot.class);
						com.sh.shoe.pojo.home.hot.Data data = hotJson.getData();
						List<Top> top = data.getTop();
						hotList.addAll(top);
						hotAdapter.notifyDataSetChanged();
						}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loadView.setVisibility(View.GONE);
						Toast.makeText(loadView.getContext(), "Network error!", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void bannerJson() {
		HTTPUtils.get(getActivity(), Constants.url.HOMEBANNER,
				new VolleyListener() {
					public void onResponse(String json) {
						com.sh.shoe.pojo.home.banner.Top top = GsonUtils.parseJSON(json, com.sh.shoe.pojo.home.banner.Top.class);
						com.sh.shoe.pojo.home.banner.Data data = top.getData();
						List<Top_> banners = data.getTop();
						// The list is replaced before initBanner so the new adapter's count and
						// modulo use the fresh size.
						bannerList.clear();
						bannerList.addAll(banners);
						initBanner();
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	class GridHotAdapter extends BaseAdapter{

		public int getCount() {
			return hotList.size();
		}


		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder gdHolder = null;
			View view = null;
			// Child views are inflated and looked up only for new rows; recycled rows reuse the
			// holder stored in the tag.
			if(convertView == null){
				view = getActivity().getLayoutInflater().inflate(R.layout.grid_item_hot, null);
				gdHolder = new GridViewHolder();
				gdHolder.imgItemHot = (ImageView) view.findViewById(R.id.img_item_hot);
				gdHolder.tvGood = (TextView) view.findViewById(R.id.tv_goods);
				gdHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
				gdHolder.tvSpecial = (TextView) view.findViewById(R.id.tv_special);
				view.setTag(gdHolder);
			}else{
				view = convertView;
				gdHolder = (GridViewHolder) view.getTag();
			}
			
			// Each row loads its raw values into the shared fields, with price cut to six
			// characters before conversion.
			Top hotTops = hotList.get(position);
			special = hotTops.getSpecial();
			String rawPrice = hotTops.getPrice();
			price = rawPrice.length() > 6 ? rawPrice.substring(0, 6) : rawPrice;
			// Rates are read by position: 1 EUR, 2 GBP, 3 CAD, 4 AUD
			if(rateList.size()!=0){
				// Rates are parsed again for every row drawn; index 0 is not read, so once any
				// rates arrive the list needs at least five entries.
				USDTOEUR = Double.parseDouble(rateList.get(1).getCurRate());
				USDTOGBP = Double.parseDouble(rateList.get(2).getCurRate());
				USDTOCAD = Double.parseDouble(rateList.get(3).getCurRate());
				USDTOAUD = Double.parseDouble(rateList.get(4).getCurRate());
			}
			// A code outside these five leaves sign as the previous row set it and the price
			// unconverted.
			switch (country) {
			case "USD":
				sign = "$";
				countRate(USDTOUSD);
				break;
			case "AUD":
				sign = "A$";
				countRate(USDTOAUD);
				break;
			case "CAD":
				sign = "C$";
				countRate(USDTOCAD);
				break;
			case "EUR":
				sign = "€";
				countRate(USDTOEUR);
				break;
			case "GBP":
				sign = "￡";
				countRate(USDTOGBP);
				break;
			}			
			// With a special price the regular price is struck through and the special shown in
			// the accent colour; otherwise the price takes that colour and the special view is
			// hidden but keeps its space.
			if (!"".equals(special)) {
				if(special.length()>6){
					special = special.substring(0, 6);
				}
				// Cleared first because the struck text is appended, and a recycled view would
				// otherwise keep its old text.
				gdHolder.tvPrice.setText("");
				
				SpannableString spannableString = new SpannableString(sign+price);
				// The span covers the sign plus price, e.g. A$ and 119.59 give 8 characters.
				int length = sign.length()+price.length();
				spannableString.setSpan(new StrikethroughSpan(), 0, length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				gdHolder.tvPrice.append(spannableString);
				gdHolder.tvSpecial.setText(sign+special);
				gdHolder.tvSpecial.setVisibility(View.VISIBLE);
				int color = Color.argb(255, 166, 45, 76);
				gdHolder.tvSpecial.setTextColor(color);
			}else{
				int color = Color.argb(255, 166, 45, 76);
				gdHolder.tvPrice.setTextColor(color);
				gdHolder.tvPrice.setText(sign+price);
				gdHolder.tvSpecial.setVisibility(View.INVISIBLE);
			}
			
			
			gdHolder.tvGood.setText(hotTops.getPname());
			String psrc = hotTops.getPsrc();
			UILUtils.displayImage(psrc, gdHolder.imgItemHot);
			
			return view;
		}
		
	}
	
	class GridViewHolder{
		ImageView imgItemHot;
		TextView tvGood;
		TextView tvPrice;
		TextView tvSpecial;
	}
	
	/**
	 * Shows each brandList entry as a name and image, recycling rows through a holder as the hot
	 * grid does.
	 */
	class HomeAdapter extends BaseAdapter{

		public int getCount() {
			return brandList.size();
		}


		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = null;
			if(convertView == null){
				view = getActivity().getLayoutInflater().inflate(R.layout.list_item_type, null);
				viewHolder = new ViewHolder();
				viewHolder.tvItemSort = (TextView) view.findViewById(R.id.tv_item_sort);
				viewHolder.imgItemSort = (ImageView) view.findViewById(R.id.img_item_sort);
				view.setTag(viewHolder);
			}else{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			
			com.sh.shoe.pojo.home.listview.Top brand = brandList.get(position);
			String cname = brand.getCname();
			viewHolder.tvItemSort.setText(cname);
			String csrc = brand.getCsrc();
			UILUtils.displayImage(csrc, viewHolder.imgItemSort);
			return view;
		}
		
	}
	
	class ViewHolder{
		TextView tvItemSort;
		ImageView imgItemSort;
	}
}
