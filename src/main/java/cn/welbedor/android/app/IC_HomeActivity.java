/*
 * Runs the community home screen: a grid of categories, an image-ad carousel, a rotating text-ad
 * line and an app-update check with in-app download. Network replies come back through onCallback,
 * which turns each business code into a message for the main handler. That handler chains the
 * steps: categories first, then image ads, then text ads, and finally addImage builds the
 * carousel. Each step uses a cached file when the stored update mark is current and the network
 * otherwise. Two Timers post SCROLLPIC and SCROLLTEXT every five seconds; they are stopped in
 * onPause and restarted in onResume.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_HomeAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetMobileMessage;
import cn.welbedor.android.app.message.IC_GuangGaoMessage;
import cn.welbedor.android.app.message.IC_HomePageMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_TijiaoMobileMessage;
import cn.welbedor.android.app.message.IC_UpdateAppMessage;
import cn.welbedor.android.app.message.IC_UpdateDataMarkMessage;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.utils.DownloadTask;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;
import cn.welbedor.android.app.utils.HelperTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.MultiGridView;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback for every request it sends and as the click listener for its header views
 * and the category grid, so all replies and taps land in this one instance.
 */
public class IC_HomeActivity extends IC_ExitAppActivity implements J_MessageCallback, OnClickListener, OnItemClickListener {
	/**
	 * Handler message codes, one success/failure pair per request type; onCallback posts them and
	 * handler's switch consumes them, so every value must stay unique, including against SCROLLPIC
	 * and SCROLLTEXT.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_SUCCUSS_Guanggao_Code_in = 10002;
	public static final int HTTP_FAIL_Guanggao_Code_in = 10003;
	public static final int HTTP_SUCCUSS_UPDATE_Code_in = 10004;
	public static final int HTTP_FAIL_UPDATE_Code_in = 10005;
	public static final int HTTP_SUCCUSS_MARK_Code_in = 10006;
	public static final int HTTP_FAIL_MARK_Code_in = 10007;
	public static final int HTTP_SUCCUSS_GETMOBILE_Code_in = 10008;
	public static final int HTTP_FAIL_GETMOBILE_Code_in = 10009;
	public static final int HTTP_SUCCUSS_TIJIAOMOBILE_Code_in = 10010;
	public static final int HTTP_FAIL_TIJIAOMOBILE_Code_in = 10011;
	public static final int HTTP_SUCCUSS_GuanggaoText_Code_in = 10012;

	/**
	 * Carousel page views built by addImage; the pager adapter and the page listener both index
	 * into this list modulo its size.
	 */
	private List<ImageView> mListViews;
	private ImageView mSqcode;
	private TextView guanggaoText, mChangeXiaoqu;
	private ImageView mCallPhone;

	private MultiGridView mMultiGridView;
	private ScrollView scrollView;

	private ArrayList<GuanggaoModel> mGuanggaoList;// 图片滚动的广告数据
	public ArrayList<GuanggaoModel> mHomeGuanggaoText;// 文字滚动的广告数据

	/**
	 * posi is the pager position the image timer advances, and textScrollIndex is the next text ad
	 * to show; onResume resets both to 0 when ads are refreshed.
	 */
	public int posi, textScrollIndex;

	private PreviewPager mPreviewPager;
	private ViewPager mViewPager;

	protected static final int LATER_START = 5000;
	protected static final int SCROLLPIC = 1001;
	protected static final int SCROLLTEXT = 1002;
	protected static final int SCROLL_TIME = 5000;
	/**
	 * timer1/time1 drive the image carousel and timer/time drive the text line; a cancelled Timer
	 * or TimerTask cannot be scheduled again, so stopTask and stopTextTask null them and the start
	 * methods create fresh ones.
	 */
	private Timer timer, timer1;
	private TimerTask time, time1;

	private FrameLayout search_contentLayout;
	private ImageView default_img;
	private int screenW;
	/**
	 * Read and incremented only in the category-success branch, so the refresh of categories,
	 * update check and ads runs at most once per activity instance.
	 */
	private int count;// 判断是否走了更新接口
	private Dialog mDownloadDialog;
	private String downloadUrl;
	/**
	 * Static so the cancel listener of the update dialog can read the flag stored when the version
	 * reply arrived; "1" makes cancelling close the screen.
	 */
	public static String field_upgrade_flag;

	private LinearLayout mLin;
	private boolean isSend;// 是否发送了图片的广告请求
	private boolean isFirst;

	public static final int N = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ic_home);
		isSend = false;
		isFirst = true;
		mViewPager = (ViewPager) findViewById(R.id.main_item_page);
		mPreviewPager = (PreviewPager) findViewById(R.id.previewPager);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		mMultiGridView = (MultiGridView) findViewById(R.id.home_gridView);
		mMultiGridView.setOnItemClickListener(this);
		guanggaoText = (TextView) findViewById(R.id.guanggao_title_content);
		mChangeXiaoqu = (TextView) findViewById(R.id.xiaoquName);
		mSqcode = (ImageView) findViewById(R.id.scode);
		mCallPhone = (ImageView) findViewById(R.id.call_phone);
		mLin = (LinearLayout) findViewById(R.id.guanggao_text);
		mCallPhone.setOnClickListener(this);
		mChangeXiaoqu.setOnClickListener(this);
		mSqcode.setOnClickListener(this);
		guanggaoText.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		screenW = w;
		default_img = (ImageView) findViewById(R.id.default_img);
		search_contentLayout = (FrameLayout) findViewById(R.id.search_contentLayout);

		// Starts from the ad lists the application already holds, so a carousel can be shown
		// before this screen makes its own ad request.
		mGuanggaoList = IntelligentCommunityApplication.getInstance().getmGuanggaoModels().mHomeGuanggaoList;// 图片滚动的广告数据
		mHomeGuanggaoText = IntelligentCommunityApplication.getInstance().getmGuanggaoModels().mHomeGuanggaoText;// 文字滚动的广告数据
		IntelligentCommunityApplication.getInstance().getmGuanggaoModels().clear();// 清除图片滚动的广告数据

		// 读取本地缓存
		IC_HomePageMessage mIC_HomePageMessage = new IC_HomePageMessage();
		// The cache path is FILEPATH/businessCode/home, the same name that sendHomeMessage sets as
		// chacheFileName, so a previous reply is reused on the next launch.
		String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/" + mIC_HomePageMessage.getBusinessCode() + "/" + "home");
		if (rtnStr != null && rtnStr.length() > 0) {
			boolean bool = mIC_HomePageMessage.parseRecvString(rtnStr);
			if (bool) {
				mList = mIC_HomePageMessage.mList;
				// Runs the normal category-success path on cached data, which fills the grid and
				// starts the ad chain before any network reply arrives.
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			}
		}
	}

	/**
	 * Requests the server's update-mark entries with mark 1 and shows a loading dialog tied to the
	 * request; its reply is handled under HTTP_SUCCUSS_MARK_Code_in.
	 */
	private void sendMessage() {
		IC_UpdateDataMarkMessage mIC_UpdateDataMarkMessage = new IC_UpdateDataMarkMessage(this);
		mIC_UpdateDataMarkMessage.httpType = 0;
		mIC_UpdateDataMarkMessage.mUrl = "http://app.community.example/app/entity_node.json?fields=field_update_name,changed&parameters[type]=update_content_manage";
		mIC_UpdateDataMarkMessage.mark = 1;
		mIC_UpdateDataMarkMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_UpdateDataMarkMessage);
	}

	/**
	 * Requests the home categories and shows a loading dialog; onResume calls this when mList is
	 * null or empty.
	 */
	public void sendHomeMessage() {
		IC_HomePageMessage mIC_HomePageMessage = new IC_HomePageMessage(this);
		mIC_HomePageMessage.mUrl = "http://app.community.example/app/entity_node.json?fields=vid,title,field_icon_url,field_temp_type,field_sort,field_wap_url&parameters[type]=main_category&parameters[field_recommend_mainpage]=1&parameters[status]=1&page=0&pagesize=20&sort=field_sort&direction=ASC&parameters[field_mobile_os]=android";
		mIC_HomePageMessage.httpType = 0;
		mIC_HomePageMessage.chacheFileName = "home";
		mIC_HomePageMessage.mark = 2;
		mIC_HomePageMessage.deliver();

		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_HomePageMessage);

	}

	/**
	 * Same category request as sendHomeMessage but with no loading dialog; used for the background
	 * refresh when the update mark has changed.
	 */
	public void sendMessage1() {
		IC_HomePageMessage mIC_HomePageMessage = new IC_HomePageMessage(this);
		mIC_HomePageMessage.mUrl = "http://app.community.example/app/entity_node.json?fields=vid,title,field_icon_url,field_temp_type,field_sort,field_wap_url&parameters[type]=main_category&parameters[field_recommend_mainpage]=1&parameters[status]=1&page=0&pagesize=20&sort=field_sort&direction=ASC&parameters[field_mobile_os]=android";
		mIC_HomePageMessage.httpType = 0;
		mIC_HomePageMessage.chacheFileName = "home";
		mIC_HomePageMessage.mark = 2;
		mIC_HomePageMessage.deliver();
	}

	/**
	 * Requests image ads (nIndex 1, category "169") and caches the reply as "homeguanggao". The
	 * application's ad models are cleared first, so an old list does not mix with the new one.
	 * Only the "second" mark, passed by onResume, shows a loading dialog.
	 */
	private void sendGuanggaoMessage(String mark) {
		// 先清除之前的
		IntelligentCommunityApplication.getInstance().getmGuanggaoModels().clear();
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
		mIC_GuangGaoMessage.mUrl = "http://app.community.example/app/entity_taxonomy_term/advertisingNode.json";
		mIC_GuangGaoMessage.httpType = 1;
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.nIndex = 1;
		// Needs the current community model to be non-null, because its nid selects which
		// community's ads are returned.
		mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangGaoMessage.advcategory = "169";
		mIC_GuangGaoMessage.chacheFileName = "homeguanggao";
		mIC_GuangGaoMessage.deliver();
		String updateMark = J_SharePrefrenceManager.getHomeUpdateMark();
		if ("second".equals(mark)) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_GuangGaoMessage);
		}
	}

	/**
	 * Requests text ads with nIndex 2 and category "170"; onCallback uses nIndex to store the
	 * reply in mHomeGuanggaoText, not in mGuanggaoList.
	 */
	private void sendGuanggaoTextMessage() {
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
		mIC_GuangGaoMessage.mUrl = "http://app.community.example/app/entity_taxonomy_term/advertisingNode.json";
		mIC_GuangGaoMessage.httpType = 1;
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.nIndex = 2;
		mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangGaoMessage.advcategory = "170";
		mIC_GuangGaoMessage.chacheFileName = "homeguanggaotext";
		mIC_GuangGaoMessage.deliver();

	}

	/**
	 * Asks for the newest app version record (pagesize 1, sorted by title descending); the reply
	 * is compared with the installed version under HTTP_SUCCUSS_UPDATE_Code_in.
	 */
	private void sendUpdateMessage() {
		IC_UpdateAppMessage mIC_UpdateAppMessage = new IC_UpdateAppMessage(this);
		mIC_UpdateAppMessage.httpType = 0;
		mIC_UpdateAppMessage.mark = 2;
		mIC_UpdateAppMessage.mUrl = "http://app.community.example/app/entity_node.json?&fields=title,field_app_version_no,field_upgrade_content,field_upgrade_href_url,field_upgrade_flag&parameters[type]=app_version_info&parameters[status]=1&page=0&pagesize=1&sort=title&direction=DESC";
		mIC_UpdateAppMessage.deliver();
	}

	/**
	 * Fetches the newest device-channel record; on success handler compares its title with this
	 * device's IMEI.
	 */
	private void sendGetMobileMessage() {
		IC_GetMobileMessage mIC_GetMobileMessage = new IC_GetMobileMessage(this);
		mIC_GetMobileMessage.mUrl = "http://app.community.example/app/entity_node.json?parameters[type]=mobile_info&parameters[status]=1&fields=title&page=0&pagesize=1&sort=nid&direction=DESC";
		mIC_GetMobileMessage.httpType = 0;
		mIC_GetMobileMessage.mark = 2;
		mIC_GetMobileMessage.deliver();

	}

	/**
	 * Posts this device's channel record; both of its result codes are ignored by handler.
	 */
	private void sendGTijiaoMobileMessage() {
		IC_TijiaoMobileMessage mIC_TijiaoMobileMessage = new IC_TijiaoMobileMessage(this);
		mIC_TijiaoMobileMessage.mUrl = "http://app.community.example/app/entity_node.json";
		mIC_TijiaoMobileMessage.httpType = 1;
		mIC_TijiaoMobileMessage.mark = 2;
		mIC_TijiaoMobileMessage.deliver();

	}

	/**
	 * 创建下载的Dialog
	 */
	private void createDownloadDialog(String downloadUrl) {
		// Builds a dialog with a percent label and a progress bar and hands both to DownloadTask,
		// which reports completion to mHandler. The dialog width is 85% of the display, for
		// example 918 px on a 1080 px screen.
		mDownloadDialog = new Dialog(mContext, R.style.TANCStyle);
		/** 去除Dialog的标题栏 */
		mDownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 加载View */
		View v = LayoutInflater.from(mContext).inflate(R.layout.download_dialog, null);

		TextView mTextView = (TextView) v.findViewById(R.id.percents);
		ProgressBar bar = (ProgressBar) v.findViewById(R.id.download_bar);
		/** 不可以点击外部取消 */
		mDownloadDialog.setCancelable(true);
		// The back key can still cancel the dialog, and that fires the cancel listener below.
		mDownloadDialog.setCanceledOnTouchOutside(false);
		// Cancelling only raises the application's download-cancel flag; the dialog itself is
		// closed by the cancel.
		mDownloadDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				IntelligentCommunityApplication.getInstance().setDownloadCancel(true);
			}
		});
		/** 封装View */
		mDownloadDialog.setContentView(v, new ViewGroup.LayoutParams((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT));
		mDownloadDialog.show();

		// mHandler, not handler, receives this task's results, using codes 4 and 5.
		DownloadTask mDownloadTask = new DownloadTask(mContext, mHandler);
		mDownloadTask.execute(downloadUrl, mTextView, bar);

	}

	/**
	 * 图片滚动加载图片
	 */
	protected void addImage() {
		// Rebuilds the carousel from mGuanggaoList and the first text ad, then restarts both
		// timers; any exception is printed and the screen is left as it was.
		try {
			if (mListViews == null) {
				mListViews = new ArrayList<ImageView>();
			}
			int mSize = 0;

			if (mGuanggaoList != null && mGuanggaoList.size() > 0) {
				mSize = mGuanggaoList.size();
			}
			// Zero or one image ad hides the page indicator. The first time this happens an
			// image-ad request is sent, and isSend stops it being sent again.
			if (mSize <= 1) {
				mPreviewPager.setVisibility(View.GONE);
				if (!isSend) {
					sendGuanggaoMessage("");
					isSend = true;// 发送图片的广告请求
				}
			} else {
				mPreviewPager.setVisibility(View.VISIBLE);
				System.out.println("mPreviewPager:" + mSize);
				mPreviewPager.setTotalItems(mSize);
				mPreviewPager.setCurrentItem(0);
			}
			// The first text ad is shown at once; a null title hides the whole text strip.
			if (mHomeGuanggaoText != null && mHomeGuanggaoText.size() > 0) {
				GuanggaoModel mGuanggaoModel = mHomeGuanggaoText.get(0);
				mLin.setVisibility(View.VISIBLE);
				if (mGuanggaoModel.title != null) {
					guanggaoText.setText(mGuanggaoModel.title);
				} else {
					mLin.setVisibility(View.GONE);
				}
			}
			// Views are rebuilt on each call. With 3 ads the loop makes 3 views, and with 2 ads it
			// makes 4 views mapped to ads 0,1,0,1 through i % mSize.
			mListViews.clear();
			// With exactly two ads each gets two views, so the pages on both sides of the current
			// page never share one view.
			for (int i = 0; i < (mSize == 2 ? 4 : mSize); i++) {
				ImageView view = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_adpater1, null);

				// With mSize 0 the loop body never runs, so no empty list is indexed here.
				String url = mGuanggaoList.get(i % mSize).field_ad_image_uri;// 返回的图片路径
				if (url != null) {
					String pic_url = url.replace("public://", "http://app.community.example/sites/default/files/");
					DrawableDownloadForNoticeTask mDrawableDownloadTask1 = new DrawableDownloadForNoticeTask();
					mDrawableDownloadTask1.execute(pic_url, view, R.drawable.home_tips_image);
				}
				mListViews.add(view);
			}

			// The placeholder image is hidden and the content shown even when no ad views were
			// made.
			default_img.setVisibility(View.GONE);
			search_contentLayout.setVisibility(View.VISIBLE);

			mViewPager.setAdapter(new MyPagerAdapter());
			mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

			// Both timers start only when their list holds more than one entry.
			startTask();// 开启图片滚动的轮询线程
			startTextTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter for an endless carousel: it reports a huge page count and maps each position onto
	 * the small mListViews list.
	 */
	protected class MyPagerAdapter extends PagerAdapter {

		/**
		 * Left empty because the same ImageView objects are reused for many positions;
		 * instantiateItem detaches a view from its old parent before adding it again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			int mListViewsSize = mListViews.size();
			// One view gives a count of 1, so nothing scrolls; any other size reports
			// Integer.MAX_VALUE pages so swiping never reaches an end.
			return mListViewsSize == 1 ? mListViewsSize : Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			int mListViewsSize = mListViews.size();
			if (mListViewsSize <= 0) {
				return null;
			}
			// For example, position 7 with 4 views gives view 3; returns null earlier when the
			// list is empty.
			final int position1 = position % mListViewsSize;// 处理position大于Adapter的大小时，取余处理这样不会报错,且处理了position等于pageradapter的大小时无限循环的功能
			ImageView imageView = mListViews.get(position1);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Maps the view back to its ad: view 3 of 4 built for 2 ads gives ad 3 % 2 =
					// 1.
					GuanggaoModel mGuanggaoModel = mGuanggaoList.get(position1 % mGuanggaoList.size());
					String url = mGuanggaoModel.field_ad_url_value;
					if (url != null) {
						// URLs that contain a fixed slice of the site's base address open the
						// in-app page; every other non-null URL opens the web page activity.
						if (url.contains("http://app.community.example/".substring(11, 19))) {
							Intent intent = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
							intent.putExtra("mGuanggaoModel", mGuanggaoModel);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext, IC_GuanggaoWap_PageActivity.class);
							intent.putExtra("mGuanggaoModel", mGuanggaoModel);
							startActivity(intent);
						}
					}
				}
			});
			// A reused view may still be attached to the pager from another position, and a view
			// with a parent cannot be added again.
			ViewGroup oldParent = (ViewGroup) imageView.getParent();
			if (oldParent != null) {
				oldParent.removeView(imageView);
			}
			// Any exception from addView is ignored and the view is still returned as the page
			// object.
			try {
				((ViewPager) container).addView(imageView, 0);
			} catch (Exception e) {

			}
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, so identity comparison is enough.
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	protected class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Records the selected position so the image timer continues from a manual swipe. The
			// indicator index is reduced twice, for example 7 % 4 = 3 and then 3 % 2 = 1 when 2
			// ads fill 4 views; Math.max avoids dividing by zero.
			if (mListViews.size() > 0) {
				posi = arg0;// 滑动时给posi赋值
				mPreviewPager.setCurrentItem(arg0 % mListViews.size() % Math.max(1, mGuanggaoList.size()));// 处理position大于Adapter的大小时，取余处理这样不会报错
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the community name each time the screen returns, since it may have been
		// changed in the community picker.
		if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel != null) {
			mChangeXiaoqu.setText(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title);
		}
		// Old timers are stopped before any restart, so only one timer of each kind runs.
		stopTask();// 先停止老的轮询。无则不做处理.
		stopTextTask();

		// A global flag set elsewhere asks for fresh ads; it is cleared first so the refresh runs
		// once. Both scroll positions restart at 0, and the timers restart later from addImage.
		if (J_Consts.isUpdateHomeAdvertising) {
			J_Consts.isUpdateHomeAdvertising = false;

			posi = 0;// 重置图片滚动位置
			textScrollIndex = 0;
			sendGuanggaoMessage("second");// 发送请求拿到新的图片滚动数据
		} else {
			startTask();// 开启图片滚动的轮询线程，所有的都已经放入mGuanggaoList
			startTextTask();// 开启文字滚动的轮询
		}
		// Categories are requested only when neither the cache nor an earlier reply filled mList.
		if (mList == null || mList.size() == 0) {
			sendHomeMessage();
		}
		// Posted instead of called directly, so the scroll to the top happens after the current
		// layout pass.
		handler1.sendEmptyMessage(1);

	}

	/**
	 * 开始轮询图片滚动
	 */
	protected void startTask() {
		// Needs at least two image ads. First tick after SCROLL_TIME, then every SCROLL_TIME ms.
		// The task runs on the Timer's thread, so it only posts SCROLLPIC and the page change
		// happens in handler.
		if (mGuanggaoList != null && mGuanggaoList.size() > 1) {
			stopTask();
			if (timer1 == null) {
				timer1 = new Timer();
			}
			if (time1 == null) {
				time1 = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(SCROLLPIC);// 图片向右滚动
					}
				};
			}
			// The Timer and task are always new here because stopTask just nulled them.
			timer1.schedule(time1, SCROLL_TIME, SCROLL_TIME);
		}
	}

	/**
	 * Same scheme as startTask, for the text ads, posting SCROLLTEXT.
	 */
	protected void startTextTask() {
		if (mHomeGuanggaoText != null && mHomeGuanggaoText.size() > 1) {
			stopTextTask();
			if (timer == null) {
				timer = new Timer();
			}
			if (time == null) {
				time = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(SCROLLTEXT);// 文字向右滚动
					}
				};
			}
			timer.schedule(time, SCROLL_TIME, SCROLL_TIME);
		}
	}

	/**
	 * Safe to call when no timer is running; nulling both fields lets startTask build new ones.
	 */
	private void stopTask() {
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		if (time1 != null) {
			time1.cancel();
			time1 = null;
		}
	}

	private void stopTextTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (time != null) {
			time.cancel();
			time = null;
		}
	}

	/**
	 * Shows text ad textScrollIndex and moves to the next one. With 3 ads the index runs 0,1,2 and
	 * then wraps to 0. One ad stops the timer but is still shown once; none returns without
	 * changes.
	 */
	private void scrollText() {
		int posi = mHomeGuanggaoText.size();
		if (posi <= 1) {
			stopTextTask();
			if (posi == 0) {
				return;
			}
		}
		// Also handles a list that shrank after a refresh while the index still pointed past its
		// end.
		if (textScrollIndex >= posi) {
			textScrollIndex = 0;
		}
		GuanggaoModel mGuanggaoModel = mHomeGuanggaoText.get(textScrollIndex);
		mLin.setVisibility(View.VISIBLE);
		if (mGuanggaoModel.title != null) {
			guanggaoText.setText(mGuanggaoModel.title);
		} else {
			mLin.setVisibility(View.GONE);
		}
		textScrollIndex++;
	}

	/**
	 * 处理handler信息，图片向右滚动
	 */
	private void scrollPic() {
		// Advances the pager one page each tick; with only one or no ad the timer is stopped, but
		// the pager is still moved.
		int mListViewsSize = mGuanggaoList.size();
		posi++;
		if (mListViewsSize <= 1) {
			stopTask();
		}
		if (posi >= Integer.MAX_VALUE) {
			stopTask();
		}
		// Setting posi rather than posi % size relies on the adapter's near-endless count, so the
		// carousel keeps moving right.
		mViewPager.setCurrentItem(posi);
	}

	@Override
	protected void onPause() {
		// Timers are stopped whenever the screen is hidden, so no scroll messages reach a paused
		// activity.
		super.onPause();
		stopTask();// 关闭轮询
		stopTextTask();
	}

	/**
	 * Only scrolls the page back to its top; the message code is ignored.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scrollView.fullScroll(ScrollView.FOCUS_UP); // 滚动到起始位置

			super.handleMessage(msg);
		}
	};

	/**
	 * 处理请求成功或者失败的接口
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created with the activity on the main thread, so every branch may touch views,
			// including replies posted from onCallback.
			switch (msg.what) {
			// Fills the grid, then decides where the ads come from by comparing the stored update
			// mark with the application's city time.
			case HTTP_SUCCUSS_Code_in:// 首页分类接口请求成功后的处理
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				log.i("mList------------" + mList.size());
				IC_HomeAdapter mIC_HomeAdapter = new IC_HomeAdapter(mContext, mList, IC_HomeActivity.this);
				mMultiGridView.setAdapter(mIC_HomeAdapter);

				String changed = J_SharePrefrenceManager.getHomeUpdateMark();
				String time = IntelligentCommunityApplication.getInstance().getCityTime();
				// The first time a time is known, it becomes the stored mark, so the next
				// comparison treats the data as current.
				if (changed == null || changed.equals("")) {
					if (time != null) {
						J_SharePrefrenceManager.setHomeUpdateMark(time);
						changed = J_SharePrefrenceManager.getHomeUpdateMark();
					}
				}
				// With no time known, cached image ads are used when the file exists; otherwise
				// they are requested.
				if (time == null) {
					// 读取本地图片广告数据
					IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
					String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/" + mIC_GuangGaoMessage.getBusinessCode() + "/" + "homeguanggao");
					if (rtnStr != null && rtnStr.length() > 0) {
						boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
						if (bool) {
							mGuanggaoList = mIC_GuangGaoMessage.mGuanggaoModels.mHomeGuanggaoList;// 数据共享
							handler.sendEmptyMessage(HTTP_SUCCUSS_Guanggao_Code_in);
						}
					} else {
						sendGuanggaoMessage("");// 发送图片的广告请求 -- 无标记
					}
				} else {
					// A different time means the server data changed. Categories are fetched
					// again, the version is checked, the new time is stored and fresh ads are
					// requested, and count limits this to one pass.
					boolean is_Update = changed.equals(time);
					if (!is_Update) {// 走更新接口发送了请求
						if (count < 1) {
							count++;
							// 重新请求首页分类接口
							sendMessage1();
							// 发送版本更新的接口
							sendUpdateMessage();
							if (time != null) {
								J_SharePrefrenceManager.setHomeUpdateMark(time);
							}
							// 发送图片的广告请求 -- 无标记
							sendGuanggaoMessage("");
						}
					} else {
						// Current data: the version is checked and image ads come from the cache
						// when present. count is not raised here.
						if (count < 1) {
							// 发送版本更新的接口
							sendUpdateMessage();
							// 读取本地图片广告数据
							IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
							String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/" + mIC_GuangGaoMessage.getBusinessCode() + "/" + "homeguanggao");
							if (rtnStr != null && rtnStr.length() > 0) {
								boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
								if (bool) {
									mGuanggaoList = mIC_GuangGaoMessage.mGuanggaoModels.mHomeGuanggaoList;// 数据共享
									handler.sendEmptyMessage(HTTP_SUCCUSS_Guanggao_Code_in);
								}
							} else {
								sendGuanggaoMessage("");// 发送图片的广告请求 -- 无标记
							}
						}
					}
				}
				break;
			case HTTP_FAIL_Code_in:// 首页分类接口请求失败后的处理
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String errorText1 = (String) msg.obj;
				if (errorText1 != null && errorText1.length() > 0) {
					Toast.makeText(mContext, errorText1, Toast.LENGTH_LONG).show();
				}
				break;

			// Second link of the chain. Image ads are ready, so text ads are requested when their
			// global flag is set; otherwise the cached file is read and the request is sent only
			// if it is missing.
			case HTTP_SUCCUSS_Guanggao_Code_in:// 图片滚动广告请求成功后的处理
				if (J_Consts.isUpdateHomeTextAdvertising) {
					J_Consts.isUpdateHomeTextAdvertising = false;
					// 发送文字不滚动广告请求
					sendGuanggaoTextMessage();
				} else {
					// 读取本地文字广告数据
					IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
					String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/" + mIC_GuangGaoMessage.getBusinessCode() + "/" + "homeguanggaotext");
					if (rtnStr != null && rtnStr.length() > 0) {
						boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
						if (bool) {
							mHomeGuanggaoText = mIC_GuangGaoMessage.mGuanggaoModels.mHomeGuanggaoText;// 数据共享
							handler.sendEmptyMessage(HTTP_SUCCUSS_GuanggaoText_Code_in);
						}
					} else {
						// 发送文字不滚动广告请求
						sendGuanggaoTextMessage();
					}
				}
				break;
			// Last link: both ad lists are in place, so the carousel and the text line are built.
			case HTTP_SUCCUSS_GuanggaoText_Code_in://不滚动广告请求成功后的处理
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				addImage();
				break;
			case HTTP_FAIL_Guanggao_Code_in:// 广告请求失败后的处理
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String errorText3 = (String) msg.obj;
				if (errorText3 != null && errorText3.length() > 0) {
					Toast.makeText(mContext, errorText3, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_FAIL_UPDATE_Code_in:// 更新版本请求失败后的处理
				String errorText = (String) msg.obj;
				if (errorText != null && errorText.length() > 0) {
					Toast.makeText(mContext, errorText, Toast.LENGTH_LONG).show();
				}
				break;
			// The device-channel check starts here whatever the version result turns out to be.
			case HTTP_SUCCUSS_UPDATE_Code_in:// 更新版本请求成功后的处理
				// 发送版本更新成功后的获取手机通道唯一标识码（T或R）
				sendGetMobileMessage();
				IC_UpdateAppMessage mIC_UpdateAppMessage = (IC_UpdateAppMessage) msg.obj;
				// 获取当前的版本号
				String native_version = IntelligentCommunityApplication.getInstance().getAppVersionName();
				J_Consts.native_version = native_version;
				String service_version = mIC_UpdateAppMessage.rfield_app_version_no_value;
				// Stored before the version comparison so the cancel listener can decide whether
				// cancelling must close the screen.
				field_upgrade_flag = mIC_UpdateAppMessage.field_upgrade_flag;// 通过判断关键字是0,1，来确定强制更新和不需要更新
				if (mIC_UpdateAppMessage != null) {
					if (native_version != null && !native_version.equals("") && service_version != null && !service_version.equals("")) {
						// A negative result means the server version is newer. The download URL is
						// kept for mClickListener and the update dialog is shown.
						int flag = IC_SetActivity.compareVersion(native_version, service_version);
						if (flag < 0) {// 请更新到最新版本
							J_Consts.services_version = service_version;
							downloadUrl = mIC_UpdateAppMessage.rfield_upgrade_href_url_value;
							mNoticeDialog = CreateDialogFactory.createUpdateDialog(IC_HomeActivity.this, mIC_UpdateAppMessage.rfield_upgrade_content_value, mClickListener, mCancelClickListener, true, getString(R.string.update_toast));
						}
					}
				}
				break;
			// Only adopts the application's current ad lists; nothing is redrawn until addImage
			// runs again.
			case HTTP_SUCCUSS_MARK_Code_in:// 发送更新的标记接口请求成功后的处理
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				IntelligentCommunityApplication mApplication = IntelligentCommunityApplication.getInstance();
				mGuanggaoList = mApplication.getmGuanggaoModels().mHomeGuanggaoList;// 图片和文字广告数据共享
				mHomeGuanggaoText = mApplication.getmGuanggaoModels().mHomeGuanggaoText;
				break;
			case HTTP_FAIL_MARK_Code_in:// 发送更新的标记接口请求失败后的处理
				break;
			case HTTP_SUCCUSS_TIJIAOMOBILE_Code_in:// 提交手机通道成功后的处理
				break;
			case HTTP_FAIL_TIJIAOMOBILE_Code_in:// 提交手机通道失败后的处理
				break;
			// A missing title or one that differs from this device's IMEI leads to submitting the
			// device's record.
			case HTTP_SUCCUSS_GETMOBILE_Code_in:// 获取手机通道标识请求成功后的处理
				IC_GetMobileMessage mIC_GetMobileMessage = (IC_GetMobileMessage) msg.obj;
				// 服务器返回的R或T标记
				String title = mIC_GetMobileMessage.rtitle;
				if (title == null || !title.equals(IntelligentCommunityApplication.getInstance().getImei())) {
					sendGTijiaoMobileMessage();
				}
				break;
			// A failed lookup also submits the record.
			case HTTP_FAIL_GETMOBILE_Code_in:// 获取手机通道标识请求失败后的处理
				// 提交手机通道
				sendGTijiaoMobileMessage();
				break;
			// Timer ticks arrive here from the background Timer threads.
			case SCROLLPIC: // 轮询执行
				scrollPic();
				break;
			case SCROLLTEXT: // 轮询执行
				scrollText();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onCallback(IC_Message msg) {
		// Only acts when the base class accepts the message. Each business code is matched to its
		// request type, and "0000000000" counts as success. Results go to handler as messages
		// instead of being handled here. Always returns false.
		boolean bool = super.onCallback(msg);
		if (bool) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("201407292200".equals(code)) {// 请求首页分类接口后回调执行
				IC_HomePageMessage mIC_HomePageMessage = (IC_HomePageMessage) msg;
				// On failure the server's return text becomes msg.obj, which the failure branch
				// shows as a toast when it is non-empty.
				if ("0000000000".equals(errorCode)) {
					mList = mIC_HomePageMessage.mList;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_HomePageMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014080101".equals(code)) {// 请求首页广告数据接口后回调执行
				IC_GuangGaoMessage mIC_GuangGaoMessage = (IC_GuangGaoMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// Both ad requests share one business code, so nIndex decides whether the
					// reply fills the image list (1) or the text list (2).
					if (mIC_GuangGaoMessage.nIndex == 1) {
						mGuanggaoList = mIC_GuangGaoMessage.mGuanggaoModels.mHomeGuanggaoList;
						log.i("mGuanggaoList-----" + mGuanggaoList.size() + "---mHomeGuanggaoText---" + mHomeGuanggaoText.size());
						handler.sendEmptyMessage(HTTP_SUCCUSS_Guanggao_Code_in);
					} else if (mIC_GuangGaoMessage.nIndex == 2) {
						mHomeGuanggaoText = mIC_GuangGaoMessage.mGuanggaoModels.mHomeGuanggaoText;
						log.i("mGuanggaoList-----" + mGuanggaoList.size() + "---mHomeGuanggaoText---" + mHomeGuanggaoText.size());
						handler.sendEmptyMessage(HTTP_SUCCUSS_GuanggaoText_Code_in);
					}
				} else {
					handler.obtainMessage(HTTP_FAIL_Guanggao_Code_in, mIC_GuangGaoMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014080102".equals(code)) {// 请求获取更新版本接口后回调执行
				IC_UpdateAppMessage mIC_UpdateAppMessage = (IC_UpdateAppMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_SUCCUSS_UPDATE_Code_in, mIC_UpdateAppMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_FAIL_UPDATE_Code_in, mIC_UpdateAppMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014081418".equals(code)) {// 请求更新的标记接口后回调执行
				IC_UpdateDataMarkMessage mIC_UpdateDataMarkMessage = (IC_UpdateDataMarkMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_SUCCUSS_MARK_Code_in, mIC_UpdateDataMarkMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_FAIL_MARK_Code_in, mIC_UpdateDataMarkMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014092301".equals(code)) {// 请求获取手机通道标识码R或T标记接口后回调执行
				IC_GetMobileMessage mIC_GetMobileMessage = (IC_GetMobileMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_SUCCUSS_GETMOBILE_Code_in, mIC_GetMobileMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_FAIL_GETMOBILE_Code_in, mIC_GetMobileMessage.getReturnMessage()).sendToTarget();
				}
			}

		}
		// Returns false even after a reply has been handled.
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Header taps open the QR-code screen, the community picker (with flag "changexq"), the
		// property phone, or the current text ad.
		switch (v.getId()) {
		case R.id.scode:
			intent = new Intent(mContext, IC_SQCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.xiaoquName: // 切换小区
			intent = new Intent(mContext, IC_AddXiaoquActivity.class);
			intent.putExtra("flag", "changexq");
			startActivity(intent);
			break;
		case R.id.call_phone: // 物业客服电话
			// With no community selected the phone tap does nothing; with a community but no phone
			// number a notice dialog is shown.
			if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel != null) {
				if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value != null) {
					callPhone("tel://" + IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value);
				} else {
					mNoticeDialog = CreateDialogFactory.createDialog(IC_HomeActivity.this, getString(R.string.zwkfdh), null, false, getString(R.string.dialog_toast));
				}
			}

			break;
		case R.id.guanggao_title_content:
			// The ad is found by the title currently shown, since the text view keeps no reference
			// to its model.
			GuanggaoModel mGuanggaoModel = getGuanggaoModel(guanggaoText.getText().toString());
			if (mGuanggaoModel != null) {
				String url = mGuanggaoModel.field_ad_url_value;
				log.i("url---------------" + url);
				if (url != null) {
					if (url.contains("http://app.community.example/".substring(11, 19))) {
						Intent intent2 = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
						intent2.putExtra("mGuanggaoModel", mGuanggaoModel);
						startActivity(intent2);
					} else {
						if (url.startsWith("http://")) {
							Intent intent1 = new Intent(mContext, IC_GuanggaoWap_PageActivity.class);
							intent1.putExtra("mGuanggaoModel", mGuanggaoModel);
							startActivity(intent1);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Linear search that returns the first text ad whose title equals the given text, or null when
	 * the list is null, empty or has no match.
	 */
	private GuanggaoModel getGuanggaoModel(String title) {
		if (mHomeGuanggaoText != null && mHomeGuanggaoText.size() > 0) {
			for (GuanggaoModel mGuanggaoModel : mHomeGuanggaoText) {
				if (title.equals(mGuanggaoModel.title)) {
					return mGuanggaoModel;
				}
			}
		}
		return null;
	}

	/**
	 * 拨打电话
	 */
	private void callPhone(String call) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		intent.setAction(Intent.ACTION_DIAL);
		startActivity(intent);
	}

	/**
	 * Confirm button of the update dialog: closes it and starts the download from the URL stored
	 * in the version reply.
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			createDownloadDialog(downloadUrl);
		}
	};
	/**
	 * Cancel button of the update dialog.
	 */
	private OnClickListener mCancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			// 通过判断关键字是0,1，来确定强制更新和不需要更新
			if (field_upgrade_flag != null && field_upgrade_flag.equals("1")) {
				// A forced update ("1") closes this screen when the user declines it.
				finish();
			}
		}
	};

	/**
	 * Receives DownloadTask results: 4 means finished and 5 means failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Any loading dialog still open is closed first.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 4:// 下载完成
				if (mDownloadDialog != null) {
					mDownloadDialog.dismiss();
					// The installer is pointed at temp.apk in this app's cache directory.
					String path = mContext.getCacheDir().getAbsolutePath() + "/" + "temp.apk";
					// The cache directory is private to the app, so the file is made
					// world-readable for the package installer to open.
					HelperTools.chmod("644", path);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// NEW_TASK lets the installer run as its own task, and the MIME type picks the
					// package installer.
					intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
					startActivity(intent);
					// Clears the stored start flag after the installer has been launched.
					J_SharePrefrenceManager.setStart(false);
				}
				break;
			case 5:// 下载失败
				if (mDownloadDialog != null) {
					mDownloadDialog.dismiss();
					Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Does nothing; the grid's item taps trigger no action from this method.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
