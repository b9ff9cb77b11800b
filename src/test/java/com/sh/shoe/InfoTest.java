/*
 * Robolectric tests for the Mine tab's info rows, the news list and the update check, each run
 * against a fresh ShopServer from Shop.start(). Pages are opened by clicking a row, taking the
 * Intent the caller started and building that activity. The test then waits on the main looper
 * until the loading view is gone. The update tests route ApkTask's background work onto one
 * executor thread so a test can block until the download ends. The result is then read from the
 * posted notification, the dialog and the file under apk().
 */
package com.sh.shoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.shoe.activity.ContactUsActivity;
import com.sh.shoe.activity.RefundActivity;
import com.sh.shoe.activity.AboutUsActivity;
import com.sh.shoe.activity.ShippingActivity;
import com.sh.shoe.activity.MainActivity;
import com.sh.shoe.activity.NewsDetailActivity;
import com.sh.shoe.activity.TabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
	/**
	 * Toast text the app shows when the installed version is not older than the server's; it is
	 * compared with equals, so it must match exactly.
	 */
	private static final String LATEST = "The current is the latest version!";
	private ShopServer server;
	private ExecutorService tasks;

	/**
	 * Where a downloaded update lands, under the app's files directory; tests check both that its
	 * folder exists and whether the file was kept.
	 */
	private static File apk() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "apkDownload/shoe.apk");
	}

	@Before
	public void setUp() {
		server = Shop.start();
		// ApkTask's background work runs here, so a test can wait for it to end.
		tasks = Executors.newSingleThreadExecutor();
		// Every AsyncTask executed after this goes to the single thread, so tasks run one at a
		// time in the order they were queued.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void tearDown() {
		// Each test stops its server so the next one starts fresh; shutdownNow interrupts a
		// download that is still running.
		server.stop();
		tasks.shutdownNow();
	}

	/**
	 * Launches MainActivity through create, start and resume, then clicks the Mine tab, whose
	 * fragment holds the info and update rows.
	 */
	private static MainActivity mine() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.rb_mine).performClick();
		return main;
	}

	private static Activity open(Activity caller, int row, Class<? extends Activity> type) {
		caller.findViewById(row).performClick();
		// Shop.open fails unless the Intent the row started names type, so a row wired to the
		// wrong page fails here.
		return Shop.open(type, shadowOf(caller).getNextStartedActivity());
	}

	private static void assertPage(Activity caller, int row, Class<? extends Activity> type, String title, int[] ids,
			String... texts) {
		final Activity page = open(caller, row, type);
		// The page fetches its texts from the server; loadView turning GONE marks the end of that
		// load.
		Shop.idleUntil(() -> page.findViewById(R.id.loadView).getVisibility() == View.GONE);
		assertEquals(title, ((AppCompatActivity) page).getSupportActionBar().getTitle());
		// ids and texts pair up by index: extra texts are ignored, while fewer texts than ids
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], ((TextView) page.findViewById(ids[i])).getText().toString());
		}
	}

	@Test
	public void infoRowsOpenTheirPagesOfTexts() {
		MainActivity main = mine();
		assertPage(main, R.id.rl_contactUs, ContactUsActivity.class, "Contact Us",
				new int[] {R.id.tv_top, R.id.tv_email, R.id.tv_whatsApp, R.id.tv_kik, R.id.tv_weChat, R.id.tv_ins,
						R.id.tv_faceBook, R.id.tv_youToBe},
				"We answer within one working day.", "Email: service@shopfront.example", "WhatsApp: +1 555 0103",
				"Kik: shopfront_service", "WeChat: shopfront-service", "Instagram: @shopfront.example",
				"Facebook: shopfront.example", "YouTube: Shopfront Shoes");
		assertPage(main, R.id.rl_refund, RefundActivity.class, "Refund",
				new int[] {R.id.tv1, R.id.tv2, R.id.tv_address, R.id.tv3, R.id.tv_tel, R.id.tv_post},
				"Returns are accepted within 30 days of delivery.", "Shoes must be unworn and in their original box.",
				"Returns address: 1 Example Plaza, Springfield",
				"Refunds are paid to the original payment method within 7 working days of receipt.",
				"Tel: +1 555 0102", "Post code: 10115");
		// About Us and Shipping use the same six TextView ids.
		int[] six = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
		assertPage(main, R.id.rl_aboutUs, AboutUsActivity.class, "About Us", six,
				"Shopfront Shoes sells running, court, trail and everyday shoes.",
				"We started as a small family shop in 2009.", "Every pair is checked before it ships.",
				"We ship to the countries listed in your profile settings.",
				"Prices are in US dollars and converted at the day's rates.", "Thank you for shopping with us.");
		assertPage(main, R.id.rl_shipping, ShippingActivity.class, "Shipping Information", six,
				"Orders ship within 2 working days.",
				"The first pair costs the country's start fee; each further pair adds the country's extra fee.",
				"North America: 5 to 8 working days.", "Europe: 7 to 12 working days.",
				"Rest of the world: 10 to 20 working days.",
				"A tracking number is mailed once your parcel leaves the warehouse.");
	}

	@Test
	public void newsListsThePostsAndOpensTheTappedOne() {
		TabActivity news = (TabActivity) open(Robolectric.setupActivity(MainActivity.class), R.id.rb_news,
				TabActivity.class);
		final ListView list = (ListView) news.findViewById(R.id.lv_newList);
		// The adapter fills asynchronously; three is the number of posts the server holds unless
		// clearNews was called.
		Shop.idleUntil(() -> list.getAdapter().getCount() == 3);
		// Robolectric lays out no list rows on its own; populateItems creates them so getChildAt
		// can return the second row.
		shadowOf(list).populateItems();
		final View row = list.getChildAt(1);
		assertEquals("Caring for leather boots", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
		assertEquals("Shop team", ((TextView) row.findViewById(R.id.tv_item_author)).getText().toString());
		assertEquals("2024-04-18", ((TextView) row.findViewById(R.id.tv_item_date)).getText().toString());
		// The row's image loads after the texts, so its drawable is awaited separately.
		Shop.idleUntil(() -> ((ImageView) row.findViewById(R.id.img_item_new)).getDrawable() != null);

		// Tapping position 1 must open the detail page with the second post's page loaded in the
		// WebView.
		list.performItemClick(row, 1, 0);
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		WebView page = (WebView) detail.findViewById(R.id.wv_news);
		assertEquals("http://app.shopfront.example/news/2.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void emptyNewsListSaysSo() {
		// With no posts on the server, the list must stay empty and a toast must say so.
		server.clearNews();
		TabActivity news = (TabActivity) open(Robolectric.setupActivity(MainActivity.class), R.id.rb_news,
				TabActivity.class);
		Shop.idleUntil(() -> "There is no news!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) news.findViewById(R.id.lv_newList)).getAdapter().getCount());
	}

	/** Taps the update row and waits for a new dialog; "Update now" runs the download to its end. */
	private AlertDialog askUpdate(MainActivity main, boolean updateNow) throws Exception {
		// Captured first so that a dialog left from an earlier askUpdate in the same test does not
		// end the wait at once.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.rl_update).performClick();
		Shop.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (updateNow) {
			updateNow(dialog);
		}
		return dialog;
	}

	/** Clicks "Update now" (the dialog hands the click on through the main looper) and lets ApkTask end. */
	private void updateNow(AlertDialog dialog) throws Exception {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The first idle runs the positive button's click, which starts ApkTask and queues its
		// background work on tasks.
		shadowOf(Looper.getMainLooper()).idle();
		// An empty job submitted to the single-thread executor can only run after the queued
		// download, so get() returns once the download has ended.
		tasks.submit(() -> { }).get();
		// The second idle runs what ApkTask posted back to the main thread, before the test checks
		// the notification and the file.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The update progress is posted as notification id 1.
		return shadowOf(manager).getNotification(1);
	}

	private static String progress(Notification notification) {
		// Inflates the notification's RemoteViews to read what it would show; the check requires
		// the text to state the bar's progress exactly, for example 100 gives Progress:100%.
		View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
		assertEquals(((TextView) view.findViewById(R.id.tv_progress)).getText().toString(),
				"Progress:" + ((ProgressBar) view.findViewById(R.id.pb_pragress)).getProgress() + "%");
		return ((TextView) view.findViewById(R.id.tv_progress)).getText().toString();
	}

	@Test
	public void updateDownloadsTheNewerVersionAndDropsAForeignFile() throws Exception {
		// The server offers 2.0 against the installed 1.0, so a dialog appears and "Update now"
		// runs the download to its end.
		AlertDialog dialog = askUpdate(mine(), true);
		assertEquals("The current version:1.0,check to the latest version:2.0\nNew product pages and faster checkout.",
				shadowOf(dialog).getMessage().toString());
		assertEquals("Update now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		Notification notification = notification();
		// The download reached 100%, yet no archive info is registered for the file's path in this
		// test, so the file is not kept; only its folder remains.
		assertEquals("Progress:100%", progress(notification));
		assertTrue(apk().getParentFile().isDirectory());
		assertFalse(apk().exists());
		// With no file to install, tapping the notification reopens MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void updateSaysLatestWhenTheAppIsNotOlder() throws Exception {
		// Raising the installed versionName to the server's 2.0 makes the check find no newer
		// version.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.sh.shoe").versionName = "2.0";
		mine().findViewById(R.id.rl_update).performClick();
		Shop.idleUntil(() -> LATEST.equals(ShadowToast.getTextOfLatestToast()));
		// No dialog may appear in this case; the toast alone answers.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateKeepsOnlyAnArchiveOfThisAppSignedAlike() throws Exception {
		// The installed app and the archive info registered for apk() carry different signatures,
		// so the first download is removed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.sh.shoe").signatures = new Signature[] {new Signature("0a0b")};
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.sh.shoe";
		archive.signatures = new Signature[] {new Signature("0c0d")};
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setPackageArchiveInfo(apk().getAbsolutePath(), archive);
		MainActivity main = mine();
		askUpdate(main, true);
		assertFalse(apk().exists());

		// The same PackageInfo object stays registered, so giving it the app's signature makes the
		// second download match and be kept.
		archive.signatures = new Signature[] {new Signature("0a0b")};
		// This is the second askUpdate on the same activity; it waits for a dialog other than the
		// first one.
		askUpdate(main, true);
		assertTrue(apk().exists());
		// Once the file is kept, the notification's intent opens it as a package archive for
		// installing.
		Intent install = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk().getAbsolutePath(), install.getData().getPath());
		// The kept file must be readable by other users but not writable by them.
		Set<PosixFilePermission> modes = Files.getPosixFilePermissions(apk().toPath());
		assertTrue(modes.contains(PosixFilePermission.OTHERS_READ) && !modes.contains(PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void networkErrorsLeaveNoFileAndSaySo() throws Exception {
		MainActivity main = mine();
		// The dialog is fetched while the server is up, and the server stops only before "Update
		// now", so the download itself is what fails.
		AlertDialog dialog = askUpdate(main, false);
		server.stop();
		updateNow(dialog);
		// The failed download leaves the notification at 0% and no file.
		assertEquals("Progress:0%", progress(notification()));
		assertFalse(apk().exists());

		main.findViewById(R.id.rl_update).performClick();
		// A check that fails without a dialog changes nothing to wait on, so the test idles for a
		// fixed second before asserting.
		final long end = System.currentTimeMillis() + 1000;
		Shop.idleUntil(() -> System.currentTimeMillis() > end);
		// This is still the earlier dialog: the failed check opened no new one and showed a toast
		// instead.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
	}
}
