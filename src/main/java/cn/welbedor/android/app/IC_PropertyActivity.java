/*
 * Shows the property screen: a grid of menu entries above an ad carousel that turns every five
 * seconds. onCreate fills the grid from the cached "wuye" file, onResume fetches the menu when
 * none is loaded, and onCallback turns each network reply into a message for handler. On the first
 * menu success, handler compares the stored update mark with the city time to decide between
 * fetching the menu again, loading cached ads, or fetching ads. Each ad success ends in addImage,
 * which builds the pages and restarts the Timer. That Timer posts SCROLLPIC to advance posi, and
 * onPageSelected syncs posi back.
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
 * 有广告的物业界面
 */
public class IC_PropertyActivity extends IC_ExitAppActivity implements IC_HomeAdapter.OnMainClickListener,View.OnClickListener,J_MessageCallback {
	/**
	 * Message code the TimerTask posts to handler for each carousel step.
	 */
	protected static final int SCROLLPIC = 1001;
	/**
	 * Used as both the first delay and the period, in milliseconds, in startTask.
	 */
	protected static final int SCROLL_TIME = 5000;
	protected static final int LATER_START = 5000;
	private PreviewPager mPreviewPager;
	private List<ImageView> mListViews;
	private ViewPager mViewPager;
	private ArrayList<HomeModel> mList;
	private TextView mChangeXiaoqu;
	/**
	 * Page the carousel moves to next; scrollPic increments it and onPageSelected overwrites it
	 * with the page the user lands on.
	 */
	public int posi;
	/**
	 * Menu index saved by onMainClick so onActivityResult can route the same entry after login.
	 */
	private int position;
	private ImageView mSqcode,mCallPhone;
	private Timer timer1;
	private TimerTask time1;
	/**
	 * True between onResume and onPause; addImage restarts the Timer only while this is set.
	 */
	private boolean mResumed;
	private ArrayList<GuanggaoModel> mGuanggaoWuyeList;
	/**
	 * Counts menu successes in handler; only the first decides between cached and fresh ads.
	 */
	private int request;
	/**
	 * Reset in onResume; sendWuYeGuangGaoMessage increments it on its first call after that reset,
	 * so only that call can show a progress dialog.
	 */
	private int count = 0;
	public final static int HTTP_SUCCUSS_Code_in = 10000;
	public final static int HTTP_FAIL_Code_in = 10001;
	public final static int HTTP_GUANGGAOSUCCUSS_Code_in = 10011;
	private ImageView default_img;
	private FrameLayout search_contentLayout;
	private String pic_url;
	public final static int N = 3;
	private MultiGridView mGridView;
	private ScrollView scrollView;
	/**
	 * Scrolls the page back to the top; onResume posts to it instead of calling fullScroll, so the
	 * scroll runs on a later turn of the main looper.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			scrollView.fullScroll(ScrollView.FOCUS_UP );
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_property);
		mViewPager = (ViewPager) findViewById(R.id.main_item_page);
		mPreviewPager = (PreviewPager) findViewById(R.id.previewPager);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		mGridView = (MultiGridView) findViewById(R.id.home_gridView);
		// Starts from the ad list held by the application; handler or onCallback may replace it
		// later.
		mGuanggaoWuyeList = IntelligentCommunityApplication.getInstance().getmGuanggaoModels().mWuyeGuanggaoList;
		default_img = (ImageView) findViewById(R.id.default_img);
		search_contentLayout = (FrameLayout) findViewById(R.id.search_contentLayout);
		mSqcode =  (ImageView) findViewById(R.id.scode);
		mCallPhone =  (ImageView) findViewById(R.id.call_phone);
		mCallPhone.setOnClickListener(this);
		mSqcode.setOnClickListener(this);
		IC_HomePageMessage mIC_HomePageMessage = new IC_HomePageMessage();
		// The cache path is FILEPATH/<business code>/wuye, and that file name matches
		// chacheFileName set in sendMessage1.
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH+"/" + mIC_HomePageMessage.getBusinessCode() + "/"
				+ "wuye");
		if (rtnStr != null && rtnStr.length() > 0) {
			boolean bool = mIC_HomePageMessage.parseRecvString(rtnStr);
			if (bool) {
				mList = mIC_HomePageMessage.mList;
				// Posted rather than handled inline, so cached data takes the same handler path as
				// a network reply and counts toward request.
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			} 
		}
	}

	
	 /**
	  * Requests the menu list; the reply reaches onCallback under business code 201407292200. A
	  * mark of "secend", which handler passes when refetching, suppresses the progress dialog.
	  */
	 public void sendMessage1(String mark) { IC_HomePageMessage mIC_HomePageMessage
	  = new IC_HomePageMessage(this);
	  mIC_HomePageMessage.mUrl="http://app.welbedor.cn/app/entity_node.json?fields=vid,title,field_icon_url,field_temp_type,field_sort,field_wap_url&sort=field_sort&direction=ASC&parameters[type]=main_category&parameters[status]=1&page=0&pagesize=20&parameters[field_main_category]=1&parameters[field_mobile_os]=android";
	  mIC_HomePageMessage.httpType=0;
		  mIC_HomePageMessage.chacheFileName="wuye";
		 mIC_HomePageMessage.mark=2;
	  mIC_HomePageMessage.deliver(); 
	  if(!"secend".equals(mark)){
		  mProgressDialog =ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_HomePageMessage);
	  }
	  
	}
	 
	/**
	 * Requests the ads for the current community; the reply reaches onCallback under business code
	 * 2014080101.
	 */
	public void sendWuYeGuangGaoMessage(String mark){
		
		 IC_GuangGaoMessage mIC_GuangGaoMessage=new IC_GuangGaoMessage(this);
		  mIC_GuangGaoMessage.mUrl="http://app.welbedor.cn/app/entity_taxonomy_term/advertisingNode.json";
		  mIC_GuangGaoMessage.httpType=1;
		  mIC_GuangGaoMessage.mark=2;
		  mIC_GuangGaoMessage.nIndex=1;
		  // Reads mXiaoquModel without a null check, so a community must already be chosen.
		  mIC_GuangGaoMessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		  mIC_GuangGaoMessage.advcategory="11272";
		  mIC_GuangGaoMessage.chacheFileName="wuyeguanggao";
		  mIC_GuangGaoMessage.mark=2;
		  mIC_GuangGaoMessage.deliver();
		  // The dialog appears only when mark is "second" and this is the first call since
		  // onResume reset count; a first call with another mark still uses up that turn.
		  if(count<1){
			  count++;
			  if("second".equals(mark)){
				  mProgressDialog =ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_GuangGaoMessage);
			  }			  
		  }
		  
	}
	
	/**
	 * Rebuilds all ad pages from mGuanggaoWuyeList. The timer is stopped first so it never ticks
	 * against a half-built adapter, and restarted at the end while the activity is resumed.
	 */
	protected void addImage() {
		stopTask();
		if (mListViews == null) {
			mListViews = new ArrayList<ImageView>();
		}
		// With a null or empty list n stays 0, the loop adds no views, and the indicator is
		// hidden.
		int n = 0;
		if (mGuanggaoWuyeList != null && mGuanggaoWuyeList.size() > 0) {
			n = mGuanggaoWuyeList.size();
		}
		mListViews.clear();
		// With exactly two ads each gets two views, so the pages on both sides of the current
		// page never share one view.
		for (int i = 0; i < (n == 2 ? 4 : n); i++) {
			ImageView view = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_adpater1, null);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// Ad index i % n; with two ads, views 0 and 2 show ad 0 and views 1 and 3 show ad 1.
			String url=mGuanggaoWuyeList.get(i % n).field_ad_image_uri;
			if(url!=null){
				  String pic_url = url.replace("public://", "http://app.welbedor.cn/sites/default/files/");
				  DrawableDownloadForNoticeTask mDrawableDownloadTask1=new DrawableDownloadForNoticeTask();
				  // Loads the image in the background with R.drawable.home_tips_image as the
				  // fallback resource.
				  mDrawableDownloadTask1.execute(pic_url,view,R.drawable.home_tips_image);
			}
			mListViews.add(view);
		}
		default_img.setVisibility(View.GONE);
		search_contentLayout.setVisibility(View.VISIBLE);
		// With zero or one ad there is nothing to page through, so the dot indicator is hidden.
		if (n <= 1)
			mPreviewPager.setVisibility(View.GONE);
		else {
			mPreviewPager.setVisibility(View.VISIBLE);
			mPreviewPager.setTotalItems(n);
			mPreviewPager.setCurrentItem(0);
		}
		// A fresh adapter on every rebuild makes the pager re-instantiate pages from the new
		// mListViews.
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		if (mResumed)
			startTask();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		// Skips the network when onCreate already filled the grid from the cache.
		if (mList == null||mList.size()==0) {
			sendMessage1("");
		}
		// Clears any earlier schedule so each branch below starts from a stopped Timer.
		stopTask();
		// Consumes the global refresh flag: the carousel restarts at page 0 and the ads are
		// fetched again, and their arrival restarts the Timer through addImage.
		if ( J_Consts.isUpdateWuYeAdvertising) {
			 J_Consts.isUpdateWuYeAdvertising=false;
			posi = 0;
			stopTask();
			sendWuYeGuangGaoMessage("second");
		} else {
			startTask();
		}
		
		count=0;
		handler1.sendEmptyMessage(0);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		stopTask();
	}

	/**
	 * Schedules carousel steps only with at least two ads. Call stopTask first: Timer.schedule
	 * throws IllegalStateException for a task that is already scheduled or cancelled.
	 */
	protected void startTask() {
		if (mGuanggaoWuyeList != null && mGuanggaoWuyeList.size() > 1) {
			if (timer1 == null)
				timer1 = new Timer();
			if (time1 == null) {
				time1 = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(SCROLLPIC);
					}
				};
			}
			timer1.schedule(time1, SCROLL_TIME, SCROLL_TIME);
		}
	}

	/**
	 * Both fields are nulled because a cancelled Timer or TimerTask cannot be scheduled again;
	 * startTask then builds new ones.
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
	 * Advances one page per tick; the adapter reports Integer.MAX_VALUE pages, so posi only grows
	 * and the page view wraps it back onto an ad.
	 */
	private void scrollPic() {
		int n = mGuanggaoWuyeList.size();
		posi++;
		if (n <= 1)
			stopTask();
		// Stops ticking once posi reaches the adapter's page count.
		if (posi >= Integer.MAX_VALUE)
			stopTask();
		mViewPager.setCurrentItem(posi);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, including a carousel tick, dismisses an open progress dialog.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			switch (msg.what) {
			case SCROLLPIC:
				scrollPic();
				break;
			case HTTP_SUCCUSS_Code_in:// 首页数据更新
				// Rebuilds the grid adapter from mList each time menu data arrives.
				IC_HomeAdapter mIC_HomeAdapter = new IC_HomeAdapter(mContext, mList, IC_PropertyActivity.this);
				mGridView.setAdapter(mIC_HomeAdapter);
				request++;
				String time = IntelligentCommunityApplication.getInstance().getCityTime();
				// First success, example: stored mark "A" and city time "B" make the menu load
				// again without a dialog; that second success saves "B" and fetches the ads. Equal
				// marks load the cached ads instead.
				if (request == 1) {
					String proMake = J_SharePrefrenceManager.getPropertyUpdateMark();
					// An empty mark is seeded with the current city time, so a first run compares
					// equal and uses the cache.
					if (proMake == null || proMake.equals("")) {// 为空
						if(time!=null)
							J_SharePrefrenceManager.setPropertyUpdateMark(time);
						proMake = J_SharePrefrenceManager.getPropertyUpdateMark();
					}
					if (time != null) {
						if (!proMake.equals(time)) {// 标记已变，重新从网络取数据
							sendMessage1("secend");
						} else {
							//获取本地广告界面图片
							IC_GuangGaoMessage mIC_GuangGaoMessage=new IC_GuangGaoMessage();
							String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH+"/" + mIC_GuangGaoMessage.getBusinessCode() + "/"
									+ "wuyeguanggao");
							// A missing, empty or unparsable cache falls back to fetching the ads.
							if (rtnStr != null && rtnStr.length() > 0) {
								boolean bool=mIC_GuangGaoMessage.parseRecvString(rtnStr);
								if(bool){
									mGuanggaoWuyeList = mIC_GuangGaoMessage.mList;
									handler.sendEmptyMessage(HTTP_GUANGGAOSUCCUSS_Code_in);
								}else{
									sendWuYeGuangGaoMessage("");
								}
							}else{
								sendWuYeGuangGaoMessage("");
							}
						}
					} else {// 读取本地缓存的广告
						IC_GuangGaoMessage mIC_GuangGaoMessage=new IC_GuangGaoMessage();
						String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH+"/" + mIC_GuangGaoMessage.getBusinessCode() + "/"
								+ "wuyeguanggao");
						if (rtnStr != null && rtnStr.length() > 0) {
							boolean bool=mIC_GuangGaoMessage.parseRecvString(rtnStr);
							if(bool){
								mGuanggaoWuyeList = mIC_GuangGaoMessage.mList;
								handler.sendEmptyMessage(HTTP_GUANGGAOSUCCUSS_Code_in);
							}else{
								sendWuYeGuangGaoMessage("");
							}
						}else{
							sendWuYeGuangGaoMessage("");
						}
					}

				} else if (request > 1) {
					if(time!=null)
						J_SharePrefrenceManager.setPropertyUpdateMark(time);
					sendWuYeGuangGaoMessage("");
				}
				break;
			// Shows the server's return message, if any, for either failed request.
			case HTTP_FAIL_Code_in:// 首页，广告显示失败
				String str = (String) msg.obj;
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_GUANGGAOSUCCUSS_Code_in:// 广告显示成功
				addImage();
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Routes a grid tap by the entry's field_temp_type_value; without a login the entry goes to
	 * the login screen first.
	 */
	@Override
	public void onMainClick(int position) {
		HomeModel mHomeModel = mList.get(position);
		if (mHomeModel != null) {
			this.position = position;
			if (!J_SharePrefrenceManager.getLogin(J_SharePrefrenceManager.getLoginName())) {
				Intent intent = new Intent(mContext, IC_LoginActivity.class);
				intent.putExtra("mHomeModel", mHomeModel);
				startActivity(intent);
			} else {
				String type_value = mHomeModel.field_temp_type_value;
				// A value that is not a number throws NumberFormatException here; types 2, 6, 11
				// and unknown values only show the "not open" toast.
				int value = Integer.parseInt(type_value);
				switch (value) {
				case 1:// 公告
					Intent intent = new Intent(mContext, IC_MainNoticeActivity.class);
					startActivity(intent);
					break;

				case 2:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;

				case 3:
					intent = new Intent(mContext, IC_PropertyServiceActivity.class);
					startActivity(intent);
					break;

				case 4:// 阳光出租
					intent = new Intent(mContext, IC_SunshineRentalActivity.class);
					startActivity(intent);
					break;

				case 5:
					intent = new Intent(mContext, IC_ServiceMingxActivity.class);
					startActivity(intent);
					break;

				case 6:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				case 7:// 小游戏
					intent = new Intent(mContext, IC_WelbedorGameActivity.class);
					startActivity(intent);
					break;
				// Only the web page entry receives the model, which carries the page to load.
				case 8:// HTML
					intent = new Intent(mContext, IC_Wap_PageActivity.class);
					intent.putExtra("HomeModel", mHomeModel);
					startActivity(intent);
					break;
				case 9:// 周边商家
					intent = new Intent(mContext, IC_ZhouBianShangjiaActivity.class);
					startActivity(intent);
					break;
				case 10:// 实用工具
					intent = new Intent(mContext, IC_Shiyong_toolsActivity.class);
					startActivity(intent);
					break;

				case 11:
					Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
					break;
				case 12:
					intent = new Intent(mContext, IC_Wuye_ZhaopianActivity.class);
					startActivity(intent);
					break;

				case 13:
					intent = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
					intent.putExtra("TITLE", getString(R.string.ic_about_wuye));
					startActivity(intent);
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
		// After a successful login for request 10002, repeats onMainClick's routing for the saved
		// index; the two switches must stay in step.
		if (requestCode == 10002) {
			if (resultCode == RESULT_OK) {
				if (position >= 0) {
					HomeModel mHomeModel = mList.get(position);
					String type_value = mHomeModel.field_temp_type_value;
					int value = Integer.parseInt(type_value);
					switch (value) {
					case 1:// 公告
						Intent intent = new Intent(mContext, IC_MainNoticeActivity.class);
						startActivity(intent);
						break;

					case 2:
						Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
						break;

					case 3:
						intent = new Intent(mContext, IC_PropertyServiceActivity.class);
						startActivity(intent);
						break;

					case 4:// 阳光出租
						intent = new Intent(mContext, IC_SunshineRentalActivity.class);
						startActivity(intent);
						break;

					case 5:
						intent = new Intent(mContext, IC_ServiceMingxActivity.class);
						startActivity(intent);
						break;

					case 6:
						Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
						break;
					case 7:// 小游戏
						intent = new Intent(mContext, IC_WelbedorGameActivity.class);
						startActivity(intent);
						break;
					case 8:// HTML
						intent = new Intent(mContext, IC_Wap_PageActivity.class);
						intent.putExtra("HomeModel", mHomeModel);
						startActivity(intent);
						break;
					case 9:// 周边商家
						intent = new Intent(mContext, IC_ZhouBianShangjiaActivity.class);
						startActivity(intent);
						break;
					case 10:// 实用工具
						intent = new Intent(mContext, IC_Shiyong_toolsActivity.class);
						startActivity(intent);
						break;

					case 11:
						Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
						break;
					case 12:
						intent = new Intent(mContext, IC_Wuye_ZhaopianActivity.class);
						startActivity(intent);
						break;

					case 13:
						intent = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
						intent.putExtra("TITLE", getString(R.string.ic_about_wuye));
						startActivity(intent);
						break;
					default:
						Toast.makeText(mContext, R.string.no_open_toast, Toast.LENGTH_LONG).show();
						break;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.scode:
			 intent = new Intent(mContext, IC_SQCodeActivity.class);
			 startActivity(intent);
			break;
		case R.id.xiaoquName:
			 intent = new Intent(mContext, IC_Choose_CityActivity.class);
			 startActivity(intent);
			break;
		// Opens the dialer with the community phone number via ACTION_DIAL, which does not place
		// the call; nothing happens when no community is set.
		case R.id.call_phone:
			if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel != null) {
				if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value != null) {
					IC_PropertyActivity.this.callPhone("tel://" + IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value);
				} else {
					// Shows a notice dialog when the community has no phone number.
					mNoticeDialog = CreateDialogFactory.createDialog(this, this.getString(R.string.zwkfdh), null, false, this.getString(R.string.dialog_toast));
				}
			}
			break;
		default:
			break;
		}
	}

	private void callPhone(String call) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		intent.setAction(Intent.ACTION_DIAL);
		startActivity(intent);
	}

	/**
	 * Acts only when the parent's onCallback returns true, then sorts replies by business code.
	 * Success is errorCode "0000000000", and results go through handler so the UI is updated in
	 * handleMessage.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {
		boolean bool=super.onCallback(msg);
		if(bool){
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("201407292200".equals(code)) {
				IC_HomePageMessage mIC_HomePageMessage = (IC_HomePageMessage) msg;
				if ("0000000000".equals(errorCode)) {
					mList = mIC_HomePageMessage.mList;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_HomePageMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014080101".equals(code)) {
				IC_GuangGaoMessage mIC_GuangGaoMessage = (IC_GuangGaoMessage) msg;
				if ("0000000000".equals(errorCode)) {// 获取数据成功
					mGuanggaoWuyeList = mIC_GuangGaoMessage.mList;
					handler.sendEmptyMessage(HTTP_GUANGGAOSUCCUSS_Code_in);// 广告显示在界面相关操作
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_GuangGaoMessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		
		// Always returns false, whatever the parent returned.
		return false;
	}

	// 展示广告翻页监听
	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// posi follows the pager so the timer resumes from here; the indicator shows the page
			// modulo the ad count.
			if (mListViews.size() > 0) {
				posi = position;
				// Maps the page to its ad. Example with two ads and four views: page 7 gives 7 % 4
				// = 3, then 3 % 2 = 1. Math.max keeps the divisor at least 1 for an empty ad list.
				mPreviewPager.setCurrentItem(position % mListViews.size() % Math.max(1, mGuanggaoWuyeList.size()));
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	protected class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One view gives a single fixed page; any other count, zero included, reports
			// Integer.MAX_VALUE pages, so paging seems endless.
			int n = mListViews.size();
			if (n != 1)
				n = Integer.MAX_VALUE;
			return n;

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(View container, final int position) {
			ImageView imageView = null;
			if (mListViews.size() > 0) {
				// Reuses views in a cycle; with four views, page 9 gets view 1.
				int position1 = position % mListViews.size();
				imageView = mListViews.get(position1);
				final int position2 = position1;
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The view index wraps onto the ad list, so views 1 and 3 both open ad 1
						// when there are two ads.
						GuanggaoModel mGuanggaoModel = mGuanggaoWuyeList.get(position2 % mGuanggaoWuyeList.size());
						String url = mGuanggaoModel.field_ad_url_value;
						if (url != null) {
							// Links on welbedor.cn open the in-app about page and other links open
							// the ad web page; an ad without a URL ignores the tap.
							if (url.contains("welbedor.cn")) {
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
				// destroyItem never removes views, so a reused view may still be attached; addView
				// then throws, the exception is ignored, and the view stays where it is.
				try {
					((ViewPager) container).addView(imageView, 0);
				} catch (Exception e) {
				}

			}
			return imageView;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state, and restoreState ignores what
			// it is given.
			return null;
		}

		@Override
		public void finishUpdate(View container) {

		}
	}
}
