/*
 * Static helpers shared by the Robolectric tests: starting a ShopServer that the JVM reaches as
 * its HTTP proxy, registering and logging in a user, posting forms as the app does, opening an
 * activity from the Intent a screen started, and waiting on the main looper. Because app requests
 * go through the proxy, tests post to the app's own URL constants and still reach the local
 * server. Stopping that server makes the app's requests fail.
 */
package com.sh.shoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.sh.shoe.util.Constants;
import com.sh.shoe.util.EncryptUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Test helper: the stand-in shop server behind the JVM's proxy setting, and a bounded wait. */
public final class Shop {

	private Shop() {
	}

	/** Starts the stand-in on a free port and points the proxy setting at it. */
	public static ShopServer start() {
		return ShopServer.startAsProxy();
	}

	/**
	 * Registers a user on the stand-in over HTTP and stores the login as LoginActivity does
	 * ("islogin" prefs: islogin, userid, email). Returns the user id.
	 */
	public static int login(String email, String password) throws Exception {
		// The password goes through EncryptUtil.getEncryptStr before posting, and the email is
		// URL-encoded so characters such as @ survive in the form.
		String form = "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + EncryptUtil.getEncryptStr(password);
		// REGIST answers with JSON holding user_id; a missing field or an answer that is not JSON
		// throws here.
		int userId = JsonParser.parseReader(post(Constants.url.REGIST, form)).getAsJsonObject().get("user_id").getAsInt();
		RuntimeEnvironment.getApplication().getSharedPreferences("islogin", Context.MODE_PRIVATE).edit()
				.putBoolean("islogin", true).putInt("userid", userId).putString("email", email).commit();
		return userId;
	}

	/** Posts a form to the stand-in over HTTP, as the app does; returns the answer. */
	public static Reader post(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// The caller closes the Reader; an error status such as 404 makes getInputStream throw
		// IOException.
		return new InputStreamReader(connection.getInputStream(), "UTF-8");
	}

	/** Starts the activity from the Intent its caller built, after checking the Intent names it. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// A screen that started a different activity fails here instead of building the wrong one.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(Callable<Boolean> condition) {
		// The condition is checked before each idle, so a condition that already holds returns at
		// once; the deadline is checked only after a false result.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				// The short sleep lets background threads, such as executors and the server, make
				// progress between idles.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Exceptions from the condition or the sleep become an AssertionError; the
			// AssertionError from fail is an Error, so it passes this catch unchanged.
			throw new AssertionError(e);
		}
	}
}
