package cn.welbedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;

import org.junit.Test;

import android.content.Context;
import android.net.ConnectivityManager;
import org.robolectric.RuntimeEnvironment;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.message.IC_GuangGaoMessage;
import cn.welbedor.android.app.message.IC_LoginMessage;
import cn.welbedor.android.app.message.IC_UpdateDataMarkMessage;
import cn.welbedor.android.app.model.IC_GuanggaoModels;

/** The messaging core: deliver() -> J_SocketTask -> J_NetworkService -> J_HttpConnect -> backend -> parser. */
public class MessagingCoreTest extends AppTestBase {
	private static final String HOST = "http://app.smartcommunity.example/app/";

	@Test
	public void updateMarksLandInTheApplication() {
		IC_UpdateDataMarkMessage msg = new IC_UpdateDataMarkMessage();
		msg.mUrl = HOST + "entity_node.json?fields=field_update_name,changed&parameters[type]=update_content_manage";
		msg.mark = 1;
		deliver(msg);
		assertEquals("0000000000", msg.getErrorcode());
		IntelligentCommunityApplication app = IntelligentCommunityApplication.getInstance();
		assertTrue(app.getCityTime().matches("\\d{10}"));
		assertTrue(app.getHouseTime().matches("\\d{10}"));
		assertTrue(app.getShangjiaTime().matches("\\d{10}"));
	}

	@Test
	public void adsLandInTheirCategoryLists() {
		IC_GuangGaoMessage msg = new IC_GuangGaoMessage();
		msg.mUrl = HOST + "entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_text,field_lunbosx&page=0&pagesize=100&sort=field_lunbosx&direction=ASC";
		msg.mark = 2;
		deliver(msg);
		IC_GuanggaoModels ads = IntelligentCommunityApplication.getInstance().getmGuanggaoModels();
		assertFalse(ads.mWuyeGuanggaoList.isEmpty());
		assertFalse(ads.mLifeGuanggaoList.isEmpty());
		assertEquals("11272", ads.mWuyeGuanggaoList.get(0).field_ad_category_tid);
	}

	@Test
	public void loginFillsTheAccountAndAnExpiryThatDateAccepts() {
		IC_LoginMessage msg = login(Seed.USER, Seed.PASSWORD);
		assertEquals("0000000000", msg.getErrorcode());
		assertNotNull(IC_MyInfoMessage.mMyInfoMessage.sessionid);
		assertNotNull(IC_MyInfoMessage.mMyInfoMessage.token);
		assertEquals(Seed.USER, IC_MyInfoMessage.mMyInfoMessage.name);
		assertTrue(new Date(J_Consts.ExpiresTime).after(new Date()));
	}

	@Test
	public void wrongPasswordIsReported() {
		IC_LoginMessage msg = login(Seed.USER, "wrong");
		assertEquals("1111111111", msg.getErrorcode());
		assertEquals("登录用户名或密码错误！", msg.getReturnMessage());
	}

	@Test
	public void noNetworkIsReported() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		IC_LoginMessage msg = login(Seed.USER, Seed.PASSWORD);
		assertEquals("1111111111", msg.getErrorcode());
		assertEquals("当前网络不可用", msg.getReturnMessage());
	}

	private static IC_LoginMessage login(String user, String password) {
		IC_LoginMessage msg = new IC_LoginMessage();
		msg.httpType = 1;
		msg.mUrl = "http://app.community.example/app/user/login.json";
		msg.username = user;
		msg.password = password;
		return deliver(msg);
	}
}
