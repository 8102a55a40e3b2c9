/*
 * Shows advertisement lists ("simpleads" nodes) for the user's community in three tabs: district,
 * city and nationwide. On create it runs a chain of requests, each started from the handler when
 * the previous reply arrives: community division (index 6), district name (1), city name (2), then
 * the first district page (5) while the tab bar and pager are built. Replies arrive in onCallback,
 * which stores the results and posts handler codes; list rows go into the static ProductListView
 * lists, one per tab. Tab switches, paging and pull-to-refresh all call sendMessage(5) with the
 * tab's URL, and nowPage carries the page number from each reply to the next request.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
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

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.fragment.yangguangIBtnCallListener;
import cn.welbedor.android.app.fragment.yangguangProductCategoryFragment;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.yangguangmessage;
import cn.welbedor.android.app.model.NoticeModel;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class yangguang_ProductCategoryActivity extends IC_BaseActivity implements View.OnClickListener,yangguangIBtnCallListener,J_MessageCallback{
ImageButton yangguangback;//返回
private View mHsv;//功能详细界面
 private RadioGroup rg_nav_content;//指示器
 private ImageView iv_nav_indicator;
 private ImageView iv_nav_left;
 private ImageView iv_nav_right;
 /**
  * Set from the index 6 reply; tab 1 requests filter by liebiaotid_shi and tab 0 requests by
  * liebiaotid_qu.
  */
 public  String liebiaotid_shi ;//接口获得城市tid
 public  String liebiaotid_qu ;//接口获得区tid
 private String _shiming;//接口获得的市名
 private String _quming;//接口获得的区名
 private RelativeLayout rl_nav;
 private LayoutInflater mInflater;
 private TabFragmentPagerAdapter mAdapter;
 private ViewPager mViewPager;//页卡内容
 private Dialog mProgressDialog;
 /**
  * Is 1 only while a first load started by a tab switch is in flight; sendMessage shows the
  * loading dialog only then, and both the success and failure handler cases reset it to 0.
  */
 public int selepageindex = 0;
 /**
  * Tab titles filled by initView; the length sets the tab count, the pager count and the indicator
  * width, and sendMessage sends the requested tab's entry as the query type.
  */
 final  String[] tabTitle = new String[3]; 
 /**
  * X position the indicator animation starts from; after each animation it becomes the checked
  * button's left edge.
  */
 private int currentIndicatorLeft = 0;
 public static final String ARGUMENTS_NAME = "arg";
 yangguangProductCategoryFragment mProductCategoryFragment;
 /**
  * Fragments by tab position, filled by the pager adapter; replies use it to reach the fragment
  * whose list they changed.
  */
 private HashMap<Integer, yangguangProductCategoryFragment> mMap;
 
 /**
  * Page number sent with the next list request: 0 asks for the first page, and after a reply it
  * becomes the count of ten-item pages held, rounded up.
  */
 public int nowPage;
 /**
  * Index of the tab shown now (0 district, 1 city, 2 nationwide); chooses the URL and list for
  * paging, refresh and post-reply handling.
  */
 public int page1;
 
 private int indicatorWidth;
 String[] szArray;
 String[] szArray2;
 
 private String[] yangguangtupian;
 /**
  * Set in onAttachFragment to the last attached fragment that implements the interface.
  */
 yangguangIBtnCallListener mBtnCallListener;
 
 //自定义的数据列表返回刷新
 public static class ProductListView
 {         
	 /**
	  * Static, so the lists outlive this activity instance; onCreate clears them so each new
	  * screen starts empty.
	  */
	 public static List<NoticeModel> m_list1 = new ArrayList<NoticeModel>();
	 public static List<NoticeModel> m_list2 = new ArrayList<NoticeModel>();
	 public static List<NoticeModel> m_list3 = new ArrayList<NoticeModel>();
 }
 

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	 requestWindowFeature(Window.FEATURE_NO_TITLE); 
	setContentView(R.layout.yangguang__productcategory_info);
	
	ProductListView.m_list1.clear();                    
	ProductListView.m_list2.clear(); 
    ProductListView.m_list3.clear();
	this.page1 = 0;
	this.mMap = new HashMap<Integer, yangguangProductCategoryFragment>();
	yangguangback = (ImageButton) findViewById(R.id.yangguangback);
	yangguangback.setOnClickListener(this);
	findViewById();
	// Starts the request chain; the tabs are built only after both the district and city names
	// have arrived.
	UpdateDate2();
}

/* 
 * 发送网络请求
 * 
 * */
public void sendMessage(int index, final String url,final int type) {
	yangguangmessage yg_message = new yangguangmessage(this);
	// Indexes 1 and 2 look up a term name by tid, so liebiaotid_qu or liebiaotid_shi must already
	// be set by the index 6 reply.
	if(index==1)//获得区名称
	{
		yg_message.httpType = 0;
		yg_message.mUrl = "http://app.community.example/app/entity_taxonomy_term.json?fields=tid,name&parameters[tid]="+liebiaotid_qu;
        yg_message.nIndex = 1;	
		yg_message.mark = 0;
		yg_message.deliver();    
	}
	if(index==2)//获得市名称
	{
		yg_message.httpType = 0;
		yg_message.mUrl = "http://app.community.example/app/entity_taxonomy_term.json?fields=tid,name&parameters[tid]="+liebiaotid_shi;
        yg_message.nIndex = 2;	
		yg_message.mark = 0;
		yg_message.deliver();    
	}

	if(index==5)//查找数据
	{
		yg_message.httpType = 0;
		yg_message.mUrl = url;
		// The page goes as a string, e.g. nowPage 2 gives "2".
		yg_message.spage= ""+this.nowPage;
		yg_message.sinf_type =tabTitle[type];
		// Chosen from page1 rather than type, so the reply is stored in the list of the tab that
		// was current when the request was sent.
		if(page1 ==0)
      	  yg_message.item= 3;
		if(page1 ==1)
      	  yg_message.item= 2;
		if(page1 ==2)
      	  yg_message.item= 1;
		yg_message.nIndex = 5;
		yg_message.mark = 2;
		yg_message.deliver();    
		// A later page asks the fragment to show its load-more progress; a first page shows the
		// blocking dialog only for a load started by a tab switch, so pull-to-refresh gets no
		// dialog.
		if(nowPage >0){
			mBtnCallListener.getmoreprogress2();
		}else{
			if(selepageindex == 1){
				mProgressDialog = ProgressDialogExp.createProgressDialog(yangguang_ProductCategoryActivity.this, getString(R.string.loading), yg_message);
			}
		}
	}
	
	if(index==6)
	{
		yg_message.httpType = 0;
		yg_message.mUrl = url;
        yg_message.nIndex = 6;	
		yg_message.mark = 0;
		yg_message.deliver();    
		// Kept in mProgressDialog so the handler can dismiss it when the first list reply or a
		// failure arrives.
		mProgressDialog = ProgressDialogExp.createProgressDialog(yangguang_ProductCategoryActivity.this, getString(R.string.loading), yg_message);
	}
}

/**
 * Handler message codes; the success codes below drive the start-up chain: 1006 after the division
 * reply, 1009 after the district name, 1005 after the city name and 1004 after each list reply.
 */
public static final int HTTP_FAIL_Code_in = 10001;
public static final int HTTP_SUCCUSS_Code_in = 10000;
public static final int HTTP_UPIMAGE_FAIL_Code_in=10003;

public static final int HTTP_SUCCUSS_Code_in1 =1009 ;//获得市名
public static final int HTTP_SUCCUSS_Code_in2 =1004 ;
public static final int HTTP_SUCCUSS_Code_in3 =1005 ;//获得市名后
public static final int HTTP_SUCCUSS_Code_in4 =1006 ;//获得区后
public static final int HTTP_SUCCUSS_Code_in5 =1007 ;
public static final int HTTP_SUCCUSS_Code_in6 =1008 ;

/**
 * Created at construction on the main thread, so handleMessage runs there; onCallback posts to it
 * to move work out of the network callback.
 */
private Handler handler = new Handler()
{
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
  	        case HTTP_SUCCUSS_Code_in1:
  	        	 Getshiname();//获得市名
  	        	 break;
		    // Runs after each list reply has been stored in its tab's list.
		    case  HTTP_SUCCUSS_Code_in2:
		    	 if (mProgressDialog != null)
			    	  {
			    		  mProgressDialog.dismiss();
			    	  }
		    	 // Points mProductCategoryFragment at the current tab's fragment before the flag
		    	 // and adapter updates below use it.
		    	 OpenActivity();
		    	 mProductCategoryFragment.downpull = false;
		    	 mProductCategoryFragment.bFirst = true;
		    	 selepageindex =0;
		    	 mProductCategoryFragment.mIC_NoticeAdapter.notifyDataSetChanged();
		         if(mProductCategoryFragment.isRefresh == true){
				    mProductCategoryFragment.mRTPullListView.onRefreshComplete();
				    mProductCategoryFragment.isRefresh = false;
				}
		    	 
		    	// i is the size of the current tab's list and decides the empty view, the toast
		    	// and the next page.
		    	int i = 0;
				mBtnCallListener.getmoreprogress();
				if(page1 ==0)
					i = ProductListView.m_list1.size();
				if(page1 ==1)
					i = ProductListView.m_list2.size();
				if(page1 ==2)
					i = ProductListView.m_list3.size();

		    	if(i>0)
		    		mProductCategoryFragment.view.setVisibility(View.VISIBLE);
		    	else
		    		mProductCategoryFragment.view.setVisibility(View.GONE);
		    	
		    	// Rounds up to whole pages of ten: 25 items give 2+1 = 3, 20 items give 2; below
		    	// ten items nowPage keeps its value.
		    	if(i>=10){
		    		nowPage = i/10+((i%10==0)?0:1);
		    	}
		    	if(i<=0){
		    		Toast.makeText(yangguang_ProductCategoryActivity.this, "暂无数据内容！", Toast.LENGTH_SHORT).show();
		    	}
		    	
		    	break;
		    case  HTTP_SUCCUSS_Code_in3:	
		    	 // initdata runs after Getfirstdata, so the tabs are built while the first list
		    	 // request is already out.
		    	 Getfirstdata();
		    	 initdata();
		         break;
		    case  HTTP_SUCCUSS_Code_in4:	
		    	  Getquname();//取得区名
			      break;
		    case HTTP_FAIL_Code_in:
		    	if (mProgressDialog != null)
		    	{
		    		mProgressDialog.dismiss();
		    	}
		    	selepageindex =0;
		    	// obj carries the server's return message from onCallback; a null or empty one
		    	// shows no toast.
		    	String reMessage = (String) msg.obj;
		    	if (reMessage != null && reMessage.length() > 0)
		  
		   		 Toast.makeText(yangguang_ProductCategoryActivity.this, reMessage, Toast.LENGTH_LONG).show();
		    	 break;
		    case HTTP_SUCCUSS_Code_in:
		    	 Toast.makeText(yangguang_ProductCategoryActivity.this, R.string.tijiao_succ,
		    			 Toast.LENGTH_LONG).show();
		    	 break;
		    default:
			    break;
		}
		super.handleMessage(msg);
	}
};

/*
 * 消息回调
 */
@Override
public boolean onCallback(IC_Message message) {
	
	
	// Only messages the base class accepts are handled; this method returns false in every case.
	boolean bcallbacked = super.onCallback(message);
	if (bcallbacked)
	{
		String Code = message.getBusinessCode();
		String errorCode =message.getErrorcode();
	
		// Other business codes are ignored; any error code besides the success code sends the
		// return message to the failure case.
		if ("2014081420".equals(Code))
		{
			
			yangguangmessage yg_message = (yangguangmessage)message;
			if ("0000000000".equals(errorCode))		
			{
				// The index the request was sent with tells which step of the chain this reply
				// finishes, and the handler code posted starts the next one.
				if (yg_message.nIndex==6)
				{
					liebiaotid_shi = yg_message.tid_shi;
					liebiaotid_qu  =yg_message.tid_qu;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in4);
				}
				else if (yg_message.nIndex==1)
				{
					_quming =yg_message.quming;//区名称
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in1);
				}
				else if (yg_message.nIndex==2)
				{
					_shiming = yg_message.shiming;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in3);
				}
			 else if (yg_message.nIndex==5)
			  {
				// The lists back the shown adapters, so they are filled on the UI thread.
				runOnUiThread(new Runnable() { public void run() {
				// The reply goes to the list of the tab it was asked for (item 3, 2 and 1 for tabs
				// 0, 1 and 2), which need not be the tab shown now.
				int tab = 3 - yg_message.item;
				// On pull-to-refresh that tab's list is emptied before the reply is appended, so
				// a refresh replaces the list while a page load adds to it.
				if(mProductCategoryFragment.isRefresh == true){
					if(tab ==0)
						ProductListView.m_list1.clear(); 
					if(tab ==1)
						ProductListView.m_list2.clear(); 
					if(tab ==2)
						ProductListView.m_list3.clear(); 
				}
				 // Holds the image uris of this reply only; each row must carry uri, value,
				 // urlvalue, valuestart and valuesend, or toString throws a NullPointerException.
				 yangguangtupian = new String[yg_message.ygtidlist.size()];
				 for (int i = 0; i < yg_message.ygtidlist.size(); i++) {
					   NoticeModel mNoticeModel = new NoticeModel();
					   yangguangtupian[i] = yg_message.ygtidlist.get(i).get("uri").toString();
					   mNoticeModel.yangguangtupian = yangguangtupian[i];
					   mNoticeModel.value = yg_message.ygtidlist.get(i).get("value").toString();
					   mNoticeModel.urlvalue = yg_message.ygtidlist.get(i).get("urlvalue").toString();
					   mNoticeModel.valuestart= yg_message.ygtidlist.get(i).get("valuestart").toString();
					   
					   // Reorders a month/day/year value with an optional time into
					   // year年month月day日: for "M/D/Y hh:mm" the third part is cut at the space to
					   // "Y", giving "Y年M月D日". A value with fewer than two slashes throws
					   // ArrayIndexOutOfBoundsException.
					   szArray = mNoticeModel.valuestart.split("/");
					   int nlen = szArray[2].indexOf(" ");//查找位置
					   if(nlen >-1)
						   szArray[2] = szArray[2].substring(0, nlen);
					   
					   mNoticeModel.valuestart = szArray[2]+"年"+szArray[0]+"月"+szArray[1]+"日";
					   mNoticeModel.valuestart =mNoticeModel.valuestart;
					   
					   mNoticeModel.valuesend = yg_message.ygtidlist.get(i).get("valuesend").toString();
					   
					   
					   // Same conversion for the end value.
					   szArray2 = mNoticeModel.valuesend.split("/");
					   int nlen2 = szArray2[2].indexOf(" ");//查找位置
					   if(nlen2 >-1)
						   szArray2[2] = szArray2[2].substring(0, nlen2);
					   
					   mNoticeModel.valuesend = szArray2[2]+"年"+szArray2[0]+"月"+szArray2[1]+"日";
					   mNoticeModel.valuesend =mNoticeModel.valuesend;
					  if(tab ==0)
					    ProductListView.m_list1.add(mNoticeModel);   
					  Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "ProductListView.m_list1："+ProductListView.m_list1);
					  if(tab ==1) 
						  ProductListView.m_list2.add(mNoticeModel);   
					  if(tab ==2) 
						ProductListView.m_list3.add(mNoticeModel);
				 }							
				 // Refreshes the adapter of the tab the reply belongs to; the handler then updates
				 // the current tab's fragment.
				 mMap.get(tab).mIC_NoticeAdapter.notifyDataSetChanged();
				 handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in2);		                 
				}});
			  }
			       
			 }	
			else
			{
			 // Passes the server message as obj for the failure case to show.
			 handler.obtainMessage(HTTP_FAIL_Code_in, yg_message.getReturnMessage()).sendToTarget();
			  
		    }		
	     }	
	}
	return false;
}

/**
 * Makes the current tab's fragment the one the handler updates and removes its list footer.
 */
private void OpenActivity()
{
	mProductCategoryFragment= mMap.get(page1);//各个页卡
	mProductCategoryFragment.mRTPullListView.removeFooterView(mProductCategoryFragment.footerView);
}

// Sets nowPage from the given tab's held items, as that tab's own last load left it.
private void setNowPageFor(List<NoticeModel> list)
{
	int i = list.size();
	// Same rounding as the handler, but a tab with fewer than ten items gets 0, so its next
	// request asks for the first page: 7 items give 0, 15 give 2.
	nowPage = (i>=10) ? i/10+((i%10==0)?0:1) : 0;
}

public void Getshiname()
{
	sendMessage(2,"",0);
}

public void getmorprogess() 
{
	mBtnCallListener.getmoreprogress();
}

public void Getfirstdata()
{
	// District tab query: the division filter is the district tid.
	String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&parameters[field_division]="+liebiaotid_qu+"&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
	sendMessage(5,B,page1);	 
}
public void Getquname()
{
	sendMessage(1,"",0);
}

public void UpdateDate2() {
	// Asks for the division of the user's community; its reply gives the city and district tids
	// the later steps need.
	String B="http://app.community.example/app/entity_node.json?parameters[type]=community&fields=field_division&parameters[status]=1&parameters[nid]="+IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
	sendMessage(6,B,0);	 
}
public void setListener(){
	  
	     mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Log.e("position---", "position----"+position);
				if(rg_nav_content != null && rg_nav_content.getChildCount() > position){
					
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
					
					mProductCategoryFragment= mMap.get(position);//各个页卡
					
					 // On each switch nowPage is restored from that tab's list, and only a tab
					 // with no items yet is loaded, with the dialog flag set.
					 if(position==1)
				     {
						 page1 = 1;
						 String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&parameters[field_division]="+liebiaotid_shi+"&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
						 setNowPageFor(ProductListView.m_list2);
						 if(ProductListView.m_list2.size()==0)
						 {
							mProductCategoryFragment.bFirst = false;
							mProductCategoryFragment.isRefresh = false;
							selepageindex = 1;
							nowPage = 0;
							sendMessage(5,B,position);	 
						 }
				     }
					 else if(position==0)
					 {
						 page1 = 0;
						 String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&parameters[field_division]="+liebiaotid_qu+"&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
						 setNowPageFor(ProductListView.m_list1);
						 if(ProductListView.m_list1.size()==0)
						 {
							mProductCategoryFragment.bFirst = false;
							mProductCategoryFragment.isRefresh = false;
							selepageindex = 1;
							nowPage = 0;
								sendMessage(5,B,position);	 
						 }
					    	
					 }
					 else if(position==2)
					 {
						 page1 = 2;
						 // The nationwide tab has no division filter.
						 String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
						 setNowPageFor(ProductListView.m_list3);
						 if(ProductListView.m_list3.size()==0)
						 {
							mProductCategoryFragment.bFirst = false;
							mProductCategoryFragment.isRefresh = false;
							selepageindex = 1;
							nowPage = 0;
							sendMessage(5,B,position);	 
						 } 
					 }			
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		 rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.e("checkedId--------", "checkedId----"+checkedId);
				// Works because initNavigationHSV gives each button its index as id, so checkedId
				// is also the child position.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(200);
					animation.setFillAfter(true);
					
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					
				}
			}
		});
	}

 public  void initdata() {
	 initView(); 
	 setListener();
 }
	

 /**
  * 创建导航栏和页卡
  * */
 public void initView() {
	
	    tabTitle[0] =this._quming;
	    tabTitle[1] = this._shiming;
	    tabTitle[2] ="全国";
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Equal split of the screen width, e.g. 1080 px over three tabs gives 360 px per tab and
		// for the indicator.
		indicatorWidth = dm.widthPixels / tabTitle.length;
		
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
				
		((RadioButton)rg_nav_content.getChildAt(0)).setChecked(true);
		
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		
	}
	
	//构造适配器
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {
	
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

		@Override
		public Fragment getItem(int position) {
			
			// Reuses the fragment kept in mMap for this position or creates and stores one, so
			// replies can find it; this also reassigns mProductCategoryFragment.
			mProductCategoryFragment  = mMap.get(position);
			if(mProductCategoryFragment ==null)
			{
				mProductCategoryFragment = new yangguangProductCategoryFragment();
				mMap.put(position, mProductCategoryFragment);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("page", position);
			mProductCategoryFragment.setArguments(bundle);

		
		return mProductCategoryFragment;
		}

	}
	
	
	/**
	 * 创建导航标签
	 * */
	private void initNavigationHSV() {
		// Cleared first so a second call does not add a second row of buttons.
		rg_nav_content.removeAllViews();
		RadioButton rb = null;
		for (int i = 0; i < tabTitle.length; i++) {
			rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item2, null);
			
			// The id equals the index, which the checked-change listener relies on.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			
			rg_nav_content.addView(rb);
		}
	}
	
	private void findViewById(){
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}
	
		@Override
public void onClick(View v) {
	// Only the back button is handled; it closes the screen.
	switch(v.getId()) {
	case R.id.yangguangback:
		finish();
		break;
	default:
		break;
	}
}

	@Override
	public void obtaindata1() {
		
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		// Each attached fragment that implements the listener replaces the previous one; other
		// fragments fail the cast and leave it as it was.
		try{
			mBtnCallListener = (yangguangIBtnCallListener)fragment;
		}catch(Exception  e){
			
		}
		super.onAttachFragment(fragment);
	}



	/**
	 * Loads the next page of the current tab, using nowPage as the last reply left it; npage and
	 * nIndex are not used.
	 */
	@Override
	public void SplitePageInf(int npage, int nIndex) {
		
		
		if(page1 ==1)
		{
			String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&parameters[field_division]="+liebiaotid_shi+"&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
			sendMessage(5,B,page1);
	    }
		else if(page1 ==0)
		{
			String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&parameters[field_division]="+liebiaotid_qu+"&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
			sendMessage(5,B,page1);
		}
		else if(page1==2)
		{
			String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
			sendMessage(5,B,page1);
		}
	}

	@Override
	public void getmoreprogress() {
		
	}

	@Override
	public void getmoreprogress2() {
		
	}

	@Override
	public void OpenProductDetailedInfo(String nId) 
	{
		sendMessage(8, nId,0);	
	}



	@Override
	public void itenttodetail() {
		
	}

	/**
	 * Restarts the current tab at page 0; when the fragment's isRefresh is set, onCallback clears
	 * the list before adding the reply, so the list is replaced rather than extended.
	 */
	@Override
	public void refreshdata() {
		
		//刷新数据
		if(page1 ==1)
		{
			nowPage = 0;
			mProductCategoryFragment.bFirst = false;
			String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&parameters[field_division]="+liebiaotid_shi+"&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
			sendMessage(5,B,page1);
	    }
		else if(page1 ==0)
		{
			nowPage = 0;
			mProductCategoryFragment.bFirst = false;
			String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&parameters[field_division]="+liebiaotid_qu+"&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
			sendMessage(5,B,page1);
		}
		else if(page1==2)
		{
			nowPage = 0;
			mProductCategoryFragment.bFirst = false;
			String B="http://app.community.example/app/entity_node.json?parameters[type]=simpleads&parameters[status]=1&parameters[field_ad_status]=1&fields=vid,title,field_ad_category,field_ad_image,field_ad_url,field_ad_start_date,field_ad_end_date,field_division,field_wap_flag&";
			sendMessage(5,B,page1);
		}
	}	
	
}
