/*
 * Checks the shopping screens under Robolectric against a local shop server: the home banners and
 * featured grid, the brand and kind lists of the Type tab, a kind's goods list, and a shoe's
 * detail page. Lists fill asynchronously, so row waits for an adapter with enough items and then
 * builds the row straight from it. price waits for the converted text before checking strikes and
 * specials. The currency is picked on MainActivity's spinner and stored under spcountry, and later
 * screens convert USD prices with the server's rates. Stopping the server or failing its rates
 * makes each screen hide its loading view and show a Network error toast.
 */
package com.sh.shoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sh.shoe.activity.CartActivity;
import com.sh.shoe.activity.GoodDetailActivity;
import com.sh.shoe.activity.GoodsActivity;
import com.sh.shoe.activity.KindActivity;
import com.sh.shoe.activity.MainActivity;
import com.sh.shoe.util.MySql;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * Base of the page addresses the screens pass to each other in Intent extras; the query after
	 * it picks the product or category.
	 */
	private static final String HOST = "http://app.shopfront.example/";
	private ShopServer server;

	@Before
	public void setUp() {
		server = Shop.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static View row(View list, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) list.findViewById(id);
		Shop.idleUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > position);
		// A null convertView makes getView build a fresh row, so the row reflects current adapter
		// data even when it is not laid out on screen.
		return view.getAdapter().getView(position, null, (ViewGroup) view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits until the row's price text reads price, then checks its special and the strike over the whole price. */
	private static View price(View list, int listId, int position, int priceId, int specialId, String price, String special) {
		// Each poll builds a new row, because a row built earlier would not change when the
		// currency switches.
		Shop.idleUntil(() -> price.equals(text(row(list, listId, position), priceId)));
		View row = row(list, listId, position);
		CharSequence shown = ((TextView) row.findViewById(priceId)).getText();
		// A plain String carries no spans, so text that is not Spanned counts as having no strike.
		StrikethroughSpan[] spans = shown instanceof Spanned ? ((Spanned) shown).getSpans(0, shown.length(), StrikethroughSpan.class) : new StrikethroughSpan[0];
		// Without a special, the special view must be INVISIBLE, keeping its space, rather than
		// GONE.
		if (special == null) {
			assertEquals(0, spans.length);
			assertEquals(View.INVISIBLE, row.findViewById(specialId).getVisibility());
		} else {
			assertEquals(special, text(row, specialId));
			assertEquals(shown.length(), ((Spanned) shown).getSpanEnd(spans[0]));
		}
		return row;
	}

	private static Intent click(Activity caller, View parent, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) parent.findViewById(id);
		View row = row(parent, id, position);
		// Calls the item listener as a tap would, passing the built row, its position and an id of
		// 0.
		view.performItemClick(row, position, 0);
		return shadowOf(caller).getNextStartedActivity();
	}

	private static void pick(MainActivity main, int currency) {
		((Spinner) main.findViewById(R.id.spinner)).setSelection(currency);
		// Idling 100 ms lets the spinner's posted selection reach its listener before the prices
		// are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("country", Context.MODE_PRIVATE).getString("spcountry", null);
	}

	/** The loading view of MainActivity's fragment at index (0 Home, 1 Type once shown). */
	private static View loading(MainActivity main, int index) {
		return main.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.loadView);
	}

	@Test
	public void bannersAdvanceAndOpenTheirProduct() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		Shop.idleUntil(() -> pager.getAdapter() != null);
		assertEquals(500000, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// Every 2000 ms of idle time moves the pager one page, and the indicator follows it.
		// Checking each step separately shows the pager does not jump.
		for (int page = 1; page <= 2; page++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			assertEquals(page, pager.getCurrentItem());
			// The indicator's current field has no getter here, so it is read by reflection.
			assertEquals(page, (int) ReflectionHelpers.getField(main.findViewById(R.id.pagerIndicator1), "current"));
		}
		Fragment home = main.getSupportFragmentManager().getFragments().get(0);
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
		// finds the banner at page 2, which is the one now shown.
		Fragment banner = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		banner.getView().findViewById(R.id.imageView1).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The banner passes its product page under cpinfo, which the detail screen loads to show
		// the shoe's name.
		assertEquals(HOST + "pinfo/?pid=312", detail.getStringExtra("cpinfo"));
		GoodDetailActivity shown = Robolectric.buildActivity(GoodDetailActivity.class, detail).setup().get();
		Shop.idleUntil(() -> "Kestrel Scree".equals(text(shown.getWindow().getDecorView(), R.id.tv_det_shoeName)));
		// Cycling the lifecycle must leave exactly one running timer: after resume, each 2000 ms
		// still adds one page, not two.
		controller.pause().stop().restart().start().resume();
		int back = pager.getCurrentItem();
		for (int step = 1; step <= 2; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			assertEquals(back + step, pager.getCurrentItem());
		}
		// Home's view made again: the banners arrive a second time, and the pager still moves one page a step
		Object first = pager.getAdapter();
		main.getSupportFragmentManager().beginTransaction().detach(home).attach(home).commitNow();
		// Compares by identity, waiting for the new adapter that the reloaded banners bring.
		Shop.idleUntil(() -> pager.getAdapter() != first);
		int again = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(again + 1, pager.getCurrentItem());
	}

	@Test
	public void featuredShoesConvertAndTheCurrencyPickOutlivesARestart() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View home = main.findViewById(R.id.gv_hot).getRootView();
		// Row 0 has a special, so its USD price is struck and the special is shown. Row 2 has no
		// special.
		assertEquals("Brookstep Glide 3", text(row(home, R.id.gv_hot, 0), R.id.tv_goods));
		price(home, R.id.gv_hot, 0, R.id.tv_price, R.id.tv_special, "$129.99", "$99.99");
		price(home, R.id.gv_hot, 2, R.id.tv_price, R.id.tv_special, "$159.99", null);
		AdapterView<?> hot = (AdapterView<?>) home.findViewById(R.id.gv_hot);
		// Passes row 2's view, whose special is hidden, as convertView for row 0. The adapter must
		// make the special visible again instead of keeping the recycled state.
		View recycled = hot.getAdapter().getView(0, hot.getAdapter().getView(2, null, hot), hot);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_special).getVisibility());

		// Spinner position 1 is stored as EUR, and every featured price is converted.
		pick(main, 1);
		assertEquals("EUR", stored());
		// The number part is cut to six characters, so 119.59 keeps two decimals while 91.990
		// keeps three.
		price(home, R.id.gv_hot, 0, R.id.tv_price, R.id.tv_special, "€119.59", "€91.990");

		// A second MainActivity reads the stored EUR and selects it, so its prices convert without
		// a new pick.
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		View home2 = again.findViewById(R.id.gv_hot).getRootView();
		price(home2, R.id.gv_hot, 0, R.id.tv_price, R.id.tv_special, "€119.59", "€91.990");
		assertEquals("EUR", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
		assertEquals("EUR", stored());
	}

	@Test
	public void ratesAreReadByIndexAndPricesCutToSixCharacters() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View home = main.findViewById(R.id.gv_hot).getRootView();
		// Rows are spinner positions 2 to 4, whose index also picks the rate. Columns are row 0's
		// price and special, then row 3's. Each number is cut to six characters, giving for
		// example 81.586 and 135.98.
		String[][] expected = { { "￡102.69", "￡78.992", "￡47.392", "￡39.492" },
				{ "C$176.78", "C$135.98", "C$81.586", "C$67.986" }, { "A$197.58", "A$151.98", "A$91.184", "A$75.984" } };
		for (int i = 0; i < 3; i++) {
			pick(main, i + 2);
			price(home, R.id.gv_hot, 0, R.id.tv_price, R.id.tv_special, expected[i][0], expected[i][1]);
			price(home, R.id.gv_hot, 3, R.id.tv_price, R.id.tv_special, expected[i][2], expected[i][3]);
		}
	}

	@Test
	public void failedRequestsHideTheLoadingViewAndSaySo() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.rb_type).performClick();
		View type = main.findViewById(R.id.gv_sort).getRootView();
		row(type, R.id.gv_sort, 3);
		// The kinds grid loaded before the server stopped, so only the brand click's request
		// fails, and the grid keeps its four default kinds.
		server.stop();
		click(main, type, R.id.lv_brand, 3);
		Shop.idleUntil(() -> loading(main, 1).getVisibility() == View.GONE);
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
		assertEquals(4, ((AdapterView<?>) type.findViewById(R.id.gv_sort)).getAdapter().getCount());

		ShadowToast.reset();
		// A new MainActivity with the server down must fail Home's load and then the Type tab's
		// load. Each failure shows its own toast, which is why the toasts are reset in between.
		MainActivity offline = Robolectric.setupActivity(MainActivity.class);
		Shop.idleUntil(() -> loading(offline, 0).getVisibility() == View.GONE);
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		offline.findViewById(R.id.rb_type).performClick();
		Shop.idleUntil(() -> loading(offline, 1).getVisibility() == View.GONE);
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brandOpensItsKindsAndAKindItsGoods() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// lv_home lists brands. Row 1 passes its kinds page as cinfo, and the brand's name becomes
		// the kind screen's title.
		Intent kinds = click(main, main.findViewById(R.id.lv_home).getRootView(), R.id.lv_home, 1);
		assertEquals(KindActivity.class.getName(), kinds.getComponent().getClassName());
		assertEquals(HOST + "clist/?cid=2", kinds.getStringExtra("cinfo"));
		KindActivity kind = Robolectric.buildActivity(KindActivity.class, kinds).setup().get();
		assertEquals("Vantaro", kind.getSupportActionBar().getTitle());
		View list = kind.getWindow().getDecorView();
		String[] names = { "Basketball", "Casual Sneakers", "Slip-ons" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(row(list, R.id.lv_kind, i), R.id.tv_item_sort));
		}
		assertEquals(3, ((AdapterView<?>) kind.findViewById(R.id.lv_kind)).getAdapter().getCount());
		// A kind passes its goods page as mlist and its name as cname. The goods screen shows
		// cname as its title, as Running shows below.
		Intent goods = click(kind, list, R.id.lv_kind, 2);
		assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(HOST + "plist/?cid=23", goods.getStringExtra("mlist"));
		assertEquals("Slip-ons", goods.getStringExtra("cname"));
	}

	@Test
	public void typeTabShowsDefaultKindsThenAPickedBrandsKinds() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.rb_type).performClick();
		View type = main.findViewById(R.id.gv_sort).getRootView();
		AdapterView<?> grid = (AdapterView<?>) type.findViewById(R.id.gv_sort);
		// Before any brand is picked, the grid shows four default kinds.
		String[] defaults = { "Running", "Basketball", "Trail", "Boots" };
		for (int i = 0; i < 4; i++) {
			assertEquals(defaults[i], text(row(type, R.id.gv_sort, i), R.id.tv_sort));
		}
		// Clicking brand 3 colours it light blue while the others stay white, and the grid then
		// reloads with that brand's three kinds.
		click(main, type, R.id.lv_brand, 3);
		assertEquals(Color.WHITE, ((ColorDrawable) row(type, R.id.lv_brand, 0).getBackground()).getColor());
		assertEquals(Color.argb(255, 141, 228, 248), ((ColorDrawable) row(type, R.id.lv_brand, 3).getBackground()).getColor());
		Shop.idleUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals("Loafers", text(row(type, R.id.gv_sort, 1), R.id.tv_sort));
		Intent goods = click(main, type, R.id.gv_sort, 1);
		assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(HOST + "plist/?cid=42", goods.getStringExtra("mlist"));
		assertEquals("Loafers", goods.getStringExtra("cname"));
	}

	@Test
	public void goodsListConvertsPricesCountsDownSpecialsAndOpensDetail() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The pick at position 4 is stored, so the goods screen opened later shows A$ prices
		// without picking again.
		pick(main, 4);
		main.findViewById(R.id.rb_type).performClick();
		Intent intent = click(main, main.findViewById(R.id.gv_sort).getRootView(), R.id.gv_sort, 0);
		ActivityController<GoodsActivity> controller = Robolectric.buildActivity(GoodsActivity.class, intent).setup();
		GoodsActivity goods = controller.get();
		assertEquals("Running", goods.getSupportActionBar().getTitle());
		View list = goods.getWindow().getDecorView();
		price(list, R.id.gv_goods, 0, R.id.tv_price, R.id.tv_special, "A$197.58", "A$151.98");
		// After 1000 ms the countdown has ticked and reads days:hours:minutes:seconds. Since every
		// part is two zero-padded digits, a later time compares lower as a string.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View special = ((ViewGroup) list.findViewById(R.id.gv_goods)).getChildAt(0); // the row on screen
		String shown = text(special, R.id.tv_time);
		assertTrue(shown.matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(text(special, R.id.tv_time).compareTo(shown) < 0);
		// A row without a special has no countdown: its tv_time is GONE, while its tv_special is
		// INVISIBLE.
		View plain = price(list, R.id.gv_goods, 1, R.id.tv_price, R.id.tv_special, "A$167.18", null);
		assertEquals(View.GONE, plain.findViewById(R.id.tv_time).getVisibility());
		Intent detail = click(goods, list, R.id.gv_goods, 2);
		assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(HOST + "pinfo/?pid=113", detail.getStringExtra("cpinfo"));
		// the countdown stops with the screen
		String left = text(special, R.id.tv_time);
		// Destroying the screen must stop the timer, so further idling leaves the row's text
		// unchanged.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(left, text(special, R.id.tv_time));
	}

	@Test
	public void detailShowsTheShoeAndBuyAddsTheChosenSizeToTheCart() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Position 3 gives C$ prices, and the detail page applies the stored pick too.
		pick(main, 3);
		Intent intent = click(main, main.findViewById(R.id.gv_hot).getRootView(), R.id.gv_hot, 0);
		GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
		View page = detail.getWindow().getDecorView();
		Shop.idleUntil(() -> "C$176.78".equals(text(page, R.id.tv_det_price)));
		assertEquals("C$135.98", text(page, R.id.tv_det_special));
		CharSequence shown = ((TextView) page.findViewById(R.id.tv_det_price)).getText();
		assertEquals(shown.length(), ((Spanned) shown).getSpanEnd(((Spanned) shown).getSpans(0, shown.length(), StrikethroughSpan.class)[0]));
		assertEquals("Brookstep Glide 3", text(page, R.id.tv_det_shoeName));
		assertEquals(4, ((ViewGroup) page.findViewById(R.id.ll_detail)).getChildCount());
		page.findViewById(R.id.btn_det_buy).performClick();
		// Without a login, Buy only shows a toast.
		assertEquals("You have not logged in!", ShadowToast.getTextOfLatestToast());

		int user = Shop.login("buyer@example.com", "secret1");
		// Opened after Shop.login, so this detail screen sees the logged-in state.
		GoodDetailActivity buyer = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
		buyer.findViewById(R.id.btn_det_buy).performClick();
		// The size chooser is a PopupWindow, and its sizes arrive asynchronously as children of
		// flow_popu.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup flow = (ViewGroup) popup.findViewById(R.id.flow_popu);
		Shop.idleUntil(() -> flow.getChildCount() > 0);
		String[] sizes = { "38", "39", "40", "41", "42" };
		assertEquals(sizes.length, flow.getChildCount());
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(sizes[i], ((TextView) flow.getChildAt(i)).getText().toString());
		}
		// Buying without a size is refused. Child 2 is size 40, which the cart row below records.
		popup.findViewById(R.id.btn_popu_buy).performClick();
		assertEquals("Please select shoe size!", ShadowToast.getTextOfLatestToast());
		flow.getChildAt(2).performClick();
		popup.findViewById(R.id.btn_popu_buy).performClick();
		assertEquals(CartActivity.class.getName(), shadowOf(buyer).getNextStartedActivity().getComponent().getClassName());
		try (Cursor c = new MySql(buyer).getReadableDatabase().rawQuery(
				"SELECT userId, productId, size, povId, price, pinfo FROM tbCart", null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			// The cart row holds the user id, product id, size, a povId, the USD special price to
			// four decimals (99.9900 for $99.99) rather than the C$ price shown, and the product
			// page.
			String[] row = { String.valueOf(user), "111", "40", "53", "99.9900", HOST + "pinfo/?pid=111" };
			for (int i = 0; i < row.length; i++) {
				assertEquals(row[i], c.getString(i));
			}
		}

		server.failRates(); // no rates: the shoe shows in USD, with a message
		// With rates failing, the page still loads the shoe and shows USD prices with a $ sign
		// despite the stored C$ pick.
		GoodDetailActivity unconverted = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
		View usd = unconverted.getWindow().getDecorView();
		Shop.idleUntil(() -> usd.findViewById(R.id.loadView).getVisibility() == View.GONE);
		assertEquals("$129.99 $99.99 Brookstep Glide 3", text(usd, R.id.tv_det_price) + " "
				+ text(usd, R.id.tv_det_special) + " " + text(usd, R.id.tv_det_shoeName));
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
		server.stop(); // no network: the detail says so
		ShadowToast.reset();
		GoodDetailActivity offline = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
		Shop.idleUntil(() -> offline.findViewById(R.id.loadView).getVisibility() == View.GONE);
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void countdownFormatsDaysHoursMinutesSeconds() {
		// formatDuring takes milliseconds and drops remainders. 999 is under one second; 3723000
		// is 1 h 2 min 3 s; 12 days plus 86399000 ms gives 12:23:59:59.
		assertEquals("00:00:00:00", GoodsActivity.formatDuring(999));
		assertEquals("00:01:02:03", GoodsActivity.formatDuring(3723000));
		assertEquals("01:00:00:00", GoodsActivity.formatDuring(86400000));
		assertEquals("12:23:59:59", GoodsActivity.formatDuring(12L * 86400000 + 86399000));
	}
}
