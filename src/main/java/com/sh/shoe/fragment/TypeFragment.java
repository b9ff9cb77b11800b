/*
 * Category screen with a brand list and a grid of kinds. Both are filled from JSON over HTTP into
 * brandList and kindList, which the inner adapters read directly. On start it requests the brands
 * and a default kind list. Tapping a brand records it in cur_pos, re-highlights the list and loads
 * that brand's kinds from its cinfo URL. Tapping a grid cell opens the goods screen with that
 * kind's mlist and cname.
 */
package com.sh.shoe.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.shoe.R;
import com.sh.shoe.activity.GoodsActivity;
import com.sh.shoe.pojo.home.listview.Sort;
import com.sh.shoe.pojo.home.listview.Top;
import com.sh.shoe.pojo.home.listview.item.Homelistitem;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.UILUtils;
import com.xinbo.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends Fragment {
	private View layout;
	private ListView lvBrand;
	private GridView gvSort;
	private GVSortAdapter gvKindAdapter;
	private BrandAdapter brandAdapter;
	/**
	 * Filled by brandJson. Brand clicks read a brand's name and kind URL from it by list position.
	 */
	private List<Top> brandList = new ArrayList<Top>();
	/**
	 * Replaced wholesale by defaultJson or kindJson. The grid adapter and the grid click handler
	 * index into it by position.
	 */
	private List<com.sh.shoe.pojo.home.listview.item.Top> kindList = new ArrayList<com.sh.shoe.pojo.home.listview.item.Top>();
	/**
	 * Index of the highlighted brand. BrandAdapter reads it to colour rows, and kindJson reads it
	 * to drop stale answers.
	 */
	private int cur_pos = 0;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private LoadingView loadView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept, but initUI and initData still run on every call.
		// Each view creation therefore builds new adapters and sends all three requests again.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_type, container, false);
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(getActivity()));
			}
		}
		initUI();
		initData();
		return layout;
	}

	private void initData() {
		gvKindAdapter = new GVSortAdapter();
		gvSort.setAdapter(gvKindAdapter);
		brandJson();
		lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The net effect of hiding and then showing is that the loading view is visible
				// while the tapped brand's kinds load.
				loadView.setVisibility(View.GONE);
				cur_pos = position;
				// Redraws every row so that only the new cur_pos gets the highlight colours.
				brandAdapter.notifyDataSetChanged();
				String brandName = brandList.get(position).getCname();
				loadView.setVisibility(View.VISIBLE);
				kindJson(position, brandName);
			}
		});
		// defaultJson and kindJson both replace kindList; a brand's answer shows only while that
		// brand is still the picked one.
		defaultJson();
		gvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(), GoodsActivity.class);
				// Reads from kindList by position. A cell can only be tapped after a load has
				// filled the list.
				String mlist = kindList.get(position).getMlist();
				String cname = kindList.get(position).getCname();
				intent.putExtra("mlist", mlist);
				intent.putExtra("cname", cname);
				startActivity(intent);
			}
		});
	}

	private void defaultJson() {
		HTTPUtils.get(getActivity(), Constants.url.DEFAULTURL,
				new VolleyListener() {

					@Override
					public void onResponse(String json) {
						// Clearing before adding makes the grid show only this response, not a mix
						// with earlier lists.
						kindList.clear();
						Homelistitem homelistitem = GsonUtils.parseJSON(json,
								Homelistitem.class);

						List<com.sh.shoe.pojo.home.listview.item.Top> top = homelistitem
								.getData().getTop();
						kindList.addAll(top);
						loadView.setVisibility(View.GONE);
						gvKindAdapter.notifyDataSetChanged();
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadView.setVisibility(View.GONE);
						Toast.makeText(loadView.getContext(), "Network error!", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void kindJson(int position, String brandName) {
		// The request URL is the tapped brand's own cinfo field, not a fixed constant.
		HTTPUtils.get(getActivity(), brandList.get(position).getCinfo(),
				new VolleyListener() {

					@Override
					public void onResponse(String json) {
						// Worked example: tap brand 2, then brand 5. When brand 2's answer
						// arrives, cur_pos is 5, so the answer is dropped.
						if (position != cur_pos) {
							return; // a brand tapped earlier; the later tap's answer decides
						}
						loadView.setVisibility(View.GONE);
						kindList.clear();
						Homelistitem homelistitem = GsonUtils.parseJSON(json,
								Homelistitem.class);

						List<com.sh.shoe.pojo.home.listview.item.Top> top = homelistitem
								.getData().getTop();
						kindList.addAll(top);
						gvKindAdapter.notifyDataSetChanged();
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadView.setVisibility(View.GONE);
						Toast.makeText(loadView.getContext(), "Network error!", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void brandJson() {
		HTTPUtils.get(getActivity(), Constants.url.HOMEBRAND,
				new VolleyListener() {

					@Override
					public void onResponse(String json) {
						// Brand list is replaced, not appended, on each successful load.
						brandList.clear();
						Sort sortJson = GsonUtils.parseJSON(json, Sort.class);

						List<Top> top = sortJson.getData().getTop();
						brandList.addAll(top);
						// The first brand starts highlighted, because cur_pos begins at 0.
						brandAdapter.notifyDataSetChanged();
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(lvBrand.getContext(), "Network error!", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initUI() {
		findView();
	}

	private void findView() {
		lvBrand = (ListView) layout.findViewById(R.id.lv_brand);
		// The highlight itself is drawn by BrandAdapter from cur_pos rather than from the list's
		// checked state.
		lvBrand.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		brandAdapter = new BrandAdapter();
		lvBrand.setAdapter(brandAdapter);
		gvSort = (GridView) layout.findViewById(R.id.gv_sort);
		loadView = (LoadingView) layout.findViewById(R.id.loadView);
	}

	class BrandAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return brandList.size();
		}

		@Override
		public Object getItem(int position) {
			// Callers in this class read brandList by position instead of going through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ViewHolder", "ResourceAsColor" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_brand, null);
				holder = new ViewHolder();
				holder.tvBrand = (TextView) convertView
						.findViewById(R.id.tv_brand);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set colours, because a recycled row may still carry the highlight from
			// another position.
			if (position == cur_pos) {
				// Opaque colour with red 141, green 228 and blue 248.
				int color = Color.argb(255, 141, 228, 248);
				convertView.setBackgroundColor(color);
				holder.tvBrand.setTextColor(Color.LTGRAY);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
				holder.tvBrand.setTextColor(Color.BLACK);
			}
			holder.tvBrand.setText(brandList.get(position).getCname());
			return convertView;
		}

	}

	class GVSortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return kindList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder = null;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.grid_item_sort, null);
				holder = new GridViewHolder();
				holder.tvSort = (TextView) convertView
						.findViewById(R.id.tv_sort);
				holder.imgSort = (ImageView) convertView
						.findViewById(R.id.img_sort);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			// Each bind sets the name and starts loading the kind's csrc image into the reused
			// ImageView.
			holder.tvSort.setText(kindList.get(position).getCname());
			UILUtils.displayImage(kindList.get(position).getCsrc(),
					holder.imgSort);
			return convertView;
		}

	}

	/**
	 * Caches a grid cell's views in its tag so recycled cells skip findViewById.
	 */
	class GridViewHolder {
		TextView tvSort;
		ImageView imgSort;
	}

	/**
	 * Caches the brand row's text view the same way for recycled rows.
	 */
	class ViewHolder {
		TextView tvBrand;
	}
}
