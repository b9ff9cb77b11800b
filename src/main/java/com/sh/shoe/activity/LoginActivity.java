/*
 * Logs a user in by email and password. The form is checked for empty fields, the password is
 * passed through EncryptUtil.getEncryptStr, and both are posted to the login URL. A nonzero userId
 * in the reply marks success: the login flag and user id are stored in the "islogin" preferences,
 * and the email is returned to the caller with RESULTCONDEFOMELOGIN. Otherwise the field at fault
 * shows an error. The register button opens RegistActivity for a result, and any result that
 * carries data is passed on to this screen's caller the same way.
 */
package com.sh.shoe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sh.shoe.R;
import com.sh.shoe.pojo.userinfo.Login;
import com.sh.shoe.util.EncryptUtil;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

	private EditText etEmail;
	private EditText etPwd;
	private String email;
	private String passWord;
	private String encryptPwd;
	private SharedPreferences sp;
	// 提交给服务器的用户登录data
	Map<String, String> user = new HashMap<String, String>();
	private Login login;
	/**
	 * Read from preferences at start; set to true and saved only after a successful login.
	 */
	private boolean isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		sp = getSharedPreferences("islogin", Context.MODE_PRIVATE);
		isLogin = sp.getBoolean("islogin", false);
		initUI();
		initActionBar();
	}

	private void initUI() {
		findView();
	}

	// findView
	private void findView() {
		etEmail = (EditText) findViewById(R.id.et_email);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		Button btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		Button btnRegist = (Button) findViewById(R.id.btn_regist);
		btnRegist.setOnClickListener(this);
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Login");
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_bg);
		actionBar.setBackgroundDrawable(bg);
		actionBar.setDisplayHomeAsUpEnabled(true);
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
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			btnLogin();
			break;
		case R.id.btn_regist:
			btnRegist();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries an intent is forwarded, whatever its resultCode, and this screen
		// then closes. The registration intent is reused as this activity's result.
		if (data != null) {
			// 获得注册返回的email地址
			String strEmail = data.getStringExtra("email");
			data.putExtra("email", strEmail);
			setResult(Constants.ResultCode.RESULTCONDEFOMELOGIN, data);
			finish();
		}
	}

	private void btnRegist() {
		Intent intent = new Intent(this, RegistActivity.class);
		intent.putExtra("fromwhere", Constants.RequestCode.REQUESTCODEFROMLOGIN);
		// Request code 0 is not checked when the result comes back.
		startActivityForResult(intent, 0);
	}

	private void btnLogin() {
		email = etEmail.getText().toString();
		passWord = etPwd.getText().toString();
		// 非空判断
		if (isFilled()) {
			// Only the encrypted form of the password is put into the request.
			encryptPwd = EncryptUtil.getEncryptStr(passWord);
			// 提交服务器的user
			user.put("email", email);
			user.put("password", encryptPwd);
			HTTPUtils.post(this, Constants.url.LOGIN, user, new VolleyListener() {

				@Override
				public void onResponse(String json) {
					login = GsonUtils.parseJSON(json, Login.class);
					Integer userId = login.getUserId();
					Integer passStatus = login.getPassStatus();
					Integer emailStatus = login.getEmailStatus();
					// 用户名密码正确，返回userid，passStatus，emailStatus
					if (userId != 0) {
						isLogin = true;
						// The flag and the user id are saved in separate commits to the same
						// preferences file.
						sp.edit().putBoolean("islogin", isLogin).commit();
						sp.edit().putInt("userid", userId).commit();
						Intent data = new Intent();
						data.putExtra("email", email);
						setResult(Constants.ResultCode.RESULTCONDEFOMELOGIN, data);
						Toast.makeText(LoginActivity.this, "Congratulations, login successfully!", Toast.LENGTH_SHORT)
								.show();
						finish();
					} else if (userId == 0) {
						// The email status is checked first, so an unregistered email is reported
						// even if the password check also failed.
						if (emailStatus == 0) {
							etEmail.setError("This email isn't registered");
						} else if (passStatus == 0) {
							etPwd.setError("Password error!");
						}
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					Toast.makeText(LoginActivity.this, "Network error!", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 非空判断
	private boolean isFilled() {
		boolean isFilled = false;
		// The password is checked before the email, so only one error shows at a time. Only an
		// exactly empty string fails; whitespace passes.
		if ("".equals(passWord)) {
			etPwd.setError("Password cannot be empty!");
		} else if ("".equals(email)) {
			etEmail.setError("Email cannot be empty!");
		} else {
			isFilled = true;
		}
		return isFilled;
	}
}
