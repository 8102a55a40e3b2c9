/*
 * Tests the main tab screen and the Home tab: its tiles, ad pager, text ad, community name, dial
 * button, version check, device registration and double-back exit. Each Home test uses home(),
 * which first fetches the update marks, chooses community 10 and sets the two ad flags so the Home
 * screen loads its ads; started, dialog, login and community are shared helpers from StartupTest.
 * Tests read what the screen starts through the started intents and what its web pages show
 * through the files their WebViews load.
 */
package cn.welbedor.android.app;

import static cn.welbedor.android.app.StartupTest.community;
import static cn.welbedor.android.app.StartupTest.dialog;
import static cn.welbedor.android.app.StartupTest.login;
import static cn.welbedor.android.app.StartupTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.message.IC_GetMobileMessage;
import cn.welbedor.android.app.message.IC_UpdateDataMarkMessage;
import cn.welbedor.android.app.model.HomeModel;

/** Main tabs and the Home tab. */
public class HomeTest extends AppTestBase {
	@Test
	public void homeShowsTilesAdsAndTheCommunity() {
		Activity home = home();
		ViewPager ads = home.findViewById(R.id.main_item_page);
		GridView tiles = home.findViewById(R.id.home_gridView);
		waitFor(() -> ads.getAdapter() != null && tiles.getAdapter() != null);
		// Home has 9 tiles, with the notice tile first.
		assertEquals(9, tiles.getAdapter().getCount());
		assertEquals("物业公告", ((HomeModel) tiles.getAdapter().getItem(0)).title);
		assertEquals(View.VISIBLE, home.findViewById(R.id.search_contentLayout).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.previewPager).getVisibility());
		assertEquals("本周六上午停水检修，请提前储水", text(home, R.id.guanggao_title_content));
		assertEquals("阳光花园", text(home, R.id.xiaoquName));
		home.findViewById(R.id.xiaoquName).performClick();
		// Tapping the community name asks to change the community, marked by the "changexq" flag
		// extra.
		assertEquals("changexq", started(home).getStringExtra("flag"));
	}

	@Test
	public void theMainTabsSwitchBetweenTheirScreens() {
		IC_MainTabActivity tabs = Robolectric.buildActivity(IC_MainTabActivity.class).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		int[] buttons = {R.id.payCenter, R.id.cardManager, R.id.secuCenter, R.id.serverCenter};
		Class<?>[] screens = {IC_HomeActivity.class, IC_PropertyActivity.class, IC_LifeActivity.class, IC_AccountActivity.class};
		// Visits tabs 1, 2 and 3 and ends on 0, so the Home button is checked after a switch away
		// from Home.
		for (int i : new int[] {1, 2, 3, 0}) {
			tabs.findViewById(buttons[i]).performClick();
			// The tab spec's content intent names the screen each tab runs.
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getCurrentTabSpec());
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void aTileAsksForTheLoginFirstThenOpensItsScreen() {
		Activity home = home();
		waitFor(() -> ((GridView) home.findViewById(R.id.home_gridView)).getAdapter() != null);
		// The notice tile needs a login, so it opens the login screen first; once login finishes,
		// the notice screen is started from the login screen.
		tile(home, "物业公告");
		Intent login = started(home);
		assertEquals(IC_LoginActivity.class.getName(), login.getComponent().getClassName());
		Activity a = login(login);
		waitFor(a::isFinishing);
		assertEquals(IC_MainNoticeActivity.class.getName(), started(a).getComponent().getClassName());
		// After the login, other tiles open their screens directly from Home.
		tile(home, "二手市场");
		assertEquals(IC_FleaMarketActivity.class.getName(), started(home).getComponent().getClassName());
		tile(home, "天气查询");
		Intent wap = started(home);
		// The weather tile opens a web screen, which must load the page of the URL below.
		Activity page = Robolectric.buildActivity(IC_Wap_PageActivity.class, wap).setup().get();
		assertEquals("http://app.example/app/html_content/layout.json?template=article&node=90",
				shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());
	}

	@Test
	public void theDialButtonCallsTheCommunity() {
		Activity home = home();
		home.findViewById(R.id.call_phone).performClick();
		Intent dial = started(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://0755-88886666", dial.getDataString());
		// Without a community phone number the button shows a dialog with the resource string
		// instead of dialing.
		IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value = null;
		home.findViewById(R.id.call_phone).performClick();
		assertEquals(home.getString(R.string.zwkfdh), dialog());
	}

	@Test
	public void adsOpenTheirPages() throws Exception {
		Activity home = home();
		ViewPager ads = home.findViewById(R.id.main_item_page);
		waitFor(() -> ads.getAdapter() != null);
		((View) ads.getAdapter().instantiateItem(ads, 0)).performClick();
		Intent about = started(home);
		assertEquals(IC_WelbedorAbout_PageActivity.class.getName(), about.getComponent().getClassName());
		assertTrue(page(Robolectric.buildActivity(IC_WelbedorAbout_PageActivity.class, about).setup().get()).contains("停水通知"));
		((View) ads.getAdapter().instantiateItem(ads, 1)).performClick();
		Intent wap = started(home);
		assertEquals(IC_GuanggaoWap_PageActivity.class.getName(), wap.getComponent().getClassName());
		assertTrue(page(Robolectric.buildActivity(IC_GuanggaoWap_PageActivity.class, wap).setup().get()).contains("阳光商城开业"));
		// The text ad below the pager opens the same about screen as the first ad.
		home.findViewById(R.id.guanggao_title_content).performClick();
		assertEquals(IC_WelbedorAbout_PageActivity.class.getName(), started(home).getComponent().getClassName());
	}

	@Test
	public void aNewerAppVersionIsOfferedDownloadedAndInstalled() {
		// Sets the installed version to 0.9, lower than the version the backend offers, so Home
		// proposes an update.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		Activity home = home();
		waitFor(() -> dialog().equals("当前已是最新版本"));
		// Confirming the update dialog downloads the package and starts the installer with the
		// package MIME type; the downloaded file is 4096 bytes.
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		Intent install = started(home);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(install.getData().getPath()).length());
	}

	@Test
	public void theDeviceIsRegistered() {
		// Sets the IMEI before Home opens, so Home registers the device with it.
		IntelligentCommunityApplication.getInstance().setImei("860000000000042");
		home();
		IC_GetMobileMessage m = new IC_GetMobileMessage();
		m.mUrl = "http://app.community.example/app/entity_node.json?parameters[type]=mobile_info&parameters[status]=1&fields=title&page=0&pagesize=1&sort=nid&direction=DESC";
		m.mark = 2;
		// Asks for the newest mobile_info record until its title equals the IMEI that was set.
		waitFor(() -> "860000000000042".equals(deliver(m).rtitle));
	}

	@Test
	public void backTwiceLeavesTheApp() {
		// The tab screen is built first, because the second back must finish it along with Home.
		IC_MainTabActivity tabs = Robolectric.buildActivity(IC_MainTabActivity.class).setup().get();
		Activity home = home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.againExit), ShadowToast.getTextOfLatestToast());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Lets the main looper run for 20 ms so the finish from the second back takes effect
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertTrue(home.isFinishing());
		assertTrue(tabs.isFinishing());
	}

	// ---- helpers

	/** Home after a first run: the update marks fetched, community 10 chosen, its ads due. */
	static Activity home() {
		IC_UpdateDataMarkMessage marks = new IC_UpdateDataMarkMessage();
		marks.mUrl = "http://app.smartcommunity.example/app/entity_node.json?fields=field_update_name,changed&parameters[type]=update_content_manage";
		marks.mark = 1;
		deliver(marks);
		community("10");
		// Setting both flags makes Home fetch its picture ads and its text ad when it starts.
		J_Consts.isUpdateHomeAdvertising = J_Consts.isUpdateHomeTextAdvertising = true;
		return Robolectric.buildActivity(IC_HomeActivity.class).setup().get();
	}

	/** Taps the icon of the Home tile with this title. */
	static void tile(Activity home, String title) {
		GridView tiles = home.findViewById(R.id.home_gridView);
		for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
			if (title.equals(((HomeModel) tiles.getAdapter().getItem(i)).title)) {
				// Builds a new view for the tile with getView and no recycled view, then taps its
				// icon, because the grid may not have laid out that child.
				tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.main_image).performClick();
				return;
			}
		}
		// Fails the test when no tile has this title.
		throw new AssertionError(title + " not on Home");
	}

	/** The page a web screen loads from its file. */
	static String page(Activity a) throws Exception {
		WebView w = StartupTest.find(a.getWindow().getDecorView(), WebView.class);
		waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
		// Follows the WebView's last loaded URL to a local file and returns the file's text as
		// UTF-8.
		return new String(Files.readAllBytes(new File(Uri.parse(shadowOf(w).getLastLoadedUrl()).getPath()).toPath()), "UTF-8");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
