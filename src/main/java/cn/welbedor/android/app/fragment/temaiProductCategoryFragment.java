/*
 * Shows products with a sale deadline in a pull-to-refresh list whose rows count down to each
 * deadline, and lets the user send a product's picture flying into the cart. onCreateView starts a
 * one-second Timer whose first error-free tick reads network time into the activity's static ld
 * clock. Later ticks advance that clock by a second through handler, which redraws the list so
 * every row recomputes its countdown. The adapter reads the activity's shared product_list1
 * directly, writes per-product cart state back into the models, and calls into the fragment for
 * the cart animation. Talk with the host goes through temaiIBtnCallListener, which the host
 * activity must implement and which this fragment also implements.
 */
package cn.welbedor.android.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.AsyncImageLoader;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.TagInfo;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.model.FieldModel;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.temaiProductCategoryActivity;
import cn.welbedor.android.app.temaiProductDetailedInfor;
import cn.welbedor.android.app.utils.DrawableDownloadTask1;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.RTPullListView;

import java.io.BufferedInputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the list's item-click, scroll and footer-click listener as well as a
 * temaiIBtnCallListener; most of that interface's methods are empty here, and the useful ones
 * forward to mbtnListener.
 */
public class temaiProductCategoryFragment extends Fragment implements AdapterView.OnItemClickListener,temaiIBtnCallListener
,View.OnClickListener,AbsListView.OnScrollListener{
	private ViewPager     mViewPager;    
	public final static int  N =  3; //总共3 页  
	private boolean isRefresh;
	private ViewGroup anim_mask_layout;//动画层
	private long STu;
	private long benjitime1;
	private long benjitime2;
	private String jiezhitime;
	private String szTxt;
	private RTPullListView mRTPullListView;
	/**
	 * Static, so every instance shares it: the last row clicked in any instance is the row
	 * OpenProductDetailedInfo opens.
	 */
	private static int nItemPosition;
	public temaiProductCategoryAdapter mIC_NoticeAdapter;
	Date date;
	private static final long EPOCH_OFFSET_MILLIS;
	/**
	 * Gate for onItemClick: cleared in onCreateView, set by the first click and not cleared
	 * elsewhere in this class, so only the first click after the view is built is forwarded.
	 */
	public boolean bFirst_resutl;
	private ImageView buyImg;//商品图片  
	temaiIBtnCallListener mbtnListener;
	public List<ProductCategoryModel> product_list_01;
	protected Context mContext;
	protected Dialog mProgressDialog;
	private PreviewPager mPreviewPager;  
	public int nPageCategory;
	private int page;
	private int nowPage;
	private List<ImageView> mListViews;  
	private ProgressBar moreProgressBar;
	private RelativeLayout footerView;
	private String  produdct_id;
	private String  nid;//卖家id  
	private String  order_id;
	private String  picList_name;
	private String  field_op_support;
	private String  pic_url;//图片地址
	private String  field_op_limit_item;//该商品不允许配送的地址
	private String  province;//省
	private String  city;//市
	private String  area;//区 
    private String itemquality;
	private String field_op_address_limit;
	private List<FieldModel> modelList;
	private FrameLayout shopCart;//右上角购物车
	/**
	 * Read on the Timer's background thread; it stays true, and each tick retries the network
	 * fetch, until one tick completes without an exception.
	 */
	public boolean bResult=true;
	int mTimerID=0;
	/**
	 * Set by the first cart tap that reaches GetPicture; nothing in this class clears it, so while
	 * it stays true later taps only log.
	 */
	public boolean bAddProducts=false;
	Timer mTimer=null;
	final int LOAD_PROGRESS=0;
	final int CLOSE_PROGRESS=1;
	public String commerce_stock;
	
	static{
		 Calendar rfcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
         rfcCalendar.set(1900, 0, 1, 0, 0, 0);
         rfcCalendar.set(Calendar.MILLISECOND, 0);
         // Milliseconds from 1900-01-01 GMT to the Unix epoch. getTime() is negative for a 1900
         // date, so abs gives the positive span. 25567 days × 86400 s is 2208988800 s, or
         // 2208988800000 ms. Calendar.set leaves the millisecond field unchanged, so that field
         // is cleared separately.
         EPOCH_OFFSET_MILLIS = Math.abs(rfcCalendar.getTime().getTime());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Started before the views exist. Its messages go through handler, which is bound to the
		// thread that built the fragment, normally the main thread, so they are handled only after
		// this method returns and mRTPullListView and the adapter are assigned.
		StartTimer();
		View rootView = inflater.inflate(R.layout.notice_list_page, container, false);
	    // The header that holds the image pager and its page indicator is handed to the pull
	    // list's init rather than inflated into the root layout.
	    View view = LayoutInflater.from(getActivity()).inflate(R.layout.ic_productcategoryhead, null);
		mViewPager = (ViewPager) view.findViewById(R.id.main_item_page_01);   
		mPreviewPager = (PreviewPager) view.findViewById(R.id.previewPager_01); 
		mViewPager.setAdapter(new MyPagerAdapter());    
		mViewPager.setCurrentItem(0);   
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());	
		mPreviewPager.setTotalItems(N);
		mPreviewPager.setCurrentItem(1);
		mRTPullListView = (RTPullListView) rootView.findViewById(R.id.list);
		mRTPullListView.init(getActivity(), view);	
		// The footer is only inflated here; onScrollStateChanged adds and removes it as a loading
		// indicator while paging.
		View footview = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_footview, null);
		footerView = (RelativeLayout) footview
				.findViewById(R.id.list_footview);
		moreProgressBar = (ProgressBar) footview
				.findViewById(R.id.footer_progress);
		// Requires arguments with an int under "page"; if getArguments() returns null this line
		// throws.
		page = getArguments().getInt("page");
		nPageCategory=page;
		bFirst_resutl=false;
		if(product_list_01==null){
			product_list_01=new ArrayList<ProductCategoryModel>();
		}
		mContext = rootView.getContext().getApplicationContext(); 
		shopCart = (FrameLayout) getActivity().findViewById(R.id.Opengouwuche);
		temaiProductCategoryActivity.ProductListView1.product_list1.size();
		// The adapter keeps a reference to the activity's static product_list1, not a copy, so
		// rows change when the activity edits that list and a notifyDataSetChanged follows.
		mIC_NoticeAdapter = new temaiProductCategoryAdapter(getActivity(),temaiProductCategoryActivity.ProductListView1.product_list1);			
        mIC_NoticeAdapter.notifyDataSetChanged();
		mRTPullListView.setAdapter(mIC_NoticeAdapter);
		footerView.setOnClickListener(this);
		mRTPullListView.setOnItemClickListener(this);
		mRTPullListView.setOnScrollListener(this);
		return rootView;
	}
	
	/**
	 * Refills mListViews with nAddImageCount image views, dropping any earlier ones, and starts
	 * one download of pic_url per view when pic_url is set; with pic_url null the views keep the
	 * layout's own content.
	 */
	protected void addImage(int nAddImageCount) {
		if(mListViews==null){
			mListViews = new ArrayList<ImageView>();
		}
		else if(mListViews!=null){
			mListViews.clear();
		}
		for (int i = 0; i < nAddImageCount; i++) {
			ImageView iv = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.image_adpater1, null); 
			if (pic_url != null) {//uri不为空才开启线程去下载图片    
				DrawableDownloadTask1 mDrawableDownloadTask1= new DrawableDownloadTask1();
			    mDrawableDownloadTask1.execute(pic_url, iv);  			
			}
			mListViews.add(iv);
		}

	}
	
	/**
	 * Serves the views held in mListViews by position: instantiateItem adds the view itself to the
	 * pager and returns it as the page key, which is why isViewFromObject is an identity check,
	 * and destroyItem removes that same view.
	 */
	protected class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView iv = mListViews.get(position);
			iv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					
				}	
			});
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(iv, 0);
			return iv;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

	}
	
	/**
	 * Keeps the header's PreviewPager indicator on the same index as the pager.
	 */
	protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int position) {
			mPreviewPager.setCurrentItem(position);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		if (bFirst_resutl == false) {
			bFirst_resutl = true;
			temaiProductCategoryActivity.ProductListView1.order_id_transfor.isEmpty();
			// Row positions are shifted down by one before indexing the adapter's list, so
			// clicking position 1 opens item 0.
			nItemPosition=(position - 1);
			// product_id is parsed with Integer.valueOf, which throws NumberFormatException if it
			// is not numeric; the host's NewDetailedInfo gets the id and the shifted index.
			mbtnListener.NewDetailedInfo(Integer.valueOf(mIC_NoticeAdapter.mList.get(nItemPosition).product_id),nItemPosition);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		try {
			// The host Activity must implement temaiIBtnCallListener. A ClassCastException is thrown
			// otherwise.
			mbtnListener = (temaiIBtnCallListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}
	
    @Override
	public void NewDetailedInfo(int nId, int nSelPosition) {
		
	}

	@Override
    public void transfermsg() {
        System.out.println("由Activity传输过来的信息");
    }

	@Override
	public void AddProduct(int nCount) {
		
	}
    
    /**
     * Notifies the host in this order: transfermsg(), AddProduct(1), then the four-argument
     * transfermsg with the product id, seller id, support flag and address limit that the cart tap
     * and GetPicture stored in fields just before.
     */
    public void UpdategouwucheNumber(){
        mbtnListener.transfermsg();
        mbtnListener.AddProduct(1);
        field_op_limit_item = province+"-"+city+"-"+area;//该商品不允许配送的地址
		mbtnListener.transfermsg(produdct_id, nid, field_op_support,field_op_address_limit);
    }
	
    @Override
	public void transfermsg(String produdct_id_tran, String nid_tran, String field_op_support_tran,String field_op_address_limit) {
	
	}

	@Override
	public void transfermsgOrderId(String orderid) {
		order_id = orderid;
	}
	
	@Override
	public void transferPicturemsg(String picList_name1) {
		// Kept for OpenProductDetailedInfo, which sends it to the detail screen under
		// "pictureName".
		picList_name = picList_name1;
	}
	
	    /**
	     * Cancels and drops the timer so StartTimer can create a new one; with no timer running it
	     * does nothing.
	     */
	    public void CloseTimer(){
	    	if(mTimer!=null){
	    		mTimer.cancel();
	    		mTimer=null;
	    	}
	    	if(mTimerTask!=null){
	    		mTimerTask=null;
	    	}  	
	    }
		
	    TimerTask mTimerTask=null;
	    /**
	     * Does nothing if a timer already exists, so repeated calls never schedule a second task.
	     * The task runs on the Timer's background thread every 1000 ms starting at once, and it
	     * touches views only through handler messages.
	     */
	    public void StartTimer(){
	    	if(mTimer==null){
	    	    mTimerTask=new TimerTask(){	
		    	public void run(){
		    	  if(bResult){
		    		   Socket socket = null;
		    		   try {
		    		  	       // Opens a TCP connection on port 37 and reads the server's 4-byte
		    		  	       // reply, a big-endian count of seconds since 1900-01-01 GMT.
		    		  	       socket = new Socket("time.nist.gov", 37);
		    		  	       BufferedInputStream in = new BufferedInputStream(socket.getInputStream(),socket.getReceiveBufferSize());
		    		               int b1 = in.read();
		    		               int b2 = in.read();
		    		               int b3 = in.read();
		    		               int b4 = in.read();
		    		               // InputStream.read returns -1 at end of stream, so any missing
		    		               // byte makes the OR negative; that tick then returns without
		    		               // posting a message and without clearing bResult.
		    		               if ((b1 | b2 | b3 | b4) < 0) {
		    		                   return;
		    		               }
		    		               // b1 is widened to long before shifting so that a first byte of
		    		               // 128 or more cannot make the value negative; the other bytes
		    		               // are at most 255 and fit in int after their shifts. Example:
		    		               // bytes 0x83 0xAA 0x7E 0x80 give 2208988800 s, and
		    		               // 2208988800000 ms minus EPOCH_OFFSET_MILLIS is 0, the Unix
		    		               // epoch.
		    		               long secsSince1900 = (((long) b1) << 24) + (b2 << 16) + (b3 << 8) + b4;
		    		               Date time = new Date(1000L * secsSince1900 - EPOCH_OFFSET_MILLIS);
		    		               SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		    		               String strTime=sdf.format(new Date(time.getTime()));
		    		               long lSysTime=time.getTime();
		    		              // Stores the fetched time in milliseconds in the activity's
		    		              // static ld, the clock that every row's countdown and deadline
		    		              // check reads.
		    		              temaiProductCategoryActivity.ProductListView1.ld=lSysTime;
		    		              if(socket!=null){
			    					   socket.close();
			    					   socket=null;
			    			      }
		    		   } catch (Exception e) {
		    		   Log.d("88888888888888888", "lkww");
		    		   // The time is asked again next tick; this tick still goes out (it closes
		    		   // the loading dialog), and the handler leaves an unset clock at 0.
		    		   handler.sendEmptyMessage(LOAD_PROGRESS);
		    		   return;
		    		   } finally {
		    		       if(socket!=null){
		    		           try { socket.close(); } catch (Exception ignored) {}
		    		       }
		    		   }	        		  								  		
		    	  }  	    	  
		    	  // Only ticks until the first one that reads the time without error touch the network. Every
		    	  // later tick only posts LOAD_PROGRESS, and the handler advances ld by 1000.
		    	  bResult=false;
		    	  // mTimerID counts ticks and travels in arg1, but handleMessage branches only on
		    	  // what.
		    	  mTimerID++;
		    	  Message messagepop=new Message();
				      messagepop.what=LOAD_PROGRESS;
				      messagepop.arg1=mTimerID;
				      handler.sendMessage(messagepop);
		    	}  		    				
	        };
	           mTimer=new Timer();
	           mTimer.schedule(mTimerTask, 0,1000);
	    	}
	    }
	      
	      Handler handler = new Handler(){  //这个handler刷新listview
       	public void handleMessage(Message msg) {
      		// LOAD_PROGRESS arrives once per tick, after a failed fetch as well; CLOSE_PROGRESS is
      		// a no-op, and any other code only refreshes the list.
      		switch (msg.what) {
      			case LOAD_PROGRESS:
      				// Adds one second per tick, matching the 1000 ms period. The first message
      				// also follows the fetch, so ld starts one tick ahead of the fetched value.
      				// A clock never set (0) stays 0 until a fetch sets it.
      				if(temaiProductCategoryActivity.ProductListView1.ld!=0)
      				temaiProductCategoryActivity.ProductListView1.ld=temaiProductCategoryActivity.ProductListView1.ld+1000;
      				mRTPullListView.setVisibility(View.VISIBLE);
      				// Asks the host for a quantity on every tick; the returned value is not used
      				// here.
      				mbtnListener.getQua();
      				// Rebinding every row is what advances the countdown text, since getView
      				// recomputes it from ld.
      				mIC_NoticeAdapter.notifyDataSetChanged();
      				break;
      				case CLOSE_PROGRESS:
      				break;
      			default:
      				mIC_NoticeAdapter.notifyDataSetChanged();
      				break;
      		    }
          		super.handleMessage(msg);
        	}
        };
	
	@Override
	public void UpdateInvalidate() {
		mIC_NoticeAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		// Stops the timer so its thread no longer posts to handler after the fragment is
		// destroyed.
		CloseTimer();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		mIC_NoticeAdapter.notifyDataSetChanged();
		super.onStart();
	}
	
	/**
	 * Binds products from the shared list into rows, caches downloaded row images by URL, and
	 * during getView writes per-product cart state (gouwucheID, bResult, detailIndex) back into
	 * the models.
	 */
	public class temaiProductCategoryAdapter extends BaseAdapter {
		/**
		 * Newest TagInfo for each row position; the image loader's callback looks up a position
		 * here to find that row's ImageView.
		 */
		HashMap<Integer,TagInfo>tag_map;
		private LayoutInflater inflater;
		public List<ProductCategoryModel> mList;
		private SimpleDateFormat simpleDateFormat;
		private String strjiezhi;
		private int nValue;
		HashMap<String, Drawable> imgCache;// 图象缓存器
		AsyncImageLoader loader;

		public temaiProductCategoryAdapter(Context context, List<ProductCategoryModel> mList) {
			this.inflater = LayoutInflater.from(context);
			this.mList = mList;
			imgCache = new HashMap<String, Drawable>();
			loader = new AsyncImageLoader();
			tag_map=new HashMap<Integer,TagInfo>();
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		class ViewHolder {
			ImageView imageView;
			ImageView gouwuche_img;
			TextView  mTitle;
			TextView info;
			TextView fPrice;
			TextView fPrice2;
			TextView command;
			TextView temaimain_child_03_temai;
			TextView remainTime;
			Button   button1_temai;
			Button   button1_temai2;
			TextView temai_tV1_replace;			
		}
		
		/**
		 * Called from a row's cart tap with the tapped view. Copies the product's ids and support
		 * fields into fragment fields, notifies the host through UpdategouwucheNumber, then builds
		 * a copy of the row image and animates it toward the cart.
		 */
		public void GetPicture(View v,int nPosition){
			getCount();
			produdct_id=mList.get(nPosition).product_id;
        	nid=mList.get(nPosition).NID;
			field_op_support=mList.get(nPosition).field_op_support;
			modelList=mList.get(nPosition).fieldModelList;
			UpdategouwucheNumber();
			System.out.println("position="+nPosition);
			String ImgName=mList.get(nPosition).imgName;	
            String imgurl="http://app.shop.example/sites/default/files/styles/image160/public/"+ImgName;

    			// 动态创建图片
    			buyImg = new ImageView(mContext);
    			// Uses the same URL key as getView, so the picture is found only if that row's
    			// image has already finished loading; otherwise the default image is the one that
    			// flies.
    			Drawable drawable = imgCache.get(imgurl);
    			if (drawable != null) {
    				// 将Drawable强制转为BitmapDrawable，调用getBitmap()
    				BitmapDrawable bd = (BitmapDrawable)drawable;
    				// 获得bitmap位图对象
    				Bitmap bitmap = bd.getBitmap();
    				 // 获得图片的宽高 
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
    			    Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    				buyImg.setImageBitmap(newbm);
    			}else{//缓存中没有时显示默认图片
    				if(drawable==null){
    					buyImg.setImageResource(R.drawable.notice_ig_default);
    				}
    			}
    		int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标 
    		v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标） 		
    		// The tap's X is kept apart and the start X is zeroed, so the image is placed at the
    		// left edge at the tap's height, and setAnim then moves it right by the saved X.
    		int nXStartLocation=start_location[0];
    		start_location[0]=0;
    		setAnim(buyImg, start_location,nXStartLocation);// 开始执行动画
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int nPosition=position;
			final ProductCategoryModel mNoticeModel = mList.get(position);
			ViewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.temaiproductcategory_list_item, null);
				mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.main_image_012);
				mViewHolder.gouwuche_img=(ImageView) convertView.findViewById(R.id.ImageView_052);
				mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.main_child_042);
				mViewHolder.info = (TextView) convertView .findViewById(R.id.main_child_012);
				mViewHolder.fPrice = (TextView) convertView.findViewById(R.id.main_child_022);
				mViewHolder.fPrice2 = (TextView) convertView.findViewById(R.id.deprecatedPrice12);
				mViewHolder.remainTime = (TextView) convertView.findViewById(R.id.remainTime);
				mViewHolder.button1_temai=(Button) convertView.findViewById(R.id.button1_temai);
				mViewHolder.button1_temai2=(Button) convertView.findViewById(R.id.button1_temai2);
				mViewHolder.temai_tV1_replace=(TextView) convertView.findViewById(R.id.temai_tV1_replace);
				convertView.setTag(mViewHolder);		
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			String imgurl;
			// An empty imgName gives an empty URL, which still serves as the cache key and the
			// tag; a null imgName would throw here.
			if(mNoticeModel.imgName.isEmpty()){
				 imgurl="";
			}
			else{
				imgurl = "http://app.shop.example/sites/default/files/styles/image160/public/"+ mNoticeModel.imgName;
			}
			Drawable drawable = imgCache.get(imgurl);//看是否有缓存中有该图片的drawable
			//为ImageView设置标签
			TagInfo tag=new TagInfo();
            tag.setPosition(position);
            tag.setUrl(imgurl);
            mViewHolder.imageView.setTag(tag);
            // A new TagInfo on every bind replaces the map entry for this position; the callback
            // finds its row through the newest entry, so if no view in the list carries that tag
            // the drawable is only cached.
            tag_map.put(position, tag);
	        if(drawable != null){
	        	mViewHolder.imageView.setImageDrawable(drawable);	
	        } 
	        else {  
				//否则异步加载图片
	        	drawable = loader.loadDrawableByTag(tag,new AsyncImageLoader.ImageCallBack() {
					@Override
					public void obtainImage(TagInfo ret_info) {
						imgCache.put(ret_info.getUrl(), ret_info.getDrawable());
						ImageView tag_view=(ImageView) mRTPullListView.findViewWithTag(tag_map.get(ret_info.getPosition()));
						if(tag_view!=null){
							tag_view.setImageDrawable(ret_info.getDrawable());// 设置图像
						}
					}
	        	});
	        	if ( drawable == null ) {
	        	    // 默认图象
	        		mViewHolder.imageView.setImageResource(R.drawable.notice_ig_default);
	        	}
			}
			mViewHolder.mTitle.setText(mNoticeModel.title);
			mViewHolder.info.setText(mNoticeModel.info);		
		    mViewHolder.fPrice.setText(mNoticeModel.fprice);
		    mViewHolder.fPrice2.setText(mNoticeModel.fprice2);
		    // jiezhitime holds the deadline in seconds, since it is compared with ld/1000 and ld
		    // is in milliseconds. Each bind also overwrites the fragment's commerce_stock and the
		    // activity's static kucun with this row's stock, so both end up holding the last row
		    // bound.
		    jiezhitime=mNoticeModel.jiezhishijian;//截止时间
            commerce_stock=mNoticeModel.commerce_stock;
            temaiProductCategoryActivity.ProductListView1.kucun=mNoticeModel.commerce_stock;
		    // Image and enabled state come from values an earlier bind wrote into the model; the
		    // values this bind decides are written further down and show on the next bind.
		    mViewHolder.gouwuche_img.setImageResource(mList.get(position).gouwucheID);
			mViewHolder.gouwuche_img.setEnabled(mList.get(position).bResult);
		    mNoticeModel.getRemainTime();	
		    // Sold out means stock "0" while the deadline is still ahead. Example: deadline 5000
		    // with ld 4000000 ms (4000 s) shows the sold-out label and the second button.
		    // jiezhitime must parse as a long or this throws.
		    if(commerce_stock.equals("0")&&Long.parseLong(jiezhitime)>temaiProductCategoryActivity.ProductListView1.ld/1000){
		    	Log.d("库存", "adapter__"+commerce_stock);
	    		 mViewHolder.temai_tV1_replace.setText("该商品已售磬");	      
				 mViewHolder.temai_tV1_replace.setVisibility(View.VISIBLE);
				 mViewHolder.remainTime.setVisibility(View.GONE);
				 mViewHolder.button1_temai2.setVisibility(View.VISIBLE);
				 mViewHolder.button1_temai.setVisibility(View.GONE);
		    }
	    	 else{
	    		// While the clock is still 0 (no fetch yet) the countdown is blank; otherwise
	    		// getRemainTime() minus ld, both in milliseconds, is divided by 1000 and formatted
	    		// by dealTime.
	    		if(temaiProductCategoryActivity.ProductListView1.ld==0){
        			mViewHolder.remainTime.setText("");
        		}
        		else{
        			mViewHolder.remainTime.setText(PublicTools.dealTime((mNoticeModel.getRemainTime()-temaiProductCategoryActivity.ProductListView1.ld)/1000));
        		}   	    		 
	    		 mViewHolder.temai_tV1_replace.setVisibility(View.GONE);
			     mViewHolder.remainTime.setVisibility(View.VISIBLE);
				 mViewHolder.button1_temai2.setVisibility(View.GONE);
				 mViewHolder.button1_temai.setVisibility(View.VISIBLE);
	    	 }
		    
		     String time=mViewHolder.remainTime.getText().toString();
			 mViewHolder.fPrice2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); 
	
	        if(temaiProductCategoryActivity.ProductListView1.kucun.equals("0")){
	        	long a1=Long.parseLong(jiezhitime);
	    	    long benjitime3=temaiProductCategoryActivity.ProductListView1.ld/1000;
	       }
	       // Until the clock is set, or while the activity's testhour exceeds 10000, the cart icon
	       // is greyed and disabled, overriding the state applied from the model above.
	       if(temaiProductCategoryActivity.ProductListView1.testhour>10000||temaiProductCategoryActivity.ProductListView1.ld==0){
	    	   mViewHolder.gouwuche_img.setImageResource(R.drawable.temai33);
    		   mViewHolder.gouwuche_img.setFocusable(false);//失去焦点
    		   mViewHolder.gouwuche_img.setEnabled(false);
	       }
	       
		      // A row counts as active only when the deadline is after ld in seconds and stock is
		      // not "0", and the outcome is written into the model. With ld still 0, any positive
		      // deadline counts as ahead. In the sold-out case remainTime receives the ended text
		      // but stays hidden.
		      if((Long.parseLong(jiezhitime)>temaiProductCategoryActivity.ProductListView1.ld/1000)&&!commerce_stock.equals("0")){
		    	  mList.get(position).gouwucheID=R.drawable.gouwuche2;
		    	  mList.get(position).bResult=true;
		    	  mList.get(position).detailIndex="1";
		    	  mViewHolder.remainTime.setTextColor(Color.RED);
			   }
			   else{
			    	  mList.get(position).gouwucheID=R.drawable.temai33;
			    	  mList.get(position).bResult=false;
			    	  mList.get(position).detailIndex="0";	
			    	  mViewHolder.remainTime.setTextColor(Color.GRAY);
			    	  mViewHolder.remainTime.setText("活动已结束");			    	  
			   }

		      // The button background follows the cart image just stored in the model.
		      if(mList.get(position).gouwucheID==R.drawable.gouwuche2){
		    	  mViewHolder.button1_temai.setBackgroundResource(R.drawable.temaibiao1);
		      }
		      else if(mList.get(position).gouwucheID==R.drawable.temai33){
		    	  mViewHolder.button1_temai.setBackgroundResource(R.drawable.temaibiao2);
		      }
		      
		      // Every tap copies province, city, area and the address limit into fragment fields,
		      // even a tap that goes no further.
		      mViewHolder.gouwuche_img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Log.d("88888888888", "44444444444444444");
					 province=mNoticeModel.province;
					 city=mNoticeModel.city;
					 area=mNoticeModel.area;
					 field_op_address_limit=mNoticeModel.field_op_address_limit;
	                // Taps made while the clock is unset or testhour exceeds 10000 do nothing
	                // more, in line with the disabled icon.
	                if(temaiProductCategoryActivity.ProductListView1.testhour>10000||temaiProductCategoryActivity.ProductListView1.ld==0){    	   
	                }
				    else{	             	             		               
				         // Only the first eligible tap reaches GetPicture; within this class
				         // bAddProducts stays true afterwards.
				         if(bAddProducts==true){
				        	  Log.d("88888888888", "33333333333333333333");
				         }
				        else{
							 System.out.println("由quantity传输过来的信息"+bAddProducts);
				        	 if(bAddProducts==false){
					         bAddProducts=true;
				        	 }
				        	 GetPicture(v,nPosition);				   
				      }
				    }
			      }
		        });
			return convertView;
		}
		/**
		 * While isPlay is true the runnable re-posts itself every 1000 ms and refreshes the rows;
		 * after stop(), a run that was already posted finds the flag false and posts nothing.
		 */
		private Runnable runnable = new Runnable(){
	    public void run(){
		     if(isPlay){               
	            handler.postDelayed(this, 1000);
	                    notifyDataSetChanged();
	               }
	       }
		};

		/**
		 * Inside the adapter this field shadows the fragment's handler, so runnable posts to this
		 * plain Handler.
		 */
		private Handler handler = new Handler();//用于倒计时的代码
		private boolean isPlay;
		/**
		 * The first pass runs synchronously; calling start twice without stop starts two posting
		 * chains that each refresh once a second.
		 */
		public void start(){
		     isPlay = true;
		     runnable.run();
		}
		public void stop(){
		     isPlay = false;
		}
	}

	
	/**
	 * 开始动画
	 * @param v  开始动画的View
	 * @param start_location 动画开始的位置
	 * @param nPosition 点击位置的X坐标
	 */
	private void setAnim(final View v, int[] start_location,int nPosition) {
		// Each call creates its own layer, which is removed when that layer's animation ends.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		final ViewGroup animLayer = anim_mask_layout;
		// The image is added to the layer before its margins are set; addViewToAnimLayout only
		// updates the layout params, and the next layout puts the image at the start point.
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
	    View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		shopCart.getLocationInWindow(end_location);// shopCart是那个购物车
        // Because the caller zeroed start_location[0], endX equals the saved tap X; endY is the
        // vertical distance from the tapped row to the cart.
        int endX = 0 - start_location[0]+nPosition;// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        
		// 动画
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		// AnimationSet(false) lets each child keep its own interpolator; setDuration on the set
		// applies 800 ms to both children.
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
				v.setVisibility(View.GONE);
				final ViewGroup parent = (ViewGroup) animLayer.getParent();
				if (parent != null) {
					// Removal is posted so it runs after this callback returns instead of during
					// the animation pass that invoked it.
					parent.post(new Runnable() {
						@Override
						public void run() {
							parent.removeView(animLayer);
						}
					});
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}
	/**
	 * 创建动画层
	 * @return ViewGroup
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();// 这里是获取到window的decorview
		LinearLayout animLayout = new LinearLayout(getActivity());
		// -1 is MATCH_PARENT, so the layer covers the whole window.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);// 透明背景
        rootView.addView(animLayout);// 这里是重点，把整个动画层添加到decorview中，这样就保证了动画层在整个Activity的最上面
		return animLayout;
	}
	/**
	 * 设置要执行动画的view在动画层中的位置
	 * @return View
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,int[] location) {
		// Margins inside a full-window layer placed at the decor view's origin put the view at the
		// window coordinates that getLocationInWindow returned.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	@Override
	public void OpenProductDetailedInfo(int nId,int nSelPosition) {
		String Uid=J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		// Opens the detail screen for the row at the static nItemPosition set by onItemClick; the
		// nId and nSelPosition arguments are not read.
		ProductCategoryModel mSelModel=mIC_NoticeAdapter.mList.get(nItemPosition);
		String NID=mSelModel.NID;
		String UID=mSelModel.NID;
		String postData1=mSelModel.product_id;
		String place_tid=mSelModel.place_tid;
		String pinpai=mSelModel.pinpai;
		String _d=mSelModel.detailIndex;
		String _jiezhitime=mSelModel.jiezhishijian;
		Intent intent=new Intent(getActivity(),temaiProductDetailedInfor.class);
		Bundle bundle=new Bundle();
		bundle.putString("commentall", mSelModel.comment_countt);
		bundle.putString("szTxt", szTxt);
		bundle.putString("_d", _d);
		bundle.putString("pinpai", pinpai);
		bundle.putString("NID", NID);
		bundle.putString("UID", UID);
		bundle.putString("jiezhitime", _jiezhitime);
		bundle.putString("PlaceName", mSelModel.info);
		bundle.putString("uid", Uid);
		bundle.putString("pictureName", picList_name);
		bundle.putString("field_op_support", mSelModel.field_op_support);
		// Sent as province, city and area joined by hyphens, for example "A-B-C".
		bundle.putString("field_op_limit_item", mSelModel.province+"-"+mSelModel.city+"-"+mSelModel.area);
		bundle.putString("product_id", postData1);
		bundle.putSerializable("productModel", mSelModel);
		intent.putExtras(bundle);
		// Request code 1 identifies this launch when the detail screen returns a result.
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void changeadapter() {
		mIC_NoticeAdapter.notifyDataSetChanged();
	}

	public void UpdateSelPage(int npage){		
		  mIC_NoticeAdapter.notifyDataSetChanged();		 
	}
	
	@Override
	public void Getboadcast() {
		
	}
	
	@Override
	public void setList(List<ProductCategoryModel> list) {
		// The list argument is not stored; the adapter keeps showing the activity's shared list,
		// so this call only refreshes the rows.
		mIC_NoticeAdapter.notifyDataSetChanged();		
	}
	
	@Override
	public void SplitePageInf(int npage,int nIndex) {
		
	}
	
	@Override
	public String getQua() {
		return null;
	}
	
	@Override
	public String getQua2() {
		return null;
	}
    protected int visibleLastIndex = 0; //The index of the last visible line of an item 
    protected int visibleItemCount; // The number of visible items in the current screen
    
    /** 
     * The method is invoked when the listview scroll state changes 
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	mIC_NoticeAdapter.notifyDataSetChanged();
            int itemsLastIndex = mIC_NoticeAdapter.mList.size() -1;    //数据集最后一项的索引 
            itemsLastIndex=mIC_NoticeAdapter.getCount()-1;
            // getCount covers only the data, so lastIndex equals the count. Example: with 20
            // products, onScroll reporting first 15 and 6 visible gives visibleLastIndex 20, equal
            // to lastIndex, which triggers a load once scrolling is idle.
            int lastIndex = itemsLastIndex + 1;                        //加上底部的loadingView  
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex ) {  
                // 滚动到底部时加载下一页
                if(!isRefresh&&temaiProductCategoryActivity.ProductListView1.product_list1!=null&&temaiProductCategoryActivity.ProductListView1.product_list1.size() >=20){  
    				// Removed first so that the addFooterView below never stacks a second copy.
    				mRTPullListView.removeFooterView(footerView);
    				int nLenght= temaiProductCategoryActivity.ProductListView1.product_list1.size() ;
    				// A next page is requested only when the loaded count is a multiple of 20: 40
    				// items give nTotal 40, passed to the host as SplitePageInf(1, 40), while 35
    				// items add no footer and request nothing.
    				if(nLenght%20==0){	
    					mRTPullListView.addFooterView(footerView);
    					moreProgressBar.setVisibility(View.VISIBLE);
    					int nSIze=nLenght/20;
    					int nTotal=nSIze*20;
    					mbtnListener.SplitePageInf(1,nTotal);	
    				}
    			}
            } else {  
            	// While scrolling, or when not at the bottom, the footer is dropped once more than
            	// 20 items are loaded.
            	if(temaiProductCategoryActivity.ProductListView1.product_list1.size()>20){
            		mRTPullListView.removeFooterView(footerView);
            	}
            }  
    }  
    
    @Override  
    public void onScroll(AbsListView view, int firstVisibleItem,   
            int visibleItemCount, int totalItemCount) {  
        this.visibleItemCount = visibleItemCount;  
        // Index of the last visible row, for example 15 + 6 - 1 = 20; onScrollStateChanged
        // compares it with the data count.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;  
        isRefresh=false;
    }  
    
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		// A footer tap only logs; loading is driven by scrolling.
		case R.id.list_footview:
			System.out.println("分页传输过来的信息");			
			break;
		default:
			break;
		}
    }

	@Override
	public void RemoveProgress() {
		// Removes the loading footer that onScrollStateChanged added.
		mRTPullListView.removeFooterView(footerView);
	}
}
