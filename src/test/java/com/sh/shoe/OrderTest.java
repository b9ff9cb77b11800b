/*
 * Robolectric tests of the shopping flow against a fresh ShopServer: the cart kept in the local
 * tbCart table, checkout in OrderInfoActivity, the payment choice, the card gateway, order history
 * and the payment-method pages. Each test registers and logs in a user and writes cart rows
 * straight into the database as the product page would. It then drives the app by clicking views
 * and opening each started activity from its Intent. The currency field picks the currency chosen
 * on Home before Mine is used, and checkout() leaves the opened CartActivity in cart for later
 * checks. Server-side results are read back through reflection on the server's order map, and
 * failure paths stop the server so that requests fail.
 */
package com.sh.shoe;

import static com.sh.shoe.Shop.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.*;
import android.widget.*;

import com.sh.shoe.activity.*;
import com.sh.shoe.pojo.userinfo.CreditCart;
import com.sh.shoe.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.*;
import java.util.*;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private static final String HOST = "http://app.shopfront.example/";
	private ShopServer server;
	private Context app = RuntimeEnvironment.getApplication();
	private SQLiteDatabase db;
	/**
	 * Id of the logged-in user; the history test reassigns it after logging in a second user.
	 */
	private int uid;
	private CartActivity cart;
	/**
	 * Currency picked on Home by mine(); a test may change it before checkout to price the order
	 * in another currency.
	 */
	private String currency = "USD";

	@Before
	public void setUp() throws Exception {
		server = Shop.start();
		// Writes go through the app's MySql helper, so the cart screens see the rows inserted
		// here.
		db = new MySql(app).getWritableDatabase();
		uid = Shop.login("ann@example.com", "secret1");
	}

	@After
	public void tearDown() {
		server.stop();
		db.close();
	}

	/** A tbCart row as GoodDetailActivity.insertCart writes it. */
	private void row(int user, String pid, String name, String povId, String size, String price) {
		ContentValues v = new ContentValues();
		// Keys and values alternate in kv and are read two at a time below; cid is always 5 and
		// every row starts at count 1.
		String[] kv = {"productId", pid, "productName", name, "productImg", HOST + "images/product/" + pid + ".png",
				"cid", "5", "povId", povId, "size", size, "price", price, "pinfo", HOST + "pinfo/?pid=" + pid};
		for (int i = 0; i < kv.length; i += 2) v.put(kv[i], kv[i + 1]);
		v.put("userId", user);
		v.put("count", 1);
		db.insert("tbCart", null, v);
	}

	private void glide() {
		row(uid, "111", "Brookstep Glide 3", "53", "40", "99.9900");
	}

	private void tempo() {
		row(uid, "112", "Brookstep Tempo", "54", "41", "109.9900");
	}

	private String counts() {
		// Counts of the user's rows joined by ';' in insert order, for example 1;2; the result is
		// null when the user has no rows, which the tests read as an emptied cart.
		return DatabaseUtils.stringForQuery(db, "SELECT group_concat(count, ';') FROM"
				+ " (SELECT count FROM tbCart WHERE userId=? ORDER BY id)", new String[]{"" + uid});
	}

	/** A profile already on the stand-in; country is its id (1 United States, 2 Canada). */
	private void profile(int country) throws Exception {
		Shop.post(Constants.url.EDITUSERINFO, "user_id=" + uid + "&firstName=Ann&lastName=Lee&telephone=5550100"
				+ "&address=Main1&city=Springfield&province=IL&zipPostalcode=10115&country=" + country).close();
	}

	/** The order as the stand-in stored it (its answers show no payment or currency). */
	private Object stored(Object oid, String field) throws Exception {
		// Reflection reads the server's private orders map, which is keyed by Integer, so an order
		// id passed as a String or a number is converted first.
		Field f = ShopServer.class.getDeclaredField("orders");
		f.setAccessible(true);
		Object order = ((Map<?, ?>) f.get(server)).get(Integer.valueOf("" + oid));
		Field g = order.getClass().getDeclaredField(field);
		g.setAccessible(true);
		return g.get(order);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Intent started(Activity a) {
		Intent[] i = new Intent[1];
		// The array lets the lambda store the Intent it found; the wait ends at the first started
		// activity.
		idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Picks the currency in Home's spinner, taps a row of Mine. */
	private Intent mine(int row) {
		// A fresh MainActivity is built on each call, so every screen reached through it starts
		// from Home.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((Spinner) main.findViewById(R.id.spinner)).setSelection(
				Arrays.asList(app.getResources().getStringArray(R.array.country)).indexOf(currency));
		// The spinner selects currency's index in R.array.country; waiting until that choice is
		// saved to prefs ensures later screens see it.
		idleUntil(() -> currency.equals(app.getSharedPreferences("country", 0).getString("spcountry", "")));
		click(main, R.id.rb_mine);
		click(main, row);
		return started(main);
	}

	private static View find(Object root, int id) {
		return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
	}

	private static void click(Object root, int id) {
		find(root, id).performClick();
	}

	private static String text(Object root, int... ids) {
		String s = "";
		// Texts of the views are joined by single spaces; an empty view still adds its space,
		// which is why some expected strings hold two spaces.
		for (int i = 0; i < ids.length; i++) s += (i > 0 ? " " : "") + ((TextView) find(root, ids[i])).getText();
		return s;
	}

	private static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
	}

	private static View item(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		// Robolectric creates list rows only when asked, so this must run before getChildAt.
		shadowOf(lv).populateItems();
		return lv.getChildAt(position);
	}

	private OrderInfoActivity checkout() {
		// Stored in the field so that cartState and the Up test can reach the cart.
		cart = Shop.open(CartActivity.class, mine(R.id.rl_cart));
		click(cart, R.id.btn_checkout);
		OrderInfoActivity oi = Shop.open(OrderInfoActivity.class, started(cart));
		// OrderInfoActivity loads the profile and rates first; loadView goes GONE when that ends,
		// including when it fails.
		idleUntil(() -> oi.findViewById(R.id.loadView).getVisibility() == View.GONE);
		return oi;
	}

	private static Intent sure(OrderInfoActivity oi, int payment) {
		// The checkout button opens a popup listing payment methods; the chosen radio id is
		// clicked before buying.
		click(oi, R.id.btn_checkout);
		View popup = popup().getContentView();
		click(popup, payment);
		click(popup, R.id.btn_popu_buy);
		return started(oi);
	}

	/** Count and price of a cart row, the total, and the user's tbCart counts. */
	private String cartState(View row) {
		// For example "1 ￡78.99 ￡165.89 1;1" gives the row count, the row price, the cart total,
		// then counts().
		return text(row, R.id.tv_cartsum, R.id.tv_price) + " " + text(cart, R.id.tv_total) + " " + counts();
	}

	@Test
	public void cartShowsOwnRowsAndKeepsCountsAndTotal() {
		// Sets the GBP currency in prefs directly, since mine() is not used in this test.
		app.getSharedPreferences("country", 0).edit().putString("spcountry", "GBP").commit();
		row(uid, "112", "Brookstep Tempo", "54", "41", "110"); // a price shorter than six characters
		// A row of another user, which the cart must leave out.
		row(uid + 1, "113", "Brookstep Cloudrun", "51", "38", "119.0000");
		GoodDetailActivity detail = Shop.open(GoodDetailActivity.class, new Intent(app, GoodDetailActivity.class)
				.putExtra("cpinfo", HOST + "pinfo/?pid=111"));
		click(detail, R.id.btn_det_buy);
		View popup = popup().getContentView();
		ViewGroup sizes = (ViewGroup) popup.findViewById(R.id.flow_popu);
		// Sizes arrive from the server; once five size buttons exist, the third is picked.
		idleUntil(() -> sizes.getChildCount() == 5);
		sizes.getChildAt(2).performClick();
		click(popup, R.id.btn_popu_buy);
		// Buying opens the cart with the new row inserted after the row written above, so in id
		// order it sits at position 1.
		cart = Shop.open(CartActivity.class, started(detail));
		idleUntil(() -> !text(cart, R.id.tv_total).isEmpty());
		ListView lv = (ListView) cart.findViewById(R.id.lv_cart);
		assertEquals(2, lv.getAdapter().getCount());
		View glide = item(cart, R.id.lv_cart, 1);
		assertEquals("Brookstep Glide 3 40", text(glide, R.id.tv_cartshoename, R.id.tv_cartshoesize));
		click(glide, R.id.img_sub);
		// unit prices cut to six characters (78.992, 86.9), every figure rounded to two places
		assertEquals("1 ￡78.99 ￡165.89 1;1", cartState(glide));
		// Adding one doubles the row: 2 × 78.992 = 157.984, shown as 157.98; adding 86.9 gives
		// 244.884, shown as 244.88; the database counts follow as 1;2.
		click(glide, R.id.img_add);
		assertEquals("2 ￡157.98 ￡244.88 1;2", cartState(glide));
		// Deleting the first row removes it from the list and from tbCart, so position 0 now holds
		// the bought row and the total is its price alone.
		click(item(cart, R.id.lv_cart, 0), R.id.img_del);
		glide = item(cart, R.id.lv_cart, 0);
		assertEquals("2 ￡157.98 ￡157.98 2", cartState(glide));
		click(glide, R.id.img_sub);
		assertEquals("1 ￡78.99 ￡78.99 1", cartState(glide));

		// Tapping the row opens its product page with the pinfo stored in the row; checkout then
		// opens OrderInfoActivity.
		lv.performItemClick(glide, 0, 0);
		assertEquals(HOST + "pinfo/?pid=111", Shop.open(GoodDetailActivity.class, started(cart)).getIntent()
				.getStringExtra("cpinfo"));
		click(cart, R.id.btn_checkout);
		Shop.open(OrderInfoActivity.class, started(cart));
	}

	@Test
	public void orderInfoAsksForProfileThenOrdersWithShipping() throws Exception {
		currency = "EUR";
		glide();
		tempo();
		row(uid, "221", "Vantaro Canvas Low", "55", "42", "49.9900");
		OrderInfoActivity oi = checkout();
		// Each line is priced in EUR: 109.99 × 0.92 = 101.1908, shown as €101.19.
		assertEquals("Brookstep Tempo 41 x1 €101.19", text(item(oi, R.id.lv_orderInfo, 1), R.id.tv_shoename,
				R.id.tv_shoesize, R.id.tv_num, R.id.tv_price));
		// The subtotal is 259.97 × 0.92 = 239.17; shipping stays empty without a profile, hence
		// the two spaces, and the total equals the subtotal.
		assertEquals("€239.17  €239.17", text(oi, R.id.tv_subtotal, R.id.tv_shipping, R.id.tv_total));
		click(oi, R.id.btn_checkout);
		// Ordering without a profile is refused with this toast.
		assertEquals("Please complete personal information!", ShadowToast.getTextOfLatestToast());

		click(oi, R.id.rl_userInfo);
		Intent toEdit = started(oi);
		UserInfoEditActivity edit = Shop.open(UserInfoEditActivity.class, toEdit);
		Spinner spinner = (Spinner) edit.findViewById(R.id.spinner_country);
		// The country list arrives from the server; eight entries mark it as loaded.
		idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 8);
		// Position 1 picks a country whose start fee 14 and extra fee 6 give the shipping checked
		// below.
		spinner.setSelection(1);
		fill(edit, new int[]{R.id.et_firstName, R.id.et_lastName, R.id.et_province, R.id.et_city, R.id.et_streetAddress,
				R.id.et_postCode, R.id.et_telephone}, "Ann", "Lee", "ON", "Toronto", "Queen1", "M5V", "5550100");
		click(edit, R.id.btn_submit);
		idleUntil(edit::isFinishing);
		// The edit screen's result is delivered to OrderInfoActivity by hand; after that, the
		// total is 239.17 + 23.92 = 263.09.
		shadowOf(oi).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// shipping (14 + 2 * 6) * 0.92
		assertEquals("Ann €23.92 €263.09 €263.09", text(oi, R.id.tv_firstName, R.id.tv_shipping, R.id.tv_total,
				R.id.tv_finalTotal));

		// Placing the order by Western Union leads to PaymentInfoActivity with the new order id.
		Intent toPay = sure(oi, R.id.rb_westernUnion);
		assertEquals(PaymentInfoActivity.class.getName(), toPay.getComponent().getClassName());
		String oid = toPay.getStringExtra("orderid");
		// Ordering empties the user's cart rows.
		assertNull(counts());
		assertEquals("western union EUR 23.92", stored(oid, "payment") + " " + stored(oid, "currency") + " "
				+ stored(oid, "shippingFee"));
		// The stored lines' toString has its key= prefixes stripped, leaving only the values of
		// each line.
		assertEquals("[{Brookstep Glide 3, Size, 40, 100, 1}, {Brookstep Tempo, Size, 41, 110, 1}, {Vantaro Canvas Low,"
				+ " Size, 42, 50, 1}]", stored(oid, "lines").toString().replaceAll("[a-z_]+=", ""));
	}

	@Test
	public void paymentInfoShowsOrderAndUpLeavesTheOrderChain() throws Exception {
		// The profile uses country 1, whose shipping is 10 plus 5 per further pair.
		profile(1);
		glide();
		tempo();
		OrderInfoActivity oi = checkout();
		assertEquals("Ann 5550100 Springfield  IL  Main1", text(oi, R.id.tv_firstName, R.id.tv_telephone, R.id.tv_address));
		// Two pairs in USD give shipping 15.0 and a total of 99.99 + 109.99 + 15 = 224.98.
		assertEquals("$15.0 $224.98", text(oi, R.id.tv_shipping, R.id.tv_finalTotal)); // 10 + 1 * 5
		Intent toPay = sure(oi, R.id.rb_moneygram);
		String oid = toPay.getStringExtra("orderid");
		assertEquals("moneygram", stored(oid, "payment"));
		PaymentInfoActivity pay = Shop.open(PaymentInfoActivity.class, toPay);
		// Bank details load from the server; tv1 filling in marks the end of that load.
		idleUntil(() -> !text(pay, R.id.tv1).isEmpty());
		assertEquals(oid + " $224.98 EXSBUS00", text(pay, R.id.tv_orderId, R.id.tv_total, R.id.tv6));
		assertTrue(text(pay, R.id.tv2).matches("Account name: .*\nAccount number: .*"));

		// Up from the payment page finishes it together with OrderInfoActivity and the cart that
		// led to it.
		shadowOf(pay).clickMenuItem(android.R.id.home);
		assertTrue(pay.isFinishing() && oi.isFinishing() && cart.isFinishing());

		server.stop(); // no bank info: the loading view goes, with a message
		// The same Intent opens a second page while the server is down.
		PaymentInfoActivity offline = Shop.open(PaymentInfoActivity.class, toPay);
		idleUntil(() -> offline.findViewById(R.id.loadView).getVisibility() == View.GONE);
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderInfoReportsFailedRequests() throws Exception {
		profile(1);
		glide();
		OrderInfoActivity oi = checkout();
		// The payment popup opens while the server is up, and the server stops just before buying,
		// so only the order request fails.
		click(oi, R.id.btn_checkout);
		View popup = popup().getContentView();
		server.stop();
		click(popup, R.id.btn_popu_buy);
		idleUntil(() -> "Network error!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", counts()); // the cart stays
		// Reset so that the next toast check cannot pass on the earlier message.
		ShadowToast.reset();
		checkout(); // no rates: the loading view goes, with a message
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());

		// The new server replaces the field, so tearDown stops this one.
		server = Shop.start();
		ShadowToast.reset();
		app.getSharedPreferences("islogin", 0).edit().putInt("userid", 999).commit(); // customer_info answers 404
		checkout();
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardPaymentStaysUnpaidUntilTheGatewayApproves() throws Exception {
		// The profile uses country 2: one pair in EUR pays 14 × 0.92 = 12.88 shipping.
		profile(2);
		glide();
		currency = "EUR";
		OrderInfoActivity oi = checkout();
		assertEquals("€104.87", text(oi, R.id.tv_finalTotal)); // 91.99 + 14 * 0.92, not 104.86999999999999
		Intent toCard = sure(oi, R.id.rb_creditCard);
		// The card screen receives the order as a CreditCart extra and the product list as text.
		CreditCart order = (CreditCart) toCard.getSerializableExtra("creditcart");
		assertEquals("Ann Lee 1*Brookstep Glide 3, credit card 104.87", order.getOrderBName() + " "
				+ toCard.getStringExtra("product") + " " + stored(order.getOrderNumber(), "payment") + " "
				+ stored(order.getOrderNumber(), "ototal"));
		assertNull(counts());
		CreditCardActivity card = Shop.open(CreditCardActivity.class, toCard);
		assertEquals("EUR 104.87", text(card, R.id.tv_amount)); // the Amount sent to the gateway
		// Number, month and year without a CVV must be refused before anything is sent.
		fill(card, new int[]{R.id.et_cardNumber, R.id.et_cardMonth, R.id.et_cardYear}, "4111111111111111", "12", "2030");
		click(card, R.id.btn_pay);
		assertEquals("Incomplete information!", ShadowToast.getTextOfLatestToast());
		fill(card, new int[]{R.id.et_cardCvv}, "123");
		click(card, R.id.btn_pay);
		// The server declines until approvePayments(true), so the order stays Unpaid.
		idleUntil(() -> "Payment failed: unpaid".equals(text(card, R.id.tv_result)));
		assertEquals("Unpaid", stored(order.getOrderNumber(), "ostatus"));

		// From here the gateway approves: the card and order screens finish, and history shows the
		// order as Paid.
		server.approvePayments(true);
		click(card, R.id.btn_pay);
		idleUntil(card::isFinishing);
		assertEquals("Payment successful!", ShadowToast.getTextOfLatestToast());
		assertTrue(oi.isFinishing());
		OrderActivity history = Shop.open(OrderActivity.class, mine(R.id.rl_allOrder));
		idleUntil(() -> ((ListView) history.findViewById(R.id.lv_order)).getAdapter().getCount() == 1);
		assertEquals("Paid", text(item(history, R.id.lv_order, 0), R.id.tv_progress));
	}

	@Test
	public void historyListsOwnOrdersAndOpensTheirLines() throws Exception {
		// order_info holds one productId:cid:povId:count; entry per line, the same fields the cart
		// rows carry.
		String form = "&total=109.99&shipping_fee=10.0&currency=USD&payement=moneygram&order_info=";
		Shop.post(Constants.url.ORDER, "uid=" + uid + form + "113:5:51:1;").close();
		// Logging in a second user replaces uid and the stored login, so history must show only
		// this user's two orders.
		uid = Shop.login("bob@example.com", "secret2");
		Shop.post(Constants.url.ORDER, "uid=" + uid + form + "111:5:53:1;").close();
		Shop.post(Constants.url.ORDER, "uid=" + uid + form + "112:5:54:2;").close();
		OrderActivity history = Shop.open(OrderActivity.class, mine(R.id.rl_allOrder));
		ListView lv = (ListView) history.findViewById(R.id.lv_order);
		idleUntil(() -> lv.getAdapter().getCount() == 2);
		View first = item(history, R.id.lv_order, 0);
		// The first user's order was placed first, so this user's orders are 10002 and 10003.
		assertEquals("OrderId:10002 Unpaid Total:109.99 Shipping:10.0",
				text(first, R.id.tv_orderId, R.id.tv_progress, R.id.tv_price, R.id.tv_shipping));
		assertTrue(text(first, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d .*"));

		// Tapping the second order opens its lines, titled with its id and showing the quantity of
		// 2.
		lv.performItemClick(item(history, R.id.lv_order, 1), 1, 0);
		OrderClickActivity lines = Shop.open(OrderClickActivity.class, started(history));
		assertEquals("OrderId:10003", lines.getSupportActionBar().getTitle().toString());
		assertEquals("Brookstep Tempo Size 41 $110 x2", text(item(lines, R.id.lv_userOrder, 0), R.id.tv_shoeName,
				R.id.tv_poNmae, R.id.tv_pvName, R.id.tv_price, R.id.tv_quanlity));
	}

	@Test
	public void paymentMethodsOpenTheirTexts() {
		PaymentActivity methods = Shop.open(PaymentActivity.class, mine(R.id.rl_payInfo));
		idleUntil(() -> methods.findViewById(R.id.loadView).getVisibility() == View.GONE);
		// Western Union and MoneyGram both open WesternUnionActivity, each with its own receiver
		// details; Alipay and credit card both open AlipayActivity.
		click(methods, R.id.btn_wu);
		assertEquals("Anna Keller Springfield Illinois United States 10115", text(Shop.open(WesternUnionActivity.class,
				started(methods)), R.id.tv_firstName, R.id.tv_lastName, R.id.tv_city, R.id.tv_state, R.id.tv_country, R.id.tv_post));
		click(methods, R.id.btn_mg);
		assertEquals("Ben Riverton 75001", text(Shop.open(WesternUnionActivity.class, started(methods)), R.id.tv_firstName,
				R.id.tv_city, R.id.tv_post));
		click(methods, R.id.btn_ali);
		assertTrue(text(Shop.open(AlipayActivity.class, started(methods)), R.id.tv_content).matches("Alipay: .*\nWeChat: .*"));
		click(methods, R.id.btn_cc);
		assertTrue(text(Shop.open(AlipayActivity.class, started(methods)), R.id.tv_content).startsWith("Credit card:"));

		server.stop(); // no payment texts: the loading view goes, with a message, and no method opens
		PaymentActivity offline = Shop.open(PaymentActivity.class, new Intent(app, PaymentActivity.class));
		idleUntil(() -> offline.findViewById(R.id.loadView).getVisibility() == View.GONE);
		assertEquals("Network error!", ShadowToast.getTextOfLatestToast());
		// With the texts missing, tapping a method must not start any page.
		click(offline, R.id.btn_wu);
		assertNull(shadowOf(offline).getNextStartedActivity());
	}
}
