/*
 * Shows the items of a single order, taken from the intent rather than fetched from the server.
 * onCreate reads the "orderinfo" list and the "orderid" string extras first. It does this before
 * building the action bar, whose title uses the id, and before attaching the adapter, which reads
 * the list for every row. Each row shows one item's product name, two option names, price and
 * quantity.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.shoe.R;
import com.sh.shoe.pojo.order.Orderinfo;

import java.util.List;

public class OrderClickActivity extends AppCompatActivity {

	private List<Orderinfo> orderInfoList;
	private UserOrderAdapter adapter;
	private ListView lvUserOrder;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_click);
		
		Intent intent = getIntent();
		// Unchecked cast of the Serializable extra; the adapter's row count comes straight from
		// this list's size.
		orderInfoList = (List<Orderinfo>) intent.getSerializableExtra("orderinfo");
		orderId = intent.getStringExtra("orderid");
		initActionBar();
		initUI();
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// For an id of "1005" the title reads "OrderId:1005".
		actionBar.setTitle("OrderId:"+orderId);
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The Up arrow closes this screen, and the event is still passed on to super.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initUI() {
		lvUserOrder = (ListView) findViewById(R.id.lv_userOrder);
		adapter = new UserOrderAdapter();
		lvUserOrder.setAdapter(adapter);
	}

	@SuppressLint("InflateParams")
	class UserOrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return orderInfoList.size();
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
			View view ;
			ViewHolder holder ;
			// A new row is inflated and its TextViews are cached in the tag; a recycled row reuses
			// the cached holder.
			if(convertView == null){
				view = getLayoutInflater().inflate(R.layout.list_item_userorder, null);
				holder = new ViewHolder();
				holder.tvShoeName = (TextView) view.findViewById(R.id.tv_shoeName);
				holder.tvPoName = (TextView) view.findViewById(R.id.tv_poNmae);
				holder.tvPvName = (TextView) view.findViewById(R.id.tv_pvName);
				holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
				holder.tvQuanlity = (TextView) view.findViewById(R.id.tv_quanlity);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			Orderinfo orderinfo = orderInfoList.get(position);
			holder.tvShoeName.setText(orderinfo.getProductsName());
			holder.tvPvName.setText(orderinfo.getPvname());
			holder.tvPoName.setText(orderinfo.getPoname());
			// Price gets a "$" prefix and quantity an "x" prefix, so a price of 59 and a quantity
			// of 2 show "$59" and "x2".
			holder.tvPrice.setText("$"+orderinfo.getPrice());
			holder.tvQuanlity.setText("x"+orderinfo.getQuanlity());
			return view;
		}
		
	}
	
	/**
	 * Caches one item row's TextViews so that rebinding a recycled row needs no lookups.
	 */
	class ViewHolder{
		TextView tvShoeName;
		TextView tvPoName;
		TextView tvPvName;
		TextView tvPrice;
		TextView tvQuanlity;
	}
	
}
