/*
 * Shows the logged-in user's profile (name, address, post code and telephone) fetched from the
 * server, and lets the user open the edit screen. onCreate reads the saved user id and binds the
 * views in initUI. initData then sends a GET whose callback parses the JSON into userInfo, fills
 * the text views through setUI, and hides the loading view whether the request succeeds or fails.
 * When the edit screen returns an updated UserInfo, onActivityResult writes those values straight
 * into the same views without fetching again.
 */
package com.sh.shoe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mingle.widget.LoadingView;
import com.sh.shoe.R;
import com.sh.shoe.pojo.userinfo.UserInfo;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

public class UserInfoActivity extends Activity implements View.OnClickListener{
	/**
	 * Last profile parsed from the server; it stays null until the GET succeeds, and while it is
	 * null setUI leaves the views untouched.
	 */
	private UserInfo userInfo;
	private TextView tvFirstName;
	private TextView tvLastName;
	private TextView tvCountry;
	private TextView tvProvince;
	private TextView tvCity;
	private TextView tvStreetAddress;
	private TextView tvPostCode;
	private TextView tvTelephone;
	private ImageView imgBack;
	private TextView tvEdit;
	private LoadingView loadView;
	/**
	 * Saved login id, or -1 when the "islogin" preferences have no "userid" entry; it is appended
	 * to the user-info URL as text, so id 42 requests USERINFO followed by "42".
	 */
	private int userId ;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		//获取用户ID
		sp =getSharedPreferences("islogin",Context.MODE_PRIVATE);
		 userId = sp.getInt("userid",-1);
		// initUI must run before initData, because the network callbacks use the text views and
		// the loading view that initUI looks up.
		initUI();
		initData();
	
	}
	private void initData() {
		
		HTTPUtils.get(this, Constants.url.USERINFO+userId, new VolleyListener() {
			
			@Override
			public void onResponse(String json) {
				// If parsing yields null, setUI changes nothing, but the loading view is still
				// hidden on the next line.
				userInfo = GsonUtils.parseJSON(json, UserInfo.class);
				setUI();
				loadView.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// The loading view is hidden on failure as well, so it never stays over the screen
				// after the request ends.
				loadView.setVisibility(View.GONE);
				Toast.makeText(UserInfoActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	private void setUI() {
		if(userInfo!=null){
			tvFirstName.setText(userInfo.getFirstName());
			tvLastName.setText(userInfo.getLastName());
			tvCountry.setText(userInfo.getCountry());
			tvProvince.setText(userInfo.getProvince());
			tvCity.setText(userInfo.getCity());
			tvStreetAddress.setText(userInfo.getAddress());
			tvPostCode.setText(userInfo.getZipPostalcode());
			tvTelephone.setText(userInfo.getTelephone());
		}
	}
	private void initUI() {
		tvFirstName = (TextView)findViewById(R.id.tv_firstNameInfo);
		tvLastName = (TextView)findViewById(R.id.tv_lastNameInfo);
		tvCountry = (TextView)findViewById(R.id.tv_countryInfo);
		tvProvince = (TextView)findViewById(R.id.tv_provinceInfo);
		tvCity = (TextView)findViewById(R.id.tv_cityInfo);
		tvStreetAddress = (TextView)findViewById(R.id.tv_streetAddressInfo);
		tvPostCode = (TextView)findViewById(R.id.tv_postCodeInfo);
		tvTelephone = (TextView)findViewById(R.id.tv_telephoneInfo);
		imgBack = (ImageView)findViewById(R.id.img_back);
		tvEdit = (TextView)findViewById(R.id.tv_edit);
		imgBack.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		loadView = (LoadingView)findViewById(R.id.loadView);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			finish();
			break;
		case R.id.tv_edit://编辑
			Intent intent = new Intent(this,UserInfoEditActivity.class);
			// Request code 0; onActivityResult checks neither it nor the result code and relies
			// only on the returned extra.
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 编辑页未提交就返回时没有数据
		if (data == null) {
			return;
		}
		// The edit screen attaches the new profile under "userinfo" only when the server reports a
		// successful update.
		UserInfo userInfotmp = (UserInfo)data.getSerializableExtra("userinfo");
		if (userInfotmp == null) {
			return;
		}
		//刷新数据
		tvFirstName.setText(userInfotmp.getFirstName());
		tvLastName.setText(userInfotmp.getLastName());
		tvCountry.setText(userInfotmp.getCountry());
		tvProvince.setText(userInfotmp.getProvince());
		tvCity.setText(userInfotmp.getCity());
		tvStreetAddress.setText(userInfotmp.getAddress());
		tvPostCode.setText(userInfotmp.getZipPostalcode());
		tvTelephone.setText(userInfotmp.getTelephone());
	}
}
