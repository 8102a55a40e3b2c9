/*
 * Robolectric tests of the refusals and edge cases of the account screens, run against the Backend
 * test server and the Seed data. They reuse the static helpers in AccountTest to pick a community,
 * log in, type into fields and read dialogs. Each test drives an activity with clicks and checks
 * the toast, dialog text, started activity or backend state that results. waitFor guards checks
 * that follow a backend request, while local validation is asserted right after the click.
 */
package cn.welbedor.android.app;

import static cn.welbedor.android.app.AccountTest.choose;
import static cn.welbedor.android.app.AccountTest.dialogText;
import static cn.welbedor.android.app.AccountTest.get;
import static cn.welbedor.android.app.AccountTest.loggedIn;
import static cn.welbedor.android.app.AccountTest.login;
import static cn.welbedor.android.app.AccountTest.me;
import static cn.welbedor.android.app.AccountTest.text;
import static cn.welbedor.android.app.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import backend.Backend;
import cn.welbedor.android.app.common.J_Consts;

/** The rules and error paths the account jobs rest on. */
public class AccountRulesTest extends AppTestBase {
	@Test
	public void loginRefusesEmptyOrBadInputAndAWrongPassword() {
		// Sets the current community first, as every login in these tests does.
		choose("10");
		IC_LoginActivity a = login(new Intent(), "", "");
		// An empty name is refused locally, before any password check.
		assertEquals(a.getString(R.string.loginName_error_1), ShadowToast.getTextOfLatestToast());
		a = login(new Intent(), Seed.USER, "");
		assertEquals(a.getString(R.string.loginPwd_error_1), ShadowToast.getTextOfLatestToast());
		// A five-digit name fails the name format check even with the right password.
		a = login(new Intent(), "12345", Seed.PASSWORD);
		assertEquals(a.getString(R.string.loginName_error), ShadowToast.getTextOfLatestToast());
		// A wrong password reaches the backend, so its error toast arrives later and the user
		// stays logged out on the still-open login screen.
		a = login(new Intent(), Seed.USER, "wrong1");
		waitFor(() -> "登录用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(me().isLogin);
		assertFalse(a.isFinishing());
	}

	@Test
	public void aSecondLoginAsAnotherUserTakesTheirFirstCommunity() {
		loggedIn();
		choose("11");
		// The other user's first community, 10, replaces the chosen 11, and the expiry time is
		// stored as 14 digits.
		waitFor(login(new Intent(), Seed.OTHER_USER, Seed.PASSWORD)::isFinishing);
		assertEquals("3", me().uid);
		assertEquals("10", me().mXiaoquModel.nid);
		assertTrue(J_Consts.ExpiresTime.matches("\\d{14}"));
	}

	@Test
	public void loginJoinsTheCurrentCommunityWhenNotYetMine() {
		choose("11");
		waitFor(login(new Intent(), Seed.USER, Seed.PASSWORD)::isFinishing);
		// Logging in with community 11 chosen adds it to the user's communities on the backend.
		assertTrue(get("app/views/mycommunity.json").contains("海景公寓"));
	}

	@Test
	public void registerRefusesATakenPhoneAWrongCodeAndAShortPassword() {
		ActivityController<IC_RegisterActivity> c = Robolectric.buildActivity(IC_RegisterActivity.class).setup();
		IC_RegisterActivity r = c.get();
		type(r, R.id.register_name, Seed.USER);
		r.findViewById(R.id.getCode).performClick();
		waitFor(() -> "该用户已经注册！".equals(ShadowToast.getTextOfLatestToast()));
		// A phone that is already registered gets no SMS code.
		assertEquals(null, Backend.lastSmsCode(Seed.USER));
		type(r, R.id.register_name, Seed.NEW_USER);
		r.findViewById(R.id.getCode).performClick();
		waitFor(() -> Backend.lastSmsCode(Seed.NEW_USER) != null);
		((EditText) r.findViewById(R.id.register_pwd)).setText("12345");
		// Types whichever of the two codes the backend did not send, so the code is sure to be
		// wrong.
		type(r, R.id.edit_registerCode, "0000".equals(Backend.lastSmsCode(Seed.NEW_USER)) ? "1111" : "0000");
		r.findViewById(R.id.regiseter).performClick();
		assertEquals(r.getString(R.string.register_error_pwd), ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.register_pwd)).setText("123456");
		r.findViewById(R.id.regiseter).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(r.isFinishing());
		c.destroy();
	}

	@Test
	public void findPasswordRefusesMismatchedPasswordsAndOffersToRegisterAnUnknownPhone() {
		// MARK 0 opens the forgotten-password mode, which needs no login.
		IC_FindLoginPwdActivity f = Robolectric.buildActivity(IC_FindLoginPwdActivity.class, new Intent().putExtra("MARK", "0")).setup().get();
		type(f, R.id.find_userName, Seed.USER);
		type(f, R.id.edit_registerCode, "1234");
		// Empty new passwords are refused before the code or the phone is checked.
		f.findViewById(R.id.find_login_next).performClick();
		assertEquals(f.getString(R.string.loginPwd_error_1), ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.find_login_pwd_first)).setText("abc123");
		((EditText) f.findViewById(R.id.find_login_pwd_sure)).setText("abc124");
		f.findViewById(R.id.find_login_next).performClick();
		assertEquals(f.getString(R.string.no_match), ShadowToast.getTextOfLatestToast());
		type(f, R.id.find_userName, Seed.NEW_USER);
		f.findViewById(R.id.getCode).performClick();
		waitFor(() -> dialogText() != null);
		// An unregistered phone gets the offer-to-register dialog, and its sure button opens
		// registration.
		assertEquals(f.getString(R.string.sfqzc), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		assertEquals(IC_RegisterActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changingThePasswordNeedsTheLoggedInPhone() {
		loggedIn();
		// MARK 1 is the change-password mode for a logged-in user, who must enter their own phone.
		IC_FindLoginPwdActivity f = Robolectric.buildActivity(IC_FindLoginPwdActivity.class, new Intent().putExtra("MARK", "1")).setup().get();
		type(f, R.id.find_userName, Seed.OTHER_USER);
		type(f, R.id.edit_registerCode, "1234");
		f.findViewById(R.id.find_login_next).performClick();
		assertEquals(f.getString(R.string.loginName_error_2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackShorterThan15IsRefused() {
		loggedIn();
		IC_SetFeedActivity f = Robolectric.buildActivity(IC_SetFeedActivity.class).setup().get();
		((EditText) f.findViewById(R.id.feed)).setText("路灯坏了");
		f.findViewById(R.id.advice_button_sure).performClick();
		assertEquals(f.getString(R.string.feed_error_1), ShadowToast.getTextOfLatestToast());
		// Nothing reached the backend, so its feedback list is still empty.
		assertEquals("[]", get("app/entity_node.json?parameters[type]=feedback"));
	}

	@Test
	public void anExpiredSessionAsksToLogInAgain() {
		loggedIn();
		// Resetting the backend under a logged-in app is how this test produces the expired
		// session.
		Backend.reset();
		IC_MyLettersActivity l = Robolectric.buildActivity(IC_MyLettersActivity.class).setup().get();
		waitFor(() -> dialogText() != null);
		assertEquals("您的登录已失效，请重新登录！", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.suredialog).performClick();
		assertFalse(me().isLogin);
		assertEquals(IC_LoginActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCurrentCommunityCanBeNeitherReselectedNorLeft() {
		loggedIn();
		IC_MyXiaoquActivity m = Robolectric.buildActivity(IC_MyXiaoquActivity.class).setup().get();
		android.widget.GridView g = AccountTest.grid(m);
		// Item 0 is the current community; both a tap and a long press on it answer with a refusal
		// dialog.
		g.getChildAt(0).findViewById(R.id.image).performClick();
		assertEquals(m.getString(R.string.yysdqxql), dialogText());
		g.getChildAt(0).findViewById(R.id.image).performLongClick();
		assertEquals(m.getString(R.string.no_delete_xiaoqu), dialogText());
	}

	@Test
	public void aQuestionWithoutAnswerSaysSo() {
		IC_HelpCenterActivity h = Robolectric.buildActivity(IC_HelpCenterActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) h.findViewById(R.id.expandableListView);
		waitFor(() -> list.getExpandableListAdapter() != null);
		shadowOf(list).populateItems();
		// Row 2 is a question with no answer page, so a toast appears and no detail screen starts.
		list.performItemClick(list.getChildAt(2), 2, 0);
		waitFor(() -> "暂无相关信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(h).getNextStartedActivity());
	}
}
