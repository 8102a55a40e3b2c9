/*
 * Robolectric end-to-end tests of the account screens against the Backend test server and the Seed
 * data. Each test starts an activity, types and clicks as a user would, and then checks toasts,
 * dialogs, started activities and services, the shared MyInfoMessage state, and what the backend
 * stores afterwards. The static helpers at the end are shared with AccountRulesTest: choose sets
 * the current community and city, login drives the login screen, next starts whatever activity was
 * launched last, and get reads backend data with the current session cookie.
 */
package cn.welbedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_GetXiaoquByidMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.HomeModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.view.MyEditText;

/** Account jobs, each from its entry screen: login, register, password, account tab and details, communities, settings, letters, help. */
public class AccountTest extends AppTestBase {
	/**
	 * The process-wide user state that the app reads and writes; tests both inspect it and set
	 * fields on it.
	 */
	static MyInfoMessage me() {
		return IC_MyInfoMessage.mMyInfoMessage;
	}

	@Test
	public void loginStoresTheSessionAndOpensTheTile() {
		choose("10");
		HomeModel tile = new HomeModel();
		// A tile of template type 1; after login, the screen goes on to that tile's target,
		// checked here as IC_MainNoticeActivity.
		tile.field_temp_type_value = "1";
		IC_LoginActivity a = login(new Intent().putExtra("mHomeModel", tile), Seed.USER, Seed.PASSWORD);
		waitFor(a::isFinishing);
		assertTrue(me().isLogin);
		// The session and token are stored under the user name, and no default preference value
		// may hold the password.
		assertEquals(me().sessionid, J_SharePrefrenceManager.getSessionId(Seed.USER));
		assertEquals(me().token, J_SharePrefrenceManager.getToken(Seed.USER));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getAll().containsValue(Seed.PASSWORD));
		assertEquals("10", me().mXiaoquModelList.get(0).nid);
		assertEquals("阳光花园", me().mXiaoquModel.title);
		// A successful login also starts PushService.
		assertEquals(PushService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		assertEquals(a.getString(R.string.login_sccus), ShadowToast.getTextOfLatestToast());
		assertEquals(IC_MainNoticeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerThenLogInAsTheNewUser() {
		choose("10");
		IC_LoginActivity login = Robolectric.buildActivity(IC_LoginActivity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		// Registration is started for a result, so its result intent is fed back to the login
		// screen further down.
		Intent ri = shadowOf(login).getNextStartedActivityForResult().intent;
		IC_RegisterActivity r = Robolectric.buildActivity(IC_RegisterActivity.class, ri).setup().get();
		type(r, R.id.register_name, Seed.NEW_USER);
		r.findViewById(R.id.getCode).performClick();
		waitFor(() -> Backend.lastSmsCode(Seed.NEW_USER) != null);
		((EditText) r.findViewById(R.id.register_pwd)).setText("654321");
		// Uses the SMS code the backend recorded for the new phone, so no fixed code is assumed.
		type(r, R.id.edit_registerCode, Backend.lastSmsCode(Seed.NEW_USER));
		r.findViewById(R.id.regiseter).performClick();
		waitFor(r::isFinishing);
		// Hands the registration result to the login screen, which then logs in as the new user.
		shadowOf(login).receiveResult(ri, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		waitFor(login::isFinishing);
		assertTrue(me().isLogin);
		assertEquals(Seed.NEW_USER, me().name);
		// The new user is joined to the chosen community 10.
		assertTrue(get("app/views/mycommunity.json").contains("阳光花园"));
	}

	@Test
	public void forgottenPasswordIsReset() {
		IC_LoginActivity login = Robolectric.buildActivity(IC_LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd).performClick();
		IC_FindLoginPwdActivity f = next(login);
		type(f, R.id.find_userName, Seed.USER);
		f.findViewById(R.id.getCode).performClick();
		waitFor(() -> Backend.lastSmsCode(Seed.USER) != null);
		type(f, R.id.edit_registerCode, Backend.lastSmsCode(Seed.USER));
		((EditText) f.findViewById(R.id.find_login_pwd_first)).setText("abc123");
		((EditText) f.findViewById(R.id.find_login_pwd_sure)).setText("abc123");
		f.findViewById(R.id.find_login_next).performClick();
		waitFor(f::isFinishing);
		assertEquals(f.getString(R.string.find_s), ShadowToast.getTextOfLatestToast());
		choose("10");
		// Logging in with the reset password succeeds.
		waitFor(login(new Intent(), Seed.USER, "abc123")::isFinishing);
		assertTrue(me().isLogin);
	}

	@Test
	public void aResetPasswordWithAnAmpersandLogsIn() {
		IC_FindLoginPwdActivity f = Robolectric.buildActivity(IC_FindLoginPwdActivity.class, new Intent().putExtra("MARK", "0")).setup().get();
		type(f, R.id.find_userName, Seed.USER);
		f.findViewById(R.id.getCode).performClick();
		waitFor(() -> Backend.lastSmsCode(Seed.USER) != null);
		type(f, R.id.edit_registerCode, Backend.lastSmsCode(Seed.USER));
		((EditText) f.findViewById(R.id.find_login_pwd_first)).setText("abc&123");
		((EditText) f.findViewById(R.id.find_login_pwd_sure)).setText("abc&123");
		f.findViewById(R.id.find_login_next).performClick();
		waitFor(f::isFinishing);
		choose("10");
		IC_LoginActivity a = login(new Intent(), Seed.USER, "abc&123");
		// Waits for either outcome, so a refused login ends the wait at once and then fails the
		// assertion below.
		waitFor(() -> a.isFinishing() || "登录用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(me().isLogin);
	}

	@Test
	public void accountTabShowsTheProfileLettersMarkAndMyQrCode() throws Exception {
		loggedIn();
		org.robolectric.android.controller.ActivityController<IC_AccountActivity> c = Robolectric.buildActivity(IC_AccountActivity.class).setup();
		IC_AccountActivity a = c.get();
		assertEquals("小明", text(a, R.id.nicheng));
		assertEquals("阳光花园", text(a, R.id.now_xiaoqu));
		assertEquals(View.GONE, a.findViewById(R.id.noLogin_lin).getVisibility());
		a.findViewById(R.id.account_letters).performClick();
		IC_MyLettersActivity l = next(a);
		waitFor(() -> l.findViewById(R.id.list).getVisibility() == View.VISIBLE);
		// Resumes after the letters screen has loaded, so the tab shows its letters mark.
		c.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.letters_mark01).getVisibility());
		a.findViewById(R.id.account_qcode).performClick();
		IC_QCodeActivity q = next(a);
		// Decodes the shown QR image with ZXing; it must carry 2, the seed user's uid.
		Bitmap b = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.erweima)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource src = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		assertEquals("2", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText());
	}

	@Test
	public void loggedOutAccountTabAsksForLoginSharesAndLogsInAfterRegistering() {
		// Registers a messaging app for plain-text shares, so the share grid has a target to pick.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo mms = new ResolveInfo();
		mms.activityInfo = new android.content.pm.ActivityInfo();
		mms.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		mms.activityInfo.packageName = mms.activityInfo.applicationInfo.packageName = "com.android.mms";
		mms.activityInfo.name = "com.android.mms.Compose";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mms);
		IC_AccountActivity a = Robolectric.buildActivity(IC_AccountActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.noLogin_lin).getVisibility());
		a.findViewById(R.id.account_accounts).performClick();
		assertEquals(IC_LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.account_please).performClick();
		GridView g = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.home_gridView);
		shadowOf(g).populateItems();
		assertEquals(a.getString(R.string.share_message), text(g.getChildAt(0), R.id.share));
		// Tapping the first share target sends share_content to the registered compose activity.
		shadowOf(g).performItemClick(0);
		Intent shared = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.mms.Compose", shared.getComponent().getClassName());
		assertEquals(a.getString(R.string.share_content), shared.getStringExtra(Intent.EXTRA_TEXT));
		choose("10");
		a.findViewById(R.id.register_account).performClick();
		Intent ri = shadowOf(a).getNextStartedActivityForResult().intent;
		// Feeds a registration result carrying a name and password; the tab logs in with them and
		// switches to its logged-in layout.
		shadowOf(a).receiveResult(ri, Activity.RESULT_OK, new Intent().putExtra("LoginName", Seed.USER).putExtra("LoginPwd", Seed.PASSWORD));
		waitFor(() -> "小明".equals(text(a, R.id.nicheng)) && a.findViewById(R.id.Login_lin).getVisibility() == View.VISIBLE);
	}

	@Test
	public void accountDetailsAreEditedAndShownAfterAReload() {
		loggedIn();
		IC_AccountInfoActivity d = Robolectric.buildActivity(IC_AccountInfoActivity.class).setup().get();
		waitFor(() -> text(d, R.id.account_add).equals("3栋501"));
		assertEquals("王小明", text(d, R.id.account_name));
		assertEquals(Seed.USER, text(d, R.id.account_mobile));
		d.findViewById(R.id.rea_nicheng_name).performClick();
		// edit types into the open dialog and confirms it; each saved change then appears on the
		// screen.
		edit(R.id.name, "大明");
		waitFor(() -> text(d, R.id.nicheng_name).equals("大明"));
		d.findViewById(R.id.rea_account_name).performClick();
		edit(R.id.name, "王大明");
		waitFor(() -> text(d, R.id.account_name).equals("王大明"));
		d.findViewById(R.id.rea_account_add).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ld)).setText("5栋");
		edit(R.id.fj, "302");
		waitFor(() -> text(d, R.id.account_add).equals("5栋302"));
		// A fresh login reloads the profile from the backend, so the edits must have been stored
		// there.
		waitFor(login(new Intent(), Seed.USER, Seed.PASSWORD)::isFinishing);
		IC_AccountInfoActivity d2 = Robolectric.buildActivity(IC_AccountInfoActivity.class).setup().get();
		waitFor(() -> text(d2, R.id.account_add).equals("5栋302"));
		assertEquals("大明", text(d2, R.id.nicheng_name));
		assertEquals("王大明", text(d2, R.id.account_name));
	}

	@Test
	public void avatarIsPickedUploadedAndSetOnTheUser() throws Exception {
		loggedIn();
		IC_AccountInfoActivity d = Robolectric.buildActivity(IC_AccountInfoActivity.class).setup().get();
		d.findViewById(R.id.rea_account_touxiang).performClick();
		// The avatar menu is a popup window, and its takephoto_xc button starts a picker for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takephoto_xc).performClick();
		Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
		File f = new File(d.getCacheDir(), "me.jpg");
		FileOutputStream out = new FileOutputStream(f);
		// Writes a real JPEG for the picker result to point at.
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		waitFor(() -> me().picture_filename != null && me().picture_filename.endsWith("me.jpg"));
		String name = me().picture_filename;
		// The uploaded file is served back under the pictures path.
		assertTrue(get("sites/default/files/pictures/" + name).length() > 0);
		waitFor(login(new Intent(), Seed.USER, Seed.PASSWORD)::isFinishing);
		// The picture name is still set after a fresh login.
		assertEquals(name, me().picture_filename);
	}

	@Test
	public void myCommunitiesAddSwitchAndLeave() {
		loggedIn();
		IC_MyXiaoquActivity m = Robolectric.buildActivity(IC_MyXiaoquActivity.class).setup().get();
		GridView g = grid(m);
		assertEquals("阳光花园", text(g.getChildAt(0), R.id.main_title));
		me().mAreaModel.setAreaName("南山区");// as picked in the city chooser
		me().mAreaModel.setTid("8317");
		// Item 1 is the add entry, which opens IC_AddXiaoquActivity.
		g.getChildAt(1).findViewById(R.id.image).performClick();
		IC_AddXiaoquActivity add = next(m);
		ListView list = (ListView) add.findViewById(R.id.listview);
		// Waits until the list for the set district includes community 11.
		waitFor(() -> position(list, "11") >= 0);
		shadowOf(list).performItemClick(position(list, "11"));
		waitFor(() -> "11".equals(me().mXiaoquModel.nid) && get("app/views/mycommunity.json").contains("海景公寓"));
		IC_MyXiaoquActivity m2 = Robolectric.buildActivity(IC_MyXiaoquActivity.class).setup().get();
		GridView g2 = grid(m2);
		assertEquals(3, g2.getChildCount());
		// Tapping community 10, not the current 11, switches back to it and returns to the main
		// tabs.
		g2.getChildAt(0).findViewById(R.id.image).performClick();
		waitFor(m2::isFinishing);
		assertEquals("10", me().mXiaoquModel.nid);
		assertEquals(IC_MainTabActivity.class.getName(), shadowOf(m2).getNextStartedActivity().getComponent().getClassName());
		IC_MyXiaoquActivity m3 = Robolectric.buildActivity(IC_MyXiaoquActivity.class).setup().get();
		GridView g3 = grid(m3);
		// A long press shows the delete marks; populateItems re-reads the grid so the mark can be
		// found.
		g3.getChildAt(1).findViewById(R.id.image).performLongClick();
		shadowOf(g3).populateItems();
		g3.getChildAt(1).findViewById(R.id.delete_mark).performClick();
		// The grid is looked up again on each poll because leaving a community reloads it.
		waitFor(() -> m3.findViewById(R.id.xiaoqu_gridView) != null && ((GridView) m3.findViewById(R.id.xiaoqu_gridView)).getAdapter().getCount() == 2);
		assertFalse(get("app/views/mycommunity.json").contains("海景公寓"));
	}

	@Test
	public void pickingADistrictOfTheWholeCityShownReloadsTheCommunities() {
		choose("10");
		me().mAreaModel.setAreaName("");// the whole city, as a city without districts leaves it
		IC_AddXiaoquActivity add = Robolectric.buildActivity(IC_AddXiaoquActivity.class).setup().get();
		ListView list = (ListView) add.findViewById(R.id.listview);
		// The whole-city listing holds both communities; after picking the district, only 11
		// should remain.
		waitFor(() -> position(list, "10") >= 0 && position(list, "11") >= 0);
		add.findViewById(R.id.choose_city).performClick();
		Intent ci = shadowOf(add).getNextStartedActivityForResult().intent;
		AreaModel nanshan = new AreaModel();
		nanshan.setAreaName("南山区");
		nanshan.setTid("8317");
		// Feeds the city chooser's result: the same city, with a district model carrying the seed
		// tid.
		shadowOf(add).receiveResult(ci, Activity.RESULT_OK, new Intent().putExtra("city", "深圳").putExtra("area", "南山区")
				.putExtra("cityModel", me().mCityModel).putExtra("areaModel", nanshan));
		waitFor(() -> position(list, "11") >= 0 && position(list, "10") < 0);
	}

	@Test
	public void settingsCheckForUpdatesOpenTheirScreensAndLogOut() {
		loggedIn();
		IC_SetActivity s = Robolectric.buildActivity(IC_SetActivity.class).setup().get();
		s.findViewById(R.id.set_update).performClick();
		waitFor(() -> dialogText() != null);
		// The update check answers with the update_new dialog, which its sure button then
		// dismisses.
		assertEquals(s.getString(R.string.update_new), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		s.findViewById(R.id.set_push).performClick();
		assertEquals(IC_SetPushActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.set_advice).performClick();
		assertEquals(IC_SetFeedActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.set_about).performClick();
		// About opens the shared web page activity, which is told its page by the TITLE extra.
		assertEquals(s.getString(R.string.ic_about), shadowOf(s).getNextStartedActivity().getStringExtra("TITLE"));
		s.findViewById(R.id.set_exit).performClick();
		// Confirming logout finishes the screen, clears the session and stored login flag, and
		// stops PushService.
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		assertTrue(s.isFinishing());
		assertFalse(me().isLogin);
		assertEquals(null, me().sessionid);
		assertFalse(J_SharePrefrenceManager.getLogin(Seed.USER));
		assertEquals(PushService.class.getName(), shadowOf(s).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void feedbackBecomesANode() {
		loggedIn();
		IC_SetFeedActivity f = Robolectric.buildActivity(IC_SetFeedActivity.class).setup().get();
		String text = "小区门口的路灯坏了好几天了，请尽快修理。";
		((EditText) f.findViewById(R.id.feed)).setText(text);
		f.findViewById(R.id.advice_button_sure).performClick();
		waitFor(f::isFinishing);
		assertEquals(f.getString(R.string.feed_s), ShadowToast.getTextOfLatestToast());
		// Stored as a feedback node under the user's uid 2.
		assertTrue(get("app/entity_node.json?parameters[type]=feedback&parameters[uid]=2").contains(text));
	}

	@Test
	public void pushServicePostsANotificationForANewLetter() throws Exception {
		loggedIn();
		org.robolectric.android.controller.ServiceController<PushService> c = Robolectric.buildService(PushService.class).create();
		PushService p = c.get();
		// sendMessage is private, so the poll is called through reflection: once to load the
		// current letters, and again after a new letter arrives.
		Method poll = PushService.class.getDeclaredMethod("sendMessage");
		poll.setAccessible(true);
		poll.invoke(p);
		waitFor(() -> IntelligentCommunityApplication.getInstance().getmSiXinList() != null);
		Backend.sendLetter("2", "停水通知", "<p>明天上午停水。</p>");
		poll.invoke(p);
		NotificationManager nm = (NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE);
		// The new letter appears as a notification with the email icon and its title as the text.
		waitFor(() -> shadowOf(nm).getNotification(R.drawable.email) != null);
		assertEquals("停水通知", shadowOf(shadowOf(nm).getNotification(R.drawable.email)).getContentText());
		IC_SetPushActivity s = Robolectric.buildActivity(IC_SetPushActivity.class).setup().get();
		// The toggle turns push off and stops the service; a second tap turns it back on.
		s.findViewById(R.id.receive_message_button).performClick();
		assertFalse(J_SharePrefrenceManager.getPushNotice());
		assertEquals(PushService.class.getName(), shadowOf(s).getNextStoppedService().getComponent().getClassName());
		s.findViewById(R.id.receive_message_button).performClick();
		assertTrue(J_SharePrefrenceManager.getPushNotice());
		c.destroy();
	}

	@Test
	public void lettersAreListedReadAndDeleted() {
		loggedIn();
		IC_MyLettersActivity l = Robolectric.buildActivity(IC_MyLettersActivity.class).setup().get();
		ListView list = (ListView) l.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		assertEquals("欢迎加入阳光花园", text(list.getChildAt(0), R.id.sixin_title));
		shadowOf(list).performItemClick(0);
		// The detail screen starts only after a request, hence the wait.
		waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
		IC_MyLettersDetailActivity d = next(l);
		assertTrue(text(d, R.id.content).startsWith("欢迎您入住阳光花园"));
		// Reading the letter marks it as not new on the backend.
		assertTrue(get("app/usermsg/2.json").contains("\"is_new\":\"0\""));
		list.getChildAt(0).findViewById(R.id.delete_sixin).performClick();
		waitFor(() -> l.findViewById(R.id.no_letter_lin).getVisibility() == View.VISIBLE);
		// Deleting the only letter empties the backend list and shows the empty state.
		assertTrue(get("app/usermsg/2.json").contains("\"message_info\":[]"));
	}

	@Test
	public void helpCentreShowsAnAnswerPage() {
		IC_HelpCenterActivity h = Robolectric.buildActivity(IC_HelpCenterActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) h.findViewById(R.id.expandableListView);
		waitFor(() -> list.getExpandableListAdapter() != null);
		shadowOf(list).populateItems();
		assertEquals("账户问题", ((TextView) list.getChildAt(0).findViewById(R.id.groupto)).getText().toString());
		// Row 1 is a question with an answer page, which is shown in a WebView.
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
		IC_HelpCenterDetailActivity d = next(h);
		assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("在登录页点击注册"));
		d.findViewById(R.id.back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void webContentPageIsPickedByItsTitle() throws Exception {
		Activity a = Robolectric.buildActivity(IC_WelbedorAbout_PageActivity.class,
				new Intent().putExtra("TITLE", RuntimeEnvironment.getApplication().getString(R.string.ic_about))).setup().get();
		// The about page is chosen by a TITLE equal to ic_about.
		assertTrue(HomeTest.page(a).contains("关于我们"));
		IC_RegisterActivity r = Robolectric.buildActivity(IC_RegisterActivity.class).setup().get();
		r.findViewById(R.id.lookProl).performClick();
		assertTrue(HomeTest.page(next(r)).contains("用户协议"));// a title the page has no branch for
	}

	@Test
	public void intelligentCommunityShowsAndCopiesItsText() {
		IntelligentCommunity a = Robolectric.buildActivity(IntelligentCommunity.class, new Intent().putExtra("CONTENT", "门禁密码 1234")).setup().get();
		assertEquals("门禁密码 1234", text(a, R.id.content));
		// Tapping the text copies it to the clipboard and confirms with a toast.
		a.findViewById(R.id.content).performClick();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("门禁密码 1234", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(a.getString(R.string.fzdjtb), ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers

	/** The community chosen before logging in, as the city chooser and IC_AddXiaoquActivity leave it. */
	static void choose(String nid) {
		// deliver runs the app's own community request; its first result becomes the current
		// community.
		IC_GetXiaoquByidMessage m = new IC_GetXiaoquByidMessage();
		m.nid = nid;
		m.mUrl = "http://app.community.example/app/entity_node.json?parameters[type]=community&fields=nid,vid,title,created,changed,field_phone,field_email,field_division,body,field_address,field_logo,field_image&parameters[status]=1";
		me().mXiaoquModel = deliver(m).mList.get(0);
		// The city and district are set to fixed seed values, whatever the nid.
		me().mCityModel = new CityModel();
		me().mCityModel.CityName = "深圳";
		me().mCityModel.tid = "8315";
		me().mAreaModel = new AreaModel();
		me().mAreaModel.setAreaName("福田区");
		me().mAreaModel.setTid("8316");
	}

	/** Seed user logged in, community 10 current. */
	static void loggedIn() {
		choose("10");
		waitFor(login(new Intent(), Seed.USER, Seed.PASSWORD)::isFinishing);
	}

	/** Opens the login screen with intent, types name and password and taps login. */
	static IC_LoginActivity login(Intent intent, String name, String pwd) {
		IC_LoginActivity a = Robolectric.buildActivity(IC_LoginActivity.class, intent).setup().get();
		// The name goes through MyEditText and the password through a plain EditText.
		type(a, R.id.edittext_loginName, name);
		((EditText) a.findViewById(R.id.edit_loginPassword)).setText(pwd);
		a.findViewById(R.id.login).performClick();
		return a;
	}

	static void type(Activity a, int id, String s) {
		((MyEditText) a.findViewById(id)).setText(s);
	}

	/** Types into the latest dialog's field and confirms it. */
	static void edit(int id, String s) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(id)).setText(s);
		// Confirms with the dialog's sure button.
		d.findViewById(R.id.suredialog).performClick();
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id), 0);
	}

	static String text(View v, int id) {
		// An id of 0 means v is itself the text view.
		return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
	}

	/** The message of the latest dialog, or null while it has none (a progress dialog). */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A progress dialog has no content view, so this stays null until a message dialog
		// appears, which is what the waits rely on.
		return d == null || d.findViewById(R.id.content) == null ? null : text(d.findViewById(R.id.content), 0);
	}

	static int position(ListView l, String nid) {
		// Lists with headers or footers wrap their adapter, so it is unwrapped to read the models
		// and the header count is added back: one header and model index 0 give position 1.
		android.widget.ListAdapter a = l.getAdapter() instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() : l.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (nid.equals(((XiaoquModel) a.getItem(i)).nid)) {
				return i + l.getHeaderViewsCount();
			}
		}
		return -1;
	}

	static GridView grid(Activity a) {
		GridView g = (GridView) a.findViewById(R.id.xiaoqu_gridView);
		// The grid fills after a backend reply; populateItems then creates its child views so
		// getChildAt works.
		waitFor(() -> g.getAdapter() != null);
		shadowOf(g).populateItems();
		return g;
	}

	/** Starts the activity a started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity a) {
		// Consumes the next started intent and builds the activity with that same intent, so its
		// extras reach it.
		Intent i = shadowOf(a).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** What the backend now holds: GET path, as the logged-in user. */
	static String get(String path) {
		try {
			// Brackets in query parameters are percent-encoded, so parameters[type] becomes
			// parameters%5Btype%5D.
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("http://app.example/" + path.replace("[", "%5B").replace("]", "%5D")).openConnection();
			if (me().sessionid != null) {
				// Sends the session cookie, so the reply is what the logged-in user would see.
				c.setRequestProperty("Cookie", me().sessionname + "=" + me().sessionid);
			}
			// Error statuses still return their body, so a refusal can be asserted on.
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(); Scanner s = new Scanner(in, "UTF-8")) {
				// The \A delimiter reads the whole stream as one token; an empty body gives an
				// empty string.
				return s.useDelimiter("\\A").hasNext() ? s.next() : "";
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
