/*
 * Tests the shopping cart screen against the test backend: each test logs the demo user in, builds
 * an order through the backend's cart and line-item endpoints, opens Hs_scgouwuche, drives its
 * rows and buttons, and then checks both the screen and the order the backend now holds. The
 * static helpers share the session kept in IC_MyInfoMessage.mMyInfoMessage, so login must run
 * before any api call. Quantities on screen are whole numbers, while the backend reports them with
 * two decimals, such as "3.00".
 */
package cn.welbedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_LoginMessage;
import cn.welbedor.android.app.view.CreateDialogFactory;

/** Cart, quantities, delete and checkout (Hs_scgouwuche, IC_GouwucheNull). */
public class CartTest extends AppTestBase {
	/**
	 * Base of every backend path used by api; the paths below are appended to it.
	 */
	static final String API = "http://app.shop.example/app/";

	/** Logs the demo user in through the app's login message and keeps the session as IC_LoginActivity does. */
	static void login() {
		// httpType and mUrl make deliver send the login request; the session fields that api reads
		// later come from the reply.
		IC_LoginMessage m = new IC_LoginMessage();
		m.httpType = 1;
		m.mUrl = API + "user/login.json";
		m.username = Seed.USER;
		m.password = Seed.PASSWORD;
		deliver(m);
		IC_MyInfoMessage.mMyInfoMessage.isLogin = true;
		IC_MyInfoMessage.mMyInfoMessage.loginName = Seed.USER;
		// Stores the uid from the login reply under the user name, so uid must already be filled
		// in by the deliver call above.
		J_SharePrefrenceManager.setLoginUid(Seed.USER, IC_MyInfoMessage.mMyInfoMessage.uid);
	}

	/** A call to the backend with the logged-in session (for seeding carts and reading what it holds). */
	static Object api(String method, String path, String body) {
		// Any failure (connection, HTTP error stream, empty body, bad JSON) becomes an
		// AssertionError, so the calling test fails at this call instead of handling a checked
		// exception.
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
			c.setRequestMethod(method);
			MyInfoMessage me = IC_MyInfoMessage.mMyInfoMessage;
			// The session cookie and CSRF token come from the login reply, so calling this before
			// login sends empty or null credentials.
			c.setRequestProperty("Cookie", me.sessionname + "=" + me.sessionid);
			c.setRequestProperty("X-CSRF-Token", me.token);
			if (body != null) {
				// A body is written only when given; GET calls pass null and send no Content-Type.
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				try (OutputStream o = c.getOutputStream()) {
					o.write(body.getBytes("UTF-8"));
				}
			}
			try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
				// The "\\A" delimiter matches only the start of input, so next() returns the whole
				// response; nextValue yields a JSONObject or JSONArray, which callers cast to what
				// they expect.
				return new JSONTokener(s.useDelimiter("\\A").next()).nextValue();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in and fills a cart: product 1 x2 (¥12.00), product 3 x1 (¥9.90). Returns the order id. */
	static String cart() {
		login();
		// optString gives "" if the reply has no order_id, and the lines below would then be
		// posted to an empty order id.
		String id = ((JSONObject) api("POST", "cart.json", "{}")).optString("order_id");
		// With the prices in the doc comment the cart totals 2 × 12.00 + 1 × 9.90 = 33.90 across 3
		// pieces, the values the tests below start from.
		line(id, "1", "2.0");
		line(id, "3", "1.0");
		return id;
	}

	/** Adds a line of product to order id. */
	static void line(String id, String product, String quantity) {
		// The values are pasted into the JSON unescaped, so they must not contain quotes or
		// backslashes.
		api("POST", "line-item.json", "{\"order_id\":\"" + id + "\",\"type\":\"product\",\"commerce_product\":\"" + product + "\",\"quantity\":\"" + quantity + "\"}");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Hs_scgouwuche openCart() {
		Hs_scgouwuche a = Robolectric.buildActivity(Hs_scgouwuche.class).setup().get();
		ListView l = (ListView) a.findViewById(R.id.gouwuche_list);
		// Either condition ends the wait: rows appear for a filled cart, while an empty cart
		// finishes the screen before any row shows.
		waitFor(() -> l.getChildCount() > 0 || a.isFinishing());
		return a;
	}

	@Test
	public void cartShowsTheOpenOrdersProducts() {
		cart();
		Hs_scgouwuche a = openCart();
		ListView l = (ListView) a.findViewById(R.id.gouwuche_list);
		assertEquals(2, l.getChildCount());
		assertEquals("红富士苹果 500g", ((TextView) l.getChildAt(0).findViewById(R.id.good_title)).getText().toString());
		assertEquals("2", ((TextView) l.getChildAt(0).findViewById(R.id.product_number)).getText().toString());
		assertEquals("12.00", ((TextView) l.getChildAt(0).findViewById(R.id.product_fprice)).getText().toString());
		// 33.90 is the sum of both lines, and the 3 in the checkout button is the piece count 2 +
		// 1.
		assertEquals("33.90", text(a, R.id.textView2));
		assertEquals("结算(3)", text(a, R.id.JiesuanBtn2));
	}

	static View row(Activity a, int i) {
		return ((ListView) a.findViewById(R.id.gouwuche_list)).getChildAt(i);
	}

	static JSONObject order(String id) {
		return (JSONObject) api("GET", "order/" + id + ".json", null);
	}

	static String item(String id, int i) {
		JSONObject o = order(id);
		// Reads the line-item id at position i, then finds that id's entity in the entities map
		// and returns its quantity as the backend formats it, such as "2.00".
		return o.optJSONObject("commerce_line_items_entities").optJSONObject(o.optJSONArray("commerce_line_items").optString(i)).optString("quantity");
	}

	@Test
	public void plusAndTypedQuantityUpdateTheLineItemWithinStock() {
		String id = cart();
		Hs_scgouwuche a = openCart();
		row(a, 0).findViewById(R.id.btn_Add).performClick();
		// The first wait checks the backend and the second checks the screen; the total is then 3
		// × 12.00 + 9.90 = 45.90 with 4 pieces.
		waitFor(() -> item(id, 0).equals("3.00"));
		waitFor(() -> text(a, R.id.JiesuanBtn2).equals("结算(4)"));
		assertEquals("45.90", text(a, R.id.textView2));
		row(a, 0).findViewById(R.id.product_number).performClick();
		// Types into the number dialog that the click opened; 11 is more than stock allows, so the
		// toast appears and the row keeps 3.
		CreateDialogFactory.mTextView.setText("11");
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		waitFor(() -> "该商品库存不足！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", ((TextView) row(a, 0).findViewById(R.id.product_number)).getText().toString());
		row(a, 0).findViewById(R.id.product_number).performClick();
		CreateDialogFactory.mTextView.setText("10");
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		// 10 is accepted, so the button shows 10 + 1 = 11 pieces.
		waitFor(() -> item(id, 0).equals("10.00"));
		waitFor(() -> text(a, R.id.JiesuanBtn2).equals("结算(11)"));
	}

	@Test
	public void minusStopsAtOneAndSelectionChangesTheTotal() {
		String id = cart();
		Hs_scgouwuche a = openCart();
		// Row 1 holds one piece, so minus is refused with a toast and no request.
		row(a, 1).findViewById(R.id.btn_Reduce).performClick();
		assertEquals("商品数量最小为1，不能再减", ShadowToast.getTextOfLatestToast());
		row(a, 0).findViewById(R.id.btn_Reduce).performClick();
		waitFor(() -> item(id, 0).equals("1.00"));
		// Unticking row 1 leaves only row 0 at 1 × 12.00, hence 12.00 and a count of 1.
		row(a, 1).findViewById(R.id.cb_buycar).performClick();
		assertEquals("12.00", text(a, R.id.textView2));
		assertEquals("结算(1)", text(a, R.id.JiesuanBtn2));
		// imageView1 toggles select-all: the first click clears both rows (0 pieces), the second
		// ticks both again (1 + 1 = 2).
		a.findViewById(R.id.imageView1).performClick();
		waitFor(() -> text(a, R.id.JiesuanBtn2).equals("结算(0)"));
		a.findViewById(R.id.imageView1).performClick();
		waitFor(() -> text(a, R.id.JiesuanBtn2).equals("结算(2)"));
	}

	@Test
	public void longPressDeletesTheItem() {
		String id = cart();
		Hs_scgouwuche a = openCart();
		ListView l = (ListView) a.findViewById(R.id.gouwuche_list);
		// Calls the list's long-click listener directly with row 0, then confirms the delete
		// dialog.
		l.getOnItemLongClickListener().onItemLongClick(l, row(a, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		waitFor(() -> order(id).optJSONArray("commerce_line_items").length() == 1);
		waitFor(() -> l.getChildCount() == 1);
		// After row 0 is deleted, the remaining row is the product 3 line, which now sits at
		// position 0.
		assertEquals("特价赣南脐橙", ((TextView) row(a, 0).findViewById(R.id.good_title)).getText().toString());
	}

	@Test
	public void checkoutDropsUnselectedItemsAndOpensConfirmOrder() {
		String id = cart();
		Hs_scgouwuche a = openCart();
		row(a, 1).findViewById(R.id.cb_buycar).performClick();
		// Only row 0 is ticked, so checkout must remove the unticked line from the order before
		// starting the confirm screen.
		a.findViewById(R.id.JiesuanBtn2).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(confirm_order6.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("order_id"));
		assertEquals("1", i.getStringExtra("profile_id"));
		JSONObject o = order(id);
		assertEquals("checkout_checkout", o.optString("status"));
		// Status checkout_checkout and a single line item show that the order advanced and row 1
		// was dropped on the backend.
		assertEquals(1, o.optJSONArray("commerce_line_items").length());
	}

	@Test
	public void changingACartInCheckoutPutsItBackToCart() {
		String id = cart();
		// Puts the order into checkout directly on the backend, so the screen opens a cart that is
		// already in checkout.
		api("PUT", "order/" + id + ".json", "{\"status\":\"checkout_checkout\"}");
		Hs_scgouwuche a = openCart();
		row(a, 0).findViewById(R.id.btn_Add).performClick();
		waitFor(() -> item(id, 0).equals("3.00"));
		// Changing a quantity must move the order back to status cart.
		assertEquals("cart", order(id).optString("status"));
	}

	@Test
	public void checkoutWithNothingSelectedAsksToChoose() {
		cart();
		Hs_scgouwuche a = openCart();
		// Clears every selection before checkout, so the dialog text must be the string resource
		// checked below.
		a.findViewById(R.id.imageView1).performClick();
		a.findViewById(R.id.JiesuanBtn2).performClick();
		assertEquals(a.getString(R.string.orderIdsfscgsxSel), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void emptyCartOpensTheEmptyScreen() {
		// Only logs in without creating lines, so the cart is empty and openCart returns once the
		// screen finishes.
		login();
		Hs_scgouwuche a = openCart();
		assertTrue(a.isFinishing());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(IC_GouwucheNull.class.getName(), i.getComponent().getClassName());
		IC_GouwucheNull n = Robolectric.buildActivity(IC_GouwucheNull.class, i).setup().get();
		// The button on the empty-cart screen must close that screen.
		n.findViewById(R.id.button_gouwu).performClick();
		assertTrue(n.isFinishing());
	}
}
