/*
 * Shows details from a Payment object passed in by another screen. The "payment" extra supplies
 * that object, and the "paymentinfo" string chooses which of its fields to show; that string is
 * also the action bar title. onCreate must read both extras before initActionBar and initData run,
 * because both methods use them.
 */
package com.sh.shoe.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.sh.shoe.R;
import com.sh.shoe.pojo.userinfo.Payment;

public class AlipayActivity extends AppCompatActivity
		{
	

	private TextView tvContent;
	private Payment payment;
	private String paymentInfo;
	


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		Intent intent = getIntent();
		payment = (Payment) intent.getSerializableExtra("payment");
		paymentInfo = intent.getStringExtra("paymentinfo");
		initActionBar();
		initUI();
		initData();
	}

	private void initData()
	{
		// The text is set only for the exact strings "Alipay and WeChat" and "Credit Cart". Any
		// other value leaves tvContent as the layout defines it, and a missing "paymentinfo" extra
		// makes the equals call throw.
		if (paymentInfo.equals("Alipay and WeChat"))
		{
			// The char '\n' is joined to the String, so the two values appear on separate lines.
			tvContent.setText(payment.getP7() + '\n' + payment.getP8());
		}else if(paymentInfo.equals("Credit Cart")){
			tvContent.setText(payment.getP1());
		}

		

	}

	

	private void initUI()
	{
		tvContent = (TextView) findViewById(R.id.tv_content);
		
	}

	private void initActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(paymentInfo);
		Drawable drawable = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(drawable);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
		// The action bar's up arrow closes this screen.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	

}
