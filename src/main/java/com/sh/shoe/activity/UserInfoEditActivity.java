/*
 * Form for editing the user's profile and posting it to the server. onCreate reads the saved user
 * id, sets up the action bar and views, and then calls initData. initData fetches the country list
 * into countryList and its names into countrys, which back the spinner, and registers a listener
 * that keeps country and countryId in step with the spinner. btnSubmit trims every field and
 * requires all of them to be non-empty and the country list to be loaded before it posts the
 * values. On an update status of 1 it returns a new UserInfo to the caller under "userinfo" and
 * closes; any other status, or a network error, only shows a toast.
 */
package com.sh.shoe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sh.shoe.R;
import com.sh.shoe.pojo.country.Country;
import com.sh.shoe.pojo.country.Top;
import com.sh.shoe.pojo.userinfo.Edit;
import com.sh.shoe.pojo.userinfo.UserInfo;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户编辑信息
 * 
 * 
 */
public class UserInfoEditActivity extends AppCompatActivity  implements View.OnClickListener{

	private EditText etFirstName;
	private EditText etLastName;
	private Spinner spinnerCountry;
	private EditText etPronvince;
	private EditText etCity;
	private EditText etStreetAddress;
	private EditText etPostCode;
	private EditText etTelephone;
	private Button btnSubmit;
	/**
	 * Country records in server order; countrys holds their names at the same indices, so one
	 * spinner position indexes both lists.
	 */
	private List<Top> countryList = new ArrayList<Top>();
	private List<String> countrys = new ArrayList<String>();
	/**
	 * Defaults used until the spinner reports a selection; countryId is the value sent to the
	 * server, while country only goes into the returned UserInfo.
	 */
	private String country = "Afghanistan";
	private String countryId = "1";
	private String strFirstName;
	private String strLastName;
	private String strProvince;
	private String strCity;
	private String strStreetAddress;
	private String strPostCode;
	private String strTelephone;
	/**
	 * One map reused across submits; each submit overwrites the same nine keys.
	 */
	private Map<String, String> userInfoMap = new HashMap<String, String>();
	private int userId;
	private UserInfo userInfo;
	private SharedPreferences	sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_edit);
		sp =getSharedPreferences("islogin",Context.MODE_PRIVATE);
		userId = sp.getInt("userid", -1);
		initActionBar();
		initUI();
		initData();
	}

	private void initData() {
		HTTPUtils.get(this, Constants.url.COUNTRYURL, new VolleyListener() {
			
			@Override
			public void onResponse(String json) {
				// This local Country shadows the country field, which keeps holding the selected
				// country name.
				Country	country = GsonUtils.parseJSON(json, Country.class);
				List<Top> top = country.getData().getTop();
				countryList.addAll(top);
				for (int i = 0; i < countryList.size(); i++) {
					countrys.add(countryList.get(i).getCoName());
					initSpinner();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(UserInfoEditActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
		// The listener is registered at once, but it only has entries to report after initSpinner
		// gives the spinner an adapter of country names.
		spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int postion, long id) {
				// The id comes from the position, not from the Top record: position 0 sends "1"
				// and position 9 sends "10".
				countryId = String.valueOf(postion + 1);
				country = countrys.get(postion);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}
	
	/**
	 * 设置spinner数据
	 */
	private void initSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, countrys);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCountry.setAdapter(adapter);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		etFirstName = (EditText) findViewById(R.id.et_firstName);
		etLastName = (EditText) findViewById(R.id.et_lastName);
		spinnerCountry = (Spinner) findViewById(R.id.spinner_country);
		etPronvince = (EditText) findViewById(R.id.et_province);
		etCity = (EditText) findViewById(R.id.et_city);
		etStreetAddress = (EditText) findViewById(R.id.et_streetAddress);
		etPostCode = (EditText) findViewById(R.id.et_postCode);
		etTelephone = (EditText) findViewById(R.id.et_telephone);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * 初始化ActionBar;
	 */
	private void initActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Edit");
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
		// After Home finishes the screen, the event is still passed to super, and its return value
		// is used.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			btnSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击提交按钮
	 */
	private void btnSubmit() {
		strFirstName = etFirstName.getText().toString().trim();
		strLastName = etLastName.getText().toString().trim();
		strProvince = etPronvince.getText().toString().trim();
		strCity = etCity.getText().toString().trim();
		strStreetAddress = etStreetAddress.getText().toString().trim();
		strPostCode = etPostCode.getText().toString().trim();
		strTelephone = etTelephone.getText().toString().trim();
		// Every trimmed field must be non-empty, so input that is only spaces counts as missing;
		// the country list must also have loaded before anything is sent.
		if (!strFirstName.isEmpty() && !strLastName.isEmpty() && !strProvince.isEmpty()
				&& !strCity.isEmpty() && !strStreetAddress.isEmpty()
				&& !strPostCode.isEmpty() && !strTelephone.isEmpty() && !countrys.isEmpty()) {
			// user_id is sent as text and is "-1" when no id was saved.
			userInfoMap.put("user_id", userId + "");
			userInfoMap.put("firstName", strFirstName);
			userInfoMap.put("lastName", strLastName);
			userInfoMap.put("telephone", strTelephone);
			userInfoMap.put("address", strStreetAddress);
			userInfoMap.put("city", strCity);
			userInfoMap.put("province", strProvince);
			userInfoMap.put("country", countryId);
			userInfoMap.put("zipPostalcode", strPostCode);
			// 通过网络post提交
			HTTPUtils.post(this,Constants.url.EDITUSERINFO, userInfoMap,
					new VolleyListener() {
						@Override
						public void onResponse(String json) {
							Edit edit = GsonUtils.parseJSON(json, Edit.class);
							String sfStart = edit.getSfStart();
							String sfAdd = edit.getSfAdd();
							// The returned profile combines the values captured at submit time
							// with sfStart and sfAdd taken from the server reply.
							userInfo = new UserInfo(strFirstName, strLastName,
									strTelephone, strStreetAddress, strCity,
									strProvince, country, countryId,
									strPostCode, sfStart, sfAdd);
							// 提交成功后跳回
							if (edit.getUpStatus() == 1) {
								Intent data = new Intent();
								data.putExtra("userinfo", userInfo);
								// The caller gets result code 0 but reads only the "userinfo"
								// extra.
								setResult(0, data);
								Toast.makeText(UserInfoEditActivity.this,
										"Modify the success!",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(UserInfoEditActivity.this,
										"Modify the failure!",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(UserInfoEditActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(this, "Incomplete information!", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
