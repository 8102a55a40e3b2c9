/*
 * Shows the life-services screen, made of a grid of service categories and an ad carousel that
 * scrolls itself. onCreate fills the category list from a cache file and posts a success message
 * to `handler`. Network replies reach `onCallback`, which posts to the same handler, so all view
 * updates run in handler messages. The handler's first category success compares a stored update
 * mark with the application's city time. From that it decides whether to refetch categories
 * quietly, load the cached ads, or request ads from the server. `addImage` turns the ad list into
 * `mListViews`, which `MyPagerAdapter` pages through endlessly, while a `Timer` posts SCROLLPIC
 * every 5 s to advance `posi`; `onResume` restarts that timer and `onPause` stops it.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_HomeAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GuangGaoMessage;
import cn.welbedor.android.app.message.IC_HomePageMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.model.HomeModel;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.MultiGridView;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 生活服务类别
 */
public class IC_LifeActivity extends IC_ExitAppActivity implements IC_HomeAdapter.OnMainClickListener, View.OnClickListener, J_MessageCallback {
	/**
	 * What values the handler's messages carry; HTTP_FAIL_Code_in also doubles as the request code
	 * that onActivityResult checks.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_GUANGGAOSUCCUSS_Code_in = 10011;
	
	public static final int N = 3;
 
	private MultiGridView mGridView;
	/**
	 * Index of the last tapped grid item, kept so onActivityResult can repeat that item's routing.
	 */
	private int position;
	/**
	 * Current ViewPager page. scrollPic advances it, onPageSelected syncs it after swipes, and
	 * onResume resets it to 0 when ads are flagged for update.
	 */
	public int posi ;
	private List<ImageView> mListViews;
	private ViewPager mViewPager;
	private TextView mChangeXiaoqu;
	private PreviewPager mPreviewPager;
	private ScrollView scrollView;
    private ImageView mSqcode,mCallPhone;
    private TimerTask time1;
    private Timer timer1;
    /**
     * count gates the ad-loading dialog in sendLifeGuangGaoMessage to one showing until onResume
     * sets it back to 0.
     */
    private int index, count = 0;
	private ArrayList<HomeModel> mList;
	/**
	 * How many category successes the handler has processed; 1 runs the cache and update-mark
	 * logic, and any later one stores the mark and fetches ads.
	 */
	private int request;
	/**
	 * Used as both the first delay and the period of the scroll timer.
	 */
	protected static final int SCROLL_TIME = 5000;
	protected static final int LATER_START = 5000;
 	protected static final int SCROLLPIC = 1001 ;
 	
 	/**
 	 * Starts as the application's shared life-ad list and is later replaced by parsed cache or
 	 * network results; addImage and startTask accept it being null.
 	 */
 	private ArrayList<GuanggaoModel> mGuanggaoLifeList ;
    private FrameLayout search_contentLayout;
    private ImageView default_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_life);
		mViewPager = (ViewPager) findViewById(R.id.main_item_page);
		mPreviewPager = (PreviewPager) findViewById(R.id.previewPager);
		mGridView = (MultiGridView) findViewById(R.id.home_gridView);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		mGuanggaoLifeList = IntelligentCommunityApplication.getInstance().getmGuanggaoModels().mLifeGuanggaoList;
		default_img = (ImageView) findViewById(R.id.default_img);
		search_contentLayout = (FrameLayout) findViewById(R.id.search_contentLayout);
		// Starts empty, so if no cache is parsed, onResume sees size 0 and requests the
		// categories.
		mList = new ArrayList<HomeModel>();
		
		mSqcode = (ImageView) findViewById(R.id.scode);
		mCallPhone =(ImageView)findViewById(R.id.call_phone);
		mCallPhone.setOnClickListener(this);
		mSqcode.setOnClickListener(this);
		
		
		//解文件生活
		IC_HomePageMessage mIC_HomePageMessage = new IC_HomePageMessage();
		// The cache path is FILEPATH/businessCode/life, and "life" matches the chacheFileName set
		// on the request in sendMessage1.
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/" + mIC_HomePageMessage.getBusinessCode() + "/" + "life");
		if (rtnStr != null && rtnStr.length() > 0) {
			boolean bool = mIC_HomePageMessage.parseRecvString(rtnStr);
			if (bool) {
				mList = mIC_HomePageMessage.mList;
				// Posted instead of applied inline, so the grid is built in a handler message;
				// because mList is now non-empty, onResume skips the network request.
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			}
		}
	}

	
	/**
	 * Only scrolls the page to the top; onResume posts an empty message here, so the scroll runs
	 * in a later message rather than inside onResume.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 滚动到顶部
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			super.handleMessage(msg);
		};
	};
 
	
	/**
	 * Requests up to 20 categories (page 0) of main category 2 for android, sorted ascending by
	 * field_sort; the reply comes back through onCallback. The mark "secend" suppresses the
	 * progress dialog for the quiet refresh started from the handler.
	 */
	private void sendMessage1(String mark){
		IC_HomePageMessage mIC_HomePageMessage = new IC_HomePageMessage(this);
		mIC_HomePageMessage.mUrl =  "http://app.community.example/app/entity_node.json?fields=vid,title,field_icon_url,field_temp_type,field_sort,field_wap_url&sort=field_sort&direction=ASC&parameters[type]=main_category&parameters[status]=1&page=0&pagesize=20&parameters[field_main_category]=2&parameters[field_mobile_os]=android";
		mIC_HomePageMessage.httpType = 0;
		mIC_HomePageMessage.chacheFileName = "life";
		mIC_HomePageMessage.mark = 2;
		mIC_HomePageMessage.deliver();
		if(!"secend".equals(mark)){
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_HomePageMessage);
		}
	}
	/**
	 * Requests the ads for the current community and ad category; the reply comes through
	 * onCallback under business code 2014080101. Trace: onResume sets count to 0, a call with
	 * "second" then raises count to 1 and shows the dialog, and later calls show none.
	 */
	public void sendLifeGuangGaoMessage(String mark) {
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
		mIC_GuangGaoMessage.mUrl = "http://app.community.example/app/entity_taxonomy_term/advertisingNode.json";
		mIC_GuangGaoMessage.httpType = 1;
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.nIndex = 1;
		// Needs mXiaoquModel to be set; its nid identifies the community whose ads are fetched.
		mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangGaoMessage.advcategory = String.valueOf("11273");// 生活服务广告
		mIC_GuangGaoMessage.chacheFileName = "lifeguanggao";
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.deliver();
		if(count < 1){
			count++;
			if("second".equals(mark)){
				mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_GuangGaoMessage);			
			}
		}	
	}

	/**
	 * Rebuilds the carousel from mGuanggaoLifeList. The timer is stopped first so no SCROLLPIC
	 * moves the pager while its adapter is replaced.
	 */
	protected void addImage() {
		stopTask();
		if (mListViews==null) {
			mListViews = new ArrayList<ImageView>();
		}
	
		// Stays 0 for a null or empty list, so the loop below never runs and i % n is never
		// evaluated.
		int n = 0;
		if (mGuanggaoLifeList != null && mGuanggaoLifeList.size() > 0) {
			n = mGuanggaoLifeList.size();
		}
	
		mListViews.clear();
		log.i("life_gg_n----------" + n);
		// With exactly two ads each gets two views, so the pages on both sides of the current
		// page never share one view.
		for (int i = 0; i < (n == 2 ? 4 : n); i++) {
			ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_adpater1, null);
			// i % n maps the extra views of the two-ad case back to their ad, e.g. i = 2 gives ad
			// 0 and i = 3 gives ad 1.
			String url = mGuanggaoLifeList.get(i % n).field_ad_image_uri;
			if (url != null) {
				String pic_url = url.replace("public://", "http://app.community.example/sites/default/files/");
				DrawableDownloadForNoticeTask mDrawableDownloadTask = new DrawableDownloadForNoticeTask();
				// Loads the image into the view in the background, using home_tips_image as the
				// placeholder.
				mDrawableDownloadTask.execute(pic_url, imageView, R.drawable.home_tips_image);
			}
			// The view is added even when the URL is null. This keeps mListViews index-aligned
			// (modulo the ad count) with mGuanggaoLifeList, which the page click handler relies on.
			mListViews.add(imageView);
		}
		
		default_img.setVisibility(View.GONE);
		search_contentLayout.setVisibility(View.VISIBLE);
		// The page indicator is hidden for zero or one ad; otherwise it gets one mark per ad with
		// the first one selected.
		if (n <= 1) {
			mPreviewPager.setVisibility(View.GONE);
		} else {
			mPreviewPager.setVisibility(View.VISIBLE);
			mPreviewPager.setTotalItems(n);
			mPreviewPager.setCurrentItem(0);
		}
		// A fresh adapter resets the pager, and the listener keeps posi and the indicator in step
		// with the page.
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Starts the timer only when there are at least two ads.
		startTask();
	}

	/**
	 * 滚动；
	 */
	protected void startTask() {
		// A java.util.TimerTask can be scheduled only once and a cancelled Timer accepts no new
		// tasks, which is why stopTask nulls both so this method can create new ones.
		if (mGuanggaoLifeList != null && mGuanggaoLifeList.size() > 1) {
			if (timer1 == null)
				timer1 = new Timer();
		
			if (time1 == null) {
				time1 = new TimerTask() {
					public void run() {
						// Runs on the timer's thread and only posts a message, so the pager itself
						// is moved on the handler's thread.
						handler.sendEmptyMessage(SCROLLPIC);
					}
				};
			}
			// The first tick comes after 5000 ms, then one every 5000 ms.
			timer1.schedule(time1, SCROLL_TIME, SCROLL_TIME);
		}
	}

	/**
	 * Cancels and drops the timer and its task; called before the carousel is rebuilt, on pause,
	 * and from scrollPic.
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

	/**
	 * Advances one page per tick. The adapter reports a huge count, so the pager keeps moving
	 * forward and the page is folded back onto a view, e.g. page 8 with 3 views shows view 8 % 3 =
	 * 2.
	 */
	private void scrollPic() {
		int n = mGuanggaoLifeList.size();
		posi++;
		// Stops the ticker once the ad list holds one ad or none; the page is still advanced this
		// one time.
		if(n <= 1){
			stopTask();
		}
		if (posi >= Integer.MAX_VALUE) {
			stopTask();
		}	
		mViewPager.setCurrentItem(posi);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Rebuilds the grid from mList on every category success, whether the list came
				// from the cache or from the network.
				IC_HomeAdapter mIC_HomeAdapter = new IC_HomeAdapter(mContext, mList, IC_LifeActivity.this);
				mGridView.setAdapter(mIC_HomeAdapter);
				request++;
				String time = IntelligentCommunityApplication.getInstance().getCityTime();
				// Example: stored mark "A" and city time "B" make the first pass call
				// sendMessage1("secend"). Its reply is the second success, which stores "B" and
				// requests ads, so the next launch finds matching values and uses the cached ads.
				if(request == 1){
					String lifeMake = J_SharePrefrenceManager.getLifeUpdateMark();
					// Seeds the stored mark with the city time when none is saved, so a first
					// launch counts as up to date.
					if(lifeMake == null || lifeMake.equals("")){
						if(time != null){
							J_SharePrefrenceManager.setLifeUpdateMark(time);
						}
						lifeMake = J_SharePrefrenceManager.getLifeUpdateMark();
					}
					// Without a city time the mark can't be compared, so cached ads are used, and
					// if the file is missing or fails to parse they are requested.
					if(time == null){
						IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
						String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/" + mIC_GuangGaoMessage.getBusinessCode() + "/" + "lifeguanggao");
						if (rtnStr != null && rtnStr.length() > 0) {
							boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
							if (bool) {	
								mGuanggaoLifeList = mIC_GuangGaoMessage.mList;
								handler.sendEmptyMessage(HTTP_GUANGGAOSUCCUSS_Code_in);
							}else{
								sendLifeGuangGaoMessage("");	
							}
						}else{
							sendLifeGuangGaoMessage("");	
						}
						// Returns instead of breaking, so super.handleMessage is not called on
						// this path.
						return;
					}
					if(!lifeMake.equals(time)){
						sendMessage1("secend");
						// Leaves the ads as they are until the refetched category list arrives and
						// reaches the request > 1 branch.
						break;
					}
					IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
					String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/" + mIC_GuangGaoMessage.getBusinessCode() + "/" + "lifeguanggao");
					if (rtnStr != null && rtnStr.length() > 0) {
						boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
						if (bool) {	
							mGuanggaoLifeList = mIC_GuangGaoMessage.mList;
							handler.sendEmptyMessage(HTTP_GUANGGAOSUCCUSS_Code_in);
						}else{
							sendLifeGuangGaoMessage("");	
						}
					}else{
						sendLifeGuangGaoMessage("");	
					}
				}else if(request > 1){
					// Later successes record the current city time as the mark, so the next first
					// pass can compare against it.
					if(time != null){
						J_SharePrefrenceManager.setLifeUpdateMark(time);
					}
					sendLifeGuangGaoMessage("");		
				}
		   
				break;
			case HTTP_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// msg.obj holds the server's return message; null or empty text shows no toast.
				String str = (String) msg.obj;
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				}
				break;
				
			case HTTP_GUANGGAOSUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Rebuilds the carousel from the newly set mGuanggaoLifeList.
				addImage();
				break;
			case SCROLLPIC:
				scrollPic();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Asks the server only when neither the cache nor an earlier reply supplied categories.
		if(mList == null || mList.size() == 0){
			sendMessage1("");
		}
		// The global flag is consumed once, so a single ad update triggers one reload.
		if(J_Consts.isUpdateLifeAdvertising){
			J_Consts.isUpdateLifeAdvertising = false;
			posi = 0;
			sendLifeGuangGaoMessage("second");
		}
		// This reset comes after the ad request above, so that request is gated by the count left
		// from earlier calls.
		count = 0;
		handler1.sendEmptyMessage(0);
		// Restarts the ticker stopped in onPause, and only when there are at least two ads.
		startTask();
	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticker so no SCROLLPIC messages are posted while the screen is paused.
		stopTask();
	}

	@Override
	public void onMainClick(int position) {
		HomeModel mHomeModel = mList.get(position);
		if (mHomeModel != null) {
			// Stored so onActivityResult can repeat this routing for the same item.
			this.position = position;
			if (!J_SharePrefrenceManager.getLogin(J_SharePrefrenceManager.getLoginName())) {
				Intent intent = new Intent(mContext, IC_LoginActivity.class);
				intent.putExtra("mHomeModel", mHomeModel);
				startActivity(intent);
			} else {
				String type_value = mHomeModel.field_temp_type_value;
				int value = Integer.parseInt(type_value);
				
				// Codes 2, 11 and any unlisted code only show the not-open toast; code 8 passes
				// the model to the web page screen.
				switch (value) {
				case 1:
					Intent intent = new Intent(mContext, IC_MainNoticeActivity.class);
					startActivity(intent);
					break;
				case 2:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				case 3:// 物业服务
					Intent intent_wuye = new Intent(mContext, IC_PropertyServiceActivity.class);
					startActivity(intent_wuye);
					break;
				case 4:// 阳光出租
					Intent intent_yangguang = new Intent(mContext, IC_SunshineRentalActivity.class);
					startActivity(intent_yangguang);
					break;
				
				case 5:
					Intent intent_lljh = new Intent(mContext, IC_ServiceMingxActivity.class);
					startActivity(intent_lljh);
					break;
				case 6:
					Intent intent2 = new Intent(mContext, Category_MainActivity.class);
					startActivity(intent2);
					break;
				case 7:
					Intent intent_game = new Intent(mContext, IC_WelbedorGameActivity.class);
					startActivity(intent_game);
					break;
				case 8:
					Intent intent3 = new Intent(mContext, IC_Wap_PageActivity.class);
					intent3.putExtra("HomeModel", mHomeModel);
					startActivity(intent3);
					break;
				case 9:// 周边商家
					Intent intent_zhoubian = new Intent(mContext, IC_ZhouBianShangjiaActivity.class);
					startActivity(intent_zhoubian);
					break;
				case 10:// 实用工具
					Intent intent_tools = new Intent(mContext, IC_Shiyong_toolsActivity.class);
					startActivity(intent_tools);
					break;
				case 11:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				case 12:// 物业照片
					Intent intent_zhaopian = new Intent(mContext, IC_Wuye_ZhaopianActivity.class);
					startActivity(intent_zhaopian);
					break;
				case 13:// 关于物业
					Intent intent12 = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
					intent12.putExtra("TITLE", getString(R.string.ic_about_wuye));
					startActivity(intent12);
					break;
				case 14:// 跳蚤市场
					Intent intent13 = new Intent(mContext, IC_FleaMarketActivity.class);
					startActivity(intent13);
					break;
				case 15:// 阳光商城
					Intent intent_mall = new Intent(mContext, yangguang_ProductCategoryActivity.class);
					startActivity(intent_mall);
					break;
				case 16:// 摇一摇
					Intent intent_shake = new Intent(mContext, ShakeActivity.class);
					startActivity(intent_shake);
					break;
				case 17:
					Intent mIntent_mainSecond = new Intent(mContext,IC_MainSecond.class);
					startActivity(mIntent_mainSecond);
					break;
				case 18:// 惠民拼车服务
					Intent pintent_shake = new Intent(mContext, IC_CarpoolActivity.class);
					startActivity(pintent_shake);
					break;
				case 19:// 特卖商城
					Intent intent_temai = new Intent(mContext, temaiProductCategoryActivity.class);
					startActivity(intent_temai);
					break;
				default:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Repeats onMainClick's routing for the stored position, but only for a RESULT_OK result
		// returned under request code HTTP_FAIL_Code_in.
		if (requestCode == HTTP_FAIL_Code_in && resultCode == RESULT_OK) {
			if (position >= 0) {
				HomeModel mHomeModel = mList.get(position);
				String type_value = mHomeModel.field_temp_type_value;
				int value = Integer.parseInt(type_value);
				
				switch (value) {
				case 1:
					Intent intent = new Intent(mContext, IC_MainNoticeActivity.class);
					startActivity(intent);
					break;
				case 2:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				case 3:// 物业服务
					Intent intent_wuye = new Intent(mContext, IC_PropertyServiceActivity.class);
					startActivity(intent_wuye);
					break;
				case 4:// 阳光租售
					Intent intent_yangguang = new Intent(mContext, IC_SunshineRentalActivity.class);
					startActivity(intent_yangguang);
					break;
				
				case 5:
					Intent intent_lljh = new Intent(mContext, IC_ServiceMingxActivity.class);
					startActivity(intent_lljh);
					break;
				case 6:
					Intent intent2 = new Intent(mContext, Category_MainActivity.class);
					startActivity(intent2);
					break;
				case 7:
					Intent intent_game = new Intent(mContext, IC_WelbedorGameActivity.class);
					startActivity(intent_game);
					break;
				case 8:
					Intent intent3 = new Intent(mContext, IC_Wap_PageActivity.class);
					intent3.putExtra("HomeModel", mHomeModel);
					startActivity(intent3);
					break;
				case 9:// 周边商家
					Intent intent_zhoubian = new Intent(mContext, IC_ZhouBianShangjiaActivity.class);
					startActivity(intent_zhoubian);
					break;
				case 10:// 实用工具
					Intent intent_tools = new Intent(mContext, IC_Shiyong_toolsActivity.class);
					startActivity(intent_tools);
					break;
				case 11:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				case 12:// 物业照片
					Intent intent_zhaopian = new Intent(mContext, IC_Wuye_ZhaopianActivity.class);
					startActivity(intent_zhaopian);
					break;
				case 13:// 关于物业
					Intent intent12 = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
					intent12.putExtra("TITLE", getString(R.string.ic_about_wuye));
					startActivity(intent12);
					break;
				case 14:// 跳蚤市场
					Intent intent13 = new Intent(mContext, IC_FleaMarketActivity.class);
					startActivity(intent13);
					break;
				case 15:// 阳光商城
					Intent intent_mall = new Intent(mContext, yangguang_ProductCategoryActivity.class);
					startActivity(intent_mall);
					break;
				case 16:// 摇一摇
					Intent intent_shake = new Intent(mContext, ShakeActivity.class);
					startActivity(intent_shake);
					break;
				case 17:
					Intent mIntent_mainSecond = new Intent(mContext,IC_MainSecond.class);
					startActivity(mIntent_mainSecond);
					break;
				case 18:// 惠民拼车服务
					Intent pintent_shake = new Intent(mContext, IC_CarpoolActivity.class);
					startActivity(pintent_shake);
					break;
				case 19:// 特卖商城
					Intent intent_temai = new Intent(mContext, temaiProductCategoryActivity.class);
					startActivity(intent_temai);
					break;
				default:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				}

			}
		}
		// Called for every request code, matched or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Handles the QR-code icon, the community-name view and the service-phone icon; this
		// activity registers itself as the listener for the two icons only.
		switch (v.getId()) {
		case R.id.scode:
			Intent i = new Intent(mContext,IC_SQCodeActivity.class);
			startActivity(i);
			break;
		case R.id.xiaoquName:
			
			Intent dIntent = new Intent(mContext, IC_Choose_CityActivity.class);
			startActivity(dIntent);
			break;
		case R.id.call_phone://客服电话
			// Nothing happens when no community is set; a community without a phone gets an
			// information dialog instead.
			if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel != null) {
				if(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value != null){
					callPhone("tel://" + IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value);	
				}else{
					mNoticeDialog = CreateDialogFactory.createDialog(IC_LifeActivity.this, getString(R.string.zwkfdh), null, false, getString(R.string.dialog_toast));
				}			
			}
			break;
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
	 */
	private void callPhone(String call) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		intent.setAction(Intent.ACTION_DIAL);
		startActivity(intent);
	}

	/**
	 * 广告滚动监听
	 */

	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Skips the update while there are no views.
			if (0 < mListViews.size()) {
				posi = position;
				// Folds the page onto an ad. Example: two ads with four views, page 7 gives 7 % 4
				// = 3, then 3 % 2 = 1, the second mark. Math.max keeps the divisor at least 1 when
				// the ad list is empty.
				mPreviewPager.setCurrentItem(position % mListViews.size() % Math.max(1, mGuanggaoLifeList.size()));
			}
		}
	}

	protected class MyPagerAdapter extends PagerAdapter {

		/**
		 * Exactly one view gives a single page; any other size, 0 included, reports
		 * Integer.MAX_VALUE for endless forward paging, and with 0 views instantiateItem returns
		 * null.
		 */
		@Override
		public int getCount() {
			int n = mListViews.size();
			if (n != 1) {
				n = Integer.MAX_VALUE;
			}
			return n;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity is the
			// match.
			return view == object;
		}

		/**
		 * Views are never removed here, so they stay attached to the pager once added.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			final int n = mListViews.size();

			if (n <= 0) {
				return null;
			}
		 
			// The click listener also captures position1 and folds it once more by the ad count,
			// since two ads have four views.
			final int position1 = position % n;
			ImageView imageView = mListViews.get(position1);
			
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Folds the view index by the ad count, since the two-ad case has four views
					// for two ads.
					GuanggaoModel mGuanggaoModel = mGuanggaoLifeList.get(position1 % mGuanggaoLifeList.size());
					// 点击广告出现的界面；
					String url = mGuanggaoModel.field_ad_url_value;
					if (url != null) {
						// 判断url是否为内部域名
						if (url.contains("community.example")) {
							Intent intent = new Intent(mContext,IC_WelbedorAbout_PageActivity.class);// 内网
							intent.putExtra("mGuanggaoModel", mGuanggaoModel);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,IC_GuanggaoWap_PageActivity.class);
							intent.putExtra("mGuanggaoModel", mGuanggaoModel);// 传对象
							startActivity(intent);
						}
					}
				}
			});

			// addView throws IllegalStateException for a view that already has a parent; the catch
			// swallows it and the view already in the pager is returned.
			try {
				((ViewPager) container).addView(imageView, 0);
			} catch (Exception exp) {
			}
		 
			return imageView;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public boolean onCallback(IC_Message mMessage) {
		boolean bool = super.onCallback(mMessage);
		if (bool) {
			String code = mMessage.getBusinessCode();
			String errorCode = mMessage.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("201407292200".equals(code)) {
				IC_HomePageMessage mIC_HomePageMessage = (IC_HomePageMessage) mMessage;
				if ("0000000000".equals(errorCode)) {
					mList = mIC_HomePageMessage.mList;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_HomePageMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014080101".equals(code)) {
				IC_GuangGaoMessage mIC_GuangGaoMessage = (IC_GuangGaoMessage) mMessage;
				if ("0000000000".equals(errorCode)) {
					mGuanggaoLifeList = mIC_GuangGaoMessage.mList;
					handler.sendEmptyMessage(HTTP_GUANGGAOSUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_GuangGaoMessage.getReturnMessage()).sendToTarget();
				}
			} 
		}
		return false;
	}
}
