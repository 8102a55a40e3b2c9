/*
 * Start-up screen that stores the display metrics, starts the push service for a logged-in user
 * who has push notices enabled, and on the first onResume requests an update mark from the server.
 * Network results come back through onCallback, which turns the business code and error code into
 * handler messages. The handler compares the update mark with the application's city time. If they
 * match it tries the cached ad file, otherwise it fetches ads from the network. Once ads are
 * available it opens the guide, main tab or city-choice screen and finishes. If a request fails,
 * it falls back to the cache, and with no usable cache it shows a toast and finishes.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.WindowP;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GuangGaoMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_UpdateDataMarkMessage;

public class IC_LoadingActivity extends IC_BaseActivity implements J_MessageCallback {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ic_loading);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These are static fields, so the measured screen size is available to any code that reads
		// WindowP after this screen starts.
		WindowP.windowWidth = dm.widthPixels;
		WindowP.windowHeight = dm.heightPixels;
		WindowP.windowDensity = dm.density;
		WindowP.windowDensityDpi = dm.densityDpi;
		/**
		 * 如果是登陆了，并且有通知设置，则打开通知服务
		 */
		if (IC_MyInfoMessage.mMyInfoMessage.isLogin) {
			boolean isPush=J_SharePrefrenceManager.getPushNotice();
			if (isPush) {
			Intent intent=new Intent(IC_LoadingActivity.this,PushService.class);
			startService(intent);
			}
		}
	}

	/**
	 * Set before the request is sent and never cleared, so only one update-mark request is made
	 * for each instance of this activity.
	 */
	private boolean mRequestSent = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Requests the update mark only once; coming back to this screen does not repeat it.
		if (!mRequestSent) {
			mRequestSent = true;
			sendMessage();
		}
	}

	/**
	 * 更新的标记
	 */
	public static final int HTTP_SUCCUSS_MARK_Code_in = 10006;
	/**
	 * Values for msg.what in the handler: one success and one failure code for each of the two
	 * requests.
	 */
	public static final int HTTP_FAIL_MARK_Code_in = 10007;
	/**
	 * 广告信息获取的处理
	 */
	public static final int HTTP_SUCCUSS_Guanggao_Code_in = 10008;
	public static final int HTTP_FAIL_Guanggao_Code_in = 10009;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Created on the main thread as an instance field, so these cases run on the UI thread
		// even when onCallback posts from elsewhere.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_MARK_Code_in:
				// 获取数据成功，判断时间，进行相应的处理,时间不变读取缓存中的值，时间变热读取网络获取信息
				String changed = J_SharePrefrenceManager.getHomeUpdateMark();
				boolean is_Update = changed.equals(IntelligentCommunityApplication
						.getInstance().getCityTime());
				if (is_Update) {// 时间未变
								// 读取缓存中的信息进行处理,读取不到，就访问网络获取最新数据
					IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
					// Cache path is FILEPATH/<ad business code>/guanggao. The last segment matches
					// the chacheFileName set in sendGuanggaoMessage.
					String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH
							+ "/" + mIC_GuangGaoMessage.getBusinessCode() + "/"
							+ "guanggao");
					if (rtnStr == null || rtnStr.length()<=0) {// 缓存中没有数据，说明网络未获取，但是没有提示信息
						sendGuanggaoMessage();
					} else {
						boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
						if (bool) {
							// Cached ads that parse correctly go down the same success path as a
							// network result.
							handler.sendEmptyMessage(HTTP_SUCCUSS_Guanggao_Code_in);
						}else {
							sendGuanggaoMessage();
						}
					}
				} else {// 时间有变化，从网络获取最新数据
					sendGuanggaoMessage();
				}
				break;
			case HTTP_FAIL_MARK_Code_in:
				// When the mark request fails, no ad request is made: only cached ads can let
				// start-up go on.
				IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
				String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH
						+ "/" + mIC_GuangGaoMessage.getBusinessCode() + "/"
						+ "guanggao");
				if (rtnStr == null || rtnStr.length()<=0) {// 缓存中没有数据
					Toast.makeText(IC_LoadingActivity.this,
							R.string.net_error1, Toast.LENGTH_LONG).show();
					finish();
				} else {
					//处理缓存中的数据
					boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
					if (bool) {
						//成功
						handler.sendEmptyMessage(HTTP_SUCCUSS_Guanggao_Code_in);
					} else {
						Toast.makeText(IC_LoadingActivity.this,
								R.string.net_error1, Toast.LENGTH_LONG).show();
						finish();
					}
				}
				break;
			case HTTP_SUCCUSS_Guanggao_Code_in:
				// If getStart is false, the guide opens. Otherwise the main tab opens only when
				// the city-list flag is set and a mXiaoquModel exists, and in every other case the
				// city chooser opens with isFirst set to "first".
				if (!J_SharePrefrenceManager.getStart()) {
					// 跳转到启动页
					startActivity(new Intent(IC_LoadingActivity.this,
							IC_GuideActivity.class));
				} else {
					// 跳转到主页或者是城市列表
					if (J_SharePrefrenceManager.getCityListUpdate() && IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel != null) {
						//进入掌上小区主页面
						startActivity(new Intent(IC_LoadingActivity.this,
								IC_MainTabActivity.class));
					}else {
						//进入城市选择列表
						Intent intent=new Intent(IC_LoadingActivity.this, IC_Choose_CityActivity.class);
						intent.putExtra("isFirst", "first");
						startActivity(intent);
					}
				}
				// Finishing after each route takes this screen off the back stack.
				finish();
				break;
			case HTTP_FAIL_Guanggao_Code_in:
				// Handles an ad request failure the same way as a mark failure: parse the cache,
				// or show a toast and finish.
				IC_GuangGaoMessage mIC_GuangGaoMessage1 = new IC_GuangGaoMessage();
				String rtnStr1 = FileManager.readFileByByte(FileManager.FILEPATH
						+ "/" + mIC_GuangGaoMessage1.getBusinessCode() + "/"
						+ "guanggao");
				if (rtnStr1 == null || rtnStr1.length()<=0) {// 缓存中没有数据
					Toast.makeText(IC_LoadingActivity.this,
							R.string.net_error1, Toast.LENGTH_LONG).show();
					finish();
				} else {
					//处理缓存中的数据
					boolean bool1 = mIC_GuangGaoMessage1.parseRecvString(rtnStr1);
					if (bool1) {
						//成功
						handler.sendEmptyMessage(HTTP_SUCCUSS_Guanggao_Code_in);
					} else {
						Toast.makeText(IC_LoadingActivity.this,
								R.string.net_error1, Toast.LENGTH_LONG).show();
						finish();
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 用于异步线程里获取数据更新标记
	 */
	private void sendMessage() {
		// The request is set up (httpType, URL, mark) and then deliver() sends it. The reply comes
		// back through onCallback with the update-mark business code.
		IC_UpdateDataMarkMessage mIC_UpdateDataMarkMessage = new IC_UpdateDataMarkMessage(IC_LoadingActivity.this);
		mIC_UpdateDataMarkMessage.httpType = 0;
		mIC_UpdateDataMarkMessage.mUrl = "http://app.smartcommunity.example/app/entity_node.json?fields=field_update_name,changed&parameters[type]=update_content_manage";
		mIC_UpdateDataMarkMessage.mark = 1;
		mIC_UpdateDataMarkMessage.deliver();
	}
	
	/**
	 * 用于异步线程里抓取广告信息
	 */
	private void sendGuanggaoMessage() {
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(IC_LoadingActivity.this);
		mIC_GuangGaoMessage.mUrl = "http://app.smartcommunity.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_text,field_lunbosx&page=0&pagesize=100&sort=field_lunbosx&direction=ASC";
		mIC_GuangGaoMessage.httpType = 0;
		mIC_GuangGaoMessage.mark = 2;
		// The cache file name set here is the same one that the handler reads back.
		mIC_GuangGaoMessage.chacheFileName = "guanggao";
		mIC_GuangGaoMessage.deliver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Works only when the base onCallback returns true. The business code picks the request
		// type, and an error code of "0000000000" posts the success case while any other posts the
		// failure case with the return message as msg.obj.
		boolean bool = super.onCallback(msg);
		if (bool) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			if ("2014081418".equals(code)) {
				IC_UpdateDataMarkMessage mIC_UpdateDataMarkMessage = (IC_UpdateDataMarkMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_SUCCUSS_MARK_Code_in,mIC_UpdateDataMarkMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_FAIL_MARK_Code_in,mIC_UpdateDataMarkMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014080101".equals(code)) {
				IC_GuangGaoMessage mIC_GuangGaoMessage = (IC_GuangGaoMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Guanggao_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Guanggao_Code_in,mIC_GuangGaoMessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		// Returns false no matter which branch ran.
		return false;
	}
}
