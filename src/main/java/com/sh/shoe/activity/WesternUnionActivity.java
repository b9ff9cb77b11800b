/*
 * Displays receiver details for a Western Union or MoneyGram payment, taken from a Payment passed
 * in the starting intent. onCreate reads the Payment and the "paymentinfo" label and uses the
 * label as the action-bar title. It then binds the views, and initData picks the matching group of
 * Payment getters to fill them.
 */
package com.sh.shoe.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.sh.shoe.R;
import com.sh.shoe.pojo.userinfo.Payment;

/** 西联汇款/速汇金付款信息
 * 
 *
 */
public class WesternUnionActivity extends AppCompatActivity {

	private TextView tvCountry;
	private TextView tvState;
	private TextView tvCity;
	private TextView tvFirstName;
	private TextView tvLastName;
	private TextView tvPost;
	private TextView tvPhone;
	private TextView tvContent;
	private Payment payment;
	/**
	 * Label passed in the intent; it both titles the screen and chooses which group of Payment
	 * fields is shown.
	 */
	private String paymentInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_western_union);
		Intent intent = getIntent();
		payment = (Payment)intent.getSerializableExtra("payment");
		paymentInfo = intent.getStringExtra("paymentinfo");
		// initActionBar reads paymentInfo, so the intent extras must be read before it runs.
		initActionBar();
		initUI();
		initData();
	}

	private void initData() {
			// The label must match exactly: "Western Union" selects the getters ending in S and
			// getP4, "Money Gram" those ending in M and getP6. Any other label leaves the views
			// with their layout text.
			if(paymentInfo.equals("Western Union")){
				tvCountry.setText(payment.getCOUNTRYS());
				tvState.setText(payment.getSTATES());
				tvCity.setText(payment.getCityS());
				tvFirstName.setText( payment.getFORENAMES());
				tvLastName.setText(payment.getSURNAMES());
				tvPost.setText(payment.getPOSTCODES());
				tvPhone.setText(payment.getPhoneS());
				tvContent.setText(payment.getP4());
				
			}else if(paymentInfo.equals("Money Gram")){
				tvCountry.setText(payment.getCOUNTRYM());
				tvState.setText(payment.getSTATEM());
				tvCity.setText(payment.getCityM());
				tvFirstName.setText( payment.getFORENAMEM());
				tvLastName.setText(payment.getSURNAMEM());
				tvPost.setText(payment.getPOSTCODEM());
				tvPhone.setText(payment.getPhoneM());
				tvContent.setText(payment.getP6());
			}
	}

	private void initUI() {
		tvCountry = (TextView)findViewById(R.id.tv_country);
		tvState = (TextView)findViewById(R.id.tv_state);
		tvCity = (TextView)findViewById(R.id.tv_city);
		tvFirstName = (TextView)findViewById(R.id.tv_firstName);
		tvLastName = (TextView)findViewById(R.id.tv_lastName);
		tvPost = (TextView)findViewById(R.id.tv_post);
		tvPhone = (TextView)findViewById(R.id.tv_phone);
		tvContent = (TextView)findViewById(R.id.tv_content);
	}

	/**
	 * 初始化ActionBar;
	 */
	private void initActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(paymentInfo);
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);// 用于设置ActionBar的背景
		actionBar.setDisplayHomeAsUpEnabled(true);// 用于显示返回键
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
		// Home finishes the screen, yet the event is still passed to super, and its return value
		// is used.
		return super.onOptionsItemSelected(item);
	}
	
}
