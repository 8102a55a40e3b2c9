/*
 * Shows one product's details (images, prices, stock, properties and the first comment) from
 * values in the starting Intent plus a product request, and lets the user pick a quantity and put
 * it in the shopping cart. Each network result comes back through onCallback, which turns the
 * finished request index into a handler message. The handler updates the views and often starts
 * the next request through sendMessage, so the screen runs as a chain: the product comes first,
 * then the comments. On a cart button the chain is a cart lookup followed by cart creation, an
 * order status change, a line-item add or a quantity update. bAddProductCart and bOpengouche are
 * shared across that chain, and the cart badge is kept in step with the shared total in
 * ds_ListFragmentActivity.Gouwuche.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.ViewPagerAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.fragment.ProuductDetailedInfoFragment;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.hs_FreshgoodDetailedInfoMessage;
import cn.welbedor.android.app.model.FieldModel;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask1;
import cn.welbedor.android.app.utils.DrawableDownloadTask2;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.SyncHorizontalScrollView;

import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class temaiProductDetailedInfor extends IC_BaseActivity implements
		View.OnClickListener, J_MessageCallback {

	private LayoutInflater mInflater;
	private ImageButton back;
	private TextView Title;
	private TextView fprice;
	private TextView fprice2;
	private PreviewPager mPreviewPager;
	private TextView txtProductProperties;
	TextView temaipinpaitextView5;
	private TextView PlaceName;
	private TextView txtComment;
	private TextView txtComVal;
	private TextView txtComDate;
	private TextView txtComName;
	TextView txtchandi;
	TextView temaitextView3;
	private TextView service_tv;
	private RelativeLayout serviceProvidedrlt;
	private Button reduce;// 减号按钮
	private Button add;// 加号按钮
	private EditText editNumber;// 商品数量
	/**
	 * Rejects a quantity of zero: when the edited text is exactly the single character "0", it is
	 * cleared and a toast is shown. The field is left empty, and the cart buttons then refuse it
	 * as a missing quantity.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {
			String tempStr = s.toString();
			if (s.toString().length() == 1 && tempStr.equals("0")) {
				s.clear();
				Toast.makeText(temaiProductDetailedInfor.this, "你输入的字数不能小于1",
						0).show();
			}

		}
	};
	private String pic_url;
	private ImageView imgbtn_01;
	private ImageView imgbtn_02;
	private ImageView imgbtn_03;
	/**
	 * Cart badge; AddProductComplete parses its text as an integer and adds the entered quantity
	 * to it, so it must always hold digits.
	 */
	public TextView txtNumber;// 购物车中商品的数量
	public RelativeLayout shopCart;// 购物车
	public FrameLayout shopCart1;// 购物车
	private ImageView buyImg;// 商品
	private ViewGroup anim_mask_layout;// 动画层
	public RelativeLayout Open_DetailedInfor;
	public RelativeLayout Open_CommentWnd;
	public RelativeLayout productinfor_properties;

	private String UID;
	protected Context mContext;
	private String commentNumber;
	private String field_op_support;
	private String jiezhitime;
	private String szTitle, szspecification, szfprice, szfprice2;
	private String szVal, szVal2;

	private RelativeLayout pinglun_content1;
	private String Nid;
	private String order_id;
	private String serviceprived;
	private String szGuige;
	public static String[] tabTitle = {};
	private ProductCategoryModel productModel;
	/**
	 * Handler message codes: onCallback maps each finished request index to one of these, and
	 * handleMessage dispatches on them, so the values must stay distinct from each other.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;

	public static final int HTTP_FAIL_Code_in = 10002;

	public static final int HTTP_COOMMENT_Code_in = 10003;
	public static final int HTTP_CREATECARD_Code_in = 10004;
	public static final int HTTP_UPDATECARD_Code_in = 10005;
	public static final int HTTP_ADDCARD_Code_in = 10006;
	public static final int HTTP_COMPLETE_Code_in = 10007;
	public static final int HTTP_ADD_UPATE_Code_in = 10008;
	private static final int HTTP_CHANGECARTSTATUS_Code_in = 1009;

	/* 对话框 */
	protected Dialog mProgressDialog;
	private Button addcarbtn;
	private Button btnlikegoumai;
	private List<FieldModel> fieldModelList;
	private String quantity;
	private String line_item_id;
	private String xiangqingjieshu;
	public static final String ARGUMENTS_NAME = "arg";
	public static int currentItem = 0;
	public static final int N = 3;
	public static final int REQUSET = 1;// 请求码
	/**
	 * Result code sent back by the back button; onActivityResult also compares it together with
	 * REQUSET.
	 */
	private static int RESULT_CODE = 1;// 响应码
	public boolean asResult = false;
	/**
	 * True when the cart screen should open once the cart request chain ends. The direct-buy path
	 * sets it; add-to-cart, a failed request, a stock refusal and every activity result clear it.
	 */
	private boolean bOpengouche = false;
	public static String picList_name;
	private boolean b_FirstPengouwuche = false;
	private String commerce_stock;
	private String product_id;
	private String szTxt;
	/**
	 * Set when a cart request chain starts, so a second tap does nothing. AddProductComplete, a
	 * failed request or a stock refusal clears it.
	 */
	private boolean bAddProductCart = false;
	private String d_d;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.temaiproduct_detailed_infor);
		// 标题
		Title = (TextView) findViewById(R.id.temaiDettiledTitleinfo);
		fprice = (TextView) findViewById(R.id.current_price2_012);
		fprice2 = (TextView) findViewById(R.id.old_price_012);
		// 商品图片
		mPreviewPager = (PreviewPager) findViewById(R.id.previewPager);
		// 商品属性
		txtProductProperties = (TextView) findViewById(R.id.temaitxtViewProductProperties);
		Intent FreshgoodIntent = getIntent();
		// 品牌
		temaipinpaitextView5 = (TextView) findViewById(R.id.temaipinpaitextView5);
		// 服务商地址
		PlaceName = (TextView) findViewById(R.id.temaiproduct_address);
		// 评论数量
		txtComment = (TextView) findViewById(R.id.temaiCommentNumuber1);
		// 评论页第一页数据
		txtComVal = (TextView) findViewById(R.id.temaitxtComment_1);
		// 评论日期
		txtComDate = (TextView) findViewById(R.id.temaitxtComment_2);
		// 评论人
		txtComName = (TextView) findViewById(R.id.temaitxtComment_3);
		txtchandi = (TextView) findViewById(R.id.txtchandi);
		temaitextView3 = (TextView) findViewById(R.id.temaitextView3);
		service_tv = (TextView) findViewById(R.id.service_tv);
		// 服务商
		serviceProvidedrlt = (RelativeLayout) findViewById(R.id.serviceProvidedrlt);
		// 获得评论布局
		pinglun_content1 = (RelativeLayout) findViewById(R.id.temaipinglun_content);
		// 获得商品属性布局
		productinfor_properties = (RelativeLayout) findViewById(R.id.temaiproduct_infor_properties);
		reduce = (Button) findViewById(R.id.temaireduce1);// 减号按钮
		add = (Button) findViewById(R.id.temaiadd12);// 加号按钮
		editNumber = (EditText) findViewById(R.id.temaied_number1_freshgood31);// 商品数量
		imgbtn_01 = (ImageView) findViewById(R.id.temaiimageButton1);
		imgbtn_02 = (ImageView) findViewById(R.id.temaiImageButton01);
		imgbtn_03 = (ImageView) findViewById(R.id.temaiImageButton02);
		txtNumber = (TextView) findViewById(R.id.temaigouwucheNumber2);// 购物数量
		shopCart = (RelativeLayout) findViewById(R.id.temaiopen_gouwuche_list55);// 购物车
		shopCart1 = (FrameLayout) findViewById(R.id.temaiOpengouwuchebg1);// 打开购物车布局
		// The thread policy only logs, but the VM policy kills the process (penaltyDeath) when a
		// SQLite object is leaked, so such a leak anywhere in the process crashes the app.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectAll()
				.penaltyLog().build());
		StrictMode
				.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects().penaltyLog()
						.penaltyDeath().build());
		// 打开商品详情
		Open_DetailedInfor = (RelativeLayout) findViewById(R.id.temaiOpen_Detailed_Infor);
		// 打开评论详情
		Open_CommentWnd = (RelativeLayout) findViewById(R.id.temaiOpen_Comment_Wnd);
		// 加入购物车
		addcarbtn = (Button) findViewById(R.id.temaiaddcar3_freshgood3);
		// 直接购买
		btnlikegoumai = (Button) findViewById(R.id.temailikegoumai);
		// Draws the list price struck through, next to the current price.
		fprice2.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		Bundle bunde = FreshgoodIntent.getExtras();
		product_id = bunde.getString("product_id");// ID
		field_op_support = bunde.getString("field_op_support");
		xiangqingjieshu = bunde.getString("jiezhishijian");
		szTxt = bunde.getString("szTxt");
		d_d = bunde.getString("_d");
		Nid = bunde.getString("NID");
		order_id = bunde.getString("order_id");

		// The model must be present: its serviceProvided is read just below, and its
		// field_op_address_limit is read when a line item is added.
		productModel = (ProductCategoryModel) bunde
				.getSerializable("productModel");
		// An empty order id stands for no known order until a cart lookup replaces it.
		if (order_id == null) {
			order_id = "";
		}
		UID = bunde.getString("UID");
		// Comment count shown in parentheses, e.g. "12" becomes "( 12 )"; UpdateCommentData later
		// replaces it with the size of the fetched comment list.
		String szFrm = "( " + bunde.getString("commentall") + " )";
		commentNumber = bunde.getString("commentall");
		jiezhitime = bunde.getString("jiezhitime");
		String pinpai = bunde.getString("pinpai");
		if (pinpai != null && !pinpai.equals("")) {
			temaipinpaitextView5.setText("品牌：" + pinpai);
			temaipinpaitextView5.setVisibility(View.VISIBLE);
		} else {
			temaipinpaitextView5.setVisibility(View.GONE);
		}

		String PlaceName1 = bunde.getString("PlaceName");
		if (PlaceName1 != null && !PlaceName1.equals("")) {
			PlaceName.setText(PlaceName1);
			txtchandi.setVisibility(View.VISIBLE);
			PlaceName.setVisibility(View.VISIBLE);
		} else {
			PlaceName.setVisibility(View.GONE);
			txtchandi.setVisibility(View.GONE);
		}
		String commentall = bunde.getString("commentall");
		picList_name = "";
		picList_name = bunde.getString("pictureName");

		if (productModel.serviceProvided != null) {
			serviceProvidedrlt.setVisibility(View.VISIBLE);
			service_tv.setText("由 " + productModel.serviceProvided
					+ " 发货并提供售后服务");
		}

		editNumber.addTextChangedListener(mTextWatcher);
		// A count of "0" hides the comment preview block.
		if (commentall.equals("0")) {
			txtComment.setText("(0)");
			pinglun_content1.setVisibility(View.GONE);
		} else {
			txtComment.setText(szFrm);
		}

		// Seeds the badge from the shared cart total; zero or below shows "0".
		if (ds_ListFragmentActivity.Gouwuche.nTotalValue > 0) {
			txtNumber.setText(String
					.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
		} else {
			txtNumber.setText("0");
		}

		mContext = this;
		back = (ImageButton) findViewById(R.id.temai2back);

		// Order matters: findViewById binds mViewPager and rg_nav_content, which initView and
		// setListener use, and setListener also needs back, which is bound just above.
		findViewById();
		initView();
		setListener();

		b_FirstPengouwuche = false;
		// Starts the request chain with the product request (index 1); its result leads to
		// UpdateData and then to the comment request.
		sendMessage(1, 1);

		szVal = editNumber.getText().toString();
	}

	private void setListener() {

		back.setOnClickListener(this);
		reduce.setOnClickListener(this);
		add.setOnClickListener(this);
		imgbtn_01.setOnClickListener(this);
		imgbtn_02.setOnClickListener(this);
		imgbtn_03.setOnClickListener(this);
		addcarbtn.setOnClickListener(this);
		btnlikegoumai.setOnClickListener(this);
		shopCart.setOnClickListener(this);
		productinfor_properties.setOnClickListener(this);
		shopCart1.setOnClickListener(this);
		Open_DetailedInfor.setOnClickListener(this);
		Open_CommentWnd.setOnClickListener(this);
		// 为RadioGroup设置onCheckedChangeListener事件
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@SuppressLint("NewApi")
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Button ids equal their child index (see initNavigationHSV), so checkId
						// is used as a child position; a missing child is ignored.
						if (rg_nav_content.getChildAt(checkId) != null) {
							// 1. 初始化一个TranslateAnimation 的对象
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkId)).getLeft(), 0f,
									0f);
							animation.setInterpolator(new LinearInterpolator());
							// 3. 设置动画的持续时间
							animation.setDuration(200);
							// 4.
							// 设置动画结束之后的状态是否是动画的最终状态
							// true，表示是保持动画结束时的最终状态
							animation.setFillAfter(true);
							// 5. 调用 View的startAnimation(Animation animation)
							iv_nav_indicator.startAnimation(animation);

							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkId)).getLeft();
							mHsv.smoothScrollTo((checkId > 1 ? ((RadioButton) rg_nav_content
									.getChildAt(checkId)).getLeft() : 0)
									- ((RadioButton) rg_nav_content
											.getChildAt(checkId)).getLeft(), 0);
						}
					}
				});

	}

	private List<View> lists;
	private List<View> dots;
	private LinearLayout dotline;
	private ViewPager mViewPager;
	private ViewPagerAdapter viewpageadapter;
	private int indicatorWidth;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	// 1. 获取当前ImageView的位置
	private int currentIndicatorLeft = 0;

	private void initView() {
		try {
			int i;
			// The list is created once and cleared on every call. Calling initView again, as
			// onActivityResult does after a product change, therefore replaces the pages instead
			// of appending to them.
			if (lists == null) {
				lists = new ArrayList<View>();
			}
			// picList_name holds image file names joined with "&". For example, "a.jpg&b.jpg"
			// gives two pages and a two-item indicator, while a single name hides the indicator.
			arry = picList_name.split("&");
			int n = arry.length;
			if (n <= 1) {
				mPreviewPager.setVisibility(View.GONE);
			} else {
				mPreviewPager.setVisibility(View.VISIBLE);
				mPreviewPager.setTotalItems(n);
				mPreviewPager.setCurrentItem(0);
			}

			/*
			 * 如果是多张图解析方法
			 */

			lists.clear();
			for (i = 0; i < n; i++) {
				String url = arry[i];

				ImageView imageView = new ImageView(this);
				// Each page is an ImageView filled asynchronously by DrawableDownloadTask2, which
				// gets the URL, the view and a drawable resource.
				pic_url = "http://app.shopping.example/sites/default/files/" + url;
				DrawableDownloadTask2 mDrawableDownloadTask2 = new DrawableDownloadTask2();
				// 获取图片地址
				mDrawableDownloadTask2.execute(pic_url, imageView,
						R.drawable.home_tips_image);

				lists.add(imageView);
			}
			// 3.创建adapter，并设置
			viewpageadapter = new ViewPagerAdapter(lists);
			viewpageadapter.notifyDataSetChanged();
			mViewPager.setAdapter(viewpageadapter);
			// 5.设置滑动页面时的监听
			mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		} catch (Exception ex) {
			// Any failure, such as a null picList_name when splitting, is only logged and leaves
			// the pager as it was.
			ex.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		// Drops the pager's child image views when the activity is destroyed.
		if (mViewPager != null)
			mViewPager.removeAllViews();
	}

	private String[] arry;

	private void initNavigationHSV() {

		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// The id equals the index, which the checked-change listener relies on when it calls
			// getChildAt(checkId); every button is indicatorWidth wide.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			rb.setLayoutParams(params);

			rg_nav_content.addView(rb);

		}
	}

	/**
	 * 设置ViewPager的滑动监听
	 * */
	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (lists.size() > 0) {
				// The modulo keeps the indicator index inside the page count, e.g. position 5 with
				// 3 pages selects item 2.
				mPreviewPager.setCurrentItem(position % lists.size());
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 绑定组件，重要
	 **/
	private void findViewById() {
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	// 添加购物车时的抛物
	public void OpenAnimative() {
		int[] start_location = new int[2];// 用来存储动画开始的X、Y坐标
		mViewPager.getLocationInWindow(start_location);
		int nPosition = start_location[0];
		// The start point is a fixed window position (20, 138), which overwrites the pager
		// position just read.
		start_location[0] = 20;
		start_location[1] = 138;

		buyImg = new ImageView(mContext);// buyImg是动画的图片

		// Scales the shared bitmap to 80 by 80 pixels whatever its aspect ratio: 400x200 gives
		// factors 0.2 and 0.4. Without a bitmap, a default drawable is shown.
		if (DrawableDownloadTask1.PicBitmap != null) {
			// 改变缩放比例
			int width = DrawableDownloadTask1.PicBitmap.getWidth();

			int height = DrawableDownloadTask1.PicBitmap.getHeight();
			int newWidth = 80;
			int newHeight = 80;
			float scaleWidth = (float) newWidth / width;
			float scaleHeight = (float) newHeight / height;
			Matrix matrix = new Matrix();

			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newbm = Bitmap.createBitmap(DrawableDownloadTask1.PicBitmap,
					0, 0, width, height, matrix, true);

			buyImg.setImageBitmap(newbm);
		} else {
			buyImg.setImageResource(R.drawable.notice_ig_default);
		}
		setAnim(buyImg, start_location, nPosition);// 开始执行动画
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		Bundle data;
		switch (view.getId()) {

		case R.id.temai2back:// 返回键
			// Returns the shared cart total under "result" with RESULT_CODE, so the caller can
			// refresh its own badge.
			intent = new Intent();
			intent.putExtra("result",
					ds_ListFragmentActivity.Gouwuche.nTotalValue);
			setResult(RESULT_CODE, intent);
			finish();
			break;
		case R.id.temaireduce1:// 减号

			add.setBackgroundResource(R.drawable.add1);

			// Empty text is left alone. At 1 or below, the value is kept and a toast is shown;
			// otherwise it drops by one ("3" becomes "2"). Either way the text is rewritten and
			// the cursor moved to its end.
			szVal = editNumber.getText().toString();
			if (szVal.length() == 0) {
				break;
			} else {
				int nValue = Integer.valueOf(szVal);
				if (nValue > 1) {
					nValue--;
				} else {
					reduce.setBackgroundResource(R.drawable.reduce1_unpress);
					Toast.makeText(this, "商品数量最小为1，不能再减", Toast.LENGTH_SHORT)
							.show();
				}
				String content = String.valueOf(nValue);
				editNumber.setText(content);
				editNumber.setSelection(content.length());
			}
			break;
		case R.id.temaiadd12:// 加号
			reduce.setBackgroundResource(R.drawable.reduce1);
			// Empty counts as 0, so the first tap gives "1". At exactly 999 the tap stops with a
			// toast: "998" becomes "999", and the next tap is refused.
			String szCount = editNumber.getText().toString();

			if (szCount.length() == 0) {
				szCount = "0";
			}
			int nVal = Integer.valueOf(szCount);
			if (nVal == 999) {
				add.setBackgroundResource(R.drawable.add1_unpress);
				Toast.makeText(this, "已经超过商品最大购买量", Toast.LENGTH_SHORT).show();
				break;
			}
			nVal++;
			String content = String.valueOf(nVal);
			editNumber.setText(content);
			editNumber.setSelection(content.length());
			break;
		case R.id.temaiOpen_Detailed_Infor:
			// Opens the detail page with place name, product id and NID. It is started for result,
			// so a returned product model can update this screen.
			intent = new Intent(this, fresh_goods3_2.class);
			Bundle bundle0 = new Bundle();
			bundle0.putString("PlaceName", PlaceName.getText().toString());
			bundle0.putString("commerce_product", product_id);
			bundle0.putString("NID", Nid);
			intent.putExtras(bundle0);
			startActivityForResult(intent, 1);
			break;
		case R.id.temaiimageButton1:
			intent = new Intent(this, fresh_goods3_2.class);
			Bundle bundle = new Bundle();
			bundle.putString("PlaceName", PlaceName.getText().toString());
			bundle.putString("commerce_product", product_id);
			bundle.putString("NID", Nid);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		case R.id.temaiproduct_infor_properties:
		case R.id.temaiImageButton01:
			// The property page gets the whole product model; any RESULT_OK reply carrying
			// productPerModel switches this screen to that product in onActivityResult.
			intent = new Intent(this, IC_ProductPropertiesActivity.class);
			Bundle bunde22 = new Bundle();
			bunde22.putString("商品属性", "商品属性");
			bunde22.putString("NID", Nid);
			bunde22.putSerializable("productModel", productModel);
			intent.putExtras(bunde22);

			startActivityForResult(intent, 1);
			break;
		case R.id.temaiOpen_Comment_Wnd:
			// Opens the full comment list for this NID with the count passed in.
			intent = new Intent(this, common_listview.class);
			data = new Bundle();
			data.putString("NID", Nid);
			data.putSerializable("commentNumber", commentNumber);
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.temaiImageButton02:
			intent = new Intent(this, common_listview.class);
			data = new Bundle();
			data.putString("NID", Nid);
			data.putSerializable("commentNumber", commentNumber);
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.temaiOpengouwuchebg1:
			// Opens the cart when the shared total is positive, otherwise the empty-cart screen.
			if (ds_ListFragmentActivity.Gouwuche.nTotalValue > 0) {
				intent = new Intent(mContext, Hs_scgouwuche.class);
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(mContext, IC_GouwucheNull.class);
				startActivity(intent);
			}

			break;
		case R.id.temailikegoumai:
			// 添加购物
			szVal2 = editNumber.getText().toString();
			if (szVal2 == null) {
				szVal2 = "";
			}
			if (szVal2.length() == 0 || szVal2 == null) {
				Toast.makeText(this, "请输入购买数量！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (Long.parseLong(jiezhitime) <= temaiProductCategoryActivity.ProductListView1.ld / 1000) {
				btnlikegoumai.setBackgroundColor(Color.parseColor("#808080"));
				btnlikegoumai.setFocusable(false);
				btnlikegoumai.setEnabled(false);
				addcarbtn.setBackgroundColor(Color.parseColor("#808080"));
				addcarbtn.setFocusable(false);
				addcarbtn.setEnabled(false);
				Toast.makeText(mContext, "活动已结束！", Toast.LENGTH_LONG).show();
				break;
			} else {

				// Direct buy runs only when no cart chain is active. It marks one active and sets
				// bOpengouche so the cart screen opens when the chain ends; index 2 looks up the
				// current cart.
				if (!bAddProductCart) {

					if (!bAddProductCart) {
						bAddProductCart = true;
					}
					if (!bOpengouche) {
						if (!bOpengouche) {
							bOpengouche = true;
						}
						bOpengouche = true;
						sendMessage(2, 1);
					}
				}
			}
			break;
		case R.id.temaiaddcar3_freshgood3:// 加入购物车
			szVal2 = editNumber.getText().toString();
			if (szVal2 == null) {
				szVal2 = "";
			}
			if (szVal2.length() == 0 || szVal2 == null) {
				Toast.makeText(this, "请输入购买数量！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Long.parseLong(jiezhitime) <= temaiProductCategoryActivity.ProductListView1.ld / 1000) {
				btnlikegoumai.setBackgroundColor(Color.parseColor("#808080"));
				btnlikegoumai.setFocusable(false);
				btnlikegoumai.setEnabled(false);
				addcarbtn.setBackgroundColor(Color.parseColor("#808080"));
				addcarbtn.setFocusable(false);
				addcarbtn.setEnabled(false);
				Toast.makeText(mContext, "活动已结束！", Toast.LENGTH_LONG).show();
				break;
			} else {

				// Add to cart uses the same guard and plays the fly animation. It clears
				// bOpengouche so the user stays on this page after the chain.
				if (!bAddProductCart) {

					if (!bAddProductCart) {
						bAddProductCart = true;
					}
					// 加入购物车后抛物线动画效果
					OpenAnimative();
					bOpengouche = false;
					sendMessage(2, 1);
				}
			}
			break;
		default:
			break;
		}
	}

	private List<ImageView> mListViews;
	private ActionBar mActionBar;
	private ProuductDetailedInfoFragment mNoticeAllFragment;

	/**
	 * Bound to the thread that created the activity, so the views are only touched there; every
	 * message first dismisses the progress dialog.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// Stock that is null, empty or "0", or a passed-in _d of "0", disables both
				// buttons. The stock is then cut at its first dot ("25.00" shows "25"), so
				// UpateCarquantity can parse it as an integer.
				if (commerce_stock == null
						|| commerce_stock.length() == 0
						|| commerce_stock.equals("0")
						|| d_d.equals("0")) {
					btnlikegoumai
							.setBackgroundColor(Color.parseColor("#808080"));
					btnlikegoumai.setFocusable(false);
					btnlikegoumai.setEnabled(false);
					addcarbtn.setBackgroundColor(Color.parseColor("#808080"));
					addcarbtn.setFocusable(false);
					addcarbtn.setEnabled(false);
					if (commerce_stock == null) {
						commerce_stock = "";
					}
				}
				int nlen = commerce_stock.indexOf(".");
				int c = commerce_stock.length();

				if (nlen > 0) {
					commerce_stock = commerce_stock.substring(0, nlen);
				}
				temaitextView3.setText(commerce_stock);
				// Fills the labels, which in turn requests the comments.
				UpdateData();
				break;
			// 网络请求错误
			case HTTP_FAIL_Code_in:
				// A failed request unlocks the cart buttons and cancels opening the cart; a
				// non-empty server message is shown.
				ChangeAddProductCartStatus();
				bOpengouche = false;
				String errormessage = (String) msg.obj;
				if (errormessage != null && errormessage.length() > 0) {
					Toast.makeText(mContext, errormessage, Toast.LENGTH_LONG)
							.show();
				}
				break;
			// 解析评论数据
			case HTTP_COOMMENT_Code_in:
				UpdateCommentData();
				break;
			// Cart chain steps: CREATECARD creates a cart, UPDATECARD raises an existing line's
			// quantity, ADDCARD adds a line, ADD_UPATE finishes, and CHANGECARTSTATUS resumes
			// after the order status change.
			case HTTP_CREATECARD_Code_in:
				CreateCar();
				break;
			case HTTP_UPDATECARD_Code_in:
				UpateCarquantity();
				break;
			case HTTP_ADDCARD_Code_in:
				AddNewProductCar();
				break;
			case HTTP_ADD_UPATE_Code_in:
				AddProductComplete();
				break;
			case HTTP_CHANGECARTSTATUS_Code_in:
				ChangeCartStatus();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	int nTemp = 0;

	/**
	 * Builds one request message per index and delivers it; results return through onCallback. The
	 * indices are: 1 product, 2 cart lookup, 3 add line item, 4 update line item, 5 comments, 6
	 * create cart, 1002 order. Any other index still delivers a message with only its defaults
	 * set.
	 */
	public void sendMessage(int nIndex, int addNumber) {

		try {
			hs_FreshgoodDetailedInfoMessage freshgoodmessage = new hs_FreshgoodDetailedInfoMessage(
					this);
			String token = J_SharePrefrenceManager
					.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);

			if (nIndex == 1) {
				freshgoodmessage.httpType = 0;
				freshgoodmessage.mUrl = "http://app.shopping.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit&filter[status]=1&filter[product_id]="
						+ this.product_id;
				freshgoodmessage.nIndex = 1;
				freshgoodmessage.product_id = this.product_id;
				// Index 1 is delivered here, before the loading dialog is built around the same
				// message; the handler dismisses the dialog on whichever message comes next.
				freshgoodmessage.deliver();

				mProgressDialog = ProgressDialogExp.createProgressDialog(
						mContext, getString(R.string.loading),
						freshgoodmessage);
			} else if (nIndex == 2) {
				freshgoodmessage.httpType = 0;

				try {
					// The "<>" operator is percent-encoded so it can sit in the query string.
					freshgoodmessage.mUrl = "http://app.shopping.example/app/cart.json?filter[status]=checkout_review&filter_op[status]="
							+ URLEncoder.encode("<>", "utf-8");
				} catch (Exception ex) {

				}

				freshgoodmessage.nIndex = 2;
				freshgoodmessage.order_id = order_id;
				freshgoodmessage.product_id = product_id;
				freshgoodmessage.mark = 1;
			} else if (nIndex == 3) {
				freshgoodmessage.httpType = 1;
				freshgoodmessage.mUrl = "http://app.shopping.example/app/line-item";
				freshgoodmessage.nIndex = 3;
				freshgoodmessage.order_id = this.order_id;
				freshgoodmessage.product_id = this.product_id;
				freshgoodmessage.field_op_support = this.field_op_support;
				freshgoodmessage.fieldModelList = this.fieldModelList;
				freshgoodmessage.field_op_address_limit = productModel.field_op_address_limit;
				freshgoodmessage.nid = this.Nid;
				// The line item carries the raw text of the quantity field, so the field must hold
				// digits.
				freshgoodmessage.szNumber = editNumber.getText().toString();
				freshgoodmessage.mark = 3;
			} else if (nIndex == 4) {
				freshgoodmessage.httpType = 4;
				freshgoodmessage.mUrl = "http://app.shopping.example/app/line-item/"
						+ line_item_id + ".json";
				// The new quantity is the amount already in the cart plus the entered amount:
				// quantity "2" and field "3" send "5". Both must parse as integers.
				int nValue = Integer.valueOf(quantity)
						+ Integer.valueOf(editNumber.getText().toString());
				freshgoodmessage.nIndex = 4;
				freshgoodmessage.order_id = this.order_id;
				freshgoodmessage.mark = 3;
				freshgoodmessage.szNumber = String.valueOf(nValue);
			} else if (nIndex == 5) {
				freshgoodmessage.httpType = 0;
				freshgoodmessage.mark = 1;

				// Requests the first page of up to 20 comments for this NID, newest first.
				freshgoodmessage.mUrl = "http://app.shopping.example/app/entity_comment.json?fields=cid,pid,nid,uid,created,thread,name,comment_body&parameters[status]=1&parameters[nid]="
						+ this.Nid
						+ "&page=0&pagesize=20&sort=created&direction=DESC";
				freshgoodmessage.nIndex = 5;
				freshgoodmessage.order_id = this.order_id;
				freshgoodmessage.product_id = this.product_id;

			} else if (nIndex == 6) {
				freshgoodmessage.httpType = 1;
				freshgoodmessage.mark = 3;
				String szUrl = "http://app.shopping.example/app/cart.json";
				freshgoodmessage.mUrl = szUrl;
				freshgoodmessage.nIndex = 6;
			} else if (nIndex == 1002) {
				String sUid = J_SharePrefrenceManager
						.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
				freshgoodmessage.httpType = 4;
				freshgoodmessage.nIndex = 1002;
				freshgoodmessage.mark = 3;
				String szUrl = "/app/order/" + order_id + ".json";
				// Index 1002 targets the current order by order_id.
				freshgoodmessage.mUrl = "http://app.shopping.example" + szUrl;
			}
			// 商品详情请求已在上面发出，其余请求在此发出
			if (nIndex != 1)
				freshgoodmessage.deliver();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public boolean onCallback(IC_Message msg) {
		try {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			// Only messages with this business code are handled; the method returns false in every
			// case.
			if ("2014091613".equals(code)) {
				hs_FreshgoodDetailedInfoMessage mIC_DetailedInfoMessage = (hs_FreshgoodDetailedInfoMessage) msg;
				// 请求商品详情
				if ("0000000000".equals(errorCode)) {
					int nIndex = mIC_DetailedInfoMessage.nIndex;
					if (mIC_DetailedInfoMessage.nIndex == 1) {

						Iterator<Map.Entry<String, String>> iter = mIC_DetailedInfoMessage.ProductMap
								.entrySet().iterator();
						fieldModelList = mIC_DetailedInfoMessage.fieldModelList;
						// ProductMap is only checked for at least one entry; the fields are then
						// read by key.
						if (iter.hasNext()) {
							iter.next();
							szTitle = mIC_DetailedInfoMessage.ProductMap
									.get("title");
							szspecification = mIC_DetailedInfoMessage.ProductMap
									.get("name");
							szfprice = mIC_DetailedInfoMessage.ProductMap
									.get("commerce_price_formatted");
							szfprice2 = mIC_DetailedInfoMessage.ProductMap
									.get("field_listprice_formatted");
							commerce_stock = mIC_DetailedInfoMessage.commerce_stock;
						}
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else if (mIC_DetailedInfoMessage.nIndex == 5) {
						// Comment results are stored into the same string fields as the product
						// data; UpdateCommentData reads the static comment list rather than these
						// fields.
						szTitle = mIC_DetailedInfoMessage.DateTime;
						szfprice = mIC_DetailedInfoMessage.Name;
						szspecification = mIC_DetailedInfoMessage.szComment;
						handler.sendEmptyMessage(HTTP_COOMMENT_Code_in);
					} else if (mIC_DetailedInfoMessage.nIndex == 2) {

						// The lookup gives the order id, the quantity already in the cart and
						// whether this product is already a line (asResult). The quantity is cut
						// at its dot, so "3.00" becomes "3". With no order a cart is created; with
						// an existing line its quantity is raised; otherwise a line is added.
						order_id = mIC_DetailedInfoMessage.order_id;
						quantity = mIC_DetailedInfoMessage.quantity;
						line_item_id = mIC_DetailedInfoMessage.line_item_id;
						asResult = mIC_DetailedInfoMessage.asResult;
						if (!order_id.isEmpty()) {
							int nlen = quantity.indexOf(".");

							if (nlen > 0) {
								quantity = quantity.substring(0, nlen);
								int nTotalValue = Integer.valueOf(quantity);
								quantity = String.valueOf(nTotalValue);
							}
						}
						if (order_id.isEmpty()) {
							handler.sendEmptyMessage(HTTP_CREATECARD_Code_in);
						} else {
							if (asResult) {
								handler.sendEmptyMessage(HTTP_UPDATECARD_Code_in);
							} else {

								handler.sendEmptyMessage(HTTP_ADDCARD_Code_in);

							}
						}
					} else if (mIC_DetailedInfoMessage.nIndex == 6) {
						// After a cart is created, its new order id is kept and the chain
						// continues as an add.
						order_id = mIC_DetailedInfoMessage.order_id;
						line_item_id = mIC_DetailedInfoMessage.line_item_id;
						handler.sendEmptyMessage(HTTP_ADDCARD_Code_in);
					} else if (mIC_DetailedInfoMessage.nIndex == 3 || mIC_DetailedInfoMessage.nIndex == 4) {
						// A finished add or update goes on to AddProductComplete.
						handler.sendEmptyMessage(HTTP_ADD_UPATE_Code_in);
					} else if(mIC_DetailedInfoMessage.nIndex == 1002){
						handler.sendEmptyMessage(HTTP_CHANGECARTSTATUS_Code_in);
					}else{
						handler.sendEmptyMessage(HTTP_COMPLETE_Code_in);
					}
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_DetailedInfoMessage.getReturnMessage())
							.sendToTarget();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	// 创建购物车
	private void CreateCar() {
		sendMessage(6, 1);
	}

	// 添加新的产品到购物车中
	private void AddNewProductCar() {
		// When the shared cart status equals "checkout_checkout", the order is first sent with
		// index 1002. ChangeCartStatus then resumes with the add or update that asResult selects.
		if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){
			sendMessage(1002, 1);
		}else{
			sendMessage(3, 1);
		}
	}

	// 更新购物车中数量
	private void UpateCarquantity() {
		if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){
			sendMessage(1002, 1);
		}else{
			// Checks stock before updating. A stock of 0 is refused as sold out, and a new total
			// above stock is refused too (quantity 4 plus 3 against stock 6). Both refusals unlock
			// the buttons and cancel opening the cart.
			int nValue = Integer.valueOf(quantity)
					+ Integer.valueOf(editNumber.getText().toString());

			int nValue_commerce_stock = Integer.valueOf(commerce_stock);
			if (nValue_commerce_stock == 0) {
				bAddProductCart = false;
				bOpengouche = false;
				Toast.makeText(mContext, "该商品已售完!", Toast.LENGTH_LONG).show();
			} else if (nValue > nValue_commerce_stock) {
				bAddProductCart = false;
				bOpengouche = false;
				Toast.makeText(mContext, "数量大于库存数量，请重新输入!",
						Toast.LENGTH_LONG).show();
			} else {
				sendMessage(4, 1);
			}
		}
		
	}
	
	//改变添加购物车状态
	private void ChangeAddProductCartStatus(){
		bAddProductCart = false;
	}
	private void ChangeCartStatus(){
		// Resumes the interrupted step after the order status change: an update when the product
		// is already a line, otherwise an add.
		if(asResult){
			sendMessage(4, 1);
		}else{
			sendMessage(3, 1);
		}
		
	}
	private void UpdateData() {
		Title.setText(szTitle);
		// With no price, both prices show a zero placeholder. After filling the labels it requests
		// the comments, so comments load only after the product details.
		if (szfprice == null) {
			fprice.setText("￥0.00");
			fprice2.setText("￥0.00");
		} else {
			fprice.setText(szfprice);
			fprice2.setText(szfprice2);
		}
		String sztxt = "商品属性：" + szspecification;
		txtProductProperties.setText(sztxt);
		sendMessage(5, 1);
	}

	@SuppressLint("NewApi")
	private void UpdateCommentData() {
		if (hs_FreshgoodDetailedInfoMessage.commonlist != null
				&& hs_FreshgoodDetailedInfoMessage.commonlist.size() > 0) {
			// The shown count becomes the size of the fetched list, replacing the count passed in.
			txtComment.setText("("
					+ hs_FreshgoodDetailedInfoMessage.commonlist.size() + ")");
			String name = hs_FreshgoodDetailedInfoMessage.commonlist.get(0)
					.get("name");
			String value = hs_FreshgoodDetailedInfoMessage.commonlist.get(0)
					.get("value");
			String time = hs_FreshgoodDetailedInfoMessage.commonlist.get(0)
					.get("DateTime");
			// An 11-character name keeps its first three and last four characters with "****"
			// between: "abcdefghijk" becomes "abc****hijk". Other lengths are shown as is.
			if (name.length() == 11) {
				name = name.substring(0, name.length()
						- name.substring(3).length())
						+ "****" + name.substring(7);
				txtComName.setText(name);
			} else {
				txtComName.setText(name);
			}

			txtComVal.setText(value);
			// 把秒数换算成毫秒后转成日期，格式为：yyyy-MM-dd
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");
			// The time is seconds as text, and appending "000" turns it into milliseconds ("1500"
			// becomes "1500000") before it is formatted as yyyy-MM-dd.
			String str = sdf.format(new Date(Long.parseLong(time
					+ "000")));
			txtComDate.setText(str);
			// On the direct-buy path the cart screen also opens here.
			if (bOpengouche) {
				Intent intent = new Intent(mContext, Hs_scgouwuche.class);
				startActivityForResult(intent, 1);
			}
		} else {
			// An empty or missing comment list hides the preview block.
			pinglun_content1.setVisibility(View.GONE);
		}
	}

	private void AddProductComplete() {

		// Adds the entered quantity to the badge (badge "2" and field "3" gives 5) and writes it
		// to the shared total. It then unlocks the buttons and opens the cart on the direct-buy
		// path.
		String szVal = editNumber.getText().toString();

		String szText = txtNumber.getText().toString();

		int nValue = Integer.valueOf(szVal);
		int nNumber = Integer.valueOf(szText);

		nNumber += nValue;
		txtNumber.setText(String.valueOf(nNumber));
		ds_ListFragmentActivity.Gouwuche.nTotalValue = nNumber;
		ChangeAddProductCartStatus();
		if (bOpengouche) {
			Intent intent = new Intent(mContext, Hs_scgouwuche.class);
			startActivityForResult(intent, 1);
		}
	}

	private ViewGroup createAnimLayout() {
		// A full-screen transparent overlay added to the window's decor view, so the flying image
		// can move over all other content.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The start point becomes the view's margins inside the overlay.
		lp.leftMargin = x;// 动画开始的坐标
		lp.topMargin = y;// 动画开始的坐标
		view.setLayoutParams(lp);

		return view;
	}

	private void setAnim(final View v, int[] start_location, int nPosition) {
		// Removes the previous overlay first, so repeated taps do not stack layers on the window.
		if (anim_mask_layout != null) {
			((ViewGroup) getWindow().getDecorView()).removeView(anim_mask_layout);
		}
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层

		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		shopCart1.getLocationInWindow(end_location);// shopCart是那个购物车
		// 计算位移

		int endX = 0 - start_location[0] + end_location[0] + 10;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		// X moves linearly while Y accelerates, which bends the path into a curve.
		// AnimationSet(false) lets each animation keep its own interpolator, and the set runs both
		// for 800 ms.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的重复
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The image is hidden when the animation ends, since the set does not keep its end
				// state.
				v.setVisibility(View.GONE);
			}
		});
	}

	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == REQUSET && resultCode == RESULT_CODE) {
				String string = data.getExtras().getString("result");
			}
			ProductCategoryModel productModel1;
			switch (resultCode) {
			// RESULT_OK with productPerModel switches this screen to that product: id, stock,
			// prices, title, spec and service line are replaced, and the images are rebuilt.
			case RESULT_OK:
				productModel1 = (ProductCategoryModel) data.getExtras()
						.getSerializable("productPerModel");
				if (productModel1 != null) {
					product_id = productModel1.product_id;
					commerce_stock = productModel1.commerce_stock;
					szfprice = productModel1.fprice;

					szfprice2 = productModel1.fprice2;

					szTitle = productModel1.title;
					szGuige = productModel1.norm;
					serviceprived = productModel1.serviceProvided;
					if (serviceprived != null && !serviceprived.equals("")) {
						serviceProvidedrlt
								.setVisibility(View.VISIBLE);
						service_tv.setText("由 " + productModel1.serviceProvided
								+ " 发货并提供售后服务");
					} else {
						serviceProvidedrlt.setVisibility(View.GONE);
					}
          
					fprice.setText(szfprice);
					fprice2.setText(szfprice2);
					Title.setText(szTitle);
					String sztxt = "商品属性：" + szGuige;
					txtProductProperties.setText(sztxt);
					temaitextView3.setText(productModel1.commerce_stock);

					if (productModel1.product_image != null
							&& productModel1.product_image.size() > 0) {
						picList_name = "";

						// Joins the image names with "&", the format initView splits, so
						// ["a","b","c"] gives "a&b&c".
						for (int i = 0; i < productModel1.product_image.size(); i++) {
							if (i > 0) {
								picList_name += "&";
								picList_name += productModel1.product_image
										.get(i);
							} else {
								picList_name = productModel1.product_image
										.get(i);
							}

						}
					}
					initView();
				}
				break;
			default:
				break;
			}
			// After any result the direct-buy flag is cleared and the badge is refreshed from the
			// shared total, which the cart screen may have changed.
			bOpengouche = false;
			txtNumber
					.setText(String
							.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));

		} catch (Exception ex) {
			// A null result Intent or missing extras on the RESULT_OK path throws and is only
			// logged here.
			ex.printStackTrace();
		}

	}
}
