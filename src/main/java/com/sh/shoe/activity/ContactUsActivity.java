/*
 * Loads contact details from the CONTACTUS endpoint and shows them in eight text views, with a
 * loading view on screen until the request ends. onCreate sets up the action bar and finds the
 * views before starting the request, because both callbacks use loadView and the text views. Both
 * callbacks hide the loading view: one after filling the fields, the other after showing a network
 * error toast. The home button closes the screen.
 */
package com.sh.shoe.activity;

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
import com.sh.shoe.pojo.userinfo.ContactUs;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

public class ContactUsActivity extends AppCompatActivity
{
	private TextView tvTop, tvEmail, tvWhatsApp, tvKik, tvWeChat,
			tvIns, tvFaceBook, tvYouToBe;
	private LoadingView loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		initActionBar();
		initUI();
		initData();

	}

	
	private void initData()
	{
		HTTPUtils.get(this, Constants.url.CONTACTUS, new VolleyListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On failure the text views keep their contents from the layout, and the request
				// is not retried.
				loadView.setVisibility(View.GONE);
				Toast.makeText(ContactUsActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String json)
			{
				// The fields map one to one, getP1 to tvTop through getP8 to tvYouToBe. The
				// loading view is hidden only after all eight are set.
				ContactUs contactUs = GsonUtils.parseJSON(json,
						ContactUs.class);
				tvTop.setText(contactUs.getP1());
				tvEmail.setText(contactUs.getP2());
				tvWhatsApp.setText(contactUs.getP3());
				tvKik.setText(contactUs.getP4());
				tvWeChat.setText(contactUs.getP5());
				tvIns.setText(contactUs.getP6());
				tvFaceBook.setText(contactUs.getP7());
				tvYouToBe.setText(contactUs.getP8());
				loadView.setVisibility(View.GONE);
			}
		});
	}

	private void initUI()
	{
		tvTop = (TextView) findViewById(R.id.tv_top);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		tvWhatsApp = (TextView)findViewById(R.id.tv_whatsApp);
		tvKik = (TextView)findViewById(R.id.tv_kik);
		tvWeChat = (TextView)findViewById(R.id.tv_weChat);
		tvIns = (TextView) findViewById(R.id.tv_ins);
		tvFaceBook = (TextView) findViewById(R.id.tv_faceBook);
		tvYouToBe = (TextView)findViewById(R.id.tv_youToBe);
		// Must be found here, before initData runs, because both request callbacks change its
		// visibility.
		loadView = (LoadingView) findViewById(R.id.loadView);
	}

	private void initActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Contact Us");
		Drawable drawable = getResources().getDrawable(
				R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(drawable);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
		// The up arrow closes this screen.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
