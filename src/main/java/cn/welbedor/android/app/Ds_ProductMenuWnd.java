/*
 * Shows product categories as swipeable tabs: a row of radio buttons built from a string array is
 * kept in step with a ViewPager whose pages are ProductMenuWndFragment instances cached in mMap by
 * position. Swiping a page clicks the matching radio button, and checking a button animates the
 * indicator and moves the pager, so either control drives the other. Tapping the search box opens
 * a search activity, and its result is pushed into the fragment of the selected page. The cart
 * badge mirrors the shared ds_ListFragmentActivity.Gouwuche.nTotalValue. onCreate must bind the
 * views before initView and setListener, because both use them.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.fragment.IBtnCallListener;
import cn.welbedor.android.app.fragment.ProductMenuWndFragment;
import cn.welbedor.android.app.view.SyncHorizontalScrollView;

import java.util.HashMap;

public class Ds_ProductMenuWnd extends FragmentActivity implements View.OnClickListener, IBtnCallListener {

	public String product_id;					//产品id	
	/**
	 * Index of the page treated as current; onActivityResult uses it to pick the fragment that
	 * receives results. It changes only in onPageSelected, and only when that page's fragment is
	 * already cached.
	 */
	private int nSelPosition;
	private RelativeLayout homerlt, listrlt, orderrlt;	
	private ProductMenuWndFragment mProductCategoryFragment;
	private IBtnCallListener mBtnCallListener;
	private TabFragmentPagerAdapter mAdapter;

	private String line_item_id, quantity, order_id;
	public static final String ARGUMENTS_NAME = "arg";
	private String picList_name;	// 商品列表图片
	public String filename_detail_img;
	/**
	 * Replaced in initView from R.array.productcategory_array; its length sets the page count, the
	 * number of tab buttons and the indicator width.
	 */
	public static String[] tabTitle = {};
	private String nIndex_tid;
	private Thread mThread;
	protected Dialog mProgressDialog;
	private String field_op_support;
	public String field_spec_entities;
	public String placeName, nMaxPrice, nMixPrice, Nid;
	private int bResult_Page;
    private String searchinforKye;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RelativeLayout rl_nav;
	private LayoutInflater mInflater;
	private int indicatorWidth;
	private int currentIndicatorLeft = 0;
	private ViewPager mViewPager;
	private boolean asResult = false;

	private ImageButton   back;
	private FrameLayout OpenGouwucheWnd;
	/**
	 * Static, so it holds the badge view of whichever instance ran onCreate last.
	 */
	public static TextView txtNumber;
	private TextView serachEdit;

	/**
	 * Fragment cache keyed by page position, filled by both getItem and instantiateItem so
	 * fragments the FragmentManager restores without calling getItem are found too.
	 */
	private HashMap<Integer, ProductMenuWndFragment> mMap;
	protected Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.ic__productcategory_info);
		
		homerlt = (RelativeLayout)findViewById(R.id.homerlt);
		listrlt = (RelativeLayout)findViewById(R.id.listrlt);
		orderrlt = (RelativeLayout)findViewById(R.id.orderrlt);
		homerlt.setOnClickListener(this);
		listrlt.setOnClickListener(this);
		orderrlt.setOnClickListener(this);
		
		back = (ImageButton)findViewById(R.id.back);
		txtNumber = (TextView)findViewById(R.id.gouwucheNumber);
		OpenGouwucheWnd = (FrameLayout)findViewById(R.id.Opengouwuche);
		serachEdit = (TextView)findViewById(R.id.editText_search);
		serachEdit.clearFocus();
		serachEdit.setFocusable(false);
		
		mMap = new HashMap<Integer, ProductMenuWndFragment>();
		// The launching intent must carry extras; the tid is handed to ProductMenuWndFragment
		// through its static field.
		nIndex_tid = this.getIntent().getExtras().getString("nIndex_tid");
		ProductMenuWndFragment.nIndex_tid = nIndex_tid;
		if(ds_ListFragmentActivity.Gouwuche.nTotalValue > 0)
			txtNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
		else
			txtNumber.setText("0");
			
		line_item_id = "";
		quantity = "";
		order_id = "";
		mProductCategoryFragment = null;
		searchinforKye = "";
		mContext = this;
		findViewById();
		bResult_Page = 0;
		field_op_support = "";
		nSelPosition = 0;
		
		//关键字搜索
		serachEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//获取焦点
				serachEdit.setFocusable(true);
				serachEdit.setFocusableInTouchMode(true);
				serachEdit.requestFocus();
				Intent intent = new Intent(mContext, IC_ProuductSearchInfo.class);
				Bundle bundle = new Bundle();
				
				startActivityForResult(intent, SEND_SMS_REQUEST);
			}
		});
		
		// Views must be bound before initView and setListener dereference them.
		findViewById();
		initView();
		setListener();
	}
	
	static final int SEND_SMS_REQUEST = 1000;
	static final int CALL_REQUEST = 1001;
	/**
	 * If the selected page's fragment is not cached yet, the adapter is made to create it, using
	 * the startUpdate, instantiateItem, finishUpdate order a pager adapter expects; the
	 * instantiateItem override then stores it in mMap. A successful search sets the keyword and
	 * search flag on that fragment and runs SearchInformatio(false, 0). Afterwards the box is made
	 * unfocusable again and the badge is re-read from the shared total, so a change made in the
	 * launched activity shows. Any exception, such as a null data Intent, is printed and
	 * swallowed.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (mMap.get(nSelPosition) == null) {
				mAdapter.startUpdate(mViewPager);
				mAdapter.instantiateItem(mViewPager, nSelPosition);
				mAdapter.finishUpdate(mViewPager);
			}
			if (requestCode == SEND_SMS_REQUEST) {

				if (resultCode == RESULT_OK) {
					searchinforKye = data.getExtras().getString("searchinfo");
					mProductCategoryFragment = mMap.get(nSelPosition);
					mProductCategoryFragment.searchinforKye = searchinforKye;

					mProductCategoryFragment.bWhetherSerache = true;
					mProductCategoryFragment.SearchInformatio(false, 0);
				}

			} else if (requestCode == CALL_REQUEST) {
				if (resultCode == RESULT_CANCELED) {
					Toast.makeText(this, "Call RESULT_CANCELED", Toast.LENGTH_SHORT)
							.show();
				}
			}
			mProductCategoryFragment = mMap.get(nSelPosition);
			serachEdit.clearFocus();
			serachEdit.setFocusable(false);
			mProductCategoryFragment.bFirstOpenDetailedInfo = false;
			txtNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setListener() {
		back.setOnClickListener(this);
		OpenGouwucheWnd.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// A swipe clicks the matching radio button so the tab row follows the pager. Positions
			// 0 to 3 send codes 1, 101, 102 and 103; higher positions send nothing. The search
			// flag is cleared so the page is not treated as a search result.
			public void onPageSelected(int position) {
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
					mProductCategoryFragment = mMap.get(position);
					if (mProductCategoryFragment != null) {
						mProductCategoryFragment.bWhetherSerache = false;
						nSelPosition = position;
						if (position == 0) {

							mProductCategoryFragment.sendMessage1(position, 1);
						} else if (position == 1) {
							mProductCategoryFragment
									.sendMessage1(position, 101);
						} else if (position == 2) {
							mProductCategoryFragment
									.sendMessage1(position, 102);
						} else if (position == 3) {

							mProductCategoryFragment
									.sendMessage1(position, 103);
						}
					}
				}
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// Button ids equal their indices (see initNavigationHSV), so checkedId is also the
			// child index and the page index. The indicator slides from currentIndicatorLeft to
			// the button's left edge in 200 ms, and setFillAfter keeps it there. The resulting
			// onPageSelected clicks a button that is already checked, which does not fire this
			// listener again, so the two listeners do not loop.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rg_nav_content.getChildAt(checkedId) != null) {
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.getLeft(), 0f, 0f);

					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(200);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();// 获得滑动小标的位置
					mHsv.smoothScrollTo(
							(checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId))
									.getLeft() : 0)
									- ((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
							0);
				}
			}
		});
	}


	/**
	 * The screen width is split evenly among the tabs, e.g. 1080 px and 4 titles give 270 px per
	 * button and indicator; an empty title array would divide by zero. mInflater and
	 * indicatorWidth are set before initNavigationHSV, which needs both.
	 */
	private void initView() {
		tabTitle = getResources().getStringArray(R.array.productcategory_array);
		// 获取屏幕的宽度，平分给各个RadioButton,作为ImageView指示器的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth = dm.widthPixels / tabTitle.length;
		// 获取指示器的布局参数
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();// 初始化 HorizontalScrollView

		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);

		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * Rebuilds the tab row with one button per title, id equal to its index and width
	 * indicatorWidth; the check listener and onPageSelected rely on those ids.
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		int i=0;
		while(i < tabTitle.length){
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
			++i;
		}
	}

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
	 * Home finishes this screen plus the list and category activities through their static
	 * instance fields; list finishes only this and the list activity. The cart opens Hs_scgouwuche
	 * for a result only when the shared total is positive, otherwise the empty-cart screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.back:
			this.finish();
			break;
		case R.id.Opengouwuche: {
			if(ds_ListFragmentActivity.Gouwuche.nTotalValue > 0){
				Intent intent = new Intent(mContext, Hs_scgouwuche.class);
				startActivityForResult(intent,0x01);
			}
			else{
				Intent intent = new Intent(mContext, IC_GouwucheNull.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.homerlt:{
			// 回首页
			this.finish();
			if(ds_ListFragmentActivity.instance != null)
				ds_ListFragmentActivity.instance.finish();
			if(Category_MainActivity.instance != null)
				Category_MainActivity.instance.finish();
		}
			break;
		case R.id.listrlt:{
			// 回列表页
			this.finish();
			if(ds_ListFragmentActivity.instance != null)
				ds_ListFragmentActivity.instance.finish();
		}
			break;
		case R.id.orderrlt:
			Intent orderintent = new Intent(this, IC_MyOrderWnd.class);
			startActivity(orderintent);
			break;
		}
	}
	/**
	 * Keeps the most recently attached fragment as the listener; a fragment that is not an
	 * IBtnCallListener fails the cast, and that exception is ignored.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			mBtnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}
	// adapter
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		/**
		 * Reuses the cached fragment for the position or creates and caches a new one, then stamps
		 * its page index. It overwrites the shared mProductCategoryFragment, so other methods look
		 * the fragment up in mMap again rather than trusting that field.
		 */
		public Fragment getItem(int position) {
			try {
				mProductCategoryFragment = mMap.get(position);
				if (mProductCategoryFragment == null) {
					mProductCategoryFragment = new ProductMenuWndFragment();
					mMap.put(position, mProductCategoryFragment);
				}
				mProductCategoryFragment.page = position;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mProductCategoryFragment;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item instanceof ProductMenuWndFragment) {
				((ProductMenuWndFragment) item).page = position;
				mMap.put(position, (ProductMenuWndFragment) item);
			}
			return item;
		}
		public int getCount() {
			return tabTitle.length;
		}
	}
	/**
	 * Adds nCount, which may be negative, to the number shown, e.g. "3" with 2 gives 5, and stores
	 * it as the shared total. The badge text must parse as an integer; onCreate always sets a
	 * numeric text.
	 */
	public void UpdateCartNumber(int nCount) {
		String szText = txtNumber.getText().toString();
		int nNumber = Integer.valueOf(szText) + nCount;
		txtNumber.setText(String.valueOf(nNumber));
		ds_ListFragmentActivity.Gouwuche.nTotalValue = nNumber;
		txtNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
	}
}
