/*
 * Drives the shop's checkout screens end to end and checks what they show against the orders and
 * customer profiles the backend holds. Tests build a cart through CartTest helpers, follow each
 * screen the previous one started with open, and read backend records back with order and api. A
 * picker screen's result reaches the screen that asked for it only when it is handed over with
 * receiveResult. Orders placed straight through the API with placed feed the my-orders tabs and
 * the order detail test.
 */
package cn.welbedor.android.app;

import static cn.welbedor.android.app.CartTest.api;
import static cn.welbedor.android.app.CartTest.order;
import static cn.welbedor.android.app.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.model.ProvinceModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.MyEditText;

/** Confirm order, delivery addresses, submit and payment, my orders, order detail and cancel. */
public class OrderTest extends AppTestBase {

	/**
	 * Waits until from has started an activity, checks that it targets class c, and builds that
	 * activity from the same intent through setup, so the new screen gets the extras the old one
	 * put in. getNextStartedActivity takes the intent off the queue, so each started screen can be
	 * opened only once.
	 */
	static <T extends Activity> T open(Activity from, Class<T> c) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Counts through the list's adapter, not its child views, so rows not yet laid out still
	 * count; a list with no adapter set counts as 0.
	 */
	static int rows(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	/** A cart (with a line of each product added) checked out through Hs_scgouwuche (the orange left out unless asked), and confirm_order6 with its payment methods loaded. */
	static confirm_order6 confirm(boolean withOrange, String... added) {
		String id = CartTest.cart();
		for (String p : added) CartTest.line(id, p, "1.0");
		Hs_scgouwuche c = CartTest.openCart();
		// Unticking the checkbox of row 1 is what leaves the orange out of checkout.
		if (!withOrange) CartTest.row(c, 1).findViewById(R.id.cb_buycar).performClick();
		c.findViewById(R.id.JiesuanBtn2).performClick();
		confirm_order6 a = open(c, confirm_order6.class);
		ListView l = (ListView) a.findViewById(R.id.conformorder_listView);
		// Payment methods arrive after the screen opens, so the wait ends once the list has laid
		// out a child view; payment reads children, not adapter items.
		waitFor(() -> l.getChildCount() > 0);
		return a;
	}

	/**
	 * Child index i exists only for rows already laid out on screen.
	 */
	static String payment(confirm_order6 a, int i) {
		return ((TextView) ((ListView) a.findViewById(R.id.conformorder_listView)).getChildAt(i).findViewById(R.id.bankinTitle)).getText().toString();
	}

	/**
	 * Without the orange the total is ¥24.00, and three payment methods are offered with cash on
	 * delivery third, at child index 2.
	 */
	@Test
	public void confirmOrderShowsPricesAddressAndPaymentMethods() {
		confirm_order6 a = confirm(false);
		assertEquals("¥24.00", text(a, R.id.count_6));
		assertTrue(text(a, R.id.numbers_6).endsWith("24.00"));
		assertEquals(Seed.SHIP_TO, text(a, R.id.textView2));
		assertEquals(Seed.SHIP_PLACE, text(a, R.id.textView3));
		assertEquals(3, rows(a, R.id.conformorder_listView));
		assertEquals("货到付款", payment(a, 2));
	}

	/**
	 * With the orange kept, the same cart offers only two payment methods and the cash-on-delivery
	 * row is gone.
	 */
	@Test
	public void cashOnDeliveryOnlyWhereEveryProductAllowsIt() {
		assertEquals(2, rows(confirm(true), R.id.conformorder_listView));
	}

	/**
	 * Adding product "2" to the cart without the orange keeps the cash-on-delivery row.
	 */
	@Test
	public void cashOnDeliveryForAProductAllowedAnywhere() {
		confirm_order6 a = confirm(false, "2");
		assertEquals(3, rows(a, R.id.conformorder_listView));
		assertEquals("货到付款", payment(a, 2));
	}

	@Test
	public void cashOnDeliveryOrderGoesThrough() {
		// The third row's selector picks cash on delivery before submitting; the order is then
		// expected as pending with shipping profile "1", and give_order_6 hides its pay button.
		confirm_order6 a = confirm(false);
		((ListView) a.findViewById(R.id.conformorder_listView)).getChildAt(2).findViewById(R.id.imageButton1_sel).performClick();
		a.findViewById(R.id.give_order_68).performClick();
		give_order_6 g = open(a, give_order_6.class);
		JSONObject o = order(a.order_id);
		assertEquals("pending", o.optString("status"));
		assertEquals("货到付款", o.optString("field_payment_methods"));
		assertEquals("1", o.optString("commerce_customer_shipping"));
		assertEquals("请在收货时付款", text(g, R.id.PayStatus));
		assertEquals(View.GONE, g.findViewById(R.id.give_mony_6).getVisibility());
	}

	@Test
	public void changingToAnAddressWithoutCashOnDeliveryPaysOnline() {
		confirm_order6 a = confirm(false);
		((ListView) a.findViewById(R.id.conformorder_listView)).getChildAt(2).findViewById(R.id.imageButton1_sel).performClick();
		// A second profile is created in the backend before the picker opens, so the picker lists
		// two addresses.
		api("POST", "entity_commerce_customer_profile.json", "{\"commerce_customer_address\":{\"administrative_area\":\"广东省\",\"locality\":\"深圳市\",\"thoroughfare\":\"南山区\",\"premise\":\"科技园1号\",\"name_line\":\"李四\"},\"field_sjhm\":\"13900000000\",\"field_arrived_time\":\"送货时间不限\"}");
		a.findViewById(R.id.changebtn).performClick();
		IC_SelDeliveryaddress s = open(a, IC_SelDeliveryaddress.class);
		waitFor(() -> rows(s, R.id.listView_deliveryaddress) == 2);
		s.findViewById(R.id.btnOK).performClick();
		// The picker's result is handed back by hand; the confirm screen then shows the new
		// address and only two payment methods, and the earlier cash-on-delivery pick is expected
		// to be saved as online payment in checkout_review.
		shadowOf(a).receiveResult(s.getIntent(), Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals("广东省深圳市南山区科技园1号", text(a, R.id.textView3));
		waitFor(() -> rows(a, R.id.conformorder_listView) == 2);
		a.findViewById(R.id.give_order_68).performClick();
		open(a, give_order_6.class);
		JSONObject o = order(a.order_id);
		assertEquals("checkout_review", o.optString("status"));
		assertEquals("支付宝支付", o.optString("field_payment_methods"));
	}

	@Test
	public void onlinePaymentStaysUnpaid() {
		confirm_order6 a = confirm(false);
		a.findViewById(R.id.give_order_68).performClick();
		give_order_6 g = open(a, give_order_6.class);
		assertEquals("checkout_review", order(a.order_id).optString("status"));
		// Paying online fails here with a toast, and both the status text and the order's status
		// stay as they were.
		g.findViewById(R.id.give_mony_6).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("待付款", text(g, R.id.PayStatus));
		assertEquals("checkout_review", order(a.order_id).optString("status"));
	}

	@Test
	public void submitNeedsAnAddressPickedFromTheList() {
		String id = CartTest.cart();
		// An empty profile_id means no address is chosen yet; submitting then shows the dialog
		// with the add_address_01 text.
		Intent i = new Intent().putExtra("order_id", id).putExtra("profile_id", "");
		confirm_order6 a = Robolectric.buildActivity(confirm_order6.class, i).setup().get();
		a.findViewById(R.id.give_order_68).performClick();
		assertEquals(a.getString(R.string.add_address_01), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
		a.findViewById(R.id.changebtn).performClick();
		IC_SelDeliveryaddress s = open(a, IC_SelDeliveryaddress.class);
		waitFor(() -> rows(s, R.id.listView_deliveryaddress) == 1);
		s.findViewById(R.id.btnOK).performClick();
		shadowOf(a).receiveResult(s.getIntent(), Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals(Seed.SHIP_TO, text(a, R.id.textView2));
		// Once the seed address is picked the change button reads "更改地址", and submitting saves
		// profile "1" on the order.
		assertEquals("更改地址", text(a, R.id.changebtn));
		a.findViewById(R.id.give_order_68).performClick();
		open(a, give_order_6.class);
		assertEquals("1", order(id).optString("commerce_customer_shipping"));
	}

	static void type(Activity a, int id, String s) {
		((MyEditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void newAddressIsAddedToTheListAndPicked() {
		CartTest.login();
		IC_SelDeliveryaddress s = Robolectric.buildActivity(IC_SelDeliveryaddress.class).setup().get();
		waitFor(() -> rows(s, R.id.listView_deliveryaddress) == 1);
		s.findViewById(R.id.imgbtnAdd_address_01).performClick();
		IC_Deliveryaddress a = open(s, IC_Deliveryaddress.class);
		// Waits for a non-empty region list from PublicTools before using the province and city
		// pickers.
		waitFor(() -> !PublicTools.getAddressList(a).isEmpty());
		a.findViewById(R.id.TextView_01).performClick();
		// Picking Time_ImageView2 in the delivery time dialog and pressing okButton is expected to
		// change the TextView_01 label.
		ShadowDialog.getLatestDialog().findViewById(R.id.Time_ImageView2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> text(a, R.id.TextView_01).equals("只双休节假日(工作时间不送)"));
		a.findViewById(R.id.TextView_02).performClick();
		// Item 0 in the TextView_02 list, then item 1 in the TextView_04 list, leave 深圳市 in
		// TextView_03.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		a.findViewById(R.id.TextView_04).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("深圳市", text(a, R.id.TextView_03));
		type(a, R.id.Delivery_name, "李四");
		type(a, R.id.Delivery_number, "13900000000");
		type(a, R.id.Delivery_address, "科技园1号");
		a.findViewById(R.id.Delivery_button).performClick();
		waitFor(a::isFinishing);
		// Sorted by profile_id descending, index 0 is the profile just saved, and there are 2 with
		// the seed one.
		JSONArray p = (JSONArray) api("GET", "entity_commerce_customer_profile.json?sort=profile_id&direction=DESC", null);
		assertEquals(2, p.length());
		assertEquals("只双休节假日(工作时间不送)", p.optJSONObject(0).optJSONObject("field_arrived_time").optJSONArray("und").optJSONObject(0).optString("value"));
		// The form's result goes back to the picker by hand; clicking position 1, the new address,
		// and OK returns its profile id, full address and area.
		shadowOf(s).receiveResult(a.getIntent(), Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertEquals(2, rows(s, R.id.listView_deliveryaddress));
		ListView l = (ListView) s.findViewById(R.id.listView_deliveryaddress);
		l.performItemClick(null, 1, 0);
		s.findViewById(R.id.btnOK).performClick();
		Intent r = shadowOf(s).getResultIntent();
		assertEquals(p.optJSONObject(0).optString("profile_id"), r.getStringExtra("profile_id"));
		assertEquals("广东省深圳市南山区科技园1号", r.getStringExtra("KEY_USER_PLACE_INFO"));
		assertEquals("南山区", r.getStringExtra("area"));
	}

	@Test
	public void addressWithAMissingFieldIsRefused() {
		CartTest.login();
		IC_Deliveryaddress a = Robolectric.buildActivity(IC_Deliveryaddress.class, new Intent().putExtra("address", 1)).setup().get();
		// Checks run in order: an empty name first, then the three-digit number gets the
		// loginName_error text, then a missing province; the backend still holds only the seed
		// profile.
		a.findViewById(R.id.Delivery_button).performClick();
		assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.Delivery_name, "李四");
		type(a, R.id.Delivery_number, "139");
		a.findViewById(R.id.Delivery_button).performClick();
		assertEquals(a.getString(R.string.loginName_error), ShadowToast.getTextOfLatestToast());
		type(a, R.id.Delivery_number, "13900000000");
		a.findViewById(R.id.Delivery_button).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((JSONArray) api("GET", "entity_commerce_customer_profile.json", null)).length());
	}

	@Test
	public void provinceWithoutCitiesLeavesTheCityToChoose() {
		ProvinceModel p = new ProvinceModel();
		p.setRegion_name("台湾省");
		// Both update marks are set to "1" and a list of one province without cities is saved,
		// which the screen is then expected to offer.
		IntelligentCommunityApplication.getInstance().setCityTime("1");
		J_SharePrefrenceManager.setCityUpdateMark("1");
		PublicTools.saveAddressList(IntelligentCommunityApplication.getInstance(), Arrays.asList(p));
		IC_Deliveryaddress a = Robolectric.buildActivity(IC_Deliveryaddress.class, new Intent().putExtra("address", 1)).setup().get();
		a.findViewById(R.id.TextView_02).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Choosing that province leaves the city empty, and the city picker then opens with no
		// items.
		assertEquals("台湾省", text(a, R.id.TextView_02));
		assertEquals("", text(a, R.id.TextView_03));
		a.findViewById(R.id.TextView_03).performClick();
		assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
	}

	/** A placed order with the given status (the seed address as its shipping profile). */
	static String placed(String status) {
		String id = CartTest.cart();
		// Sets the cart's status and shipping profile straight through the API, with no screen
		// involved.
		api("PUT", "order/" + id + ".json", "{\"status\":\"" + status + "\",\"commerce_customer_shipping\":\"1\"}");
		return id;
	}

	static String cell(Activity a, int list, int row, int id) {
		ListView l = (ListView) a.findViewById(list);
		// Waits until row is laid out as a child view; row counts visible children, not adapter
		// positions.
		waitFor(() -> l.getChildCount() > row);
		return ((TextView) l.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void myOrdersTabsListOrdersByStatus() {
		// Three orders in three states: the pay and ship tabs each expect only their own status,
		// while the all tab lists all three with the last placed first and the first placed, still
		// awaiting payment, at index 2.
		String pay = placed("checkout_review"), ship = placed("checkout_complete"), gone = placed("canceled");
		Robolectric.buildActivity(IC_MyOrderWnd.class).setup(); // its tabs hold these three screens
		IC_MyorderInfor_1 t1 = Robolectric.buildActivity(IC_MyorderInfor_1.class).setup().get();
		assertEquals("订单号： " + pay, cell(t1, R.id.daifukuanlistView1, 0, R.id.myOrderNumber1));
		assertEquals(1, rows(t1, R.id.daifukuanlistView1));
		// ¥33.90 is the whole cart with the orange; the detail test shows its first line as ¥12.00
		// x2, the 24.00 confirm showed without it.
		assertEquals("订单金额： ¥33.90", cell(t1, R.id.daifukuanlistView1, 0, R.id.MyOrderPayment1));
		assertEquals("x2", cell(t1, R.id.daifukuanlistView1, 0, R.id.textView11));
		IC_MyorderInfor_2 t2 = Robolectric.buildActivity(IC_MyorderInfor_2.class).setup().get();
		assertEquals("订单号： " + ship, cell(t2, R.id.daifahuolistView, 0, R.id.myOrderNumber1));
		assertEquals(1, rows(t2, R.id.daifahuolistView));
		IC_MyorderInfor_3 t3 = Robolectric.buildActivity(IC_MyorderInfor_3.class).setup().get();
		assertEquals("订单号： " + gone, cell(t3, R.id.allorderlistView, 0, R.id.myOrderNumber1));
		assertEquals("已取消", cell(t3, R.id.allorderlistView, 0, R.id.txtView_2));
		assertEquals(3, rows(t3, R.id.allorderlistView));
		assertEquals("待付款", t3.listDatas.get(2).PayOrderStatus);
	}

	@Test
	public void noOrdersToPay() {
		// A logged-in user with no placed order sees the empty-list text on the pay tab.
		CartTest.login();
		IC_MyorderInfor_1 t = Robolectric.buildActivity(IC_MyorderInfor_1.class).setup().get();
		waitFor(() -> text(t, R.id.textView_fukuan).equals("暂无待付款订单"));
	}

	@Test
	public void orderDetailShowsTheOrderAndCancelsIt() {
		String id = placed("checkout_review");
		IC_MyorderInfor_1 t = Robolectric.buildActivity(IC_MyorderInfor_1.class).setup().get();
		// Reading cell 0 only waits for the row to be laid out so its button can be clicked.
		cell(t, R.id.daifukuanlistView1, 0, R.id.myOrderNumber1);
		((ListView) t.findViewById(R.id.daifukuanlistView1)).getChildAt(0).findViewById(R.id.JiesuanBtn).performClick();
		Order_detailedinformation d = open(t, Order_detailedinformation.class);
		ListView l = (ListView) d.findViewById(R.id.listView1);
		waitFor(() -> rows(d, R.id.listView1) == 2);
		assertEquals(Seed.SHIP_TO, text(d, R.id.txtNameinfo));
		assertEquals(Seed.SHIP_PLACE, text(d, R.id.txtPlaceInfo));
		assertEquals("订单金额：¥33.90", text(d, R.id.MyOrderPayment));
		assertEquals("订单状态：待付款", text(d, R.id.txt_paymentStatus));
		assertEquals("¥12.00  x2", ((java.util.Map<?, ?>) l.getAdapter().getItem(0)).get("price"));
		d.findViewById(R.id.canceledOrder).performClick();
		// Confirming the cancel dialog cancels the order in the backend, starts Ds_cancelorder and
		// sets a result carrying the order id.
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		Ds_cancelorder n = open(d, Ds_cancelorder.class);
		assertEquals("canceled", order(id).optString("status"));
		assertEquals(id, shadowOf(d).getResultIntent().getStringExtra("OrderID"));
		assertTrue(text(n, R.id.txtcancle_01).contains("您的订单" + id + "已取消"));
		// Handing that result to the pay tab removes the cancelled order from its list.
		shadowOf(t).receiveResult(d.getIntent(), Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertEquals(0, rows(t, R.id.daifukuanlistView1));
	}
}
