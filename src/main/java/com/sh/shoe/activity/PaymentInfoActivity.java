/*
 * Shows an order's id and total along with payment instructions fetched from the server. The order
 * id comes from the intent extra "orderid" and the total from the "total" key of the "islogin"
 * preferences. Both are read in onCreate before initUI, which writes them into their views.
 * initData sends the GET last, so its callbacks find every view assigned. The activity registers
 * itself with the ExitAppliation singleton, and the Up arrow calls exit() on it instead of
 * finishing only this screen.
 */
package com.sh.shoe.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.sh.shoe.R;
import com.sh.shoe.pojo.userinfo.PayInfo;
import com.sh.shoe.util.ExitAppliation;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

public class PaymentInfoActivity extends AppCompatActivity {

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	private TextView tv8;
	private TextView tv9;
	private LoadingView loadView;
	private TextView tvOrderId;
	private String orderId;
	private String total;
	private TextView tvTotal;
	/**
	 * Same "islogin" preferences file where RegistActivity stores the login flag and user id.
	 */
	private SharedPreferences sp;
	private ExitAppliation appliation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_info);
		sp = getSharedPreferences("islogin", Context.MODE_PRIVATE);
		// Falls back to an empty string when no total was ever stored, so tv_total then shows
		// blank.
		total = sp.getString("total", "");
		orderId = getIntent().getStringExtra("orderid");
		appliation = ExitAppliation.getInstance();
		// Registering here is what lets appliation.exit() in onOptionsItemSelected close this
		// screen together with the others it holds.
		appliation.addActivity(this);
		initActionBar();
		initUI();
		// Runs last because the response handler writes into views that initUI looks up.
		initData();
	}

	private void initUI() {
		loadView = (LoadingView) findViewById(R.id.loadView);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
		tv9 = (TextView) findViewById(R.id.tv9);
		tvOrderId = (TextView) findViewById(R.id.tv_orderId);
		tvOrderId.setText(orderId);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvTotal.setText(total);
	}

	private void initData() {
		HTTPUtils.get(this, Constants.url.PAYMENTURL, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				// The response fills nine views in a fixed pattern: tv1 gets P1, tv2 gets B1 and
				// B2, and from tv3 on the views take P and B fields in turn.
				PayInfo payInfo = GsonUtils.parseJSON(json, PayInfo.class);
				tv1.setText(payInfo.getP1());
				// B1 and B2 share one view on two lines. Every other view gets a single field, and
				// there is no getP2 call.
				tv2.setText(payInfo.getB1() + "\n" + payInfo.getB2());
				tv3.setText(payInfo.getP3());
				tv4.setText(payInfo.getB3());
				tv5.setText(payInfo.getP4());
				tv6.setText(payInfo.getB4());
				tv7.setText(payInfo.getP5());
				tv8.setText(payInfo.getB5());
				tv9.setText(payInfo.getP6());
				loadView.setVisibility(View.GONE);
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On failure the nine views keep whatever text the layout gives them.
				loadView.setVisibility(View.GONE);
				Toast.makeText(PaymentInfoActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Payment Info");
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		// 设置ActionBar上面的那个小箭头是否显示，默认为false。如果为true则，左上角显示一个小箭头<
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// Up calls exit() rather than finish(), so what closes depends on which activities
			// registered with ExitAppliation.
			appliation.exit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
