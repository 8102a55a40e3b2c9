/*
 * Drives the app's start-up screens under Robolectric against the backend replacement, steering
 * them through shared static state: the preference flags in J_SharePrefrenceManager, the city,
 * district and community held in IC_MyInfoMessage.mMyInfoMessage, the Backend.down switch and the
 * ad cache under FileManager.FILEPATH. Each test builds an activity, acts on its views, then uses
 * started() to wait for the intent it fires, which the next step may feed to the following screen.
 * The helpers place() and community() set the static state that the community screen sees, so they
 * run before that screen is built. count(), text() and tap() read and click list rows.
 */
package cn.welbedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_GetXiaoquByidMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.MyEditText;

/** Start-up: splash routing, first-run guide, city and district choice, community choice. */
public class StartupTest extends AppTestBase {
	@Test
	public void firstStartShowsTheGuideThenCityChoiceAndTheNextStartSkipsIt() {
		assertEquals(IC_GuideActivity.class.getName(), started(splash()).getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(IC_GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// The guide has four pages, so index 3 is the last one; idling lets that page lay out
		// before find() searches for its button.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// find() returns the first Button in depth-first order, which here is the start button on
		// the last page.
		find(pager, Button.class).performClick();
		Intent city = started(guide);
		assertEquals(IC_Choose_CityActivity.class.getName(), city.getComponent().getClassName());
		assertEquals("first", city.getStringExtra("isFirst"));
		// A second splash goes to the same screen the guide's button opened, so the guide is
		// skipped once its button has been tapped.
		assertEquals(city.getComponent(), started(splash()).getComponent());
	}

	@Test
	public void withACommunityStoredTheSplashOpensTheMainTabs() {
		// With the start flag, the city-list flag and a community model all set, the splash goes
		// straight to the main tabs.
		J_SharePrefrenceManager.setStart(true);
		J_SharePrefrenceManager.setCityListUpdate(true);
		IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel = new XiaoquModel();
		assertEquals(IC_MainTabActivity.class.getName(), started(splash()).getComponent().getClassName());
	}

	@Test
	public void backendDownTheSplashGoesOnFromItsCacheElseCloses() {
		// With the backend down and no cached ads, the splash shows the net_error1 toast, finishes
		// and starts nothing.
		Backend.down = true;
		Activity s = splash();
		waitFor(s::isFinishing);
		assertEquals(s.getString(R.string.net_error1), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
		Backend.down = false;
		// A successful splash writes the ad cache; the wait until it is over 100 bytes makes sure
		// a real body has been saved before the backend goes down again.
		started(splash());
		File cache = new File(FileManager.FILEPATH + "/2014080101/guanggao");
		waitFor(() -> cache.length() > 100);
		Backend.down = true;
		// The start flag is not set here, so the cached run goes on to the guide.
		assertEquals(IC_GuideActivity.class.getName(), started(splash()).getComponent().getClassName());
	}

	@Test
	public void backendDownAndAnUnreadableCacheTheSplashCloses() {
		// "{" is a cache file that cannot be parsed as JSON.
		FileManager.saveJsonFileToSD("{", FileManager.FILEPATH + "/2014080101/", "guanggao");
		Backend.down = true;
		Activity s = splash();
		waitFor(s::isFinishing);
		assertEquals(s.getString(R.string.net_error1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnchangedUpdateMarkTakesTheAdsFromTheCache() {
		J_SharePrefrenceManager.setHomeUpdateMark("1420000000");
		FileManager.saveJsonFileToSD("[{\"vid\":\"1\",\"title\":\"缓存广告\",\"field_ad_image\":[],\"field_ad_url\":[],\"field_ad_text\":[],"
				+ "\"field_ad_category\":{\"und\":[{\"tid\":\"11272\"}]},\"field_lunbosx\":[]}]", FileManager.FILEPATH + "/2014080101/", "guanggao");
		started(splash());
		// Exactly one ad, titled as in the cached file, shows that with this mark stored the
		// splash used the cache instead of a fetched list.
		assertEquals("缓存广告", IntelligentCommunityApplication.getInstance().getmGuanggaoModels().mWuyeGuanggaoList.get(0).title);
		assertEquals(1, IntelligentCommunityApplication.getInstance().getmGuanggaoModels().mWuyeGuanggaoList.size());
	}

	@Test
	public void noNetworkOnTheSplashAsksAndCancelGoesOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the splash ask with the net_error dialog; its cancel button
		// still moves on to the city choice.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity s = splash();
		waitFor(() -> dialog().equals(s.getString(R.string.net_error)));
		ShadowDialog.getLatestDialog().findViewById(R.id.canceldialog).performClick();
		assertEquals(IC_Choose_CityActivity.class.getName(), started(s).getComponent().getClassName());
	}

	@Test
	public void cityDistrictCommunityReachesTheMainTabs() {
		Activity city = Robolectric.buildActivity(IC_Choose_CityActivity.class, new Intent().putExtra("isFirst", "first")).setup().get();
		ListView list = city.findViewById(R.id.city_list);
		// text() joins the visible row texts with spaces: the hot-cities header, then Shenzhen,
		// then the G group with Guangzhou.
		assertTrue(text(list).startsWith("热门城市 深圳 G 广州"));
		tap(list, "深圳");
		// Tapping a city replaces the rows with its districts, two for Shenzhen.
		assertEquals(2, list.getAdapter().getCount());
		tap(list, "福田区");
		Intent next = started(city);
		assertTrue(J_SharePrefrenceManager.getCityListUpdate());
		// Choosing Futian stores its area id 8316 and sets the city-list flag.
		assertEquals("8316", J_SharePrefrenceManager.getChooseAreaId());
		// The intent the city choice started is passed on, so the community screen opens as it
		// would in the app.
		Activity xq = Robolectric.buildActivity(IC_AddXiaoquActivity.class, next).setup().get();
		ListView xqList = xq.findViewById(R.id.listview);
		waitFor(() -> count(xqList) > 0);
		assertEquals(1, count(xqList));
		tap(xqList, "阳光花园");
		assertEquals(IC_MainTabActivity.class.getName(), started(xq).getComponent().getClassName());
		assertEquals("10", IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid);
	}

	@Test
	public void communitiesComeTwentyAPageAndLoadMoreAtTheEnd() {
		CustomListView list = communities("广州", "8320", "天河区", "8321").findViewById(R.id.listview);
		waitFor(() -> count(list) > 0);
		// The first page holds 20 rows. Selecting the last row, creating its views and sending an
		// idle scroll state makes the list fetch the next page, giving 22 rows in all.
		assertEquals(20, count(list));
		list.setSelection(list.getCount() - 1);
		shadowOf(list).populateItems();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> count(list) == 22);
	}

	@Test
	public void theFilterBoxAndTheKeywordSearch() {
		// An empty area with a null tid means the whole city is chosen.
		Activity a = communities("深圳", "8315", "", null);
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> count(list) > 0);
		assertEquals(2, count(list));
		MyEditText box = a.findViewById(R.id.xiaoqu_name_searchet2);
		// The filter box narrows the loaded rows right away, so no wait is needed; clearing it
		// brings back both rows.
		box.setText("海景");
		assertEquals(1, count(list));
		box.setText("");
		assertEquals(2, count(list));
		box.setText("阳光");
		// The choose_Xiaoqu button runs a keyword search on the backend, so the result is awaited.
		a.findViewById(R.id.choose_Xiaoqu).performClick();
		waitFor(() -> count(list) == 1 && text(list).contains("阳光花园"));
		// A Tianhe keyword finds nothing in Shenzhen and brings up the szm dialog.
		box.setText("天河");
		a.findViewById(R.id.choose_Xiaoqu).performClick();
		waitFor(() -> dialog().equals(a.getString(R.string.szm)));
	}

	@Test
	public void switchingToAJoinedCommunityAsksThenSwitches() {
		// Community 11 becomes the current one before login. Picking community 10 from the
		// changexq screen then asks with the "added" dialog, and confirming switches to it.
		community("11");
		waitFor(login(new Intent())::isFinishing);
		Activity a = Robolectric.buildActivity(IC_AddXiaoquActivity.class, new Intent().putExtra("flag", "changexq")).setup().get();
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> count(list) > 0);
		tap(list, "阳光花园");
		assertEquals(a.getString(R.string.added), dialog());
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		assertEquals(IC_MainTabActivity.class.getName(), started(a).getComponent().getClassName());
		assertEquals("10", IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid);
	}

	// ---- helpers

	static Activity splash() {
		return Robolectric.buildActivity(IC_LoadingActivity.class).setup().get();
	}

	/** Waits until a starts an activity and returns its intent. */
	static Intent started(Activity a) {
		// peek leaves the intent queued while polling; get then removes it, so a later call on the
		// same activity waits for a new start.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The community choice with city and district chosen (area "" = the whole city). */
	static Activity communities(String city, String cityTid, String area, String areaTid) {
		// The place is set before the build so that setup sees it.
		place(city, cityTid, area, areaTid);
		return Robolectric.buildActivity(IC_AddXiaoquActivity.class).setup().get();
	}

	/** The chosen city and district, as the city choice leaves them. */
	static void place(String city, String cityTid, String area, String areaTid) {
		IC_MyInfoMessage.mMyInfoMessage.mCityModel = new CityModel();
		IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName = city;
		IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid = cityTid;
		IC_MyInfoMessage.mMyInfoMessage.mAreaModel = new AreaModel();
		IC_MyInfoMessage.mMyInfoMessage.mAreaModel.areaName = area;
		IC_MyInfoMessage.mMyInfoMessage.mAreaModel.tid = areaTid;
	}

	/** The current community, as the community choice leaves it (Shenzhen, Futian). */
	static void community(String nid) {
		IC_GetXiaoquByidMessage m = new IC_GetXiaoquByidMessage();
		m.mUrl = "http://api.xiaoqu.example/app/entity_node.json?parameters[type]=community&fields=nid,vid,title,created,changed,field_phone,field_email,field_division,body,field_address,field_logo,field_image&parameters[status]=1";
		m.nid = nid;
		m.mark = 3;
		// The first community the delivered message returns becomes the current one, and the place
		// is set to the district it belongs to.
		IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel = deliver(m).mList.get(0);
		place("深圳", "8315", "福田区", "8316");
	}

	/** Opens the login screen with intent, types the seed user's name and password and taps login. */
	static Activity login(Intent intent) {
		Activity a = Robolectric.buildActivity(IC_LoginActivity.class, intent).setup().get();
		((MyEditText) a.findViewById(R.id.edittext_loginName)).setText(Seed.USER);
		((EditText) a.findViewById(R.id.edit_loginPassword)).setText(Seed.PASSWORD);
		a.findViewById(R.id.login).performClick();
		return a;
	}

	/** The message of the dialog on top, or "". */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns "" when no dialog is showing, so waitFor conditions can compare with equals
		// without a null check.
		return d == null || !d.isShowing() ? "" : text(d.findViewById(R.id.content));
	}

	/** Rows of a community list (without its header and footer). */
	static int count(ListView list) {
		// The cast holds because these lists carry a header or footer; the list's own count would
		// include those extra rows.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the list row whose text contains name. */
	static void tap(ListView list, String name) {
		// Child views only exist once the items are populated.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i)).contains(name)) {
				// The row's position is the first visible position plus its child index, e.g. 0 +
				// 2 = 2.
				int p = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), p, list.getItemIdAtPosition(p));
				// Idling runs what the click posted to the main looper before the caller checks
				// the result.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name + " not in the list");
	}

	/** The visible texts of v and its children. */
	static String text(View v) {
		if (v instanceof ListView) {
			// A ListView's rows are created first so that its children can be read.
			shadowOf((ListView) v).populateItems();
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = ((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE ? text(((ViewGroup) v).getChildAt(i)) : "";
			// A space goes only between non-empty pieces, so "深圳", "" and "G" give "深圳 G".
			b.append(b.length() > 0 && t.length() > 0 ? " " : "").append(t);
		}
		return b.toString();
	}

	/**
	 * Depth-first search that checks v itself first and returns the first view of the type, or
	 * null if there is none.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
