/*
 * Lists marketplace posts (title, price, place, time, contact, pictures) in a pull-to-refresh list
 * backed by one of three static lists on sec_ProductCategoryActivity.ProductListView: page picks
 * the adapter's list when the view is built, and page1 picks the list that requests, replies and
 * row clicks use. sendMessage delivers a Sec_message with this fragment as callback; onCallback
 * parses the reply and posts a code to handler, which updates the list, dialogs and footer. Index
 * 6 fetches the two division tids, index 5 fetches list pages, index 1 fetches the filter grid's
 * categories after each list reply, and index 7 fetches filtered pages gathered in m_backuplist.
 */
package cn.welbedor.android.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.IC_LoadingActivity;
import cn.welbedor.android.app.IC_LoginActivity;
import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.PushService;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.Seconmarket_detail;
import cn.welbedor.android.app.TagInfo;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.Sec_message;
import cn.welbedor.android.app.model.NoticeModel;
import cn.welbedor.android.app.sec_ProductCategoryActivity;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 二手市场列表页
 */

public class secProductCategoryFragment extends Fragment implements OnItemClickListener,
        J_MessageCallback,secIBtnCallListener,OnClickListener,OnScrollListener {
	/**
	 * Message codes read by handler. onCallback posts in2 after a list page, in3 after the
	 * category tree, in4 after the division tids, in6 after a filtered page, and HTTP_FAIL_Code_in
	 * when a reply under the list business code carries another error code.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_UPIMAGE_FAIL_Code_in = 10003;
	public static final int HTTP_SUCCUSS_Code_in2 = 1004;
    public static final int HTTP_SUCCUSS_Code_in3 = 1005;
    public static final int HTTP_SUCCUSS_Code_in4 = 1006;
    public static final int HTTP_SUCCUSS_Code_in5 = 1007;
	public static final int HTTP_SUCCUSS_Code_in6 = 1008;
    /**
     * Item count given to mPreviewPager in onCreateView.
     */
    public static final int N = 2;
    /**
     * Bound to the list whose rows are shown; built in each onCreateView from page, and redrawn
     * with notifyDataSetChanged after every change to that list.
     */
    public IC_ProductCategoryAdapter mIC_NoticeAdapter;
	private RTPullListView mRTPullListView;
	private Dialog mProgressDialog;
	/**
	 * Chooses the adapter's list in onCreateView; sendMessage index 5 overwrites it with its type
	 * argument, and the unfiltered load-more passes it back as that type.
	 */
	public int page;
	protected Dialog mNoticeDialog;
    /**
     * Number of pages already loaded, sent as spage on index 5 and 7 requests; 0 asks for the
     * first page, and the reply handlers raise it only when at least PAGESIZE rows are held.
     */
    public  int nowPage;
    private RelativeLayout footerView;
    /**
     * Tid of the category picked in the filter grid; empty means no category filter when the
     * finish button or load-more builds a URL.
     */
    private String n_liebiaotid="";
    /**
     * 0 before any refresh or filter (onCreateView then requests the division tids), 1 after a
     * pull-to-refresh, 4 while a filter result is shown; onScrollStateChanged only tests for 4.
     */
    public int indexback=0;
    public int afterishuaixuan=0;
	private ProgressBar moreProgressBar;
	private List<ImageView> mListViews;
	private PreviewPager mPreviewPager;
	private ViewPager mViewPager;
	private View view;
	/**
	 * Both division tids are static, so every instance shares them; they are null until the index
	 * 6 reply sets them, and page1 2 URLs use liebiaotid_shi while page1 1 URLs use liebiaotid_qu.
	 */
	public static String liebiaotid_shi;
	public static String liebiaotid_qu;
	private String[] tupianjihe;
	private String[] tupianming1;
	private Dialog alertDialog;
	public int nIndex=0;
    /**
     * Rows per page; matches the slimit of 10 sent by sendMessage and decides when load-more asks
     * for another page.
     */
    private static final int PAGESIZE = 10;
    private String liebiao_tid="";//根据tid查询
    /**
     * 0, 1 or 2: picks the ProductListView list that refresh, replies, row clicks and load-more
     * use, and the URL family: 0 scoped by the community nid, 1 by liebiaotid_qu, 2 by
     * liebiaotid_shi.
     */
    public int page1=0;
    private String xiangqing_price;//点击item进入详情，详情需要的字段
    private String xiangqing_title;
    private String xiangqing_miaoshu;
    private String xiangqingdizhi;
    private String xiangqing_shijian;
    private String xiangqing_tupian;
    private String xiangqing_lianxiren;
    private String xiangqing_dianhuahaoma;
    private String xiangqing_gongxu;
    private String xiangqing_tupianjihe;
    protected int visibleItemCount;
    /**
     * Set by onScroll to the index of the lowest visible row, header included.
     */
    protected int visibleLastIndex = 0;
    /**
     * True from a pull-to-refresh until its list reply or a failure reply; makes the index 5 reply
     * clear the list first, keeps sendMessage from making the first-page dialog, and blocks
     * load-more.
     */
    public boolean isRefresh = false;
    /**
     * Every filtered row received since the filter finish button last emptied it; the in6 handler
     * copies all of it into the page1 list.
     */
    public List<NoticeModel> m_backuplist=new ArrayList<NoticeModel>();
    /**
     * 0 until a refresh, load-more or the filter dialog changes it to 1 or 2; the division reply
     * opens the table activity only while it is still 0.
     */
    public int iniidex=0;
    /**
     * When 9, sendMessage adds nIndex_fenye 10 to an index 5 request; only page1 1 load-more sets
     * 9, and the filter dialog and a page1 2 refresh set it back to 0.
     */
    public int fenyeindex=0;
	/**
	 * Filled together with tid1jiugong by the index 1 reply, with equal length, so entry i of one
	 * pairs with entry i of the other; addshuaixuan reads both.
	 */
	static String[] fenleijiugong;//分类名字
	private static String[] tid1jiugong ;//和分类名字一一对应的tid
	/**
	 * These per-row arrays are reallocated on each index 5 or 7 reply, one slot per row, and each
	 * NoticeModel copies its slot.
	 */
	private String[] dianhuahaoma;
	private String[] lianxiren;
	private String[] gongxu;//供需类别
	private String[] miaoshu;
	private String[] tupian;
	String[] title;//信息标题
	String[] liebiaoprice;//价格
	String[] placeliebiao;//地址：地区+详细地址
	String[] shijianliebiao;//时间
	/**
	 * Together with backflush2, both are 1 only when a refresh starts on an empty list;
	 * sendMessage then makes a progress dialog and the in2 handler sets both back to 0.
	 */
	private int backflush=0;
	public int backflush2=0;
	/**
	 * Image URLs parsed from the row handled last.
	 */
	private List<String> list ;
	/**
	 * False until a list or filtered reply is handled; onScrollStateChanged loads more only while
	 * it is true, so a second page is not asked for before the first arrives.
	 */
	public boolean bFirst=false;
	/**
	 * 1 after the filter finish button, so the first index 7 page shows a progress dialog;
	 * filtered load-more sets it to 0 so later pages show only the footer bar.
	 */
	private int secshuaixuan;

	/**
	 * The host activity, cast in onAttach; receives the forwarded OpenTableActivity and
	 * OpenProductDetailedInfo calls.
	 */
	secIBtnCallListener mbtnListener;
    private String back_nIndex_fenye;
    @Override
    public void onAttach(Activity activity) {
   		// The host must implement secIBtnCallListener; any failure of the cast is rethrown as
   		// ClassCastException carrying the activity's text, before super.onAttach runs.
   		try {
   			mbtnListener = (secIBtnCallListener) activity;
   		} catch (Exception e) {
   			throw new ClassCastException(activity.toString()
   					+ "must implement mbtnListener");
   		}

   		super.onAttach(activity);
   	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// bFirst false blocks load-more until a reply arrives; indexback is 0 only before any
    	// refresh or filter, so the division tids are requested when the view is first built.
    	bFirst=false;
    	    if(indexback==0)
    	    	UpdateDate2();
   		    View rootview = inflater.inflate( R.layout.notice_list_page, container, false);
   		    // Header view holding the pager and its indicator; it is handed to
   		    // mRTPullListView.init and later hidden while the current list is empty.
   		    view = LayoutInflater.from(getActivity()).inflate(R.layout.sec_productcategoryhead, null);
   		    mViewPager = (ViewPager) view.findViewById(R.id.main_item_page);
   		    mPreviewPager = (PreviewPager) view.findViewById(R.id.previewPager);
            mViewPager.setCurrentItem(1);
   		    mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
   		    mPreviewPager.setTotalItems(N);
    	    mRTPullListView = (RTPullListView) rootview.findViewById(R.id.list);
    	    mRTPullListView.init(getActivity(),view);
   		    // getArguments() must carry an int "page"; only 0, 1 and 2 create an adapter, over
   		    // listpage0, listpage1 or listpage2, so other values leave mIC_NoticeAdapter as it
   		    // was.
   		    page=this.getArguments().getInt("page");
   		    View footview = LayoutInflater.from(getActivity()).inflate(R.layout.list_footview, null);
   		    footerView = (RelativeLayout) footview.findViewById(R.id.list_footview);
   		    moreProgressBar = (ProgressBar) footview
   				    .findViewById(R.id.footer_progress);

   		if(page==0)
   		{
            mIC_NoticeAdapter = new IC_ProductCategoryAdapter(getActivity(),
                    sec_ProductCategoryActivity.ProductListView.listpage0);
   		}
        if(page==1)
   		 mIC_NoticeAdapter = new IC_ProductCategoryAdapter(getActivity(),
                    sec_ProductCategoryActivity.ProductListView.listpage1);
   		if(page==2)
   		 mIC_NoticeAdapter = new IC_ProductCategoryAdapter(getActivity(),
                    sec_ProductCategoryActivity.ProductListView.listpage2);
    		mIC_NoticeAdapter.notifyDataSetChanged();
   	        // Scrolls to the top when any of the three shared lists already holds rows.
   	        if((sec_ProductCategoryActivity.ProductListView.listpage0.size()>0)||(sec_ProductCategoryActivity.ProductListView.listpage1.size()>0)||(sec_ProductCategoryActivity.ProductListView.listpage2.size()>0))
   		    {
   	    		mRTPullListView.setSelection(0);//滑动到listview的顶部
   		    }

            mRTPullListView.setAdapter(mIC_NoticeAdapter);
   		    footerView.setOnClickListener(this);
            mRTPullListView.setOnScrollListener(this);//加载更多
            mRTPullListView.setOnItemClickListener(this);
            // Pull-to-refresh reloads the first page of the page1 list through index 5; isRefresh
            // makes the reply clear that list before adding rows and keeps sendMessage from making
            // the first-page dialog.
            mRTPullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
   			@Override
   			public void onRefresh() {

   				nowPage = 0;
   				isRefresh = true;
   				if(page1==0)
   				{
   				    // backflush2 2 marks a refresh of a list that already has rows, so the flag
   				    // pair in sendMessage does not match.
   				    backflush2=2;
                    if( sec_ProductCategoryActivity.ProductListView.listpage0.size()==0)
                    {
                    	backflush2=1;
                    	backflush=1;}//列表为空时下拉刷新允许显示一次mProgressDialog
                    afterishuaixuan=2;
                    // iniidex 2 keeps a later division reply from opening the table activity, and
                    // indexback 1 leaves filter mode so load-more goes back to index 5 pages.
                    iniidex=2;
                    indexback=1;//标记为下拉刷新
                    // page1 0 refreshes the list scoped by the community nid; the page1 1 and 2
                    // branches below use the division tids from the index 6 reply instead.
                    String initurl = "http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
                            IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&";
                    nowPage=0;
                    bFirst=false;
					sendMessage(5,initurl,page1);}
   				 else if(page1==1)
				 {   backflush2=2;
   					    if( sec_ProductCategoryActivity.ProductListView.listpage1.size()==0)
                           {
                        	       backflush2=1;
                        	       backflush=1;}//列表为空时下拉刷新允许显示一次mProgressDialog
                        afterishuaixuan=2;
                        iniidex=2;
                        indexback=1;//标记为下拉刷新
                        String initurl = "http://app.market.example/app/views/secondary_market.json?field_division_tid=" +
                                liebiaotid_qu+"&";
                    	bFirst=false;
                        nowPage=0;
						sendMessage(5,initurl,page1);}
				 else if(page1==2)
				 {   backflush2=2;
                     if(sec_ProductCategoryActivity.ProductListView.listpage2.size()==0)
                      {    backflush2=1;
                   	       backflush=1;}
                     afterishuaixuan=2;
                     fenyeindex=0;
                     indexback=1;
                     iniidex=2;
                     page1=2;
                     String initurl = "http://app.market.example/app/views/secondary_market.json?field_division_tid=" +
                     liebiaotid_shi+"&";
                    bFirst=false;
                     nowPage=0;
					sendMessage(5,initurl,page1);}
   			   }
   	        });

   			return rootview;
   		}
       //筛选详细页面
        public void addshuaixuan(View v){
        	    // Opens the filter dialog: four exclusive buttons set liebiao_tid, a category grid
        	    // sets n_liebiaotid, and the finish button empties the page1 list and m_backuplist
        	    // and runs an index 7 query from both choices. Each opening clears both choices
        	    // and fenyeindex so an earlier filter is not carried over. Any exception while
        	    // building the dialog is only printed.
        	    try{
        	    LayoutInflater inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   			    View addBlackNumberView=inflater.inflate(R.layout.shuaixuan,null);
   			    alertDialog= new Dialog(getActivity(),R.style.dialog);
   			    alertDialog.setContentView(addBlackNumberView);
   			    alertDialog.show();
        		iniidex=2;
        		liebiao_tid="";
        		n_liebiaotid="";
        		fenyeindex=0;
        			ImageButton back_shuaixuan =(ImageButton) addBlackNumberView.findViewById(R.id.back_shuaixuan);
        			back_shuaixuan.setOnClickListener(new OnClickListener() {

    					@Override
    					public void onClick(View v) {
    						alertDialog.cancel();
    					}
    				});
        			final Button shbt_zhuanrang =(Button) addBlackNumberView.findViewById(R.id.shbt_zhuanrang);
        			final Button shbt_qiugou=(Button) addBlackNumberView.findViewById(R.id.shbt_qiugou);
        			final Button shbt_zengsong=(Button) addBlackNumberView.findViewById(R.id.shbt_zengsong);
        			final Button shbt_quanbu_=(Button) addBlackNumberView.findViewById(R.id.shbt_quanbu_);
                    // The all button starts highlighted because liebiao_tid starts empty; each
                    // button paints itself #f15a22 and the other three #ebebeb, so exactly one
                    // looks selected.
                    shbt_quanbu_.setBackgroundColor(Color.parseColor("#f15a22"));
        			//tid=11701转让，tid=11702求购,tid=11706赠送
                    shbt_quanbu_.setOnClickListener(new OnClickListener() {

        				@Override
        				public void onClick(View v) {
        					    shbt_zengsong.setBackgroundColor(Color.parseColor("#ebebeb"));
            			        shbt_qiugou.setBackgroundColor(Color.parseColor("#ebebeb"));
            			        shbt_zhuanrang.setBackgroundColor(Color.parseColor("#ebebeb"));
                                shbt_quanbu_.setBackgroundColor(Color.parseColor("#f15a22"));
        					// The all button clears the button filter, leaving only the grid
        					// choice.
        					liebiao_tid="";
        				}
        			});

        			shbt_zhuanrang.setOnClickListener(new OnClickListener() {

        				@Override
        				public void onClick(View v) {
        					    shbt_zengsong.setBackgroundColor(Color.parseColor("#ebebeb"));
            			        shbt_qiugou.setBackgroundColor(Color.parseColor("#ebebeb"));
            			        shbt_zhuanrang.setBackgroundColor(Color.parseColor("#f15a22"));
                                shbt_quanbu_.setBackgroundColor(Color.parseColor("#ebebeb"));
        					liebiao_tid="11701";
        					Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","liebiao_tid"+liebiao_tid);
        				}
        			});

        			shbt_qiugou.setOnClickListener(new OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					     shbt_zengsong.setBackgroundColor(Color.parseColor("#ebebeb"));
        			             shbt_qiugou.setBackgroundColor(Color.parseColor("#f15a22"));
        			             shbt_zhuanrang.setBackgroundColor(Color.parseColor("#ebebeb"));
                                 shbt_quanbu_.setBackgroundColor(Color.parseColor("#ebebeb"));
        					liebiao_tid="11702";
        					Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","liebiao_tid"+liebiao_tid);
        				}
        			});

                    shbt_zengsong.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shbt_zengsong.setBackgroundColor(Color.parseColor("#f15a22"));
                            shbt_qiugou.setBackgroundColor(Color.parseColor("#ebebeb"));
                            shbt_zhuanrang.setBackgroundColor(Color.parseColor("#ebebeb"));
                            shbt_quanbu_.setBackgroundColor(Color.parseColor("#ebebeb"));
                            liebiao_tid="11706";
                            Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","liebiao_tid"+liebiao_tid);
                        }
                    });
    			    Button shuaizuan_finish =(Button) addBlackNumberView.findViewById(R.id.shuaizuan_finish);
    			    shuaizuan_finish.setOnClickListener(new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    			            // bFirst false holds load-more off until the filtered reply arrives,
    			            // nowPage 0 restarts paging, indexback 4 routes later load-more
    			            // through the filtered branch, and secshuaixuan 1 lets sendMessage
    			            // show a progress dialog for this first page.
    			            bFirst=false;
    						backflush=2;
    	                    // Filtered pages accumulate in m_backuplist, so it is emptied here
    	                    // before the new query's first page comes in.
    	                    m_backuplist.clear();
    	                    mIC_NoticeAdapter.notifyDataSetChanged();
    	                    nowPage = 0;
    	                    indexback=4;//标记为筛选后的列表
    	                    secshuaixuan=1;
    	                    afterishuaixuan=5;
    	                    iniidex=2;
    	                    String url="";
    	                    String _mUrl="";
    	                    url=liebiao_tid;
    	                    //根据page1判断当前页面，把上一次显示的数据清除掉
                            if(page1==0)
					        {
						        sec_ProductCategoryActivity.ProductListView.listpage0.clear();
						        mIC_NoticeAdapter.notifyDataSetChanged();
						        // Four cases by which choice is set: grid only adds
						        // field_classified_tid, buttons only add classified_category_tid,
						        // neither sends the unfiltered URL, both add both. The same four
						        // cases repeat for page1 1 and 2 with field_division_tid set to
						        // liebiaotid_qu or liebiaotid_shi.
						        if((liebiao_tid=="")&&(n_liebiaotid!=""))//选择大九宫格分类
		                        {
                    	            _mUrl="http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
		    		                        IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&field_classified_tid="+n_liebiaotid+"&";
                    	            sendMessage(7, _mUrl,0);
                    	            alertDialog.cancel();//关闭筛选的dialog
		                        }
                                else if((n_liebiaotid=="")&&(liebiao_tid!=""))
		    	                    {
		    			                _mUrl="http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
                                                IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&classified_category_tid="+
		    		                            url+"&";
		                        	    sendMessage(7, _mUrl,0);
		                        	    alertDialog.cancel();
		    	                    }
                    	       else if((liebiao_tid=="")&&(n_liebiaotid==""))
		                        {   backflush=0;
                    	            _mUrl="http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
                                            IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&";
		                        	sendMessage(7, _mUrl,0);
                    	            alertDialog.cancel();//关闭筛选的dialog
		                        }
		    	                else
		    	                {
		    			            _mUrl="http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
		    		                        IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&classified_category_tid="+url+
		                        			"&field_classified_tid="+n_liebiaotid+"&";
                    	            sendMessage(7, _mUrl,0);
                    	            alertDialog.cancel();
		    	                }
                            }
					        else if(page1==1)
					        {
                    	        sec_ProductCategoryActivity.ProductListView.listpage1.clear();
                    	        mIC_NoticeAdapter.notifyDataSetChanged();
		    	                if((liebiao_tid=="")&&(n_liebiaotid!=""))//选择大九宫格分类
		                        {
                    	            _mUrl="http://app.market.example/app/views/secondary_market.json?field_classified_tid="+n_liebiaotid+
		    		                        "&field_division_tid="+liebiaotid_qu+"&";
		                        	sendMessage(7, _mUrl,0);
                    	            alertDialog.cancel();//关闭筛选的dialog
		                        }
                                else if((n_liebiaotid=="")&&(liebiao_tid!=""))
		    	                {
		    			            _mUrl="http://app.market.example/app/views/secondary_market.json?classified_category_tid="+liebiao_tid+
		                        		    "&field_division_tid="+liebiaotid_qu+"&";
		                        	sendMessage(7, _mUrl,0);
                    	            alertDialog.cancel();//关闭筛选的dialog
		    	                }
                                else if((liebiao_tid=="")&&(n_liebiaotid==""))
					            {
                            	    backflush=0;
                                     _mUrl="http://app.market.example/app/views/secondary_market.json?field_division_tid="+liebiaotid_qu+"&";
					                     sendMessage(7, _mUrl,0);
                            	         mViewPager.setCurrentItem(1);
                                         alertDialog.cancel();//关闭筛选的dialog
					                }
                                else
                                {
                            	          _mUrl="http://app.market.example/app/views/secondary_market.json?classified_category_tid="+liebiao_tid+"&field_classified_tid="+n_liebiaotid+"&field_division_tid="+liebiaotid_qu+"&";
					                      sendMessage(7, _mUrl,0);
                            	          alertDialog.cancel();//关闭筛选的dialog
                                }
                            }
					        else if(page1==2)
					        {
                        	    sec_ProductCategoryActivity.ProductListView.listpage2.clear();
                        	    mIC_NoticeAdapter.notifyDataSetChanged();
		    	                if((liebiao_tid=="")&&(n_liebiaotid!=""))//选择大九宫格分类
		                        { 
                    	        	_mUrl="http://app.market.example/app/views/secondary_market.json?field_classified_tid="+n_liebiaotid+
		    		                        "&field_division_tid="+liebiaotid_shi+"&";
		                        	sendMessage(7, _mUrl,0);
                    	            alertDialog.cancel();//关闭筛选的dialog
                    	        	 
		                        }
                                else if((n_liebiaotid=="")&&(liebiao_tid!=""))
		    	                {
		    			           	_mUrl="http://app.market.example/app/views/secondary_market.json?classified_category_tid="+liebiao_tid+
		                        		    "&field_division_tid="+liebiaotid_shi+"&";
		                        	sendMessage(7, _mUrl,0);
                    	            alertDialog.cancel();//关闭筛选的dialog
		    	                }
                                else if((liebiao_tid=="")&&(n_liebiaotid==""))
                                {   
                                	backflush=0;
                                	_mUrl="http://app.market.example/app/views/secondary_market.json?field_division_tid="+liebiaotid_shi+"&";
					                        sendMessage(7, _mUrl,0);
                                	 alertDialog.cancel();
                                }
					            else
                                {
                                	_mUrl="http://app.market.example/app/views/secondary_market.json?classified_category_tid="+liebiao_tid+"&field_classified_tid="+n_liebiaotid+"&field_division_tid="+liebiaotid_shi+"&";
					        	     sendMessage(7, _mUrl,0);
                                     alertDialog.cancel();//关闭筛选的dialog
                                }
                            }
        			    }
        			});
    			    Button _shuaizuan_back =(Button) addBlackNumberView.findViewById(R.id._shuaizuan_back);
    			    _shuaizuan_back.setOnClickListener(new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						alertDialog.cancel();
    					}
    				});
    			    // Grid entries map ItemImage to the label shown in R.id.ItemImage and
    			    // tid1jiugong to the tid stored when the entry is picked.
    			    GridView gridview = (GridView) addBlackNumberView.findViewById(R.id.GridView);
   			        final ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
                    // Entry 0 is the all entry with an empty tid, so grid positions run one ahead
                    // of the fenleijiugong index: position 3 holds fenleijiugong[2].
                    HashMap<String, Object> map1 = new HashMap<String, Object>();
				    map1.put("ItemImage","全部");
     			    map1.put("tid1jiugong","");
     			    meumList.add(map1);
   			        
   			        // fenleijiugong and tid1jiugong must already be set by the index 1 reply; if
   			        // fenleijiugong is still null the loop throws, and the outer catch leaves the
   			        // dialog showing with no grid adapter.
   			        for (int i = 0; i < fenleijiugong.length; i++) {  //fenleijiugong分类名字
                        HashMap<String, Object> map = new HashMap<String, Object>();
     				    map.put("ItemImage", fenleijiugong[i]);
     				    map.put("tid1jiugong", tid1jiugong[i]); 
     				    meumList.add(map);
                    }
   			        //生成适配器，ItemImage与动态数组的元素一一对应
                    SimpleAdapter saMenuItem = new SimpleAdapter(getActivity(),
                    		meumList,//数据来源   
                        R.layout.jiugongge,
                        
                        //动态数组与ItemImage对应的子项
                        new String[] {"ItemImage"},   
                        //jiugongge布局中的TextView ID
                        new int[] {R.id.ItemImage});  
                    //添加并且显示  
                    gridview.setAdapter(saMenuItem);
                    //添加消息处理  
                    gridview.setOnItemClickListener(new OnItemClickListener()  
                    {
   					
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                        		int position, long id) {
                        	 // getChildAt counts only the cell views currently attached, so
                        	 // child i shows position getFirstVisiblePosition()+i.
                        	 for(int i=0;i<parent.getChildCount();i++)
                        	 {
                        		 TextView itemImage = (TextView) parent.getChildAt(i).findViewById(R.id.ItemImage);
                        		 if (position == parent.getFirstVisiblePosition() + i) {
                     	        	itemImage.setBackgroundColor(Color.parseColor("#f15a22"));
                     	         } else {
                     	        	 itemImage.setBackgroundColor(Color.parseColor("#ebebeb"));

                     	         }
                        	 }
                   	        // Picking the all entry stores an empty n_liebiaotid, which the finish
                   	        // button treats as no category filter.
                   	        n_liebiaotid=meumList.get(position).get("tid1jiugong").toString();
                            Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","得到的某项产品的tid："+n_liebiaotid);
                        }
                    });
                 }catch(Exception e){e.printStackTrace();}
   		}


        @Override
   	public void onActivityCreated(Bundle savedInstanceState) {

   		// Makes sure listpage0 exists, then the page 0 fragment with no rows yet loads the first
   		// page of the nid-scoped list.
   		super.onActivityCreated(savedInstanceState);
   		if(sec_ProductCategoryActivity.ProductListView.listpage0==null)
			sec_ProductCategoryActivity.ProductListView.listpage0 = new ArrayList<NoticeModel>();
   		if((page==0)&&((sec_ProductCategoryActivity.ProductListView.listpage0==null||sec_ProductCategoryActivity.ProductListView.listpage0.size()==0)))
   		{

   		      String  initurl = "http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" + IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&";
   		      sendMessage(5,initurl,0);
			  // page1 0 makes the reply rows, row clicks and refreshes use listpage0.
			  page1=0;
   		}
   	}

   	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens Seconmarket_detail for the tapped row, taking the model from the page1 list and
        // passing its fields in a Bundle; page1 must be 0, 1 or 2, or mNoticeModel stays null.
        NoticeModel mNoticeModel=null;
        if(page1==0)
   		{	
            // position counts the header row first, so position 1 reads index 0 of the list.
            mNoticeModel = sec_ProductCategoryActivity.ProductListView.listpage0.get(position-1);
   		}
        if(page1==1)
        {
           mNoticeModel = sec_ProductCategoryActivity.ProductListView.listpage1.get(position-1);
       }
        if(page1==2)
        {
           mNoticeModel = sec_ProductCategoryActivity.ProductListView.listpage2.get(position-1);
       }
         
          xiangqing_price=mNoticeModel.field_infor_type_date_type;
          xiangqingdizhi=mNoticeModel.info;
          xiangqing_title=mNoticeModel.title;
          xiangqing_gongxu=mNoticeModel.gongxu;
          xiangqing_dianhuahaoma=mNoticeModel.dianhuahaoma;
          xiangqing_miaoshu=mNoticeModel.miaoshu;
          xiangqing_lianxiren=mNoticeModel.lianxiren;
          xiangqing_tupianjihe=mNoticeModel.tupianjihe;
          xiangqing_shijian=mNoticeModel.field_infor_type_timezone;
          Intent intent = new Intent(getActivity(), Seconmarket_detail.class);
          Bundle bundle = new Bundle();
          bundle.putString("xiangqing_price",xiangqing_price);
          bundle.putString("xiangqingdizhi",xiangqingdizhi);
          bundle.putString("xiangqing_shijian",xiangqing_shijian);
          bundle.putString("xiangqing_title",xiangqing_title);
          bundle.putString("xiangqing_dianhuahaoma",xiangqing_dianhuahaoma);
          bundle.putString("xiangqing_miaoshu",xiangqing_miaoshu);
          bundle.putString("xiangqing_lianxiren",xiangqing_lianxiren);
          bundle.putString("xiangqing_gongxu",xiangqing_gongxu);
          bundle.putString("xiangqing_tupian",xiangqing_tupian);
          // Turns the bracketed list text into an ampersand-joined string: [a.jpg?x=1, b.jpg]
          // splits into "[a.jpg?x=1" and " b.jpg]", becomes "[a.jpg" and " b.jpg]", joins as
          // "[a.jpg& b.jpg]" and ends as a.jpg&b.jpg. Rows without pictures leave tupianjihe null
          // and send no szPicture.
          if(xiangqing_tupianjihe!=null)
          {
        	  String[] szArray = xiangqing_tupianjihe.split(",");
        	  int nSize = szArray.length;
        	  String szPicture = "";
        	  for (int i = 0; i < nSize; i++) {
        		  Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","mmlist"+szArray);
        		  String szPic = szArray[i].toString();
        		  Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","szPic"+szPic);
        		  // Text from the last '?' of each part onward is dropped; a part with no '?' is
        		  // kept whole.
        		  int nlen1 = szPic.lastIndexOf("?");
					
				  if (nlen1 >= 0) {
					  szPic =szPic.substring(0,nlen1);
				  }
        		  Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","szPic2"+szPic);
				 
        		  if(i>0)
           	         {    szPicture=szPicture+"&";
           	         	  szPicture=szPicture+szPic;	
           	         }    
           	     else{
           	      			szPicture=szPic;
           	     	 }
        		
        	  }
        	  // Brackets and spaces from the list's toString form are removed only after joining,
        	  // so they never reach the detail page.
        	  szPicture=szPicture.replace("]","")
			                 .replace("[","").replace(" ", "");
              bundle.putString("szPicture", szPicture);
        	  
          }
          intent.putExtras(bundle);
          startActivity(intent);
   	}
    
   	/**
   	 * Builds and delivers one request for the given index; only one of the ifs matches. Indices 5
   	 * and 7 send nowPage as spage and a limit of 10, matching PAGESIZE. An exception stops the
   	 * rest of the method and is only printed.
   	 */
   	public void sendMessage(int index,String url,int type) {
   		try {
            Sec_message sec_message = new Sec_message(this);
            // Index 1 ignores url and type and asks for the category tree, whose reply fills the
            // filter grid arrays.
            if(index==1)
            {
                sec_message.httpType = 1;
                sec_message.mUrl="http://app.market.example/app/entity_taxonomy_vocabulary/getTree.json";
                sec_message.nIndex=1;
                sec_message.mark = 3;
                sec_message.deliver();
            }
   	           if(index==5)
   	           {
                   // page is overwritten with type here; MyOnPageChangeListener reads page later.
                   page=type;
                   sec_message.httpType = 0;
                   sec_message.mUrl=url;
   	               sec_message.spage=nowPage+"";
   	               // type indexes R.array.notice_array_value for sinf_type, so it must lie inside
   	               // that array; an out-of-range type throws and nothing is delivered.
   	               String[] array = getActivity().getResources().getStringArray(R.array.notice_array_value);
     		           sec_message.sinf_type = array[type];
   	               sec_message.slimit=10+"";
   	               sec_message.nIndex=5;
   	               sec_message.mark = 1;
                   if(fenyeindex==9)
                	   sec_message.nIndex_fenye=10;
   	               sec_message.deliver();
   	               // Both flags are 1 only when a refresh started on an empty list, so that
   	               // refresh gets a progress dialog once; the in2 handler resets them.
   	               if(backflush==1&&backflush2==1){
   	            	   mProgressDialog = ProgressDialogExp.createProgressDialog(
                               getActivity(), getString(R.string.loading), sec_message);
   	               }
   	               // A nowPage above 0 means a later page, so the footer bar shows instead of a
   	               // dialog; a first page gets a dialog only when no refresh is running.
   	               if(nowPage>0 )
   	               {
                       moreProgressBar.setVisibility(View.VISIBLE);// 显示更多页面的时候进度条就要显示
                   }
                   else if(!isRefresh)
                   {

   					    mProgressDialog = ProgressDialogExp.createProgressDialog(
                           getActivity(), getString(R.string.loading), sec_message);
                   }
   	           }
   	           // Index 6 sends url as given, with no paging fields.
   	           if(index==6)
               {
                   sec_message.httpType = 0;
                   sec_message.mUrl=url;
                   sec_message.nIndex=6;
                   sec_message.mark = 0;
                   sec_message.deliver();
               }
   	           // Index 7 sends the filter URL with paging fields; type is ignored and page is left
   	           // alone.
   	           if(index==7)
               {


                   sec_message.httpType = 0;
                   sec_message.mUrl=url;
                   sec_message.spage=nowPage+"";
                   sec_message.slimit=10+"";
                   sec_message.nIndex=7;// 查询（分类）时的index为7
                   sec_message.mark = 1;
                   sec_message.deliver();

                   if(nowPage>0 )
                   {
                       moreProgressBar.setVisibility(View.VISIBLE);// 显示更多页面的时候进度条就要显示
                   }
                   else if(secshuaixuan==1)//点击筛选完成时显示进度框
                   {

                       mProgressDialog = ProgressDialogExp.createProgressDialog(
                               getActivity(), getString(R.string.loading), sec_message);
                   }
               }
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
   	}

   	/**
   	 * Closes the notice dialog and drops the reference so handler's network branch may build a new
   	 * one; when the host is an IC_LoadingActivity it also finishes that activity.
   	 */
   	public class CancelClick implements OnClickListener {
       @Override
       public void onClick(View v) {
           /** 取消退出 */
           if (mNoticeDialog != null) {
               mNoticeDialog.dismiss();
               mNoticeDialog = null;
           }
           if (getActivity() instanceof IC_LoadingActivity) {
               getActivity().finish();
           }
       }
   }

   	/**
   	 * Does the view work for codes posted by onCallback; every message first hides the footer's
   	 * progress bar, and an exception in any case is only printed.
   	 */
   	private Handler handler = new Handler() {
           int back_nIndex_fenye;
   		@Override
           public void handleMessage(Message msg) {
           try {

				   if (moreProgressBar != null
                           && moreProgressBar.getVisibility() == View.VISIBLE) {
                       moreProgressBar.setVisibility(View.GONE);}

               switch (msg.what) {
                   // Session failure: a dialog with the server text whose confirm runs LoginClick
                   // and whose cancel runs CancelClick.
                   case 1:
                       String failmsg = (String) msg.obj;
                       mNoticeDialog = CreateDialogFactory.createDialog(
                               getActivity(), failmsg, new LoginClick(),
                               new CancelClick(), getString(R.string.ts)
                       );
                       break;
                   // Builds the network dialog only when no notice dialog is held, so repeated
                   // failures do not stack dialogs; NetWorkClick and CancelClick null the
                   // reference again.
                   case 0:
                       /** 网络连不上 */
                       if (mNoticeDialog == null) {

                           mNoticeDialog = CreateDialogFactory
                                   .createDialog(getActivity(),
                                                   getString(R.string.net_error), new NetWorkClick(),
                                                   new CancelClick(),
                                                   getString(R.string.ts)
                                   );
                       }
                       break;

                   case HTTP_SUCCUSS_Code_in:
                       Toast.makeText(getActivity(), R.string.tijiao_succ, Toast.LENGTH_LONG).show();
                       break;
                   // Failed reply: shows any non-empty server text, closes the progress dialog and
                   // completes a pending refresh, so isRefresh false lets load-more act again.
                   case HTTP_FAIL_Code_in:
                       String dd = (String) msg.obj;
                       if (dd != null && dd.length() > 0){
                           Toast.makeText(getActivity(), dd, Toast.LENGTH_LONG).show();
                       }
                       if (mProgressDialog != null) {
                           mProgressDialog.dismiss();
                       }
                       if (isRefresh) {
                           mRTPullListView.onRefreshComplete();
                           isRefresh = false;
                       }
                       break;
                   case HTTP_UPIMAGE_FAIL_Code_in:
                       break;

				   // List reply: bFirst true permits load-more, and a pending refresh is completed
				   // and cleared before the list is redrawn.
				   case HTTP_SUCCUSS_Code_in2:
                       bFirst=true;
                       if (isRefresh) {
                       	mIC_NoticeAdapter.notifyDataSetChanged();
                       	mRTPullListView.onRefreshComplete();
                           isRefresh = false;
                       }
                       if (moreProgressBar != null
                               && moreProgressBar.getVisibility() == View.VISIBLE) {
                           moreProgressBar.setVisibility(View.GONE);}
                       mIC_NoticeAdapter.notifyDataSetChanged();
                    // Resets the flag pair set by a refresh of an empty list, so later sendMessage
                    // calls do not make that extra dialog.
                    if((backflush==1)&&(backflush2==1))
                    	   {backflush=0;
                           backflush2=0;
   				             }
				       // The footer is removed after each list reply; onScrollStateChanged adds it
				       // back only when it sends another page request.
				       mRTPullListView.removeFooterView(footerView);//去掉加载更多的footer
                       int nlen=0;
                       if(page1==0)
                     	  {
                           	    nlen = sec_ProductCategoryActivity.ProductListView.listpage0.size();
                     	  }
                       if(page1==1)
                     	  {
                           	    nlen = sec_ProductCategoryActivity.ProductListView.listpage1.size();
                     	  }
                       if(page1==2)
                     	  {
                    	        nlen = sec_ProductCategoryActivity.ProductListView.listpage2.size();
                     	  }
                        // The header is shown only while the current list has rows.
                        if(nlen>0){
                        	view.setVisibility(view.VISIBLE);
                        } else {
                        	view.setVisibility(view.GONE);
                        }
   				        // Counts loaded pages by rounding up: 25 rows gives 25/10 + 1 = 3, 20 rows
   				        // gives 2. Below ten rows nowPage keeps its value, which is 0 after a
   				        // refresh or a new filter.
   				        if(nlen>=PAGESIZE)
                           {
                               nowPage=nlen/PAGESIZE+(nlen % PAGESIZE !=0?1:0);//nowPage为已加载的页数
                           }
   				    if(nlen<=0)
   				 	{
   					    Toast.makeText(getActivity(), "暂无数据内容！", Toast.LENGTH_SHORT)
   							.show();
   					}
   				    // Each list reply ends by requesting the category tree, whose reply refills
   				    // the arrays behind the filter grid.
   				    UpdateDate();
                    if (mProgressDialog != null) {
                               mProgressDialog.dismiss();
                       }
                       break;
                    case HTTP_SUCCUSS_Code_in3://查询的分类的tid用

      					        break;
                    // Division reply: OpenTableActivity(1) reaches the host only while iniidex is
                    // still 0.
                    case HTTP_SUCCUSS_Code_in4:

                                 if((iniidex==0))
                                 {
                                    OpenTableActivity(1);
                                 }
                                break;
					case HTTP_SUCCUSS_Code_in5:

					    break;
					// Filtered reply: closes the progress dialog, moves the pager to page1 and
					// forwards OpenProductDetailedInfo(page1) to the host before the rows are
					// copied in.
					case HTTP_SUCCUSS_Code_in6:
                                bFirst=true;
                                if (mProgressDialog != null) {
                          	                    mProgressDialog.dismiss();
                            }
                                // listviewcout counts every filtered row gathered so far, not only
                                // the latest page, so the nowPage rule below works on the whole
                                // result.
                                int listviewcout=m_backuplist.size();//m_backuplist的个数
                                mViewPager.setCurrentItem(page1);
                                mIC_NoticeAdapter.notifyDataSetChanged();//先显示加载前的
                                OpenProductDetailedInfo(page1);
                                // The shown list is rebuilt from every row of m_backuplist, which
                                // holds all filtered pages loaded so far.
                                if(page1==0)
                                    sec_ProductCategoryActivity.ProductListView.listpage0.clear();
                                if(page1==1)
                                    sec_ProductCategoryActivity.ProductListView.listpage1.clear();
                                if(page1==2)
                                    sec_ProductCategoryActivity.ProductListView.listpage2.clear();
                                for(int i=0;i<listviewcout;i++)
                                {
                            	    if(page1==0)
    	      	                       {
                                	      sec_ProductCategoryActivity.ProductListView.listpage0.add(m_backuplist.get(i));
    	      	                       }
                            	    if(page1==1)
   	      	                       {
                                	      sec_ProductCategoryActivity.ProductListView.listpage1.add(m_backuplist.get(i));
   	      	                       }
                            	    if(page1==2)
   	      	                       {
                                	      sec_ProductCategoryActivity.ProductListView.listpage2.add(m_backuplist.get(i));
   	      	                       }
                                }
                                mIC_NoticeAdapter.notifyDataSetChanged();
                                mRTPullListView.removeFooterView(footerView);
	                        	if(listviewcout>0){
	                            	view.setVisibility(view.VISIBLE);
	                    	    } else {
	                        	view.setVisibility(view.GONE);
	                        }
                                if(listviewcout>=PAGESIZE)
                                {
                            	     nowPage=listviewcout/PAGESIZE+(listviewcout % PAGESIZE !=0?1:0);//nowPage为已加载的页数
                                }
                                if(m_backuplist.size()<=0)
						            {
							             Toast.makeText(getActivity(), "没有您要查询的数据！", Toast.LENGTH_LONG)
									     .show();
						         }
                                break;
		     }
           } catch (Exception e) {
               e.printStackTrace();
           }
           super.handleMessage(msg);
       }
   	};
   	/**
   	 * Logs out from the session-failure dialog: removes my_data rows, blanks the stored login
   	 * flag, session, password and token, clears in-memory user data, stops PushService and opens
   	 * IC_LoginActivity.
   	 */
   	private class LoginClick implements View.OnClickListener {
       @Override
       public void onClick(View v) {
           if (mNoticeDialog != null){
               mNoticeDialog.dismiss();
               mNoticeDialog = null;
           }
           /** 退出登录 */
           J_Databaseoper.getDbInstance().insertBySQL("delete from my_data");
           // Each preference call keys on the current loginName, so these run before
           // IC_MyInfoMessage.mMyInfoMessage.clear() below.
           J_SharePrefrenceManager.setLogin(IC_MyInfoMessage.mMyInfoMessage.loginName,
                   false);
           J_SharePrefrenceManager.setSessionId(
                   IC_MyInfoMessage.mMyInfoMessage.loginName, null);
           J_SharePrefrenceManager.setSessionName(
                   IC_MyInfoMessage.mMyInfoMessage.loginName, null);
           J_SharePrefrenceManager.setLoginPwd(
                   IC_MyInfoMessage.mMyInfoMessage.loginName, null);
           J_SharePrefrenceManager.setToken(
                   IC_MyInfoMessage.mMyInfoMessage.loginName, null);
           J_SharePrefrenceManager.setLoginName("");

           /** 清除我的My里面的东西 */
           IC_MyInfoMessage.mMyInfoMessage.clear();
           IntelligentCommunityApplication.getInstance().setmSiXinList(null);



           /** 停止推送服务 **/
           try {
               // An exception from stopping the service is swallowed so the move to the login
               // screen still happens.
               Intent intent = new Intent(getActivity(), PushService.class);
               getActivity().stopService(intent);
           } catch (Exception e) {
           }

           // 回到登录页面
           Intent mIntent = new Intent(getActivity(),
                   IC_LoginActivity.class);
           startActivity(mIntent);
       }
   }


   	/**
   	 * Closes the network-error dialog, drops the reference so another can be created, and opens
   	 * the system settings screen.
   	 */
   	public class NetWorkClick implements View.OnClickListener {

           @Override
           public void onClick(View v) {
               if (mNoticeDialog != null) {
                   mNoticeDialog.dismiss();
               }
               mNoticeDialog = null;
               Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
               startActivity(mIntent);
           }
       }

       private void setitemclick()
       {
   	        mRTPullListView.setOnItemClickListener(this);
       }
   	@Override
   	public boolean onCallback(IC_Message msg) {
   		// Two error codes are checked first for any business code: 1111111111 with the net_error2
   		// text posts code 0, and 2222222222 closes any open dialog and posts code 1 with the
   		// server text. Other replies count only under business code 2014081419, where 0000000000
   		// routes by nIndex and any other code posts HTTP_FAIL_Code_in. Every path returns false.
   		String code = msg.getBusinessCode();
           String errorCode = msg.getErrorcode();
           if ("1111111111".equals(errorCode)) {
               String str =  msg.getReturnMessage();
               if (getString(R.string.net_error2).equals(str)) {
                   handler.sendEmptyMessage(0);
                   return false;
               }
           } else if ("2222222222".equals(errorCode)) {
               if (mNoticeDialog != null) {
                   mNoticeDialog.dismiss();
                   mNoticeDialog = null;
               }
               handler.obtainMessage(1, msg.getReturnMessage()).sendToTarget();
               return false;
           }
          if("2014081419".equals(code))
          {
              Sec_message sec_message = (Sec_message) msg;
              if ("0000000000".equals(errorCode)) {
                  if(sec_message.nIndex==5)
                  {

                          // On a refresh the page1 list is emptied before rows are added, so the
                          // reply replaces it; otherwise rows go after those already loaded, as
                          // load-more needs.
                          if(isRefresh)
                          {
                              if(page1==0)
                              sec_ProductCategoryActivity.ProductListView.listpage0.clear();
                              if(page1==1)
                            	  sec_ProductCategoryActivity.ProductListView.listpage1.clear();
                              if(page1==2)
                                 sec_ProductCategoryActivity.ProductListView.listpage2.clear();
                          }

                          // Each field is read with toString(), so every row map must hold all
                          // these keys.
                          title= new String[sec_message.list_liebiao.size()];
                          liebiaoprice= new String[sec_message.list_liebiao.size()];
                          placeliebiao= new String[sec_message.list_liebiao.size()];
                          shijianliebiao= new String[sec_message.list_liebiao.size()];
                          miaoshu =new String[sec_message.list_liebiao.size()];
                          dianhuahaoma =new String[sec_message.list_liebiao.size()];
                          lianxiren =new String[sec_message.list_liebiao.size()];
                          gongxu=new String[sec_message.list_liebiao.size()];
                          tupian =new String[sec_message.list_liebiao.size()];
                          tupianming1 =new String[sec_message.list_liebiao.size()];
                          tupianjihe =new String[sec_message.list_liebiao.size()];
                          for(int j=0;j<sec_message.list_liebiao.size();j++) {
                              NoticeModel mNoticeModel = new NoticeModel();
 		                      title[j]=sec_message.list_liebiao.get(j).get("classified_title_leibao").toString();
 		                      liebiaoprice[j]=sec_message.list_liebiao.get(j).get("field_listprice_liebiao").toString();
 		                      placeliebiao[j]=sec_message.list_liebiao.get(j).get("area_liebiao").toString()+
 		                    		   sec_message.list_liebiao.get(j).get("address_liebiao").toString();
 		                      shijianliebiao[j]=sec_message.list_liebiao.get(j).get("changed_liebiao").toString();
 		                      dianhuahaoma[j]=sec_message.list_liebiao.get(j).get("field_phone_liebiao").toString();
 		                      miaoshu[j] =sec_message.list_liebiao.get(j).get("body_liebiao").toString();
 		                      lianxiren[j]=sec_message.list_liebiao.get(j).get("field_contacts_liebiao").toString();
 		                      gongxu[j]=sec_message.list_liebiao.get(j).get("classified_category_liebiao").toString();
 		                      tupian[j]=sec_message.list_liebiao.get(j).get("field_images_liebiao").toString();
                              if(list!=null)
                            	  list.clear();
                              list=getImageSrc(tupian[j]);
                              Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","list"+list);
                              // Only a non-empty field_images_liebiao sets tupianjihe, the list
                              // text such as [a.jpg?x=1, b.jpg], and tupianming, the first URL cut
                              // before its last '?', here a.jpg; getView shows the placeholder
                              // when tupianming is empty.
                              if(!tupian[j].equals(""))//要是没有图片，肯定listview条目不显示图片
			                  {
                            	    tupianjihe[j]=list.toString();
			                        tupianming1[j]=list.get(0).toString();
			                        int nlen1 = tupianming1[j].lastIndexOf("?");
									if (nlen1 >= 0) {
									  tupianming1[j] =tupianming1[j].substring(0,nlen1);
									}
			                        mNoticeModel.tupianming = tupianming1[j];
			                   }



                              mNoticeModel.title="小区变更客服电话的温馨提555555555示";
                              mNoticeModel.title=title[j];
                              mNoticeModel.info=placeliebiao[j];//将分类中的截取的内容赋予NoticeModel字段
                              mNoticeModel.field_infor_type_date_type=liebiaoprice[j];
                              mNoticeModel.field_infor_type_timezone=shijianliebiao[j];
                              mNoticeModel.gongxu=gongxu[j];
                              mNoticeModel.dianhuahaoma=dianhuahaoma[j];
                              mNoticeModel.miaoshu=miaoshu[j];
                              mNoticeModel.lianxiren=lianxiren[j];
                              mNoticeModel.tupianjihe=tupianjihe[j];
							  // The row goes into the list matching page1.
							  if(page1==0){
    							  sec_ProductCategoryActivity.ProductListView.listpage0.add(mNoticeModel);}
							  if(page1==1){
								  sec_ProductCategoryActivity.ProductListView.listpage1.add(mNoticeModel);}
                              if(page1==2){
								  sec_ProductCategoryActivity.ProductListView.listpage2.add(mNoticeModel);}
                          }
                             // The list is redrawn in handler, after all rows of this reply are
                             // added.
                             handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in2);
						  return false;
                  }
 				 else if(sec_message.nIndex==1)
 				 {
 					// Rebuilds both static category arrays from list_fenlei, keeping name and tid1
 					// at the same index; addshuaixuan turns them into grid entries after its all
 					// entry.
 					fenleijiugong = new String[sec_message.list_fenlei.size()];
 					tid1jiugong = new String[sec_message.list_fenlei.size()];
 					 for(int j=0;j<sec_message.list_fenlei.size();j++)
 					 {
 						    fenleijiugong[j]=sec_message.list_fenlei.get(j).get("name");
 						    tid1jiugong[j]=sec_message.list_fenlei.get(j).get("tid1").toString();
 					 }
 					 Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","Fenleiitems"+fenleijiugong);
 					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in3);
 					return false;
 				 }
 				 else if(sec_message.nIndex==6)
  				 {
  					// Stores both division tids; execution then reaches the final return false.
  					liebiaotid_shi=sec_message.tid_shi;//小区所在市的tid
  					liebiaotid_qu=sec_message.tid_qu;//小区所在区的tid
  				
  				     handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in4);
				 }
                  else if(sec_message.nIndex==7)//筛选查询的结果
                  {
                	   // Same row parsing as the index 5 branch, but rows go to m_backuplist,
                	   // which the in6 handler copies into the shown list.
                	   title= new String[sec_message.list_liebiao.size()];
                       liebiaoprice= new String[sec_message.list_liebiao.size()];
                       placeliebiao= new String[sec_message.list_liebiao.size()];
                       shijianliebiao= new String[sec_message.list_liebiao.size()];
                       miaoshu =new String[sec_message.list_liebiao.size()];
                       dianhuahaoma =new String[sec_message.list_liebiao.size()];
                       lianxiren =new String[sec_message.list_liebiao.size()];
                       gongxu=new String[sec_message.list_liebiao.size()];
                       tupian =new String[sec_message.list_liebiao.size()];
                       tupianming1 =new String[sec_message.list_liebiao.size()];
                       tupianjihe =new String[sec_message.list_liebiao.size()];
                       for(int j=0;j<sec_message.list_liebiao.size();j++) {
                           NoticeModel mNoticeModel = new NoticeModel();
                           title[j]=sec_message.list_liebiao.get(j).get("classified_title_leibao").toString();
                           liebiaoprice[j]=sec_message.list_liebiao.get(j).get("field_listprice_liebiao").toString();
                           placeliebiao[j]=sec_message.list_liebiao.get(j).get("area_liebiao").toString()+
                                 sec_message.list_liebiao.get(j).get("address_liebiao").toString();
                           shijianliebiao[j]=sec_message.list_liebiao.get(j).get("changed_liebiao").toString();
                           dianhuahaoma[j]=sec_message.list_liebiao.get(j).get("field_phone_liebiao").toString();
                           miaoshu[j] =sec_message.list_liebiao.get(j).get("body_liebiao").toString();
                           lianxiren[j]=sec_message.list_liebiao.get(j).get("field_contacts_liebiao").toString();
                           gongxu[j]=sec_message.list_liebiao.get(j).get("classified_category_liebiao").toString();
                           tupian[j]=sec_message.list_liebiao.get(j).get("field_images_liebiao").toString();
                           if(list!=null)
                         	  list.clear();
                           list=getImageSrc(tupian[j]);
                           Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>","list"+list);
                           if(!tupian[j].equals(""))//要是没有图片，肯定listview条目不显示图片
			               {
                         	    tupianjihe[j]=list.toString();
			                    tupianming1[j]=list.get(0).toString();
			                    int nlen1 = tupianming1[j].lastIndexOf("?");
								if (nlen1 >= 0) {
								 tupianming1[j] =tupianming1[j].substring(0,nlen1);
								}
			                    mNoticeModel.tupianming = tupianming1[j];
			                 }
                           mNoticeModel.title="小区变更客服电话的温馨提555555555示";
                           mNoticeModel.title=title[j];
                           mNoticeModel.info=placeliebiao[j];
                           mNoticeModel.field_infor_type_date_type=liebiaoprice[j];
                           mNoticeModel.field_infor_type_timezone=shijianliebiao[j];
                           mNoticeModel.gongxu=gongxu[j];
                           mNoticeModel.dianhuahaoma=dianhuahaoma[j];
                           mNoticeModel.miaoshu=miaoshu[j];
                           mNoticeModel.lianxiren=lianxiren[j];
                           mNoticeModel.tupianjihe=tupianjihe[j];
                           m_backuplist.add(mNoticeModel);
					  }
                       handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in6);
  					   return false;
                  }
   			 }
   			 else
			 {
			     //错误处理
			 	handler.obtainMessage(HTTP_FAIL_Code_in,sec_message.getReturnMessage()).sendToTarget();
				return false;
			 }
   	   }
   		return false;
   	}
   	/**
     * 提取html代码中的图片地址
     * @param htmlCode
     * @return
     */
    public static List getImageSrc(String htmlCode) {
        // Collects the value of every src attribute inside img tags, in document order; text
        // without such tags gives an empty list.
        List imageSrcList = new ArrayList();
        // Group 1 is the quoted value: for <img class="p" src='b.jpg?s=1'> it yields b.jpg?s=1,
        // keeping the query part for callers to cut.
        String pattern = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(htmlCode);
        while (m.find()) {
            String quote = m.group(1);
            imageSrcList.add(quote);
        }
        return imageSrcList;
    }
   	/**
   	 * For page 0 only, requests the list filtered by liebiaotid_qu with type 1, so page becomes 1
   	 * and sinf_type takes the second notice_array_value entry; page1 0 makes the reply rows go to
   	 * listpage0.
   	 */
   	public void UpdateDate3() {
       if(page==0)
       {
           String initurl = "http://app.market.example/app/views/secondary_market.json?" +
        		   "field_division_tid="+liebiaotid_qu
           +"&";
           sendMessage(5,initurl,1);
		   page1=0;
       }
   }
   /**
    * Requests the category tree for the filter grid.
    */
   public void UpdateDate() {
          sendMessage(1,"",0);
   }
   public void UpdateDate2() {
       // Asks for the current community node's field_division by nid; the index 6 reply fills
       // liebiaotid_shi and liebiaotid_qu, which page1 1 and 2 URLs need.
       String initur2 = "http://app.market.example/app/entity_node.json?parameters[type]=community&fields=field_division&parameters[status]=1&parameters[nid]="+IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
       sendMessage(6,initur2,0);
   }
	/**
	 * Binds NoticeModel rows to secproductcategory_list_item views, reusing convertView through
	 * ViewHolder.
	 */
	private class IC_ProductCategoryAdapter extends BaseAdapter {

    	HashMap<String, Drawable> imgCache = new HashMap<String, Drawable>();
    	HashMap<Integer, TagInfo> tag_map;
    	private LayoutInflater inflater;
    	private List<NoticeModel> mList;

    	public IC_ProductCategoryAdapter(Context context, List<NoticeModel> mList) {

    		inflater = LayoutInflater.from(context);
    		// Keeps the passed list itself, so the fragment's clear and add calls on the shared
    		// lists show after notifyDataSetChanged; assigning a new list object to a
    		// ProductListView field would leave this adapter on the old one.
    		this.mList = mList;
    		mList.size();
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
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {

    		final NoticeModel mNoticeModel = mList.get(position);
    		ViewHolder mViewHolder;
    		if (convertView == null) {
    			tag_map = new HashMap<Integer, TagInfo>();
    			mViewHolder = new ViewHolder();
            	convertView = inflater.inflate(R.layout.secproductcategory_list_item, null);
    			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.sec_main_image_01);
    			mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.main_child_04);
    			mViewHolder.info= (TextView) convertView.findViewById(R.id.main_child_01);
    			mViewHolder.fPrice= (TextView) convertView.findViewById(R.id.main_child_02);
    			mViewHolder.command= (TextView) convertView.findViewById(R.id.main_child_03_time);
    			mViewHolder.zhuanrangliebiao=(TextView) convertView.findViewById(R.id.zhuanrangliebiao);
    			convertView.setTag(mViewHolder);
    		} else
    			mViewHolder = (ViewHolder) convertView.getTag();


    		String image_url = mNoticeModel.tupianming;

    		// A cached bitmap shows at once; otherwise the placeholder shows, the view is tagged
    		// with the URL and DrawableDownloadForNoticeTask starts with URL, view and
    		// placeholder. A null or empty tupianming shows only the placeholder.
    		if (image_url != null && image_url.length() > 0) {
    			Bitmap bitmap = IntelligentCommunityApplication.getInstance().getBitmapFromMemCache(image_url);
    			if (bitmap == null) {
    				mViewHolder.imageView.setTag(image_url);
    				mViewHolder.imageView.setImageResource(R.drawable.yangguangshequ);
    				DrawableDownloadForNoticeTask mDownloadTask = new DrawableDownloadForNoticeTask();
    				mDownloadTask.execute(image_url, mViewHolder.imageView, R.drawable.yangguangshequ);
    			}
    			else{
					mViewHolder.imageView.setImageBitmap(bitmap);
    			}
    		}
    		else {
				mViewHolder.imageView.setImageResource(R.drawable.yangguangshequ);
				}

    		// 只显示日期部分
    		int nlen = mNoticeModel.field_infor_type_timezone.indexOf(" ");
    		// The time text is cut at its first space so only the part before it shows; text with
    		// no space shows whole.
    		String testtime=mNoticeModel.field_infor_type_timezone;
    		if (nlen > -1) {
    			testtime = testtime.substring(0,nlen);
    		}

    		 mViewHolder.mTitle.setText(mNoticeModel.title);
    		 mViewHolder.info.setText(mNoticeModel.info);
             mViewHolder.fPrice.setText(mNoticeModel.field_infor_type_date_type);
    		 mViewHolder.command.setText(testtime);
             mViewHolder.zhuanrangliebiao.setText(mNoticeModel.gongxu);
             String gongxu=mNoticeModel.gongxu;
    		return convertView;
    	}

    	class ViewHolder {
    		ImageView imageView;
    		TextView fPrice;
    		TextView command;
    		TextView info;
    		TextView mTitle;
    		TextView zhuanrangliebiao;
    	}
    }
   	/**
   	 * Redraws the list from what the bound shared list now holds.
   	 */
   	public void updatelistViewdate() {
           mIC_NoticeAdapter.notifyDataSetChanged();

    }
   	/**
   	 * Appends every m_backuplist row to the page1 list without clearing it first, then redraws.
   	 */
   	public void UpdatelistViewdate2() {
   		int nSize = m_backuplist.size();
           for (int i = 0; i < nSize; i++) {
       	   if(page1==0)
       	   sec_ProductCategoryActivity.ProductListView.listpage0.add(m_backuplist.get(i));
       	   if(page1==1)
       	   sec_ProductCategoryActivity.ProductListView.listpage1.add(m_backuplist.get(i));
       	   if(page1==2)
       	   sec_ProductCategoryActivity.ProductListView.listpage2.add(m_backuplist.get(i));
           }
           mIC_NoticeAdapter.notifyDataSetChanged();
   }
     /**
      * Forwards to the host, always with 1 whatever nIndex is.
      */
     @Override
     public void OpenTableActivity(int nIndex) {

   		mbtnListener.OpenTableActivity(1);
     }

    /**
     * Forwards page1 to the host rather than nId.
     */
    @Override
    public void OpenProductDetailedInfo(int nId) {
		mbtnListener.OpenProductDetailedInfo(page1);
    }
    /**
     * The remaining secIBtnCallListener methods do nothing here.
     */
    @Override
	public void transfermsg(String productId, String nid) {
    }
   	@Override
    public void transfermsgOrderId(String orderid) {

    }
    @Override
    public void transferPicturemsg(String PictureName) {

    }

  	@Override
  	public void AddProduct(int nCount) {

  	}




  @Override
  public void transfermsg() {

  }

    protected class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        // 初始化,添加
        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = mListViews.get(position);
            Log.i("mListViews----" + mListViews.size(), "position------------"
                    + position + "-------imageView---" + imageView);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

        // 释放
        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.i("destroyItem----" + mListViews.size(), "arg1------------"
                    + position);
            ((ViewPager) container).removeView(mListViews.get(position));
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

    }

    /**
     * onPageSelected ignores the selected index and sets the indicator to this fragment's page;
     * its local page1 shadows the field of that name.
     */
    protected class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            int page1 = page;
            mPreviewPager.setCurrentItem(page1);
        }

    }
    /**
     * Loads another page when scrolling stops with the bottom row in view. With 10 rows the count
     * is 10 and lastIndex is 10, which onScroll reports when the last row is visible. Filtered
     * lists page through index 7 by m_backuplist's size; others page the page1 list through index
     * 5.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //bFirst：数据加载完成后才允许滑到底部加载更多
        if (bFirst&&!isRefresh) {
        	   isRefresh = false;
               int itemsLastIndex = mIC_NoticeAdapter.getCount() - 1;
               /** 数据集最后一项的索引（含列表头） */
               int lastIndex = itemsLastIndex + 1;
               if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                       && visibleLastIndex == lastIndex) {
                           if((indexback==4))//筛选后的列表加载更多
                           {
                        	   // Fewer than PAGESIZE filtered rows means only one short page came
                        	   // back, so nothing more is asked for.
                        	   if(m_backuplist!=null&&m_backuplist.size()>=PAGESIZE)
                                   {
                                   mRTPullListView.removeFooterView(footerView);
                                   // Only a full last page asks for more: 20 rows pass 20 % 10 ==
                                   // 0 and the next request goes out with spage 2; 25 rows fail,
                                   // so the footer stays removed.
                                   if(m_backuplist.size()%PAGESIZE==0)
	    		                   {
	                                   mRTPullListView.addFooterView(footerView);
	                            	   moreProgressBar.setVisibility(View.VISIBLE);
	                            	   secshuaixuan=0;//加载更多时不显示进度框
	                            	   String url="";
	                                   String _mUrl="";
	                                   url=liebiao_tid;
	                                   // URLs follow the same four choice cases and per-page1
	                                   // families as the filter finish button, with nowPage
	                                   // choosing the page.
	                                   if(page1==0)
	   					               {
	                                   	   if((liebiao_tid=="")&&(n_liebiaotid!=""))//选择大九宫格分类
			                           {
	                                   	   _mUrl="http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
           		    				           IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&field_classified_tid="+n_liebiaotid+"&";
                                   		   sendMessage(7, _mUrl,0);
                                   	   }
	                                   else if((n_liebiaotid=="")&&(liebiao_tid!=""))
           				               {
           				          	       _mUrl="http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
   		                                        IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&classified_category_tid="+
   		    		                            url+"&";
                                 	       sendMessage(7, _mUrl,0);
           				               }
	                                   else if((liebiao_tid=="")&&(n_liebiaotid==""))
			                          {
	                                   	    _mUrl="http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
		                                        IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&";
                                		    sendMessage(7, _mUrl,0);
			                          }
           				               else
           				               {
           				          	       _mUrl="http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" +
   		                                        IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&classified_category_tid="+url+
   		                        			    "&field_classified_tid="+n_liebiaotid+"&";
                                 	       sendMessage(7, _mUrl,0);
           				               }
	   					              }
				                      else if(page1==1)
				                     {
	                                   	   if((liebiao_tid=="")&&(n_liebiaotid!=""))//选择大九宫格分类
			                           {
	                                   		   _mUrl="http://app.market.example/app/views/secondary_market.json?field_classified_tid="+n_liebiaotid+
		    				                       "&field_division_tid="+liebiaotid_qu+"&";
	                                       	   sendMessage(7, _mUrl,0);
	                                   	   }
	                                   	   else if((n_liebiaotid=="")&&(liebiao_tid!=""))
           				                   {
           				          		       _mUrl="http://app.market.example/app/views/secondary_market.json?classified_category_tid="+liebiao_tid+
		                        		               "&field_division_tid="+liebiaotid_qu+"&";
           				               	       sendMessage(7, _mUrl,0);
           				                   }
			                              else if((liebiao_tid=="")&&(n_liebiaotid==""))
					                      {
						                       _mUrl="http://app.market.example/app/views/secondary_market.json?field_division_tid="+liebiaotid_qu+"&";
					                           sendMessage(7, _mUrl,0);
					                           mViewPager.setCurrentItem(1);
					                      }
           				                  else
           				                  {
           				          	 	   	   _mUrl="http://app.market.example/app/views/secondary_market.json?classified_category_tid="+liebiao_tid+"&field_classified_tid="+n_liebiaotid+"&field_division_tid="+liebiaotid_qu+"&";
					                           sendMessage(7, _mUrl,0);
           				                  }
	   					                }
	   					   else if(page1==2)
	   					   {
                               		   if((liebiao_tid=="")&&(n_liebiaotid!=""))//选择大九宫格分类
			                           {
                               			   _mUrl="http://app.market.example/app/views/secondary_market.json?field_classified_tid="+n_liebiaotid+"&field_division_tid="+liebiaotid_shi+"&";
                                           sendMessage(7, _mUrl,0);
                                       }
           				               else if((n_liebiaotid=="")&&(liebiao_tid!=""))
           				               {
           				          	       _mUrl="http://app.market.example/app/views/secondary_market.json?classified_category_tid="+liebiao_tid+
		                        		           "&field_division_tid="+liebiaotid_shi+"&";
           				          	       sendMessage(7, _mUrl,0);
           				               }
			                           else if((liebiao_tid=="")&&(n_liebiaotid==""))
					                   {
                               			   _mUrl="http://app.market.example/app/views/secondary_market.json?field_division_tid="+liebiaotid_shi+"&";
						                   sendMessage(7, _mUrl,0);
					                       
					                   }
           				               else
        				               {
        				          	           _mUrl="http://app.market.example/app/views/secondary_market.json?classified_category_tid="+liebiao_tid+
        				          		             "&field_classified_tid="+n_liebiaotid+"&field_division_tid="+liebiaotid_shi+"&";
        				          	           sendMessage(7, _mUrl,0);
        				               }
	   					          }
					  }
                }
                }
                else
                {
                       // Unfiltered load-more for page1 1 uses liebiaotid_qu, and fenyeindex 9
                       // makes sendMessage add nIndex_fenye 10; page, not page1, is passed as the
                       // type.
                       if(page1==1&&sec_ProductCategoryActivity.ProductListView.listpage1!=null && sec_ProductCategoryActivity.ProductListView.listpage1.size() >=PAGESIZE) {
					       mRTPullListView.removeFooterView(footerView);
					       if(sec_ProductCategoryActivity.ProductListView.listpage1.size()%PAGESIZE==0) {
						       mRTPullListView.addFooterView(footerView);
					           moreProgressBar.setVisibility(View.VISIBLE);
                            	   fenyeindex=9;
                            	   iniidex=1;
					           String initurl = "http://app.market.example/app/views/secondary_market.json?field_division_tid=" +
	   			                       liebiaotid_qu +"&";
					           sendMessage(5,initurl,page);
					}
	    		          }
                          // page1 0 uses the nid-scoped URL and leaves fenyeindex as it is.
                          if(page1==0&&sec_ProductCategoryActivity.ProductListView.listpage0!=null&&sec_ProductCategoryActivity.ProductListView.listpage0.size()>=PAGESIZE) {
							   mRTPullListView.removeFooterView(footerView);
							   if(sec_ProductCategoryActivity.ProductListView.listpage0.size()%PAGESIZE==0) {
								   mRTPullListView.addFooterView(footerView);
		                           moreProgressBar.setVisibility(View.VISIBLE);
                            	   iniidex=1;
								   String initurl = "http://app.market.example/app/views/ne_secondary_market.json?field_gcc_audience_entity_id=" + IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid+"&";
	   					           sendMessage(5,initurl,page);
							   }
						  }
					      // page1 2 uses liebiaotid_shi and leaves fenyeindex as it is.
					      if(page1==2&&sec_ProductCategoryActivity.ProductListView.listpage2!=null && sec_ProductCategoryActivity.ProductListView.listpage2.size() >=PAGESIZE) {
								   mRTPullListView.removeFooterView(footerView);
								   if(sec_ProductCategoryActivity.ProductListView.listpage2.size()%PAGESIZE==0) {
									   mRTPullListView.addFooterView(footerView);
		                               moreProgressBar.setVisibility(View.VISIBLE);
		                               iniidex=1;
                            	  
									   String initurl = "http://app.market.example/app/views/secondary_market.json?field_division_tid=" +
			   			                   liebiaotid_shi+"&";
	                                   sendMessage(5,initurl,page);
								   }
	    		          }
                }
           }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the lowest visible row: first 3 with 8 visible gives 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
    @Override
    public void onClick(View v) {
        // The footer is registered here, but the switch has only a default branch, so clicks cause
        // no action.
        switch (v.getId()) {
        default:
            break;
        }

    }

}
