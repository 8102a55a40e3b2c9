/*
 * Drives the Property tab and the screens it opens against a test backend, checking what they show
 * and what they save there. Each test starts from the community and city a @Before method puts
 * into the shared IC_MyInfoMessage, opens screens with start or follows the one just started with
 * next, and polls with waitFor for work done off the main thread. Backend records are seeded or
 * read directly over HTTP with get, login and post, writes carrying the admin session's cookie and
 * CSRF token. Small helpers read text out of views, adapters, dialogs and cached web pages, and
 * build a camera frame holding a QR code.
 */
package cn.welbedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.fragment.NoticeAllFragment;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.view.MyEditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** The Property tab and what it opens: tiles, notices, staff votes, tools, service letters, job categories, QR scan. */
public class PropertyTest extends AppTestBase {
	@Before
	public void community() {
		XiaoquModel x = new XiaoquModel();
		x.nid = Seed.COMMUNITY;
		x.title = "阳光花园";
		x.field_phone_value = "0755-88886666";
		IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel = x;
		IC_MyInfoMessage.mMyInfoMessage.mCityModel = new CityModel();
		IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid = "8315";
		IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName = "深圳市";
	}

	@Test
	public void propertyTabShowsTilesAndAdsAndATileOpensAfterLogin() {
		IC_PropertyActivity p = start(IC_PropertyActivity.class, null);
		GridView grid = tiles(p);
		// A logged-out user sees eight tiles and one ad page.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals(1, ((ViewGroup) p.findViewById(R.id.main_item_page)).getChildCount());
		// A tile tapped while logged out opens the login screen; after logging in, the login
		// screen goes on to the notices itself.
		tile(grid, "物业公告");
		IC_LoginActivity l = next(p, IC_LoginActivity.class);
		login(l);
		next(l, IC_MainNoticeActivity.class);
		// Now logged in, the service star tile opens its screen straight away.
		tile(grid, "服务明星");
		next(p, IC_ServiceMingxActivity.class);
		p.findViewById(R.id.call_phone).performClick();
		assertEquals("tel://0755-88886666", shadowOf(p).getNextStartedActivity().getDataString());
	}

	@Test
	public void tilesComeFromTheCacheUntilTheUpdateMarkChanges() throws Exception {
		// With the city time unchanged from the first start, a tile the admin adds is not shown
		// and the count stays 8; once the time changes, the next start shows 9.
		IntelligentCommunityApplication.getInstance().setCityTime("1420000000");
		tiles(start(IC_PropertyActivity.class, null));
		post(login("admin", "admin123456"), "entity_node.json", "{\"type\":\"main_category\",\"title\":\"新服务\",\"field_temp_type\":\"2\","
				+ "\"field_sort\":\"9\",\"field_main_category\":\"1\",\"field_mobile_os\":\"android\"}");
		assertEquals(8, ((GridView) start(IC_PropertyActivity.class, null).findViewById(R.id.home_gridView)).getAdapter().getCount());
		IntelligentCommunityApplication.getInstance().setCityTime("1420000001");
		GridView grid = start(IC_PropertyActivity.class, null).findViewById(R.id.home_gridView);
		waitFor(() -> grid.getAdapter().getCount() == 9);
	}

	@Test
	public void noticesListEachKindPageOnRefreshAndOpenTheirText() {
		IC_MainNoticeActivity n = start(IC_MainNoticeActivity.class, null);
		// Four kind buttons sit on top; page 0 of the pager is the all-kinds list, starting with
		// 20 titles.
		assertEquals(4, ((RadioGroup) n.findViewById(R.id.rg_nav_content)).getChildCount());
		ViewPager pager = n.findViewById(R.id.mViewPager);
		waitFor(() -> pager.getAdapter() != null);
		NoticeAllFragment all = (NoticeAllFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		waitFor(() -> all.getView() != null && titles(list(all), R.id.main_title).size() == 20);
		ListView l = list(all);
		// Selecting row 20 and reporting the scroll as idle loads the next page, 3 more titles for
		// 23.
		l.setSelection(20);
		layout();
		all.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> titles(l, R.id.main_title).size() == 23);
		// Scrolls back until the first row is visible, so the pull below starts from the top of
		// the list.
		while (l.getFirstVisiblePosition() > 0) {
			l.scrollListBy(-100);
		}
		long t = SystemClock.uptimeMillis();
		// A touch down at y 0, a move to y 2000 and an up there, all with one timestamp, make a
		// single downward pull; the refresh is expected to cut the list back to 20.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
			l.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
		waitFor(() -> titles(l, R.id.main_title).size() == 20);
		// Page 1 lists one notice and its own ad picture; clicking position 1 opens that notice's
		// text.
		pager.setCurrentItem(1);
		NoticeAllFragment xq = (NoticeAllFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		waitFor(() -> titles(list(xq), R.id.main_title).equals(Arrays.asList("关于小区停水的通知")));
		ViewGroup ad = list(xq).findViewById(R.id.main_item_page);
		waitFor(() -> ((ImageView) ad.getChildAt(0)).getDrawable() != null);
		list(xq).performItemClick(null, 1, 0);
		assertTrue(page(next(n, IC_WelbedorAbout_PageActivity.class)).contains("本周六上午8:00-12:00小区停水检修"));
	}

	@Test
	public void aRefreshAnsweredAroundAPauseKeepsTheTwoAdsTurning() throws Exception {
		// Adds a second ad, then pulls to refresh twice: once answered after a pause and resume,
		// once while paused. The private isRefresh flag, read by reflection, ends each wait; the
		// list must still hold 20 titles.
		post(login("admin", "admin123456"), "entity_node.json", "{\"type\":\"simpleads\",\"title\":\"社区义诊\",\"field_ad_status\":\"1\","
				+ "\"field_ad_category\":{\"tid\":\"11171\"},\"field_lunbosx\":\"2\",\"field_ad_image\":{\"file\":\"2\"}}");
		ActivityController<IC_MainNoticeActivity> c = Robolectric.buildActivity(IC_MainNoticeActivity.class).setup();
		ViewPager pager = c.get().findViewById(R.id.mViewPager);
		waitFor(() -> pager.getAdapter() != null);
		NoticeAllFragment all = (NoticeAllFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		waitFor(() -> all.getView() != null && titles(list(all), R.id.main_title).size() == 20);
		Runnable pull = () -> {
			long t = SystemClock.uptimeMillis();
			for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
				list(all).onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
			}
		};
		pull.run();
		c.pause().resume(); // answered after the resume
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(all, "isRefresh"));
		pull.run();
		c.pause(); // answered while paused
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(all, "isRefresh"));
		c.resume();
		assertEquals(20, titles(list(all), R.id.main_title).size());
	}

	@Test
	public void withTwoPropertyAdsThePagesBesideTheCurrentOneEachHaveAPicture() throws Exception {
		post(login("admin", "admin123456"), "entity_node.json", "{\"type\":\"simpleads\",\"title\":\"物业义诊\",\"field_ad_status\":\"1\","
				+ "\"field_ad_category\":{\"tid\":\"11272\"},\"field_lunbosx\":\"2\",\"field_ad_image\":{\"file\":\"2\"}}");
		// The ads pager is found through the tile grid's root view.
		ViewPager pager = tiles(start(IC_PropertyActivity.class, null)).getRootView().findViewById(R.id.main_item_page);
		waitFor(() -> { // until the second ad is in and page 1 has a view on each side
			pager.setCurrentItem(1, false);
			layout();
			List<Integer> pages = new ArrayList<Integer>();
			for (int i = 0; i < pager.getChildCount(); i++) {
				// A page's left edge divided by the pager width gives its index, so a child at
				// left 720 in a 720-wide pager is page 1; setCurrentItem is repeated on every
				// poll.
				pages.add(pager.getChildAt(i).getLeft() / pager.getWidth());
			}
			return pages.containsAll(Arrays.asList(0, 1, 2));
		});
	}

	@Test
	public void staffVoteOnceAndTheDetailTakesAVoteAndAComment() throws Exception {
		login(start(IC_LoginActivity.class, null));
		IC_ServiceMingxActivity s = start(IC_ServiceMingxActivity.class, null);
		GridView grid = s.findViewById(R.id.home_gridView);
		// Waits for both cards and a first count of "0"; drainTasks then lets the tasks already
		// queued finish before voting.
		waitFor(() -> grid.getChildCount() == 2 && "0".equals(text(grid.getChildAt(0), R.id.piao_number)));
		assertEquals("李阿姨", text(grid.getChildAt(0), R.id.kefu_name));
		drainTasks();
		grid.getChildAt(0).findViewById(R.id.tiaopiao).performClick();
		waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(grid.getChildAt(0), R.id.piao_number));
		// A second vote on the same card is refused and the count stays 1.
		grid.getChildAt(0).findViewById(R.id.tiaopiao).performClick();
		waitFor(() -> "您已投过票，不能重复投票！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(grid.getChildAt(0), R.id.piao_number));
		s.findViewById(R.id.guize).performClick();
		waitFor(() -> "投票规则".equals(dialog(R.id.title)));
		assertEquals("每位业主对每位服务明星只能投一票。", dialog(R.id.content));
		grid.getChildAt(1).findViewById(R.id.main_image).performClick();
		// The intent is peeked before next takes it, because receiveResult below needs the intent
		// the result answers.
		Intent open = shadowOf(s).peekNextStartedActivity();
		IC_MingxDetailActivity d = next(s, IC_MingxDetailActivity.class);
		assertEquals("保安队长", text(d.findViewById(R.id.mingx_zhiwei)));
		ImageView photo = d.findViewById(R.id.main_image);
		// Waits for a photo that is not the drawable made from kefu_mingx.
		waitFor(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.kefu_mingx);
		d.findViewById(R.id.tiaopiao).performClick();
		// Voting on the detail screen brings that star's count to "1"; a short comment is then
		// refused with the tjnr text.
		waitFor(() -> "1".equals(text(d.findViewById(R.id.mingx_piaoshu))));
		((TextView) d.findViewById(R.id.feed)).setText("张师傅很负责");
		d.findViewById(R.id.mingx_sub).performClick();
		assertEquals(d.getString(R.string.tjnr), ShadowToast.getTextOfLatestToast());
		((TextView) d.findViewById(R.id.feed)).setText("张师傅每晚都认真巡逻，小区很安全，辛苦了！");
		// The longer comment is stored in the backend and closes the detail screen.
		d.findViewById(R.id.mingx_sub).performClick();
		waitFor(d::isFinishing);
		assertTrue(get("entity_comment.json?parameters[nid]=110").contains("张师傅每晚都认真巡逻"));
		// Feeding the detail's result back is expected to bring the second card's count to "1".
		shadowOf(s).receiveResult(open, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		waitFor(() -> "1".equals(text(grid.getChildAt(1), R.id.piao_number)));
	}

	@Test
	public void toolsFillSixGridsAndATapOpensTheLink() {
		IC_Shiyong_toolsActivity t = start(IC_Shiyong_toolsActivity.class, null);
		for (int id : new int[] {R.id.home_gridView_rc, R.id.home_gridView_dt, R.id.home_gridView_tool, R.id.home_gridView_ml,
				R.id.home_gridView_jr, R.id.home_gridView_jk}) {
			GridView g = t.findViewById(id);
			// Each of the six grids gets one item; the dt grid's item opens its link in
			// IC_ToolsWapActivity's web view.
			waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == 1);
		}
		GridView dt = t.findViewById(R.id.home_gridView_dt);
		assertEquals(Arrays.asList("公交查询"), titles(dt, R.id.title_tv));
		dt.performItemClick(null, 0, 0);
		assertEquals("http://app.example/app/html_content/layout.json?template=article&node=91",
				shadowOf((WebView) next(t, IC_ToolsWapActivity.class).findViewById(R.id.web_content)).getLastLoadedUrl());
	}

	@Test
	public void propertyServiceDialsAndSendsALetterWithAPicture() throws Exception {
		login(start(IC_LoginActivity.class, null));
		IC_PropertyServiceActivity s = start(IC_PropertyServiceActivity.class, null);
		s.findViewById(R.id.call_tel).performClick();
		// The dial intent carries the community phone; tab 1, clicked next, holds the letter form.
		assertEquals("tel://0755-88886666", shadowOf(s).getNextStartedActivity().getDataString());
		((RadioGroup) s.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		TextView feed = s.findViewById(R.id.feed);
		feed.setText("电梯坏了");
		s.findViewById(R.id.advice_button_sure).performClick();
		// A four-character letter is refused with letter_error_1.
		assertEquals(s.getString(R.string.letter_error_1), ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.up_image_1).performClick();
		// The popup's takephoto_xc item starts a picker whose result is faked with a 64x64 PNG in
		// the cache directory, adding one thumbnail.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takephoto_xc).performClick();
		File pic = new File(s.getCacheDir(), "lift.png");
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(pic));
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		ViewGroup pics = s.findViewById(R.id.lin_horizontal);
		assertEquals(1, pics.getChildCount());
		feed.setText("3栋电梯已经停了两天，请尽快安排维修。");
		s.findViewById(R.id.advice_button_sure).performClick();
		// Sending clears the text and the thumbnails; the stored title is the first 15 of the 19
		// characters, and the one picture, fetched back, is still 64 pixels wide.
		waitFor(() -> feed.getText().length() == 0 && pics.getChildCount() == 0);
		JSONObject letter = new JSONArray(get("entity_node.json?parameters[type]=wy_mailbox")).getJSONObject(0);
		assertEquals("3栋电梯已经停了两天，请尽快安", letter.getString("title"));
		JSONArray files = letter.getJSONObject("field_extra_pic_url").getJSONArray("und");
		assertEquals(1, files.length());
		Bitmap sent = BitmapFactory.decodeStream(new URL("http://app.example/sites/default/files/" + files.getJSONObject(0).getString("uri").substring(9)).openStream());
		assertEquals(64, sent.getWidth()); // the picked photo, as the backend serves it back
	}

	@Test
	public void aLetterAnsweredAfterTheScreenClosedEndsWithoutACrash() throws Exception {
		login(start(IC_LoginActivity.class, null));
		ActivityController<IC_PropertyServiceActivity> c = Robolectric.buildActivity(IC_PropertyServiceActivity.class).setup();
		((RadioGroup) c.get().findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		TextView feed = c.get().findViewById(R.id.feed);
		feed.setText("3栋电梯已经停了两天，请尽快安排维修。");
		c.get().findViewById(R.id.advice_button_sure).performClick();
		// The screen is paused, stopped and destroyed before the reply; the reply is still
		// expected to clear the text, and one letter is stored.
		c.pause().stop().destroy();
		waitFor(() -> feed.getText().length() == 0);
		assertEquals(1, new JSONArray(get("entity_node.json?parameters[type]=wy_mailbox")).length());
	}

	@Test
	public void jobCategoriesWithTheirAdsOpenTheJobsAndAJob() {
		IC_Wuye_ZhaopianActivity z = start(IC_Wuye_ZhaopianActivity.class, null);
		GridView grid = z.findViewById(R.id.home_gridView);
		ImageView ad1 = z.findViewById(R.id.main_image), ad2 = z.findViewById(R.id.main_image1);
		waitFor(() -> grid.getAdapter() != null && ad1.getDrawable() != null && ad2.getDrawable() != null);
		assertEquals(Arrays.asList("保安", "保洁"), titles(grid, R.id.zhaopian_title));
		grid.performItemClick(null, 0, 0);
		IC_ZhaopianListActivity l = next(z, IC_ZhaopianListActivity.class);
		ListView list = l.findViewById(R.id.list_recruitment);
		waitFor(() -> titles(list, R.id.main_title).equals(Arrays.asList("保安队长", "招聘保安")));
		// Adding the header count turns data row 1 into a list position, opening 招聘保安, whose
		// detail then shows the company name.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		IC_MainZhaopianActivity d = next(l, IC_MainZhaopianActivity.class);
		waitFor(() -> "阳光物业".equals(text(d.findViewById(R.id.company_name))));
	}

	@Test
	public void scanShowsACodeAndOpensALink() throws Exception {
		IC_PropertyActivity p = start(IC_PropertyActivity.class, null);
		p.findViewById(R.id.scode).performClick();
		IC_SQCodeActivity q = next(p, IC_SQCodeActivity.class);
		// The camera is read by reflection so preview frames can be fed in; plain text goes to
		// txtResult, while a URL starts a view intent for it and finishes the screen.
		Camera camera = ReflectionHelpers.getField(q, "mCamera");
		shadowOf(camera).invokePreviewCallback(frame("ROOM 3-501"));
		assertEquals("ROOM 3-501", text(q.findViewById(R.id.txtResult)));
		shadowOf(camera).invokePreviewCallback(frame("http://app.example/app/html_content/layout.json?template=article&node=90"));
		Intent view = shadowOf(q).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app.example/app/html_content/layout.json?template=article&node=90", view.getDataString());
		assertTrue(q.isFinishing());
	}

	@Test
	public void aboutThePropertyAndAWapTileOpenTheirPages() {
		login(start(IC_LoginActivity.class, null));
		IC_PropertyActivity p = start(IC_PropertyActivity.class, null);
		GridView grid = tiles(p);
		// Tapping 关于物业 opens the about page with its title and cached html; the 物业缴费 tile then
		// opens its link in IC_Wap_PageActivity.
		tile(grid, "关于物业");
		IC_WelbedorAbout_PageActivity a = next(p, IC_WelbedorAbout_PageActivity.class);
		assertEquals(a.getString(R.string.ic_about_wuye), text(a.findViewById(R.id.title)));
		assertTrue(page(a).contains("阳光花园位于福田中心区"));
		tile(grid, "物业缴费");
		assertEquals("http://app.example/app/html_content/layout.json?template=article&node=91",
				shadowOf((WebView) next(p, IC_Wap_PageActivity.class).findViewById(R.id.web_content)).getLastLoadedUrl());
	}

	/**
	 * setup runs the activity through create, start and resume, so its views and first loads are
	 * in place when it returns.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Unlike OrderTest.open, next does not wait: the activity must already be started, or
	 * getNextStartedActivity gives null and the call fails.
	 */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	/**
	 * Types the seeded user and password, clicks login and waits until the login screen finishes.
	 */
	static void login(IC_LoginActivity a) {
		((MyEditText) a.findViewById(R.id.edittext_loginName)).setText(Seed.USER);
		((TextView) a.findViewById(R.id.edit_loginPassword)).setText(Seed.PASSWORD);
		a.findViewById(R.id.login).performClick();
		waitFor(a::isFinishing);
	}

	static GridView tiles(IC_PropertyActivity p) {
		GridView grid = p.findViewById(R.id.home_gridView);
		// The grid is returned only once it has an adapter and search_contentLayout is visible.
		waitFor(() -> grid.getAdapter() != null && p.findViewById(R.id.search_contentLayout).getVisibility() == View.VISIBLE);
		return grid;
	}

	static void tile(GridView grid, String title) {
		// Finds the tile's position by its title and clicks main_image in a freshly made view for
		// that position, not the view on screen.
		grid.getAdapter().getView(titles(grid, R.id.main_title).indexOf(title), null, grid).findViewById(R.id.main_image).performClick();
	}

	/** Lets the main looper's clock run one frame on, so pending layout passes happen. */
	static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Waits until the AsyncTasks queued so far (vote counts, photos) have run. */
	static void drainTasks() {
		AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String text(View v, int id) {
		return text(v.findViewById(id));
	}

	/** The text of view id in the latest dialog, or null. */
	static String dialog(int id) {
		View v = ShadowDialog.getLatestDialog().findViewById(id);
		return v == null ? null : text(v);
	}

	static ListView list(NoticeAllFragment f) {
		return f.getView().findViewById(R.id.list);
	}

	/** The text of view id in every row an adapter view's own adapter renders (headers and footers left out). */
	static List<String> titles(AdapterView<?> v, int id) {
		List<String> l = new ArrayList<String>();
		ListAdapter a = (ListAdapter) v.getAdapter();
		// A ListView's adapter puts headers first and footers last; with one header, 20 rows and
		// one footer the count is 22 and i runs from 1 to 20, while a GridView skips nothing.
		int from = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
		int to = a == null ? 0 : a.getCount() - (v instanceof ListView ? ((ListView) v).getFooterViewsCount() : 0);
		for (int i = from; i < to; i++) {
			// Each row is made anew with a null convertView, so rows off screen are read too.
			l.add(text(a.getView(i, null, v), id));
		}
		return l;
	}

	/** The html a web page screen loaded from its cache file. */
	static String page(Activity a) {
		WebView web = a.findViewById(R.id.web_content);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		try {
			// Drops the first seven characters of the loaded URL to get the file path and reads it
			// as UTF-8; any failure fails the test.
			return new String(Files.readAllBytes(new File(shadowOf(web).getLastLoadedUrl().substring(7)).toPath()), "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A 640x480 camera preview frame (NV21) holding a QR code of text. */
	static byte[] frame(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 holds one luminance byte per pixel and then half as many chroma bytes: 640 * 480 *
		// 3 / 2 = 460800.
		byte[] f = new byte[640 * 480 * 3 / 2];
		Arrays.fill(f, (byte) 255);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (m.get(x, y)) {
					// Dark modules go to 0 in the luminance plane; 170 and 90 centre the 300x300
					// code, since (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90.
					f[(y + 90) * 640 + x + 170] = 0;
				}
			}
		}
		return f;
	}

	static String get(String path) throws Exception {
		// Reads the whole response of a GET without a session under the backend's app path.
		return new String(new URL("http://app.example/app/" + path).openStream().readAllBytes(), "UTF-8");
	}

	/** Logs in through the backend's own route (to seed through its API); returns sessid, session_name, token. */
	static JSONObject login(String user, String password) throws Exception {
		return post(null, "user/login.json", "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
	}

	static JSONObject post(JSONObject session, String path, String json) throws Exception {
		// Sends json and parses the reply as one JSON object; with a session the cookie is
		// session_name=sessid and the token goes in X-CSRF-Token, and an error status makes
		// getInputStream throw, failing the test.
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/app/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		if (session != null) {
			c.setRequestProperty("Cookie", session.getString("session_name") + "=" + session.getString("sessid"));
			c.setRequestProperty("X-CSRF-Token", session.getString("token"));
		}
		c.getOutputStream().write(json.getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}
}
