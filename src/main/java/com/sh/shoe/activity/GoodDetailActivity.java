/*
 * Shows one product's detail screen. It loads the product JSON from the URL passed in the "cpinfo"
 * extra, then sends two follow-up requests: one for exchange rates, which drives the price
 * display, and one for the size options shown in a popup. setUI converts the price from USD into
 * the currency saved in the "country" preferences, with the original price struck through when a
 * special price exists. Buying needs the login flag read in onCreate; it opens the size popup and,
 * once a size is confirmed, writes one row to the local tbCart table and opens the cart screen.
 * The database handle opened in onCreate is closed in onDestroy.
 */
package com.sh.shoe.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.shoe.R;
import com.sh.shoe.customView.FlowLayout;
import com.sh.shoe.pojo.rate.Rate;
import com.sh.shoe.pojo.rate.Top;
import com.sh.shoe.pojo.shoedetail.Data;
import com.sh.shoe.pojo.shoedetail.Paddpic;
import com.sh.shoe.pojo.shoedetail.ShoeDetail;
import com.sh.shoe.pojo.shoesize.Avalue;
import com.sh.shoe.pojo.shoesize.ShoeSize;
import com.sh.shoe.util.MySql;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.UILUtils;
import com.xinbo.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个商品详情页
 */
@SuppressLint("InflateParams")
public class GoodDetailActivity extends AppCompatActivity implements OnClickListener {

	private ImageView imgDetGood;
	private TextView tvDetPrice;
	private TextView tvDetSpecial;
	private TextView tvDetShoeName;
	/**
	 * 立即购买
	 */
	private Button btnDetBuy;
	/**
	 * Parsed product detail. It is null until the first response arrives, and setUI, insertCart
	 * and the size request all read it, so they can only run after that point.
	 */
	private Data data;
	private SharedPreferences sp;
	/**
	 * 接口返回的详情图片集合
	 */
	private List<Paddpic> paddpicList = new ArrayList<Paddpic>();
	/**
	 * final 图片集合
	 */
	private List<Paddpic> fpaddpicList = new ArrayList<Paddpic>();
	/**
	 * Rate entries in the order the server returns them. setUI reads positions 1 to 4 by index,
	 * and the list stays empty when the rate request fails.
	 */
	private List<Top> rateList = new ArrayList<Top>();
	// 美元
	public double USDTOUSD = 1;
	// 澳元
	public double USDTOAUD = 0.0;
	// 加元
	public double USDTOCAD = 0.0;
	// 欧元
	public double USDTOEUR = 0;
	// 英镑
	public double USDTOGBP = 0;

	/**
	 * Currency prefix put before prices. setUI replaces it for the five known currency codes and
	 * leaves it unchanged for any other code.
	 */
	private String sign = "$";
	/**
	 * 图片缓存框架，适用于图片较多的列表
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();// 初始化静态单例对象

	/**
	 * Writable handle opened in onCreate and closed in onDestroy; insertCart writes through it.
	 */
	private SQLiteDatabase mDB;
	private PopupWindow popupWindow;
	/**
	 * 尺寸
	 */
	private TextView tvsize;
	private LinearLayout llDetail;
	private LoadingView loadView;
	/**
	 * Popup content, inflated once in findView. Each showPopuwindow call wraps this same view in a
	 * new PopupWindow, so the size chips added by setSizeUI stay between openings.
	 */
	private View view;
	private FlowLayout flowPopu;
	/**
	 * Size groups from the attribute request. Only the first group is used, for the popup heading,
	 * the chips and the cart's cid column.
	 */
	private List<com.sh.shoe.pojo.shoesize.Top> sizeList = new ArrayList<com.sh.shoe.pojo.shoesize.Top>();
	/**
	 * Options of the first size group after the "please choose" entries are dropped; insertCart
	 * looks up the chosen name here.
	 */
	private List<Avalue> avalueList = new ArrayList<Avalue>();
	/**
	 * 尺寸
	 */
	private String size = null;
	/**
	 * Option id matched to the chosen size name in insertCart. It keeps its previous value, null
	 * at first, when no option has that name.
	 */
	private String proId;
	private SharedPreferences spLogin;
	/**
	 * Holds -1 when the login preferences have no id.
	 */
	private int userId;
	/**
	 * Read once in onCreate, so a login made while this screen is open is not seen here.
	 */
	private boolean isLogin;
	/**
	 * Display string rebuilt by setUI: copied from data, converted by countRate, then cut to at
	 * most six characters.
	 */
	private String special;
	/**
	 * Converted and cut like special, but insertCart later overwrites it with the unconverted USD
	 * value.
	 */
	private String price;
	private String cPinfo;
	/**
	 * Currency code from preferences, "USD" by default; it is forced to "USD" when the rate
	 * request fails.
	 */
	private String country = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gooddetail);
		// The image loader is a process-wide singleton, so it is configured only the first time it
		// is needed.
		if (!imageLoader.isInited()) {// 如果imageLoader还没有初始化
			ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
			imageLoader.init(config);
		}
		spLogin = getSharedPreferences("islogin", Context.MODE_PRIVATE);
		isLogin = spLogin.getBoolean("islogin", false);
		userId = spLogin.getInt("userid", -1);
		sp = getSharedPreferences("country", Context.MODE_PRIVATE);
		country = sp.getString("spcountry", "USD");
		mDB = new MySql(GoodDetailActivity.this).getWritableDatabase();
		cPinfo = getIntent().getStringExtra("cpinfo");
		// Views must be found before initData, because its callbacks write into them.
		initUI();
		initData();
		initActionBar();
	}

	private void initData() {
		HTTPUtils.get(this, cPinfo, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				loadView.setVisibility(View.GONE);
				Toast.makeText(GoodDetailActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String json) {
				// Every later step depends on data, so the rate and size requests are nested
				// inside this callback rather than started alongside it.
				data = GsonUtils.parseJSON(json, ShoeDetail.class).getData();
				paddpicList = data.getPaddpic();
				// At most the first 15 detail pictures are shown: 20 pictures give 15 image views,
				// and 8 pictures give 8.
				if (paddpicList.size() > 15) {
					for (int i = 0; i < 15; i++) {
						fpaddpicList.add(paddpicList.get(i));
					}
				} else {
					fpaddpicList.addAll(paddpicList);
				}
				addImageView(fpaddpicList);
				// The rate request is sent only after the detail has been parsed, because setUI
				// reads data; the loading view stays up until the rates arrive or fail.
				HTTPUtils.get(GoodDetailActivity.this, Constants.url.RATEURL,
						new VolleyListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Without rates the price can only be shown as it is, in USD
								country = "USD";
								setUI();
								loadView.setVisibility(View.GONE);
								Toast.makeText(GoodDetailActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onResponse(String json) {
								List<Top> top = GsonUtils.parseJSON(json, Rate.class).getData().getTop();
								rateList.addAll(top);
								setUI();
								loadView.setVisibility(View.GONE);
							}

						});
				// Uses the attribute URL from the detail. It runs independently of the rate
				// request, so the size chips may be ready before or after the price.
				HTTPUtils.get(GoodDetailActivity.this, data.getPatt(), new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(GoodDetailActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String json) {
						List<com.sh.shoe.pojo.shoesize.Top> top = GsonUtils.parseJSON(json, ShoeSize.class).getData().getTop();
						sizeList.addAll(top);
						avalueList = sizeList.get(0).getAvalue();
						for (int i = 0; i < avalueList.size(); i++) {
							String povName = avalueList.get(i).getPovName();
							// Placeholder entries named "please choose" are dropped so they never
							// become selectable chips.
							if ("please choose".equals(povName)) {
								avalueList.remove(i);
							}
						}
						// The popup heading shows the group name.
						tvsize.setText(sizeList.get(0).getAname());
						setSizeUI(avalueList);
					}

				});
			}
		});
	}

	private void addImageView(List<Paddpic> fpaddpicList) {
		// Each picture becomes a full-width, horizontally centred ImageView appended to llDetail.
		for (int i = 0; i < fpaddpicList.size(); i++) {
			ImageView child = new ImageView(this);
			child.setPadding(24, 5, 24, 5);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			child.setLayoutParams(layoutParams);
			UILUtils.displayImageNoAnim(fpaddpicList.get(i).getUrl(), child);
			llDetail.addView(child);
		}
	}

	private void setSizeUI(List<Avalue> avalueList) {
		final int black = Color.argb(255, 0, 0, 0);
		final int white = Color.argb(255, 255, 255, 255);
		// Chips are kept in an array so each click handler can reset all the others.
		final TextView[] text = new TextView[avalueList.size()];
		for (int i = 0; i < avalueList.size(); i++) {
			TextView child = new TextView(this);
			child.setText(avalueList.get(i).getPovName());
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the last chip gets a bottom margin of 8, leaving space below the final row; the
			// others get 0.
			if (i == avalueList.size() - 1) {
				lParams.setMargins(8, 8, 0, 8);
			} else {
				lParams.setMargins(8, 8, 0, 0);
			}
			child.setPadding(40, 10, 40, 10);
			child.setTextSize(15);
			child.setTextColor(black);
			child.setLayoutParams(lParams);
			child.setBackgroundResource(R.drawable.flag_03);
			flowPopu.addView(child);
			text[i] = child;
		}
		// Single choice: clicking chip j stores its text in size and shows it white on flag_02,
		// then turns every other chip back to black on flag_03.
		for (int i = 0; i < text.length; i++) {
			final int j = i;
			text[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					size = text[j].getText().toString();
					text[j].setTextColor(white);
					text[j].setBackgroundResource(R.drawable.flag_02);
					for (int k = 0; k < text.length; k++) {
						if (k != j) {
							text[k].setTextColor(black);
							text[k].setBackgroundResource(R.drawable.flag_03);
						}
					}
				}
			});
		}
	}

	/**
	 * 设置汇率控件界面
	 */
	private void setUI() {
		special = data.getPspecial();
		price = data.getPprice();
		// Prices are cut to six characters, not rounded: "1234.567" becomes "1234.5".
		if (price.length() > 6) {
			price = price.substring(0, 6);
		}
		// On the error path, country has already been forced to "USD", whose factor is the fixed
		// 1, so the zero defaults of the other factors are not used there.
		if (rateList.size() != 0) {
			USDTOEUR = Double.parseDouble(rateList.get(1).getCurRate());
			USDTOGBP = Double.parseDouble(rateList.get(2).getCurRate());
			USDTOCAD = Double.parseDouble(rateList.get(3).getCurRate());
			USDTOAUD = Double.parseDouble(rateList.get(4).getCurRate());
		}
		// Any code outside these five leaves sign unchanged and skips conversion, so the USD price
		// is shown as it is.
		switch (country) {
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
		case "USD":
			sign = "$";
			countRate(USDTOUSD);
			break;
		default:
			break;
		}
		// An empty special means there is no sale price: the list price is shown alone in the
		// accent colour and the special view is hidden. Otherwise the converted list price is
		// struck through and the special price is shown beside it.
		if (!"".equals(special)) {
			if (special.length() > 6) {
				special = special.substring(0, 6);
			}
			tvDetPrice.setText("");
			SpannableString spannableString = new SpannableString(sign + price);
			int length = price.length();
			// The span covers the whole text, sign included; for example, "C$" + "130.0" strikes
			// all 7 characters.
			spannableString.setSpan(new StrikethroughSpan(), 0, sign.length() + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tvDetPrice.append(spannableString);
			tvDetSpecial.setText(sign + special);
			int color = Color.argb(255, 166, 45, 76);
			tvDetSpecial.setTextColor(color);
		} else {
			int color = Color.argb(255, 166, 45, 76);
			tvDetPrice.setTextColor(color);
			tvDetSpecial.setVisibility(View.INVISIBLE);
			tvDetPrice.setText(sign + price);
		}
		UILUtils.displayImage(data.getPsrc(), imgDetGood);
		tvDetShoeName.setText(data.getPname());
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		findView();
	}

	@SuppressLint("InflateParams")
	private void findView() {
		imgDetGood = (ImageView) findViewById(R.id.img_detail_good);
		tvDetPrice = (TextView) findViewById(R.id.tv_det_price);
		tvDetSpecial = (TextView) findViewById(R.id.tv_det_special);
		tvDetShoeName = (TextView) findViewById(R.id.tv_det_shoeName);
		btnDetBuy = (Button) findViewById(R.id.btn_det_buy);
		imgDetGood.setOnClickListener(this);
		btnDetBuy.setOnClickListener(this);
		loadView = (LoadingView) findViewById(R.id.loadView);
		llDetail = (LinearLayout) findViewById(R.id.ll_detail);
		view = getLayoutInflater().inflate(R.layout.popu_layout, null);
		tvsize = (TextView) view.findViewById(R.id.tv_popu_size);
		flowPopu = (FlowLayout) view.findViewById(R.id.flow_popu);
		view.findViewById(R.id.img_delete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 汇率转换
	 * 
	 * @param USDToThisCountry
	 */
	private void countRate(double USDToThisCountry) {
		// Both strings must parse as numbers, or Double.parseDouble throws. special is converted
		// in place but not cut here; setUI cuts it to six characters afterwards.
		if (!"".equals(special)) {
			special = String.valueOf(Double.parseDouble(special) * USDToThisCountry);
		} else {
			tvDetSpecial.setVisibility(View.INVISIBLE);
		}
		// Worked example: price "80" with a factor of 1.25 gives 100.0, stored as "100.0". A
		// product of 12.3456 becomes "12.345", cut rather than rounded.
		String strPrice = String.valueOf(Double.parseDouble(price) * USDToThisCountry);
		if (strPrice.length() > 6) {
			price = strPrice.substring(0, 6);// 截取价格字符串
		} else {
			price = strPrice;
		}
	}

	private void initActionBar() {
		// 获取ActionBar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Detail");
		// 获取到Drawable
		Drawable drawable = getResources().getDrawable(R.drawable.actionbar_bg);
		// 设置Drawable
		actionBar.setBackgroundDrawable(drawable);
		// 显示左上角返回箭头，对应id为android.R.id.home
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The up arrow enabled in initActionBar arrives with this id and closes the screen.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// The product image also uses this listener but falls to default, so tapping it does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_det_buy:// 立即购买
			btnToCart();
			break;
		default:
			break;
		}
	}

	private void btnBuy() {
		// A size must be chosen first; size stays null until a chip is clicked.
		if (size == null) {
			Toast.makeText(this, "Please select shoe size!", Toast.LENGTH_SHORT).show();
		} else {
			insertCart();
			Intent intent = new Intent(this, CartActivity.class);
			startActivity(intent);
		}
	}

	private void insertCart() {
		// Finds the option id whose name matches the chosen size; if names repeat, the last match
		// wins.
		for (int i = 0; i < avalueList.size(); i++) {
			Avalue shoeSize = avalueList.get(i);
			String povName = shoeSize.getPovName();
			if (size.equals(povName)) {
				proId = shoeSize.getPovId();
			}
		}
		// The cart stores the raw USD special price when there is one, else the list price. This
		// overwrites the converted value in price, but the screen text is not redrawn.
		if (!"".equals(data.getPspecial())) {
			price = data.getPspecial();
		} else {
			price = data.getPprice();
		}
		if (data != null && sizeList != null) {
			ContentValues values = new ContentValues();
			values.put("userId", userId);
			values.put("productId", data.getPid());
			values.put("productName", data.getPname());
			values.put("productImg", data.getPsrc());
			// Each confirmation adds a new row with count 1; rows for the same product and size
			// are not merged here.
			values.put("count", 1);
			values.put("cid", sizeList.get(0).getAid());
			values.put("povId", proId);
			values.put("size", size);
			values.put("price", price);
			values.put("pinfo", cPinfo);
			mDB.insert("tbCart", null, values);
		}
	}

	private void btnToCart() {
		// Login only gates the popup; size selection is checked later, in btnBuy.
		if (!isLogin) {
			// 未登录
			Toast.makeText(this, "You have not logged in!", Toast.LENGTH_SHORT).show();
		} else {
			// 已登录
			showPopuwindow();
		}
	}

	/**
	 * 弹出进入购物车PopuWindow
	 */
	private void showPopuwindow() {
		// A fresh listener and PopupWindow are created on every call, reusing the view inflated in
		// findView.
		Button btnPopuBuy = (Button) view.findViewById(R.id.btn_popu_buy);
		btnPopuBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnBuy();
			}
		});
		// The true argument makes the popup focusable.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 允许PopupWindow响应触摸
		popupWindow.setTouchable(true);
		// 不拦截触摸事件
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false passes every touch on to the popup's own views.
				return false;
			}
		});
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The activity window is dimmed to half opacity while the popup shows, and the dismiss
		// listener sets it back to 1.
		lp.alpha = 0.5f;
		// 设置屏幕透明度
		getWindow().setAttributes(lp);
		// Pop Window消失，屏幕变得不透明
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popu));
		popupWindow.showAtLocation(btnDetBuy, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * List adapter over the same capped picture list. It recycles rows through a ViewHolder tag,
	 * so findViewById runs once per row view.
	 */
	class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fpaddpicList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.list_item_detail, null);
				viewHolder = new ViewHolder();
				viewHolder.imgDetail = (ImageView) view.findViewById(R.id.img_detail);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			String url = fpaddpicList.get(position).getUrl();
			UILUtils.displayImageNoAnim(url, viewHolder.imgDetail);
			return view;
		}
	}

	class ViewHolder {
		ImageView imgDetail;
	}

	@Override
	protected void onDestroy() {
		// Closes the handle opened in onCreate; insertCart must not run after this.
		mDB.close();
		super.onDestroy();
	}
}
