/*
 * Shows a detail page for one promoted app: on creation it requests the app's record over HTTP and
 * posts a handler message that later gathers the installed share targets. The network reply
 * reaches onCallback, which hands it to handler to fill the name, counts, version, requirements,
 * description, logo and screenshots, and to record packageName and downloadUrl. Those two fields
 * then drive the main button: checkService chooses between launching the installed package and
 * starting a DownloadAppTask, whose completion message on mHandler opens the package installer.
 * Pause and cancel state is shared with the task through flags on the
 * IntelligentCommunityApplication singleton, and isDowning makes back navigation ask for
 * confirmation while a download runs.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ShareAdapter;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_WelbedorGameMessage;
import cn.welbedor.android.app.model.WelbedorGameModel;
import cn.welbedor.android.app.utils.DownloadAppTask;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.utils.HelperTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IC_WelbedorGameActivity extends IC_BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, J_MessageCallback,
		AdapterView.OnItemClickListener {
	public static final int N = 5;
	/**
	 * Set from the first record of a successful reply and null until then, so the share button
	 * does nothing before the data arrives.
	 */
	private WelbedorGameModel mWelbedorGameModel;
	private ImageButton mBack;
	private ImageButton mShare;
	private ImageButton mDownload_pause;
	private ImageButton mDownload_delete;
	private Button mDownload;
	private RelativeLayout mDownloading;

	private ImageView mApp_mark;
	private TextView mApp_name;
	private TextView mApp_downnumberinfo;
	private TextView mApp_version;
	private TextView mApp_req;
	private TextView mApp_des;
	private TextView mDownload_percents;

	private ViewPager mViewPager;
	private ProgressBar mProgressBar;
	private List<ImageView> mListViews;
	/**
	 * Share targets built by initData: each map holds the package under app, the activity class
	 * under name, plus icons and label; onItemClick indexes it by the clicked grid position.
	 */
	private List<HashMap<String, Object>> list;
	/**
	 * One SEND intent reused for every share: initData builds it for the package query, and
	 * onItemClick retargets the same object with setClassName and a new EXTRA_TEXT.
	 */
	private Intent localIntent;
	private LinearLayout image_lin;
	private SyncHorizontalScrollView mHsv;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	/**
	 * True from the moment a download starts until it completes or is cancelled; onKeyDown and the
	 * back button check it to ask for confirmation instead of leaving.
	 */
	private boolean isDowning;
	/**
	 * Message codes for mHandler; of these, only UPDATE_PROGRESS_DOWNLOADED is acted on here.
	 */
	public static final int UPDATE_PROGRESS_INIT = 12000;
	public static final int UPDATE_PROGRESS_DOWNLOADING = 12001;
	public static final int UPDATE_PROGRESS_DOWNLOADED = 12002;
	public static final int UPDATE_PROGRESS_FAIL = 12003;
	private DownloadAppTask mDownloadTask;

	/**
	 * Handed with strArray to IC_ShareAdapter in createDialog: six icons and six labels in
	 * matching order.
	 */
	private int[] drawable = new int[] { R.drawable.share_sina,
			R.drawable.share_tentent_weibo, R.drawable.share_weixin,
			R.drawable.share_friends, R.drawable.share_qq, R.drawable.share_zone, };

	private String[] strArray = new String[] { "新浪微博", "腾讯微博", "微信", "朋友圈","QQ","QQ空间" };

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.ic_hongsi_game);
		mBack = (ImageButton) findViewById(R.id.back);
		mShare = (ImageButton) findViewById(R.id.share);
		mDownload_pause = (ImageButton) findViewById(R.id.hs_download_pause);
		mDownload_delete = (ImageButton) findViewById(R.id.hs_download_delete);
		mDownload = (Button) findViewById(R.id.hs_download);
		mApp_mark = (ImageView) findViewById(R.id.man_ig);
		mApp_name = (TextView) findViewById(R.id.app_name);
		mApp_downnumberinfo = (TextView) findViewById(R.id.download_numberinfo);
		mApp_version = (TextView) findViewById(R.id.hs_game_app_version);
		mApp_req = (TextView) findViewById(R.id.hs_game_app_req);
		mApp_des = (TextView) findViewById(R.id.hs_game_app_des);
		mDownload_percents = (TextView) findViewById(R.id.percents);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mProgressBar = (ProgressBar) findViewById(R.id.download_bar);
		mDownloading = (RelativeLayout) findViewById(R.id.downloading_lin);
		image_lin = (LinearLayout) findViewById(R.id.image_lin);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		mHsv.setSomeParam(image_lin, iv_nav_left, iv_nav_right, this);
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mDownload_pause.setOnClickListener(this);
		mDownload_delete.setOnClickListener(this);
		mDownload.setOnClickListener(this);
		mViewPager
				.setOnPageChangeListener(new MyOnPageChangeListener());
		// The data request starts first; the share-target scan is posted to handler1 so it runs
		// only after onCreate returns, when the main thread's queue reaches that message.
		sendMessage();
		handler1.sendEmptyMessage(0);

	}

	/**
	 * Any message runs initData; the what value is ignored.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			initData();

			super.handleMessage(msg);
		};
	};

	// Collects the installed share targets that are offered in the share dialog.
	public void initData() {
		list = new ArrayList<HashMap<String, Object>>();
		localIntent = new Intent("android.intent.action.SEND");
		// The numeric flag is Intent.FLAG_ACTIVITY_NEW_TASK; the same intent is later started by
		// onItemClick.
		localIntent.setFlags(268435456);
		localIntent.setType("text/plain");
		PackageManager pm = mContext.getPackageManager();
		// 0x10000 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the default
		// category are listed.
		List<ResolveInfo> listInfo = pm.queryIntentActivities(localIntent, 0x10000);
		if (listInfo != null && listInfo.size() > 0) {

			for (ResolveInfo info : listInfo) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				Drawable localDrawable;
				CharSequence localCharSequence;
				String packageName = info.activityInfo.applicationInfo.packageName;
				map.put("app", packageName);
				String name = info.activityInfo.name;
				map.put("name", name);
				// Only packages in this chain are kept, each shown with a local icon and string
				// rather than the app's own; any other handler is dropped. A package can expose
				// several SEND activities, and every kept package except QQ adds one entry per
				// matching activity.
				if (packageName.equals("com.sina.weibo")) {
					localDrawable = getResources().getDrawable(R.drawable.share_sina);
					localCharSequence = getResources().getString(R.string.share_sina);
					map.put("icons", localDrawable);
					map.put("label", localCharSequence);
					list.add(map);
					continue;
				} else if (qqPackage==null&&packageName.equals("com.tencent.mobileqq")) {
					qqPackage = packageName;
					localCharSequence = getResources().getString(R.string.share_qq);
					localDrawable = getResources().getDrawable(R.drawable.share_qq);
					map.put("icons", localDrawable);
					map.put("label", localCharSequence);
					list.add(map);
					continue;
				} else if (packageName.equals("com.android.email")) {
					localDrawable = getResources().getDrawable(R.drawable.share_message);
					localCharSequence = getResources().getString(R.string.share_email);
					map.put("icons", localDrawable);
					map.put("label", localCharSequence);
					list.add(map);
				} else if (packageName.equals("com.android.mms")) {
					localDrawable = getResources().getDrawable(R.drawable.share_mi);
					localCharSequence = getResources().getString(R.string.share_message);
					map.put("icons", localDrawable);
					map.put("label", localCharSequence);
					list.add(map);
				} else if (packageName.equals("com.tencent.mm")) {
					// For this package the AddFavoriteUI activity is skipped, so only its other
					// SEND activities are listed.
					if(!name.equals("com.tencent.mm.ui.tools.AddFavoriteUI")){
						localDrawable = getResources().getDrawable(R.drawable.share_weixin);
						localCharSequence = getResources().getString(R.string.share_wx);
						map.put("icons", localDrawable);
						map.put("label", localCharSequence);
						list.add(map);
						
					}
 
				} else if (packageName.equals("com.tencent.WBlog")) {
					localDrawable = getResources().getDrawable(R.drawable.share_tentent_weibo);
					localCharSequence = getResources().getString(R.string.share_tx_wb);
					map.put("icons", localDrawable);
					map.put("label", localCharSequence);
					list.add(map);
				} else if (packageName.equals("com.qzone")) {
					localDrawable = getResources().getDrawable(R.drawable.share_zone);
					localCharSequence = getResources().getString(R.string.share_zone);
					map.put("icons", localDrawable);
					map.put("label", localCharSequence);
					list.add(map);
				}
			}
		}

	}

	/**
	 * Builds and shows the share grid; callers keep the result in mNoticeDialog so onItemClick can
	 * dismiss it before starting the share.
	 */
	public Dialog createDialog() {
		Dialog localDialog = new Dialog(mContext, R.style.TANCStyle);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it is requested before setContentView, as the
		// platform requires.
		localDialog.requestWindowFeature(1);
		float f = 0.9F;
		View localView = LayoutInflater.from(mContext).inflate(R.layout.ic_share_dialog, null);
		GridView mGridView = ((GridView) localView.findViewById(R.id.home_gridView));
		IC_ShareAdapter localIC_ShareAdapter = new IC_ShareAdapter(mContext,
				this.drawable, this.strArray, this.list);
		mGridView.setAdapter(localIC_ShareAdapter);
		mGridView.setOnItemClickListener(this);
		// Touches outside the dialog do not close it, but the back key still does.
		localDialog.setCanceledOnTouchOutside(false);
		localDialog.setCancelable(true);
		// Width is 90% of the display width: a 1080 px display gives (int)(0.9 * 1080) = 972 px,
		// and the height wraps the grid.
		localDialog.setContentView(
				localView,
				new ViewGroup.LayoutParams((int) (f * getWindowManager()
						.getDefaultDisplay().getWidth()),
						ViewGroup.LayoutParams.WRAP_CONTENT));
		localDialog.show();

		return localDialog;
	}

	/**
	 * Requests a single introduction record whose reply comes back through onCallback; the query
	 * asks for one item sorted by change time descending, so only the newest matching node is
	 * returned.
	 */
	private void sendMessage() {
		IC_WelbedorGameMessage mIC_WelbedorGameMessage = new IC_WelbedorGameMessage(this);
		mIC_WelbedorGameMessage.httpType = 0;
		mIC_WelbedorGameMessage.mUrl = "http://app.gamestore.example/app/entity_node.json?parameters[type]=app_introduction&parameters[status]=1&parameters[nid]=282&fields=nid,title,field_download_url,body,field_image,field_app_byte,field_logo,field_package_name,field_version_no,field_sys_require,field_download_total,field_images&page=0&pagesize=1&sort=changed&direction=DESC";
		mIC_WelbedorGameMessage.chacheFileName = "game";
		mIC_WelbedorGameMessage.mark = 2;

		mIC_WelbedorGameMessage.deliver();
		// The loading dialog is tied to the message; handler dismisses it for either outcome.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIC_WelbedorGameMessage);

	}

	/**
	 * Package of the promoted app, set by handler on success; checkService matches installed
	 * packages against it, and while it is null equalsIgnoreCase matches nothing.
	 */
	private String packageName;
	/**
	 * Null until initData first meets the QQ package; see the check there.
	 */
	private String qqPackage=null;
	/**
	 * Null until a successful reply; while it is null the download button starts nothing.
	 */
	private String downloadUrl;

	/**
	 * Rebuilds the screenshot row: each image path yields one inflated ImageView, padded 3 dp on
	 * every side and handed to a DrawableDownloadTask with its URL and a default drawable
	 * resource, then appended to image_lin; the pager adapter is set afterwards and serves
	 * mListViews.
	 */
	protected void addImage(WelbedorGameModel mData) {
		if (mListViews == null) {
			mListViews = new ArrayList<ImageView>();
		} else {
			mListViews.clear();
		}
		int n = mData.field_image_list.size();
		mViewPager.setCurrentItem(0);
		log.i("n--------------" + n);
		ImageView imageView = null;
		int s;
		String pic_url;
		for (int i = 0; i < n; i++) {
			imageView = (ImageView) LayoutInflater.from(mContext).inflate(
					R.layout.image_adpater, null);
			s = HelperTools.dip2px(mContext, 3);
			imageView.setPadding(s, s, s, s);
			String temp = mData.field_image_list.get(i);
			log.i("pic_url---------" + temp);
			// A null path skips the download, but the view is still added, keeping one view per
			// list entry.
			if (temp != null) {
				pic_url = "http://app.gamestore.example/sites/default/files/" + temp;
				DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
				mDrawableDownloadTask.execute(pic_url, imageView,
						R.drawable.hongshi_des_default);

			}
			image_lin.addView(imageView);
		}
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	private ArrayList<String> mList;

	/**
	 * Adapter over mListViews using the View-based callbacks; each page object is the ImageView
	 * itself, which is why isViewFromObject compares by identity.
	 */
	protected class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int arg1, Object object) {
			// Removes the view at that position from the pager, so mListViews must still hold an
			// entry at that index.
			Log.i("destroyItem----" + mListViews.size(), "arg1------------"
					+ arg1);
			((ViewPager) container).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView img = mListViews.get(position);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			((ViewPager) container).addView(img, 0);
			return img;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pager has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume so the button reads open after the user installs the app and
		// returns; before the reply arrives packageName is null and the download label stays.
		if (checkService()) {
			mDownload.setVisibility(View.VISIBLE);
			mDownloading.setVisibility(View.GONE);
			mDownload.setText(R.string.open);
		} else {
			mDownload.setVisibility(View.VISIBLE);
			mDownloading.setVisibility(View.GONE);
		}
	}

	// Returns whether the promoted app's package is already installed.
	public boolean checkService() {
		boolean isServiceRunning = false;
		// Scans all installed packages and compares names case-insensitively; the loop stops at
		// the first match.
		List<PackageInfo> infoPackage = mContext.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : infoPackage) {
			if (info.packageName.equalsIgnoreCase(packageName)) {
				Log.i("info.versionCode","info.versionCode----" + info.versionCode);
				isServiceRunning = true;
				break;
			}
		}
		return isServiceRunning;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.back:
			// While a download runs, leaving goes through a confirmation dialog whose confirm
			// action is ExitClick.
			if (isDowning) {
				mNoticeDialog = CreateDialogFactory.createDialog(this,
						getString(R.string.sfqdsc1), new ExitClick(), true, "");
			} else {
				finish();
			}
			break;

		case R.id.share:
			if (mWelbedorGameModel != null) {
				mNoticeDialog = createDialog();
			}

			break;

		case R.id.hs_download:
			log.i("downloadUrl----" + downloadUrl);
			// If the package is installed, the button launches it; otherwise it starts a download.
			if (checkService()) {
				Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
				startActivity(intent);

			} else {
				if (downloadUrl != null) {

					// Clearing the cancel flag first keeps a cancel left from an earlier download
					// from stopping this one; the isfrist flag is raised here on a fresh start and
					// cleared by the pause toggle.
					IntelligentCommunityApplication.getInstance().setCancel(false);
					IntelligentCommunityApplication.getInstance().setIsfrist(true);
					mDownload.setVisibility(View.GONE);
					mDownloading.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(0);
					mDownload_percents.setText("0%");
					// The task reports its completion to mHandler and is given the bar and the
					// percent label to update.
					mDownloadTask = new DownloadAppTask(mContext,mHandler);
					mDownloadTask.execute(downloadUrl, mProgressBar,mDownload_percents);
					isDowning = true;
				}

			}
			break;
		case R.id.hs_download_pause:
			// Toggles the shared pause flag that the running task reads; after each press the icon
			// shows the action the next press will take.
			boolean isPause = IntelligentCommunityApplication.getInstance().isPause();
			IntelligentCommunityApplication.getInstance().setIsfrist(false);
			if (isPause) {
				IntelligentCommunityApplication.getInstance().setPause(false);
				mDownload_pause.setImageResource(R.drawable.hs_downlad_puase);
				// Resuming calls start() on the same task instead of creating a new one.
				mDownloadTask.start();
			} else {
				IntelligentCommunityApplication.getInstance().setPause(true);
				mDownload_pause.setImageResource(R.drawable.hs_download);
			}
			break;
		case R.id.hs_download_delete:
			// This activity is the dialog's listener, so its confirm button comes back here under
			// suredialog.
			mNoticeDialog = CreateDialogFactory.createDialog(this,
					getString(R.string.sfqdsc), this, true, "");
			break;
		case R.id.suredialog:
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			
			// A paused task is resumed so that it can observe the cancel flag, which must be raised
			// first: raised after the resume, the task could finish and open the installer.
			IntelligentCommunityApplication.getInstance().setCancel(true);
			boolean isPause1 = IntelligentCommunityApplication.getInstance().isPause();
			if (isPause1) {
				mDownload_pause.setImageResource(R.drawable.hs_downlad_puase);
				IntelligentCommunityApplication.getInstance().setPause(false);
				mDownloadTask.start();
			}
			// The UI returns to the download button at once, without waiting for the task to stop.
			isDowning = false;
			mDownload.setVisibility(View.VISIBLE);
			mDownloading.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only back during a download is intercepted; returning true consumes the key, so the
		// activity stays until ExitClick finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDowning) {

			mNoticeDialog = CreateDialogFactory.createDialog(this,
					getString(R.string.sfqdsc1), new ExitClick(), true, "");

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	/**
	 * Confirm action for leaving during a download: it cancels the task and finishes the activity.
	 */
	class ExitClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
                 
			IntelligentCommunityApplication.getInstance().setCancel(true);
			boolean isPause1 = IntelligentCommunityApplication.getInstance().isPause();
			// As on the delete path, the cancel flag is raised before a paused task is resumed.
			if (isPause1) {
				mDownloadTask.start();
			}
			finish();

		}

	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Nothing is handled unless the base class accepts the message; UI work is posted to
		// handler so views are touched on its thread, and the method returns false whatever
		// happens.
		boolean result = super.onCallback(msg);
		if (result) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			// Only this business code belongs to the game request; for it, one error code counts
			// as success, and any other sends the server's return message as the failure text.
			if ("2014080501".equals(code)) {
				final IC_WelbedorGameMessage mIC_WelbedorGameMessage = (IC_WelbedorGameMessage) msg;
				if ("0000000000".equals(errorCode)) {

					mListData = mIC_WelbedorGameMessage.mList;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_WelbedorGameMessage.getReturnMessage())
							.sendToTarget();
				}

			}
		}

		return false;
	}

	public ArrayList<WelbedorGameModel> mListData;
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;

	/**
	 * Created during field initialisation on the main thread, so its messages run on the main
	 * looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The loading dialog closes for success and failure alike.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				if (mListData != null && mListData.size() > 0) {
					// Only the first record is used, matching the pagesize=1 request.
					mWelbedorGameModel = mListData.get(0);
					mApp_name.setText(mWelbedorGameModel.title);
					mApp_downnumberinfo
							.setText(mWelbedorGameModel.field_download_total_value
									+ "  "
									+ mWelbedorGameModel.field_app_byte_value);
					mApp_version
							.setText(mWelbedorGameModel.field_version_no_value);
					mApp_req.setText(mWelbedorGameModel.field_sys_require_value);
					mApp_des.setText(Html.fromHtml(mWelbedorGameModel.body_value));
					DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
					mDrawableDownloadTask.execute( "http://app.gamestore.example/sites/default/files/" + mWelbedorGameModel.field_logo_filename, mApp_mark,R.drawable.hs_download_ig);
					// Both fields are set before the checkService call below, because it matches
					// against packageName.
					packageName = mWelbedorGameModel.field_package_name_value;
					downloadUrl = mWelbedorGameModel.field_download_url_value;
					addImage(mWelbedorGameModel);
					if (checkService()) {
						mDownload.setVisibility(View.VISIBLE);
						mDownloading.setVisibility(View.GONE);
						mDownload.setText(R.string.open_app);
					} else {
						mDownload.setVisibility(View.VISIBLE);
						mDownloading.setVisibility(View.GONE);
					}
				}

				break;
			case HTTP_FAIL_Code_in:
				String failMessage = (String) msg.obj;
				// A null or empty return message shows no toast.
				if (failMessage != null && failMessage.length() > 0) {
					Toast.makeText(mContext, failMessage, Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The bound check ignores a grid position that has no entry in list.
		if (list != null && list.size() > position) {
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			// The shared SEND intent is retargeted: setClassName and putExtra replace the previous
			// target and text on each click.
			Intent intent = localIntent;
			String packageName = list.get(position).get("app").toString();
			String className = list.get(position).get("name").toString();
			intent.setClassName(packageName, className);
			// The text joins the title, a localized promotion string and the download URL;
			// mWelbedorGameModel is non-null here because the share dialog only opens after it is
			// set.
			String sendcontent = mWelbedorGameModel.title + getString(R.string.game_tuiguang)+mWelbedorGameModel.field_download_url_value;
			intent.putExtra(Intent.EXTRA_TEXT,sendcontent);
			startActivity(intent);
		}

	}

	/**
	 * Receives events from DownloadAppTask; only completion is acted on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS_DOWNLOADED:

				isDowning = false;
				// The installer is pointed at welbedor.apk in the app's cache directory.
				String apkPath = mContext.getCacheDir().getAbsolutePath()+ "/" + "welbedor.apk";
				
				// The cache directory is private to this app, so the file is made world-readable
				// (644) for the package installer, which runs as a different app.
				HelperTools.chmod("644", apkPath);
				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setFlags(268435456);
				localIntent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
				startActivity(localIntent);
				break;

			}
			super.handleMessage(msg);
		}

	};

}
