/*
 * Shows the user's carpool summary (nickname, avatar, and counts of carpools signed up for and
 * created) above a tab strip and pager with three carpool fragments. initView builds radio-button
 * tabs whose widths divide the screen evenly and attaches the pager. onPageSelected and
 * onCheckedChanged then drive each other, so a swipe or a tab tap keeps the tabs, the indicator
 * and the page in step. Each onResume sends a count request. Its callback, after the base class
 * check, posts to this class's own handler, which writes the static counts into the two labels.
 */
package cn.welbedor.android.app;

import android.content.Context;
import android.content.Intent;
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
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.HttpState;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.fragment.CarpoolAllFragment;
import cn.welbedor.android.app.fragment.CarpoolQYFragment;
import cn.welbedor.android.app.fragment.CarpoolXQFragment;
import cn.welbedor.android.app.message.IC_CarpoolMySignMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.view.RoundImageView;
import cn.welbedor.android.app.view.SyncHorizontalScrollView;

import java.util.ArrayList;

public class IC_CarpoolActivity extends IC_BaseActivity implements View.OnClickListener,HttpState,ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{
	
	private ImageButton backBtn, createCarpoolBtn;
	private TextView headtitleTv;
	private RoundImageView userHead;
	private TextView userName;
	private LinearLayout mysignupLayout, mycreateLayout;
	private TextView mysignupCount, mycreateCount;
	private Button mButtonSearch;
	
	/**
	 * Filled from R.array.secproductcategory_array in initView; its length sets the number of tabs
	 * and the indicator width.
	 */
	public static String[] tabTitle = {};

	private LayoutInflater mInflater;
	public static final String ARGUMENTS_NAME = "arg";
	private SyncHorizontalScrollView mHsv;// 水平滚动条view
	private RadioGroup rg_nav_content;// 横向listview
	private ImageView iv_nav_indicator;// 横向listview指示器
	private ImageView iv_nav_left;// 横向listview左侧提示
	private ImageView iv_nav_right;// 横向listview右侧提示
	private RelativeLayout rl_nav;// 横向导航布局
	private ViewPager mViewPager;// 内容viewpager
	private PopupWindow mPopupWindow;
	private int indicatorWidth;// 指示器宽度

	private int currentIndicatorLeft = 0;
	
	/**
	 * The handler shows these values in the count labels when the count request succeeds;
	 * signCount is also passed as an extra to the sign-up list.
	 */
	public static int signCount,createCount;
	
	public static ArrayList<CarpoolModel> signupModel = new ArrayList<CarpoolModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool);
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so the counts refresh after coming back from the create or sign-up
		// screens.
		sendMessage();
		if(IC_MyInfoMessage.mMyInfoMessage.field_nickname_value != null && !"".equals(IC_MyInfoMessage.mMyInfoMessage.field_nickname_value)){
			userName.setText(IC_MyInfoMessage.mMyInfoMessage.field_nickname_value);
		}else{
			userName.setText("暂无昵称");
		}
		String pic = IC_MyInfoMessage.mMyInfoMessage.picture_filename;
		// Only a file name longer than one character is fetched; otherwise the default center_bg
		// image is shown.
		if(pic != null && pic.length() > 1){
			// 用户头像处理
			DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
			mDrawableDownloadTask.execute("http://app.community.example/sites/default/files/pictures/"+pic, userHead, R.drawable.center_bg);
		}else{
			userHead.setImageResource(R.drawable.center_bg);
		}
	}

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.head_detail_back_btn);
		headtitleTv = (TextView) findViewById(R.id.head_detail_title_tv);
		createCarpoolBtn = (ImageButton) findViewById(R.id.head_detail_right_btn);
		userHead = (RoundImageView) findViewById(R.id.carpool_userhead);
		userName = (TextView) findViewById(R.id.carpool_username);
		mysignupLayout = (LinearLayout) findViewById(R.id.carpool_signuped_layout);
		mysignupCount = (TextView) findViewById(R.id.carpool_signuped_count);
		mycreateLayout = (LinearLayout) findViewById(R.id.carpool_mycreate_layout);
		mycreateCount = (TextView) findViewById(R.id.carpool_mycreate_count);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mButtonSearch = (Button) findViewById(R.id.button_search);
		headtitleTv.setText(getResources().getString(R.string.carpool_title));
		createCarpoolBtn.setVisibility(View.VISIBLE);
		tabTitle=getResources().getStringArray(R.array.secproductcategory_array);
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080-pixel-wide screen with 3 titles gives 360-pixel tabs and a 360-pixel
		// indicator.
		indicatorWidth = dm.widthPixels / tabTitle.length;// 计算指示器的宽度

		// 设置指示器的宽度
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The tabs must exist before the first one is checked below, since checking it fires
		// onCheckedChanged, which reads child views by index.
		initNavigationHSV();

		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);

	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		createCarpoolBtn.setOnClickListener(this);
		mysignupLayout.setOnClickListener(this);
		mycreateLayout.setOnClickListener(this);
		createCarpoolBtn.setOnClickListener(this);
		mButtonSearch.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		rg_nav_content.setOnCheckedChangeListener(this);
	}
	
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		int count = tabTitle.length;
		for (int i = 0; i < count; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// The id is set to the tab's index, so onCheckedChanged can use checkedId directly as
			// both child index and pager position.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
		// The pager always gets exactly three fragments, whatever the number of tab titles;
		// onPageSelected guards against a position with no matching tab.
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		  
		Fragment carpoolXQFragment = CarpoolXQFragment.newInstance("CarpoolLJFragment");
		Fragment carpoolQYFragment = CarpoolQYFragment.newInstance("CarpoolQYFragment");
		Fragment carpoolAllFragment = CarpoolAllFragment.newInstance("CarpoolAllFragment");

		fragmentsList.add(carpoolXQFragment);
		fragmentsList.add(carpoolQYFragment);
		fragmentsList.add(carpoolAllFragment);

		mViewPager.setAdapter(new TabFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		// One intent is created up front and given a target class only in the cases that start a
		// screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head_detail_back_btn:
			finish();
			break;
		case R.id.head_detail_right_btn:
			intent.setClass(this, IC_CarpoolCreateActivity.class);
			startActivity(intent);
			break;
		case R.id.carpool_signuped_layout:
			// The count is parsed back from the label text that the handler set from the static
			// counts; a 0 shows a toast instead of opening the list.
			if(Integer.valueOf(mysignupCount.getText().toString())==0){
				Toast.makeText(this, "暂无报名信息", 0).show();
			}else{
				intent.setClass(this, IC_CarpoolMySignActivity.class);
				intent.putExtra("signcount", signCount);
				startActivity(intent);
			}
			break;
		case R.id.carpool_mycreate_layout:
			if(Integer.valueOf(mycreateCount.getText().toString())==0){
				Toast.makeText(this, "暂未创建拼车信息", 0).show();
			}else{
				intent.setClass(this, IC_CarpoolMyCreateActivity.class);
				// Unlike the sign-up case, which passes the static signCount, this passes the
				// number parsed from the label.
				intent.putExtra("createcount",
						Integer.valueOf(mycreateCount.getText().toString()));
				startActivity(intent);
			}
			break;
		case R.id.button_search:
			intent.setClass(this, IC_CarpoolSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.button_cancel://取消按钮
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();//销毁dialog
			}
			break;
		}
	}

	//发送http请求
	private void sendMessage() {
		IC_CarpoolMySignMessage mIc_FeedMessage = new IC_CarpoolMySignMessage(this);
		mIc_FeedMessage.mUrl = "http://app.community.example/app/comment/countCarpooling.json";
		mIc_FeedMessage.httpType = 1;
		mIc_FeedMessage.page = 0;
		// Requests page 0 with a limit of 50.
		mIc_FeedMessage.limit = 50;
		mIc_FeedMessage.deliver();
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Acts only when the base class has not already handled the response. The business code
		// selects the count response; the all-zero error code posts 10003, and any other code
		// posts 10004 with the server message. Always returns false.
		if (super.onCallback(msg)) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			//拼车统计
			if ("2014121517".equals(code)) {
				IC_CarpoolMySignMessage mIC_FeedMessage = (IC_CarpoolMySignMessage) msg;
					if ("0000000000".equals(errorCode)) {
						handler.sendEmptyMessage(10003);
					} else {
						handler.obtainMessage(10004,
								mIC_FeedMessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		return false;
	}
	
	/**
	 * This private field hides the base class's static handler, so handler inside this class
	 * always means this instance, running on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10003:
				mysignupCount.setText(String.valueOf(signCount));
				mycreateCount.setText(String.valueOf(createCount));
				break;
			case 10004:
				String message=(String) msg.obj;
				// An empty or null server message shows no toast.
				if(message != null && message.length()>0){
					Toast.makeText(IC_CarpoolActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	}

	@Override
	public void onPageSelected(int position) {
		// Clicking the matching tab checks it, which runs onCheckedChanged and moves the
		// indicator; the size check skips positions that have no tab.
		if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
			((RadioButton) rg_nav_content.getChildAt(position)).performClick();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (rg_nav_content.getChildAt(checkedId) != null) {
			// Slides the indicator from its last recorded left edge to the chosen tab's left edge
			// over 200 ms; fillAfter keeps it there after the animation ends.
			TranslateAnimation animation = new TranslateAnimation(
					currentIndicatorLeft,
					((RadioButton) rg_nav_content.getChildAt(checkedId))
							.getLeft(), 0f, 0f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(200);
			animation.setFillAfter(true);
			// 执行位移动画
			iv_nav_indicator.startAnimation(animation);
			mViewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换
			// 记录当前 下标的距最左侧的 距离
			currentIndicatorLeft = ((RadioButton) rg_nav_content
					.getChildAt(checkedId)).getLeft();
			// For an index above 1 the two terms cancel to 0; for index 0 or 1 the target is minus
			// that tab's left edge, for example 0 for the first tab and -360 for a second tab at
			// 360 pixels.
			mHsv.smoothScrollTo(
					(checkedId>1?((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft():0) - ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft(), 0);
			
		}
	}
	
	/**
	 * Returns fragments by position from the list it was given, so the page count is always that
	 * list's size.
	 */
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> fragmentList;

		public TabFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
}
