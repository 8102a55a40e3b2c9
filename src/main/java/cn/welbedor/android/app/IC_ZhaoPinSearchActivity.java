/*
 * Lists recruitment search results for the city in the user's profile and lets the user narrow
 * them by region, job, salary and four more categories shown in drop-down popups. Start-up runs a
 * chain: onCreate loads the job list from a cache file or the network, the handler then loads the
 * salary list the same way, and only then is the first page of results requested. Every network
 * reply arrives in onCallback, which stores the parsed lists in fields and posts a code to the
 * handler, and the handler updates views. The filter fields, currentpage, type and pop are shared
 * state: popup clicks set filter fields and reset currentpage before a new search, and load-more
 * steps currentpage forward.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_HousePOPAdapter;
import cn.welbedor.android.app.adapter.IC_RecruitmentPOPAdapter;
import cn.welbedor.android.app.adapter.IC_ZhaopianAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_RecruitmentMessage;
import cn.welbedor.android.app.message.IC_ZhaoPianListMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.ZhaopianModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

public class IC_ZhaoPinSearchActivity extends IC_BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener ,CustomListView.OnLoadMoreListener{

	/**
	 * Page size of the result list; it must match the limit string sent with each search, and it
	 * is compared with the last item's total to decide whether more pages may exist.
	 */
	private static final int PAGESIZE = 20;
	/**
	 * Zero-based page of the last search request; the handler treats zero as replace the adapter
	 * and anything above as append. onLoadMore raises it and a failed later page lowers it again.
	 */
	private int currentpage = 0;
	private CustomListView list_recruitment;
	private RelativeLayout  loadRlt , nocontentRlt ,contentrlt ,datarlt ,filterrlt;
	private ListView filter_listView ,data_listview;
	private TextView nodataText;
	private ImageButton  mBack;
	private ArrayList<AreaModel> areaList;
	private PopupWindow pop ;
	/**
	 * Position in the four-entry morelist of the category whose values are shown, used to find
	 * that category's row when a value is picked.
	 */
	private int myIndex ;
	/**
	 * Last page parsed by onCallback; the handler reads it when the posted message runs, so it
	 * must be set before the message is posted.
	 */
	private ArrayList<ZhaopianModel> mList;
	private IC_ZhaopianAdapter   mIC_ZhaopianAdapter;
	/**
	 * Search filters sent with every search request; null fields are passed on as they are.
	 * field_division starts as the profile city's tid and the others start null.
	 */
	private String keys  , field_division , field_jobs ,field_salary_range,field_welfare,field_industry_category ,field_work_experience,field_education_bg;
	private LinearLayout rczptitle_lin;
	/**
	 * Region entries built from the local database, value lists for the title buttons and the more
	 * categories, and morelist holding the four categories themselves.
	 */
	private ArrayList<EntityModel> mListRegion ,zpgwlist ,xzfwlist,gzjylist,whcdlist,fulilist,hylblist ,  morelist;
	/**
	 * Which popup is open: 1 region, 2 job, 3 salary, 4 more; onItemClick uses it to know which
	 * list a row position belongs to.
	 */
	private int type ;
	private Button rczp_quyu , rczp_zhiwei ,rczp_xinzi ,rczp_gengduo ,filterbtn ,backbtn;
	/**
	 * Category picked in the more popup; its tid, 101 to 104, decides which value list a value
	 * click reads from.
	 */
	private EntityModel filterModel;
	/**
	 * Pending values chosen in the more popup; they reach the search fields only when the filter
	 * button is pressed.
	 */
	private String   fuli_id ,hylb_id ,gzjy_id ,whcd_id ;
	private LayoutInflater inflater;
	/**
	 * Message codes posted to the handler; each case in handleMessage matches one of these.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_NULL_Code_in = 10007;
	public static final int HTTP_ZPGWSUCCESS_Code_in = 10010;
	public static final int HTTP_XZFWSUCCESS_Code_in = 10011;
	public static final int HTTP_GZJYSUCCESS_Code_in = 10012;
	public static final int HTTP_WHCDSUCCESS_Code_in = 10013;
	public static final int HTTP_FULISUCCESS_Code_in = 10014;
	public static final int HTTP_HYLBSUCCESS_Code_in = 10015;
	public static final int HTTP_NODATANULL_Code_in = 10101;

	 /**
	  * Applies results posted by onCallback. Any progress dialog is dismissed first, whatever the
	  * code, so a user-started search or list load always ends its spinner here.
	  */
	 private Handler handler = new  Handler() {
		    public void handleMessage(Message msg) {
			if ( null!= mProgressDialog) {
				mProgressDialog.dismiss();
			}

		    	 switch (msg.what) {
					case  HTTP_SUCCUSS_Code_in :
								loadRlt.setVisibility(View.GONE);
								nocontentRlt .setVisibility(View.GONE);
								contentrlt.setVisibility(View.VISIBLE);

								list_recruitment.setVisibility(View.VISIBLE);
								nodataText.setVisibility(View.GONE);
								// Page zero builds a fresh adapter, which drops the rows of the
								// previous filter; later pages append to the adapter's own list
								// and close the load-more footer.
								if(currentpage == 0){
									mIC_ZhaopianAdapter = new IC_ZhaopianAdapter(IC_ZhaoPinSearchActivity.this, mList);
									list_recruitment.setAdapter(mIC_ZhaopianAdapter);
								}else {
									mIC_ZhaopianAdapter.mList.addAll(mList);
									mIC_ZhaopianAdapter.notifyDataSetChanged();
									list_recruitment.onLoadMoreComplete();
								}

								// Load-more is turned on only when the last item's total is at
								// least PAGESIZE: a total of 20 allows another request, a total of
								// 7 ends paging. mList is not empty here because onCallback posts
								// this code only for a non-empty list.
								list_recruitment.setCanLoadMore(false);
								if( mList.get(mList.size()-1).total >=PAGESIZE){
									list_recruitment.setCanLoadMore(true);
									list_recruitment.setOnLoadListener(IC_ZhaoPinSearchActivity.this);
								}else {
									list_recruitment.setCanLoadMore(false);
								}
								break;
					case  HTTP_FAIL_Code_in :
						// A failed later page ends the load-more footer and steps back a page.
						if(msg.arg1 == 1 && currentpage > 0){
							currentpage--;
							list_recruitment.onLoadMoreComplete();
						}
						// Only search failures carry text in obj; taxonomy failures are posted as
						// empty messages, so obj is null and no toast appears.
						String str =(String)msg.obj;
						if(str!=null && str.length()>0){
							Toast.makeText(mContext, str,Toast.LENGTH_LONG).show();
						}

						break;
					// The first page came back empty, so the list is hidden and the no-data text
					// shown in its place.
					case  HTTP_NULL_Code_in :
						loadRlt.setVisibility(View.GONE);
						contentrlt.setVisibility(View.VISIBLE);
                        nodataText.setVisibility(View.VISIBLE);
                        list_recruitment.setVisibility(View.GONE);
						break;
						
					// A later page came back empty, so paging stops; currentpage stays at the page
					// that returned nothing.
					case HTTP_NODATANULL_Code_in:
						list_recruitment.onLoadMoreComplete();
						list_recruitment.setCanLoadMore(false);
						break;
					// Start-up chain, second step. When the job list is ready or has failed, the salary
					// list is loaded from cache or network. Its success or failure then starts the first search.
					case HTTP_ZPGWSUCCESS_Code_in:
						// The cache file path is FILEPATH, then the message's business code, then
						// the list name; each cached list uses this layout. The cache is used only
						// when the stored update mark equals getShangjiaTime and the file has
						// content; otherwise, or when parsing fails, the list is fetched.
						IC_RecruitmentMessage recruitmentMessage2 = new IC_RecruitmentMessage();
						String	rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/"
								+ recruitmentMessage2.getBusinessCode()+"/"+"xzfwlist");
						String  ChaceUpdateTime = J_SharePrefrenceManager.getXZFWUpdateMark();
						if(ChaceUpdateTime.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime()) && rtnStr!=null && rtnStr.length()>0){
							// nIndex 2 tells the parser to fill xzfwlist from the text.
							recruitmentMessage2.nIndex = 2;
							boolean bResult = recruitmentMessage2.parseRecvString(rtnStr);
							if (bResult == true) {
								xzfwlist = recruitmentMessage2.xzfwlist;
								handler.sendEmptyMessage(HTTP_XZFWSUCCESS_Code_in);
							} else {
								getXZFWList();
							}
						}else{
							getXZFWList();
						}
						break;
					// Last step of start-up: the first search runs with an empty mark, so no
					// progress dialog is shown.
					case HTTP_XZFWSUCCESS_Code_in:
						getSearchDataMessage("");
						break;
					// These four codes fill the value pane of the more popup and switch to it from
					// the category pane; data_listview and both panes exist only after
					// createDialog2 has run, and these lists are requested only from that popup.
					case HTTP_GZJYSUCCESS_Code_in:
						IC_HousePOPAdapter gzjyPOPAdapter = new IC_HousePOPAdapter(mContext,gzjylist);
						data_listview.setAdapter(gzjyPOPAdapter);
						datarlt.setVisibility(View.VISIBLE);
						filterrlt.setVisibility(View.GONE);
						break;
					case HTTP_WHCDSUCCESS_Code_in:
						IC_HousePOPAdapter whcdPOPAdapter = new IC_HousePOPAdapter(mContext,whcdlist);
						data_listview.setAdapter(whcdPOPAdapter);
						datarlt.setVisibility(View.VISIBLE);
						filterrlt.setVisibility(View.GONE);

						break;
					case HTTP_FULISUCCESS_Code_in:
						IC_HousePOPAdapter mIC_dataPOPAdapter = new IC_HousePOPAdapter(mContext,fulilist);
						data_listview.setAdapter(mIC_dataPOPAdapter);
						datarlt.setVisibility(View.VISIBLE);
						filterrlt.setVisibility(View.GONE);
						break;
					case HTTP_HYLBSUCCESS_Code_in:
						IC_HousePOPAdapter hylbPOPAdapter = new IC_HousePOPAdapter(mContext,hylblist);
						data_listview.setAdapter(hylbPOPAdapter);
						datarlt.setVisibility(View.VISIBLE);
						filterrlt.setVisibility(View.GONE);
						break;
		    	 }
		    	 super.handleMessage(msg);
		    	}
		    };
	/**
	 * Binds views and listeners, builds the region and category lists, then starts the start-up
	 * chain with the job list. The keyword comes from the "keys" intent extra and is sent with
	 * every search.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaopinsearch);
		keys = getIntent().getStringExtra("keys");

		inflater=LayoutInflater.from(mContext);
		loadRlt = (RelativeLayout)findViewById(R.id.loadRlt);
		nocontentRlt = (RelativeLayout)findViewById(R.id.nocontentRlt);
		contentrlt = (RelativeLayout)findViewById(R.id.contentrlt);
        nodataText = (TextView)findViewById(R.id.nodataText);
		mBack = (ImageButton) findViewById(R.id.ic_back01);
		mBack.setOnClickListener(this);
		// The first search is limited to the profile city; picking a region later replaces this
		// value.
		field_division = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid ;
		list_recruitment  = (CustomListView)findViewById(R.id.list_recruitment);
		list_recruitment.setCanRefresh(false);
		list_recruitment.setCanLoadMore(false);
		list_recruitment.setOnItemClickListener(this);
		rczptitle_lin = (LinearLayout)findViewById(R.id.rczptitle_lin);
		rczp_quyu = (Button)findViewById(R.id.rczp_quyu);
		rczp_zhiwei = (Button)findViewById(R.id.rczp_zhiwei);
		rczp_xinzi =  (Button)findViewById(R.id.rczp_xinzi);
		rczp_gengduo =  (Button)findViewById(R.id.rczp_gengduo);
		rczp_quyu.setOnClickListener(this);
		rczp_zhiwei.setOnClickListener(this);
		rczp_xinzi.setOnClickListener(this);
		rczp_gengduo.setOnClickListener(this);
		// Both lists are built before the chain starts so the region and more buttons can open
		// their popups.
		getRegion();
		setMoreList();
		IC_RecruitmentMessage recruitmentMessage= new IC_RecruitmentMessage();
		String	rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/"
				+ recruitmentMessage.getBusinessCode()+"/"+"zpgwlist");
		String  ChaceUpdateTime = J_SharePrefrenceManager.getZPGWUpdateMark();
		// The cached job list is parsed only when its update mark equals getShangjiaTime and the
		// file is not empty; on a parse failure or a different mark the list is fetched instead.
		if(ChaceUpdateTime.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime())&& rtnStr!=null && rtnStr.length()>0){
			recruitmentMessage.nIndex = 1;
			boolean bResult = recruitmentMessage.parseRecvString(rtnStr);
			if (bResult == true) {
				zpgwlist = recruitmentMessage.zpgwlist;
				handler.sendEmptyMessage(HTTP_ZPGWSUCCESS_Code_in);
			} else {
				getZPGWList();
			}
		}else{
			getZPGWList();
		}


	}

	/**
	 * Builds mListRegion from the areas of the profile city. The character 市 is removed from the
	 * city name before lookup, and when the first table gives an empty tid a second table is
	 * searched with the same name.
	 */
	public  void getRegion(){
		mListRegion = new ArrayList<EntityModel>();
		String tid = J_Databaseoper.getDbInstance().getCityTid(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", ""));
		if(tid.equals("")){
			tid = J_Databaseoper.getDbInstance().getRemenCityTid(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", ""));
		}

		areaList = J_Databaseoper.getDbInstance().getAreaList(tid);
		for (int i = 0; i < areaList.size(); i++) {
			EntityModel mEntityModel = new EntityModel();
			mEntityModel.name = areaList.get(i).getAreaName();
			mEntityModel.tid = areaList.get(i).getTid();
			mListRegion.add(mEntityModel);
		}

	}
	/**
	 * Requests the job list. nIndex picks the list the reply is parsed into and the branch taken
	 * in onCallback; chacheFileName names the cache file that the start-up code reads back. No
	 * progress dialog is opened, so start-up loads stay silent.
	 */
	public void getZPGWList(){
		IC_RecruitmentMessage recruitmentMessage = new IC_RecruitmentMessage(this);
		recruitmentMessage.httpType = 0;
		recruitmentMessage.mUrl ="http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=21&page=0&pagesize=20";
		recruitmentMessage.nIndex = 1;
		recruitmentMessage.chacheFileName = "zpgwlist";
		recruitmentMessage.mark = 3;
		recruitmentMessage.deliver();
		
	}
	/**
	 * Requests the salary list with nIndex 2, the second step of the start-up chain, again without
	 * a progress dialog.
	 */
	public void getXZFWList(){
		IC_RecruitmentMessage recruitmentMessage = new IC_RecruitmentMessage(this);
		recruitmentMessage.httpType = 0;
		recruitmentMessage.mUrl ="http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=59&page=0&pagesize=20";
		recruitmentMessage.nIndex = 2;
		recruitmentMessage.chacheFileName = "xzfwlist";
		recruitmentMessage.mark = 3;
		recruitmentMessage.deliver();

	}
	/**
	 * Requests a value list for the more popup; this and the next three methods use nIndex 3 to 6
	 * for gzjylist, whcdlist, fulilist and hylblist. These loads are user-started, so each opens a
	 * progress dialog tied to the message.
	 */
	public void getGZJYList(){
		IC_RecruitmentMessage recruitmentMessage = new IC_RecruitmentMessage(this);
		recruitmentMessage.httpType = 0;
		recruitmentMessage.mUrl ="http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=60&page=0&pagesize=20";
		recruitmentMessage.nIndex = 3;
		recruitmentMessage.chacheFileName = "gzjylist";
		recruitmentMessage.mark = 3;
		recruitmentMessage.deliver();
		// The dialog is kept in mProgressDialog so the handler can close it on any reply code.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),recruitmentMessage);
		
	}
	public void getWHCDList(){
		IC_RecruitmentMessage recruitmentMessage = new IC_RecruitmentMessage(this);
		recruitmentMessage.httpType = 0;
		recruitmentMessage.mUrl ="http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=61&page=0&pagesize=20";
		recruitmentMessage.nIndex = 4;
		recruitmentMessage.chacheFileName = "whcdlist";
		recruitmentMessage.mark = 3;
		recruitmentMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),recruitmentMessage);

	}
	public void getFULIList(){
		IC_RecruitmentMessage recruitmentMessage = new IC_RecruitmentMessage(this);
		recruitmentMessage.httpType = 0;
		recruitmentMessage.mUrl ="http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=62&page=0&pagesize=20";
		recruitmentMessage.nIndex = 5;
		recruitmentMessage.chacheFileName = "fulilist";
		recruitmentMessage.mark = 3;
		recruitmentMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),recruitmentMessage);

	}
	public void getHYLBList(){
		IC_RecruitmentMessage recruitmentMessage = new IC_RecruitmentMessage(this);
		recruitmentMessage.httpType = 0;
		recruitmentMessage.mUrl ="http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=63&page=0&pagesize=20";
		recruitmentMessage.nIndex = 6;
		recruitmentMessage.chacheFileName = "hylblist";
		recruitmentMessage.mark = 3;
		recruitmentMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),recruitmentMessage);

	}
	/**
	 * 获取招聘数据
	 * 
	 */
	private void getSearchDataMessage(String mark) {

		// Sends one page of the search with the keyword and every filter field. Passing "second"
		// opens a progress dialog; start-up and load-more pass an empty string and run without
		// one.
		IC_ZhaoPianListMessage mIC_ZhaoPianListMessage = new IC_ZhaoPianListMessage(this);
		String Url = "http://app.example/app/" +
				"search_api_location/default_node_index.json?fields=nid,title,created,changed,body,field_start,field_end,field_phone,field_salary,field_jobs,field_gcc_audience,field_contacts,field_corporate_name,field_salary_range,field_work_experience,field_education_bg,field_welfare,field_industry_category&filter[type]=recruitment&sort[nid]=DESC";
		mIC_ZhaoPianListMessage.mUrl = Url;
		mIC_ZhaoPianListMessage.httpType = 0;
		mIC_ZhaoPianListMessage.mark = 2;
		mIC_ZhaoPianListMessage.keys = keys;
		mIC_ZhaoPianListMessage.nIndex = 2;
		// search_api takes offset as the first row, not as the page index.
		mIC_ZhaoPianListMessage.offset  = currentpage * PAGESIZE + "";
		// Example: page 2 gives offset 2 * 20 = 40, and this limit of 20 asks for rows 40 to 59;
		// the limit has to stay equal to PAGESIZE for the load-more test to hold.
		mIC_ZhaoPianListMessage.limit = "20";
		mIC_ZhaoPianListMessage.field_division = field_division;
		mIC_ZhaoPianListMessage.field_jobs = field_jobs;
		mIC_ZhaoPianListMessage.field_salary_range = field_salary_range;
		mIC_ZhaoPianListMessage.field_work_experience = field_work_experience;
		mIC_ZhaoPianListMessage.field_education_bg = field_education_bg;
		mIC_ZhaoPianListMessage.field_welfare = field_welfare;
		mIC_ZhaoPianListMessage.field_industry_category = field_industry_category;
		mIC_ZhaoPianListMessage.deliver();
		// mark is compared with equals, so callers must pass a non-null string.
		if(mark .equals("second")){
			 mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
						getString(R.string.loading), mIC_ZhaoPianListMessage);
		}
		
	}

  /**
   * Fixed more categories with tids 101 to 104; onItemClick switches on these tids, so changing
   * one here means changing it there too. Their order is the row order in the popup and the
   * position stored in myIndex.
   */
  private void  setMoreList(){
	    morelist = new ArrayList<EntityModel>();
		EntityModel mEntityModel =new EntityModel();
		mEntityModel.name = "福利";
		mEntityModel.tid = "101";
		morelist.add(mEntityModel);
		EntityModel mEntityModel1 =new EntityModel();
		mEntityModel1.name = "行业";
		mEntityModel1.tid = "102";
		morelist.add(mEntityModel1);

		EntityModel mEntityModel2 =new EntityModel();
		mEntityModel2.name = "工作经验";
		mEntityModel2.tid = "103";
		morelist.add(mEntityModel2);

		EntityModel mEntityModel3 =new EntityModel();
		mEntityModel3.name = "学历要求";
		mEntityModel3.tid = "104";
		morelist.add(mEntityModel3);
	}


	/**
	 * Receives replies for both message kinds. When the base class returns false nothing is
	 * handled. Taxonomy replies are told apart by nIndex, search replies by the business code
	 * alone.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {
		boolean bResult = super.onCallback(msg);
		if (!bResult) {
			return false;
		}
		String businessCode = msg.getBusinessCode();
		String errorcode = msg.getErrorcode();
		if ("2015020314".equals(businessCode)) {
			IC_RecruitmentMessage mIC_RecruitmentMessage = (IC_RecruitmentMessage) msg;
			// On the matching error code the parsed list is stored and the value of
			// getShangjiaTime is saved as its update mark, so a later opening with the same value
			// reads the cache file instead of the network.
			if ("0000000000".equals(errorcode)) {
				if (mIC_RecruitmentMessage.nIndex == 1) {
					zpgwlist = mIC_RecruitmentMessage.zpgwlist;
					String mZPGWUpdateTime = IntelligentCommunityApplication.getInstance().getShangjiaTime();
					if(mZPGWUpdateTime!=null){
						J_SharePrefrenceManager.setZPGWUpdateMark(mZPGWUpdateTime);
					}
					handler.sendEmptyMessage(HTTP_ZPGWSUCCESS_Code_in);
				}else if (mIC_RecruitmentMessage.nIndex == 2) {
					xzfwlist = mIC_RecruitmentMessage.xzfwlist;
					String mXZFWUpdateTime = IntelligentCommunityApplication.getInstance().getShangjiaTime();
					if(mXZFWUpdateTime!=null){
						J_SharePrefrenceManager.setXZFWUpdateMark(mXZFWUpdateTime);
					}
					handler.sendEmptyMessage(HTTP_XZFWSUCCESS_Code_in);
				}else if (mIC_RecruitmentMessage.nIndex == 3) {
					gzjylist = mIC_RecruitmentMessage.gzjylist;
					String mGZJYUpdateTime = IntelligentCommunityApplication.getInstance().getShangjiaTime();
					if(mGZJYUpdateTime!=null){
						J_SharePrefrenceManager.setGZJYUpdateMark(mGZJYUpdateTime);
					}
					handler.sendEmptyMessage(HTTP_GZJYSUCCESS_Code_in);
				}else if (mIC_RecruitmentMessage.nIndex == 4) {
					whcdlist = mIC_RecruitmentMessage.whcdlist;
					String mWHCDUpdateTime = IntelligentCommunityApplication.getInstance().getShangjiaTime();
					if(mWHCDUpdateTime!=null){
						J_SharePrefrenceManager.setWHCDUpdateMark(mWHCDUpdateTime);
					}
					handler.sendEmptyMessage(HTTP_WHCDSUCCESS_Code_in);
				}else if (mIC_RecruitmentMessage.nIndex == 5) {
					fulilist = mIC_RecruitmentMessage.fulilist;
					String mFULIUpdateTime = IntelligentCommunityApplication.getInstance().getShangjiaTime();
					if(mFULIUpdateTime!=null){
						J_SharePrefrenceManager.setFULIUpdateMark(mFULIUpdateTime);
					}
					handler.sendEmptyMessage(HTTP_FULISUCCESS_Code_in);
				}else if (mIC_RecruitmentMessage.nIndex == 6) {
					hylblist = mIC_RecruitmentMessage.hylblist;
					String mHYLBUpdateTime = IntelligentCommunityApplication.getInstance().getShangjiaTime();
					if(mHYLBUpdateTime!=null){
						J_SharePrefrenceManager.setHYLBUpdateMark(mHYLBUpdateTime);
					}
					handler.sendEmptyMessage(HTTP_HYLBSUCCESS_Code_in);
				}
			} else if (mIC_RecruitmentMessage.nIndex == 1) {
				// On any other error code the first two lists still post their success codes, so
				// the start-up chain goes on and the first search runs; the list that failed keeps
				// its old value, null at start-up. Other lists post a failure with no text.
				handler.sendEmptyMessage(HTTP_ZPGWSUCCESS_Code_in);
			} else if (mIC_RecruitmentMessage.nIndex == 2) {
				handler.sendEmptyMessage(HTTP_XZFWSUCCESS_Code_in);
			} else {
				handler.sendEmptyMessage(HTTP_FAIL_Code_in);
			}
		}else if ("2014080702".equals(businessCode)) {
			IC_ZhaoPianListMessage mIC_ZhaoPianListMessage = (IC_ZhaoPianListMessage) msg;
			if ("0000000000".equals(errorcode)) {
				mList = mIC_ZhaoPianListMessage.mList;
				// An empty or null list on a later page stops paging; on page zero it shows the
				// no-data text.
				if (mList != null && mList.size() > 0) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					if(currentpage>0){
						handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
					}else{
						handler.sendEmptyMessage(HTTP_NULL_Code_in);
					}

				}

			} else {
				// arg1 set to 1 marks a search failure, which is what lets the handler roll back
				// currentpage; the return text becomes the toast.
				handler.obtainMessage(HTTP_FAIL_Code_in, 1, 0, mIC_ZhaoPianListMessage.getReturnMessage()).sendToTarget();
			}

		}
		// super.onCallback is called a second time here and its result is returned.
		return super.onCallback(msg);
	}


	/**
	 * Shows one list of entries as a popup under the title row. Row clicks go to onItemClick with
	 * the list's id R.id.listview, where type says which list was shown. The popup is kept in pop
	 * so click handlers can dismiss it.
	 */
	private  void   createDialog(ArrayList<EntityModel> list){
		  View  view = LayoutInflater.from(this).inflate(R.layout.ic_house_list_pop,null);
		  pop = new PopupWindow(view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
		  ListView mListView = (ListView)view.findViewById(R.id.listview);

		  IC_HousePOPAdapter mIC_HousePOPAdapter = new IC_HousePOPAdapter(mContext,list);
		  mListView.setAdapter(mIC_HousePOPAdapter);
		  mListView.setOnItemClickListener(this);
          // A touch lifted below the bottom of the list closes the popup; every touch is consumed.
          view.setOnTouchListener(new View.OnTouchListener() {
        	  
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int botton = view.findViewById(R.id.listview).getBottom();
				final int y =(int) event.getY();
				 if (event.getAction() == MotionEvent.ACTION_UP) {
				if (y>botton) {
					pop.dismiss();
				}
				 }
				return true;
			}
		});
          // A back key press closes the popup; returning false leaves the key event to other
          // handlers.
          view.setOnKeyListener(new View.OnKeyListener() {  
              @Override  
              public boolean onKey(View v, int keyCode, KeyEvent event) {  
                   if (event.getAction() == KeyEvent.ACTION_DOWN)  
                      { 
                       if (keyCode == KeyEvent.KEYCODE_BACK) {  
                               pop.dismiss();
                       }
                      }  
                   return false;  
              }  
          });  
		  pop.setFocusable(true);
		  pop.setTouchable(true);
		  pop.setOutsideTouchable(true);
		  // The background drawable is set together with setOutsideTouchable so touches outside
		  // the popup can dismiss it.
		  pop.setBackgroundDrawable(new BitmapDrawable());
		  pop.showAsDropDown(rczptitle_lin);
		  
		  
	  }
	/**
	 * Shows the two-pane more popup: filterrlt lists the four categories and datarlt lists the
	 * values of the chosen one. The category list also has id R.id.listview, so its clicks reach
	 * the type 4 branch; value clicks reach the R.id.data_listview branch. The view fields set
	 * here are reused by the handler and onClick while the popup is open.
	 */
	private  void   createDialog2(ArrayList<EntityModel> list){
		View  view = LayoutInflater.from(this).inflate(R.layout.ic_recruitment_list_pop,null);
		pop = new PopupWindow(view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
		filter_listView = (ListView)view.findViewById(R.id.listview);
		data_listview = (ListView)view.findViewById(R.id.data_listview);
		data_listview.setOnItemClickListener(this);
		filterrlt = (RelativeLayout) view.findViewById(R.id.filterrlt);
		datarlt = (RelativeLayout) view.findViewById(R.id.datarlt);
		filterbtn = (Button) view.findViewById(R.id.filterbtn);
		backbtn = (Button) view.findViewById(R.id.backbtn);
		filterbtn.setOnClickListener(this);
	    backbtn.setOnClickListener(this);
		// Its rows hold the infotv text that value clicks write and the filter button reads.
		IC_RecruitmentPOPAdapter mIC_HousePOPAdapter = new IC_RecruitmentPOPAdapter(mContext,list);
		filter_listView.setAdapter(mIC_HousePOPAdapter);
		filter_listView.setOnItemClickListener(this);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int botton = view.findViewById(R.id.listview).getBottom();
				final int y =(int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y>botton) {
						pop.dismiss();
					}
				}
				return true;
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						pop.dismiss();
					}
				}
				return false;
			}
		});
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(rczptitle_lin);


	}
	/**
	 * Asks for the next page; currentpage is raised before the request so the offset points past
	 * the rows already shown, and a failed request lowers it again in the handler.
	 */
	@Override
	public void onLoadMore() {
		currentpage++;
		getSearchDataMessage("");
	}

	/**
	 * Handles row clicks for every list, told apart by the parent's id. Any exception in here is
	 * printed and dropped, so a bad position leaves the screen as it was.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		  try {
			  switch (arg0.getId()) {
				case R.id.listview:
					EntityModel mEntityModel  = null;
					switch (type) {
					// Region, job and salary picks reset to page zero, store the tid as a filter
					// and run a visible search at once, then close the popup.
					case 1:
						currentpage = 0;
						mEntityModel = mListRegion.get(position);
						if(mEntityModel!=null){
							field_division = mEntityModel.tid;
							rczp_quyu.setText(mEntityModel.name);
							getSearchDataMessage("second");
							if(pop!=null){
								pop.dismiss();
								pop = null;
							}
						}
						break;
					case 2:
						currentpage = 0;
						mEntityModel = zpgwlist.get(position);
						if(mEntityModel!=null){
							field_jobs = mEntityModel.tid;
							rczp_zhiwei.setText(mEntityModel.name);
							getSearchDataMessage("second");
							if(pop!=null){
								pop.dismiss();
								pop = null;
							}
						}
						break;
					case 3:
						currentpage = 0;
						mEntityModel = xzfwlist.get(position);
						if(mEntityModel!=null){
							// The entry named 不限 sets the salary filter to null instead of sending
							// its tid.
							if(!mEntityModel.name.equals("不限")){
								field_salary_range = mEntityModel.tid;
							}else {
								field_salary_range = null;
							}
							rczp_xinzi.setText(mEntityModel.name);
							getSearchDataMessage("second");
							if(pop!=null){
								pop.dismiss();
								pop = null;
							}
						}
						break;
					// Category picks do not search; they remember the row, then load that
					// category's value list from cache or network with the same rule as start-up,
					// and the handler shows it in the value pane.
					case 4:
						filterModel = morelist.get(position);
						if(filterModel!=null){
							if (filterModel.tid.equals("101")) {
								myIndex = position;
								IC_RecruitmentMessage recruitmentMessage2 = new IC_RecruitmentMessage();
								String	rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/"
										+ recruitmentMessage2.getBusinessCode()+"/"+"fulilist");
								String  ChaceUpdateTime = J_SharePrefrenceManager.getFULIUpdateMark();
								if(ChaceUpdateTime.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime()) && rtnStr!=null && rtnStr.length()>0){
									recruitmentMessage2.nIndex = 5;
									boolean bResult = recruitmentMessage2.parseRecvString(rtnStr);
									if (bResult == true) {
										fulilist = recruitmentMessage2.fulilist;
										handler.sendEmptyMessage(HTTP_FULISUCCESS_Code_in);
									} else {
										getFULIList();
									}
								}else{
									getFULIList();
								}

							}else if(filterModel.tid.equals("102")) {
								myIndex = position;
								IC_RecruitmentMessage recruitmentMessage2 = new IC_RecruitmentMessage();
								String	rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/"
										+ recruitmentMessage2.getBusinessCode()+"/"+"hylblist");
								String  ChaceUpdateTime = J_SharePrefrenceManager.getHYLBUpdateMark();
								if(ChaceUpdateTime.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime())&& rtnStr!=null && rtnStr.length()>0){
									recruitmentMessage2.nIndex = 6;
									boolean bResult = recruitmentMessage2.parseRecvString(rtnStr);
									if (bResult == true) {
										hylblist = recruitmentMessage2.hylblist;
										handler.sendEmptyMessage(HTTP_HYLBSUCCESS_Code_in);
									} else {
										getHYLBList();
									}
								}else{
									getHYLBList();
								}


							}else if(filterModel.tid.equals("103")) {
								myIndex = position;
								IC_RecruitmentMessage recruitmentMessage2 = new IC_RecruitmentMessage();
								String	rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/"
										+ recruitmentMessage2.getBusinessCode()+"/"+"gzjylist");
								String  ChaceUpdateTime = J_SharePrefrenceManager.getGZJYUpdateMark();
								if(ChaceUpdateTime.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime()) && rtnStr!=null && rtnStr.length()>0){
									recruitmentMessage2.nIndex = 3;
									boolean bResult = recruitmentMessage2.parseRecvString(rtnStr);
									if (bResult == true) {
										gzjylist = recruitmentMessage2.gzjylist;
										handler.sendEmptyMessage(HTTP_GZJYSUCCESS_Code_in);
									} else {
										getGZJYList();
									}
								}else{
									getGZJYList();
								}


							}else if(filterModel.tid.equals("104")){
								myIndex = position;
								IC_RecruitmentMessage recruitmentMessage2 = new IC_RecruitmentMessage();
								String	rtnStr = FileManager.readFileByLines(FileManager.FILEPATH + "/"
										+ recruitmentMessage2.getBusinessCode()+"/"+"whcdlist");
								String  ChaceUpdateTime = J_SharePrefrenceManager.getWHCDUpdateMark();
								if(ChaceUpdateTime.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime()) && rtnStr!=null && rtnStr.length()>0){
									recruitmentMessage2.nIndex = 4;
									boolean bResult = recruitmentMessage2.parseRecvString(rtnStr);
									if (bResult == true) {
										whcdlist =	recruitmentMessage2.whcdlist;
										handler.sendEmptyMessage(HTTP_WHCDSUCCESS_Code_in);
									} else {
										getWHCDList();
									}
								}else{
									getWHCDList();
								}

							}

						}
						break;

					default:
						break;
					}
					break;
				case  R.id.list_recruitment:
					log.i("position-----------"+ position);
					// The click position runs one ahead of the adapter's rows, so row 1 maps to index 0.
					ZhaopianModel mZhaopianModel = mIC_ZhaopianAdapter.mList.get(position - 1);
					if (mZhaopianModel != null) {


						// The original start time is kept in date and shifted by 8 * 60 = 480 minutes.
						if (mZhaopianModel.date == null) mZhaopianModel.date = mZhaopianModel.field_start_value;
						// Because date is filled only once, clicking the same row again shifts
						// from the kept value, not from the already shifted one; the shifted model
						// is handed on through the "mZhaopianModel" extra.
						String data = PublicTools.addDateMinut(mZhaopianModel.date, 8 * 60);
						mZhaopianModel.field_start_value = data;
						Intent intent = new Intent(mContext, IC_MainZhaopianActivity.class);
						intent.putExtra("mZhaopianModel", mZhaopianModel);
						startActivity(intent);

					}
					break;
					 // A value pick writes its name into the category's row and stores its id as a
					 // pending value; no search runs until the filter button is pressed. The row
					 // is found by subtracting the first visible position from myIndex, since
					 // getChildAt counts only rows on screen.
					 case  R.id.data_listview:
						filterrlt.setVisibility(View.VISIBLE);
						View view2 = filter_listView.getChildAt(myIndex - filter_listView.getFirstVisiblePosition());
						TextView infotv = (TextView) view2.findViewById(R.id.infotv);
						EntityModel mEntityModel3 = null;
						// In each category the entry named 不限 sets the pending id to null.
						if (filterModel.tid.equals("101")) {
							 mEntityModel3 = fulilist.get(position);
							if(mEntityModel3!=null){
								if(!mEntityModel3.name.equals("不限")){
									fuli_id = mEntityModel3.tid;
								}else {
									fuli_id = null;
								}
							}

						}else if(filterModel.tid.equals("102")) {
							mEntityModel3 = hylblist.get(position);
							if(mEntityModel3!=null){
								if(!mEntityModel3.name.equals("不限")){
									hylb_id = mEntityModel3.tid;
								}else {
									hylb_id = null;
								}
							}

						}else if(filterModel.tid.equals("103")) {
							mEntityModel3 = gzjylist.get(position);
							if(mEntityModel3!=null){
								if(!mEntityModel3.name.equals("不限")){
									gzjy_id = mEntityModel3.tid;
								}else {
									gzjy_id = null;
								}
							}

						}else if(filterModel.tid.equals("104")){
							mEntityModel3 = whcdlist.get(position);
							if(mEntityModel3!=null){
								if(!mEntityModel3.name.equals("不限")){
									whcd_id = mEntityModel3.tid;
								}else {
									whcd_id = null;
								}
							}

						}
						// mEntityModel3 stays null when no tid branch matched or the entry was
						// null, and then the value pane stays open.
						if(mEntityModel3 != null){
							infotv.setText(mEntityModel3.name);
							infotv.setTextColor(Color.parseColor("#676767"));
							datarlt.setVisibility(View.GONE);
						}
					 break;
				default:
					break;
			  }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the back icon, the two buttons of the more popup and the four title buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			finish();
			break;
		case R.id.filterbtn:
			// Copies each category row's shown text into the title of its morelist entry when it
			// is not empty, then applies the four pending ids to the search fields and runs a
			// visible search from page zero.
			for (int i = 0; i < morelist.size(); i++) {
				View view2 = filter_listView.getChildAt(i - filter_listView.getFirstVisiblePosition());
				TextView infotv = (TextView) view2.findViewById(R.id.infotv);
				String text = infotv.getText().toString();
				if(text!=null && !text.equals("")){
					morelist.get(i).title =  infotv.getText().toString();
				}
			}
			currentpage = 0;
			field_welfare = fuli_id;
			field_industry_category = hylb_id;
			field_work_experience = gzjy_id;
			field_education_bg = whcd_id;

			getSearchDataMessage("second");
			if(pop!=null){
				pop.dismiss();
				pop = null;
			}
			break;
		// Returns from the value pane to the category pane without changing any pending value.
		case R.id.backbtn:
			datarlt.setVisibility(View.GONE);
			filterrlt.setVisibility(View.VISIBLE);
			break;
		// Each title button highlights itself, greys the others, sets type and opens the popup for
		// its list. Job, salary and more open only when their list is non-null and non-empty, so a
		// failed start-up load leaves the job or salary button without a popup.
		case R.id.rczp_quyu:
			rczp_quyu.setTextColor(Color.parseColor("#F7581F"));
			rczp_zhiwei.setTextColor(Color.parseColor("#676767"));
			rczp_xinzi.setTextColor(Color.parseColor("#676767"));
			rczp_gengduo.setTextColor(Color.parseColor("#676767"));
			if(mListRegion!=null){
				type = 1;
			    createDialog(mListRegion);
			}
			break;
		case R.id.rczp_zhiwei:
			rczp_quyu.setTextColor(Color.parseColor("#676767"));
			rczp_zhiwei.setTextColor(Color.parseColor("#F7581F"));
			rczp_xinzi.setTextColor(Color.parseColor("#676767"));
			rczp_gengduo.setTextColor(Color.parseColor("#676767"));
			if(zpgwlist!=null &&zpgwlist.size()>0){
				type = 2;
			    createDialog(zpgwlist);
			}
			break;
		case R.id.rczp_xinzi:
			rczp_quyu.setTextColor(Color.parseColor("#676767"));
			rczp_zhiwei.setTextColor(Color.parseColor("#676767"));
			rczp_xinzi.setTextColor(Color.parseColor("#F7581F"));
			rczp_gengduo.setTextColor(Color.parseColor("#676767"));
			if(xzfwlist!=null && xzfwlist.size()>0){
				 type = 3;
				 createDialog(xzfwlist);
			}

			break;
		case R.id.rczp_gengduo:
			rczp_quyu.setTextColor(Color.parseColor("#676767"));
			rczp_zhiwei.setTextColor(Color.parseColor("#676767"));
			rczp_xinzi.setTextColor(Color.parseColor("#676767"));
			rczp_gengduo.setTextColor(Color.parseColor("#F7581F"));
			if(morelist!=null && morelist.size()>0){
				type = 4;
			    createDialog2(morelist);
			}

			break;

		default:
			break;
		}
		
	}

}
