/*
 * Registers a new account from an email, a password and a confirmation field. The register button
 * first copies the three fields into strings with getViewdata. It then runs isFilled, pwdIsLegal
 * and checkEmail in that order, stopping at the first that fails, which has already put an error
 * on the field at fault. Only when all three pass is the password run through EncryptUtil and
 * posted with the email. A non-zero user id in the reply marks the user as logged in under the
 * "islogin" preferences and, depending on the "fromwhere" extra, hands the email back to the
 * caller and finishes. The eye icon switches the password field between masked and plain text.
 */
package com.sh.shoe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sh.shoe.R;
import com.sh.shoe.pojo.userinfo.Regist;
import com.sh.shoe.util.EncryptUtil;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.RegexValidateUtil;
import com.xinbo.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends AppCompatActivity implements
		View.OnClickListener {

	private EditText etEmail;
	private EditText etPwd;
	private EditText etConfirmPwd;
	private Button btnRegist;
	private String strPwd;
	private String strConfirmPwd;
	private String strEmail;
	/**
	 * One map reused for every attempt; each put overwrites the previous email and password.
	 */
	Map<String, String> user = new HashMap<String, String>();
	private Regist regist = new Regist();
	private boolean isLogin = false;
	private SharedPreferences sp;
	private String encryptPwd;
	private ImageView imgShowPwd;
	private boolean isSelect;
	/**
	 * The caller's request code, read from the "fromwhere" extra and 0 when absent, picks the
	 * result code returned on success.
	 */
	private int fromWhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		fromWhere = getIntent().getIntExtra("fromwhere", 0);
		sp = getSharedPreferences("islogin", Context.MODE_PRIVATE);
		isLogin = sp.getBoolean("islogin", false);
		initUI();
		initData();
		initActionBar();
	}

	private void initData() {

	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Sign in");
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		// 设置ActionBar上面的那个小箭头是否显示，默认为false。如果为true则，左上角显示一个小箭头<
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void initUI() {
		findView();
	}

	private void findView() {
		etEmail = (EditText) findViewById(R.id.et_email);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etConfirmPwd = (EditText) findViewById(R.id.et_confirmPwd);
		btnRegist = (Button) findViewById(R.id.btn_regist);
		btnRegist.setOnClickListener(this);
		imgShowPwd = (ImageView) findViewById(R.id.img_pwd_xs_yc);
		imgShowPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pwd_xs_yc:
			showPwd();
			break;
		case R.id.btn_regist:
			btnRegist();
			break;
		}

	}

	/**
	 * The fields must be read before the checks, because every check works on the copied strings.
	 */
	private void btnRegist() {
		getViewdata();
		// 如果不为空再判断是否合法（密码是否合法，邮箱是否合法）
		if (isFilled() && pwdIsLegal() && checkEmail()) {
			// The encrypted form, not the typed text, is what gets sent under "password".
			encryptPwd = EncryptUtil.getEncryptStr(strPwd);
			// 注册时要用的属性有：邮箱和密码
			user.put("email", strEmail);
			user.put("password", encryptPwd);
			HTTPUtils.post(this, Constants.url.REGIST, user,
					new VolleyListener() {

						@Override
						public void onResponse(String json) {
							regist = GsonUtils.parseJSON(json, Regist.class);
							Integer userId = regist.getUserId();
							Integer emailStatus = regist.getEmailStatus();
							// Any non-zero id counts as success. The flag and the id are stored
							// with two separate commits under the "islogin" preferences.
							if (userId != 0) {
								isLogin = true;
								sp.edit().putBoolean("islogin", isLogin)
										.commit();
								sp.edit().putInt("userid", userId).commit();
								Toast.makeText(RegistActivity.this,
										"Congratulation!Registered successfully!",
										Toast.LENGTH_SHORT).show();
								// Coming from login, the result code is 0. Coming from the mine
								// fragment, it is RESULTCONDEFOMEREGIST. For any other fromWhere
								// the screen stays open after the toast.
								if (fromWhere == Constants.RequestCode.REQUESTCODEFROMLOGIN) {
									Intent data = new Intent();
									data.putExtra("email", strEmail);
									setResult(0, data);
									finish();
								} else if (fromWhere == Constants.RequestCode.REQUESTCODEFROMMINEFRAGMENT) {
									Intent data = new Intent();
									data.putExtra("email", strEmail);
									setResult(Constants.ResultCode.RESULTCONDEFOMEREGIST, data);
									finish();
								}
							} else if (userId == 0 && emailStatus == 1) {
								etEmail.setError("邮箱已经注册过!");
							}
						}

						@Override
						public void onErrorResponse(VolleyError arg0) {
							Toast.makeText(RegistActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	// 密码是否合法
	private boolean pwdIsLegal() {
		boolean isLegal = false;
		// Example: "ab" fails on length, while "abc" against "abd" passes length and fails the
		// match. Only one error is set per call.
		if (strPwd.length() < 3) {
			etPwd.setError("Password should be at least 3 characters!");
		} else if (!strPwd.equals(strConfirmPwd)) {
			etConfirmPwd.setError("Passwords and passwords do not agree!");
		} else {
			isLegal = true;
		}
		return isLegal;
	}

	// 验证邮箱
	private boolean checkEmail() {
		boolean checkEmail = true;
		// On failure the error appears on the email field and registration stops.
		if (!RegexValidateUtil.checkEmail(strEmail)) {
			checkEmail = false;
			etEmail.setError("Please enter the correct email format!");
		}
		return checkEmail;
	}

	private boolean isFilled() {
		boolean isFilled = false;
		// Checks email, then password, then confirmation, and only the first empty field gets an
		// error. Whitespace-only input counts as filled.
		if ("".equals(strEmail)) {
			etEmail.setError("Mail can't be empty!");
		} else if ("".equals(strPwd)) {
			etPwd.setError("Password can't be empty!");
		} else if ("".equals(strConfirmPwd)) {
			etConfirmPwd.setError("Confirm password cannot be empty!");
		} else {
			isFilled = true;
		}
		return isFilled;
	}

	// 获得邮箱、密码、确认密码的值
	private void getViewdata() {
		strEmail = etEmail.getText().toString();
		strPwd = etPwd.getText().toString();
		strConfirmPwd = etConfirmPwd.getText().toString();
	}

	private void showPwd() {
		// isSelect starts false, so the first tap sets it true and masks the password with the
		// show_password icon. The next tap shows it as plain text.
		isSelect = !isSelect;
		if (!isSelect) {
			etPwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			imgShowPwd.setImageResource(R.drawable.show_passworded);
		} else {
			etPwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			imgShowPwd.setImageResource(R.drawable.show_password);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);

	}
}
