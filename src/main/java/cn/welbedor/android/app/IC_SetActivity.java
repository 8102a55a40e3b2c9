/*
 * Settings screen that shows a version line, hides logout for signed-out users, opens sub-screens,
 * logs out, and checks for and installs an update. The update path runs from sendMessage to
 * onCallback to handler, which compares versions with compareVersion. If the server's version is
 * newer, the handler stores downloadUrl and shows a dialog whose confirm listener, mClickListener,
 * calls createDownloadDialog. DownloadTask then reports to mHandler, which installs the file or
 * reports failure. mProgressDialog, mNoticeDialog, mDownloadDialog and downloadUrl are shared
 * across these steps.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_UpdateAppMessage;
import cn.welbedor.android.app.utils.DownloadTask;
import cn.welbedor.android.app.utils.HelperTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;

/**
 * 设置
 *
 */
public class IC_SetActivity extends IC_BaseActivity implements
		View.OnClickListener, J_MessageCallback {

	private RelativeLayout mRela_push_set, mReala_update, mReala_feed,
			mReala_about;
	private Button mExitApp;
	private ImageButton mBack;
	private TextView version_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_set);
		mRela_push_set = (RelativeLayout) findViewById(R.id.set_push);
		mReala_update = (RelativeLayout) findViewById(R.id.set_update);
		mReala_feed = (RelativeLayout) findViewById(R.id.set_advice);
		mReala_about = (RelativeLayout) findViewById(R.id.set_about);
		version_tv = (TextView) findViewById(R.id.version_tv);
		// A non-empty server version is shown as an available update in orange; otherwise the
		// installed version is shown in grey.
		if (J_Consts.services_version != null
				&& !J_Consts.services_version.equals("")) {
			version_tv.setText("更新 "+J_Consts.services_version);
			version_tv.setTextColor(Color.parseColor("#f15a22"));
		}else {
			version_tv.setText("当前版本  "+J_Consts.native_version);
			version_tv.setTextColor(Color.parseColor("#999999"));
		}
		
		
		mExitApp = (Button) findViewById(R.id.set_exit);
		mBack = (ImageButton) findViewById(R.id.back);

		// 判断用户是否登录过，如果登录过就显示按钮，否则隐藏
		if (!IC_MyInfoMessage.mMyInfoMessage.isLogin) {
			mExitApp.setVisibility(View.GONE);
		}
		mExitApp.setOnClickListener(this);
		mRela_push_set.setOnClickListener(this);
		mReala_update.setOnClickListener(this);
		mReala_feed.setOnClickListener(this);
		mReala_about.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}
	
	private void sendMessage() {
		IC_UpdateAppMessage mIC_UpdateAppMessage = new IC_UpdateAppMessage(this);
		mIC_UpdateAppMessage.httpType = 0;
		mIC_UpdateAppMessage.mUrl = "https://app.example/app/entity_node.json?&fields=title,field_app_version_no,field_upgrade_content,field_upgrade_href_url&parameters[type]=app_version_info&parameters[status]=1&page=0&pagesize=1&sort=title&direction=DESC";
		mIC_UpdateAppMessage.mark = 2;
		mIC_UpdateAppMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.updateing), mIC_UpdateAppMessage);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The set_exit case passes this activity to the confirmation dialog as its listener, and
		// the suredialog id performs the logout. The preference entries are keyed by loginName,
		// which is read from mMyInfoMessage, so these calls must run before clear().
		case R.id.suredialog:
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			J_Databaseoper.getDbInstance().insertBySQL(
					"delete from my_data");
			J_SharePrefrenceManager.setLogin(
					IC_MyInfoMessage.mMyInfoMessage.loginName, false);
			J_SharePrefrenceManager.setSessionId(
					IC_MyInfoMessage.mMyInfoMessage.loginName, null);
			J_SharePrefrenceManager.setSessionName(
					IC_MyInfoMessage.mMyInfoMessage.loginName, null);
			J_SharePrefrenceManager.setLoginPwd(
					IC_MyInfoMessage.mMyInfoMessage.loginName, null);
			J_SharePrefrenceManager.setToken(
					IC_MyInfoMessage.mMyInfoMessage.loginName, null);
			IC_MyInfoMessage.mMyInfoMessage.clear();
			IntelligentCommunityApplication.getInstance().setmSiXinList(null);
			// Any exception from stopping PushService is ignored, so finish() still runs.
			try {
				Intent intent = new Intent(this, PushService.class);
				this.stopService(intent);
			} catch (Exception e) {
			}

			finish();
			break;
		case R.id.set_push:
			Intent intent = new Intent(mContext, IC_SetPushActivity.class);
			startActivity(intent);
			break;
		case R.id.set_update:
			sendMessage();
			break;
		case R.id.set_advice:
			Intent mFeedIntent = new Intent(mContext, IC_SetFeedActivity.class);
			startActivity(mFeedIntent);
			break;
		case R.id.set_about:
			Intent mAboutIntent = new Intent(mContext,
					IC_WelbedorAbout_PageActivity.class);
			mAboutIntent.putExtra("TITLE", getString(R.string.ic_about));
			startActivity(mAboutIntent);
			break;
		case R.id.set_exit:
			mNoticeDialog = CreateDialogFactory.createDialog(IC_SetActivity.this,
					getString(R.string.sure_lgoin_out), IC_SetActivity.this, true, "");
			break;
		default:
			break;
		}
	}

	// 升级
	private String downloadUrl;
	private Dialog mDownloadDialog;
	/**
	 * Confirm listener of the update dialog. It closes that dialog and downloads from downloadUrl,
	 * which the handler sets before it creates the dialog.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			createDownloadDialog(downloadUrl);
		}
	};

	private void createDownloadDialog(String downloadUrl) {

		mDownloadDialog = new Dialog(mContext, R.style.TANCStyle);
		mDownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.download_dialog, null);
		TextView mTextView = (TextView) v.findViewById(R.id.percents);
		ProgressBar bar = (ProgressBar) v.findViewById(R.id.download_bar);
		// Back cancels the dialog and records the cancellation on the application object; touches
		// outside the dialog do not cancel it.
		mDownloadDialog.setCancelable(true);
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				IntelligentCommunityApplication.getInstance()
						.setDownloadCancel(true);
			}
		});
		// Content width is 85% of the display width, e.g. 918 px on a 1080 px screen.
		mDownloadDialog.setContentView(v, new ViewGroup.LayoutParams(
				(int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85f),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mDownloadDialog.show();

		// The task receives mHandler, which handles the completion (4) and failure (5) cases. It
		// also gets the URL and the dialog's percent text and progress bar.
		DownloadTask mDownloadTask = new DownloadTask(mContext, mHandler);
		mDownloadTask.execute(downloadUrl, mTextView, bar);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			// 下载完成
			case 4:
				// The downloaded temp.apk in the cache directory is made readable by others with
				// chmod 644, so the installer opened by the ACTION_VIEW intent can read it.
				if (mDownloadDialog != null) {
					mDownloadDialog.dismiss();
					String filePath = mContext.getCacheDir().getAbsolutePath()
							+ "/temp.apk";
					HelperTools.chmod("644", filePath);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setDataAndType(Uri.parse("file://" + filePath),
							"application/vnd.android.package-archive");
					startActivity(i);
					J_SharePrefrenceManager.setStart(false);
				} else {
					// With no download dialog the message is dropped, returning before
					// super.handleMessage.
					return;
				}
				break;
			// 下载失败
			case 5:
				if (mDownloadDialog != null) {
					mDownloadDialog.dismiss();
					Toast.makeText(mContext, R.string.update_fail,
							Toast.LENGTH_LONG).show();
				} else {
					return;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCallback(IC_Message msg) {
		// The update reply is examined only when the base onCallback returns true. Success posts
		// the message itself, failure posts its return message, and the method returns false.
		boolean flag = super.onCallback(msg);
		if (flag) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("2014080102".equals(code)) {
				IC_UpdateAppMessage mIC_UpdateAppMessage = (IC_UpdateAppMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_SUCCUSS_Code_in,
							mIC_UpdateAppMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_UpdateAppMessage.getReturnMessage())
							.sendToTarget();
				}
			}
		}
		return false;
	}

	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;

	/**
	 * Compares dotted versions part by part as numbers and returns -1, 0 or 1. For example,
	 * "1.2.10" against "1.2.9" first differs at index 2, where 10 > 9, giving 1. "1.2" against
	 * "1.2.0" gives 0, because missing parts count as 0.
	 */
	static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			long x = versionPart(pa, i);
			long y = versionPart(pb, i);
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Past the end of the array the part is 0. Everything from the first non-digit onward is
	 * dropped, so "3-beta" gives 3 and "beta" or "" gives 0. A digit run beyond long range makes
	 * parseLong throw.
	 */
	private static long versionPart(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		String s = parts[i].trim().replaceAll("\\D.*", "");
		return s.length() == 0 ? 0 : Long.parseLong(s);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				IC_UpdateAppMessage mIC_UpdateAppMessage = (IC_UpdateAppMessage) msg.obj;
				// A null obj shows no dialog.
				if (mIC_UpdateAppMessage != null) {
					String native_version = IntelligentCommunityApplication.getInstance().getAppVersionName();
					String service_version = mIC_UpdateAppMessage.rfield_app_version_no_value;
					// The update is offered only when the server version is non-null and strictly
					// newer. An equal, older or missing version shows the up-to-date dialog, which
					// has no listener.
					if (service_version != null && compareVersion(native_version, service_version) < 0) {
						downloadUrl = mIC_UpdateAppMessage.rfield_upgrade_href_url_value;
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_SetActivity.this,
								mIC_UpdateAppMessage.rfield_upgrade_content_value,
								mClickListener, true,
								getString(R.string.update_toast));
					} else {
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_SetActivity.this,
								getString(R.string.update_new), null,
								false, getString(R.string.dialog_toast));
					}

				}
				break;
			case HTTP_FAIL_Code_in:
				String mString = (String) msg.obj;
				if (mString != null && mString.length() > 0) {
					Toast.makeText(mContext, mString, Toast.LENGTH_LONG).show();
				}
			}
			super.handleMessage(msg);
		}

	};
}
