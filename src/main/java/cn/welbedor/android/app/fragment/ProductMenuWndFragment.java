/*
 * A fragment that shows one product tab, chosen by the field page (0 to 3). It lists products
 * under a carousel header, with pull-to-refresh, load-more paging and keyword search, and it runs
 * a quick add-to-cart flow in which a product image flies toward the cart icon. Each request is an
 * hs_freshgoodMessage or IC_BuyCarMessage whose _index or nIndex tag names the request kind.
 * deliver() sends it, and the reply comes back through onCallback, which turns business code,
 * error code and tag into a what-code posted to mHandler. mHandler updates the list, dismisses the
 * progress dialog, or starts the next cart step through sendMessage3. Cart state lives in fields
 * between steps, so every cart step depends on the earlier lookup with tag 22 having filled them.
 */
package cn.welbedor.android.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.Ds_ProductMenuWnd;
import cn.welbedor.android.app.IC_ProductDetailedInfor;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.adapter.IC_ProductMenuWndAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.ds_ListFragmentActivity;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_BuyCarMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.hs_freshgoodMessage;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask1;
import cn.welbedor.android.app.utils.LogTools;
import cn.welbedor.android.app.view.ChildPagerView;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.RTPullListView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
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
 * Besides the list, click and scroll callbacks, it implements J_MessageCallback to receive request
 * replies and IBtnCallListener, whose UpdateCartNumber it forwards to the host activity captured
 * in onAttach.
 */
public class ProductMenuWndFragment extends Fragment implements AdapterView.OnItemClickListener, J_MessageCallback,View.OnClickListener,AbsListView.OnScrollListener,IBtnCallListener{
	
	/**
	 * 成功
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	/**
	 * 失败
	 */
	public static final int HTTP_FAIL_Code_in = 10001;
	/**
	 * 快讯
	 */
	public static final int HTTP_NEW_Code_in = 1;
	/**
	 * Tab request tags that onRefresh and onScrollStateChanged pass as nIndex to sendMessage2 for
	 * pages 1, 2 and 3; the chosen number also becomes the message's _index.
	 */
	public static final int HTTP_RENQU_Code_in = 101;
	public static final int HTTP_JIAGE_Code_in = 102;
	public static final int HTTP_TUIJIAN_Code_in = 103;
	public static final int HTTP_RENQU_Code_in_1 = 10010;
	public static final int HTTP_JIAGE_Code_in_1 = 10011;
	public static final int HTTP_TUIJIAN_Code_in_1 = 10012;
	/**
	 * Shares the value 10002 with HTTP_ADDPRODUCT_Code_in, so a message posted with either
	 * constant reaches the same mHandler case, which runs UpdateProductNumber.
	 */
	public static final int HTTP_CHANGE_CART_Code_in = 10002;
	public static final int HTTP_ADDPRODUCT_Code_in = 10002;  //商品数量修改
	public static final int HTTP_ADDPRODUCT_CART_Code_in = 10003; //添加购物车成功
	public static final int HTTP_ADDPRODUCT_COMPLEMENT_Code_in = 10004; //补充购物车成功
	public static final int HTTP_GETPICTURE_Code_in = 10005;   //获得图片
	public static final int HTTP_RERESHPAPER_Code_in = 10006;   //刷新购物车总量
	public static final int HTTP_NULL_Code_in = 10007;    //灰订单添加新商品 库存为0
	public static final int HTTP_GETINFO_Code_in = 10008;  //获得商品信息
	public static final int HTTP_STOPGETINFO_Code_in = 10009;  //获得商品信息 停止请求
	public static final int HTTP_CHANGECARTSTATUS_Code_in = 10013; //修改订单状态
	public static final int N = 1;
    private RTPullListView mRTPullListView;
    private IC_ProductMenuWndAdapter mIC_NoticeAdapter;
    /**
     * Passed to the adapter's constructor; mHandler clears and extends it, then calls
     * notifyDataSetChanged, and onItemClick reads rows from it.
     */
    private ArrayList<ProductCategoryModel> mList;
    /**
     * Tab index that picks the URL set for refresh, paging and search; it is copied into the
     * adapter as PagenIndex when the view is built and overwritten with the type argument by every
     * sendMessage1, sendMessage2 and sendMessage3 call.
     */
    public int page;//快讯 热趋 
    private Dialog mProgressDialog;
    /**
     * Static, so every instance sees one shared value; it is copied into each outgoing list or
     * search message.
     */
    public static String nIndex_tid;
    public String searchinforKye;
    /**
     * When true, load-more calls SearchInformatio instead of sendMessage2, and a successful reply
     * whose spager is "0" replaces the list instead of extending it.
     */
    public boolean bWhetherSerache;
    /**
     * Count of 20-row pages already loaded; mHandler sets it from the list size after a success,
     * and onScrollStateChanged multiplies it by 20 to get the next offset. A value of 0 while not
     * refreshing marks a first load, which shows the modal dialog instead of the footer spinner.
     */
    private int nowPage;
    private RelativeLayout footerView;
    private ProgressBar moreProgressBar;
    /**
     * True from a pull-to-refresh until the next successful reply; that reply then clears the list
     * first, and while it is true onScrollStateChanged does not load more.
     */
    private boolean isRefresh;
    protected Context mContext;
    
    //商品细节界面参数
    public String   picList_name;
    /**
     * Cart state carried between quick-add steps: order_id, line_item_id and quantity come from
     * the tag-22 reply, and order_id can also be set by httppostCreateCard when it was empty.
     */
    private String order_id;
    private String product_id;
    private String field_op_support;
    private String quantity;
    private String line_item_id;
    private int ncommerce_stock;
	/**
	 * Set from the tag-22 reply; when true the product's existing quantity is raised by one,
	 * otherwise a new line item with quantity "1" is added.
	 */
	public boolean asResult;
	/**
	 * Product id of the row last clicked; onItemClick sends it with tag 20 and getInformation
	 * sends it with tag 99.
	 */
	public  String ProducutId;
	private ImageView buyImg;
	private FrameLayout shopCart;
	/**
	 * Index into the adapter's list, already shifted by one in onItemClick;
	 * OpenProductDetailedInfo reads the row at this index.
	 */
	private int nItemPosition;
	/**
	 * Set by the first row click and reset to false only in onCreateView, so onItemClick ignores
	 * every later click on the same view.
	 */
	public boolean bFirstOpenDetailedInfo;
	private ViewGroup anim_mask_layout;
	
	 /**
	  * One ImageView per carousel page, rebuilt by addImage; the pager adapter and the page
	  * listener both read its size.
	  */
	 private List<ImageView> mListViews;//轮播图片
	 private ChildPagerView mViewPager;
	 public ArrayList<GuanggaoModel> mGuanggaoList; 
	 private PreviewPager mPreviewPager;
	 /**
	  * Raw pager position of the selected carousel page, before the modulo that maps it to an
	  * image.
	  */
	 public  int    posi; 
	 protected static final int SCROLL_TIME = 5000;
	 protected static final int SCROLLPIC = 1001;
	 protected static final int LATER_START = 15000;
     private Timer timer1;
     private TimerTask time1;
     protected int visibleItemCount ;
     private  TextView no_data_toast;
	 protected LogTools log = new LogTools();
	 /**
	  * Carousel header inflated without a parent and handed to the list in onCreateView; it is
	  * shown only while the list has rows.
	  */
	 private  View view;// 顶部视图 轮播图片信息
	 
	 
    @SuppressLint("InlinedApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page layout is returned as the fragment's view, and the header is inflated
		// separately because the list receives it through init.
		View view1 = inflater.inflate(R.layout.notice_list_page, container, false);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.ic_productcategoryhead, null);
		log.i("page----------------"+page);
		
		no_data_toast = (TextView)view1.findViewById(R.id.no_data_toast);
		mViewPager = (ChildPagerView) view.findViewById(R.id.main_item_page_01);
		mPreviewPager = (PreviewPager) view.findViewById(R.id.previewPager_01);
		
    	mRTPullListView = (RTPullListView)view1.findViewById(R.id.list);
    	// onItemClick treats position 1 as mList.get(0), so one row comes before the items.
    	mRTPullListView.init(getActivity(), view);
    	
    	View footview = LayoutInflater.from(getActivity()).inflate(R.layout.list_footview, null);
		footerView = (RelativeLayout)footview.findViewById(R.id.list_footview);
		moreProgressBar = (ProgressBar)footview.findViewById(R.id.footer_progress);
		// mList outlives the view while the fragment instance lives, so a rebuilt view keeps its
		// rows and shows the header. A new list turns search mode off and hides the header until
		// data arrives.
		if (mList == null) {
			mList = new ArrayList<ProductCategoryModel>();
			bWhetherSerache = false;
			view.setVisibility(View.GONE);
		}else {
			view.setVisibility(View.VISIBLE);
		}
		mIC_NoticeAdapter = new IC_ProductMenuWndAdapter(getActivity(),mList);
		// Gives the adapter a reference back to this fragment and tells it which tab it serves.
		mIC_NoticeAdapter.ProductMenuWndFragment_01 = this;
		mIC_NoticeAdapter.PagenIndex = page;
		
		// Resets detail and cart state on each view creation; an empty order_id makes
		// UpdateProductNumber create a cart before adding to it.
		asResult = false;
		bFirstOpenDetailedInfo =  false;
		order_id = "";
	    product_id = "";
		field_op_support = "";
		quantity = "";
		line_item_id = "";
		picList_name = "";
		nItemPosition = 0; 
		mRTPullListView.setAdapter(mIC_NoticeAdapter);
		if(mList.size() >0)
		mRTPullListView.setSelection(0);
		
		// Asks for the cart summary. Its reply (business code 2014082215 with nIndex 3) stores the
		// total and order id in ds_ListFragmentActivity.Gouwuche and refreshes the badge.
		sendMessage(true);
		
		// Application context, used for the cart-step Toasts and for the ImageView that GetPicture
		// animates.
		mContext = view1.getContext().getApplicationContext();
		// Looked up in the host activity's layout; setAnim reads this view's window position as
		// the target the image flies toward.
		shopCart = (FrameLayout) getActivity().findViewById(R.id.Opengouwuche);
		
		footerView.setOnClickListener(this);
		mRTPullListView.setOnItemClickListener(this);
		mRTPullListView.setOnScrollListener(this);
		// A pull-to-refresh restarts at offset 0, and isRefresh makes the next success clear the
		// list and end the refresh indicator. A page value outside 0 to 3 sends no request, so
		// nothing ends the indicator.
		mRTPullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				 nowPage= 0;
				 isRefresh = true;
				if (page == 0) {
					 sendMessage2(page, HTTP_NEW_Code_in,0);
				}else if (page == 1) {
					 sendMessage2(page, HTTP_RENQU_Code_in,0);
				}else if (page == 2) {
					 sendMessage2(page, HTTP_JIAGE_Code_in,0);
				}else if (page == 3) {
					 sendMessage2(page, HTTP_TUIJIAN_Code_in,0);
				}
			}
		});
		
		return view1;
	}
    
    @Override
    public void onPause() {
    	 super.onPause();
    }
    
    public void onResume() {
    	super.onResume();
    } 
    

    
	/**
	 * Ends the pull-to-refresh indicator when it gets what-code 11 and ignores every other code.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg){
			switch (msg.what) {
			case 11:  //手动按刷新
				mRTPullListView.onRefreshComplete();
				break;
		
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * Builds the cart summary request. nIndex 3 makes onCallback store the shared cart total and
	 * order id, and the filter leaves out carts whose status is checkout_review. When bResult is
	 * false the message is delivered without a URL or tag being set.
	 */
	private void sendMessage(boolean bResult){
		IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(this);
		String session_id = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		if (bResult) {
			mIc_BuyCarMessage.nIndex = 3;
		    mIc_BuyCarMessage.httpType = 0;
		    mIc_BuyCarMessage.mark = 3;
		    // Every Java platform must support UTF-8, so this encode does not throw there.
		    try {
		    	mIc_BuyCarMessage.mUrl = "http://app.shop.example/app/cart.json?filter[status]=checkout_review&filter_op[status]="+ URLEncoder.encode("<>","utf-8");
			} catch (Exception e) {
			}
		}

		mIc_BuyCarMessage.deliver();
	}
	
	/**
	 * First-load request for a tab. It sends only when mList is empty, so it never appends to rows
	 * already loaded. nIndex 1, 101, 102 or 103 picks the URL and tag; any other value, such as
	 * the 0 passed by onClick, sets neither before deliver.
	 */
	public void sendMessage1(int type,int nIndex){
		page = type;
		if ((mList == null || mList.size() == 0)) {
			 hs_freshgoodMessage freshgoodmessage = new hs_freshgoodMessage(this);
			 String session_id = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
			 if (nIndex == 1) {
				 freshgoodmessage.httpType = 0;
				 freshgoodmessage.mUrl = "http://app.shop.example/app/product-display.json?fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&sort_by=changed&sort_order=DESC&";
                 freshgoodmessage._index = 1;
                 freshgoodmessage.nIndex_tid = nIndex_tid;
            }else if (nIndex == 101) {
            	freshgoodmessage.mUrl = "http://app.shop.example/app/product-display.json?filter[status]=1&fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&sort_by=changed&sort_order=DESC&filter[field_tags]=12585&";
            	freshgoodmessage._index = 101;
            	freshgoodmessage.nIndex_tid = nIndex_tid;
			}else if (nIndex == 102) {
				freshgoodmessage.mUrl = "http://app.shop.example/app/search_api/product_display.json?keys=&fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&sort[field_product_commerce_price_amount_decimal_asc]=ASC&";
                freshgoodmessage._index = 102;
                freshgoodmessage.nIndex_tid = nIndex_tid;
			}else if (nIndex == 103) {
				freshgoodmessage.mUrl = "http://app.shop.example/app/product-display.json?filter[status]=1&fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&sort_by=changed&sort_order=ASC&filter[field_tags]=12587&";
                freshgoodmessage._index = 103;
                freshgoodmessage.nIndex_tid = nIndex_tid;
			}
	
			freshgoodmessage.deliver();
			
			// A first load (nowPage 0, not refreshing) shows a modal dialog tied to the message.
			// Later loads only show the footer spinner, which mHandler hides when any reply
			// arrives.
			if (nowPage <=0 && !isRefresh) {
				mProgressDialog = ProgressDialogExp.createProgressDialog(getActivity(), getString(R.string.loading),freshgoodmessage);
			}else{
				moreProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	
	 //offset 分页偏移量
	public void sendMessage2(int type,int nIndex,int offset){
		// Same URL choices as sendMessage1 (the nIndex 1 URL here also filters on status 1), but
		// it always sends and passes offset as spager for paging. Example: with 40 rows loaded
		// nowPage is 2, so onScrollStateChanged sends offset 40.
		page = type;
		 hs_freshgoodMessage freshgoodmessage = new hs_freshgoodMessage(this) ;
		 String session_id = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		
		 if (nIndex == 1) {
			 freshgoodmessage.httpType = 0;
			 freshgoodmessage.mUrl = "http://app.shop.example/app/product-display.json?fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&sort_by=changed&sort_order=DESC&filter[status]=1&";
	        freshgoodmessage._index = 1;
	        freshgoodmessage.nIndex_tid = nIndex_tid;
       }else if (nIndex == 101) {
     	   freshgoodmessage.mUrl = "http://app.shop.example/app/product-display.json?filter[status]=1&fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&sort_by=changed&sort_order=DESC&filter[field_tags]=12585&";
     	   freshgoodmessage._index = 101;
     	   freshgoodmessage.nIndex_tid = nIndex_tid;
		}else if (nIndex == 102) {
			 freshgoodmessage.mUrl = "http://app.shop.example/app/search_api/product_display.json?keys=&fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&sort[field_product_commerce_price_amount_decimal_asc]=ASC&";
             freshgoodmessage._index = 102;
             freshgoodmessage.nIndex_tid = nIndex_tid;
		}else if (nIndex == 103) {
			freshgoodmessage.mUrl = "http://app.shop.example/app/product-display.json?filter[status]=1&fields=title,nid,changed,field_catalog,field_origin,field_product,field_brand,comment_count,field_product_entities,field_catalog_entities,field_origin_entities,field_brand_entities&sort_by=changed&sort_order=ASC&filter[field_tags]=12587&";
            freshgoodmessage._index = 103;
            freshgoodmessage.nIndex_tid = nIndex_tid;
		}
		 // mHandler reads spager back to recognise a search's first page.
		 freshgoodmessage.spager = String.valueOf(offset);
         freshgoodmessage.deliver();
		
		if (nowPage <=0 && !isRefresh) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(getActivity(), getString(R.string.loading),freshgoodmessage);
		}else{
			moreProgressBar.setVisibility(View.VISIBLE);
		}

	}

/**
 * 初始化图片 数据
 */
protected void addImage() {
	// Rebuilds the carousel from mGuanggaoList. It makes one ImageView per ad, or one placeholder
	// image when the list is null or empty, because size starts at 1. With a single image the dot
	// indicator is hidden and the pager counts one page; otherwise the pager wraps around
	// endlessly.
	int size = 1;
	if (mListViews == null) {
		mListViews = new ArrayList<ImageView>();
    }else{
    	mListViews.clear();
    }
	if (mGuanggaoList != null && mGuanggaoList.size() >0) {
		size = mGuanggaoList.size();
	}
   
	if (size == 1) {
		mPreviewPager.setVisibility(View.GONE);
		   mViewPager.setCurrentItem(0);
	} else {
		mViewPager.setCurrentItem(0);
		mPreviewPager.setVisibility(View.VISIBLE);
		mPreviewPager.setTotalItems(size);
		mPreviewPager.setCurrentItem(0);
	}

	log.i("getActivity()--11---"+getActivity());
	// Views are inflated only while the fragment is attached; when detached mListViews stays
	// empty, and instantiateItem then returns null.
	if (getActivity() != null) {
	for (int i = 0; i < size; i++) {
		ImageView view = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.image_adpater1, null);
		if (mGuanggaoList != null
				&& mGuanggaoList.size() >0){
				if (mGuanggaoList.size() > i) {
					String url = mGuanggaoList.get(i).field_ad_image_uri;
					if (url != null) {
						String pic_url =  url.replace("public://", "http://app.shop.example/sites/default/files/");
						DrawableDownloadTask1 mDrawableDownloadTask1 = new DrawableDownloadTask1();
					    mDrawableDownloadTask1.execute(pic_url,view);
					}
			}
		}
		mListViews.add(view);
	}
	}
	// The adapter is set after mListViews is filled because getCount reads its size.
	mViewPager.setAdapter(new MyPagerAdapter());
	mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
}

@Override
public void onDestroyView() {
   super.onDestroyView();
}


@Override
public void onActivityCreated(Bundle savedInstanceState) {
	
	// Only tab 0 starts its first load here, through sendMessage1 with tag 1, and only when the
	// list is empty; the other tabs are not loaded here.
	super.onActivityCreated(savedInstanceState);
	if (mList == null) {
		mList = new ArrayList<ProductCategoryModel>();
	}
	if (page == 0 && (mList == null || mList.size() == 0)) {
		 sendMessage1(page, 1);
	}
}
//进入商品细节页面
public void onItemClick(AdapterView<?> adpater, View v, int position, long id) {
	// The selected row is position - 1 in mList. The first click on this view starts the detail
	// flow: tag 20 fetches the product's images, onCallback stores picList_name and posts
	// HTTP_GETPICTURE_Code_in, and mHandler then calls OpenProductDetailedInfo.
	ProductCategoryModel mNoticeModel = mList.get(position-1);
	if (!bFirstOpenDetailedInfo) {
		if (!bFirstOpenDetailedInfo) {
			bFirstOpenDetailedInfo = true;
		} 
		nItemPosition  = position -1;
		if (mNoticeModel != null) {
			ProducutId = mNoticeModel.product_id;
			// Integer.valueOf throws NumberFormatException if the row's product_id is not numeric.
			sendMessage3(page, 20,
					 Integer.valueOf(ProducutId), 0);
		}
	}
}

/**
 * Starts the detail activity with request code 1 for the row at nItemPosition. The row's fields
 * and the picList_name received in the tag-20 reply go into the extras.
 */
public void OpenProductDetailedInfo(int nId){

    String Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
    String NID =  mIC_NoticeAdapter.mList.get(nItemPosition).NID;
    String UID =  mIC_NoticeAdapter.mList.get(nItemPosition).NID;
    String postData1 = mIC_NoticeAdapter.mList.get(nItemPosition).product_id;
    String place_tid = mIC_NoticeAdapter.mList.get(nItemPosition).place_tid;
	Intent intent = new Intent(getActivity(),IC_ProductDetailedInfor.class);
	Bundle bundle = new Bundle();
	bundle.putString("commentall",mIC_NoticeAdapter.mList.get(nItemPosition).comment_countt);
	bundle.putString("NID", NID);
	bundle.putString("UID", UID);
	bundle.putString("PlaceName", mIC_NoticeAdapter.mList.get(nItemPosition).info);
	bundle.putString("uid", Uid);
	bundle.putString("pictureName",picList_name);
	bundle.putString("field_op_support",mIC_NoticeAdapter.mList.get(nItemPosition).field_op_support);
	bundle.putString("product_id",postData1);
	String All_proudctId = "";
	bundle.putString("All_proudctId",All_proudctId);
	intent.putExtras(bundle);
	startActivityForResult(intent, 1);
}

/**
 * Records the index of the last visible row for onScrollStateChanged; with firstVisibleItem 5 and
 * 10 visible rows it is 14.
 */
public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
	this.visibleItemCount = visibleItemCount;  
	visibleLastIndex = firstVisibleItem + visibleItemCount -1;
}


/**
 * 
 * 说明：点击搜索
 */
public void SearchInformatio(boolean bResul,int offset){
	// Sends a keyword search with searchinforKye for the current tab; it does not change page.
	// When bResul is true, offset pages through the results; when false, spager is forced to "0",
	// so the reply replaces the list. Tab 1 uses tag 202 and tabs 0, 2 and 3 use 201, all of which
	// onCallback sends to the plain success case. It always shows the modal progress dialog.
	hs_freshgoodMessage freshgoodmessage = new hs_freshgoodMessage(this);
	freshgoodmessage.httpType = 0;
	 if (bResul) {
        freshgoodmessage.spager = String.valueOf(offset);//offset 下拉刷新参数
	 }else{
	    freshgoodmessage.spager = "0"; 
	 }
		if (page == 0) {
			 freshgoodmessage._index = 201;
			 freshgoodmessage.keys = searchinforKye;
			 freshgoodmessage.mUrl = "http://app.shop.example/app/search_api/product_display.json?fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&sort[changed]=ASC&";
			 
	    }else if (page == 1) {
	    	 freshgoodmessage._index = 202;
	         freshgoodmessage.keys = searchinforKye;
	    	 // Tabs 1 and 3 filter on a tag field and sort by change date, while tab 2 sorts by
	    	 // price ascending.
	    	 freshgoodmessage.mUrl = "http://app.shop.example/app/search_api/product_display.json?fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&filter[field_tags]"+"=12585"+"&sort[changed]=ASC&";
		}else if (page == 2) {	
			  freshgoodmessage.keys = searchinforKye;
			  freshgoodmessage._index = 201;
			  freshgoodmessage.mUrl = "http://app.shop.example/app/search_api/product_display.json?fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&sort[field_product_commerce_price_amount_decimal_asc]=ASC&";
		}else if (page == 3) {
    		  freshgoodmessage.keys = searchinforKye;
			  freshgoodmessage._index = 201;
			  freshgoodmessage.mUrl = "http://app.shop.example/app/search_api/product_display.json?fields=uid,title,status,nid,type,changed,field_brand,field_product,body,field_nimages,field_rank,field_catalog,field_origin,comment_count&filter[status]=1&filter[field_tags]"+"=12587"+"&sort[changed]=ASC&";
		}
		
		freshgoodmessage.nIndex_tid = nIndex_tid;
        freshgoodmessage.deliver();
		
		mProgressDialog = ProgressDialogExp.createProgressDialog(getActivity(), getString(R.string.loading),freshgoodmessage);

}
/**
 * Last visible row index written by onScroll.
 */
protected int visibleLastIndex = 0;   //最后的可视项索引 
/**
 * Load-more trigger. It fires when scrolling stops, the last visible index equals the adapter's
 * count (one past its last index), no refresh is running, and mList holds a nonzero multiple of 20
 * rows. It then shows the footer spinner and requests offset nowPage * 20. Example: 40 rows gives
 * nowPage 2 and offset 40; a size of 35 means the last page was short, so nothing more is
 * requested.
 */
public void onScrollStateChanged(AbsListView view, int scrollState) {
	 int itemsLastIndex = mIC_NoticeAdapter.getCount() - 1;	 
	 int lastIndex = itemsLastIndex + 1;                
	 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
			&& visibleLastIndex == lastIndex && !isRefresh) {
	  if (mList !=null && mList.size()>=20) {
			// Removing before adding keeps at most one footer attached; mHandler removes it again
			// after each success.
			mRTPullListView.removeFooterView(footerView);
			int count2 = mList.size();
			if (count2 % 20== 0) {    //判断是否还有更多的数据 
	          mRTPullListView.addFooterView(footerView);
			  moreProgressBar.setVisibility(View.VISIBLE);
			  int offset = nowPage * 20;
				if (bWhetherSerache) {
					if(page ==0){
					 SearchInformatio(true,offset);
				    }else if(page ==1){
				     SearchInformatio(true,offset);
					}else if(page ==2){
			  	     SearchInformatio(true,offset);
					}else if(page ==3){
		  	         SearchInformatio(true,offset);
				   }
				}else{
				if (page == 0) {
					sendMessage2(page, HTTP_NEW_Code_in,offset);
				}else if (page == 1) {
					sendMessage2(page, HTTP_RENQU_Code_in,offset);
				}else if (page == 2) {
					sendMessage2(page, HTTP_JIAGE_Code_in,offset);
				}else if (page == 3) {
					sendMessage2(page, HTTP_TUIJIAN_Code_in,offset);
				}
				}
				
			}
		}
	 }
}

/**
 * 
 * 说明： 图片翻动  构造适配器
 */
protected class MyPagerAdapter extends PagerAdapter {

	/**
	 * With more than one image the count is Integer.MAX_VALUE and positions wrap by modulo, so the
	 * carousel can be swiped endlessly; with one image the count is 1.
	 */
	public int getCount() {
	  return (mListViews.size() == 1)?mListViews.size():Integer.MAX_VALUE;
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
		return null;
	}
	@Override
	public void startUpdate(View arg0) {

	}
	@Override
	public void finishUpdate(View arg0) {

	}
	/**
	 * Uses PagerAdapter's View-argument overloads; arg0 is the pager and arg1 the page position.
	 */
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		int size =0;
		if (mListViews != null) {
			 size = 	mListViews.size();
		}
		if (size <=0) {
			return null;
		}
		// Example: with 3 images, position 7 shows image 1 (7 % 3).
		arg1 %= size;   //取余数  mListViews.size() = 1  arg1 = 0
		ImageView returnView = mListViews.get(arg1);
			
		returnView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				}
		});
		
		// One ImageView can serve several positions, and addView throws if the view already has a
		// parent, so that failure is ignored and the attached view is returned.
		try {
			((ViewPager) arg0).addView(returnView, 0);

		} catch (Exception e) {

		}

		return returnView;
	}
	/**
	 * Only logs; pages are never removed from the pager here, so the shared ImageViews stay
	 * attached.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		Log.i("destroyItem----"+mListViews.size(), "arg1------------"+arg1);
	}

}

//监听器
protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Keeps the dot indicator in range: pager position 12 with 5 images selects dot 2.
	 */
	public void onPageSelected(int position) {
		if (mListViews.size() > 0) {
			posi = position; 
			mPreviewPager.setCurrentItem(position % mListViews.size());
		}
	}
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}

/**
 * 
 * 说明：消息回调
 */
public boolean onCallback(IC_Message msg) {

	// Routes replies by business code: 2014091613 for hs_freshgoodMessage requests and 2014082215
	// for the cart summary. Error code 0000000000 means success, and any other code posts
	// HTTP_FAIL_Code_in with the server's return message. Successful product replies are sent by
	// the _index tag set when sending. Tags not listed, such as list pages 1 and 101 to 103 and
	// searches 201 and 202, go to HTTP_SUCCUSS_Code_in together with the message. Other business
	// codes are ignored, and the method always returns false.
	String code = msg.getBusinessCode();
	String errorCode = msg.getErrorcode();
	log.i("code-----"+code+"---errorCode---"+errorCode);
	
	
	if ("2014091613".equals(code)) {   //快讯
		hs_freshgoodMessage freshgoodmessage = (hs_freshgoodMessage)msg;
		
		if ("0000000000".equals(errorCode)) {
			
			if (freshgoodmessage._index == 22) {
				 // Tag 22 is the open-cart lookup for the clicked product: it stores the order,
				 // line item, current quantity and whether the product is already in the cart,
				 // then posts 10002, which runs UpdateProductNumber.
				 order_id = freshgoodmessage.order_id;
			     line_item_id = freshgoodmessage.line_item_id;
			     asResult = freshgoodmessage.asResult;
				 quantity = freshgoodmessage.quantity;
				//第一次添加
				mHandler.sendEmptyMessage(HTTP_CHANGE_CART_Code_in);
			
			}else if (freshgoodmessage._index == 5) {
				  //添加购物车 成功
				mHandler.sendEmptyMessage(HTTP_ADDPRODUCT_COMPLEMENT_Code_in);
			}else if (freshgoodmessage._index == 3) {
				//补充购物车
				mHandler.sendEmptyMessage(HTTP_ADDPRODUCT_COMPLEMENT_Code_in);
			}else if (freshgoodmessage._index == 8) {
				// 无后续处理
			}else if (freshgoodmessage._index == 20) {
				//获客商品图片
                 picList_name = freshgoodmessage.picList_name;
				 // The tag-20 reply carries the image names that OpenProductDetailedInfo passes to
				 // the detail screen.
				 mHandler.sendEmptyMessage(HTTP_GETPICTURE_Code_in);
	
			}else if (freshgoodmessage._index == 99) {
			 	//获得单个商品信息
				mHandler.sendEmptyMessage(HTTP_GETINFO_Code_in);
			}else if (freshgoodmessage._index == 1002) {
			 	//修改商品状态为结算中
				mHandler.sendEmptyMessage(HTTP_CHANGECARTSTATUS_Code_in);
			}else{
				
			   mHandler.obtainMessage(HTTP_SUCCUSS_Code_in, freshgoodmessage).sendToTarget();
		    }
			
		} else {
			mHandler.obtainMessage(HTTP_FAIL_Code_in, freshgoodmessage.getReturnMessage()).sendToTarget();

		}
	} else if ("2014082215".equals(code)  ) {  //更新购物车总量  初始化订单状态
		IC_BuyCarMessage mIc_BuyCarMessage = (IC_BuyCarMessage) msg;
		if ("0000000000".equals(errorCode)) {
             // With nIndex 3 the shared cart total and order id are stored and the badge is
             // refreshed; any other nIndex posts 10002, which runs UpdateProductNumber.
             if (mIc_BuyCarMessage.nIndex == 3) {
            	 ds_ListFragmentActivity.Gouwuche.nTotalValue = mIc_BuyCarMessage.nGouwucheCount;
            	 ds_ListFragmentActivity.Gouwuche.gOrderId =  mIc_BuyCarMessage.order_id; // 后台中获取的OrderId
     	        //更新购物车总量
     	         mHandler.sendEmptyMessage(HTTP_NEW_Code_in);
     	            }else{
     	            	mHandler.sendEmptyMessage(HTTP_ADDPRODUCT_Code_in);
     	            }
		} else {
			
			mHandler.obtainMessage(HTTP_FAIL_Code_in, mIc_BuyCarMessage.getReturnMessage()).sendToTarget();

		}
	}
	
	return false;
}

/**
 * A footer tap goes through sendMessage1, which sends only when mList is empty.
 */
public void onClick(View v) {
	switch (v.getId()) {
		case R.id.list_footview:
			sendMessage1(page, 0);
		    break;
		default:
			break;
	}
}

/**
 * Applies on the UI side every reply that onCallback posts; each message first hides the footer
 * spinner.
 */
@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
    @SuppressLint("NewApi") public void handleMessage(android.os.Message msg){
		 
		 if (moreProgressBar != null && moreProgressBar.getVisibility()== View.VISIBLE) {
			 moreProgressBar.setVisibility(View.GONE);
		 }
        switch (msg.what) {
        case HTTP_NEW_Code_in:  //更新购物车总量
        	
        	// A zero or negative total is shown as 0 on the shared cart badge.
        	if(ds_ListFragmentActivity.Gouwuche.nTotalValue >0){
        	  Ds_ProductMenuWnd.txtNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
        	}else {
        		Ds_ProductMenuWnd.txtNumber.setText("0");
			}
			
		  break;
    	/**
    	 * 成功
    	 */
    	  case HTTP_SUCCUSS_Code_in:
    		  
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
     
			if (isRefresh) {
				mList.clear();
			}
			
			// A search's first page replaces the list; its later pages are added to it.
			if(bWhetherSerache && "0".equals(((hs_freshgoodMessage)msg.obj).spager)) {
			   mList.clear();
		    }	
		    hs_freshgoodMessage mIC_NoticeMessage  = (hs_freshgoodMessage)msg.obj;
		    mList.addAll(mIC_NoticeMessage.mList);
			mIC_NoticeAdapter.notifyDataSetChanged();
			
			
			if (isRefresh) {
				mRTPullListView.onRefreshComplete();
				isRefresh = false;
			}
			// The footer is removed after every page; onScrollStateChanged adds it back only when
			// another page may exist.
			mRTPullListView.removeFooterView(footerView);
			int n = mList.size();
			// An empty result hides both the list and the header and shows no_data_toast instead.
			if (n > 0) {
				no_data_toast.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
				mRTPullListView.setVisibility(View.VISIBLE);
			}else{
				no_data_toast.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				mRTPullListView.setVisibility(View.GONE);
			}
            // Rounds up to whole pages: 40 rows give 2 and 45 give 3. Below 20 rows nowPage keeps
            // its old value.
            if (n >= 20) {
            	nowPage = n/20 + (n%20 ==0?0:1);
            }
			break;
		/**
		 * 失败
		 */
		case HTTP_FAIL_Code_in:

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Clears the adapter's static bAddProducts flag, as the cart paths that stop early
			// also do.
			IC_ProductMenuWndAdapter.bAddProducts = false;

			// For this case msg.obj is the server's return message; a null or empty message shows
			// no Toast.
			String obj = (String) msg.obj;
			if (obj != null && obj.length()>0) {
				Toast.makeText(getActivity(), obj, Toast.LENGTH_LONG).show();
			}
			break;
			
		case HTTP_CHANGE_CART_Code_in:
			//修改购物车内商品
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		    UpdateProductNumber();
		  break;
		
		case HTTP_ADDPRODUCT_CART_Code_in:
			//添加购物车
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		    AddProductCart();
		  break;
			
		case HTTP_ADDPRODUCT_COMPLEMENT_Code_in: 
			 //补充购物车
			   if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			   }
			 CHangeAddCartStatus();
		  break;
		
		case ProductMenuWndFragment.HTTP_CHANGECARTSTATUS_Code_in:    //修改购物车状态后
		    if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		    ChangeCartStatus();
		  break;
		case ProductMenuWndFragment.HTTP_GETINFO_Code_in:    //获取单个商品所有信息
		    if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		    getInformation();
		  break;
		  //获得商品图片 商品1细节页面
		case ProductMenuWndFragment.HTTP_GETPICTURE_Code_in:    
			// sendMessage3 shows no progress dialog for tag 20, so no dialog is dismissed before
			// the detail screen opens.
			OpenProductDetailedInfo(0);
		  break;
		  
		case HTTP_NULL_Code_in: //灰订单添加新商品 库存为0
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			Toast.makeText(getActivity(), "暂无此类商品，请返回重新选择",Toast.LENGTH_LONG).show();
		  break;
	 }
	     super.handleMessage(msg);
	   };
	 };	
	 
	 
	 
	/**
	 * 快捷购物车（商品展示页面）
	 * 
	 * @param v
	 * @param nPosition
	 */
	public void GetPicture(View v, int nPosition) {
		// Prepares the flying image for row view v. It takes the row's bitmap from the adapter's
		// hm map, scales it to 80 by 80 pixels or falls back to the default image, and hands
		// setAnim the row's window position.
		System.out.println("position=" + nPosition);
		buyImg = new ImageView(mContext);
		Bitmap bitmap = mIC_NoticeAdapter.hm.get(nPosition);
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int newWidth = 80;
			int newHeight = 80;
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			buyImg.setImageBitmap(newbm);
		} else if (bitmap == null) {
			buyImg.setImageResource(R.drawable.notice_ig_default);
		}
		// 获取商品这个item 的坐标
		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);
		int i = start_location[0];
		// The x coordinate is moved into setAnim's third argument and the start x becomes 0; a row
		// at window (120, 600) gives start (0, 600) and 120.
		start_location[0] = start_location[0] - i;
		setAnim(buyImg, start_location,i);// 开始执行动画
	}
	
	/**
	 * 创建动画层
	 * 
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		// Adds a full-screen, transparent LinearLayout on the activity's decor view as the layer
		// the image moves on. Each call adds another such layer.
		ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	
	/**
	 * 
	 * @param vg
	 *            动画层
	 * @param view
	 *            要移动的view
	 * @param location
	 *            view的坐标
	 * @return
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		// Places view at location through its left and top margins and returns the same view.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}
	
	/**
	 * 
	 * @param v
	 *            开始的View ,需要移动的View
	 * @param start_location
	 *            开始坐标
	 * @param nPosition
	 *            底部导航的位置
	 */
	@SuppressLint("NewApi") private void setAnim(final View v, int[] start_location, int nPosition) {
		// Moves v horizontally at constant speed by endX and vertically with acceleration down to
		// the cart icon's y, both over 800 ms, which gives a curved path. Example: start (0, 600),
		// nPosition 120 and cart y 1700 give endX 120 and endY 1100.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 存储购物车图标的坐标
		shopCart.getLocationInWindow(end_location);// 获取购物车图标的x、y坐标

		// 计算位移
		int endX =  0- start_location[0] + nPosition;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// With false, each child animation keeps its own interpolator, which is what makes the
		// path curve.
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
				// The set does not fill after, so the image is hidden when the flight ends instead
				// of jumping back to its start.
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});

	}
	
	
	
	//addNumber 商品 id（获取商品信息时使用）  commerce_stock 商品库存
	public void sendMessage3(int type,int nIndex,int addNumber,int commerce_stock ){
		// Builds one step of the cart or detail chain, chosen by nIndex. Every call refreshes
		// product_id and field_op_support from the adapter. addNumber is used as the product id
		// only by tag 20, and commerce_stock is stored only by tag 22. Tags: 22 looks up the open
		// cart, 5 adds a line item with quantity "1", 3 writes quantity to the line item in
		// line_item_id, 8 posts to the cart endpoint, 20 fetches product images, and 1002
		// addresses the order in order_id.
		page = type;
		 hs_freshgoodMessage freshgoodmessage = new hs_freshgoodMessage(this);
		 String session_id = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName); 
		 product_id = mIC_NoticeAdapter.produdct_id;
		 field_op_support = mIC_NoticeAdapter.field_op_support;
		 if (nIndex == 22)  {
			 freshgoodmessage.httpType = 0;
			 ncommerce_stock = commerce_stock;
			 try {
			    freshgoodmessage.mUrl = "http://app.shop.example/app/cart.json?filter[status]=checkout_review&filter_op[status]="+ URLEncoder.encode("<>","utf-8");
			 } catch (Exception e) {}
			 freshgoodmessage._index = 22;
			 freshgoodmessage.order_id = order_id;
			 freshgoodmessage.product_id = product_id;
			 freshgoodmessage.mark = 1;

	    }else if (nIndex == 5)  {
			 freshgoodmessage.httpType = 1;
			 freshgoodmessage.mUrl = "http://app.shop.example/app/line-item.json";
			 freshgoodmessage._index = 5;
			 freshgoodmessage.order_id = order_id;
			 freshgoodmessage.product_id = product_id;
			 freshgoodmessage.field_op_support = field_op_support;
			 freshgoodmessage.szNumber = "1";
			 freshgoodmessage.mark = 3;
		    
		}else if (nIndex == 3)  {
			 freshgoodmessage.httpType = 4;
			 freshgoodmessage.mUrl = "http://app.shop.example/app/line-item/"+line_item_id+".json";
			 freshgoodmessage._index = 3;
			 freshgoodmessage.order_id = order_id;
			 freshgoodmessage.szNumber = quantity;
			 freshgoodmessage.mark = 3;

		} else if (nIndex == 8)  {
			 freshgoodmessage.httpType = 1;
			 freshgoodmessage.mUrl = "http://app.shop.example/app/cart.json";
			 freshgoodmessage._index = 8;
			 freshgoodmessage.mark = 3;
			 
	    }else if (nIndex == 20)  {  //获取单个商品图片信息
			 freshgoodmessage.httpType = 0;
			 freshgoodmessage.mUrl = "http://app.shop.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit&filter[status]=1&filter[product_id]="+addNumber+".json";
			 freshgoodmessage.product_id = String.valueOf(addNumber);
			 freshgoodmessage._index = 20;
			 freshgoodmessage.mark = 2;
	    }else if (nIndex == 1002)  {
			 freshgoodmessage.httpType = 4;
		 	 freshgoodmessage._index = 1002;
			 freshgoodmessage.mark = 3;
			 freshgoodmessage.mUrl = "http://app.shop.example/app/order/"+order_id+".json"; 
		}
		 freshgoodmessage.deliver();
	}
	
	/**
	 * 说明：修改购物车数据
	 * 
	 * */
	@SuppressLint("NewApi") public void UpdateProductNumber() {

			// Runs after the tag-22 lookup. Zero stock stops with a Toast, and an empty order_id
			// first creates a cart synchronously. If the product is already in the cart, quantity
			// is cut at a decimal point and raised by one ("2.00" becomes "3"). A cart in
			// checkout_checkout then goes to tag 1002, a quantity above stock stops with a Toast,
			// and otherwise tag 3 writes the new quantity. If the product is not in the cart, tag
			// 5 adds a line unless the cart is in checkout_checkout.
			if (ncommerce_stock == 0) {
				Toast.makeText(mContext, "该商品已售完!", Toast.LENGTH_LONG).show();
			}else{
				//  初始化未完成订单
			   if (order_id.isEmpty()) {
				  // Sets this thread's policy to one that only logs violations, so the blocking
				  // network call in httppostCreateCard is logged instead of rejected.
				  StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
				  httppostCreateCard();
			   }
			   
			if (asResult) {
				int Number = 0;
				int len = quantity.length();
				int nlen = quantity.indexOf(".");
				if (nlen > 0) {
					quantity = quantity.substring(0, nlen);
				}
				if (len >0) {
					// An empty quantity leaves Number at 0, and a non-numeric one makes
					// Integer.valueOf throw NumberFormatException.
					Number = Integer.valueOf(quantity)+1;
					quantity = String.valueOf(Number);
				}
				 if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){    //订单已经在结算中 不可以修改数据
					    sendMessage3(page, 1002, 1,0);
				    } else	if (Number > ncommerce_stock) {
					   Toast.makeText(mContext, "数量大于库存数量，请选择其它商品!", Toast.LENGTH_LONG).show();
					   IC_ProductMenuWndAdapter.bAddProducts = false;
				    } else {
					   sendMessage3(page, 3, 1,0);   //快捷购物车 数量+1

                    }
			     }else{
			    	 if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){    //订单已经在结算中 不可以修改数据
					    sendMessage3(page, 1002, 1,0);
				     }else{
			    	    sendMessage3(page, 5, 1,0);   //添加快捷购物车
				     }
			      }
		       }
         }
	
	
	/**
	 * 当初始化下单时 添加商品
	 */
	 public void AddProductCart() {
		 // Adds the product as a new line through tag 5, unless the cart is in checkout_checkout
		 // (tag 1002) or stock is 0; Gouwuche.CartStatus must be non-null.
		 if (ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")) {    //订单已经在结算中 不可以修改数据
		     sendMessage3(page, 1002, 1,0);
         }else if (ncommerce_stock == 0) {
        	 Toast.makeText(mContext, "该商品已售完!", Toast.LENGTH_LONG).show();
         }else{
			 sendMessage3(page, 5, 1,0);   //添加快捷购物车
	      }
	}
	 
  /**
   * 当快捷购物车有数据时 添加商品
   */   
  private  void CHangeAddCartStatus(){
	  // Final step after tag 5 or tag 3 succeeds: it clears the adapter's flag and tells the host
	  // activity to add 1 to its cart count.
	  IC_ProductMenuWndAdapter.bAddProducts = false;
      UpdateCartNumber(1);
  } 
  
  /**
   * 当初始化订单添加新商品时修改状态
   */
	private void ChangeCartStatus() {
		// Runs after tag 1002 succeeds and makes the same add-or-increment choice as
		// UpdateProductNumber without the checkout check. Example: quantity "1.0" becomes "1" and
		// Number 2, which is compared with ncommerce_stock.
		int Number;
		if (ncommerce_stock == 0) {
			   Toast.makeText(mContext, "该商品已售完!", Toast.LENGTH_LONG).show(); 
		}else if (asResult) {		      
			int len = quantity.length();
			int nlen = quantity.indexOf(".");
			if (nlen > 0) {
			   quantity = quantity.substring(0, nlen);
			}
			if (len > 0) {
				Number = Integer.valueOf(quantity) + 1;
			} else {
				Number = Integer.valueOf(quantity);
			}
			if (Number > ncommerce_stock) {
				Toast.makeText(mContext, "数量大于库存数量，请选择其它商品!", Toast.LENGTH_LONG).show();
				IC_ProductMenuWndAdapter.bAddProducts = false;
			} else {
				sendMessage3(page, 3, 1,0); // 快捷购物车 数量+1
			}
		} else {
			sendMessage3(page, 5, 1,0); // 添加快捷购物车
		}
	}
	 
	  /**
	   * 获得单个商品信息
	   */
	 public void getInformation(){
		 // Requests the full product record for ProducutId with tag 99.
		 sendMessage(99,ProducutId);
	 }
	
	/**
	 * Requests the product fields for proid, limited to status 1 and tagged 99, so the reply
	 * reaches HTTP_GETINFO_Code_in.
	 */
	public void sendMessage(int nIndex,String proid){
		 hs_freshgoodMessage freshgoodmessage = new hs_freshgoodMessage(this);
		 String session_id = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName); 
		
		 freshgoodmessage.httpType = 0;
		 freshgoodmessage.mUrl = "http://app.shop.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit&filter[status]=1&filter[product_id]="+proid;
		 freshgoodmessage._index = 99;
		 freshgoodmessage.product_id = proid;
		 freshgoodmessage.mark = 2;
	
		 freshgoodmessage.deliver();
	}
	
	/**
	 * Creates a cart with a synchronous POST of an empty form body, which blocks the calling
	 * thread until the server replies. It sends the stored session cookie (name=id) and the CSRF
	 * token for the logged-in user. On status 200 it reads order_id from the JSON reply. Any other
	 * status, JSON error or I/O error leaves order_id unchanged and only prints a stack trace.
	 */
	void httppostCreateCard() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url = "http://app.shop.example/app/cart.json";

		HttpEntity entity;
		try {
			entity = new UrlEncodedFormEntity(params);
			HttpPost httpPost = new HttpPost(url);	
			httpPost.addHeader("Cookie", J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)
					+ "="
					+ J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName));
			String host = "http://app.shop.example/";	
			// The scheme and every slash are removed, leaving only the host name for the Host
			// header.
			String hostnameString = host.replace("http://", "").replace("/", "");
			httpPost.addHeader("Host", hostnameString);
			httpPost.addHeader("X-CSRF-Token",J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
			httpPost.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				
				HttpEntity tempEntity = response.getEntity();
				String strResult = EntityUtils.toString(tempEntity, "utf-8");
				try {
				   JSONObject jo = new JSONObject(strResult);
				   order_id = jo.getString("order_id");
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
		}
	}
	
	
	
	/**
	 * The host activity, saved in onAttach; UpdateCartNumber forwards to it.
	 */
	IBtnCallListener mbtnListener;
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement IBtnCallListener; if it does not, attaching fails with
		// a ClassCastException that names the activity.
		try {
			mbtnListener = (IBtnCallListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()+ "must implement mbtnListener");
		}  
		super.onAttach(activity);   
	}
	
	
	/**
	 * Forwards the count to the host activity; it is only valid after onAttach has set
	 * mbtnListener.
	 */
	@Override
	public void UpdateCartNumber(int nCount) {   
		mbtnListener.UpdateCartNumber(nCount);
	}

}
