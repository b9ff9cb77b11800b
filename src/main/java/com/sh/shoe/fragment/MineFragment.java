/*
 * Account tab screen. It shows either login and register buttons or the stored email, opens the
 * shop's info, cart and order screens, and runs a self-update. Login state lives in the private
 * "islogin" preferences file. Login and register are started for a result, and onActivityResult
 * picks a handler by result code. The update path runs updateVersion, checkVersion, showDialog,
 * then updateNotify and ApkTask. ApkTask downloads the package, checks it against the installed
 * app's package name and signatures, and then points notification id 1 at the installer.
 * updateNotify must run first, because the task's callbacks reuse the manager and notification
 * fields it sets.
 */
package com.sh.shoe.fragment;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sh.shoe.R;
import com.sh.shoe.activity.AboutUsActivity;
import com.sh.shoe.activity.CartActivity;
import com.sh.shoe.activity.ContactUsActivity;
import com.sh.shoe.activity.LoginActivity;
import com.sh.shoe.activity.MainActivity;
import com.sh.shoe.activity.OrderActivity;
import com.sh.shoe.activity.PaymentActivity;
import com.sh.shoe.activity.RefundActivity;
import com.sh.shoe.activity.RegistActivity;
import com.sh.shoe.activity.ShippingActivity;
import com.sh.shoe.activity.UserInfoActivity;
import com.sh.shoe.pojo.userinfo.Update;
import com.sh.shoe.util.Constants;
import com.xinbo.utils.GsonUtils;
import com.xinbo.utils.HTTPUtils;
import com.xinbo.utils.VolleyListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

public class MineFragment extends Fragment implements View.OnClickListener {
	private View layout;
	/**
	 * Read from preferences in onCreateView; exitLogin sets it false and writes it back.
	 */
	private boolean isLogin;
	private SharedPreferences sp;
	private RelativeLayout rlCart;
	private RelativeLayout rlLogined;
	private RelativeLayout rlNoLogin;
	private TextView tvUser;
	private String email;
	private TextView tvExit;
	/**
	 * Server version info parsed by updateVersion. checkVersion and showDialog read it, and the
	 * dialog's button passes its download link to ApkTask.
	 */
	private Update mUpdate;
	private String newVersion;
	/**
	 * Installed versionName parsed as a double, so it can be compared numerically with the
	 * server's version number.
	 */
	private double currentVersion;
	// In the app's own storage, so no other app can swap the checked package before it is installed
	String toPath;
	/**
	 * Fixed file name, so each download replaces the previous package in toPath.
	 */
	String apkName = "shoe.apk";
	/**
	 * Both fields are set by updateNotify and then used by ApkTask's progress and completion
	 * callbacks to repost notification id 1.
	 */
	private NotificationManager manager;
	private Notification notification;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so on later calls the same widgets are found and
		// re-bound instead of inflating again.
		if(layout == null){
			layout = inflater.inflate(R.layout.fragment_mine, container, false);
		}
		// The file name and the boolean key are both "islogin"; the logged-in user's email is
		// stored in the same file under "email".
		sp = getActivity().getSharedPreferences("islogin", Context.MODE_PRIVATE);
		isLogin = sp.getBoolean("islogin", false);
		// Recomputed on each view creation. ApkTask writes to this directory, and onPostExecute
		// builds the installer URI from it plus apkName.
		toPath = getActivity().getFilesDir() + "/apkDownload";
		
		
		initUI();
		
		return layout;
	}

	private void initUI() {
		findView();
	}

	private void findView() {
		Button btnLogin = (Button) layout.findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		Button btnRegist = (Button) layout.findViewById(R.id.btn_regist);
		btnRegist.setOnClickListener(this);
		RelativeLayout  rlPayInfo = (RelativeLayout) layout.findViewById(R.id.rl_payInfo);
		rlPayInfo.setOnClickListener(this);
		RelativeLayout rlAboutUs = (RelativeLayout) layout.findViewById(R.id.rl_aboutUs);
		rlAboutUs.setOnClickListener(this);
		RelativeLayout rlShipping = (RelativeLayout) layout.findViewById(R.id.rl_shipping);
		rlShipping.setOnClickListener(this);
		RelativeLayout rlRefund = (RelativeLayout) layout.findViewById(R.id.rl_refund);
		rlRefund.setOnClickListener(this);
		RelativeLayout rlContactUs = (RelativeLayout) layout.findViewById(R.id.rl_contactUs);
		rlContactUs.setOnClickListener(this);
		RelativeLayout rlAllOrder = (RelativeLayout) layout.findViewById(R.id.rl_allOrder);
		rlAllOrder.setOnClickListener(this);
		
		RelativeLayout rlUpdate = (RelativeLayout) layout.findViewById(R.id.rl_update);
		rlUpdate.setOnClickListener(this);
		
		
		
		rlCart = (RelativeLayout) layout.findViewById(R.id.rl_cart);
		rlCart.setOnClickListener(this);
		
		tvExit = (TextView) layout.findViewById(R.id.tv_exit);
		tvExit.setOnClickListener(this);
		
		tvUser = (TextView) layout.findViewById(R.id.tv_User);
		rlNoLogin = (RelativeLayout) layout.findViewById(R.id.rl_noLogin);
		rlLogined = (RelativeLayout) layout.findViewById(R.id.rl_logined);
		rlLogined.setOnClickListener(this);
		// Only the logged-in case changes visibility here; otherwise both panels keep whatever
		// visibility they already have.
		if(isLogin){
			email = sp.getString("email", null);
			rlNoLogin.setVisibility(View.GONE);
			rlLogined.setVisibility(View.VISIBLE);
			tvUser.setText(email);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode rather than requestCode, because login and register are both
		// started with request code 0.
		switch (resultCode) {
		case Constants.ResultCode.RESULTCONDEFOMELOGIN:
			setUserInfoFromLogin(data);
			break;
		case Constants.ResultCode.RESULTCONDEFOMEREGIST:
			setUserInfoFromRegist(data);
			break;

		default:
			break;
		}
	}

	/**
	 * Stores the email returned by the register screen under "email" and swaps the header to the
	 * logged-in panel showing it.
	 */
	private void setUserInfoFromRegist(Intent data) {
		String email = data.getStringExtra("email");
		sp.edit().putString("email", email).commit();
		rlNoLogin.setVisibility(View.GONE);
		rlLogined.setVisibility(View.VISIBLE);
		tvUser.setText(email);
	}

	/**
	 * Same steps as the register handler, for the email returned by the login screen.
	 */
	private void setUserInfoFromLogin(Intent data) {
		String email = data.getStringExtra("email");
		sp.edit().putString("email", email).commit();
		rlNoLogin.setVisibility(View.GONE);
		rlLogined.setVisibility(View.VISIBLE);
		tvUser.setText(email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			startLoginActvity();
			break;
		case R.id.btn_regist:
			startRegistActvity();
			break;
		case R.id.tv_exit:
			exitLogin();
			break;
		case R.id.rl_allOrder:
			startAllOrderActivity();
			break;
		case R.id.rl_cart:
			startCartActivity();
			break;
		case R.id.rl_payInfo:
			startPayInfoActivity();
			break;
		case R.id.rl_aboutUs:
			startAboutUsActivity();
			break;
		case R.id.rl_shipping:
			startShippingActivity();
			break;
		case R.id.rl_refund:
			startRefundActivty();
			break;
		case R.id.rl_contactUs:
			startContactUsActivity();
			break;
		case R.id.rl_update:
			updateVersion();
			break;
		case R.id.rl_logined:
			startActivity(new Intent(getActivity(), UserInfoActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * A network error shows a toast.
	 */
	private void updateVersion() {
		// On success the JSON is parsed into mUpdate and the comparison runs at once in
		// checkVersion.
		HTTPUtils.get(getActivity(), Constants.url.UPDATE, new VolleyListener() {

			@Override
			public void onResponse(String json) {
				mUpdate = GsonUtils.parseJSON(json, Update.class);
				checkVersion();
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(layout.getContext(), "Network error!", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	private void checkVersion() {
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(getActivity().getPackageName(), 0);
			// Worked example: installed "1.2" and server "1.3" give 1.2 < 1.3, so the dialog
			// opens. Equal or newer installed versions show the latest-version toast instead.
			currentVersion = Double.parseDouble(packageInfo.versionName);
			// If parsing produced no object, neither the dialog nor the toast appears.
			if(mUpdate!=null){
				newVersion = mUpdate.getVernum();
				if (currentVersion < Double.parseDouble(newVersion)) {
					showDialog();
				}else{
					Toast.makeText(getActivity(), "The current is the latest version!", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message combines the installed version, the server version and the server's description.
	 * "Later" has no listener, so it only closes the dialog.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Update notification")
			   .setMessage("The current version:"+currentVersion+",check to the latest version:"+newVersion+"\n"+mUpdate.getVerdesc())
			   .setPositiveButton("Update now", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The notification must exist before the task starts, because
						// onProgressUpdate writes into notification.contentView.
						updateNotify();
						new ApkTask().execute(mUpdate.getVerlink());
					}
			}).setNegativeButton("Later", null).show();
		
	}
	protected void updateNotify() {
		manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
		RemoteViews views = new RemoteViews(getActivity().getPackageName(),R.layout.update_layout);
		Intent intent = new Intent(getActivity(),MainActivity.class);
		// Until a download succeeds, tapping the notification opens MainActivity. onPostExecute
		// replaces this intent with the installer.
		PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0 , intent, 0);
		builder.setTicker("Update notification！").setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.setContent(views).setContentIntent(pendingIntent);
		notification = builder.build();
		// Id 1 is reused by every later notify call, so progress and completion update this one
		// notification in place.
		manager.notify(1,notification);
	}
	private void startCartActivity() {
		Intent intent = new Intent(getActivity(), CartActivity.class);
		startActivity(intent);
	}

	/**
	 * Returns true only if the downloaded archive has the same package name as this app and
	 * exactly the same set of signatures. It returns false when the fragment is detached, the file
	 * can't be parsed, or either side has no signatures.
	 */
	private boolean matchesInstalledPackage(File apk) {
		Context context = getActivity();
		if (context == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Comparing as sets ignores order. For example, one signature on each side matches
			// only if the two are equal.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Clears only the login flag and leaves the stored email in place, then swaps back to the
	 * login/register panel.
	 */
	private void exitLogin() {
		isLogin = false;
		sp.edit().putBoolean("islogin", isLogin).commit();
		rlNoLogin.setVisibility(View.VISIBLE);
		rlLogined.setVisibility(View.GONE);
	}

	private void startAllOrderActivity() {
		Intent intent = new Intent(getActivity(), OrderActivity.class);
		startActivity(intent);
	}

	private void startContactUsActivity() {
		Intent intent = new Intent(getActivity(), ContactUsActivity.class);
		intent.putExtra("info", "Contact Us");
		startActivity(intent);
	}

	private void startRefundActivty() {
		Intent intent = new Intent(getActivity(), RefundActivity.class);
		startActivity(intent);
	}

	private void startShippingActivity() {
		Intent intent = new Intent(getActivity(), ShippingActivity.class);
		startActivity(intent);
	}

	private void startPayInfoActivity() {
		Intent intent = new Intent(getActivity(), PaymentActivity.class);
		startActivity(intent);
	}

	private void startAboutUsActivity() {
		Intent intent = new Intent(getActivity(), AboutUsActivity.class);
		startActivity(intent);
	}

	private void startRegistActvity() {
		Intent intent = new Intent(getActivity(),RegistActivity.class);
		// Tells the register screen that it was opened from this fragment.
		intent.putExtra("fromwhere", Constants.RequestCode.REQUESTCODEFROMMINEFRAGMENT);
		startActivityForResult(intent, 0);
	}

	private void startLoginActvity() {
		Intent intent = new Intent(getActivity(),LoginActivity.class);
		startActivityForResult(intent, 0);
	}
	/**
	 * Takes the download URL, reports progress as whole percentages and returns a result string.
	 * onPostExecute compares that string with the success literal.
	 */
	class ApkTask extends AsyncTask<String, Integer, String>{
		String result = "";
		/**
		 * Held as fields so the finally block can close whichever stream was opened before an
		 * exception.
		 */
		private InputStream is = null;
		private FileOutputStream fos = null;
		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				
				URLConnection connection = url.openConnection();
				// -1 when the server sends no length. The length > 0 and sum == length checks then
				// never fire, so no progress is shown.
				int length = connection.getContentLength();
				
				is = connection.getInputStream();
				
				File file = new File(toPath);
				if(!file.exists()){
					file.mkdir();
				}
				
				// Opening the stream truncates any earlier shoe.apk in the same directory.
				fos = new FileOutputStream(new File(file, apkName));
				byte buffer[] = new byte[1024];
				int sum = 0;
				int node = 2000;
				int num = 0;
				while(true){
					int len = is.read(buffer);
					if(-1 == len){
						break;
					}
					sum = sum + len;
					
					fos.write(buffer, 0, len);
					// Progress is published at most once per read, each time sum passes the next
					// 2000-byte mark, and only when the server reports the size. With 1024-byte reads
					// it fires at 1024, 2048, 4096 and so on.
					// sum * 100 is int arithmetic, so it is exact only while sum stays below about
					// 21.4 million bytes.
					if(sum > node*num && length > 0){
						num ++;
						publishProgress(sum * 100 / length);
					}
					// On a complete download this can publish 100 in addition to the value
					// published just above.
					if(sum == length){
						publishProgress(100);//可能已经下完了，但是没达到目标百分比
					}
				}
				fos.flush();
				File apk = new File(file, apkName);
				// The check runs on the background thread, after all bytes are written. A package
				// that fails it is deleted and reported as a failure.
				if (matchesInstalledPackage(apk)) {
					// Readable, not writable, by the installer that the notification opens
					apk.setReadable(true, false);
					file.setExecutable(true, false);
					result = "下载成功";
				} else {
					apk.delete();
					result = "下载失败";
				}
			} catch (IOException e) {
				// Any I/O error, including a failed connection, gives the failure string. The
				// notification then keeps its last progress.
				result = "下载失败";
				e.printStackTrace();
			}finally{
				if(is !=null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
			return result;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread. It edits the RemoteViews of the notification built in
			// updateNotify and reposts it under the same id.
			notification.contentView.setTextViewText(R.id.tv_progress, "Progress:"+values[0]+"%");
			notification.contentView.setProgressBar(R.id.pb_pragress, 100, values[0], false);
			manager.notify(1, notification);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only on success is the notification's tap target switched to an ACTION_VIEW intent
			// for the package file with the APK MIME type.
			if(result.equals("下载成功")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(toPath, apkName)), "application/vnd.android.package-archive");
				PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);
				notification.contentIntent = pendingIntent;
				manager.notify(1, notification);
			}
		};
	}
}
