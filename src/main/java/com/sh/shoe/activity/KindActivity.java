/*
 * Lists the categories fetched from the URL passed in as "cinfo", each row showing a category name
 * and image. Tapping a category opens GoodsActivity with its "cname" and "mlist". onCreate reads
 * the extras, binds the list to its adapter, starts the request and sets up the action bar. The
 * request callback replaces kindList and refreshes the adapter, which reuses row views through a
 * ViewHolder kept in each view's tag.
 */
package com.sh.shoe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.shoe.R;
import com.sh.shoe.pojo.home.listview.item.Data;
import com.sh.shoe.pojo.home.listview.item.Homelistitem;
import com.sh.shoe.pojo.home.listview.item.Top;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.UILUtils;
import com.xinbo.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class KindActivity extends AppCompatActivity {
	private ListView lvKind;
	private KindAdapter adapter;
	private String cinfoUrl;
	/**
	 * Filled by the category response; both the adapter and the click handler index it by list
	 * position.
	 */
	private List<Top> kindList = new ArrayList<Top>();
	private LoadingView loadView;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private String cName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kind);
		// 获得传来的url地址cinfo
		Intent intent = getIntent();
		// The caller passes the category request URL itself under "cinfo"; it is handed unchanged
		// to HTTPUtils.get.
		cinfoUrl = intent.getStringExtra("cinfo");
		cName = intent.getStringExtra("cname");
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// initUI must come before initData, because the request callback and the click listener
		// use lvKind and adapter.
		initUI();
		initData();
		initActionBar();
	}

	private void initData() {
		kindJson();// 加载实体类
		// 点击各个商品的点击事件
		lvKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				Intent intent = new Intent(KindActivity.this, GoodsActivity.class);
				// getItem returns null, so the tapped category is read from kindList by position.
				Top top = kindList.get(position);
				intent.putExtra("cname",top.getCname());
				// GoodsActivity uses "mlist" as the URL of its goods request and "cname" as its
				// title.
				intent.putExtra("mlist", top.getMlist());
				startActivity(intent);
			}
		});
	}

	// 加载进入该页面的数据
	private void kindJson() {
		HTTPUtils.get(this, cinfoUrl, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				// Cleared first so that a response replaces the list rather than adding to it.
				kindList.clear();
				Homelistitem homelistitem = GsonUtils.parseJSON(json, Homelistitem.class);
				Data data = homelistitem.getData();
				List<Top> top = data.getTop();
				kindList.addAll(top);
				// The loading view is hidden on both success and failure, so an error leaves an
				// empty list rather than a spinner.
				loadView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				loadView.setVisibility(View.GONE);
				Toast.makeText(KindActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(cName);
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 初始化操作
	private void initUI() {
		findView();
	}

	// findView的实现
	private void findView() {
		lvKind = (ListView) findViewById(R.id.lv_kind);
		adapter = new KindAdapter();
		lvKind.setAdapter(adapter);
		loadView = (LoadingView) findViewById(R.id.loadView);
	}

	// listview的适配器
	class KindAdapter extends BaseAdapter {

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
			View layout;
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				layout = getLayoutInflater().inflate(R.layout.list_item_type, null);
				holder = new ViewHolder();
				holder.imgItemSort = (ImageView) layout.findViewById(R.id.img_item_sort);
				holder.tvItemSort = (TextView) layout.findViewById(R.id.tv_item_sort);
				layout.setTag(holder);
			} else {
				layout = convertView;
				holder = (ViewHolder) layout.getTag();
			}
			Top top = kindList.get(position);
			holder.tvItemSort.setText(top.getCname());
			UILUtils.displayImage(top.getCsrc(), holder.imgItemSort);
			return layout;
		}
	}

	// 生成View对象进行缓存
	class ViewHolder {
		ImageView imgItemSort;
		TextView tvItemSort;
	}
}
