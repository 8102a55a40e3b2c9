/*
 * End-to-end tests of the recruitment screens, run against a backend reached over HTTP at
 * app.example and driven through Robolectric. Before each test, setCommunity puts the user in city
 * 8315 and community 10, the same community the seeded jobs target. Tests then move screen to
 * screen: a click makes an activity record its next intent, and next checks that intent's target
 * class and builds that activity from it. List checks poll through waitFor with texts, which
 * renders every adapter row, or shown, which reads only the laid-out rows. Some tests first log in
 * as admin and create extra job nodes through the backend's JSON API with http.
 */
package cn.welbedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.model.ZhaopianModel;

/** Recruitment: job search, the jobs map, job and company detail, another position. */
public class RecruitmentTest extends AppTestBase {
	@Before
	public void community() {
		// setCommunity writes into the shared IC_MyInfoMessage singleton, so it runs before each
		// test to undo whatever an earlier test left there.
		setCommunity();
	}

	@Test
	public void jobSearchLeavesOutExpiredJobsAndNarrowsByTheFilters() {
		// Only two jobs come back for this keyword, which the test name takes to mean the expired
		// jobs are left out.
		IC_ZhaoPinSearchActivity a = search("保安");
		ListView list = a.findViewById(R.id.list_recruitment);
		waitFor(() -> texts(list, R.id.main_title).equals(Arrays.asList("保安队长", "招聘保安")));
		// The "more" button opens a popup window; its content view is taken from the application's
		// latest popup, because the popup belongs to no activity.
		a.findViewById(R.id.rczp_gengduo).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Choosing the first filter category fills the popup's second list with that category's
		// options, two of them here.
		click(pop.findViewById(R.id.listview), 0);
		ListView data = pop.findViewById(R.id.data_listview);
		waitFor(() -> data.getAdapter() != null && data.getAdapter().getCount() == 2);
		click(data, 1);
		pop.findViewById(R.id.filterbtn).performClick();
		// Applying the second option leaves one job, which also shows its salary text in place of
		// a number.
		waitFor(() -> texts(list, R.id.main_title).equals(Arrays.asList("保安队长")));
		assertEquals("面议", texts(list, R.id.money_content).get(0));
		a.findViewById(R.id.rczp_xinzi).performClick();
		// The second option of the salary popup matches no job, so the screen shows its no-data
		// text rather than an empty list.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview), 1);
		waitFor(() -> a.findViewById(R.id.nodataText).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aJobWithoutAnEndDateLeavesTheOtherJobsListed() throws Exception {
		// Seeds a job in community 10 with a start date and no field_end; the search must still
		// list exactly the two original jobs, without this one.
		http(login("admin", "admin123456"), "entity_node.json", "{\"type\":\"recruitment\",\"title\":\"保安领班\",\"field_start\":\"2015-01-01 00:00:00\","
				+ "\"field_gcc_audience\":{\"entity_type\":\"node\",\"entity_id\":\"10\"}}");
		ListView list = search("保安").findViewById(R.id.list_recruitment);
		waitFor(() -> texts(list, R.id.main_title).equals(Arrays.asList("保安队长", "招聘保安")));
	}

	@Test
	public void loadMoreFetchesTheNextRowsOnce() throws Exception {
		JSONObject admin = login("admin", "admin123456");
		// Twenty extra matching jobs, all running until 2030, plus the two seed jobs give 22
		// results, which is more than one page of 20.
		for (int i = 0; i < 20; i++) {
			http(admin, "entity_node.json", "{\"type\":\"recruitment\",\"title\":\"保安" + i + "\",\"field_start\":\"2015-01-01 00:00:00\","
					+ "\"field_end\":\"2030-12-31 23:59:59\",\"field_gcc_audience\":{\"entity_type\":\"node\",\"entity_id\":\"10\"}}");
		}
		ListView list = search("保安").findViewById(R.id.list_recruitment);
		waitFor(() -> texts(list, R.id.main_title).size() == 20);
		// Tapping the footer fetches the second page; the wait for exactly 22 rows also fails if
		// the same page is appended twice.
		loadMore(list);
		waitFor(() -> texts(list, R.id.main_title).size() == 22);
		// After the extra page is added, the two seed jobs sit at indexes 20 and 21, below the
		// twenty seeded ones.
		assertEquals(Arrays.asList("保安队长", "招聘保安"), texts(list, R.id.main_title).subList(20, 22));
	}

	@Test
	public void mapMarkerOpensTheJobsOfItsCommunity() {
		IC_ZhaopianListActivity a = jobList();
		a.findViewById(R.id.maprlt).performClick();
		// Switching to the map tab fills the Baidu map; each community with jobs gets one marker,
		// and here only community 10 has any.
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.getMarkers().size() == 1);
		map.performMarkerClick(map.getMarkers().get(0));
		IC_ZhaoPinMapFilterActivity f = next(a, IC_ZhaoPinMapFilterActivity.class);
		assertEquals("阳光花园", ((TextView) f.findViewById(R.id.xqnametv)).getText().toString());
		ListView list = f.findViewById(R.id.list_sunmapfilter);
		// The map filter screen lists only the jobs of the marker's community, so one of the two
		// city-wide jobs remains.
		waitFor(() -> texts(list, R.id.main_title).equals(Arrays.asList("招聘保安")));
	}

	@Test
	public void jobListTabsFilterByMyCommunityAndByCity() {
		IC_ZhaopianListActivity a = jobList();
		ListView list = a.findViewById(R.id.list_recruitment);
		// Uses shown and not texts, so the check covers the rows the list has actually laid out on
		// screen.
		waitFor(() -> shown(list, R.id.main_title).equals(Arrays.asList("保安队长", "招聘保安")));
		a.findViewById(R.id.communityrlt).performClick();
		waitFor(() -> shown(list, R.id.main_title).equals(Arrays.asList("招聘保安")));
	}

	@Test
	public void jobDetailShowsThePositionAndTheCompany() throws Exception {
		IC_ZhaoPinSearchActivity s = search("保安");
		ListView list = s.findViewById(R.id.list_recruitment);
		waitFor(() -> texts(list, R.id.main_title).size() == 2);
		// performItemClick takes adapter positions, so any header view the list puts in front of
		// the rows counts among them.
		click(list, 2);
		Intent first = shadowOf(s).getNextStartedActivity();
		// The first started intent was taken off the queue just above to read its extras, so the
		// row is clicked again to get a second intent that next can open.
		click(list, 2);
		IC_MainZhaopianActivity d = next(s, IC_MainZhaopianActivity.class);
		assertEquals("2015-01-01 08:00:00", ((ZhaopianModel) first.getSerializableExtra("mZhaopianModel")).field_start_value);
		GridView grid = d.findViewById(R.id.home_gridView);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("2015-01-01 08:00:00", text(d, R.id.time_mark));
		assertEquals("3500/月", text(d, R.id.money_content));
		assertEquals("阳光物业", text(d, R.id.company_name));
		((android.support.v4.view.ViewPager) d.findViewById(R.id.mViewPager)).setCurrentItem(1);
		// The web view lives on the pager's second page, so findViewById can return null until
		// that page exists; the wait checks for the view before asking for its URL.
		waitFor(() -> d.findViewById(R.id.web_content) != null && shadowOf((WebView) d.findViewById(R.id.web_content)).getLastLoadedUrl() != null);
		String url = shadowOf((WebView) d.findViewById(R.id.web_content)).getLastLoadedUrl();
		assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(url.substring(7)).toPath()), "UTF-8").contains("阳光花园位于福田中心区"));
	}

	@Test
	public void anotherPositionOfTheCompanyOpensFromTheGrid() {
		IC_MainZhaopianActivity d = detail();
		click((GridView) d.findViewById(R.id.home_gridView), 0);
		IC_OtherZhiweiActivity o = next(d, IC_OtherZhiweiActivity.class);
		// Grid cell 0 is a current position of the same company; its screen fills in after the
		// backend replies.
		waitFor(() -> text(o, R.id.zhiwei_name).equals("招聘保安"));
		assertEquals("陈经理", text(o, R.id.zhaop_name));
		o.findViewById(R.id.call_tel).performClick();
		// The call button starts an activity whose data is a tel URI built from the job's phone
		// number.
		assertEquals("tel://0755-88886666", shadowOf(o).getNextStartedActivity().getDataString());
	}

	@Test
	public void anExpiredOtherPositionShowsNoData() {
		IC_MainZhaopianActivity d = detail();
		click((GridView) d.findViewById(R.id.home_gridView), 1);
		IC_OtherZhiweiActivity o = next(d, IC_OtherZhiweiActivity.class);
		// Grid cell 1 is a position that has expired, so its screen shows the no-data text in
		// place of details.
		waitFor(() -> o.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
	}

	static void setCommunity() {
		CityModel city = new CityModel();
		// City tid 8315 and community nid 10 must match the seed data, since the job searches,
		// tabs and markers filter by them.
		city.tid = "8315";
		city.CityName = "深圳市";
		XiaoquModel xq = new XiaoquModel();
		xq.nid = "10";
		xq.title = "阳光花园";
		IC_MyInfoMessage.mMyInfoMessage.mCityModel = city;
		IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel = xq;
	}

	private static IC_ZhaoPinSearchActivity search(String keys) {
		// The flag extra "rczp" makes the shared search screen hand the keyword on to the
		// recruitment search screen.
		IC_SearchActivity s = Robolectric.buildActivity(IC_SearchActivity.class, new Intent().putExtra("flag", "rczp")).setup().get();
		((EditText) s.findViewById(R.id.editText_searchinfo)).setText(keys);
		s.findViewById(R.id.button_searchinfo).performClick();
		return next(s, IC_ZhaoPinSearchActivity.class);
	}

	private static IC_ZhaopianListActivity jobList() {
		EntityModel job = new EntityModel();
		// The job category passed in as an intent extra; the list screen shows the jobs of
		// category 9201.
		job.tid = "9201";
		job.name = "保安";
		return Robolectric.buildActivity(IC_ZhaopianListActivity.class, new Intent().putExtra("mEntityModel", job)).setup().get();
	}

	/**
	 * Opens the detail of the first search result and waits until the company's grid of positions
	 * holds its two entries, which the tests for other positions rely on.
	 */
	private static IC_MainZhaopianActivity detail() {
		IC_ZhaoPinSearchActivity s = search("保安");
		ListView list = s.findViewById(R.id.list_recruitment);
		waitFor(() -> texts(list, R.id.main_title).size() == 2);
		click(list, 2);
		IC_MainZhaopianActivity d = next(s, IC_MainZhaopianActivity.class);
		GridView grid = d.findViewById(R.id.home_gridView);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		return d;
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity returns null when nothing was started, so the test then fails
		// with a NullPointerException; each call also consumes the intent it returns.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// The new activity is built from the started intent itself, so it receives all the extras
		// the previous screen put in.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void click(AdapterView<?> v, int position) {
		// Passes a null view and id 0, so this only exercises listeners that read the position.
		v.performItemClick(null, position, 0);
	}

	/** Taps a list's "more" footer. */
	static void loadMore(ListView list) {
		HeaderViewListAdapter ad = (HeaderViewListAdapter) list.getAdapter();
		// The last position of the header-view wrapper is the footer; with 20 rows and one header,
		// getCount() is 22 and position 21 is the "more" footer view that gets clicked.
		ad.getView(ad.getCount() - 1, null, list).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of view id in every row of a list or grid (rows rendered by its adapter). */
	static List<String> texts(AdapterView<?> v, int id) {
		List<String> l = new ArrayList<String>();
		ListAdapter ad = (ListAdapter) v.getAdapter();
		if (ad instanceof HeaderViewListAdapter) {
			// Unwrapping drops header and footer views, so index 0 is the first data row and the
			// size is the number of data rows.
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		}
		// A list with no adapter yet yields an empty list, so a waitFor comparing against expected
		// titles keeps polling instead of throwing.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// getView with no view to reuse inflates a fresh row each time, so rows scrolled off
			// screen are read too.
			l.add(((TextView) ad.getView(i, null, v).findViewById(id)).getText().toString());
		}
		return l;
	}

	/** The text of view id in every row a list shows on screen (its laid-out child views). */
	static List<String> shown(ListView v, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < v.getChildCount(); i++) {
			TextView t = v.getChildAt(i).findViewById(id);
			// Header and footer views have no such child view, so they are skipped.
			if (t != null) {
				l.add(t.getText().toString());
			}
		}
		return l;
	}

	/** Logs in through the backend's own route (for seeding through its API); returns sessid, session_name, token. */
	static JSONObject login(String user, String password) throws Exception {
		// The reply JSON carries sessid, session_name and token, which http turns into the session
		// cookie and the CSRF header.
		return new JSONObject(http(null, "user/login.json", "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}"));
	}

	/** The backend's reply to a GET (json null) or a JSON POST of path under /app/, with session's cookie and token if given. */
	static String http(JSONObject session, String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/app/" + path).openConnection();
		if (session != null) {
			// The cookie is named by session_name and holds sessid, the pair the login reply
			// returns.
			c.setRequestProperty("Cookie", session.getString("session_name") + "=" + session.getString("sessid"));
			c.setRequestProperty("X-CSRF-Token", session.getString("token"));
		}
		if (json != null) {
			// Turning on output makes HttpURLConnection send the request as a POST when the body
			// is written; with json null it stays a GET.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(json.getBytes("UTF-8"));
		}
		// getInputStream throws an IOException on an error status, so a failed seeding call fails
		// the test instead of returning a body.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
