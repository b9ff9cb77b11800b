/*
 * Takes card details for an order already placed and sends them with the order's billing data to
 * the payment endpoint. onCreate reads the billing info and product name from the Intent, and the
 * amount and currency from two preference files, and shows them. The pay button checks the four
 * card fields, fills cardMap and posts it; a reply with status "1" goes on to reportPayment, and
 * any other status puts its code in tvResult. reportPayment posts id, status and code to a second
 * endpoint and calls ExitAppliation.exit() once that post succeeds; the activity joins
 * ExitAppliation when created.
 */
package com.sh.shoe.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sh.shoe.R;
import com.sh.shoe.pojo.creditcartresult.Order;
import com.sh.shoe.pojo.userinfo.CreditCart;
import com.sh.shoe.util.Constants;
import com.sh.shoe.util.ExitAppliation;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 信用卡支付：账单信息来自下单接口，卡信息由用户填写
 */
public class CreditCardActivity extends AppCompatActivity implements View.OnClickListener {

	private CreditCart creditCart;
	private String product;
	private String amount;
	private String currency;
	private EditText etCardNumber;
	private EditText etCardMonth;
	private EditText etCardYear;
	private EditText etCardCvv;
	private TextView tvResult;
	/**
	 * Kept across taps; each tap puts every key again, so nothing from an earlier attempt
	 * survives.
	 */
	private Map<String, String> cardMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card);
		ExitAppliation.getInstance().addActivity(this);
		creditCart = (CreditCart) getIntent().getSerializableExtra(Constants.Constant.CREDITCART);
		product = getIntent().getStringExtra(Constants.Constant.PRODUCT);
		amount = getSharedPreferences("islogin", MODE_PRIVATE).getString("amount", "");
		// The currency code is read from the "country" file under "spcountry"; USD is used when
		// nothing is stored.
		currency = getSharedPreferences("country", MODE_PRIVATE).getString("spcountry", "USD");
		initActionBar();
		initUI();
	}

	private void initUI() {
		TextView tvAmount = (TextView) findViewById(R.id.tv_amount);
		// With currency USD and amount 59.90 the label reads "USD 59.90".
		tvAmount.setText(currency + " " + amount);
		etCardNumber = (EditText) findViewById(R.id.et_cardNumber);
		etCardMonth = (EditText) findViewById(R.id.et_cardMonth);
		etCardYear = (EditText) findViewById(R.id.et_cardYear);
		etCardCvv = (EditText) findViewById(R.id.et_cardCvv);
		tvResult = (TextView) findViewById(R.id.tv_result);
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Credit Card");
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Trimming makes a field of only spaces count as empty in the check below.
		String cardNumber = etCardNumber.getText().toString().trim();
		String cardMonth = etCardMonth.getText().toString().trim();
		String cardYear = etCardYear.getText().toString().trim();
		String cardCvv = etCardCvv.getText().toString().trim();
		// One empty field is enough to stop here with a toast; nothing is sent.
		if (cardNumber.isEmpty() || cardMonth.isEmpty() || cardYear.isEmpty() || cardCvv.isEmpty()) {
			Toast.makeText(this, "Incomplete information!", Toast.LENGTH_SHORT).show();
			return;
		}
		cardMap.put(Constants.CreditCard.CURRENCY, currency);
		cardMap.put(Constants.CreditCard.AMOUNT, amount);
		// The default locale's toString form, for example en_US.
		cardMap.put(Constants.CreditCard.ACCEPTLANGUAGE, Locale.getDefault().toString());
		cardMap.put(Constants.CreditCard.IP, "");
		// The platform's http.agent property, or "Android" when it isn't set.
		cardMap.put(Constants.CreditCard.USERAGENT, System.getProperty("http.agent", "Android"));
		// String.valueOf gives the order number as text whatever type the getter returns.
		cardMap.put(Constants.CreditCard.ORDERID, String.valueOf(creditCart.getOrderNumber()));
		cardMap.put(Constants.CreditCard.PRODUCT, product);
		// 收货信息与账单信息相同
		cardMap.put(Constants.CreditCard.BNAME, creditCart.getOrderBName());
		cardMap.put(Constants.CreditCard.DNAME, creditCart.getOrderBName());
		cardMap.put(Constants.CreditCard.BADDRESS, creditCart.getOrderBAddress());
		cardMap.put(Constants.CreditCard.DADDRESS, creditCart.getOrderBAddress());
		cardMap.put(Constants.CreditCard.BPHONE, creditCart.getOrderBPhone());
		cardMap.put(Constants.CreditCard.DPHONE, creditCart.getOrderBPhone());
		cardMap.put(Constants.CreditCard.BCITY, creditCart.getOrderBCity());
		cardMap.put(Constants.CreditCard.DCITY, creditCart.getOrderBCity());
		cardMap.put(Constants.CreditCard.BSTATE, creditCart.getOrderBState());
		cardMap.put(Constants.CreditCard.DSTATE, creditCart.getOrderBState());
		cardMap.put(Constants.CreditCard.BCOUNTRY, creditCart.getOrderBCountry());
		cardMap.put(Constants.CreditCard.DCOUNTRY, creditCart.getOrderBCountry());
		cardMap.put(Constants.CreditCard.BPOSTCODE, creditCart.getOrderBPostcode());
		cardMap.put(Constants.CreditCard.DPOSTCODE, creditCart.getOrderBPostcode());
		cardMap.put(Constants.CreditCard.BEMAIL, creditCart.getOrderBEmail());
		cardMap.put(Constants.CreditCard.DEMAIL, creditCart.getOrderBEmail());
		cardMap.put(Constants.CreditCard.CARDNUMBER, cardNumber);
		cardMap.put(Constants.CreditCard.CARDMONTH, cardMonth);
		cardMap.put(Constants.CreditCard.CARDYEAR, cardYear);
		cardMap.put(Constants.CreditCard.CARDCVV, cardCvv);
		HTTPUtils.post(this, Constants.url.CREDITECARDURL, cardMap, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Order order = GsonUtils.parseJSON(json, Order.class);
				// Putting the constant first means a missing status is simply not "1" instead of
				// throwing.
				if ("1".equals(order.getStatus())) {
					reportPayment(order);
				} else {
					// The form keeps its values, so the user can correct a field and tap again.
					tvResult.setText("Payment failed: " + order.getCode());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Neither tvResult nor the fields change on a network error.
				Toast.makeText(CreditCardActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 支付成功后把结果告诉服务器，然后离开整个下单流程
	private void reportPayment(Order order) {
		// A fresh map, separate from cardMap, so none of the card fields are sent with the report.
		Map<String, String> resultMap = new HashMap<String, String>();
		// The order id comes from the payment reply, not from creditCart, and goes under ORDERIDS,
		// a separate key from ORDERID.
		resultMap.put(Constants.CreditCard.ORDERIDS, order.getOrderID());
		resultMap.put(Constants.CreditCard.STATUS, order.getStatus());
		resultMap.put(Constants.CreditCard.CODE, order.getCode());
		HTTPUtils.post(this, Constants.url.CREDITESUCCESS, resultMap, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				Toast.makeText(CreditCardActivity.this, "Payment successful!", Toast.LENGTH_SHORT).show();
				// exit() is reached only when the report post succeeds; after an error the user
				// stays on this screen.
				ExitAppliation.getInstance().exit();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(CreditCardActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
