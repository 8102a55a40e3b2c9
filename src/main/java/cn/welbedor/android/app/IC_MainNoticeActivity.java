/*
 * Shows a tabbed notice screen: a scrollable row of radio-button tabs above a ViewPager of
 * NoticeAllFragment pages, with a sliding indicator under the checked tab. onCreate builds the
 * tabs, then starts a chain that fills four ad lists in the application's shared guanggao models.
 * Each list comes from its cache file, or from the network through IC_GuangGaoMessage when an
 * update flag is set or the cache is empty or fails to parse. Network replies come back through
 * onCallback, which stores the list and posts the same handler code as a cache hit, so both paths
 * advance the chain the same way. The pager adapter is set only when the chain ends, and its
 * getItem hands each page its list; a swipe clicks the matching tab, and a tab check moves the
 * indicator and the pager.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.fragment.NoticeAllFragment;
import cn.welbedor.android.app.message.IC_GuangGaoMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.SyncHorizontalScrollView;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class IC_MainNoticeActivity extends IC_BaseActivity implements
		View.OnClickListener {
	private ImageButton back;
	private RelativeLayout rl_nav;
	private ImageView iv_nav_indicator, iv_nav_left, iv_nav_right;
	private SyncHorizontalScrollView mHsv;
	private ViewPager mViewPager;
	/**
	 * X position, in pixels, where the next indicator slide starts; after each slide it is set to
	 * the left edge of the checked tab, so the next animation begins where the last one stopped.
	 */
	private int currentIndicatorLeft = 0;
	private RadioGroup rg_nav_content;
	private LayoutInflater mInflater;
	/**
	 * Width of one tab and of the indicator, derived in initView from the screen width and the
	 * number of titles.
	 */
	private int indicatorWidth;

	/**
	 * Replaced in initView by the notice_array resource; getCount and the tab row both depend on
	 * its length, so it must be loaded before the adapter is built.
	 */
	public static String[] tabTitle = {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去title
		setContentView(R.layout.ic_notice_main);
		// 如果让图标可以点击，必须有动态监听事件
		back = (ImageButton) findViewById(R.id.back);

		// Must exist before any page is selected or any fragment is requested, since
		// onPageSelected and getItem both read it.
		mMap = new HashMap<Integer, NoticeAllFragment>();
		// 查找控件
		findViewById();
		// initView needs the views found by findViewById(), and setListener needs them too, so
		// this order is required.
		initView();
		// 设置监听器
		setListener();

		// 首页会员通知列表
		if (IntelligentCommunityApplication.getInstance().isConnect()) {
			// The flag is cleared before the request, so one forced refresh is made per time the
			// flag is set and later visits use the cache.
			if (J_Consts.isUpdateGGTZAdvertising) {
				J_Consts.isUpdateGGTZAdvertising = false;
				// The network path continues in onCallback, which posts HTTP_SUCCUSS_Code_in just
				// as a cache hit does.
				sendAllNoticeGuangGaoMessage("");
			} else {
				IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
				String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH
						+ "/" + mIC_GuangGaoMessage.getBusinessCode() + "/"
						+ "allnoticeguanggao");
				// A null, empty or unparseable cache falls back to the network, so a bad cache
				// file never stalls the chain.
				if (rtnStr != null && rtnStr.length() > 0) {
					boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
					if (bool) {
						IntelligentCommunityApplication
								.getInstance()
								.getmGuanggaoModels().mAllGuanggaoList = mIC_GuangGaoMessage.mList;
						// Posting rather than calling directly lets the next step run after
						// onCreate returns, through the same handler path as a network reply.
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else {
						sendAllNoticeGuangGaoMessage("");
					}
				} else {
					sendAllNoticeGuangGaoMessage("");
				}
			}
		} else {
			// With no connection the chain never starts, so no adapter is set and the pager stays
			// empty; the dialog is built only once per activity.
			if (mNoticeDialog == null)
				mNoticeDialog = CreateDialogFactory.createDialog(this,
						getString(R.string.net_error), new NetWorkClick(),
						new CancelClick(), getString(R.string.ts));
		}
	}

	/**
	 * The fragment most recently fetched from mMap; both getItem and onPageSelected overwrite it,
	 * so it only holds the last page touched.
	 */
	private NoticeAllFragment mNoticeAllFragment;

	// 设置监听器
	private void setListener() {
		back.setOnClickListener(this);

		// A swipe drives the tab row, and a tab check drives the pager; setCurrentItem on the page
		// that is already showing does not select a new page, so the two listeners do not loop.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The bounds check guards against a page index with no matching tab.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
					// 发送消息更新
					mNoticeAllFragment = mMap.get(position);
					// getItem puts fragments into mMap only when the adapter first asks for them,
					// so a page not yet created has nothing to refresh.
					if (mNoticeAllFragment == null)
						return;

					if (IntelligentCommunityApplication.getInstance()
							.isConnect()) {
						// The page index is passed so the fragment knows which list to reload.
						mNoticeAllFragment.sendMessage(position);
					} else {
						if (mNoticeDialog == null)
							mNoticeDialog = CreateDialogFactory
									.createDialog(IC_MainNoticeActivity.this,
											getString(R.string.net_error),
											new NetWorkClick(),
											new CancelClick(),
											getString(R.string.ts));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Tab ids were set to their own index in initNavigationHSV, so checkedId
						// doubles as the child index here.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							// Slides horizontally from the previous tab's left edge to the checked
							// tab's left edge; with 270-pixel tabs, going from tab 0 to tab 2
							// moves from x=0 to x=540.
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(200);
							// Keeps the indicator at the end position after the animation, since
							// the view itself is never moved.
							animation.setFillAfter(true);
							iv_nav_indicator.startAnimation(animation);
							// Keeps the pager in step when the user taps a tab rather than
							// swiping.
							mViewPager.setCurrentItem(checkedId);
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();
							mHsv.smoothScrollTo(
									(checkedId > 1 ? ((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft()
											: 0)
											- ((RadioButton) rg_nav_content
													.getChildAt(checkedId))
													.getLeft(), 0);
						}
					}
				});
	}

	// 定义handler
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_XQSUCCUSS_Code_in = 10010;
	public static final int HTTP_SHSUCCUSS_Code_in = 10011;
	public static final int HTTP_ZFSUCCUSS_Code_in = 10012;

	public static final String ARGUMENTS_NAME = "arg";

	/**
	 * Maps page index to its fragment, so the same fragment is reused each time the adapter asks
	 * for that position.
	 */
	private HashMap<Integer, NoticeAllFragment> mMap;
	/**
	 * Loads the four ad lists in a fixed chain: all (flag 1), then XQ (2), then SH (3), then ZF
	 * (4). Each step takes its list from the cache file or from the network, and its success code
	 * starts the next step. The pager adapter is only created after the fourth list, so every tab
	 * sees filled lists. HTTP_FAIL_Code_in shows the error and ends the chain as the fourth step
	 * does, so the notice tabs still appear.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Step two of the chain, the XQ list, run after the "all" list is ready; it follows
			// the same flag-then-cache-then-network pattern as onCreate.
			case HTTP_SUCCUSS_Code_in:
				if (J_Consts.isUpdateXQGGTZAdvertising) {
					J_Consts.isUpdateXQGGTZAdvertising = false;
					sendXQNoticeGuangGaoMessage("");
				} else {
					IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
					// The file name matches the chacheFileName set in sendXQNoticeGuangGaoMessage.
					String rtnStr = FileManager
							.readFileByByte(FileManager.FILEPATH
									+ "/"
									+ mIC_GuangGaoMessage.getBusinessCode()
									+ "/" + "xqnoticeguanggao");
					if (rtnStr != null && rtnStr.length() > 0) {
						boolean bool = mIC_GuangGaoMessage
								.parseRecvString(rtnStr);
						if (bool) {
							IntelligentCommunityApplication
									.getInstance()
									.getmGuanggaoModels().mXiaoquGuanggaoList = mIC_GuangGaoMessage.mList;
							handler.sendEmptyMessage(HTTP_XQSUCCUSS_Code_in);
						} else {
							sendXQNoticeGuangGaoMessage("");
						}
					} else {
						sendXQNoticeGuangGaoMessage("");
					}
				}
				break;
			// Step three, the SH list, run after the XQ list is stored.
			case HTTP_XQSUCCUSS_Code_in:
				if (J_Consts.isUpdateSHGGTZAdvertising) {
					J_Consts.isUpdateSHGGTZAdvertising = false;
					sendSHNoticeGuangGaoMessage("");
				} else {
					IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
					String rtnStr = FileManager
							.readFileByByte(FileManager.FILEPATH
									+ "/"
									+ mIC_GuangGaoMessage.getBusinessCode()
									+ "/" + "shnoticeguanggao");
					if (rtnStr != null && rtnStr.length() > 0) {
						boolean bool = mIC_GuangGaoMessage
								.parseRecvString(rtnStr);
						if (bool) {
							IntelligentCommunityApplication
									.getInstance()
									.getmGuanggaoModels().mShehuiGuanggaoList = mIC_GuangGaoMessage.mList;
							handler.sendEmptyMessage(HTTP_SHSUCCUSS_Code_in);
						} else {
							sendSHNoticeGuangGaoMessage("");
						}
					} else {
						sendSHNoticeGuangGaoMessage("");
					}
				}
				break;

			// Step four, the ZF list, run after the SH list is stored.
			case HTTP_SHSUCCUSS_Code_in:
				if (J_Consts.isUpdateZFGGTZAdvertising) {
					J_Consts.isUpdateZFGGTZAdvertising = false;
					sendZFNoticeGuangGaoMessage("");
				} else {
					IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
					String rtnStr = FileManager
							.readFileByByte(FileManager.FILEPATH
									+ "/"
									+ mIC_GuangGaoMessage.getBusinessCode()
									+ "/" + "zfnoticeguanggao");
					if (rtnStr != null && rtnStr.length() > 0) {
						boolean bool = mIC_GuangGaoMessage
								.parseRecvString(rtnStr);
						if (bool) {
							IntelligentCommunityApplication
									.getInstance()
									.getmGuanggaoModels().mZhengfuGuanggaoList = mIC_GuangGaoMessage.mList;
							handler.sendEmptyMessage(HTTP_ZFSUCCUSS_Code_in);
						} else {
							sendZFNoticeGuangGaoMessage("");
						}
					} else {
						sendZFNoticeGuangGaoMessage("");
					}
				}
				break;
			case HTTP_FAIL_Code_in:
				if (msg.obj != null)
					Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
			case HTTP_ZFSUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// A new adapter is built at the end of the chain, so its getItem reads the lists
				// filled above.
				mAdapter = new TabFragmentPagerAdapter(
						getSupportFragmentManager());
				mViewPager.setAdapter(mAdapter);
				break;
			default:
				break;
			}
		}
	};
	private TabFragmentPagerAdapter mAdapter;

	private void initView() {
		// The tab count comes from this resource array, but getItem only assigns lists for
		// positions 0 to 3.
		tabTitle = getResources().getStringArray(R.array.notice_array);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division splits the screen evenly; for example 1080 pixels over 4 titles gives
		// 270 pixels per tab.
		indicatorWidth = dm.widthPixels / tabTitle.length;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		// Hands the scroll view the nav container and the left and right arrow images, together
		// with this activity.
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Tabs must exist before the first one is checked below, and that check fires
		// onCheckedChanged.
		initNavigationHSV();
		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
	}

	/*
	 * 传入通知标题
	 */
	private void initNavigationHSV() {
		// Clearing first keeps repeated calls from adding duplicate tabs.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// The id equals the index so the checked-change listener can find the button by id
			// with getChildAt.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	/**
	 * Requests the "all" list (flag 1) and shows a progress dialog that the handler dismisses when
	 * the chain ends; the mark argument is not read.
	 */
	public void sendAllNoticeGuangGaoMessage(String mark) {
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
		mIC_GuangGaoMessage.mUrl = "http://app.example/app/entity_taxonomy_term/advertisingNode.json";
		mIC_GuangGaoMessage.httpType = 1;
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.nIndex = 1;
		mIC_GuangGaoMessage.flag = 1;
		mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangGaoMessage.advcategory = "11171";
		mIC_GuangGaoMessage.chacheFileName = "allnoticeguanggao";
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.deliver();

		// Only this first request gets a progress dialog; it stays up while the later steps run,
		// since only the end of the chain dismisses it.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIC_GuangGaoMessage);
	}

	/**
	 * Requests the ZF list with flag 4; onCallback uses the flag to decide which list to fill and
	 * which handler code to post.
	 */
	public void sendZFNoticeGuangGaoMessage(String mark) {
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
		mIC_GuangGaoMessage.mUrl = "http://app.example/app/entity_taxonomy_term/advertisingNode.json";
		mIC_GuangGaoMessage.httpType = 1;
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.nIndex = 1;
		mIC_GuangGaoMessage.flag = 4;
		mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangGaoMessage.advcategory = "11173";
		mIC_GuangGaoMessage.chacheFileName = "zfnoticeguanggao";
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.deliver();
	}

	/**
	 * Requests the SH list with flag 3, cached under shnoticeguanggao.
	 */
	public void sendSHNoticeGuangGaoMessage(String mark) {
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
		mIC_GuangGaoMessage.mUrl = "http://app.example/app/entity_taxonomy_term/advertisingNode.json";
		mIC_GuangGaoMessage.httpType = 1;
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.nIndex = 1;
		mIC_GuangGaoMessage.flag = 3;
		mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangGaoMessage.advcategory = "11172";
		mIC_GuangGaoMessage.chacheFileName = "shnoticeguanggao";
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.deliver();
	}

	/**
	 * Requests the XQ list with flag 2, cached under xqnoticeguanggao.
	 */
	public void sendXQNoticeGuangGaoMessage(String mark) {
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
		mIC_GuangGaoMessage.mUrl = "http://app.example/app/entity_taxonomy_term/advertisingNode.json";
		mIC_GuangGaoMessage.httpType = 1;
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.nIndex = 1;
		mIC_GuangGaoMessage.flag = 2;
		mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangGaoMessage.advcategory = "11174";
		mIC_GuangGaoMessage.chacheFileName = "xqnoticeguanggao";
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.deliver();
	}

	// 查找控件
	private void findViewById() {
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);

		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	/**
	 * Receives network replies; only a true result from the base class and the ad business code
	 * are handled here.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {
		boolean bool = super.onCallback(msg);
		if (bool) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			if ("2014080101".equals(code)) {
				IC_GuangGaoMessage mIC_GuangGaoMessage = (IC_GuangGaoMessage) msg;
				// Any other error code posts HTTP_FAIL_Code_in with the server's return message,
				// which shows a toast and ends the chain.
				if ("0000000000".equals(errorCode)) {

					// The flag set in the send method tells which of the four lists this reply
					// belongs to, and so which step comes next.
					if (mIC_GuangGaoMessage.flag == 1) {
						IntelligentCommunityApplication
								.getInstance()
								.getmGuanggaoModels().mAllGuanggaoList = mIC_GuangGaoMessage.mList;

						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else if (mIC_GuangGaoMessage.flag == 2) {
						IntelligentCommunityApplication
								.getInstance()
								.getmGuanggaoModels().mXiaoquGuanggaoList = mIC_GuangGaoMessage.mList;
						handler.sendEmptyMessage(HTTP_XQSUCCUSS_Code_in);
					} else if (mIC_GuangGaoMessage.flag == 3) {
						IntelligentCommunityApplication
								.getInstance()
								.getmGuanggaoModels().mShehuiGuanggaoList = mIC_GuangGaoMessage.mList;
						handler.sendEmptyMessage(HTTP_SHSUCCUSS_Code_in);
					} else if (mIC_GuangGaoMessage.flag == 4) {
						IntelligentCommunityApplication
								.getInstance()
								.getmGuanggaoModels().mZhengfuGuanggaoList = mIC_GuangGaoMessage.mList;
						handler.sendEmptyMessage(HTTP_ZFSUCCUSS_Code_in);
					}
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_GuangGaoMessage.getReturnMessage())
							.sendToTarget();
				}
			}
		}
		// Returns false whatever was handled above.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Builds pages on demand and hands each its ad list from the shared models by position.
	 */
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Reuses the cached fragment for this position, or creates and stores one, so
			// onPageSelected can later find it in mMap.
			mNoticeAllFragment = mMap.get(position);
			if (mNoticeAllFragment == null) {
				mNoticeAllFragment = new NoticeAllFragment();
				mMap.put(position, mNoticeAllFragment);
			}
			// The list is assigned each time the adapter asks, so a reused fragment picks up the
			// current shared list.
			mNoticeAllFragment.page = position;

			if (position == 0) {
				mNoticeAllFragment.mGuanggaoList = IntelligentCommunityApplication
						.getInstance().getmGuanggaoModels().mAllGuanggaoList;
			} else if (position == 1) {
				mNoticeAllFragment.mGuanggaoList = IntelligentCommunityApplication
						.getInstance().getmGuanggaoModels().mXiaoquGuanggaoList;
			} else if (position == 2) {
				mNoticeAllFragment.mGuanggaoList = IntelligentCommunityApplication
						.getInstance().getmGuanggaoModels().mShehuiGuanggaoList;
			} else if (position == 3) {
				mNoticeAllFragment.mGuanggaoList = IntelligentCommunityApplication
						.getInstance().getmGuanggaoModels().mZhengfuGuanggaoList;
			}

			return mNoticeAllFragment;
		}

		@Override
		public int getCount() {
			// Follows the title array, so tabs and pages stay equal in number.
			return tabTitle.length;
		}
	}
}
