/*
 * Tests the flash-sale list and its product page, plus the three-tab ad list of the sunshine mall,
 * against the test backend. The flash-sale tests build temaiProductCategoryActivity through
 * flashSale(), wait for its first page of 20 rows and the countdown text, then drive scrolling,
 * adding to the cart and the product page; the @After hook destroys that controller so its
 * per-second clock does not run on. Paging is triggered by moving the list to its end and firing
 * the idle scroll state by hand. Backend.down is set to make requests fail and must be cleared
 * before the next request that should succeed.
 */
package cn.welbedor.android.app;

import static cn.welbedor.android.app.ShopTest.cartCount;
import static cn.welbedor.android.app.ShopTest.next;
import static cn.welbedor.android.app.ShopTest.open;
import static cn.welbedor.android.app.ShopTest.row;
import static cn.welbedor.android.app.ShopTest.rows;
import static cn.welbedor.android.app.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import backend.Backend;
import cn.welbedor.android.app.fragment.yangguangProductCategoryFragment;

/** The flash sale (tag 12837) with the time server's countdown, and the sunshine mall's ads. */
public class FlashSaleTest extends AppTestBase {
	/**
	 * Held so close() can destroy the activity; it stays null in the sunshine mall tests, which
	 * close() then skips.
	 */
	private ActivityController<temaiProductCategoryActivity> sale;

	/** Closes the flash sale, which stops its one-second clock. */
	@After
	public void close() {
		if (sale != null) {
			sale.destroy();
		}
	}

	/** The flash sale as its tile opens it, once its first page shows. */
	ListView flashSale() {
		ShopTest.login();
		sale = Robolectric.buildActivity(temaiProductCategoryActivity.class).setup();
		// The list view may not exist until setup finishes inflating, so the null check guards the
		// row count; 20 rows is one full first page.
		waitFor(() -> sale.get().findViewById(R.id.list) != null && rows((ListView) sale.get().findViewById(R.id.list)) == 20);
		return (ListView) sale.get().findViewById(R.id.list);
	}

	@Test
	public void flashSaleCountsDownToTheEndPagesAndAddsNothingOnOpening() {
		ListView lv = flashSale();
		waitFor(() -> !text(row(lv, 0), R.id.remainTime).isEmpty());
		View r = row(lv, 0);
		assertEquals("特价赣南脐橙 ¥9.90 ¥19.90", text(r, R.id.main_child_042) + " " + text(r, R.id.main_child_022) + " " + text(r, R.id.deprecatedPrice12));
		Matcher m = Pattern.compile("(\\d+)天(\\d+)小时(\\d+)分(\\d+)秒").matcher(text(r, R.id.remainTime));
		assertTrue(m.matches());
		// Turns the "d天h小时m分s秒" text into seconds: for example 1天2小时3分4秒 gives
		// ((1×24+2)×60+3)×60+4 = 93784.
		long left = ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4));
		// The countdown must match the seeded end time within 10 seconds of the current clock in
		// seconds, which allows for the time spent loading.
		assertTrue(Math.abs(left - (Seed.FLASH_SALE_END - System.currentTimeMillis() / 1000)) < 10);
		// Row 1 is a sale whose end time has passed.
		assertEquals("活动已结束", text(row(lv, 1), R.id.remainTime));
		// Opening the sale and showing its rows must not put anything into the cart.
		assertEquals(0, cartCount());
		lv.setSelection(20); // the user scrolls to the end, and the list settles there
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(lv, "mOnScrollListener")).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 22 rows means the second page added 2 products after the first 20.
		waitFor(() -> rows(lv) == 22);
		row(lv, 0).findViewById(R.id.ImageView_052).performClick();
		// The add icon on row 0 adds one piece, which the cart badge on the sale screen must also
		// show.
		waitFor(() -> cartCount() == 1);
		assertEquals("1", ((TextView) sale.get().findViewById(R.id.gouwucheNumber)).getText().toString());
	}

	@Test
	public void flashSaleProductShowsAddsAndBuysNow() {
		ListView lv = flashSale();
		waitFor(() -> !text(row(lv, 0), R.id.remainTime).isEmpty());
		// Position 1 is the first sale row, the product with the running countdown.
		shadowOf(lv).performItemClick(1);
		waitFor(() -> shadowOf(sale.get()).peekNextStartedActivity() != null);
		temaiProductDetailedInfor d = open(temaiProductDetailedInfor.class, next(sale.get()));
		View v = d.getWindow().getDecorView();
		// temaitextView3 is waited on as the sign that the product's details have loaded; for this
		// product it shows 20.
		waitFor(() -> text(v, R.id.temaitextView3).equals("20"));
		assertEquals("特价赣南脐橙 ¥9.90 ¥19.90", text(v, R.id.temaiDettiledTitleinfo) + " " + text(v, R.id.current_price2_012) + " " + text(v, R.id.old_price_012));
		((TextView) d.findViewById(R.id.temaied_number1_freshgood31)).setText("2");
		d.findViewById(R.id.temaiaddcar3_freshgood3).performClick();
		waitFor(() -> text(v, R.id.temaigouwucheNumber2).equals("2"));
		d.findViewById(R.id.temailikegoumai).performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals(Hs_scgouwuche.class.getName(), next(d).getComponent().getClassName());
		// The cart holds 4 after the 2 already added and then buy-now, which also opens the cart
		// screen.
		assertEquals(4, cartCount());
	}

	@Test
	public void aFailedAddLeavesTheSaleProductsAddButtonWorking() {
		ListView lv = flashSale();
		waitFor(() -> !text(row(lv, 0), R.id.remainTime).isEmpty());
		shadowOf(lv).performItemClick(1);
		waitFor(() -> shadowOf(sale.get()).peekNextStartedActivity() != null);
		temaiProductDetailedInfor d = open(temaiProductDetailedInfor.class, next(sale.get()));
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.temaitextView3).equals("20"));
		Backend.down = true;
		d.findViewById(R.id.temaiaddcar3_freshgood3).performClick();
		// bAddProductCart is a private flag of the product page; the test waits until it is false
		// again, after the failed reply.
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(d, "bAddProductCart")); // the failed reply is in
		Backend.down = false;
		// With the backend back up, the same button must still send a request, giving one piece in
		// the cart.
		d.findViewById(R.id.temaiaddcar3_freshgood3).performClick();
		waitFor(() -> cartCount() == 1);
	}

	@Test
	public void anEndedSaleCannotBeBought() {
		ListView lv = flashSale();
		waitFor(() -> text(row(lv, 1), R.id.remainTime).equals("活动已结束"));
		// Position 2 is the second sale row, whose sale has ended (its detail waits on 50 instead
		// of 20).
		shadowOf(lv).performItemClick(2);
		waitFor(() -> shadowOf(sale.get()).peekNextStartedActivity() != null);
		temaiProductDetailedInfor d = open(temaiProductDetailedInfor.class, next(sale.get()));
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.temaitextView3).equals("50"));
		// Both the add and the buy-now buttons must be disabled.
		assertFalse(d.findViewById(R.id.temaiaddcar3_freshgood3).isEnabled() || d.findViewById(R.id.temailikegoumai).isEnabled());
	}

	/** Tab i of the sunshine mall (0 district, 1 city, 2 the whole country). */
	static yangguangProductCategoryFragment tab(yangguang_ProductCategoryActivity a, int i) {
		// Finds a page of the ViewPager by the tag that FragmentPagerAdapter gives its fragments,
		// "android:switcher:<pager id>:<position>"; it is null until that page has been created.
		return (yangguangProductCategoryFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i);
	}

	@Test
	public void sunshineMallShowsTheAdsOfTheDistrictCityAndCountryAndTheirPages() {
		ShopTest.login();
		yangguang_ProductCategoryActivity a = Robolectric.buildActivity(yangguang_ProductCategoryActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.rg_nav_content);
		// The mall is ready once its three tab buttons exist and the district tab holds its first
		// page of 10 ads.
		waitFor(() -> tabs.getChildCount() == 3 && tab(a, 0) != null && rows(tab(a, 0).mRTPullListView) == 10);
		for (int i = 0; i < 3; i++) {
			// The tab labels are the district, city and country names of the chosen community, in
			// that order.
			assertEquals(new String[] {"福田区", "深圳市", "全国"}[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		ListView lv = tab(a, 0).mRTPullListView;
		waitFor(() -> lv.getChildCount() > lv.getHeaderViewsCount()); // the first ad shows below the list's header
		View shown = lv.getChildAt(lv.getHeaderViewsCount());
		// The start and end dates of the ad are shown in two views, and the second one begins with
		// a dash.
		assertEquals("2015年03月01日\u2014 2030年12月31日", text(shown, R.id.yangguangtime) + " " + text(shown, R.id.yangguangtime3));
		lv.setSelection(10); // the user scrolls to the end, and the list settles there
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Calls the fragment's own scroll handler with the idle state to make it load the
		// district's next page, which brings 11 ads.
		tab(a, 0).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(lv) == 11);
		tabs.getChildAt(1).performClick();
		// Each tab loads its own list when it is first shown; the city and the country each have
		// one ad.
		waitFor(() -> tab(a, 1) != null && rows(tab(a, 1).mRTPullListView) == 1);
		tabs.getChildAt(2).performClick();
		waitFor(() -> tab(a, 2) != null && rows(tab(a, 2).mRTPullListView) == 1);
		// Position 1 is the first ad, since position 0 is the list's header.
		shadowOf(tab(a, 2).mRTPullListView).performItemClick(1);
		Ygxiangqing d = open(Ygxiangqing.class, next(a));
		WebView wv = (WebView) d.findViewById(R.id.wvyangguangzhijia);
		waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		// The country's ad has HTML content, which the detail page loads as data into its WebView.
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("阳光商城正式开业"));
		shadowOf(tab(a, 1).mRTPullListView).performItemClick(1);
		d = open(Ygxiangqing.class, next(a));
		// The city's ad has a URL instead, which the detail page loads directly.
		assertEquals(Seed.MALL_AD_URL, shadowOf((WebView) d.findViewById(R.id.wvyangguangzhijia)).getLastLoadedUrl());
	}

	@Test
	public void aPageStillLoadingWhenTheTabIsSwitchedLandsInItsOwnTab() {
		ShopTest.login();
		yangguang_ProductCategoryActivity a = Robolectric.buildActivity(yangguang_ProductCategoryActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.rg_nav_content);
		waitFor(() -> tabs.getChildCount() == 3 && tab(a, 0) != null && rows(tab(a, 0).mRTPullListView) == 10);
		ListView lv = tab(a, 0).mRTPullListView;
		lv.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tab(a, 0).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Switching tabs before the district's second page arrives must still add that page to the
		// district list (11 rows) and not to the city list (1 row).
		tabs.getChildAt(1).performClick(); // before the district's second page is in
		waitFor(() -> tab(a, 1) != null && rows(tab(a, 1).mRTPullListView) == 1 && rows(lv) == 11);
	}

	@Test
	public void sunshineMallWithTheServerDownClosesItsLoadingDialog() {
		ShopTest.login();
		Backend.down = true;
		Robolectric.buildActivity(yangguang_ProductCategoryActivity.class).setup();
		// With the backend down, the last dialog shown during setup is the loading dialog, which
		// must be dismissed once the request fails.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void aTapOnTheSunshineMallsHeaderOpensNothing() {
		ShopTest.login();
		yangguang_ProductCategoryActivity a = Robolectric.buildActivity(yangguang_ProductCategoryActivity.class).setup().get();
		waitFor(() -> tab(a, 0) != null && rows(tab(a, 0).mRTPullListView) == 10);
		// Position 0 is the list header, and tapping it must start no screen.
		shadowOf(tab(a, 0).mRTPullListView).performItemClick(0);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
