/*
 * Gives every screen that extends it shared handling for request errors, dialogs, usage stats and
 * app exit. onCallback checks each response's error code first. If it deals with the response
 * itself, it posts to the private handler h, which shows a notice dialog whose buttons open
 * settings, go to login after clearing the stored session, or just close it. An exit broadcast is
 * registered in onCreate and unregistered in onDestroy, so every open screen finishes when it is
 * sent. Subclasses should call super.onCallback and carry on only when it returns true.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.utils.LogTools;
import cn.welbedor.android.app.view.CreateDialogFactory;

import com.umeng.analytics.MobclickAgent;

/*************************************************************
 * 功能描述：处理网络请求错误码信息及程序关闭删除该信息管理数据库等操作
 * 程序的可调用性描述：各个activity继承此类即可
 *************************************************************/

public class IC_BaseActivity extends FragmentActivity implements J_MessageCallback {
	
	protected final static  String TAG = "WANGJIAN_APP";
	
	protected Context mContext;
	
	protected boolean isNOlogin;//用于判断exception是网络异常还是没有登录
	
	protected String errorCode;//用于判断查询时的错误信息
	
	protected Dialog mProgressDialog;//滚动加载框
	
	protected LogTools log = new LogTools();
			
	/**
	 * Static, so each onCreate replaces it, and it always points at the handler of the most
	 * recently created screen.
	 */
	public static Handler handler;//各个activity中的handler
	
	protected boolean isScreenOff = false;
	
	protected Dialog mNoticeDialog;//错误时的提示，
	//用于退出程序
	public final static String EXITAPP = "cn.welbedor.android.app.exit";
	/**
	 * Subclasses must call this before their own setup: the no-title window feature has to be
	 * requested before any setContentView, and the exit receiver is registered here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;//各个activity中可以调用该mContext对象
		//实例化handler
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Dismisses and clears the progress dialog before the toast, so a later check
				// against null does not find a stale dialog.
				case 1://登陆信息过期
					if(mProgressDialog != null){
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					Toast.makeText(IC_BaseActivity.this, "您的登陆信息已过期，请重新登陆！", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(IC_BaseActivity.this,IC_LoginActivity.class);
					startActivity(intent);
					break;
				case 2: // 网络连接超时
					if (null != mProgressDialog) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					Toast.makeText(IC_BaseActivity.this, "网络连接超时！",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
        // The receiver stays registered until onDestroy, which unregisters the same instance.
        IntentFilter intent = new IntentFilter(EXITAPP);//用于监听退出的广播
        registerReceiver(receiver,intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	//UMeng统计
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Both dialogs are dismissed here so that neither stays attached to a window that is being
		// destroyed.
		if (mNoticeDialog != null) {
			mNoticeDialog.dismiss();
			mNoticeDialog = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}


	@Override
	public boolean onCallback(IC_Message msg) {
		String errorCode = msg.getErrorcode();
		if ("1111111111".equals(errorCode)) {//网络判断
			String msgStr = msg.getReturnMessage();
			if(getString(R.string.net_error2).equals(msgStr)){
				h.sendEmptyMessage(0);
				return false;
			}
		}else if ("2222222222".equals(errorCode)) {//登陆判断（无权查看）
			// Any notice dialog already showing is closed first, because case 1 of h always builds
			// a new one in its place.
			if (null != mNoticeDialog) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			h.obtainMessage(1, msg.getReturnMessage()).sendToTarget();
			return false;
		}
		return true;
	}
	
	/**
     * 接收退出广播后关闭当前activity
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			log.i("finish--finish("+this+"action---" + action);
			if(action.equals(EXITAPP)){
				finish();
			}
		}	
	};
	
	/**
	 * Every message first closes the progress dialog. Case 0 builds the network dialog only when
	 * no notice dialog exists, so repeated network errors do not stack dialogs.
	 */
	private Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			switch (msg.what) {
			case 0://网络错误
					if (null == mNoticeDialog) {
						mNoticeDialog = CreateDialogFactory.createDialog(
								(Activity) mContext, getString(R.string.net_error),
								new NetWorkClick(), new CancelClick(),getString(R.string.ts));
					} 
				break;
			case 1://登陆过期
				String message=(String) msg.obj;
					mNoticeDialog = CreateDialogFactory.createDialog((Activity) mContext, message,
							new LoginClick(), new CancelClick(),getString(R.string.ts));
				break;
			}
			super.handleMessage(msg);
		}

	};
	
/**
 * Besides closing the dialog, on the loading screen it moves on: to city selection, marked as a
 * first load, when the city list has not been updated or no community model is set; otherwise to
 * the main tabs.
 */
public class CancelClick implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (null != mNoticeDialog) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			if (mContext instanceof IC_LoadingActivity) {
				if (!J_SharePrefrenceManager.getCityListUpdate()||IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel==null) {
					Intent intent=new Intent(mContext,IC_Choose_CityActivity.class);	
					//标志为第一次加载
			        intent.putExtra("isFirst", "first");
					startActivity(intent);
				}else {
					Intent intent=new Intent(mContext,IC_MainTabActivity.class);	
					startActivity(intent);
				}
			}
		}
	}
	
	public class NetWorkClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(null!=mNoticeDialog){
				mNoticeDialog.dismiss();
				mNoticeDialog=null;
			}
			// Opens the system settings screen so the user can fix the connection.
			Intent mIntent = new Intent("android.settings.SETTINGS");
			startActivity(mIntent);
		}
	}
	
	//登陆通知
	private class LoginClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (null != mNoticeDialog) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
				// 清空我的状态，直接回到登录

			J_Databaseoper.getDbInstance().insertBySQL("delete from my_data");
			// These preference calls are keyed by the current login name, so they must run before
			// setLoginName and clear(), which wipe that name.
			J_SharePrefrenceManager.setLogin(IC_MyInfoMessage.mMyInfoMessage.loginName, false);
			J_SharePrefrenceManager.setSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName, null);
			J_SharePrefrenceManager.setSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName, null);
			J_SharePrefrenceManager.setLoginPwd(IC_MyInfoMessage.mMyInfoMessage.loginName, null);
			J_SharePrefrenceManager.setToken(IC_MyInfoMessage.mMyInfoMessage.loginName, null);
			J_SharePrefrenceManager.setLoginName("");
			IC_MyInfoMessage.mMyInfoMessage.clear();
			IntelligentCommunityApplication.getInstance().setmSiXinList(null);
			//关闭推送服务
			try {
				// Any failure to stop the push service is ignored, so the user still reaches the
				// login screen.
				Intent intent = new Intent(mContext, PushService.class);
				stopService(intent);
			} catch (Exception ex) {
			}
			Intent mIntent = new Intent(mContext, IC_LoginActivity.class);
			startActivity(mIntent);
		}
		
	}


	
}
