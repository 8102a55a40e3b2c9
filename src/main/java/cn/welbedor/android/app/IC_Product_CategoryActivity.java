/*
 * Runs a four-tab product browser for one category (the nIndex_tid extra) together with an
 * add-to-cart flow that animates the product image. Requests go out as messages through
 * sendMessage, sendMessage3 and searchInformatio. Replies arrive in onCallback, which sorts them
 * by business code and _index and posts codes to the static handler; its handleMessage then
 * updates lists, adapters, empty views and the cart badge on the thread that built it in onCreate.
 * Each tab keeps its own list, adapter, row offset (stepping by 20) and static isLoad/isLastPage
 * flags, and tab indexes 0–3 match currIndex, the pager pages and the title views. Adding a
 * product is a chain: a button tap queries the cart (22), and the reply drives
 * UpdateProductNumber. That may create a cart synchronously, then adds a line item (5), raises a
 * quantity (3) or updates the order first (1002); a successful add or quantity change raises the
 * badge by one.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_Product_CategoryAdapter;
import cn.welbedor.android.app.adapter.MyPagerAdapter;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.listener.ProductCategoryOnClickListener;
import cn.welbedor.android.app.listener.ProductCategoryPageChangeListener;
import cn.welbedor.android.app.message.IC_BuyCarMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_Product_CategoryMessage;
import cn.welbedor.android.app.model.FieldModel;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the load-more listener for the four CustomListViews and the click listener for the
 * nav bar, search box, cart, price-order icon and each row's add button (ImageView_05, routed by
 * id in onClick). It is also the item-click listener that opens product details.
 */
public class IC_Product_CategoryActivity	extends IC_BaseActivity 
										implements CustomListView.OnLoadMoreListener,View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * Static search keyword that onCreate resets to ""; a non-empty value makes onLoadMore page
	 * through searchInformatio instead of the plain category lists, and onActivityResult fills it
	 * from the search screen.
	 */
	public static String	searchinforKye;
	// Message 消息值
	public final static int HTTP_SUCCUSS_Code_in = 10000;
	/**
	 * Posted for any failed reply; its only effect in handleMessage is to re-enable
	 * isCanAddProduct, so the add button works again after a failed cart request.
	 */
	public final static int HTTP_FAIL_Code_in = 10001;
	public final static int HTTP_ADDPRODUCT_Code_in = 10002;
	public final static int HTTP_ADDPRODUCT_CART_Code_in=10003;
	public final static int HTTP_ADDPRODUCT_COMPLEMENT_Code_in=10004;
	/**
	 * Posted when the order update (1002) succeeds; handled by ChangeCartStatus, which then sends
	 * the add or quantity request.
	 */
	public final static int HTTP_CHANGECARTSTATUS_Code_in=10013;//修改购物车状态成功
	public final static int HTTP_GETPICTURE_Code_in=10005;//获取商品图片成功
	public final static int HTTP_CHANGE_CART_Code_in=1002;//修改购物车成功
	public final static int HTTP_RERESHPAPER_Code_in=10006;//刷新界面
	/**
	 * The four *NULL codes switch a tab from its loading view to its empty view when a first-page
	 * reply has no rows. The *NODATA codes below handle load-more replies, where the rows already
	 * shown stay and only load-more is turned off.
	 */
	public final static int HTTP_NEWNULL_Code_in=10007;//最新排行无数据
	public final static int HTTP_POPNULL_Code_in=10017;//最热排行无数据
	public final static int HTTP_PRICENULL_Code_in=10027;//价格排行无数据
	public final static int HTTP_RECOMNULL_Code_in=10037;//推荐排行无数据
	public final static int HTTP_GETINFO_Code_in=10008;
	public final static int HTTP_STOPGETINFO_Code_in=10009;
	public final static int HTTP_NODATANEWNULL_Code_in=10117;//加载更多时最新排行无数据
	public final static int HTTP_NODATAPOPNULL_Code_in=10217;//加载更多时最热排行无数据
	public final static int HTTP_NODATAPRICENULL_Code_in=10317;//加载更多时价格排行无数据
	public final static int HTTP_NODATARECOMNULL_Code_in=10417;//加载更多时推荐排行无数据
	
	/**
	 * Request code for the search screen: onClick starts it with 1000, the same value, so its
	 * result is handled in this case of onActivityResult.
	 */
	static final int SEND_SMS_REQUEST = 1000;
	static final int CALL_REQUEST=1001;//请求拨打电话
	/**
	 * Copied from the cart query (_index 22) reply. True sends UpdateProductNumber and
	 * ChangeCartStatus down the quantity-update path (request 3, using quantity and line_item_id);
	 * false sends them down the new-line-item path (request 5).
	 */
	public boolean asResult;
	private ImageView buyImg;
	/**
	 * The tapped add button and its row index, saved in onClick so that GetPicture can start the
	 * animation from that button once the cart reply arrives.
	 */
	private View view;
	private int position;
	public static boolean isShowDialog;
	/**
	 * order_id, line_item_id and quantity come from the cart query reply, and httppostCreateCard
	 * can also set order_id. product_id, nid, the two delivery fields and modelList come from the
	 * tapped row's model and travel with the add request.
	 */
	private String order_id;
	private String product_id;
	private String nid;
	private String line_item_id;
	private String quantity;
	private String field_op_support;//支持的快递方式
	private String field_op_address_limit;//支持的快递目的配送地点
	private List<FieldModel> modelList;
	private List<Map<String, Map<String, String>>> m_list_productID;
 	private Timer delayTimer;
    private TimerTask task;
    /**
     * Static per-tab flags indexed like currIndex. They are set true in onCreate, after a new
     * search, and on every successful list reply for their tab.
     */
    public static boolean isLoad0,isLoad1,isLoad2,isLoad3;
	/**
	 * Set true once a tab's reply reports a total under 20, meaning no further page; reset in
	 * onCreate and after a new search.
	 */
	public static boolean isLastPage0,isLastPage1,isLastPage2,isLastPage3;
    private ProductCategoryModel productCategorymodel;
    /**
     * Stock of the tapped product, stored by sendMessage3(22, ...) before the cart query. A value
     * of 0 stops the add with a sold-out toast, and a new quantity above it is refused.
     */
    private int ncommerce_stock;
    public String picList_name;
    /**
     * InitViewPager hands the page change listener the list objects that exist at that moment.
     * handleMessage and onActivityResult later point these fields at other lists, and onClick
     * reads rows through these fields by the button's tag index.
     */
    public List<ProductCategoryModel> newproduct_list;
    public List<ProductCategoryModel> popproduct_list=new ArrayList<ProductCategoryModel>();
    public List<ProductCategoryModel> priceproduct_list;
    public List<ProductCategoryModel> recommendproduct_list;
    /**
     * Row offsets, not page numbers, for tabs 0–3: each load-more adds 20 and the value is sent as
     * spager. At 0 the next reply replaces the adapter; above 0 it is appended.
     */
    private int currentpage=0,currentpage2=0,currentpage3=0,currentpage4=0;
    private int productCount=0;
    
    private IC_Product_CategoryAdapter newadapter;
    private IC_Product_CategoryAdapter popadapter;
    private IC_Product_CategoryAdapter priceadapter;
    private IC_Product_CategoryAdapter recommendadapter;
    /**
     * Blocks a second add while one is in flight. onClick clears it before the cart query; it is
     * set again on a failed reply, on a sold-out, over-stock or 999-limit refusal, or when
     * UpdateCartNumber raises the badge.
     */
    private boolean isCanAddProduct;
    
	private LinearLayout linear;
	private TextView editText_search;
	private RelativeLayout homerlt,listrlt,orderrlt,pop_contentrlt,pop_nocontentRlt,new_nocontentRlt,price_nocontentRlt,recom_nocontentRlt;
	private RelativeLayout pop_loadRlt,new_loadRlt,price_loadRlt,recom_loadRlt,new_contentrlt,price_contentrlt,recom_contentrlt;
	private CustomListView list_newproduct,list_popularityproduct,list_priceproduct,list_recommendproduct;  
	private TextView new_nodata,pop_nodata,price_nodata,recom_nodata;
	private FrameLayout shopCart;
	private TextView gouwucheNumber;
	private ImageView priceOrder;
 
	private ImageButton back;
	/**
	 * Index of the visible tab, public and static. In this class it is read by onCallback,
	 * onLoadMore, onClick and searchInformatio, and only reset, in onDestroy.
	 */
	public static int currIndex = 0;//当前页卡编号
	/**
	 * Cursor image width used in the offset formula; it stays 0, so the offset is half a tab
	 * width.
	 */
	private int bmpW;//动画图片宽度 
	private String nIndex_tid;
	private ViewPager mPager;
	private int count=0;//点击次数
	public static Handler handler;			
	private long mExitTime;
	private long firstTime=0;
	private long interval = 500;
	private ViewGroup anim_mask_layout;	
	/**
	 * Price sort direction for tab 2: 1 requests ascending and 2 requests descending; the
	 * price-order icon toggles it.
	 */
	private int flag=1;
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// currIndex is static and outlives this instance, so it is reset here to make the next
		// instance start on the first tab's index.
		currIndex = 0;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_product_category);	
		// getExtras returns null when the launching intent carries no extras, so this screen must
		// be started with a bundle holding nIndex_tid. The id is sent with every list and search
		// request.
		Bundle bundle = this.getIntent().getExtras();
		nIndex_tid = bundle.getString("nIndex_tid");
		// These flags are static and keep values from any earlier instance, so each one is reset
		// before any request is made.
		searchinforKye="";
		isShowDialog=false;
		isLastPage0=false;
		isLastPage1=false;
		isLastPage2=false;
		isLastPage3=false;
		asResult=false;
		isLoad0=true;
		isLoad1=true;
		isLoad2=true;
		isLoad3=true;
		isCanAddProduct=true;
		// These lists must exist before InitViewPager runs, because it hands them to the page
		// change listener; popproduct_list is already created by its field initializer.
		newproduct_list = new ArrayList<ProductCategoryModel>();
		priceproduct_list = new ArrayList<ProductCategoryModel>();
		recommendproduct_list = new ArrayList<ProductCategoryModel>(); 
		linear=(LinearLayout) findViewById(R.id.linear);
		// An alpha of 235 out of 255 leaves the bar background nearly opaque.
		linear.getBackground().setAlpha(235);   
		homerlt=(RelativeLayout) findViewById(R.id.homerlt);
		listrlt=(RelativeLayout) findViewById(R.id.listrlt);
		orderrlt=(RelativeLayout) findViewById(R.id.orderrlt);
		editText_search=(TextView) findViewById(R.id.editText_search);
		homerlt.setOnClickListener(this);
		listrlt.setOnClickListener(this);
		orderrlt.setOnClickListener(this);
		editText_search.setOnClickListener(this);
		   
		shopCart=(FrameLayout) findViewById(R.id.Opengouwuche);
		shopCart.setOnClickListener(this);
		gouwucheNumber=(TextView)findViewById(R.id.gouwucheNumber);
		// The badge starts from the static cart total; the cart query reply (case 1) and onRestart
		// refresh it later.
		if (ds_ListFragmentActivity.Gouwuche.nTotalValue>0) {
			gouwucheNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
		}else {
			gouwucheNumber.setText("0");
		}
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Builds the pages and their views first, because the handler below touches those views.
		InitViewPager();
		
		// Created on the thread running onCreate, so every handleMessage branch runs there;
		// onCallback posts here instead of touching views. Because the field is static, each new
		// instance replaces it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				try {
					// Any progress dialog from searchInformatio is dismissed on every message,
					// whatever its code.
					if (mProgressDialog!=null) {
						mProgressDialog.dismiss();
					}
					switch (msg.what)
					{

					case 0://点击后倒计时执行
						if(count==1){
						}
						delayTimer.cancel();
						count=0;
						break;
					// Posted after the cart query sent by sendMessage(true) stores the new total;
					// a total of zero or less shows as 0.
					case 1:
						if(ds_ListFragmentActivity.Gouwuche.nTotalValue>0){
							gouwucheNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
						}else {
							gouwucheNumber.setText("0");
						}
						break;
					case 101://有数据 显示最热排行
						pop_loadRlt.setVisibility(View.GONE);
						pop_nocontentRlt.setVisibility(View.GONE);
						pop_contentrlt.setVisibility(View.VISIBLE);
						// At row offset 0 a fresh adapter wraps the reply; on later pages the rows
						// are appended to the adapter's conrecordlist and load-more is marked
						// complete.
						popproduct_list=(List<ProductCategoryModel>) msg.obj;
					  	//设置适配器
					  	if (currentpage2==0) {
							popadapter = new IC_Product_CategoryAdapter(IC_Product_CategoryActivity.this,popproduct_list);
							list_popularityproduct.setAdapter(popadapter);
						}else{
							popadapter.conrecordlist.addAll(popproduct_list); 
							popproduct_list=popadapter.conrecordlist;// the whole list, as row taps read it
							popadapter.notifyDataSetChanged();
							list_popularityproduct.onLoadMoreComplete(); 
						} 
					  	// Load-more is turned off, then back on only when the last row's total is
					  	// at least 20. For example, a total of 20 keeps it on and registers this
					  	// activity as listener, while a total of 7 marks the popular tab as being
					  	// on its last page.
					  	list_popularityproduct.setCanLoadMore(false); 
						int poptotal = popproduct_list.get(popproduct_list.size() - 1).total;
						if (poptotal>=20) {
							list_popularityproduct.setCanLoadMore(true);
							list_popularityproduct.setOnLoadListener(IC_Product_CategoryActivity.this);
						}
						else
						{
							isLastPage1 = true;
							list_popularityproduct.setCanLoadMore(false);
						}
						break;
					// Same flow as the popular case, for the price tab, using currentpage3 and
					// isLastPage2; the loop only logs each row's price.
					case 102://有数据 显示价格排行
						price_loadRlt.setVisibility(View.GONE);
						price_nocontentRlt.setVisibility(View.GONE);
						price_contentrlt.setVisibility(View.VISIBLE);
						priceproduct_list=(List<ProductCategoryModel>) msg.obj;
						for(int i=0;i<priceproduct_list.size();i++){
							Log.i("syso", "商品价格："+priceproduct_list.get(i).GetfPrice());
						}
					  	//设置适配器
					  	if (currentpage3==0) {
							priceadapter = new IC_Product_CategoryAdapter(IC_Product_CategoryActivity.this,priceproduct_list);
							list_priceproduct.setAdapter(priceadapter);
						}else{
							priceadapter.conrecordlist.addAll(priceproduct_list); 
							priceproduct_list=priceadapter.conrecordlist;// the whole list, as row taps read it
							priceadapter.notifyDataSetChanged();
							list_priceproduct.onLoadMoreComplete(); 
						} 
					  	list_priceproduct.setCanLoadMore(false); 
						int pricetotal = priceproduct_list.get(priceproduct_list.size() - 1).total;  
						if (pricetotal>=20) {
							list_priceproduct.setCanLoadMore(true);
							list_priceproduct.setOnLoadListener(IC_Product_CategoryActivity.this);
						}
						else
						{
							isLastPage2 = true;
							list_priceproduct.setCanLoadMore(false);
						}
						break;
					// Same flow for the recommended tab, using currentpage4 and isLastPage3.
					case 103://有数据 显示推荐排行
						recom_loadRlt.setVisibility(View.GONE);
						recom_nocontentRlt.setVisibility(View.GONE);
						recom_contentrlt.setVisibility(View.VISIBLE);
						recommendproduct_list=(List<ProductCategoryModel>) msg.obj;
					  	//设置适配器
					  	if (currentpage4==0) {
							recommendadapter = new IC_Product_CategoryAdapter(IC_Product_CategoryActivity.this,recommendproduct_list);
							list_recommendproduct.setAdapter(recommendadapter);
						}else{
							recommendadapter.conrecordlist.addAll(recommendproduct_list); 
							recommendproduct_list=recommendadapter.conrecordlist;// the whole list, as row taps read it
							recommendadapter.notifyDataSetChanged();
							list_recommendproduct.onLoadMoreComplete(); 
						} 
					  	list_recommendproduct.setCanLoadMore(false); 
						int recommendtotal = recommendproduct_list.get(recommendproduct_list.size() - 1).total; 
						if (recommendtotal>=20) {
							list_recommendproduct.setCanLoadMore(true);
							list_recommendproduct.setOnLoadListener(IC_Product_CategoryActivity.this);
						}
						else 
						{
							isLastPage3 = true;
							list_recommendproduct.setCanLoadMore(false);
						}
						break;  
						
					// Posted when the cart query for a tapped product (_index 22) returns;
					// UpdateProductNumber decides whether to add a line, raise a quantity or
					// update the order first.
					case HTTP_ADDPRODUCT_Code_in://查询购物车成功
						if (mProgressDialog!=null) {
							mProgressDialog.dismiss();
						}
						UpdateProductNumber();
						break;
					case HTTP_CHANGE_CART_Code_in:
						
						break;
					// Posted after a line item is added (5) or its quantity changed (3); the badge
					// goes up by one.
					case HTTP_ADDPRODUCT_COMPLEMENT_Code_in://添加商品成功
						if (mProgressDialog!=null) {
							mProgressDialog.dismiss();
						}
						CHangeAddCartStatus();
						break;
					// The newest tab's reply follows the same replace-or-append and total-of-20
					// rule as the other tabs, using currentpage and isLastPage0.
					case HTTP_RERESHPAPER_Code_in://请求最新排行成功
						new_loadRlt.setVisibility(View.GONE);
						new_nocontentRlt.setVisibility(View.GONE);
						new_contentrlt.setVisibility(View.VISIBLE);
						newproduct_list=(List<ProductCategoryModel>) msg.obj;
					  	//设置适配器
						if (currentpage==0) {
							newadapter = new IC_Product_CategoryAdapter(IC_Product_CategoryActivity.this,newproduct_list);
							list_newproduct.setAdapter(newadapter);
						}else{
							newadapter.conrecordlist.addAll(newproduct_list); 
							newproduct_list=newadapter.conrecordlist;// the whole list, as row taps read it
							newadapter.notifyDataSetChanged();
							list_newproduct.onLoadMoreComplete(); 
						} 
						list_newproduct.setCanLoadMore(false); 
						int total = newproduct_list.get(newproduct_list.size() - 1).total; 
						if (total>=20) {
							list_newproduct.setCanLoadMore(true);
							list_newproduct.setOnLoadListener(IC_Product_CategoryActivity.this);
						}
						else
						{
							isLastPage0 = true;
							list_newproduct.setCanLoadMore(false);
						}
						break;   
					case HTTP_NEWNULL_Code_in://最新排行无数据
						new_loadRlt.setVisibility(View.GONE);
						new_nocontentRlt.setVisibility(View.VISIBLE);
						new_contentrlt.setVisibility(View.GONE);
						break;   
					case HTTP_POPNULL_Code_in://最热排行无数据
						pop_loadRlt.setVisibility(View.GONE);
						pop_nocontentRlt.setVisibility(View.VISIBLE);
						pop_contentrlt.setVisibility(View.GONE);
						break;   
					case HTTP_PRICENULL_Code_in://价格排行无数据
						price_loadRlt.setVisibility(View.GONE);
						price_nocontentRlt.setVisibility(View.VISIBLE);
						price_contentrlt.setVisibility(View.GONE);
						break;   
					case HTTP_RECOMNULL_Code_in://推荐排行无数据
						recom_loadRlt.setVisibility(View.GONE);
						recom_nocontentRlt.setVisibility(View.VISIBLE);
						recom_contentrlt.setVisibility(View.GONE);
						break;   
					// Posted after the order update (1002) succeeds; ChangeCartStatus then sends
					// the add or quantity request.
					case HTTP_CHANGECARTSTATUS_Code_in://修改购物车状态成功
						if (mProgressDialog!=null) {
							mProgressDialog.dismiss();
						}
						ChangeCartStatus();
						break;
					case HTTP_FAIL_Code_in://请求失败
						isCanAddProduct=true;
						break;  
					// A load-more that returned nothing: the list's loading footer is closed and
					// load-more turned off, while the rows already shown stay.
					case HTTP_NODATANEWNULL_Code_in://加载更多时最新排行无数据
						list_newproduct.onLoadMoreComplete();  
						list_newproduct.setCanLoadMore(false);
						break;   
					case HTTP_NODATAPOPNULL_Code_in://加载更多时最热排行无数据
						list_popularityproduct.onLoadMoreComplete();  
						list_popularityproduct.setCanLoadMore(false);
						break; 
					case HTTP_NODATAPRICENULL_Code_in://加载更多时价格排行无数据
						list_priceproduct.onLoadMoreComplete();  
						list_priceproduct.setCanLoadMore(false);
						break; 
					case HTTP_NODATARECOMNULL_Code_in://加载更多时推荐排行无数据
						list_recommendproduct.onLoadMoreComplete();  
						list_recommendproduct.setCanLoadMore(false);
						break; 
					default:
						break;
					}
				}
				catch (Exception e) {
					// An exception in any branch, such as a cast or index failure, is printed and
					// that message is dropped instead of stopping the thread.
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		};  
		// Only tab 0's first rows are requested here, plus the cart query that refreshes the
		// badge.
		sendMessage(1,nIndex_tid,0);
		sendMessage(true);
	}

	/**
	 * 初始化滚动条
	 */
	private void InitViewPager()
	{
		ImageView cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// With bmpW at 0 the offset is an eighth of the screen. A 1080-pixel width gives (270 - 0)
		// / 2 = 135, and the cursor is made 270 pixels wide, one tab.
		int offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.getLayoutParams().width=screenW/4;
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		mPager = (ViewPager) findViewById(R.id.vPager);
		List<View> listViews = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(this);
		
		//listview
		View newproduct = mInflater.inflate(R.layout.new_product, null);
		list_newproduct=(CustomListView) newproduct.findViewById(R.id.list_newproduct);
		// Pull-to-refresh stays off, and load-more stays off until a reply shows a total of at
		// least 20.
		list_newproduct.setCanRefresh(false);
		list_newproduct.setCanLoadMore(false); 
		list_newproduct.setOnItemClickListener(this);
		new_loadRlt = (RelativeLayout) newproduct.findViewById(R.id.new_loadRlt);
		new_nocontentRlt = (RelativeLayout) newproduct.findViewById(R.id.new_nocontentRlt);
		new_contentrlt=(RelativeLayout) newproduct.findViewById(R.id.new_contentrlt); 
		new_nodata=(TextView)newproduct.findViewById(R.id.new_nodata);   
		
		View popproduct = mInflater.inflate(R.layout.popularity_product, null);
		list_popularityproduct=(CustomListView) popproduct.findViewById(R.id.list_popularityproduct);
		list_popularityproduct.setCanRefresh(false);
		list_popularityproduct.setCanLoadMore(false); 
		list_popularityproduct.setOnItemClickListener(this);
		pop_loadRlt=(RelativeLayout) popproduct.findViewById(R.id.pop_loadRlt); 
		pop_nocontentRlt=(RelativeLayout) popproduct.findViewById(R.id.pop_nocontentRlt); 
		pop_contentrlt=(RelativeLayout) popproduct.findViewById(R.id.pop_contentrlt); 
		pop_nodata=(TextView)popproduct.findViewById(R.id.pop_nodata);  
		
		View priceproduct = mInflater.inflate(R.layout.price_product, null);
		list_priceproduct=(CustomListView) priceproduct.findViewById(R.id.list_priceproduct);
		list_priceproduct.setCanRefresh(false);
		list_priceproduct.setCanLoadMore(false); 
		list_priceproduct.setOnItemClickListener(this);
		price_loadRlt=(RelativeLayout) priceproduct.findViewById(R.id.price_loadRlt); 
		price_nocontentRlt=(RelativeLayout) priceproduct.findViewById(R.id.price_nocontentRlt); 
		price_contentrlt=(RelativeLayout) priceproduct.findViewById(R.id.price_contentrlt); 
		price_nodata=(TextView)priceproduct.findViewById(R.id.price_nodata);   
		
		View recommendproduct = mInflater.inflate(R.layout.recommend_product, null);
		list_recommendproduct=(CustomListView) recommendproduct.findViewById(R.id.list_recommendproduct);
		list_recommendproduct.setCanRefresh(false);
		list_recommendproduct.setCanLoadMore(false); 
		list_recommendproduct.setOnItemClickListener(this);
		recom_loadRlt=(RelativeLayout) recommendproduct.findViewById(R.id.recom_loadRlt); 
		recom_nocontentRlt=(RelativeLayout) recommendproduct.findViewById(R.id.recom_nocontentRlt); 
		recom_contentrlt=(RelativeLayout) recommendproduct.findViewById(R.id.recom_contentrlt); 
		recom_nodata=(TextView)recommendproduct.findViewById(R.id.recom_nodata);   
		// Page order fixes the tab indexes: 0 newest, 1 popular, 2 price, 3 recommended. This
		// matches currIndex, the title listeners and sendMessage's nIndex 1–4.
		listViews.add(newproduct);
		listViews.add(popproduct);
		listViews.add(priceproduct);
		listViews.add(recommendproduct);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		
		TextView dochome_title1 = (TextView) findViewById(R.id.dochome_title1);
		TextView dochome_title2 = (TextView) findViewById(R.id.dochome_title2);
		TextView dochome_title3 = (TextView) findViewById(R.id.dochome_title3);
		TextView dochome_title4 = (TextView) findViewById(R.id.dochome_title4);
		priceOrder = (ImageView) findViewById(R.id.dochome_priceorder);
		dochome_title1.setOnClickListener(new ProductCategoryOnClickListener(0,mPager));
		dochome_title2.setOnClickListener(new ProductCategoryOnClickListener(1,mPager));
		dochome_title3.setOnClickListener(new ProductCategoryOnClickListener(2,mPager));
		dochome_title4.setOnClickListener(new ProductCategoryOnClickListener(3,mPager));
		priceOrder.setOnClickListener(this);
		// The listener receives the offset, cursor, tab titles and category id, along with the
		// four list objects as they are now.
		mPager.setOnPageChangeListener(new ProductCategoryPageChangeListener(offset,bmpW,cursor,IC_Product_CategoryActivity.this,
						getClassLoader(),newproduct_list,popproduct_list,priceproduct_list,recommendproduct_list,
						dochome_title1,dochome_title2,dochome_title3,dochome_title4,nIndex_tid));	

	}

	//添加订单成功修改购物车数目
	private void CHangeAddCartStatus(){
		// Runs after an add or quantity change succeeds; one unit was sent, so the badge rises by
		// one.
		UpdateCartNumber(1);
	}
	
	//修改购物车数量
	public void UpdateCartNumber(int nCount)
	{
		// Re-enables adding, then parses the badge text and adds nCount: "3" with 1 gives 4, which
		// is written to the static total and shown. The text must hold a plain integer or
		// Integer.valueOf throws.
		isCanAddProduct=true;
		String szText=gouwucheNumber.getText().toString();
		int nNumber=Integer.valueOf(szText)+nCount;
		gouwucheNumber.setText(String.valueOf(nNumber));
 		ds_ListFragmentActivity.Gouwuche.nTotalValue=nNumber;
		gouwucheNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
	}
	
	//将商品加入购物车或增加其数量
	@SuppressLint("NewApi") public void UpdateProductNumber()
	{
		
		
		// Reads the cart fields stored from the cart query reply; a stock of 0 ends the flow here.
		try {
 			if (ncommerce_stock==0) {
 				Toast.makeText(mContext, "该商品已售完!", Toast.LENGTH_LONG).show();
 				isCanAddProduct=true; 
			}
			else {
				if (order_id.isEmpty()) {
					// Replaces the thread policy with one that only logs violations, so the
					// blocking HTTP call in httppostCreateCard can run on this thread. That call
					// sets order_id only when the server answers 200.
					StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
					httppostCreateCard();
				}  
				if (asResult) {
					// quantity may carry a decimal part, so it is cut at the first dot: "2.00"
					// becomes "2" and, being under 999, the request then sends "3".
					int len=quantity.length();
					int nlen=quantity.indexOf(".");
					if(nlen>0){quantity=quantity.substring(0,nlen);}  
					if (Integer.valueOf(quantity)>=999) {
						isCanAddProduct=true;
						Toast.makeText(this, "已经超过商品最大购买量！", Toast.LENGTH_SHORT).show();
					}else
					{
						int Number=0;
 						if(len>0){  
							Number=Integer.valueOf(quantity)+1;
							quantity=String.valueOf(Number);
						}
 						// While the static cart status is "checkout_checkout", the order is
 						// updated first (1002); its success reaches ChangeCartStatus, which then
 						// sends the line-item request.
 						if (ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")) {
 							sendMessage3(1002,1,0);
						
						}else {
							// For example, quantity "4.00" gives Number 5, so a stock of 4 is
							// refused with a toast, while a stock of 5 sends request 3 and starts
							// the animation.
							if (Number>ncommerce_stock) {
		 							
		 							Toast.makeText(mContext, "数量大于库存数量，请选择其它商品!", Toast.LENGTH_LONG).show();
		 							isCanAddProduct=true;
								}
		 					else {
		 						sendMessage3(3,1,0);
		 						GetPicture(view,position);
							}
							
						}
					}
				}
				else
				{
  						// The product has no line in the cart yet, so a new line holding one unit
  						// is added (request 5).
  						if (ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")) 
	 						sendMessage3(1002, 1,0);
	 					else{
	 						isCanAddProduct=false;
	 						sendMessage3(5,1,0);
	 						GetPicture(view,position);
	 					} 									
					}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Second half of the add flow, reached once the order update succeeds. It checks stock against
	 * quantity plus one as UpdateProductNumber does, but without the 999 limit or the checkout
	 * check, then sends request 3 or 5 and starts the animation.
	 */
	private void ChangeCartStatus()
	{
		try{
			if (ncommerce_stock==0) {
				Toast.makeText(mContext, "该商品已售完!", Toast.LENGTH_LONG).show();
				isCanAddProduct=true;
			}else {			
				if (asResult) {
					int len=quantity.length();
					int nlen=quantity.indexOf(".");
					if(nlen>0){quantity=quantity.substring(0,nlen);}  
					int Number;
					if(len>0){
						Number=Integer.valueOf(quantity)+1;}
					else
						Number=Integer.valueOf(quantity);
					if (Number>ncommerce_stock) {
	
						Toast.makeText(mContext, "数量大于库存数量，请选择其它商品!", Toast.LENGTH_LONG).show();
						isCanAddProduct=true; 
					}
					else {
						sendMessage3(3,1,0);
						GetPicture(view,position);
					}
				}
				else
				{
								
					sendMessage3(5,1,0);
					GetPicture(view,position);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
 	}
	
	//查询购物车信息
	private void sendMessage(boolean bResult)
	{
		// Cart summary query. With true it sets index and mark 3, which onCallback matches to copy
		// the item count and order id into the static cart; with false the message is delivered
		// without these fields set.
		IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(this );
		J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		if (bResult) {
			mIc_BuyCarMessage.nIndex = 3; 
			mIc_BuyCarMessage.httpType = 0;
			mIc_BuyCarMessage.mark = 3;
			try{
				// URLEncoder escapes "<>" for the query string; with "utf-8" the encoding cannot
				// be unsupported, so the empty catch is not reached for that reason.
				mIc_BuyCarMessage.mUrl ="http://app.mall.example/app/cart.json?filter[status]="+"checkout_review"+"&filter_op[status]="+URLEncoder.encode("<>", "utf-8");
			}catch(Exception e){}
		}
		mIc_BuyCarMessage.deliver();
	}
	
	//查询列表(1 最新排行；2 最热排行；3 价格排行；4 推荐排行)
	public void sendMessage(int nIndex,String nIndex_tid,int page)
	{
		// Category list request. nIndex 1–4 becomes _index 1, 101, 102 or 103, which onCallback
		// and handleMessage use to pick the tab. page is the row offset sent as spager, for
		// example 40 for the third page.
		IC_Product_CategoryMessage freshgoodmessage = new IC_Product_CategoryMessage(this);
		if(nIndex==1){
			freshgoodmessage.httpType = 0;
			freshgoodmessage.mUrl = "http://app.mall.example/app/product-display.json?fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&filter[status]=1&sort_by=changed&sort_order=DESC&";
			freshgoodmessage._index = 1;
			freshgoodmessage.nIndex_tid = nIndex_tid; 
			freshgoodmessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;  
			freshgoodmessage.spager = page + "";  
			freshgoodmessage.deliver(); 
		}  
		else if (nIndex==2) {
			freshgoodmessage.httpType = 0;
			freshgoodmessage.mUrl = "http://app.mall.example/app/product-display.json?filter[status]=1&fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&sort_by=changed&sort_order=DESC&filter[field_tags]=12585&";  
	 		freshgoodmessage._index = 101;
			freshgoodmessage.nIndex_tid = nIndex_tid; 
			freshgoodmessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			freshgoodmessage.mark =2;
			freshgoodmessage.spager = page + "";  
			freshgoodmessage.deliver(); 
		}
		else if (nIndex==3) {
			freshgoodmessage.httpType = 0;
			// The price tab's sort comes from flag: 1 asks for ascending with priceOrder "asc";
			// any other value asks for descending with "desc".
			if (flag==1) {
				freshgoodmessage.mUrl = "http://app.mall.example/app/search_api/product_display.json?keys=&fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&sort[field_product_commerce_price_amount_decimal_asc]=ASC&";  
				freshgoodmessage.priceOrder="asc";
			}
			else {
				freshgoodmessage.mUrl = "http://app.mall.example/app/search_api/product_display.json?keys=&fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&sort[field_product_commerce_price_amount_decimal_asc]=DESC&";
				freshgoodmessage.priceOrder="desc";
			}
			freshgoodmessage._index = 102;
			freshgoodmessage.nIndex_tid = nIndex_tid; 
			freshgoodmessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			freshgoodmessage.mark =2;
			freshgoodmessage.spager = page + "";  
			freshgoodmessage.deliver();
			Log.i("syso", "url=="+freshgoodmessage.mUrl);
		}
		else if (nIndex==4) {
			freshgoodmessage.httpType = 0;
			freshgoodmessage.mUrl = "http://app.mall.example/app/product-display.json?filter[status]=1&fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&sort_by=changed&sort_order=DESC&filter[field_tags]=12587&";  
	 		freshgoodmessage._index = 103;
			freshgoodmessage.nIndex_tid = nIndex_tid; 
			freshgoodmessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			freshgoodmessage.mark =2;
			freshgoodmessage.spager = page + "";  
			freshgoodmessage.deliver();
		}
	}
	
	
	//购物车相关请求(22 查询购物车；5 添加商品；3 修改商品数量；8 创建购物车；20 获取商品图片；1002 修改订单)
	public void sendMessage3(int nIndex,int addNumber,int commerce_stock)
	{
		// One entry point for cart requests, chosen by nIndex; each branch fills the fields its
		// request needs, and the reply comes back with the same _index. addNumber is read only by
		// request 20, as the product id, and commerce_stock only by 22.
		try {
			IC_Product_CategoryMessage freshgoodmessage = new IC_Product_CategoryMessage(this);
			J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
			if (nIndex==22) {
				freshgoodmessage.	httpType=0;
				// Stored before the query so that UpdateProductNumber can check it when the reply
				// arrives.
				ncommerce_stock=commerce_stock;
				freshgoodmessage.mUrl="http://app.mall.example/app/cart.json?filter[status]="+"checkout_review"+"&filter_op[status]="+URLEncoder.encode("<>", "utf-8");
				freshgoodmessage._index = 22;
				freshgoodmessage.order_id=order_id;
				freshgoodmessage.product_id=product_id;
				freshgoodmessage.mark=1;
			} else if (nIndex==5) {
				freshgoodmessage.	httpType=1;
				freshgoodmessage.mUrl="http://app.mall.example/app/line-item.json";
				freshgoodmessage._index = 5;
				freshgoodmessage.order_id=order_id;
				freshgoodmessage.product_id=product_id;
				freshgoodmessage.nid=nid;
				freshgoodmessage.fieldModelList=modelList;
				freshgoodmessage.field_op_support=field_op_support;
				freshgoodmessage.field_op_address_limit=field_op_address_limit;
				// An add always sends a single unit; larger counts go through the quantity update
				// (3).
				freshgoodmessage.szNumber="1";
				freshgoodmessage.mark=3;
			}else if (nIndex==3) {
				freshgoodmessage.	httpType=4;
				freshgoodmessage.mUrl="http://app.mall.example/app/line-item/"+line_item_id+".json";
				freshgoodmessage._index = 3;
				freshgoodmessage.order_id=order_id;
				freshgoodmessage.szNumber=quantity;
				freshgoodmessage.mark=3;
			}
 			else if (nIndex==8) {
				freshgoodmessage.	httpType=1;
				freshgoodmessage.mUrl="http://app.mall.example/app/cart.json";
				freshgoodmessage._index = 8;
 				freshgoodmessage.mark=3;
			}
 			else if (nIndex==20) { 
				freshgoodmessage.httpType=0;
				freshgoodmessage.mUrl="http://app.mall.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit&filter[status]=1&filter[product_id]="+addNumber+".json";
				freshgoodmessage.product_id=String.valueOf(addNumber);
				freshgoodmessage._index = 20;
				freshgoodmessage.mark=2;
			}
 			else if (nIndex==1002) {
 				freshgoodmessage	.httpType=4;
 		    	freshgoodmessage._index=1002;
 		    	freshgoodmessage.mark=3;
 		    	freshgoodmessage.mUrl="http://app.mall.example/app/order/"+order_id+".json";
			}
 			freshgoodmessage.deliver();
 		}
		catch (Exception e) {
			e.printStackTrace();
		}
 	}
	
	//搜索信息
	public void searchInformatio(boolean bResul,int offset,String searchinforKye,int page)
	{
		// Keyword search on the visible tab. bResul and offset set spager first, but each of the
		// four tab branches overwrites it with page, so offset counts only when currIndex is
		// outside 0–3. The _index values 221, 222, 202 and 224 route replies to the same lists as
		// tabs 0–3.
		IC_Product_CategoryMessage freshgoodmessage = new IC_Product_CategoryMessage(this);
		freshgoodmessage.httpType = 0;
		freshgoodmessage.currIndex = currIndex;
		if (bResul) {
			freshgoodmessage.spager=String.valueOf(offset);
		}
		else
		{
			freshgoodmessage.spager="0";
		}
	    if(currIndex==0){
	    	freshgoodmessage._index = 221;
	    	freshgoodmessage.keys =searchinforKye;
	    	freshgoodmessage.spager = page+"";
	    	freshgoodmessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			freshgoodmessage.mUrl = "http://app.mall.example/app/search_api/product_display.json?fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&sort[changed]=DESC&";	
		}else if(currIndex==1){
			freshgoodmessage._index = 222;
	    	freshgoodmessage.keys = searchinforKye;
	    	freshgoodmessage.spager =page+"";
	    	freshgoodmessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			freshgoodmessage.mUrl = "http://app.mall.example/app/search_api/product_display.json?fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&filter[field_tags]=12585&sort[changed]=DESC&";		
		}else if(currIndex==2){
	    	freshgoodmessage.keys = searchinforKye;
	    	freshgoodmessage._index = 202;
	    	freshgoodmessage.spager =page+"";
	    	freshgoodmessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			freshgoodmessage.mUrl = "http://app.mall.example/app/search_api/product_display.json?fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&sort[field_product_commerce_price_amount_decimal_asc]=ASC&";		
		}else if(currIndex==3){
	    	freshgoodmessage.keys = searchinforKye;
	    	freshgoodmessage._index = 224;
	    	freshgoodmessage.spager =page+"";
	    	freshgoodmessage.communityid=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			freshgoodmessage.mUrl = "http://app.mall.example/app/search_api/product_display.json?fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&filter[field_tags]=12587&sort[changed]=DESC&";		
		}
	    freshgoodmessage.nIndex_tid = nIndex_tid;
		freshgoodmessage.deliver();
		// The dialog is created only when isShowDialog is set; onActivityResult clears it before
		// searching, and handleMessage dismisses any dialog on its next message.
		if (isShowDialog) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(this, "加载中...",freshgoodmessage);
		}
	}

	/**
	 * Runs for every delivered message; it only reads the reply and posts codes to handler,
	 * leaving all view changes to handleMessage.
	 */
	@Override
	public boolean onCallback(IC_Message msg)//给Handler 发送通知
	{
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		// Product and cart replies are told apart by business code and cast to their classes. A
		// success error code sends a reply through the _index branches; any other code posts
		// HTTP_FAIL_Code_in.
		if ("2014121316".equals(code))
		{
			IC_Product_CategoryMessage freshgoodmessage = (IC_Product_CategoryMessage) msg;
			if ("0000000000".equals(errorCode))//成功
			{
				// List replies: a non-empty list goes to the tab's case with the rows attached. An
				// empty one becomes "no rows" at offset 0 and "no more rows" for a later
				// load-more.
				if (freshgoodmessage._index==1||freshgoodmessage._index==221) {
					isLoad0=true;
					int nSize = freshgoodmessage.newproduct_list.size();
					if (nSize > 0)//有数据
					{
						handler.obtainMessage(HTTP_RERESHPAPER_Code_in, freshgoodmessage.newproduct_list).sendToTarget(); 
					}
					else {
						if (currentpage>0) {
							handler.sendEmptyMessage(HTTP_NODATANEWNULL_Code_in);
						}
						else {
							handler.sendEmptyMessage(HTTP_NEWNULL_Code_in);
						}
					}
				}  
				else if (freshgoodmessage._index==101||freshgoodmessage._index==222) {
					isLoad1=true;
					int nSize = freshgoodmessage.popproduct_list.size();
					if (nSize > 0)
						handler.obtainMessage(101, freshgoodmessage.popproduct_list).sendToTarget(); 

					else { 
						if (currentpage2>0) {
							handler.sendEmptyMessage(HTTP_NODATAPOPNULL_Code_in);
						}
						else {
							handler.sendEmptyMessage(HTTP_POPNULL_Code_in);
						}
					}
				} 
				else if (freshgoodmessage._index==102||freshgoodmessage._index==202) {
					isLoad2=true;
					int nSize = freshgoodmessage.priceproduct_list.size();
					if (nSize > 0)
						handler.obtainMessage(102, freshgoodmessage.priceproduct_list).sendToTarget(); 

					else { 
						if (currentpage3>0) {
							handler.sendEmptyMessage(HTTP_NODATAPRICENULL_Code_in);
						}
						else {
							handler.sendEmptyMessage(HTTP_PRICENULL_Code_in);
						}
					}
				} 
				else if (freshgoodmessage._index==103||freshgoodmessage._index==224) {
					isLoad3=true;
					int nSize = freshgoodmessage.recommendproduct_list.size();
					if (nSize > 0)
						handler.obtainMessage(103, freshgoodmessage.recommendproduct_list).sendToTarget(); 

					else { 
						if (currentpage4>0) {
							handler.sendEmptyMessage(HTTP_NODATARECOMNULL_Code_in);
						}
						else {
							handler.sendEmptyMessage(HTTP_RECOMNULL_Code_in);
						}
					}
				} 
				else if (freshgoodmessage._index==22) {
					// The cart query reply fills the fields that UpdateProductNumber reads, so
					// they are set before its code is posted.
					order_id=freshgoodmessage.order_id;
					line_item_id=freshgoodmessage.line_item_id;
					asResult=freshgoodmessage.asResult;
					quantity=freshgoodmessage.quantity;
					handler.sendEmptyMessage(HTTP_ADDPRODUCT_Code_in);
				}
				else if (freshgoodmessage._index==5) {
					handler.sendEmptyMessage(HTTP_ADDPRODUCT_COMPLEMENT_Code_in);
				}
				else if (freshgoodmessage._index==3) {
					handler.sendEmptyMessage(HTTP_ADDPRODUCT_COMPLEMENT_Code_in);
				}
				else if (freshgoodmessage._index==8) {
				}
				else if (freshgoodmessage._index==20) {
					picList_name=freshgoodmessage.picList_name;
					handler.sendEmptyMessage(HTTP_GETPICTURE_Code_in);
				}
				else if (freshgoodmessage._index==99) {
					handler.sendEmptyMessage(HTTP_GETINFO_Code_in);
				}
				else if (freshgoodmessage._index==1002) {
						handler.sendEmptyMessage(HTTP_CHANGECARTSTATUS_Code_in);
 				}
				else if (currIndex==0) {
					int nSize = newproduct_list.size();
					if (nSize > 0) {
						newproduct_list=freshgoodmessage.newproduct_list;
						handler.sendEmptyMessage(HTTP_RERESHPAPER_Code_in);
					}
					else if (currentpage>0) {
						handler.sendEmptyMessage(HTTP_NODATANEWNULL_Code_in);
					}
					else {
						handler.sendEmptyMessage(HTTP_NEWNULL_Code_in);
					}
				}
				else if (currIndex==1) {
					int nSize = popproduct_list.size();
					if (nSize > 0) {
						handler.obtainMessage(101, freshgoodmessage.popproduct_list).sendToTarget();
					}
					else if (currentpage2>0) {
						handler.sendEmptyMessage(HTTP_NODATAPOPNULL_Code_in);
					}
					else {
						handler.sendEmptyMessage(HTTP_POPNULL_Code_in);
					}
				}
				else if (currIndex==2) {
					int nSize = priceproduct_list.size();
					if (nSize > 0) {
						handler.obtainMessage(102, freshgoodmessage.priceproduct_list).sendToTarget();
					}
					else if (currentpage3>0) {
						handler.sendEmptyMessage(HTTP_NODATAPRICENULL_Code_in);
					}
					else {
						handler.sendEmptyMessage(HTTP_PRICENULL_Code_in);
					}
				}
				else if (currIndex==3) {
					int nSize = recommendproduct_list.size();
					if (nSize > 0) {
						handler.obtainMessage(103, freshgoodmessage.recommendproduct_list).sendToTarget();
					}
					else if (currentpage4>0) {
						handler.sendEmptyMessage(HTTP_NODATARECOMNULL_Code_in);
					}
					else {
						handler.sendEmptyMessage(HTTP_RECOMNULL_Code_in);
					}
				}
			}	
			else {
				handler.obtainMessage(HTTP_FAIL_Code_in, freshgoodmessage.getReturnMessage()).sendToTarget();
			}
		}
		else if ("2014082215".equals(code)) {
	    	IC_BuyCarMessage mIc_BuyCarMessage = (IC_BuyCarMessage) msg;
    		 if ("0000000000".equals(errorCode))
     		 {
    			 if (mIc_BuyCarMessage.nIndex==3) {
    					// Only the summary query (nIndex 3) updates the static cart count and
    					// order id; other successful cart replies post HTTP_CHANGE_CART_Code_in,
    					// whose case does nothing.
    					ds_ListFragmentActivity.Gouwuche.nTotalValue = mIc_BuyCarMessage.nGouwucheCount;
     					ds_ListFragmentActivity.Gouwuche.gOrderId	= mIc_BuyCarMessage.order_id;
    					handler.sendEmptyMessage(1);
     				}
    			 else {
     					handler.sendEmptyMessage(HTTP_CHANGE_CART_Code_in);
				}
 			}
		    else {
    			handler.obtainMessage(HTTP_FAIL_Code_in,
    				mIc_BuyCarMessage.getReturnMessage()).sendToTarget();
    		} 
		}
		return super.onCallback(msg);
	}
	
	/**
	 * Called by the list when the user scrolls to its end. The visible tab's offset grows by 20
	 * and the same kind of request as for the first rows is sent: a keyword search when
	 * searchinforKye is non-empty, otherwise the category list.
	 */
	@Override
	public void onLoadMore() { 
		if (currIndex==0) {
			currentpage+=20;
			if (searchinforKye!=null&&!searchinforKye.equals("")) {
				searchInformatio(false,0,searchinforKye,currentpage);
			}
			else
			{
				sendMessage(1,nIndex_tid,currentpage);
			}
		}
		else if (currIndex==1) {
 			currentpage2+=20;
 			if (searchinforKye!=null&&!searchinforKye.equals("")) {
 				searchInformatio(false,0,searchinforKye,currentpage2);
 			}
			else
			{
				sendMessage(2,nIndex_tid,currentpage2);
			}
			
		}
		else if (currIndex==2) {
			currentpage3+=20;
			if (searchinforKye!=null&&!searchinforKye.equals("")) {
				searchInformatio(false,0,searchinforKye,currentpage3);
			}
			else
			{
				sendMessage(3,nIndex_tid,currentpage3);
			}
 			 
		} else if (currIndex==3) {
 			currentpage4+=20;
 			if (searchinforKye!=null&&!searchinforKye.equals("")) {
 				searchInformatio(false,0,searchinforKye,currentpage4);
 			}
			else
			{
				sendMessage(4,nIndex_tid,currentpage4);
			}
			
		}
 	}
	
	@Override
	public void onClick(View v) {
		try{
 			switch (v.getId()) {
			case R.id.back://返回
				finish();
				break;
			case R.id.Opengouwuche://打开购物车
	  		 
	 			// A non-empty cart opens with request code 1, which onActivityResult has no case
	 			// for; onRestart refreshes the badge when this screen returns.
	 			if (ds_ListFragmentActivity.Gouwuche.nTotalValue>0) {
	 				Intent intent = new Intent(mContext,Hs_scgouwuche.class);
	 				startActivityForResult(intent,1);
				}
	 			else {
	 				Intent intent = new Intent(mContext,IC_GouwucheNull.class);
	 				startActivity(intent);
				}
 			break;
			case R.id.editText_search://搜素信息
				Intent intent2 = new Intent(mContext,IC_ProuductSearchInfo.class);
				// 1000 equals SEND_SMS_REQUEST, the case that runs the search on RESULT_OK.
				startActivityForResult(intent2,1000);
 				break;
			// Home closes this screen and the static ds_ListFragmentActivity and
			// Category_MainActivity instances when set; the category button closes only this
			// screen and ds_ListFragmentActivity.
			case R.id.homerlt://主页
 				 finish();
 				 if (ds_ListFragmentActivity.instance!=null) {
 					ds_ListFragmentActivity.instance.finish();
				}
 				 if (Category_MainActivity.instance!=null) {
 					Category_MainActivity.instance.finish();
				}
 			break;
			case R.id.listrlt://分类
				finish();
				 if (ds_ListFragmentActivity.instance!=null) {
 					ds_ListFragmentActivity.instance.finish();
				}
 			break;
 			case R.id.orderrlt://订单
 	 			Intent orderintent = new Intent(this, IC_MyOrderWnd.class);
				startActivity(orderintent);
 			break;
 			case R.id.dochome_priceorder:
 		
				if(flag==1){
					priceOrder.setBackgroundResource(R.drawable.sc_price_desc);
					flag=2;
					// currentpage3=0 resets the price tab's offset and passes 0, so the re-sorted
					// reply replaces the adapter instead of being appended.
					sendMessage(3,nIndex_tid,currentpage3=0);
				}
				else{
					priceOrder.setBackgroundResource(R.drawable.sc_price_asc);
					flag=1;
					sendMessage(3,nIndex_tid,currentpage3=0);
				}
				break;
			case R.id.ImageView_05:
				// The add button's tag holds its row index as text. The model is taken from the
				// visible tab's list by that index and its fields are saved for the add request;
				// the cart is then queried (22) with the model's commerce_stock parsed as an int.
				// A non-numeric tag or stock throws and is printed by the catch.
				if(isCanAddProduct){
					isCanAddProduct=false;
					if(currIndex==0){
						productCategorymodel=newproduct_list.get(Integer.parseInt(v.getTag().toString()));  
					}else if(currIndex==1){
						productCategorymodel=popproduct_list.get(Integer.parseInt(v.getTag().toString())); 
					}else if(currIndex==2){
						productCategorymodel=priceproduct_list.get(Integer.parseInt(v.getTag().toString())); 
					}else if(currIndex==3){
						productCategorymodel=recommendproduct_list.get(Integer.parseInt(v.getTag().toString()));
					} 
					nid =productCategorymodel.NID;
					product_id =productCategorymodel.product_id;
					field_op_support=productCategorymodel.field_op_support;
					field_op_address_limit=productCategorymodel.field_op_address_limit;
					modelList=productCategorymodel.fieldModelList;
					view = v;
					position=Integer.parseInt(v.getTag().toString());
					sendMessage3(22, 1,Integer.parseInt(productCategorymodel.commerce_stock));
 				}
 				
			break;
			
			default:
				break; 
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    //搜索页面返回RESULT_OK时按关键字重新搜索
	    switch (requestCode) {
	    case SEND_SMS_REQUEST:
	    	if(resultCode == IC_BaseActivity.RESULT_OK){
	    		searchinforKye=data.getExtras().getString("searchinfo");
	    		editText_search.setText(searchinforKye);
	    		//清空各排行列表中的数据
	    		newproduct_list = new ArrayList<ProductCategoryModel>();currentpage = 0;
	    		popproduct_list=new ArrayList<ProductCategoryModel>();currentpage2=0;
	    		priceproduct_list = new ArrayList<ProductCategoryModel>();currentpage3=0;
	    		recommendproduct_list = new ArrayList<ProductCategoryModel>();currentpage4=0; 
	    		isLastPage0=false;isLastPage1=false;isLastPage2=false;isLastPage3=false;
	    		isLoad0=true;isLoad1=true;isLoad2=true;isLoad3=true;
	    		new_loadRlt.setVisibility(View.VISIBLE);new_nocontentRlt.setVisibility(View.GONE);new_contentrlt.setVisibility(View.GONE);
	    		pop_loadRlt.setVisibility(View.VISIBLE);pop_nocontentRlt.setVisibility(View.GONE);pop_contentrlt.setVisibility(View.GONE);
	    		price_loadRlt.setVisibility(View.VISIBLE);price_nocontentRlt.setVisibility(View.GONE);price_contentrlt.setVisibility(View.GONE);
	    		recom_loadRlt.setVisibility(View.VISIBLE);recom_nocontentRlt.setVisibility(View.GONE);recom_contentrlt.setVisibility(View.GONE);
	    		isShowDialog=false;
 	    		searchInformatio(false,0,searchinforKye,0);
	    	}
	        break;
	    case CALL_REQUEST:
	    	if(resultCode == RESULT_CANCELED){
	                Toast.makeText(this, "Call RESULT_CANCELED", Toast.LENGTH_SHORT).show();
	        }
	        break;
	    default:
	        break;
	    }
	         
	}
	
	/**
	 * Animates a copy of the product image from the tapped button toward the cart badge; nothing
	 * happens until a row's add button has set productCategorymodel. The product fields are
	 * refreshed from that saved model first.
	 */
	public void GetPicture(View v,int nPosition)
	{ 
		if (productCategorymodel!=null) {
			product_id = productCategorymodel.product_id;  
			nid=productCategorymodel.NID;
			field_op_support=productCategorymodel.field_op_support;
 			System.out.println("position="+nPosition); 
			String ImgName = productCategorymodel.imgName;
 			String imgurl="http://app.mall.example/sites/default/files/styles/image160/public/"+ImgName;
 			buyImg = new ImageView(mContext);
			buyImg.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			buyImg.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader mImageLoader = new ImageLoader(this);
			mImageLoader.DisplayImage(imgurl, buyImg, false); 
			//获取View在屏幕上的位置
			int[] start_location = new int[2];
			// The button's window x becomes nPosition and the start x is zeroed, so the image
			// starts at the left edge, level with the button, and travels right by nPosition. A
			// button at (600, 900) with the cart at y 1700 gives start margins (0, 900), endX 600
			// and endY 800.
			v.getLocationInWindow(start_location);//获取在整个屏幕内的绝对坐标
			nPosition=start_location[0];
			start_location[0]=0;
  			setAnim(buyImg, start_location,nPosition);
		}
	}
	
 
	/**
	 * Each call adds a new full-window overlay to the decor view and places the image in it at the
	 * start location before animating.
	 */
	private void setAnim(final View v, int[] start_location,int nPosition) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);  
		int[] end_location = new int[2]; // 存储2维数组的控件位置信息
		shopCart.getLocationInWindow(end_location); // 获取在屏幕中的绝对坐标
		int endX = 0- start_location[0] + nPosition; // 终点X坐标 ：0为屏幕的最左侧
		int endY =end_location[1] - start_location[1]; // 终点Y坐标：购物车控件顶部Y坐标－目标View的Y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0,endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0,0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
 		
		// false lets each child keep its own interpolator: x moves at a steady rate while y
		// accelerates, so the image falls along a curve. The 800 ms duration set on the set
		// applies to both children.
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
            // 动画的结束  
			@Override
			public void onAnimationEnd(Animation animation) {
				// The image is hidden when the move ends; fill-after is off on the set.
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
  	}
	
	
	/**
	 * 创建动画层并添加到窗口根视图
	 */ 
	private ViewGroup createAnimLayout() {
		// The overlay is a transparent layout filling the window and added to the decor view, so
		// the animated image is drawn above the screen's content.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
 		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// The overlay gets id Integer.MAX_VALUE; every call adds another such overlay.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
 		return animLayout;
	}

	/**
	 * 设置动画视图在动画层中的位置
	 */ 
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		// Positions the view in the overlay LinearLayout by margins: leftMargin and topMargin are
		// the start location's x and y.
		int x = location[0];
		int y = location[1];
 		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		
		view.setLayoutParams(lp);
		return view;
	}  
	
	
	/**
	 * 创建购物车，成功时保存返回的order_id
	 */
 	void httppostCreateCard(){
 		// Posts an empty form synchronously on the calling thread, sending the stored session
 		// cookie, a Host header and the stored CSRF token for the login name. Only a 200 reply
 		// carrying an order_id field changes order_id; any other outcome is printed and leaves it
 		// as it was.
 		HttpClient httpClient ;
		HttpResponse httpResponse ;
		HttpPost httpPost ;
		HttpEntity httpEntity;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String url = "http://app.mall.example/app/cart.json"; // 请求地址
 			try{  
			 httpEntity = new UrlEncodedFormEntity(list); 
 			httpPost = new HttpPost(url);
 			
 			//添加cookie
 			String cookielist = J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)+"="+
 								J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName);
 			httpPost.addHeader("Cookie",cookielist);
  		   	// The Host value is the base address with the scheme and slashes removed, leaving only
  		   	// the host name.
  		   	httpPost.addHeader("Host","http://app.mall.example/".replace("http://", "").replace("/", ""));
 	   		httpPost.addHeader("X-CSRF-Token", J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
 	   		
  			httpPost.setEntity(httpEntity);
 			//发送一个post请求
 			httpClient = new DefaultHttpClient();
 			httpResponse = httpClient.execute(httpPost);

 			// Replies other than 200 are dropped without a message; a reply lacking order_id
 			// throws JSONException, which is printed.
 			if (httpResponse.getStatusLine().getStatusCode() == 200) {
 				String strResult = EntityUtils.toString(httpResponse
 						.getEntity(), "utf-8");
 				JSONObject jsonObjectfleirst=null;
 				try {
					jsonObjectfleirst=	new JSONObject(strResult);
					order_id=	jsonObjectfleirst.getString("order_id"); 
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
 		} catch (UnsupportedEncodingException e) {
 			e.printStackTrace();
 		} catch (ClientProtocolException e) {
 			e.printStackTrace();
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
 	}
	
	/**
	 * Opens the detail screen with the row's model under "productModel"; getItemAtPosition
	 * resolves the position through the list itself, and the empty bundle adds no extras. For
	 * putExtra to accept the model, ProductCategoryModel must be Serializable or Parcelable.
	 */
	@Override
 	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
 	{
 			Intent intent=new Intent(this, IC_ProductDetailedInfor.class);
 			Bundle bundle = new Bundle();
 			switch (parent.getId()) {
 			case R.id.list_newproduct:
 				ProductCategoryModel productCategoryModel0=(ProductCategoryModel)list_newproduct.getItemAtPosition(position);
				intent.putExtra("productModel", productCategoryModel0);
				intent.putExtras(bundle);
				startActivity(intent);
 				break;
 			case R.id.list_popularityproduct:
 				ProductCategoryModel productCategoryModel=(ProductCategoryModel)list_popularityproduct.getItemAtPosition(position);
				intent.putExtra("productModel", productCategoryModel);
				intent.putExtras(bundle);
				startActivity(intent);
 				break;
 			case R.id.list_priceproduct:
 				ProductCategoryModel productCategoryPriceModel=(ProductCategoryModel)list_priceproduct.getItemAtPosition(position); 
 				intent.putExtra("productModel", productCategoryPriceModel);
				intent.putExtras(bundle);
				startActivity(intent);
 				break;
 			case R.id.list_recommendproduct:
 				ProductCategoryModel productCategoryRecommendModel=(ProductCategoryModel)list_recommendproduct.getItemAtPosition(position); 
 				intent.putExtra("productModel", productCategoryRecommendModel);
				intent.putExtras(bundle);
				startActivity(intent);
 				break;
 			default:
				break;
			}
 	} 
 	
 	@Override
 	protected void onRestart() {
 		super.onRestart();
 		// Refreshes the badge from the static total when the screen comes back, for example after
 		// the cart or order screen has changed it.
 		if (gouwucheNumber!=null) {
			gouwucheNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
		}
 	}
}
