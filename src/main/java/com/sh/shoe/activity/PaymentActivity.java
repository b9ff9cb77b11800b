/*
 * Loads a Payment object from the server when the screen opens, then lets four buttons pass that
 * object and a method label on to one of two detail screens. The GET is sent before initUI runs,
 * so its callbacks rely on loadView having been assigned by the time they run. Both callbacks hide
 * the loading view. The payment field is the only state the request and the buttons share, and
 * clicks do nothing until a response has filled it.
 */
package com.sh.shoe.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.sh.shoe.R;
import com.sh.shoe.pojo.userinfo.Payment;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

public class PaymentActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Set only in the success callback; it stays null after a failed request.
	 */
	private Payment payment;
	private LoadingView loadView;
	private Button btnWu;
	private Button btnMg;
	private Button btnAli;
	private Button btnCc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		initActionBar();
		// Sent before initUI, so the callbacks below use loadView, which initUI assigns.
		HTTPUtils.get(this, Constants.url.PAYMENT, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				payment = GsonUtils.parseJSON(json, Payment.class);
				loadView.setVisibility(View.GONE);
			}
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On failure payment stays null, so every button click is ignored by onClick.
				loadView.setVisibility(View.GONE);
				Toast.makeText(PaymentActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
		initUI();
	}

	private void initUI() {
		btnWu = (Button) findViewById(R.id.btn_wu);
		btnMg = (Button) findViewById(R.id.btn_mg);
		btnAli = (Button) findViewById(R.id.btn_ali);
		btnCc = (Button) findViewById(R.id.btn_cc);
		btnWu.setOnClickListener(this);
		btnMg.setOnClickListener(this);
		btnAli.setOnClickListener(this);
		btnCc.setOnClickListener(this);
		loadView = (LoadingView) findViewById(R.id.loadView);
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Payment");
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		// 设置ActionBar上面的那个小箭头是否显示，默认为false。如果为true则，左上角显示一个小箭头<
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// android.R.id.home is the Up arrow turned on in initActionBar; finishing returns to the
		// screen below.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Guards against clicks that arrive before a response, or after a failed one.
		if (payment == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_wu:
			startWUActivity();
			break;
		case R.id.btn_ali:
			startAliActivity();
			break;
		case R.id.btn_mg:
			startMGActicity();
			break;
		case R.id.btn_cc:
			startCreditCartActivity();
			break;
		}
	}

	/**
	 * Credit card and Alipay both open AlipayActivity and differ only in the "paymentinfo" label,
	 * so that screen must tell the two apart by the label.
	 */
	private void startCreditCartActivity() {
		Intent intent = new Intent(this, AlipayActivity.class);
		// putExtra accepts the Payment object only because it is Serializable or Parcelable, so
		// the receiver reads it back under the key "payment".
		intent.putExtra("payment", payment);
		intent.putExtra("paymentinfo", "Credit Cart");
		startActivity(intent);
	}

	private void startAliActivity() {
		Intent intent = new Intent(this, AlipayActivity.class);
		intent.putExtra("payment", payment);
		intent.putExtra("paymentinfo", "Alipay and WeChat");
		startActivity(intent);
	}

	/**
	 * Money Gram and Western Union share WesternUnionActivity, again told apart only by the
	 * "paymentinfo" string.
	 */
	private void startMGActicity() {
		Intent intent = new Intent(this, WesternUnionActivity.class);
		intent.putExtra("payment", payment);
		intent.putExtra("paymentinfo", "Money Gram");
		startActivity(intent);
	}

	private void startWUActivity() {
		Intent intent = new Intent(this, WesternUnionActivity.class);
		intent.putExtra("payment", payment);
		intent.putExtra("paymentinfo", "Western Union");
		startActivity(intent);
	}
}
