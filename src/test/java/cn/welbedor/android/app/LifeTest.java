/*
 * Robolectric tests drive the Life tab and the screens its tiles open through real taps. They read
 * results from views, started intents, dialogs, popups and the test backend, and use the inherited
 * waitFor wherever a result arrives asynchronously. Each test starts from the community written by
 * the @Before method. Helpers chain screens by building each next activity from the intent the
 * previous one started, so each started intent is consumed once, in order. Lottery tests set the
 * backend's winning rule with everyNumberWins before shaking, and the shake counter alternates the
 * sign of the simulated reading within one test.
 */
package cn.welbedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.MyInfoMessage;
import cn.welbedor.android.app.message.ds_ShakeActivityMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.PeripheryModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.view.MyEditText;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/** The Life tab and its screens: tiles and ads, app page, shake lottery, nearby merchants, convenience services. */
public class LifeTest extends AppTestBase {
	/**
	 * Counts the shakes sent in this test; JUnit makes a new instance per test, so it starts at 0
	 * each time, and its parity picks the sign of the next reading.
	 */
	private int shakes;

	/** The stored community the main tabs need (阳光花园 in 深圳 福田). */
	@Before
	public void community() {
		// Writes straight into the shared IC_MyInfoMessage object, which the screens built later
		// read their city, area and community from.
		MyInfoMessage m = IC_MyInfoMessage.mMyInfoMessage;
		m.mXiaoquModel = new XiaoquModel();
		m.mXiaoquModel.nid = Seed.COMMUNITY;
		m.mCityModel = new CityModel();
		m.mCityModel.CityName = "深圳市";
		// City and area ids as the seeded backend knows them; the merchant and service queries
		// filter by these.
		m.mCityModel.tid = "8315";
		m.mAreaModel = new AreaModel();
		m.mAreaModel.tid = "8316";
	}

	/**
	 * setup() runs create, start and resume, so the screen's first loads have already been started
	 * when it is returned.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Consumes the next started intent; if none was started, getComponent on null throws and the
	 * test fails.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Builds c from the very intent the source started, so the extras the source screen attached
	 * reach the new screen.
	 */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	static String text(Object in, int id) {
		// Looks id up in an activity, a dialog or else a view, then reads it as a TextView; any
		// other argument type fails with ClassCastException.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static void login(IC_LoginActivity a) {
		((MyEditText) a.findViewById(R.id.edittext_loginName)).setText(Seed.USER);
		((TextView) a.findViewById(R.id.edit_loginPassword)).setText(Seed.PASSWORD);
		// A successful login finishes the login screen, so finishing is the signal that the
		// session is stored.
		a.findViewById(R.id.login).performClick();
		waitFor(a::isFinishing);
	}

	static IC_LifeActivity life() {
		// The grid gets its adapter only once the tile list has loaded, so callers can read tiles
		// right away.
		IC_LifeActivity life = start(IC_LifeActivity.class, null);
		waitFor(() -> ((GridView) life.findViewById(R.id.home_gridView)).getAdapter() != null);
		return life;
	}

	static void tap(IC_LifeActivity life, String title) {
		GridView grid = (GridView) life.findViewById(R.id.home_gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with no convertView makes a new view bound to row i, so the click goes
			// through the listener the adapter attaches; the loop keeps going after a match and
			// clicks every tile with that title.
			View tile = grid.getAdapter().getView(i, null, grid);
			if (text(tile, R.id.main_title).equals(title)) tile.findViewById(R.id.main_image).performClick();
		}
	}

	/** Taps a Life tile while logged out, logs in on the screen that opens, and builds the tile's screen. */
	static <T extends Activity> T open(String title, Class<T> c) {
		// Logged out, the tile first starts IC_LoginActivity, and the tile's own screen is the one
		// the login screen starts after it succeeds.
		IC_LifeActivity life = life();
		tap(life, title);
		IC_LoginActivity l = next(life, IC_LoginActivity.class);
		login(l);
		return next(l, c);
	}

	/** The titles of a list's rows (none while it is hidden). */
	static List<String> rows(ListView l) {
		List<String> t = new ArrayList<String>();
		// Visibility is part of the loop condition, so a hidden list yields nothing even if its
		// adapter still holds items; rows that are neither merchants nor service items, such as
		// headers and footers, are skipped.
		for (int i = 0; l.getVisibility() == View.VISIBLE && i < l.getCount(); i++) {
			Object o = l.getItemAtPosition(i);
			if (o instanceof PeripheryModel) t.add(((PeripheryModel) o).getName());
			if (o instanceof IC_MainSecond.productinfo) t.add(((IC_MainSecond.productinfo) o).title);
		}
		return t;
	}

	static void loadMore(ListView l) {
		// The last adapter position is the footer; clicking a new view made for it asks for the
		// next page.
		l.getAdapter().getView(l.getCount() - 1, null, l).performClick();
	}

	static void pick(int position) {
		// The filter options live in the latest popup window; the row is clicked with its position
		// as its id.
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		l.performItemClick(null, position, position);
	}

	/** The order as the backend holds it, read with the logged-in session. */
	static JSONObject order(String id) throws Exception {
		MyInfoMessage m = IC_MyInfoMessage.mMyInfoMessage;
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/app/order/" + id + ".json").openConnection();
		// The cookie is built from the session name and id the login stored, so the backend
		// answers for the logged-in user; the body is read whole and parsed as one JSON object.
		c.setRequestProperty("Cookie", m.sessionname + "=" + m.sessionid);
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** The state of the package download's thread, null when none runs. */
	static Thread.State download() {
		// Scans the stack of every live thread for a frame of DownloadAppTask.doInBackground and
		// returns that thread's state; the pause tests wait for WAITING, and null means the task
		// has ended or never started.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			if (Arrays.toString(e.getValue()).contains("DownloadAppTask.doInBackground")) return e.getKey().getState();
		return null;
	}

	/** How many of the screen's two sounds have loaded (a shake plays them). */
	static int sounds(ShakeActivity s) {
		try {
			// soundPoolMap is private; a missing field or a failed access becomes an
			// AssertionError, so the test fails rather than waiting on it.
			Field f = ShakeActivity.class.getDeclaredField("soundPoolMap");
			f.setAccessible(true);
			return ((Map<?, ?>) f.get(s)).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** An installed app that takes shared text (the share dialogs offer known apps only). */
	static ComponentName shareTarget() throws Exception {
		// A made-up component that answers ACTION_SEND with text/plain in the default category, so
		// the package manager's query for sharing apps finds it.
		ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareUI");
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
		send.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wx);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wx, send);
		return wx;
	}

	/** Taps a share button and the first app of the share dialog; returns what it sends. */
	static Intent share(Activity a, int button) {
		a.findViewById(button).performClick();
		((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.home_gridView)).performItemClick(null, 0, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static ShakeActivity shakeScreen() {
		// The accelerometer is added before the screen is built, so the screen finds one when it
		// registers its listener; the wait then needs three chances shown and both sounds loaded.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShakeActivity s = open("摇一摇", ShakeActivity.class);
		waitFor(() -> text(s, R.id.textView_01_01).equals("您今天还有3次机会") && sounds(s) == 2);
		return s;
	}

	/** One hard shake of the phone, once the screen has settled (the detector reads at most every 70 ms). */
	void shake() throws InterruptedException {
		// Lets pending work settle, then the sleep keeps this event at least the detector's
		// minimum interval after any earlier one.
		waitFor(() -> true);
		Thread.sleep(70);
		Sensor a = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A huge x reading with y and z at zero; the sign follows the parity of shakes, so the
		// first shake sends +1e13 and the second -1e13, and successive events also differ sharply
		// from each other.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(a, new float[] {shakes++ % 2 == 0 ? 1e13f : -1e13f, 0, 0}).build());
		// Lets the draw triggered by the event run before the caller looks at dialogs.
		waitFor(() -> true);
	}

	/** Shakes and returns the prize dialog the draw shows. */
	Dialog draw() throws InterruptedException {
		// Keeps the dialog that was showing before, so waitDialog can tell a newly shown dialog
		// from it.
		Dialog before = ShadowDialog.getLatestDialog();
		shake();
		return waitDialog(before);
	}

	/** Sets the lottery's rule: every number the app may send (1..30) wins the prize level, or none wins (level ""). */
	static void everyNumberWins(String level) throws Exception {
		JSONArray all = new JSONArray();
		// The list holds 1 through 30; for level "3" the rule sent is {"3":[1,...,30]}, while an
		// empty level sends {} so that no level lists any number.
		for (int n = 1; n <= 30; n++) all.put(n);
		Backend.lotteryWins(level.isEmpty() ? new JSONObject() : new JSONObject().put(level, all));
	}

	static Dialog waitDialog(Dialog before) {
		// Needs the latest dialog to differ from before and to be showing; with before null, any
		// showing dialog passes, and a null latest fails the first test before isShowing runs.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void lifeTabShowsTilesAndAdsAndATileOpensItsScreenAfterLogin() {
		// Runs logged out: the ad page opens without a login, while the shake tile goes through
		// the login screen first.
		IC_LifeActivity life = life();
		waitFor(() -> life.findViewById(R.id.search_contentLayout).getVisibility() == View.VISIBLE);
		GridView grid = (GridView) life.findViewById(R.id.home_gridView);
		assertEquals("周边商家", text(grid.getAdapter().getView(0, null, grid), R.id.main_title));
		// The ad pager holds the one seeded ad.
		assertEquals(1, ((ViewGroup) life.findViewById(R.id.main_item_page)).getChildCount());
		((ViewGroup) life.findViewById(R.id.main_item_page)).getChildAt(0).performClick();
		assertEquals(IC_GuanggaoWap_PageActivity.class.getName(), started(life));
		tap(life, "摇一摇");
		IC_LoginActivity l = next(life, IC_LoginActivity.class);
		login(l);
		assertEquals(ShakeActivity.class.getName(), started(l));
	}

	@Test
	public void loggedInTilesOpenTheirScreensByTempType() {
		// Logging in first lets each tile start its own screen directly; tiles and screens are
		// paired by index, so both arrays must keep the same order and length.
		login(start(IC_LoginActivity.class, null));
		IC_LifeActivity life = life();
		String[] tiles = {"周边商家", "社区商城", "二手市场", "阳光商城", "摇一摇", "惠民拼车", "限时特卖", "社区游戏", "便民服务"};
		Class<?>[] screens = {IC_ZhouBianShangjiaActivity.class, Category_MainActivity.class, IC_FleaMarketActivity.class,
				yangguang_ProductCategoryActivity.class, ShakeActivity.class, IC_CarpoolActivity.class, temaiProductCategoryActivity.class,
				IC_WelbedorGameActivity.class, IC_MainSecond.class};
		for (int i = 0; i < tiles.length; i++) {
			tap(life, tiles[i]);
			// started consumes each intent, so the next pass reads the next tile's intent.
			assertEquals(screens[i].getName(), started(life));
		}
	}

	@Test
	public void appPageShowsTheAppAndItsPackageDownloadsToInstall() {
		IC_WelbedorGameActivity g = open("社区游戏", IC_WelbedorGameActivity.class);
		// The name appears only once the app's details have loaded, so the remaining fields are
		// read after it.
		waitFor(() -> text(g, R.id.app_name).equals("社区小游戏"));
		assertEquals("1024  2.5MB", text(g, R.id.download_numberinfo));
		assertEquals("1.0", text(g, R.id.hs_game_app_version));
		assertEquals("一款轻松的社区小游戏。", text(g, R.id.hs_game_app_des).trim());
		assertEquals(1, ((ViewGroup) g.findViewById(R.id.image_lin)).getChildCount());
		g.findViewById(R.id.hs_download).performClick();
		// peek leaves the intent queued for the next line to consume.
		waitFor(() -> shadowOf(g).peekNextStartedActivity() != null);
		Intent install = shadowOf(g).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent comes only after the whole package is saved, so the progress text
		// reads 100% and the file at the intent's path is 4096 bytes.
		assertEquals("100%", text(g, R.id.percents));
		assertEquals(4096, new File(install.getData().getPath()).length());
	}

	@Test
	public void downloadPausesResumesAndIsDeletedBeforeItEnds() {
		IC_WelbedorGameActivity g = start(IC_WelbedorGameActivity.class, null);
		waitFor(() -> text(g, R.id.app_name).equals("社区小游戏"));
		g.findViewById(R.id.hs_download).performClick();
		// Pause is clicked right after start, so the thread waits before any progress and 0% still
		// shows.
		g.findViewById(R.id.hs_download_pause).performClick();
		waitFor(() -> download() == Thread.State.WAITING);
		assertEquals("0%", text(g, R.id.percents));
		// A second click on the same button resumes, and the task runs on to the install intent.
		g.findViewById(R.id.hs_download_pause).performClick();
		waitFor(() -> shadowOf(g).getNextStartedActivity() != null);

		g.findViewById(R.id.hs_download).performClick();
		g.findViewById(R.id.hs_download_pause).performClick();
		waitFor(() -> download() == Thread.State.WAITING);
		// This time the paused download is deleted after confirming the dialog; the thread must
		// end with no install intent, and the page returns to its download button.
		g.findViewById(R.id.hs_download_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		waitFor(() -> download() == null);
		assertNull(shadowOf(g).getNextStartedActivity());
		assertEquals(View.VISIBLE, g.findViewById(R.id.hs_download).getVisibility());
		assertEquals(View.GONE, g.findViewById(R.id.downloading_lin).getVisibility());
	}

	@Test
	public void installedAppOpensAndShareSendsItsLink() throws Exception {
		ComponentName main = new ComponentName("cn.example.game", "cn.example.game.Main"), wx = shareTarget();
		// A launcher activity is registered so the game page finds the app installed and labels
		// its button open_app; the button then starts that component instead of downloading.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
		IC_WelbedorGameActivity g = start(IC_WelbedorGameActivity.class, null);
		waitFor(() -> text(g, R.id.hs_download).equals(g.getString(R.string.open_app)));
		g.findViewById(R.id.hs_download).performClick();
		assertEquals(main, shadowOf(g).getNextStartedActivity().getComponent());
		// The launch intent was consumed on the line above, so share returns the share intent.
		Intent shared = share(g, R.id.share);
		assertEquals(wx, shared.getComponent());
		// The shared text is the app name, the promotion string and the package link, joined
		// without separators.
		assertEquals("社区小游戏" + g.getString(R.string.game_tuiguang) + "http://app.example/sites/default/files/app/game.apk", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shakeDrawsAPrizeAndClaimingItPlacesAPendingOrder() throws Exception {
		ComponentName wx = shareTarget();
		ShakeActivity s = shakeScreen();
		// Every number wins level 3, so whatever number the app sends, the draw hits that level's
		// product.
		everyNumberWins("3");
		Dialog prize = draw();
		assertEquals("恭喜您，获得精美的礼品！", text(prize, R.id.textView_info));
		assertEquals("特价赣南脐橙", text(prize, R.id.Title_0_1));
		assertEquals("¥9.90", text(prize, R.id.txtPrice_01));
		// The draw uses one chance: 3 becomes 2.
		assertEquals("您今天还有2次机会", text(s, R.id.textView_01_01));
		prize.findViewById(R.id.imggouwuche_0_0).performClick();
		Dialog number = waitDialog(prize);
		// The number dialog shows the order id after a fixed prefix; removing the prefix leaves
		// the id.
		String id = text(number, R.id.TextView_orderNumber).replace("恭喜！您的抽奖编号为：", "");
		assertEquals("cart", order(id).getString("status"));
		number.findViewById(R.id.btnOK_01).performClick();
		// Confirming moves the order from cart to pending; the order is fetched again until the
		// change arrives, and checked exceptions inside the lambda become AssertionError.
		waitFor(() -> {
			try {
				return order(id).getString("status").equals("pending");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The regular expression pulls the commerce_product value out of the line-item JSON; the
		// order must hold product 3.
		assertEquals("3", order(id).getJSONObject("commerce_line_items_entities").toString().replaceAll(".*\"commerce_product\":\"(\\d+)\".*", "$1"));
		Intent shared = share(s, R.id.img_share_01);
		assertEquals(wx, shared.getComponent());
		assertEquals(s.getString(R.string.share_content_shakeinfo), shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A miss where the rule lets no number win. */
	void miss(ShakeActivity s, int left) throws Exception {
		// Sets a rule where nothing wins before shaking; left is the count expected afterwards,
		// and the miss dialog is closed so the next draw starts with no dialog showing.
		everyNumberWins("");
		Dialog miss = draw();
		assertEquals("您的手气还没到，精神奖励吧！", text(miss, R.id.textView_info));
		assertEquals("您今天还有" + left + "次机会", text(s, R.id.textView_01_01));
		miss.findViewById(R.id.imgcancel).performClick();
	}

	@Test
	public void aPrizeWithoutAProductIsAFailedDraw() {
		// An empty object and an empty array for the product entities must each turn the parsed
		// message's error code from the success code into the failure code.
		for (String none : new String[] {"{}", "[]"}) {
			ds_ShakeActivityMessage m = new ds_ShakeActivityMessage();
			m.setrErrorCode("0000000000"); // as the network service sets it before the parse
			m.parseRecvString("{\"lorrery_count\":\"2\",\"lorrery_product\":{\"title\":\"空奖\",\"nid\":\"1\",\"field_lottery\":\"1\",\"field_product_entities\":" + none + "}}");
			assertEquals("1111111111", m.getErrorcode());
		}
	}

	@Test
	public void aPrizePictureFromAServerThatStallsIsGivenUp() throws Exception {
		// A loopback socket on a free port with backlog 1 that never accepts: the connection opens
		// but no reply ever comes, so getHttpBitmap has to give up and return null; running it on
		// its own thread lets fetch.get bound the wait at 20 seconds and throw TimeoutException if
		// it hangs.
		try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			FutureTask<Bitmap> fetch = new FutureTask<Bitmap>(() -> Award_Dialog.getHttpBitmap("http://localhost:" + stalled.getLocalPort() + "/prize.png"));
			new Thread(fetch).start();
			assertNull(fetch.get(20, TimeUnit.SECONDS));
		}
	}

	@Test
	public void drawsFollowTheRuleForTheNumberSentThenNoChancesLeft() throws Exception {
		ShakeActivity s = shakeScreen();
		miss(s, 2);
		everyNumberWins("3");
		draw().findViewById(R.id.imgcancel).performClick();
		// With null as before, this accepts the confirmation dialog the cancel opens.
		Dialog confirm = waitDialog(null);
		assertEquals(s.getString(R.string.awardIdsfscgsx), text(confirm, R.id.content));
		confirm.findViewById(R.id.suredialog).performClick();
		miss(s, 0);
		Dialog last = ShadowDialog.getLatestDialog();
		shake();
		assertEquals("您今天还有0次机会", text(s, R.id.textView_01_01));
		// An unchanged latest dialog shows the fourth shake started no draw.
		assertEquals(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void nearbyMerchantsListPlacesAroundTheUserAndOpenOnesPage() throws Exception {
		// Adds one place near the stored community to the backend's place search; the list must
		// then show the seeded shop and this one.
		Backend.addPlace("街角火锅小馆", "福华路120号", "0755-86668888", 22.5433, 114.0581);
		IC_ZhouBianShangjiaActivity z = open("周边商家", IC_ZhouBianShangjiaActivity.class);
		ViewGroup groups = (ViewGroup) z.findViewById(R.id.father_lin);
		// The screen gives both the group toggle and its grid the id 0, so the toggle is found
		// from father_lin and the grid from its second child.
		waitFor(() -> groups.getChildCount() == 2 && ((ImageView) z.findViewById(R.id.main_image)).getDrawable() != null);
		assertEquals("美食", text(groups, R.id.groupto));
		groups.findViewById(0).performClick();
		GridView grid = (GridView) groups.getChildAt(1).findViewById(0);
		assertEquals(View.VISIBLE, groups.getChildAt(1).getVisibility());
		grid.performItemClick(null, 0, 0);
		IC_ZhouBianShangjiaListActivity l = next(z, IC_ZhouBianShangjiaListActivity.class);
		ListView list = (ListView) l.findViewById(R.id.list);
		waitFor(() -> !rows(list).isEmpty());
		assertEquals("火锅", text(l, R.id.title));
		assertEquals("广东省深圳市福田区", text(l, R.id.location_name));
		assertEquals(Arrays.asList("示例火锅店", "街角火锅小馆"), rows(list));
		// Position 0 holds no merchant, so position 2 is the second merchant, the place added
		// above.
		list.performItemClick(null, 2, 2);
		IC_ZhouBianShangjiaDetailActivity d = next(l, IC_ZhouBianShangjiaDetailActivity.class);
		String url = shadowOf((WebView) d.findViewById(R.id.web_content)).getLastLoadedUrl();
		assertEquals("api.map.baidu.com", Uri.parse(url).getHost());
		// The detail page loads a map-service URL; fetching it must return a page that shows the
		// added place's name, address and phone.
		String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("<h3>街角火锅小馆</h3>") && page.contains("福华路120号") && page.contains("0755-86668888"));
	}

	@Test
	public void merchantsFilterByDistanceAndCityAndPageTheCity() {
		IC_ZhouBianShangjiaActivity z = start(IC_ZhouBianShangjiaActivity.class, null);
		waitFor(() -> ((ViewGroup) z.findViewById(R.id.father_lin)).getChildCount() == 2);
		// Id 0 is the first group's toggle, which shows the grid clicked next.
		z.findViewById(0).performClick();
		((GridView) ((ViewGroup) z.findViewById(R.id.father_lin)).getChildAt(1).findViewById(0)).performItemClick(null, 0, 0);
		IC_ZhouBianShangjiaListActivity l = next(z, IC_ZhouBianShangjiaListActivity.class);
		ListView list = (ListView) l.findViewById(R.id.list);
		// The default range finds one merchant; 2 km finds two, 5 km three, the whole city a first
		// page of 10, and loading more adds an 11th.
		waitFor(() -> rows(list).size() == 1);
		l.findViewById(R.id.twokm_img).performClick();
		waitFor(() -> rows(list).equals(Arrays.asList("示例火锅店", "老码头火锅")));
		l.findViewById(R.id.fivekm_img).performClick();
		waitFor(() -> rows(list).size() == 3);
		assertEquals("川味火锅城", rows(list).get(2));
		l.findViewById(R.id.allcity_img).performClick();
		waitFor(() -> rows(list).size() == 10);
		loadMore(list);
		waitFor(() -> rows(list).size() == 11);
		assertEquals("火锅店8", rows(list).get(10));
	}

	@Test
	public void convenienceServicesListProvidersAndADetailDials() {
		IC_MainSecond m = open("便民服务", IC_MainSecond.class);
		ListView list = (ListView) m.findViewById(R.id.list_convenienceservice);
		waitFor(() -> rows(list).equals(Arrays.asList("管道疏通维修", "家政保洁服务")));
		// As in the merchant list, position 0 holds no service item, so position 2 is the second
		// provider.
		list.performItemClick(null, 2, 2);
		IC_MainMinute d = next(m, IC_MainMinute.class);
		assertEquals("家政保洁服务", text(d, R.id.ic_title_00));
		assertEquals("日常保洁、深度清洁。", text(d, R.id.ic_body_00));
		assertEquals("福华路90号", text(d, R.id.ic_adress_00));
		assertEquals(1, ((ViewGroup) d.findViewById(R.id.dot_linear)).getChildCount());
		d.findViewById(R.id.callphone).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		// The call button starts ACTION_DIAL, which shows the dialer, with the provider's number
		// as a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-81234567", dial.getDataString());
	}

	@Test
	public void convenienceServicesFilterByAreaPopularRecommendedAndCategory() {
		IC_MainSecond m = start(IC_MainSecond.class, null);
		ListView list = (ListView) m.findViewById(R.id.list_convenienceservice);
		waitFor(() -> rows(list).size() == 2);
		m.findViewById(R.id.bmfw_quyu).performClick();
		// The first area row is 福田区, whose name then replaces the button's label.
		pick(0);
		waitFor(() -> rows(list).equals(Arrays.asList("家政保洁服务")));
		assertEquals("福田区", text(m, R.id.bmfw_quyu));
		m.findViewById(R.id.bmfw_renqi).performClick();
		// The popular filter leaves no rows, which hides the list and shows the no-data text.
		waitFor(() -> rows(list).isEmpty());
		assertEquals(View.VISIBLE, m.findViewById(R.id.nodatatv).getVisibility());
		m.findViewById(R.id.bmfw_tuijian).performClick();
		waitFor(() -> rows(list).equals(Arrays.asList("家政保洁服务")));
		m.findViewById(R.id.bmfw_leibie).performClick();
		// Category row 1 leaves no provider, and its name replaces the category button's label.
		pick(1);
		waitFor(() -> rows(list).isEmpty());
		assertEquals("维修服务", text(m, R.id.bmfw_leibie));
	}

	@Test
	public void convenienceServicesSearchByKeyword() {
		IC_MainSecond m = start(IC_MainSecond.class, null);
		m.findViewById(R.id.search_btn).performClick();
		// The search screen started from the services list hands the keyword on to the services
		// search screen.
		IC_SearchActivity s = next(m, IC_SearchActivity.class);
		((TextView) s.findViewById(R.id.editText_searchinfo)).setText("维修");
		s.findViewById(R.id.button_searchinfo).performClick();
		IC_ConvenienceServicesSearchActivity r = next(s, IC_ConvenienceServicesSearchActivity.class);
		ListView list = (ListView) r.findViewById(R.id.list_convenienceservice);
		waitFor(() -> rows(list).equals(Arrays.asList("管道疏通维修")));
	}

	@Test
	public void convenienceMapMarkerOpensTheCommunitysProviders() {
		IC_MainSecond m = start(IC_MainSecond.class, null);
		// maprlt switches to the map, which holds one marker for the stored community; clicking it
		// opens that community's provider list.
		m.findViewById(R.id.maprlt).performClick();
		BaiduMap map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> !map.getMarkers().isEmpty());
		assertEquals(1, map.getMarkers().size());
		map.performMarkerClick(map.getMarkers().get(0));
		IC_ConvenienceServicesMapFilterActivity f = next(m, IC_ConvenienceServicesMapFilterActivity.class);
		assertEquals("阳光花园", text(f, R.id.xqnametv));
		ListView list = (ListView) f.findViewById(R.id.list_sunmapfilter);
		waitFor(() -> rows(list).equals(Arrays.asList("家政保洁服务")));
	}

	@Test
	public void oldCategoryListOpensTheProvidersOfACategory() {
		IC_Main c = start(IC_Main.class, null);
		ListView list = (ListView) c.findViewById(R.id.lstCameraList);
		// The adapter is set once the category list has loaded.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("家政服务", text(list.getAdapter().getView(0, null, list), R.id.ic_textView1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// peek waits without consuming, so next still finds the intent.
		waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
		IC_MainSecond m = next(c, IC_MainSecond.class);
		// The chosen category's name is passed on and shown in name1, and only that category's
		// providers are listed.
		assertEquals("家政服务", text(m, R.id.name1));
		ListView services = (ListView) m.findViewById(R.id.list_convenienceservice);
		waitFor(() -> rows(services).equals(Arrays.asList("家政保洁服务")));
	}
}
