package com.sh.shoe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Test helper: the stand-in shop server behind the JVM's proxy setting, and a bounded wait. */
public final class Shop {

	private Shop() {
	}

	/** Starts the stand-in on a free port and points the proxy setting at it. */
	public static ShopServer start() {
		ShopServer server = ShopServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
