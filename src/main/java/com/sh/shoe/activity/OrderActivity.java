/*
 * Loads the stored user's orders from the server and lists them, and opens a detail screen for a
 * tapped order. onCreate reads the user id from the "islogin" preferences, then sets up the action
 * bar, finds the views and attaches the adapter. Only then does it start the request, because the
 * response and click handlers use those views. A successful response replaces orderList, which the
 * inner adapter reads on every call, and hides the loading view; an error hides it and shows a
 * toast. A row tap passes that order's item list and id to OrderClickActivity.
 */
package com.sh.shoe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.sh.shoe.R;
import com.sh.shoe.pojo.order.AllOrder;
import com.sh.shoe.pojo.order.Order;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * Shows the order history of the logged-in user.
 */
public class OrderActivity extends AppCompatActivity {

	private ListView lvOrder;
	private OrderAdapter orderAdapter;
	/**
	 * Starts empty, so the adapter reports zero rows until the response arrives; onResponse
	 * replaces this list rather than filling it.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	private SharedPreferences sp;
	private int userId;
	private LoadingView loadView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		sp = getSharedPreferences("islogin", MODE_PRIVATE);
		// Falls back to -1 when no id is stored, and that value is still appended to the request
		// URL in initData.
		userId = sp.getInt("userid", -1);
		initActionBar();
		initUI();
		initData();
	}

	private void initData() {
		// The user id is concatenated directly onto the ALLORDER path; for example, a stored id 7
		// requests ALLORDER followed by "7".
		HTTPUtils.get(this, Constants.url.ALLORDER + userId, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				AllOrder order = GsonUtils.parseJSON(response, AllOrder.class);
				loadView.setVisibility(View.GONE);
				// The adapter reads this field on every call, so assigning the new list and then
				// notifying is enough to redraw the rows.
				orderList = order.getOrders();
				orderAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				loadView.setVisibility(View.GONE);
				Toast.makeText(OrderActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
		
		// Registered here, after findView has set lvOrder, so the listener is already attached
		// while the request is still running.
		lvOrder.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(OrderActivity.this,OrderClickActivity.class);
				// The position indexes orderList directly because the adapter's getItem returns
				// null. The extra keys "orderinfo" and "orderid" must match the ones
				// OrderClickActivity reads.
				intent.putExtra("orderinfo", (Serializable)orderList.get(position).getOrderinfo());
				intent.putExtra("orderid", orderList.get(position).getOid());
				startActivity(intent);
			}
			
		});
		
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("All Order");
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void initUI() {
		findView();
	}

	private void findView() {
		lvOrder = (ListView) findViewById(R.id.lv_order);
		loadView = (LoadingView) findViewById(R.id.loadView);
		orderAdapter = new OrderAdapter();
		lvOrder.setAdapter(orderAdapter);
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
	
	/**
	 * Each row is built from one Order in orderList; getItem and getItemId are not used for
	 * lookups.
	 */
	class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderList.size();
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
			View view ;
			ViewHolder holder;
			// Only new rows are inflated and have their TextViews looked up and cached in the tag;
			// recycled rows get their holder back from the tag.
			if(convertView == null){
				view = getLayoutInflater().inflate(R.layout.list_item_order, null);
				holder = new ViewHolder();
				holder.orderId = (TextView) view.findViewById(R.id.tv_orderId);
				holder.date = (TextView) view.findViewById(R.id.tv_date);
				holder.progress = (TextView) view.findViewById(R.id.tv_progress);
				holder.total = (TextView) view.findViewById(R.id.tv_price);
				holder.shipping = (TextView) view.findViewById(R.id.tv_shipping);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			if(orderList != null){
				Order order = orderList.get(position);
				holder.orderId.setText("OrderId:"+order.getOid());
				holder.date.setText(order.getOdate());
				holder.progress.setText(order.getOstatus());
				holder.total.setText("Total:"+order.getOtotal());
				holder.shipping.setText("Shipping:"+order.getOshippingFee());
			}
			return view;
		}
		
	}
	
	/**
	 * Holds one row's TextViews, so binding a recycled row skips findViewById.
	 */
	class ViewHolder{
		TextView orderId;
		TextView date;
		TextView progress;
		TextView total;
		TextView shipping;
	}
	

}
