/*
 * Robolectric tests for the second-hand market: city and community lists, four filter popups, the
 * map of per-community counts, keyword search with its history, listing details and the publish
 * form. Helpers build each next activity from the intent the previous one started, wait until a
 * list reaches a row count, and read rows from views the adapter makes fresh, where position 0 is
 * the list header. Each test starts from the community set by home(), which login() sets again
 * after logging in.
 */
package cn.welbedor.android.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.FleaMarketModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask1;
import cn.welbedor.android.app.view.MyEditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/** Second-hand market (tile 14): lists, filters, map, search, detail, publishing. */
public class MarketTest extends AppTestBase {
	@Before
	public void community() {
		home();
	}

	/** The stored community the tiles need: 阳光花园 (10), 福田 (8316), 深圳 (8315). */
	static void home() {
		// New city, community and area models replace whatever an earlier test or a login left in
		// the shared IC_MyInfoMessage.
		CityModel c = new CityModel();
		c.tid = "8315";
		c.CityName = "深圳市";
		XiaoquModel x = new XiaoquModel();
		x.nid = "10";
		x.title = "阳光花园";
		AreaModel a = new AreaModel();
		a.tid = "8316";
		IC_MyInfoMessage.mMyInfoMessage.mCityModel = c;
		IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel = x;
		IC_MyInfoMessage.mMyInfoMessage.mAreaModel = a;
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// The screen is built from the intent that was started, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static int rows(ListView l) {
		// Counts data rows only, e.g. a count of 22 with one header and one footer gives 20;
		// before an adapter is set it returns -1, so a wait for 0 rows cannot pass before the list
		// loads.
		return l.getAdapter() == null ? -1 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The list once it shows n rows. */
	static ListView list(Activity a, int id, int n) {
		ListView l = (ListView) a.findViewById(id);
		// Blocks until the list holds exactly n data rows, so a count that passes n and never
		// equals it makes the wait fail.
		waitFor(() -> rows(l) == n);
		return l;
	}

	/** Text of view id in row pos (1 = first row, below the list's header). */
	static String row(ListView l, int pos, int id) {
		// Positions count the header, so pos 1 is the first data row and pos n the nth.
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	/** Taps the list's "more" footer. */
	static void more(ListView l) {
		// The footer sits at the last adapter position; clicking a new view made for it loads the
		// next page.
		l.getAdapter().getView(l.getCount() - 1, null, l).performClick();
	}

	/** Picks name in the open filter popup. */
	static void pick(String name) {
		// The options are EntityModel rows in the latest popup; the first row whose name matches
		// is clicked, and an absent name fails the test with that name as its message.
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		for (int i = 0; i < l.getCount(); i++) {
			if (((EntityModel) l.getItemAtPosition(i)).name.equals(name)) {
				l.performItemClick(null, i, i);
				return;
			}
		}
		fail(name);
	}

	static void filter(Activity a, int button, String name) {
		// The button opens the popup that pick searches.
		a.findViewById(button).performClick();
		pick(name);
	}

	static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/** The count markers on the map (the tapped-point marker carries no model). */
	static String counts(BaiduMap m) {
		// Joins the counts of markers that carry extra info with spaces, e.g. one community with
		// 22 listings gives "22" and two would give two numbers.
		String s = "";
		for (Marker k : m.getMarkers()) {
			if (k.getExtraInfo() != null) {
				s += ((FleaMarketModel) k.getExtraInfo().get("mapModel")).getCount() + " ";
			}
		}
		return s.trim();
	}

	static Marker marker(BaiduMap m) {
		// Returns the first marker with extra info, or null while none is placed.
		for (Marker k : m.getMarkers()) {
			if (k.getExtraInfo() != null) {
				return k;
			}
		}
		return null;
	}

	@Test
	public void cityListPagesByTwenty() {
		// Pages hold 20 listings: 20 at first, and more adds the last five for 25.
		Activity a = Robolectric.buildActivity(IC_FleaMarketActivity.class).setup().get();
		ListView l = list(a, R.id.list_fleamarket, 20);
		assertEquals("九成新布艺沙发", row(l, 1, R.id.title_tv));
		assertEquals("¥300.00", row(l, 1, R.id.price_tv));
		assertEquals("【转让】", row(l, 1, R.id.type_tv));
		assertEquals("求购二手冰箱", row(l, 2, R.id.title_tv));
		more(l);
		waitFor(() -> rows(l) == 25);
		assertEquals("二手书桌 20", row(l, 25, R.id.title_tv));
	}

	@Test
	public void communityTabListsTheCurrentCommunity() {
		// The community tab also pages by twenty, and its second page adds two more rows for 22.
		Activity a = Robolectric.buildActivity(IC_FleaMarketActivity.class).setup().get();
		list(a, R.id.list_fleamarket, 20);
		a.findViewById(R.id.communityrlt).performClick();
		ListView l = list(a, R.id.list_fleamarket, 20);
		waitFor(() -> row(l, 2, R.id.title_tv).equals("二手书桌"));
		more(l);
		waitFor(() -> rows(l) == 22);
	}

	@Test
	public void eachFilterNarrowsTheList() {
		Activity a = Robolectric.buildActivity(IC_FleaMarketActivity.class).setup().get();
		list(a, R.id.list_fleamarket, 20);
		filter(a, R.id.tzsc_quyu, "南山区");
		list(a, R.id.list_fleamarket, 3);
		filter(a, R.id.tzsc_gongxu, "转让");
		ListView l = list(a, R.id.list_fleamarket, 2);
		assertEquals("实木餐桌", row(l, 2, R.id.title_tv));
		filter(a, R.id.tzsc_leibie, "家电");
		assertEquals("九成新洗衣机", row(list(a, R.id.list_fleamarket, 1), 1, R.id.title_tv));
		filter(a, R.id.tzsc_jiage, "500-1000元");
		waitFor(() -> a.findViewById(R.id.nodataText).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, l.getVisibility());
	}

	@Test
	public void mapShowsCommunitiesAroundAPointAndOpensTheirListings() {
		Activity a = Robolectric.buildActivity(IC_FleaMarketActivity.class).setup().get();
		list(a, R.id.list_fleamarket, 20);
		a.findViewById(R.id.maprlt).performClick();
		BaiduMap m = map(a);
		// The one community marker counts all 22 listings, and its list pages them as 20 and then
		// 22.
		waitFor(() -> counts(m).equals("22"));
		m.performMarkerClick(marker(m));
		Activity f = next(a, IC_FleaMarketMapFilterActivity.class);
		assertEquals("阳光花园", ((TextView) f.findViewById(R.id.xqnametv)).getText().toString());
		ListView l = list(f, R.id.list_sunmapfilter, 20);
		assertEquals("￥300.00", row(l, 1, R.id.price_tv));
		more(l);
		waitFor(() -> rows(l) == 22);
		assertEquals("二手书桌 20", row(l, 22, R.id.title_tv));
		// a tapped point 3 km west of 阳光花园: nothing within 1 km, the community within 5 km
		m.performMapClick(new LatLng(22.5431, 114.0279));
		// The default distance finds nothing around the tapped point, so a toast says there is no
		// data and only the tapped-point marker remains.
		waitFor(() -> "暂无相关数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, m.getMarkers().size());
		// The popup entry's name is matched literally, escaped form included.
		filter(a, R.id.tzsc_juli, "&lt;5km");
		waitFor(() -> counts(m).equals("22"));
		// Two markers: the tapped point and the community within 5 km.
		assertEquals(2, m.getMarkers().size());
	}

	@Test
	public void mapFilterListShowsThePriceInYuanWithItsCents() {
		FleaMarketModel item = new FleaMarketModel();
		// A stored price of 12345 shows as ￥123.45, so the map filter list reads the value as
		// cents: 12345 / 100 = 123.45.
		item.setField_listprice("12345");
		FleaMarketModel m = new FleaMarketModel();
		m.setFleaMarketList(new java.util.ArrayList<FleaMarketModel>(java.util.Arrays.asList(item)));
		Activity f = Robolectric.buildActivity(IC_FleaMarketMapFilterActivity.class, new Intent().putExtra("mapModel", m)).setup().get();
		assertEquals("￥123.45", row(list(f, R.id.list_sunmapfilter, 1), 1, R.id.price_tv));
	}

	@Test
	public void searchByKeywordWithFiltersAndPages() {
		// The flag "tzsc" makes the search screen hand its keyword to the market search screen.
		Activity s = Robolectric.buildActivity(IC_SearchActivity.class, new Intent().putExtra("flag", "tzsc")).setup().get();
		((EditText) s.findViewById(R.id.editText_searchinfo)).setText("书桌");
		s.findViewById(R.id.button_searchinfo).performClick();
		Activity a = next(s, IC_FleaMarketSearchActivity.class);
		ListView l = list(a, R.id.list_fleamarket, 20);
		// Search results page by twenty too; the 21st row is the listing the first page left out.
		assertEquals("二手书桌 20", row(l, 1, R.id.title_tv));
		more(l);
		waitFor(() -> rows(l) == 21);
		assertEquals("二手书桌", row(l, 21, R.id.title_tv));
		// Filtering the results by area leaves none, so nodataText shows.
		filter(a, R.id.tzsc_quyu, "南山区");
		waitFor(() -> a.findViewById(R.id.nodataText).getVisibility() == View.VISIBLE);
	}

	@Test
	public void searchBoxRefusesMixedInputAndKeepsHistory() {
		Intent i = new Intent().putExtra("flag", "tzsc");
		Activity s = Robolectric.buildActivity(IC_SearchActivity.class, i).setup().get();
		EditText e = (EditText) s.findViewById(R.id.editText_searchinfo);
		// An empty box gives a prompt toast; mixed Chinese and Latin gives a refusal and starts
		// nothing; a valid search is kept, so a newly built search screen lists it at row 0, and
		// tapping it runs it again.
		s.findViewById(R.id.button_searchinfo).performClick();
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
		e.setText("书a");
		s.findViewById(R.id.button_searchinfo).performClick();
		assertEquals("请输入中文或字母或数字进行搜索！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
		e.setText("书桌");
		s.findViewById(R.id.button_searchinfo).performClick();
		s = Robolectric.buildActivity(IC_SearchActivity.class, i).setup().get();
		((ListView) s.findViewById(R.id.listView1_searchinfo)).performItemClick(null, 0, 0);
		list(next(s, IC_FleaMarketSearchActivity.class), R.id.list_fleamarket, 20);
	}

	/** Opens row pos's detail and waits for its first picture. */
	static Activity detail(Activity from, ListView l, int pos) {
		// PicBitmap is static and shared; clearing it first makes the wait see this detail's
		// picture rather than one loaded earlier.
		DrawableDownloadTask1.PicBitmap = null;
		l.performItemClick(null, pos, 0);
		Activity d = next(from, Seconmarket_detail.class);
		waitFor(() -> DrawableDownloadTask1.PicBitmap != null);
		return d;
	}

	/** The picture row pos of a list shows (1 = first row, below the list's header), once the list lays the row out. */
	static Bitmap picture(ListView l, int pos) {
		// getChildAt counts laid-out children with the header at index 0, so the wait needs more
		// than pos children; the result is null while the image is not yet a bitmap.
		waitFor(() -> l.getChildCount() > pos);
		Drawable d = ((ImageView) l.getChildAt(pos).findViewById(R.id.flea_img)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	@Test
	public void detailFromListSearchAndMapShowsThePictureAndTime() {
		// the search first: the pictures are cached by their file's name, which the other screens would fill
		Activity s = Robolectric.buildActivity(IC_FleaMarketSearchActivity.class, new Intent().putExtra("keys", "沙发")).setup().get();
		ListView sl = list(s, R.id.list_fleamarket, 1);
		waitFor(() -> picture(sl, 1) != null && picture(sl, 1).getWidth() == 160 && picture(sl, 1).getHeight() == 120); // the sofa's picture (seed file 13)
		detail(s, sl, 1);
		Activity a = Robolectric.buildActivity(IC_FleaMarketActivity.class).setup().get();
		// The city list's first row is the same sofa whose picture the search loaded first.
		Activity d = detail(a, list(a, R.id.list_fleamarket, 20), 1);
		assertEquals("九成新布艺沙发", ((TextView) d.findViewById(R.id.xiangqingneirong2)).getText().toString());
		assertEquals("13900000000", ((TextView) d.findViewById(R.id.seclianxidianhxiangqing)).getText().toString());
		d.findViewById(R.id.sec_xiangqing_phone1).performClick();
		// The phone button opens a tel: URI with the listing's number.
		assertEquals(Uri.parse("tel:13900000000"), shadowOf(d).getNextStartedActivity().getData());
		a.findViewById(R.id.maprlt).performClick();
		waitFor(() -> marker(map(a)) != null);
		map(a).performMarkerClick(marker(map(a)));
		Activity f = next(a, IC_FleaMarketMapFilterActivity.class);
		ListView fl = list(f, R.id.list_sunmapfilter, 20);
		d = detail(f, fl, 1);
		// The detail shows the same time as its row in the map filter list.
		assertEquals(row(fl, 1, R.id.time_tv), ((TextView) d.findViewById(R.id.jutitimexiangqing)).getText().toString());
	}

	/** Logs the demo user in through the login screen. */
	static void login() {
		Activity a = Robolectric.buildActivity(IC_LoginActivity.class).setup().get();
		((MyEditText) a.findViewById(R.id.edittext_loginName)).setText(Seed.USER);
		((EditText) a.findViewById(R.id.edit_loginPassword)).setText(Seed.PASSWORD);
		a.findViewById(R.id.login).performClick();
		// A successful login finishes the login screen.
		waitFor(a::isFinishing);
		// The stored community is written again after the login.
		home();
	}

	@Test
	public void publishWithAPhotoThenTheListingShowsEverywhere() throws Exception {
		login();
		Activity m = Robolectric.buildActivity(IC_FleaMarketActivity.class).setup().get();
		list(m, R.id.list_fleamarket, 20);
		m.findViewById(R.id.edit_btn).performClick();
		Activity p = next(m, seconmarket_fabuxinxi.class);
		p.findViewById(R.id.seconmarket_Delivery_time1).performClick();
		// Category row 1 is 家电 and community row 0 is the stored community; both dialogs fill
		// their lists after they open.
		pickInDialog(R.id.dialoglistView1, 1);
		assertEquals("家电", ((TextView) p.findViewById(R.id.overtv1)).getText().toString());
		p.findViewById(R.id.seconmarket_Delivery_hometown6).performClick();
		pickInDialog(R.id.dialoglistView2, 0);
		assertEquals("阳光花园", ((TextView) p.findViewById(R.id.overtv2)).getText().toString());
		((MyEditText) p.findViewById(R.id.secfbxxbiaoti)).setText("液晶电视机转让");
		((EditText) p.findViewById(R.id.seconmarket_Delivery_number3)).setText("123");
		((EditText) p.findViewById(R.id.seconmarket_Delivery_number3_1)).setText("42寸，用了两年。");
		((EditText) p.findViewById(R.id.seconmarket_Delivery_number4)).setText("王先生");
		((EditText) p.findViewById(R.id.seconmarket_Delivery_number5)).setText(Seed.USER);
		p.findViewById(R.id.secondmarketup_image_1).performClick();
		// The album option starts a picker; the test writes an 80×60 JPEG to the cache and hands
		// its file URI back as the picker's result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sectakephoto_xc).performClick();
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tv.jpg");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		p.findViewById(R.id.seconmarket_advice_button_sure).performClick();
		waitFor(p::isFinishing);
		// The form closes on success and a toast says the listing awaits review.
		assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
		Activity a = Robolectric.buildActivity(IC_FleaMarketActivity.class).setup().get();
		ListView l = list(a, R.id.list_fleamarket, 20);
		// The new listing heads the city list, with the price shown to two decimals.
		assertEquals("液晶电视机转让", row(l, 1, R.id.title_tv));
		assertEquals("¥123.00", row(l, 1, R.id.price_tv));
		detail(a, l, 1);
		a.findViewById(R.id.maprlt).performClick();
		// The community's count rises from 22 to 23 with the new listing.
		waitFor(() -> counts(map(a)).equals("23"));
		map(a).performMarkerClick(marker(map(a)));
		Activity mf = next(a, IC_FleaMarketMapFilterActivity.class);
		// The map filter list prints the full-width ￥ sign, while the city and search lists print
		// ¥.
		assertEquals("￥123.00", row(list(mf, R.id.list_sunmapfilter, 20), 1, R.id.price_tv));
		Activity s = Robolectric.buildActivity(IC_FleaMarketSearchActivity.class, new Intent().putExtra("keys", "电视")).setup().get();
		assertEquals("¥123.00", row(list(s, R.id.list_fleamarket, 1), 1, R.id.price_tv));
	}

	static void pickInDialog(int listId, int pos) {
		// Waits for a dialog that holds listId and then for at least pos + 1 rows.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(listId) != null);
		ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
		waitFor(() -> l.getCount() > pos);
		l.performItemClick(null, pos, pos);
	}

	@Test
	public void publishingNeedsALogin() {
		Activity p = Robolectric.buildActivity(seconmarket_fabuxinxi.class).setup().get();
		p.findViewById(R.id.seconmarket_Delivery_hometown6).performClick();
		// Without a login, opening the community choice shows a toast saying the login has
		// expired.
		waitFor(() -> "您的登录已失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void publishRefusesAMissingCategoryTitleOrPrice() {
		Activity p = Robolectric.buildActivity(seconmarket_fabuxinxi.class).setup().get();
		View send = p.findViewById(R.id.seconmarket_advice_button_sure);
		// Checks run in order: a category, then a title of at least six characters, then a price,
		// e.g. 沙发 has two characters and is refused, while 布艺沙发便宜转让 has eight and passes.
		send.performClick();
		assertEquals("请先选择商品的分类", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.seconmarket_Delivery_time1).performClick();
		pickInDialog(R.id.dialoglistView1, 0);
		((MyEditText) p.findViewById(R.id.secfbxxbiaoti)).setText("沙发");
		send.performClick();
		assertEquals("标题不能少于6个字", ShadowToast.getTextOfLatestToast());
		((MyEditText) p.findViewById(R.id.secfbxxbiaoti)).setText("布艺沙发便宜转让");
		send.performClick();
		assertEquals("请输入商品的价格", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactNameTakesNoChineseAfterALongLatinName() {
		Activity p = Robolectric.buildActivity(seconmarket_fabuxinxi.class).setup().get();
		p.findViewById(R.id.seconmarket_Delivery_time1).performClick();
		pickInDialog(R.id.dialoglistView1, 0);
		((MyEditText) p.findViewById(R.id.secfbxxbiaoti)).setText("布艺沙发便宜转让");
		((EditText) p.findViewById(R.id.seconmarket_Delivery_number3)).setText("300");
		((EditText) p.findViewById(R.id.seconmarket_Delivery_number3_1)).setText("九成新。");
		EditText name = (EditText) p.findViewById(R.id.seconmarket_Delivery_number4);
		name.setText("Wang Xiansheng");
		p.findViewById(R.id.seconmarket_advice_button_sure).performClick();
		// After a send with a Latin contact name, inserting a Chinese character at the start is
		// refused, and the text stays as it was.
		name.getText().insert(0, "王");
		assertEquals("Wang Xiansheng", name.getText().toString());
	}
}
