/*
 * Drives the carpool screens under Robolectric against the seeded backend, logging in through the
 * app's own message path and then reading what the views show. Each test builds the carpool home
 * with home(), reaches a tab's list through page() and tab(), and opens rows or child screens with
 * helpers shared from RecruitmentTest. Backend data is added before a screen is built, through
 * RecruitmentTest.http or addCarpools, so the first load already includes it. Assertions wait with
 * waitFor wherever the result comes back from the message worker or HTTP thread, and check
 * directly only what the click itself shows.
 */
package cn.welbedor.android.app;

import static cn.welbedor.android.app.RecruitmentTest.click;
import static cn.welbedor.android.app.RecruitmentTest.next;
import static cn.welbedor.android.app.RecruitmentTest.text;
import static cn.welbedor.android.app.RecruitmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_LoginMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.HomeModel;
import cn.welbedor.android.app.view.MyEditText;

/** Carpool: home, lists, search, detail, sign up, create, my created, my signed up. */
public class CarpoolTest extends AppTestBase {
	@Before
	public void community() {
		RecruitmentTest.setCommunity();
		// Gives the shared login info an area model whose tid is 8316 before any screen is built,
		// so every screen in every test starts from this area.
		AreaModel area = new AreaModel();
		area.tid = "8316";
		IC_MyInfoMessage.mMyInfoMessage.mAreaModel = area;
	}

	@Test
	public void homeAfterLoginShowsMyNameCountsAndMyCommunitysCarpools() {
		// The tile passed in the extra carries a type value of 18; after a successful login,
		// IC_LoginActivity finishes and the next started activity is the carpool home.
		HomeModel tile = new HomeModel();
		tile.field_temp_type_value = "18";
		IC_LoginActivity login = Robolectric.buildActivity(IC_LoginActivity.class, new Intent().putExtra("mHomeModel", tile)).setup().get();
		((MyEditText) login.findViewById(R.id.edittext_loginName)).setText(Seed.USER);
		((EditText) login.findViewById(R.id.edit_loginPassword)).setText(Seed.PASSWORD);
		login.findViewById(R.id.login).performClick();
		// Waiting for isFinishing lets the login request complete before next() looks for the
		// activity the login screen started.
		waitFor(login::isFinishing);
		IC_CarpoolActivity a = next(login, IC_CarpoolActivity.class);
		// The counts are filled in asynchronously, so the test waits for the first one and then
		// checks the other directly.
		waitFor(() -> text(a, R.id.carpool_mycreate_count).equals("1"));
		assertEquals("1", text(a, R.id.carpool_signuped_count));
		assertEquals("小明", text(a, R.id.carpool_username));
		ListView list = tab(a, 0);
		// Waits until a row shows the publisher's name, so the title assertion runs only on a
		// loaded list.
		waitFor(() -> shown(list, R.id.item_carpool_pubishername).contains("小明"));
		assertEquals(Arrays.asList("周末惠州游", "福田到南山"), texts(list, R.id.item_carpool_title));
	}

	@Test
	public void areaAndCityTabsListTheirOpenCarpools() {
		// Tab 1 lists the area's carpools and tab 2 the city's, which adds a third trip posted
		// outside the community.
		IC_CarpoolActivity a = home(Seed.USER);
		ListView area = tab(a, 1);
		waitFor(() -> texts(area, R.id.item_carpool_title).equals(Arrays.asList("周末惠州游", "福田到南山")));
		ListView city = tab(a, 2);
		waitFor(() -> texts(city, R.id.item_carpool_title).equals(Arrays.asList("南山到宝安", "周末惠州游", "福田到南山")));
	}

	@Test
	public void listsLoadFourAtATimeAndPullToRefreshSaysNothingNew() throws Exception {
		// Three more open commutes in community 10 make five in tab 0, one more than the first
		// page of four holds.
		addCarpools(Seed.OTHER_USER, 3);
		ListView list = tab(home(Seed.USER), 0);
		waitFor(() -> texts(list, R.id.item_carpool_title).size() == 4);
		RecruitmentTest.loadMore(list);
		// After loadMore the fifth item appears, and it is the seeded 福田到南山, so the new posts sort
		// ahead of it.
		waitFor(() -> texts(list, R.id.item_carpool_title).size() == 5);
		assertEquals("福田到南山", texts(list, R.id.item_carpool_title).get(4));
		long t = SystemClock.uptimeMillis();
		// A down at y 0, a move to y 2000 and an up, all with the same timestamp, make a pull-down
		// gesture on the list; nothing has changed on the backend, so the refresh reports no new
		// data.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
		assertEquals("暂无数据更新！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFindsCarpoolsOfMyCityByKeyword() {
		IC_CarpoolActivity a = home(Seed.USER);
		a.findViewById(R.id.button_search).performClick();
		IC_CarpoolSearchActivity s = next(a, IC_CarpoolSearchActivity.class);
		ListView list = s.findViewById(R.id.common_detail_listview);
		// The search screen opens with four results before any keyword is typed.
		waitFor(() -> texts(list, R.id.item_carpool_title).size() == 4);
		search(s, "惠州");
		waitFor(() -> texts(list, R.id.item_carpool_title).equals(Arrays.asList("周末惠州游")));
		search(s, "广州");
		// An unmatched keyword leaves the list empty and puts the no-results text in nodata_tv.
		waitFor(() -> text(s, R.id.nodata_tv).equals("无搜索结果，请换个内容试试！"));
	}

	@Test
	public void searchListsATripWhosePlaceHasNoDash() throws Exception {
		// A trip whose place name has no dash between two places, in category 2, must still be
		// listed by the search.
		RecruitmentTest.http(RecruitmentTest.login(Seed.OTHER_USER, Seed.PASSWORD), "entity_node.json", "{\"type\":\"app_carpooling\",\"title\":\"大鹏露营\","
				+ "\"field_location_name\":\"大鹏\",\"field_carpooling_category\":\"2\",\"field_gcc_audience\":{\"entity_type\":\"node\",\"entity_id\":\"10\"}}");
		IC_CarpoolActivity a = home(Seed.USER);
		a.findViewById(R.id.button_search).performClick();
		IC_CarpoolSearchActivity s = next(a, IC_CarpoolSearchActivity.class);
		ListView list = s.findViewById(R.id.common_detail_listview);
		search(s, "大鹏");
		waitFor(() -> texts(list, R.id.item_carpool_title).equals(Arrays.asList("大鹏露营")));
	}

	@Test
	public void detailShowsThePhoneOnlyToThoseWhoMaySeeIt() {
		IC_CarpoolActivity a = home(Seed.USER);
		ListView city = tab(a, 2);
		// City rows 0, 1 and 2 are 南山到宝安, 周末惠州游 and 福田到南山, as the area and city test shows.
		waitFor(() -> texts(city, R.id.item_carpool_title).size() == 3);
		IC_CarpoolWorkDetailActivity other = open(a, city, 0, IC_CarpoolWorkDetailActivity.class);
		// Row 0 belongs to the other user and this user has not signed up, so the phone is masked
		// and the button offers sign-up.
		waitFor(() -> text(other, R.id.detail_carpool_phone_tv).equals("联系电话：139***000(报名后可查看)"));
		assertEquals("报名", text(other, R.id.detail_carpool_signup_btn));
		// Row 2 is the carpool this user has already joined, so the phone is shown in full.
		IC_CarpoolWorkDetailActivity signed = open(a, city, 2, IC_CarpoolWorkDetailActivity.class);
		waitFor(() -> text(signed, R.id.detail_carpool_phone_tv).equals("联系电话：" + Seed.OTHER_USER));
		assertEquals("已报名1人", text(signed, R.id.detail_carpool_signuped_btn));
		// Row 1 is this user's own trip, which opens the travel detail screen with an end-activity
		// button instead of sign-up.
		IC_CarpoolTravelDetailActivity mine = open(a, city, 1, IC_CarpoolTravelDetailActivity.class);
		waitFor(() -> text(mine, R.id.detail_carpool_travel_phone_tv).equals("联系电话：" + Seed.USER));
		assertEquals("结束活动", text(mine, R.id.detail_carpool_signup_btn));
	}

	@Test
	public void detailHidesAShortPhoneWhole() throws Exception {
		// A seven-digit phone on the newest trip; the detail must mask it entirely as *** rather
		// than keep any digits.
		RecruitmentTest.http(RecruitmentTest.login(Seed.OTHER_USER, Seed.PASSWORD), "entity_node.json", "{\"type\":\"app_carpooling\",\"title\":\"t\","
				+ "\"field_location_name\":\"福田-龙华\",\"field_phone\":\"6688888\",\"field_gcc_audience\":{\"entity_type\":\"node\",\"entity_id\":\"10\"}}");
		IC_CarpoolActivity a = home(Seed.USER);
		ListView list = tab(a, 0);
		waitFor(() -> texts(list, R.id.item_carpool_title).size() == 3);
		IC_CarpoolWorkDetailActivity d = open(a, list, 0, IC_CarpoolWorkDetailActivity.class);
		waitFor(() -> text(d, R.id.detail_carpool_phone_tv).equals("联系电话：***(报名后可查看)"));
	}

	@Test
	public void signingUpRaisesTheCountShowsThePhoneAndListsMe() {
		IC_CarpoolActivity a = home(Seed.USER);
		ListView city = tab(a, 2);
		waitFor(() -> texts(city, R.id.item_carpool_title).size() == 3);
		IC_CarpoolWorkDetailActivity d = open(a, city, 0, IC_CarpoolWorkDetailActivity.class);
		waitFor(() -> text(d, R.id.detail_carpool_phone_tv).contains("***"));
		d.findViewById(R.id.detail_carpool_signup_btn).performClick();
		// The sign-up button shows a dialog for the joiner's name; the name is typed and the
		// dialog confirmed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_detail_carpoll_name_edit)).setText("王小明");
		dialog.findViewById(R.id.suredialog).performClick();
		// After the sign-up reply the count reads one person and the phone is no longer masked.
		waitFor(() -> text(d, R.id.detail_carpool_signuped_btn).equals("已报名1人"));
		waitFor(() -> text(d, R.id.detail_carpool_phone_tv).equals("联系电话：" + Seed.OTHER_USER));
		d.findViewById(R.id.detail_carpool_signuped_btn).performClick();
		IC_CarpoolSignupActivity who = next(d, IC_CarpoolSignupActivity.class);
		ListView list = who.findViewById(R.id.common_detail_listview);
		waitFor(() -> texts(list, R.id.item_carpoolsignup_name).equals(Arrays.asList("姓名：王小明")));
		// The joiner list shows the name with a prefix and the joiner's phone masked.
		assertEquals("电话：138***000", texts(list, R.id.item_carpoolsignup_phone).get(0));
	}

	@Test
	public void aPhoneThatSignedUpAlreadyIsRefused() {
		IC_CarpoolActivity a = home(Seed.USER);
		ListView list = tab(a, 0);
		waitFor(() -> texts(list, R.id.item_carpool_title).size() == 2);
		// Row 1 of tab 0 is 福田到南山, which this user has already joined.
		IC_CarpoolWorkDetailActivity d = open(a, list, 1, IC_CarpoolWorkDetailActivity.class);
		waitFor(() -> text(d, R.id.detail_carpool_phone_tv).equals("联系电话：" + Seed.OTHER_USER));
		d.findViewById(R.id.detail_carpool_signup_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_detail_carpoll_name_edit)).setText("王小明");
		dialog.findViewById(R.id.suredialog).performClick();
		// Asserted without waitFor, so the refusal toast has to appear during the confirm click
		// itself.
		assertEquals("该手机号已报名，请更换手机号码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommuteCarpoolIsPostedAndListed() {
		IC_CarpoolActivity a = home(Seed.USER);
		a.findViewById(R.id.head_detail_right_btn).performClick();
		IC_CarpoolCreateActivity c = next(a, IC_CarpoolCreateActivity.class);
		View f = page(c, 0);
		// Start and end station, meeting place, price, plate, seats, phone, contact name and note
		// for a commute post.
		fill(f, R.id.editText1, "福田", R.id.editText2, "前海", R.id.editText_addr, "车公庙", R.id.editText_price, "12",
				R.id.editText_cardNum, "粤B88888", R.id.editText_seat, "3", R.id.editText_tel, Seed.USER, R.id.editText_contacts, "王小明",
				R.id.editText_detail, "准时出发");
		f.findViewById(R.id.button_add).performClick();
		// The start-time field opens a picker dialog; confirming it untouched leaves 07:30 in the
		// field.
		f.findViewById(R.id.editText_start).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		assertEquals("07:30", ((TextView) f.findViewById(R.id.editText_start)).getText().toString());
		f.findViewById(R.id.button_ok).performClick();
		// The create screen finishes once the post succeeds, and a success toast is shown.
		waitFor(c::isFinishing);
		assertEquals("拼车发起成功！", ShadowToast.getTextOfLatestToast());
		ListView list = tab(home(Seed.USER), 0);
		// A fresh home screen shows the new carpool titled from its start and end stations joined
		// by 到.
		waitFor(() -> texts(list, R.id.item_carpool_title).contains("福田到前海"));
	}

	@Test
	public void aTripIsPostedWithItsDates() {
		IC_CarpoolActivity a = home(Seed.USER);
		a.findViewById(R.id.head_detail_right_btn).performClick();
		IC_CarpoolCreateActivity c = next(a, IC_CarpoolCreateActivity.class);
		((RadioGroup) c.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		View f = page(c, 1);
		fill(f, R.id.editText_title, "国庆露营", R.id.editText_time_count, "3", R.id.editText_addr, "福田", R.id.editText_toaddr, "大鹏",
				R.id.editText_price, "300", R.id.editText_tel, Seed.USER, R.id.editText_contacts, "王小明", R.id.editText_count, "6",
				R.id.editText_detail, "自带帐篷");
		// DatePicker months count from 0, so month 9 is October, shown later as 2030年10月01日; month
		// 8 is September.
		pickDate(f, R.id.button_time_start, 2030, 9, 1);
		pickDate(f, R.id.button_time_end, 2030, 8, 28);
		f.findViewById(R.id.button_ok).performClick();
		waitFor(c::isFinishing);
		ListView list = tab(home(Seed.USER), 0);
		waitFor(() -> texts(list, R.id.item_carpool_title).contains("国庆露营"));
		assertTrue(texts(list, R.id.item_carpool_starttime).contains("出发时间：2030年10月01日"));
	}

	@Test
	public void aCommuteWithoutStartEndOrSeatsIsRefused() {
		IC_CarpoolActivity a = home(Seed.USER);
		a.findViewById(R.id.head_detail_right_btn).performClick();
		IC_CarpoolCreateActivity c = next(a, IC_CarpoolCreateActivity.class);
		View f = page(c, 0);
		// An empty form is checked field by field: the toast names the start station first, then
		// the end station.
		f.findViewById(R.id.button_ok).performClick();
		assertEquals(c.getString(R.string.title_carpool_create_startstation), ShadowToast.getTextOfLatestToast());
		fill(f, R.id.editText1, "福田");
		f.findViewById(R.id.button_ok).performClick();
		assertEquals(c.getString(R.string.title_carpool_create_endstation), ShadowToast.getTextOfLatestToast());
		fill(f, R.id.editText2, "前海", R.id.editText_start, "07:30", R.id.editText_price, "12", R.id.editText_cardNum, "粤B88888");
		f.findViewById(R.id.button_ok).performClick();
		// With price and plate filled but seats empty, the seat-count toast is shown and the
		// screen stays open.
		assertEquals(c.getString(R.string.title_carpool_create_seatnum), ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
	}

	@Test
	public void myCreatedCarpoolIsEndedThenDeleted() throws Exception {
		IC_CarpoolActivity a = home(Seed.USER);
		waitFor(() -> text(a, R.id.carpool_mycreate_count).equals("1"));
		a.findViewById(R.id.carpool_mycreate_layout).performClick();
		IC_CarpoolMyCreateActivity m = next(a, IC_CarpoolMyCreateActivity.class);
		ListView list = m.findViewById(R.id.common_detail_listview);
		waitFor(() -> shown(list, R.id.item_carpool_title).equals(Arrays.asList("周末惠州游")));
		assertEquals(Arrays.asList("0人报名"), shown(list, R.id.item_carpool_signupcount));
		// row() finds the first visible row with an end button; confirming the dialog closes the
		// activity on the backend.
		row(list, R.id.item_carpool_endact).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		waitFor(() -> shown(list, R.id.item_carpool_endact).equals(Arrays.asList("活动结束")));
		// Once ended, the row shows 活动结束 and a delete button becomes visible.
		waitFor(() -> row(list, R.id.carpool_del).getVisibility() == View.VISIBLE);
		// Reads node 141 straight from the backend to check that field_app_close now holds 1.
		assertTrue(RecruitmentTest.http(null, "entity_node/141.json", null).contains("\"field_app_close\":{\"und\":[{\"value\":\"1\""));
		row(list, R.id.carpool_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		waitFor(() -> "活动已删除".equals(ShadowToast.getTextOfLatestToast()));
		// After the delete toast the list empties and the backend query for nid 141 returns an
		// empty array.
		waitFor(() -> texts(list, R.id.item_carpool_title).isEmpty());
		assertEquals("[]", RecruitmentTest.http(null, "entity_node.json?parameters[nid]=141", null));
	}

	@Test
	public void myCreatedLoadsTenAtATime() throws Exception {
		// Ten new posts plus the seeded one give eleven, one past this list's page of ten.
		addCarpools(Seed.USER, 10);
		IC_CarpoolActivity a = home(Seed.USER);
		waitFor(() -> text(a, R.id.carpool_mycreate_count).equals("11"));
		a.findViewById(R.id.carpool_mycreate_layout).performClick();
		ListView list = next(a, IC_CarpoolMyCreateActivity.class).findViewById(R.id.common_detail_listview);
		waitFor(() -> texts(list, R.id.item_carpool_title).size() == 10);
		RecruitmentTest.loadMore(list);
		waitFor(() -> texts(list, R.id.item_carpool_title).size() == 11);
		// The eleventh item, index 10, is the seeded trip, so the newly posted ones come first.
		assertEquals("周末惠州游", texts(list, R.id.item_carpool_title).get(10));
	}

	@Test
	public void mySignedUpListsTheCarpoolsIJoined() {
		IC_CarpoolActivity a = home(Seed.USER);
		waitFor(() -> text(a, R.id.carpool_signuped_count).equals("1"));
		a.findViewById(R.id.carpool_signuped_layout).performClick();
		IC_CarpoolMySignActivity m = next(a, IC_CarpoolMySignActivity.class);
		ListView list = m.findViewById(R.id.common_detail_listview);
		waitFor(() -> texts(list, R.id.item_carpool_title).equals(Arrays.asList("福田到南山")));
		// The joined carpool is still open, so its state reads 进行中....
		assertEquals("进行中...", texts(list, R.id.item_carpool_state).get(0));
		// Position 1 is the first data row, the same offset open() adds.
		click(list, 1);
		IC_CarpoolWorkDetailActivity d = next(m, IC_CarpoolWorkDetailActivity.class);
		waitFor(() -> text(d, R.id.detail_carpool_phone_tv).equals("联系电话：" + Seed.OTHER_USER));
	}

	@Test
	public void noSignUpsYetIsToldInsteadOfOpeningTheList() {
		// The other user created three carpools and joined none.
		IC_CarpoolActivity a = home(Seed.OTHER_USER);
		waitFor(() -> text(a, R.id.carpool_mycreate_count).equals("3"));
		assertEquals("0", text(a, R.id.carpool_signuped_count));
		a.findViewById(R.id.carpool_signuped_layout).performClick();
		assertEquals("暂无报名信息", ShadowToast.getTextOfLatestToast());
		// With no sign-ups, tapping the count only shows a toast and starts no activity.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Logs user in through the app's login message, as IC_LoginActivity would, and opens the carpool home. */
	private static IC_CarpoolActivity home(String user) {
		// Builds the same login request the login screen sends, with httpType 1, the backend's
		// login URL and the seeded password.
		IC_LoginMessage m = new IC_LoginMessage();
		m.httpType = 1;
		m.mUrl = "http://app.community.example/app/user/login.json";
		m.username = user;
		m.password = Seed.PASSWORD;
		// deliver blocks until the message's callback runs, so the shared login info is read below
		// only after the reply is handled.
		deliver(m);
		IC_MyInfoMessage.mMyInfoMessage.isLogin = true;
		IC_MyInfoMessage.mMyInfoMessage.loginName = user;
		// The token is stored under the user name before the home activity is built, so the
		// screen's requests carry this login.
		J_SharePrefrenceManager.setToken(user, IC_MyInfoMessage.mMyInfoMessage.token);
		IC_CarpoolActivity a = Robolectric.buildActivity(IC_CarpoolActivity.class).setup().get();
		return a;
	}

	/** Open commute carpools posted by user in community 10, through the backend's node route. */
	private static void addCarpools(String user, int n) throws Exception {
		// Logs in once and reuses the session for all n posts; each title is t and each place is
		// 福田-东门 with the index appended.
		JSONObject s = RecruitmentTest.login(user, Seed.PASSWORD);
		for (int i = 0; i < n; i++) {
			RecruitmentTest.http(s, "entity_node.json", "{\"type\":\"app_carpooling\",\"title\":\"t\",\"field_location_name\":\"福田-东门" + i
					+ "\",\"field_phone\":\"" + user + "\",\"field_gcc_audience\":{\"entity_type\":\"node\",\"entity_id\":\"10\"}}");
		}
	}

	/** Taps tab i of a paged screen and returns that page's view once it is there. */
	private static View page(Activity a, int i) {
		((RadioGroup) a.findViewById(R.id.rg_nav_content)).getChildAt(i).performClick();
		// The tab click above runs first so the pager moves to page i before its fragment view is
		// polled.
		ViewPager p = a.findViewById(R.id.viewPager);
		FragmentPagerAdapter ad = (FragmentPagerAdapter) p.getAdapter();
		// Fragment views appear only as the main looper runs, which waitFor keeps idling until
		// getView is non-null.
		waitFor(() -> ad.getItem(i).getView() != null);
		return ad.getItem(i).getView();
	}

	private static ListView tab(IC_CarpoolActivity a, int i) {
		// Every carpool home tab holds its list under the same common_detail_listview id.
		return page(a, i).findViewById(R.id.common_detail_listview);
	}

	private static <T extends Activity> T open(Activity from, ListView list, int row, Class<T> c) {
		// click takes the list position; row + 1 makes row 0 the first data row at position 1.
		click(list, row + 1);
		return next(from, c);
	}

	private static void search(IC_CarpoolSearchActivity s, String keys) {
		s.findViewById(R.id.carpool_search_btn).performClick();
		// The search button opens a popup window; its edit field is reached through the latest
		// popup Robolectric recorded.
		EditText e = shadowOf(s.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.editText_search);
		e.setText(keys);
		// Firing the search IME action starts the query without pressing another button.
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static void fill(View root, Object... idText) {
		// Arguments come in id and text pairs; an odd count throws at idText[i + 1], and an id
		// that is not an Integer or text that is not a String fails its cast.
		for (int i = 0; i < idText.length; i += 2) {
			((TextView) root.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
	}

	private static void pickDate(View f, int id, int year, int month, int day) {
		f.findViewById(id).performClick();
		// The date button opens an AlertDialog with a DatePicker; the date is set there and
		// confirmed with the positive button.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(year, month, day);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for the dialog to close so the chosen date is in the form before the next step.
		waitFor(() -> !d.isShowing());
	}

	/** View id in the first row a list shows. */
	private static View row(ListView list, int id) {
		// Walks only the attached child views, so rows scrolled off screen are never searched.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				return list.getChildAt(i).findViewById(id);
			}
		}
		// Returns null when no row has the view, and a caller calling performClick on the result
		// then fails with a NullPointerException.
		return null;
	}

	/** Texts of view id in the rows a list shows on screen. */
	private static List<String> shown(ViewGroup list, int id) {
		// Only attached children are read, and rows whose view is missing or not a TextView are
		// skipped rather than added as empty text.
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v instanceof TextView) {
				l.add(((TextView) v).getText().toString());
			}
		}
		return l;
	}
}
