/*
 * Shows a tabbed list of flash-sale products and adds items to the shopping cart through a chain
 * of asynchronous requests. On create it queries the cart and stores the item count and order id
 * in the shared Gouwuche state, then asks for the product list. Each reply arrives in onCallback,
 * which maps the request kind (_index) to a message for handler, so the next step runs on the main
 * thread. The page fragment reports taps through the temaiIBtnCallListener methods. An add first
 * queries the cart for that product, then either creates a line item, raises an existing line
 * item's quantity, or first changes the order status; the fragment's add lock (bAddProducts) is
 * released when a reply settles it. Fragments are cached per page in mMap, and the product list
 * lives in the static ProductListView1 holder, which setList hands to the fragment.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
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

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.fragment.temaiIBtnCallListener;
import cn.welbedor.android.app.fragment.temaiProductCategoryFragment;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_BuyCarMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.hs_freshgoodMessage;
import cn.welbedor.android.app.model.FieldModel;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.SyncHorizontalScrollView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Serves as both the screen and the listener its fragment calls back. It also implements
 * J_MessageCallback, so every request built here with `this` reports back to onCallback.
 */
public class temaiProductCategoryActivity extends FragmentActivity implements
		View.OnClickListener, temaiIBtnCallListener, J_MessageCallback {
	/**
	 * Counts the pages requested through SplitePageInf. While it is above zero, a product-list
	 * reply takes the refresh path (UpdatePagerInfor) instead of rebuilding the tabs.
	 */
	private int bResult_Page;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	private int indicatorWidth;
	private int currentIndicatorLeft = 0;
	private RelativeLayout homerlt;
	private RelativeLayout listrlt;
	private RelativeLayout orderrlt;
	private ImageButton back;
	/**
	 * Passed as the request kind by OpenDetailedInfoActivity and transferPicturemsg. It starts at
	 * 0.
	 */
	private int nSelPosition;
	private temaiIBtnCallListener mBtnCallListener;
	private TextView txtNumber;
	private Thread mThread;
	private FrameLayout OpenGouwucheWnd;
	/**
	 * Position in ProductListView1.product_list1 of the product whose prices and image are being
	 * filled in by the one-at-a-time chain of request 99. It is static, so it keeps its value
	 * across instances of this screen.
	 */
	static int nTotalIndex = 0;
	/**
	 * Fragments keyed by pager position, filled by TabFragmentPagerAdapter.getItem. Lookups use
	 * nSelPage and may return null before the adapter has created that page.
	 */
	private HashMap<Integer, temaiProductCategoryFragment> mMap;
	private LayoutInflater mInflater;
	private temaiProductCategoryFragment mProductCategoryFragment;

	public String product_id;
	public String filename_detail_img;
	public String nMixPrice;
	public String nMaxPrice;
	private String order_id;
	private String line_item_id;
	private String quantity;
	private String picList_name;
	private List<FieldModel> modelList;
	/**
	 * Set from the cart query reply (request 22). True makes an add update the existing line item
	 * (request 3); false makes it create one (request 5).
	 */
	private boolean asResult = false;

	public String Nid;
	private String jiezhishijian;
	public String field_spec_entities;
	private String field_op_support;
	private String field_op_address_limit;

	/**
	 * Key into mMap for the page whose fragment receives the list, lock and refresh calls.
	 * onCreate sets it to 0.
	 */
	int nSelPage = 0;
	private String nIndex_tid;
	public String placeName;

	/**
	 * What codes for handler. onCallback posts them and handleMessage switches on them, so every
	 * value must stay distinct.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;

	public static final int HTTP_ADDPRODUCT_Code_in = 10002;
	public static final int HTTP_ADDPRODUCT_CART_Code_in = 10003;
	public static final int HTTP_ADDPRODUCT_COMPLEMENT_Code_in = 10004;
	public static final int HTTP_GETPICTURE_Code_in = 10005;
	public static final int HTTP_RERESHPAPER_Code_in = 10006;
	public static final int HTTP_NULL_Code_in = 10007;
	public static final int HTTP_GETINFO_Code_in = 10008;
	public static final int HTTP_STOPGETINFO_Code_in = 10009;
	public static final int HTTP_RENQU_Code_in = 10010;
	public static final int HTTP_JIAGE_Code_in = 10011;
	public static final int HTTP_TUIJIAN_Code_in = 10012;
	public static final int HTTP_CHANGECARTSTATUS_Code_in = 10013;
	public static final int HTTP_SUCCUSS_Code_in2 = 10014;

	/**
	 * Static state shared across screens. product_list1 holds the loaded products, and
	 * order_id_transfor holds the order id last used for an add.
	 */
	public static class ProductListView1 {
		public static long Lt1;
		public static long testhour;
		public static long ld = 0;

		public static String order_id_transfor = "";
		public static List<ProductCategoryModel> product_list1 = new ArrayList<ProductCategoryModel>();

		public static String kucun = "";
		public static long jiezhi;
	}

	protected Context mContext;
	protected Dialog mProgressDialog;

	/**
	 * The HashMap keyed by Integer triggers the sparse-array lint warning, which this annotation
	 * silences.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.temaiproductcategory_info);

		homerlt = (RelativeLayout) findViewById(R.id.homerlt);
		listrlt = (RelativeLayout) findViewById(R.id.listrlt);
		orderrlt = (RelativeLayout) findViewById(R.id.orderrlt);
		homerlt.setOnClickListener(this);
		listrlt.setOnClickListener(this);
		orderrlt.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.temaiback);

		txtNumber = (TextView) findViewById(R.id.gouwucheNumber);
		OpenGouwucheWnd = (FrameLayout) findViewById(R.id.Opengouwuche);
		mMap = new HashMap<Integer, temaiProductCategoryFragment>();
		Bundle bundle = getIntent().getExtras();
		line_item_id = "";
		quantity = "";
		order_id = "";
		mProductCategoryFragment = null;
		mContext = this;
		// Both lines clear the same static list, so products left over from an earlier visit are
		// not shown before the new list arrives.
		temaiProductCategoryActivity.ProductListView1.product_list1.clear();
		ProductListView1.product_list1.clear();

		// Starts the startup chain: the cart reply (nIndex 3) posts HTTP_SUCCUSS_Code_in2, which
		// shows the count and requests the product list.
		sendMessage(true);

		// Resolves the navigation and pager views here. The tabs themselves are built only when
		// the first list reply reaches InitFramentWnd.
		findViewById();

		bResult_Page = 0;
		nSelPage = 0;
		field_op_support = "";
		nSelPosition = 0;
	}

	/**
	 * Builds the cart query only when bResult is true. With false, a default message is delivered.
	 * The progress dialog is created with the message, and getQua dismisses it later.
	 */
	private void sendMessage(boolean bResult) {

		IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(this);

		J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		if (bResult) {
			mIc_BuyCarMessage.nIndex = 3;
			mIc_BuyCarMessage.httpType = 0;
			mIc_BuyCarMessage.mark = 3;
			try {

				// URLEncoder turns "<>" into "%3C%3E", so the filter asks for carts whose status
				// is not checkout_review. The UnsupportedEncodingException cannot occur for utf-8,
				// which is why the catch is empty.
				mIc_BuyCarMessage.mUrl = "http://app.mall.example/app/cart.json"
						+ "?filter[status]=checkout_review&filter_op[status]="
						+ URLEncoder.encode("<>", "utf-8");
			} catch (Exception e) {

			}
		}
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIc_BuyCarMessage);
		mIc_BuyCarMessage.deliver();
	}

	/**
	 * Runs on return from the cart screen started with request code 1. Clearing bFirst_resutl lets
	 * the cart button open it again, and the badge is redrawn from the global total, which the
	 * cart screen may have changed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			mProductCategoryFragment = mMap
					.get(nSelPage);
			if (mProductCategoryFragment != null) {
				mProductCategoryFragment.bFirst_resutl = false;
				txtNumber.setText(String
						.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after initView. The first tab is checked before this listener exists, so the
	 * initial selection does not animate or scroll.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		OpenGouwucheWnd.setOnClickListener(this);
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Tab ids equal their positions (see initNavigationHSV), so
						// getChildAt(checkedId) finds the checked button; any other id is ignored.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(200);
							animation.setFillAfter(true);
							iv_nav_indicator.startAnimation(animation);
							mViewPager.setCurrentItem(checkedId);
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();
							// Keeps the chosen tab in view. For example, with 360-pixel tabs,
							// picking tab 2 (left 720) scrolls to 360. Tabs 0 and 1 scroll to
							// -360, which the scroll view treats as its start.
							mHsv.smoothScrollTo(
									(checkedId > 1 ? ((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft()
											: 0)
											- indicatorWidth, 0);
						}
					}
				});
	}

	/**
	 * Builds the tab strip and pager. Each tab gets an equal share of the screen width, so a
	 * 1080-pixel screen with three titles gives 360-pixel tabs and indicator. An empty title array
	 * would throw ArithmeticException here.
	 */
	private void initView() {
		tabTitle = this.getResources().getStringArray(R.array.productcategory_array3);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth = dm.widthPixels / tabTitle.length;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);

		// The scroll view is passed the container, the two edge arrows and this activity.
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
		// getCount reads tabTitle, so the adapter must be set only after tabTitle is loaded above.
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * Starts empty until initView fills it from resources. It is static, so it keeps the last
	 * loaded titles between instances.
	 */
	public static String[] tabTitle = new String[0];

	private void InitializaWnd() {
		initView();
		setListener();
	}

	/**
	 * Removing all views first lets InitFramentWnd run more than once without doubling the tabs.
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// Uses the index as the view id, which the check listener relies on to map checkedId
			// back to a child and a pager page.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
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
	 * Each entry in the bottom bar opens its own screen. The cart entry opens the cart only when
	 * the global count is above zero and the current page's fragment has not already started it
	 * (bFirst_resutl); otherwise it opens the empty-cart screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Opengouwuche:
		{
			if (ds_ListFragmentActivity.Gouwuche.nTotalValue > 0) {
				mProductCategoryFragment = mMap
						.get(nSelPage);
				if (mProductCategoryFragment != null
						&& mProductCategoryFragment.bFirst_resutl != true) {
					Intent intent = new Intent(mContext, Hs_scgouwuche.class);
					// Set before launching so a second tap cannot start a second cart screen.
					// onActivityResult clears it.
					mProductCategoryFragment.bFirst_resutl = true;
					startActivityForResult(intent, 1);
				}
			} else {
				Intent intent = new Intent(mContext, IC_GouwucheNull.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.homerlt: {
			Intent intent = new Intent(mContext, IC_MainTabActivity.class);
			startActivity(intent);
		}

			break;
		case R.id.listrlt: {
			Intent listintent = new Intent(mContext, Category_MainActivity.class);
			startActivity(listintent);
		}
			break;
		case R.id.orderrlt: {
			Intent orderintent = new Intent(mContext, IC_MyOrderWnd.class);
			startActivity(orderintent);
			break;
		}
		case R.id.temaiback: {
			this.finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Called from outside to set the cart badge text directly.
	 */
	public void changeText(String str) {
		txtNumber.setText(str);
	}

	/**
	 * Keeps the last attached fragment that implements the listener as mBtnCallListener. Fragments
	 * that do not implement it throw ClassCastException, which is swallowed, so the earlier
	 * listener stays.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			mBtnCallListener = (temaiIBtnCallListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}

	@Override
	public void transfermsg() {
		System.out.println("由Fragment传输过来的信息");
	}

	/**
	 * Adjusts the badge by nCount and writes the result to the global cart total. The badge text
	 * must be an integer: for example "3" with -1 gives 2. Any other text throws
	 * NumberFormatException.
	 */
	@Override
	public void AddProduct(int nCount) {
		String szText = txtNumber.getText().toString();
		int nNumber = Integer.valueOf(szText) + nCount;
		txtNumber.setText(String.valueOf(nNumber));

		ds_ListFragmentActivity.Gouwuche.nTotalValue = nNumber;
	}

	/**
	 * Builds one request by kind: 11 gets the flash-sale list, 22 queries the cart, 8 posts a new
	 * cart, 5 posts a line item with quantity "1", 3 updates line item line_item_id to quantity,
	 * 20 fetches one product's details, and 1002 updates the order. Only kind 11 delivers inside
	 * its own branch; all the others share the deliver() call at the end.
	 */
	public void sendMessage(int nIndex, int addNumber) {
		hs_freshgoodMessage freshgoodmessage = new hs_freshgoodMessage(this);

		J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		if (nIndex == 11) {
			freshgoodmessage.httpType = 0;
			freshgoodmessage.mUrl = "http://app.mall.example/app/product-display.json"
					+ "?fields=title,nid,changed,field_origin,field_product,field_brand,"
					+ "comment_count,field_product_entities,field_origin_entities,"
					+ "field_brand_entities&filter[field_tags]=12837&filter[status]=1"
					+ "&sort_by=changed&sort_order=DESC&";

			freshgoodmessage._index = 11;
			// The list request also carries the user's community nid.
			freshgoodmessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			freshgoodmessage.deliver();
		} else {
			if (nIndex == 22) {
				freshgoodmessage.httpType = 0;
				try {
					freshgoodmessage.mUrl = "http://app.mall.example/app/cart.json"
							+ "?filter[status]=checkout_review&filter_op[status]="
							+ URLEncoder.encode("<>", "utf-8");
				} catch (Exception e) {

				}
				freshgoodmessage._index = 22;
				// The reply to this cart query fills order_id, line_item_id, asResult and quantity
				// (see onCallback), which the add flow reads next.
				freshgoodmessage.order_id = order_id;
				freshgoodmessage.product_id = product_id;
				freshgoodmessage.mark = 1;
			} else if (nIndex == 8) {
				freshgoodmessage.httpType = 1;
				freshgoodmessage.mUrl = "http://app.mall.example/app/cart.json";

				freshgoodmessage._index = 8;
				freshgoodmessage.mark = 3;
			} else if (nIndex == 5) {
				freshgoodmessage.httpType = 1;
				freshgoodmessage.mUrl = "http://app.mall.example/app/line-item.json";

				freshgoodmessage._index = 5;
				freshgoodmessage.order_id = order_id;
				freshgoodmessage.product_id = product_id;
				freshgoodmessage.field_op_support = field_op_support;
				freshgoodmessage.fieldModelList= modelList;
				freshgoodmessage.field_op_address_limit = field_op_address_limit;
				freshgoodmessage.szNumber = "1";
				freshgoodmessage.mark = 3;

			} else if (nIndex == 3) {
				freshgoodmessage.httpType = 4;
				freshgoodmessage.mUrl = "http://app.mall.example/app/line-item/"
						+ line_item_id + ".json";

				freshgoodmessage._index = 3;
				freshgoodmessage.order_id = order_id;
				freshgoodmessage.szNumber = quantity;
				freshgoodmessage.mark = 3;
			} else if (nIndex == 8) {
				freshgoodmessage.httpType = 1;
				freshgoodmessage.mUrl = "http://app.mall.example/app/cart.json";

				freshgoodmessage._index = 8;
				freshgoodmessage.mark = 3;
			} else if (nIndex == 20) {
				freshgoodmessage.httpType = 0;
				freshgoodmessage.mUrl = "http://app.mall.example/app/product.json"
						+ "?fields=sku,title,field_listprice,commerce_price"
						+ ",field_spec,commerce_stock,field_images"
						+ ",commerce_price_formatted,field_images_url,"
						+ "field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit"
						+ "&filter[status]=1&filter[product_id]=" + addNumber
						+ ".json";

				// addNumber is the product id here, not a count, and it also forms the end of the
				// URL.
				freshgoodmessage.product_id = String.valueOf(addNumber);

				freshgoodmessage._index = 20;

				freshgoodmessage.mark = 2;
			} else if (nIndex == 1002) {
				J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
				freshgoodmessage.httpType = 4;

				freshgoodmessage._index = 1002;
				freshgoodmessage.mark = 3;
				freshgoodmessage.mUrl = "http://app.mall.example/app/order/"
						+ order_id + ".json";
			}
			freshgoodmessage.deliver();
		}

	}

	/**
	 * Fetches synchronously on the calling thread. It reads the product object keyed by ProductID,
	 * keeps only the first image's uri with its first nine characters dropped, and stores the two
	 * formatted prices in public fields for handler2.
	 */
	public void getProductDetailedInfo(String ProductID) {
		String httpurl_goodlist3 = "http://app.mall.example/app/product.json"
				+ "?fields=sku,title,field_listprice,commerce_price"
				+ ",field_spec,commerce_stock,field_images"
				+ ",commerce_price_formatted,field_images_url,"
				+ "field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit"
				+ "&filter[status]=1&filter[product_id]=" + ProductID + ".json";
		String returnresult_freshgoods3 = get.httpget(httpurl_goodlist3);
		if (returnresult_freshgoods3 != null) {
			try {
				JSONObject jsonobject3 = new JSONObject(
						returnresult_freshgoods3);
				// Throws JSONException, caught below, when the reply has no object under this
				// product id; the earlier fields are then left unchanged.
				JSONObject item_3 = jsonobject3.getJSONObject(ProductID);
				JSONArray field_images_detail = item_3
						.getJSONArray("field_images");
				// only the first image is used
				int c = 0;
				if (c < field_images_detail.length()) {
					String filename = field_images_detail.getJSONObject(c)
							.getString("uri");
					int nlen = filename.length();
					filename_detail_img = filename.substring(9, nlen);
				}

				nMixPrice = item_3.getString("commerce_price_formatted");
				nMaxPrice = item_3.getString("field_listprice_formatted");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matches each reply by business code, then by the request kind stored in the message, and
	 * moves on through handler. It returns false in every case.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {

		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		// Cart query reply. Only a successful reply with nIndex 3 stores the count and order id
		// and moves on to loading the list.
		if ("2014082215".equals(code)) {
			IC_BuyCarMessage mIc_BuyCarMessage = (IC_BuyCarMessage) msg;
			if ("0000000000".equals(errorCode)) {
				if (mIc_BuyCarMessage.nIndex == 3) {
					ds_ListFragmentActivity.Gouwuche.nTotalValue = mIc_BuyCarMessage.nGouwucheCount;
					ds_ListFragmentActivity.Gouwuche.gOrderId = mIc_BuyCarMessage.order_id;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in2);
				}
			}

		}
		// Replies to all hs_freshgoodMessage requests. Success is dispatched by _index; any error
		// posts the return message to HTTP_FAIL_Code_in.
		if("2014091613".equals(code))
		{
			hs_freshgoodMessage freshgoodmessage=(hs_freshgoodMessage)msg;   
			 if ("0000000000".equals(errorCode)){
				 if(freshgoodmessage._index==5){
					 handler.sendEmptyMessage(HTTP_ADDPRODUCT_COMPLEMENT_Code_in);
		 
	 }
	 else if(freshgoodmessage._index==11)
	 {
		 jiezhishijian=freshgoodmessage.field_expired;
		 // An empty list still builds the tabs (HTTP_NULL_Code_in), and shows a notice that
		 // nothing is available.
		 if(ProductListView1.product_list1.size()<1){
			 handler.sendEmptyMessage(HTTP_NULL_Code_in);
		 }
		 else{
			// Later pages requested by SplitePageInf only refresh the existing list; the first
			// reply builds the tabs.
			if(bResult_Page>0) handler.sendEmptyMessage(HTTP_RERESHPAPER_Code_in);
			else handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
		 }
	 }
	 else if(freshgoodmessage._index==22)
	 {
		 order_id = freshgoodmessage.order_id;
		 line_item_id = freshgoodmessage.line_item_id;
		 asResult = freshgoodmessage.asResult;
		 quantity = freshgoodmessage.quantity;
		 
		 handler.sendEmptyMessage(HTTP_ADDPRODUCT_Code_in);
	 }
	 else if(freshgoodmessage._index==3)
	 {
		  handler.sendEmptyMessage(HTTP_ADDPRODUCT_COMPLEMENT_Code_in);
	 }
	 else if(freshgoodmessage._index==8)
	 {
		 order_id = freshgoodmessage.order_id;
	 }
	 else if(freshgoodmessage._index==20)
	 {
		 picList_name = freshgoodmessage.picList_name;
		 handler.sendEmptyMessage(HTTP_GETPICTURE_Code_in);
	 }
	 else if(freshgoodmessage._index==99)
	 {
		  // Writes the reply into the product at nTotalIndex. getInformation then advances the
		  // index and requests the next product.
		  ProductListView1.product_list1.get(nTotalIndex).fprice = freshgoodmessage.nMixPrice;
		  ProductListView1.product_list1.get(nTotalIndex).fprice2 = freshgoodmessage.nMaxPrice;
		  ProductListView1.product_list1.get(nTotalIndex).imgName = freshgoodmessage.filename_detail_img;
		  
		  handler.sendEmptyMessage(HTTP_GETINFO_Code_in);
	 }
	 else if(freshgoodmessage._index==101)
	 {
		 
		  handler.sendEmptyMessage(HTTP_RENQU_Code_in);
	 }
	 else if(freshgoodmessage._index==102||freshgoodmessage._index==201)
	 {
		 
		 handler.sendEmptyMessage(HTTP_JIAGE_Code_in);
	 }
	 else if(freshgoodmessage._index==103)
	 {
		 
		 handler.sendEmptyMessage(HTTP_TUIJIAN_Code_in);
	 }
     else if (freshgoodmessage._index==1002) {
    	 handler.sendEmptyMessage(HTTP_CHANGECARTSTATUS_Code_in);
	}
     else{
			// Any _index not matched above is treated as a new cart reply: it keeps the order id
			// and continues the add through AddProductCart.
			order_id = freshgoodmessage.order_id;
			handler.sendEmptyMessage(HTTP_ADDPRODUCT_CART_Code_in);
	 }
 }  
 else
 {
	 // The message text is carried in obj for the toast.
	 handler.obtainMessage(HTTP_FAIL_Code_in, freshgoodmessage.getReturnMessage()).sendToTarget();
 }
 
}
		return false;
	}

	/**
	 * Runs every step that follows a reply on the thread that created it. Since this field is set
	 * up with the activity, that is the main thread, so the UI calls here are allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in: {
				InitFramentWnd();
			}

				break;
			case HTTP_FAIL_Code_in:
			{
				String str = (String) msg.obj;
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				}
				// a failed cart request must not leave the list's add buttons locked
				if (mMap.get(nSelPage) != null) {
					// Clearing the flag on the current page's fragment lets the user tap add
					// again.
					mMap.get(nSelPage).bAddProducts = false;
				}
			}

				break;

			case HTTP_ADDPRODUCT_Code_in:
			{
				UpdateProductNumber();
			}

				break;
			// A non-positive total shows as "0". The list is requested only after the badge is
			// set, which keeps the startup order cart first, then list.
			case HTTP_SUCCUSS_Code_in2: {
				if (ds_ListFragmentActivity.Gouwuche.nTotalValue > 0) {
					txtNumber
							.setText(String
									.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
				} else {
					txtNumber.setText("0");
				}
				initlistview();
			}
				break;
			case HTTP_ADDPRODUCT_CART_Code_in:
			{

				AddProductCart();
			}

				break;
			case HTTP_ADDPRODUCT_COMPLEMENT_Code_in: {

				CHangeAddCartStatus();
			}

				break;
			case HTTP_GETPICTURE_Code_in: {
				OpenDetailedInfoActivity();
				break;
			}
			case HTTP_RERESHPAPER_Code_in: {

				UpdatePagerInfor();

			}
				break;
			case HTTP_NULL_Code_in: {
				InitFramentWnd();

				Toast.makeText(mContext, "暂无此类商品，请返回重新选择",
						Toast.LENGTH_LONG).show();

			}
				break;
			case HTTP_GETINFO_Code_in: {

				getInformation();
			}

				break;

			case HTTP_CHANGECARTSTATUS_Code_in: {
				ChangeCartStatus();
			}
				break;
			case HTTP_RENQU_Code_in:
			{

				OpenNewPageData();
			}
				break;
			case HTTP_JIAGE_Code_in:
			{

				OpenNewPageData();}
				break;
			case HTTP_TUIJIAN_Code_in:
			{

				OpenNewPageData();
			}
				break;

			default:

				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Starts the product list request (kind 11), whose reply builds or refreshes the tabs.
	 */
	private void initlistview() {
		sendMessage(11, 0);
	}

	/**
	 * Ends an add by clearing the current page fragment's add lock. It expects that fragment to
	 * exist in mMap.
	 */
	private void CHangeAddCartStatus() {
		mProductCategoryFragment = mMap
				.get(nSelPage);

		mProductCategoryFragment.bAddProducts = false;

	}

	/**
	 * Runs after the order update (1002) succeeds and continues the add that needed it: an
	 * existing line item is updated (3), otherwise a new one is created (5).
	 */
	private void ChangeCartStatus() {
		if (asResult == true) {
			sendMessage(3, 1);
		} else {
			sendMessage(5, 1);
		}
	}

	/**
	 * An order in checkout_checkout is updated first (1002); otherwise the line item is posted
	 * directly (5).
	 */
	public void AddProductCart() {
		if (ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")) {
			sendMessage(1002, 1);
		} else {
			sendMessage(5, 1);
		}
	}

	/**
	 * Continues an add after the cart query. It makes sure there is an order, checks stock for an
	 * item already in the cart, raises its quantity, and sends the next request.
	 */
	@SuppressLint("NewApi")
	public void UpdateProductNumber() {
		// Replacing the thread policy with one that only logs lets the blocking POST in
		// httppostCreateCard run on the main thread, where the default policy would throw
		// NetworkOnMainThreadException. The VM policy kills the process on a leaked SQLite object.
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectAll()
						.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		// With no order yet, a cart is created synchronously. If that still leaves no id, the
		// badge is rolled back by one, an error is shown and the add lock is released.
		if (order_id.isEmpty()) {
			httppostCreateCard();
			if (order_id.isEmpty()) {
				AddProduct(-1);
				Toast.makeText(mContext, R.string.net_error1, Toast.LENGTH_LONG).show();
				CHangeAddCartStatus();
				return;
			}
		}
		ProductListView1.order_id_transfor = order_id;
		if (asResult) {
			int len = quantity.length();
			// The stock check runs only when quantity has a dot after its first character. For
			// example, "5.00" becomes "5", and with commerce_stock "5" the add is refused because
			// 5 >= 5. A quantity such as "2" with no dot skips the check.
			int nlen = quantity.indexOf(".");
			if (nlen > 0) {
				quantity = quantity.substring(0, nlen);
				if (Integer.valueOf(quantity) >= Integer
						.valueOf(mProductCategoryFragment.commerce_stock)) {

					if (ds_ListFragmentActivity.Gouwuche.nTotalValue > 0) {
						ds_ListFragmentActivity.Gouwuche.nTotalValue--;
						txtNumber
								.setText(String
										.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
					} else {
						txtNumber.setText("0");
					}
					Toast.makeText(mContext, "商品库存不足！", Toast.LENGTH_LONG)
							.show();
					CHangeAddCartStatus();
					return;
				}
			}

			// len is the length before trimming, so any non-empty quantity is raised by one. For
			// example, "2.00" becomes "2" and then "3", and that value is what request 3 sends.
			if (len > 0) {
				int Number = Integer.valueOf(quantity) + 1;
				quantity = String.valueOf(Number);
			}

			// The order status is checked after the quantity has already been raised, so
			// ChangeCartStatus later sends request 3 with the new value.
			if (ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")) {
				sendMessage(1002, 1);
			} else {
				sendMessage(3, 1);
			}

		} else {
			if (ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")) {
				sendMessage(1002, 1);
			} else {
				sendMessage(5, 1);
			}
		}

	}

	/**
	 * Refreshes the current page's fragment to page 1 after the reply kinds 101, 102, 201 or 103.
	 * It warns when the shared list is empty, and expects the fragment for nSelPage to exist.
	 */
	private void OpenNewPageData() {
		mProductCategoryFragment = mMap
				.get(nSelPage);
		int nPageCategory = mProductCategoryFragment.nPageCategory;
		mProductCategoryFragment.UpdateSelPage(1);
		if (ProductListView1.product_list1.size() < 1) {
			Toast.makeText(mContext, "暂无此类商品，请返回重新选择", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void StopGetDetailedInfo() {
		mThread.stop();
	}

	/**
	 * Hands the grown shared list to the fragment after a later page loads.
	 */
	public void UpdatePagerInfor() {
		setList(ProductListView1.product_list1);
	}

	public void CreateCard() {
		sendMessage(8, 1);
	}

	/**
	 * Builds the tabs and pager, then gives the shared list to the listener fragment. Any
	 * exception, such as no fragment attached yet, is printed and swallowed.
	 */
	public void InitFramentWnd() {
		try {
			InitializaWnd();

			mBtnCallListener.transfermsg();
			setList(ProductListView1.product_list1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Steps the per-product fill: the index is raised first, then compared with the list size. For
	 * example, with 3 products and index 1, it becomes 2 and product 2 is requested. When it
	 * reaches 3 the chain stops, and the fragment is redrawn in both cases.
	 */
	public void getInformation() {
		nTotalIndex++;
		int nSize = ProductListView1.product_list1.size();
		if ((nTotalIndex) == nSize) {
			mProductCategoryFragment = mMap
					.get(nSelPage);
			mProductCategoryFragment.UpdateInvalidate();
		} else {
			String ProducutId = ProductListView1.product_list1.get(nTotalIndex).product_id;

			sendMessage(99, ProducutId);
			mProductCategoryFragment = mMap
					.get(nSelPage);
			mProductCategoryFragment.UpdateInvalidate();
		}
	}

	/**
	 * Requests one product's details as kind 99. The reply's prices and image go into
	 * product_list1 at nTotalIndex, not at the position of proid.
	 */
	public void sendMessage(int nIndex, String proid) {
		hs_freshgoodMessage freshgoodmessage = new hs_freshgoodMessage(this);

		J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		freshgoodmessage.httpType = 0;
		freshgoodmessage.mUrl = "http://app.mall.example/app/product.json"
				+ "?fields=sku,title,field_listprice,commerce_price"
				+ ",field_spec,commerce_stock,field_images"
				+ ",commerce_price_formatted,field_images_url,"
				+ "field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit"
				+ "&filter[status]=1&filter[product_id]=" + proid;

		freshgoodmessage._index = 99;
		freshgoodmessage.product_id = proid;
		freshgoodmessage.mark = 2;

		freshgoodmessage.deliver();
	}

	/**
	 * Passes the list to the listener fragment and hides its progress footer once more than 20
	 * products are loaded.
	 */
	@Override
	public void setList(List<ProductCategoryModel> list) {
		mBtnCallListener.setList(list);
		if (ProductListView1.product_list1.size() > 20) {
			mBtnCallListener.RemoveProgress();
		}
	}

	/**
	 * Creates a cart with an empty form POST that blocks the calling thread. On a 200 reply it
	 * reads order_id and releases the add lock; on any other status or error order_id keeps its
	 * old value, which the caller checks.
	 */
	void httppostCreateCard() {

		String url = "http://app.mall.example/app/cart.json";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpEntity entity = new UrlEncodedFormEntity(list);
			HttpPost post = new HttpPost(url);
			// Sends the stored session as a cookie of the form name=id, plus the stored CSRF
			// token, so the server accepts the POST as the logged-in user.
			post.addHeader(
					"Cookie",
					J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)
							+ "=" + J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName));
			// Strips the scheme and every slash from the base URL, giving "app.mall.example" for
			// the Host header.
			String hosturl = "http://app.mall.example/";
			hosturl = hosturl.replace("http://", "");
			hosturl = hosturl.replace("/", "");
			post.addHeader("Host", hosturl);
			post.addHeader("X-CSRF-Token",
					J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
			post.setEntity(entity);

			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity(),
						"utf-8");
				JSONObject object;
				try {
					object = new JSONObject(strResult);
					order_id = object.getString("order_id");
					mProductCategoryFragment.bAddProducts = false;
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// Shuts the client's connections down on every path, including errors.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Entry point of an add from the fragment. It stores the product, support flag and address
	 * limit for a later line item request, then queries the cart (22) to learn whether the product
	 * is already there.
	 */
	@Override
	public void transfermsg(String productId, String nid, String bResult,
			String field_op_address_limit) {
		System.out.println("由Activity传输过来的信息" + "listView=" + productId
				+ " =nid=" + nid);
		product_id = productId;
		field_op_support = bResult;
		this.field_op_address_limit = field_op_address_limit;
		Nid = nid;
		sendMessage(22, 1);
	}

	@Override
	public void transfermsgOrderId(String orderid) {

	}

	/**
	 * After a product detail reply (20), passes the picture list to the listener and asks it to
	 * open the detail view. It expects the fragment for nSelPage to exist.
	 */
	private void OpenDetailedInfoActivity() {
		mProductCategoryFragment = mMap
				.get(nSelPage);
		int nPageCategory = mProductCategoryFragment.nPageCategory;
		mBtnCallListener.transferPicturemsg(picList_name);
		mBtnCallListener.OpenProductDetailedInfo(555, nSelPosition);
	}

	/**
	 * The first argument becomes the request's addNumber and the second its kind, so nSelPosition
	 * chooses which sendMessage branch runs.
	 */
	@Override
	public void OpenProductDetailedInfo(int nId, int nSelPosition) {
		sendMessage(nSelPosition, nId);
	}

	@Override
	public void transferPicturemsg(String PictureName) {
		nSelPosition = nSelPosition;
		sendMessage(nSelPosition, 1);
	}

	/**
	 * Copies the prices and image stored by getProductDetailedInfo into the product at index
	 * msg.what, then redraws the list. msg.what must be a valid list index.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("由quantity传输过来的信息分页=" + msg.what);
			ProductListView1.product_list1.get(msg.what).fprice = nMixPrice;
			ProductListView1.product_list1.get(msg.what).fprice2 = nMaxPrice;
			ProductListView1.product_list1.get(msg.what).imgName = filename_detail_img;
			mBtnCallListener.UpdateInvalidate();
			super.handleMessage(msg);
		}
	};

	/**
	 * Requests the next page of the flash-sale list when the current page is 0, using nIndex as
	 * the pager offset. Raising bResult_Page first makes the reply refresh the list instead of
	 * rebuilding the tabs.
	 */
	@Override
	public void SplitePageInf(int npage, int nIndex) {
		hs_freshgoodMessage freshgoodmessage = new hs_freshgoodMessage(this);
		J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		bResult_Page++;
		freshgoodmessage.httpType = 0;
		if (nSelPage == 0) {
			// the flash-sale list's next page from offset nIndex (was _index 1, the whole catalogue, and never sent)
			freshgoodmessage._index = 11;
			freshgoodmessage.mUrl = "http://app.mall.example/app/product-display.json"
					+ "?fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,"
					+ "comment_count,field_product_entities,field_catalog_entities,field_origin_entities,"
					+ "field_brand_entities&filter[field_tags]=12837&filter[status]=1&"
					+ "sort_by=changed&sort_order=DESC&";
			freshgoodmessage.spager = String.valueOf(nIndex);
			freshgoodmessage.deliver();
		}
	}

	/**
	 * Marks the fragment active again and redraws its list on return to this screen. If no
	 * fragment exists yet, the exception is printed.
	 */
	@Override
	public void onRestart() {
		try {
			mProductCategoryFragment.bResult = true;
			mProductCategoryFragment.mIC_NoticeAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onRestart();
	}

	/**
	 * Stops the fragment's timer and marks it inactive before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		try {
			mProductCategoryFragment.CloseTimer();
			mProductCategoryFragment.bResult = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void UpdateInvalidate() {

	}

	/**
	 * Creates one product category fragment per tab title, reusing the one cached in mMap for a
	 * position. Each call also sets mProductCategoryFragment as a side effect.
	 */
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			mProductCategoryFragment = mMap.get(arg0);
			if (mProductCategoryFragment == null) {
				mProductCategoryFragment = new temaiProductCategoryFragment();
				mMap.put(arg0, mProductCategoryFragment);
			}
			// Tells the fragment which pager position it shows, under the key "page".
			Bundle bundle = new Bundle();
			bundle.putInt("page", arg0);
			mProductCategoryFragment.setArguments(bundle);

			return mProductCategoryFragment;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	public static final String ARGUMENTS_NAME = "arg";

	@Override
	public void NewDetailedInfo(int nId, int nSelPosition) {
		sendMessage(20, nId);
	}

	@Override
	public void RemoveProgress() {

	}

	/**
	 * Dismisses the startup progress dialog, if one was created, and always returns null.
	 */
	@Override
	public String getQua() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		return null;
	}

	/**
	 * Gives the quantity from the last cart query, possibly already raised by UpdateProductNumber.
	 */
	@Override
	public String getQua2() {
		String _quantity = quantity;
		return _quantity;
	}

	@Override
	public void Getboadcast() {

	}

	@Override
	public void changeadapter() {

	}
}
