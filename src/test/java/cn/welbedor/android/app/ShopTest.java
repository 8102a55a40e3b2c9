/*
 * Tests the shop catalogue against the backend at app.shop.example: category tree, product lists
 * with tabs and paging, product search, detail, variants, comments and adding to the cart. Most
 * tests call login first, which resets the shared user info and static cart state before logging
 * the seed user in through the app's own login message. Product screens are opened from intents
 * the previous screen started, and results from child screens are handed back by hand with
 * receiveResult. Cart contents are checked twice, on the screen's badge and on the backend through
 * cartCount. Setting Backend.down for one request lets a test check that a failed add leaves the
 * add button usable.
 */
package cn.welbedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import cn.welbedor.android.app.adapter.IC_ProductMenuWndAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.fragment.ProductMenuWndFragment;
import cn.welbedor.android.app.message.IC_BuyCarMessage;
import cn.welbedor.android.app.message.IC_LoginMessage;
import cn.welbedor.android.app.message.hs_FreshgoodDetailedInfoMessage;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.model.XiaoquModel;

/** Shop catalogue: categories, product lists, search, detail, variants, comments, adding to the cart. */
public class ShopTest extends AppTestBase {
	/** Logs the demo user in through the app's login message, as IC_LoginActivity keeps it, in community 10. */
	static void login() {
		// Replacing the shared user info object keeps state from an earlier test out of this one.
		IC_MyInfoMessage.mMyInfoMessage = new MyInfoMessage();
		IC_LoginMessage m = new IC_LoginMessage();
		m.httpType = 1;
		m.mUrl = "http://app.shop.example/app/user/login.json";
		m.username = Seed.USER;
		m.password = Seed.PASSWORD;
		// deliver sends the login message; the uid, session name, session id and token read just
		// below are then taken from the shared user info.
		deliver(m);
		MyInfoMessage me = IC_MyInfoMessage.mMyInfoMessage;
		me.isLogin = true;
		me.loginName = Seed.USER;
		me.mXiaoquModel = new XiaoquModel();
		me.mXiaoquModel.nid = Seed.COMMUNITY;
		// The session is also stored in shared preferences under the user name, keyed the same way
		// for each of the four values.
		J_SharePrefrenceManager.setLoginUid(Seed.USER, me.uid);
		J_SharePrefrenceManager.setSessionName(Seed.USER, me.sessionname);
		J_SharePrefrenceManager.setSessionId(Seed.USER, me.sessionid);
		J_SharePrefrenceManager.setToken(Seed.USER, me.token);
		// The cart badge values sit in static fields, so they are cleared to start each test from
		// an empty cart.
		ds_ListFragmentActivity.Gouwuche.nTotalValue = 0;
		ds_ListFragmentActivity.Gouwuche.CartStatus = "";
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Fails at once when the screen started nothing, instead of with a NullPointerException at
		// the first use of the intent.
		assertNotNull(i);
		return i;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Data rows of a list (without its header and footer views). */
	static int rows(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		// A list with 20 products plus a header and a footer has a wrapper count of 22 and gives
		// 20; a list with no adapter yet gives 0, so waitFor can poll before loading ends.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter().getCount() : ad == null ? 0 : ad.getCount();
	}

	/** Row i of a list whose adapter has one header view. */
	static View row(ListView lv, int i) {
		// With the single header at position 0, row 0 is adapter position 1 and row 19 is position
		// 20.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	static IC_Product_CategoryActivity list(String tid) {
		return open(IC_Product_CategoryActivity.class, new Intent().putExtra("nIndex_tid", tid));
	}

	/** The cart's item count as the backend holds it, read with the app's cart message. */
	static int cartCount() {
		IC_BuyCarMessage m = new IC_BuyCarMessage();
		m.nIndex = 3;
		m.mark = 3;
		// filter_op %3C%3E is the URL-encoded "<>", so the count covers carts whose status is not
		// checkout_review.
		m.mUrl = "http://app.shop.example/app/cart.json?filter[status]=checkout_review&filter_op[status]=%3C%3E";
		return deliver(m).nGouwucheCount;
	}

	/** The detail of 红富士苹果 (display 200, product 1), opened from its list row once it has loaded. */
	static IC_ProductDetailedInfor detail() {
		IC_Product_CategoryActivity a = list(Seed.APPLES);
		ListView news = (ListView) a.findViewById(R.id.list_newproduct);
		// The first page holds 20 products; the click at position 1 is the first product, after
		// the header.
		waitFor(() -> rows(news) == 20);
		shadowOf(news).performItemClick(1);
		IC_ProductDetailedInfor d = open(IC_ProductDetailedInfor.class, next(a));
		// Waits until the product's info section is shown, which happens once the detail has been
		// loaded.
		waitFor(() -> d.findViewById(R.id.inforlt).isShown());
		return d;
	}

	/** Whether the app has loaded this seed image from the backend's files. */
	static boolean loaded(String file) {
		// Images are looked up in the application's memory cache by their full download URL.
		return IntelligentCommunityApplication.getInstance().getBitmapFromMemCache("http://app.shop.example/sites/default/files/" + file) != null;
	}

	@Test
	public void categoriesShowTheTreeAndOpenTheSubcategories() {
		login();
		Category_MainActivity.Category_list = null; // the first visit in this process
		Category_MainActivity a = open(Category_MainActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.list_lv);
		// Waits for both category rows and for the first row's image, so the texts below are read
		// from filled rows.
		waitFor(() -> lv.getChildCount() == 2 && loaded("shengxian.png"));
		assertEquals("生鲜", text(lv.getChildAt(0), R.id.category_title));
		// The trailing space is part of the text the row shows and is checked as it is.
		assertEquals("水果 ", text(lv.getChildAt(0), R.id.list_title));
		shadowOf(lv).performItemClick(1); // 限时特卖: the cart is checked first
		// peekNextStartedActivity leaves the intent queued, so next(a) below still receives it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(temaiProductCategoryActivity.class.getName(), next(a).getComponent().getClassName());
		shadowOf(lv).performItemClick(0);
		Intent i = next(a);
		assertEquals(ds_ListFragmentActivity.class.getName(), i.getComponent().getClassName());
		ds_ListFragmentActivity d = open(ds_ListFragmentActivity.class, i);
		assertEquals("生鲜", text(d.getWindow().getDecorView(), R.id.CategoryTitle));
		ListView left = (ListView) d.findViewById(R.id.fragment1).findViewById(android.R.id.list);
		ListView right = (ListView) d.findViewById(R.id.fragment2).findViewById(android.R.id.list);
		// Left list position 0 is the 水果 category; clicking it fills the right list with its
		// subcategories, where position 1 is 苹果.
		assertEquals("水果", text(left.getAdapter().getView(0, null, left), R.id.txtName));
		shadowOf(left).performItemClick(0);
		assertEquals("苹果", text(right.getAdapter().getView(1, null, right), R.id.text2));
		shadowOf(right).performItemClick(1);
		i = next(d);
		assertEquals(IC_Product_CategoryActivity.class.getName(), i.getComponent().getClassName());
		// The subcategory opens the product list with its taxonomy id, the seed's apple category.
		assertEquals(Seed.APPLES, i.getStringExtra("nIndex_tid"));
	}

	@Test
	public void productListPagesItsTabsAndOpensAProduct() {
		login();
		IC_Product_CategoryActivity a = list(Seed.APPLES);
		ListView news = (ListView) a.findViewById(R.id.list_newproduct);
		waitFor(() -> rows(news) == 20);
		View r = row(news, 0);
		// Row 0 shows name, price, old price, origin and comment count; the expected string joins
		// them with single spaces.
		assertEquals("红富士苹果 ¥12.00 ¥15.00 山东 1条评论", text(r, R.id.main_child_04) + " " + text(r, R.id.main_child_02) + " "
				+ text(r, R.id.deprecatedPrice1) + " " + text(r, R.id.main_child_01) + " " + text(r, R.id.main_child_03));
		// Position 21 is the footer: one header plus 20 rows take positions 0 to 20.
		news.getAdapter().getView(21, null, news).performClick(); // the "more" footer
		waitFor(() -> rows(news) == 22);
		// The second page brings the list to 22 rows, the whole category, so the footer is taken
		// off.
		assertEquals(0, ((HeaderViewListAdapter) news.getAdapter()).getFootersCount()); // the last page
		a.findViewById(R.id.dochome_title2).performClick();
		ListView pop = (ListView) a.findViewById(R.id.list_popularityproduct);
		waitFor(() -> rows(pop) == 1);
		a.findViewById(R.id.dochome_title3).performClick();
		ListView price = (ListView) a.findViewById(R.id.list_priceproduct);
		// The price tab shows its cheapest product first; tapping the order button reverses it so
		// ¥12.00 leads.
		waitFor(() -> rows(price) == 20);
		assertEquals("¥8.00", text(row(price, 0), R.id.main_child_02));
		a.findViewById(R.id.dochome_priceorder).performClick();
		waitFor(() -> text(row(price, 0), R.id.main_child_02).equals("¥12.00"));
		a.findViewById(R.id.dochome_title4).performClick();
		ListView recom = (ListView) a.findViewById(R.id.list_recommendproduct);
		waitFor(() -> rows(recom) == 1);
		// Position 1 is the recommended list's only product; its model carries the display id and
		// both variants.
		shadowOf(recom).performItemClick(1);
		ProductCategoryModel m = (ProductCategoryModel) next(a).getSerializableExtra("productModel");
		assertEquals("200", m.NID);
		assertEquals(2, m.propertiesModelList.size());
	}

	@Test
	public void searchShowsTheMatchesOrSaysThereAreNone() {
		login();
		IC_Product_CategoryActivity a = list(Seed.APPLES);
		ListView news = (ListView) a.findViewById(R.id.list_newproduct);
		waitFor(() -> rows(news) == 20);
		for (String key : new String[] {"富士", "榴莲"}) {
			a.findViewById(R.id.editText_search).performClick();
			Intent i = next(a);
			IC_ProuductSearchInfo s = open(IC_ProuductSearchInfo.class, i);
			// Searching with an empty box only shows a toast and starts no search.
			s.findViewById(R.id.button_searchinfo).performClick();
			assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
			((TextView) s.findViewById(R.id.editText_searchinfo)).setText(key);
			s.findViewById(R.id.button_searchinfo).performClick();
			// Robolectric does not pass results between activities built this way, so the search
			// screen's result is handed to the list screen by hand.
			shadowOf(a).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
			if (key.equals("富士")) {
				// 富士 matches one product; 榴莲 matches none, which the check after the loop covers.
				waitFor(() -> rows(news) == 1);
				assertEquals("红富士苹果", text(row(news, 0), R.id.main_child_04));
			}
		}
		waitFor(() -> a.findViewById(R.id.new_nocontentRlt).isShown());
		assertEquals("暂无此类商品", text(a.getWindow().getDecorView(), R.id.new_nodata));
	}

	@Test
	public void quickAddCreatesTheCartThenRaisesTheQuantity() {
		login();
		IC_Product_CategoryActivity a = list(Seed.APPLES);
		ListView news = (ListView) a.findViewById(R.id.list_newproduct);
		waitFor(() -> rows(news) == 20);
		TextView badge = (TextView) a.findViewById(R.id.gouwucheNumber);
		// The badge starts at 0 because login cleared the static cart state.
		assertEquals("0", badge.getText().toString());
		row(news, 0).findViewById(R.id.ImageView_05).performClick();
		waitFor(() -> badge.getText().toString().equals("1"));
		row(news, 0).findViewById(R.id.ImageView_05).performClick();
		waitFor(() -> badge.getText().toString().equals("2"));
		// The backend agrees with the badge: the second tap raised the quantity to 2.
		assertEquals(2, cartCount());
	}

	@Test
	public void productMenuRowsShowWithoutWaitingForTheirImages() {
		login();
		CountDownLatch ended = new CountDownLatch(1);
		// AsyncTask.execute runs tasks one at a time on the default serial executor, so row images
		// loaded that way would wait the full 10 s behind this task.
		AsyncTask<Void, Void, Void> busy = new AsyncTask<Void, Void, Void>() { // a download ahead of the rows' images, 10 s long
			protected Void doInBackground(Void... v) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
				}
				ended.countDown();
				return null;
			}
		}.execute();
		Ds_ProductMenuWnd a = open(Ds_ProductMenuWnd.class, new Intent().putExtra("nIndex_tid", Seed.APPLES));
		ListView lv = (ListView) a.findViewById(R.id.list);
		waitFor(() -> lv.getChildCount() > 2);
		// The latch still at 1 shows the rows appeared before the long task ended.
		assertEquals(1, ended.getCount());
		// Cancelling with interruption wakes the sleeping thread so the executor is free for later
		// tests.
		busy.cancel(true);
	}

	@Test
	public void aFailedQuickAddLeavesTheAddButtonWorking() {
		login();
		IC_Product_CategoryActivity a = list(Seed.APPLES);
		ListView news = (ListView) a.findViewById(R.id.list_newproduct);
		waitFor(() -> rows(news) == 20);
		// With Backend.down set, the add request gets a failed reply.
		Backend.down = true;
		row(news, 0).findViewById(R.id.ImageView_05).performClick();
		// The screen sets isCanAddProduct back to true once the failed reply is handled, so a
		// second tap is accepted.
		waitFor(() -> (Boolean) ReflectionHelpers.getField(a, "isCanAddProduct")); // the failed reply is in
		Backend.down = false;
		row(news, 0).findViewById(R.id.ImageView_05).performClick();
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.gouwucheNumber).equals("1"));
	}

	@Test
	public void productMenuQuickAddWorksAfterAFailedOne() {
		login();
		Ds_ProductMenuWnd a = open(Ds_ProductMenuWnd.class, new Intent().putExtra("nIndex_tid", Seed.APPLES));
		ListView lv = (ListView) a.findViewById(R.id.list);
		waitFor(() -> lv.getChildCount() > 2);
		Backend.down = true;
		lv.getChildAt(1).findViewById(R.id.ImageView_05).performClick();
		// The adapter's static bAddProducts flag turns false once the failed reply is handled.
		waitFor(() -> !IC_ProductMenuWndAdapter.bAddProducts); // the failed reply is in
		Backend.down = false;
		lv.getChildAt(1).findViewById(R.id.ImageView_05).performClick();
		// Only the second add, made with the backend up, reaches the cart, so the count is 1.
		waitFor(() -> cartCount() == 1);
	}

	@Test
	public void productMenuSearchLoadsItsNextPageBelowTheFirst() {
		login();
		Ds_ProductMenuWnd a = open(Ds_ProductMenuWnd.class, new Intent().putExtra("nIndex_tid", Seed.APPLES));
		ListView lv = (ListView) a.findViewById(R.id.list);
		waitFor(() -> lv.getChildCount() > 2);
		a.findViewById(R.id.editText_search).performClick();
		// Hands a search result to the menu screen as the search screen would, with 青苹果 as the
		// keyword.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("searchinfo", "青苹果"));
		waitFor(() -> rows(lv) == 20);
		// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and page
		// index, so this finds page 0's fragment.
		ProductMenuWndFragment f = (ProductMenuWndFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		// With 20 rows the call reports first item 0, 21 visible and 22 in all, header and footer
		// included.
		f.onScroll(lv, 0, rows(lv) + 1, rows(lv) + 2); // the user scrolls to the end of the results
		f.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The next page adds one result below the first 20.
		waitFor(() -> rows(lv) == 21);
	}

	@Test
	public void detailShowsTheProductAndItsCommentsAddsAndBuysNow() {
		login();
		IC_ProductDetailedInfor d = detail();
		View v = d.getWindow().getDecorView();
		// The expected string joins title, size, price, old price, variant, comment count, newest
		// comment text and the commenter's masked number.
		assertEquals("红富士苹果 500g ¥12.00 ¥15.00 规格：500g (1) 很新鲜，味道不错。 139****0000", text(v, R.id.DettiledTitleinfo) + " "
				+ text(v, R.id.current_price2_01) + " " + text(v, R.id.old_price_01) + " " + text(v, R.id.volume_01) + " "
				+ text(v, R.id.CommentNumuber1) + " " + text(v, R.id.txtComment_1) + " " + text(v, R.id.txtComment_3));
		// The pager holds one image for this product.
		assertEquals(1, ((ViewPager) d.findViewById(R.id.mViewPager)).getAdapter().getCount());
		((TextView) d.findViewById(R.id.ed_number1_freshgood3)).setText("3");
		d.findViewById(R.id.addcar3_freshgood3).performClick();
		// Three added from the detail screen; the buy-now tap adds three more, so the backend
		// holds 6.
		waitFor(() -> text(v, R.id.gouwucheNumber).equals("3"));
		d.findViewById(R.id.likegoumai).performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals(Hs_scgouwuche.class.getName(), next(d).getComponent().getClassName());
		assertEquals(6, cartCount());
	}

	@Test
	public void descriptionShowsTheArticleAndAddsOne() {
		login();
		IC_ProductDetailedInfor d = detail();
		d.findViewById(R.id.Open_Detailed_Infor).performClick();
		fresh_goods3_2 f = open(fresh_goods3_2.class, next(d));
		WebView wv = (WebView) f.findViewById(R.id.good_wv);
		// The description is loaded as HTML data with a base URL, not from a URL, so the last
		// loadDataWithBaseURL call is read.
		waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("烟台红富士，脆甜多汁。"));
		for (String n : new String[] {"1", "2"}) {
			f.findViewById(R.id.addcar3_freshgood32).performClick();
			// Each tap adds one, so the badge goes 1 then 2 and the backend holds 2.
			waitFor(() -> text(f.getWindow().getDecorView(), R.id.gouwucheNumber1).equals(n));
		}
		assertEquals(2, cartCount());
	}

	@Test
	public void aChosenVariantComesBackToTheDetail() {
		login();
		IC_ProductDetailedInfor d = detail();
		d.findViewById(R.id.product_infor_properties).performClick();
		Intent i = next(d);
		IC_ProductPropertiesActivity p = open(IC_ProductPropertiesActivity.class, i);
		GridView g = (GridView) p.findViewById(R.id.properGridView);
		waitFor(() -> g.getAdapter() != null);
		// Grid position 1 is the 1kg variant.
		assertEquals("1kg", text(g.getAdapter().getView(1, null, g), R.id.textView_ItemText));
		shadowOf(g).performItemClick(1);
		p.findViewById(R.id.back_00).performClick();
		// The chosen variant comes back as the properties screen's result, handed to the detail
		// screen by hand.
		shadowOf(d).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		View v = d.getWindow().getDecorView();
		// The detail switches to the 1kg variant's title size, price ¥22.00 and variant text.
		assertEquals("红富士苹果 1kg ¥22.00 规格：1kg", text(v, R.id.DettiledTitleinfo) + " " + text(v, R.id.current_price2_01) + " " + text(v, R.id.volume_01));
	}

	@Test
	public void twoProductIdsShowTheFirstAndAButtonEach() {
		// All_proudctId lists two product ids joined by "&"; the screen shows the first product
		// and one button per id.
		Intent i = new Intent().putExtra("NID", "200").putExtra("All_proudctId", "1&2").putExtra("productModel", new ProductCategoryModel());
		IC_ProductProperties p = open(IC_ProductProperties.class, i);
		View v = p.getWindow().getDecorView();
		waitFor(() -> p.findViewById(R.id.btn2).isShown());
		assertEquals("红富士苹果 500g 500g 1kg", text(v, R.id.product_Title_01) + " " + text(v, R.id.btn1) + " " + text(v, R.id.btn2));
	}

	@Test
	public void aCommentWithAPhotoReachesTheBackendAndShowsInTheComments() throws Exception {
		login();
		IC_ProductDetailedInfor d = detail();
		d.findViewById(R.id.Open_Comment_Wnd).performClick();
		common_listview c = open(common_listview.class, next(d));
		assertEquals("1条评论", text(c.getWindow().getDecorView(), R.id.textView1));
		c.findViewById(R.id.writeplrlt).performClick();
		write_common w = open(write_common.class, next(c));
		TextView in = (TextView) w.findViewById(R.id.input_common);
		shadowOf(w).setCurrentFocus(in); // the user taps the text box to type
		in.setText("好吃");
		w.findViewById(R.id.confirm_addpicture_01).performClick();
		// "好吃" is shorter than the five characters the comment screen asks for, so only the toast
		// appears.
		assertEquals("请提交5个字符以上的内容", ShadowToast.getTextOfLatestToast());
		in.setText("苹果又大又甜");
		w.findViewById(R.id.add_picture_write).performClick();
		// The popup's album button starts the image picker whose result is supplied below.
		shadowOf(w.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takephoto_xc).performClick();
		File f = new File(w.getCacheDir(), "apple.png");
		// Copies a seed product image from the backend into the cache directory to stand for the
		// photo the user picks.
		try (InputStream is = new URL("http://app.shop.example/sites/default/files/products/apple.png").openStream()) {
			Files.copy(is, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(w).receiveResult(next(w), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		w.findViewById(R.id.confirm_addpicture_01).performClick();
		// mNoticeDialog is set once the comment has been posted.
		waitFor(() -> w.mNoticeDialog != null);
		d = detail();
		View v = d.getWindow().getDecorView();
		// Reopening the detail shows 2 comments, the new one first with the user's number masked.
		assertEquals("(2) 苹果又大又甜 138****0000", text(v, R.id.CommentNumuber1) + " " + text(v, R.id.txtComment_1) + " " + text(v, R.id.txtComment_3));
		d.findViewById(R.id.Open_Comment_Wnd).performClick();
		c = open(common_listview.class, next(d));
		ListView lv = (ListView) c.findViewById(R.id.lv_common);
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_common_listview).getVisibility());
		String pic = hs_FreshgoodDetailedInfoMessage.commonlist.get(0).get("filename"); // the uploaded photo, served back
		try (InputStream is = new URL("http://app.shop.example/sites/default/files/" + pic).openStream()) {
			// The photo's file name comes from the backend's comment list; it is stored under
			// pictures/ and can be downloaded again.
			assertTrue(pic.startsWith("pictures/") && is.read() >= 0);
		}
	}

	@Test
	public void aFailedAddLeavesTheAddButtonWorking() {
		login();
		IC_ProductDetailedInfor d = detail();
		Backend.down = true;
		d.findViewById(R.id.addcar3_freshgood3).performClick();
		// bAddProductCart is false again once the failed reply has been handled.
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(d, "bAddProductCart")); // the failed reply is in
		Backend.down = false;
		d.findViewById(R.id.addcar3_freshgood3).performClick();
		waitFor(() -> cartCount() == 1);
	}

	@Test
	public void moreThanTheStockIsRefused() {
		login();
		IC_ProductDetailedInfor d = detail();
		((TextView) d.findViewById(R.id.ed_number1_freshgood3)).setText("6");
		d.findViewById(R.id.addcar3_freshgood3).performClick();
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.gouwucheNumber).equals("6"));
		// The stock is 10, so a second add of 6 would make 12 and is refused with a toast.
		d.findViewById(R.id.addcar3_freshgood3).performClick(); // 12 of a stock of 10
		waitFor(() -> "数量大于库存数量，请重新输入!".equals(ShadowToast.getTextOfLatestToast()));
		// The refused add changes nothing on the backend, which still holds 6.
		assertEquals(6, cartCount());
	}

	@Test
	public void buyingMoreThanTheStockIsRefusedAndBuyNowStillWorks() {
		login();
		IC_ProductDetailedInfor d = detail();
		((TextView) d.findViewById(R.id.ed_number1_freshgood3)).setText("6");
		d.findViewById(R.id.addcar3_freshgood3).performClick();
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.gouwucheNumber).equals("6"));
		d.findViewById(R.id.likegoumai).performClick(); // 12 of a stock of 10
		waitFor(() -> "数量大于库存数量，请重新输入!".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) d.findViewById(R.id.ed_number1_freshgood3)).setText("1");
		// With the quantity set back to 1, buy now adds one to the cart's 6, giving 7, and opens
		// the cart screen.
		d.findViewById(R.id.likegoumai).performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals(Hs_scgouwuche.class.getName(), next(d).getComponent().getClassName());
		assertEquals(7, cartCount());
	}
}
