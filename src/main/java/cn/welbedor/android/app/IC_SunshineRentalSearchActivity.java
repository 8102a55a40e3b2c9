/*
 * Lists houses for rent or for sale that match a search keyword from the starting intent, filtered
 * by region, rent/sale mode, price range and house style picked from drop-down popups. Startup
 * loads the filter lists in a fixed chain: rent prices, then sale prices, then house styles, and
 * only then the first page of listings. Each link uses a cache file when its saved update mark
 * equals the application's getShangjiaTime value, and otherwise asks the network. Network replies
 * arrive in onCallback, which stores results in fields and posts codes to the handler; the handler
 * updates the UI and starts the next step. Paging shares currentpage, and every filter change
 * resets it to 0 and queries again.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_HouseAdapter;
import cn.welbedor.android.app.adapter.IC_HousePOPAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_SunshineRentalMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.ChuzuHouseModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 阳光租售 搜索
 */

public class IC_SunshineRentalSearchActivity extends IC_BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener {


    /**
     * Codes posted to the local handler by onCallback and by the cache paths; the handler's switch
     * branches on them.
     */
    public static final int HTTP_SUCCUSS_Code_in = 10000; // 调用成功
    public static final int HTTP_FAIL_Code_in = 10001; // 首页无数据
    public static final int HTTP_NODATANULL_Code_in = 10002; // 无更多数据
    public static final int HTTP_FAIL_SALE_Code_in = 10005; // 接口获取失败
    public static final int HTTP_CHUZUPRICE_SUCCESS = 10010;
    public static final int HTTP_CHUSHOUPRICE_SUCCESS = 10011;
    public static final int HTTP_HOUSESTYLE_SUCCESS = 10013;
    
    /**
     * Compared with the size of each returned page to decide whether another page may exist; the
     * list requests send a literal "20" as pagesize, so the two must match.
     */
    private static final int PAGESIZE = 20; //每一页数据
    
    private ImageButton ic_back01; // 返回
    //列表数据
    private RelativeLayout contentrlt;
    private RelativeLayout loadRlt;
    private RelativeLayout nocontentRlt;
    
    private LayoutInflater inflater;
    
    private LinearLayout title_lin;    //标题头
    private Button ygzs_quyu;    //区域
    private Button ygzs_chuzu;    //出租
    private Button ygzs_jiage;    //价格
    private Button ygzs_huxing;    //户型
    private View view1;
    private View view2;
    
    /**
     * Which popup is open: 1 region, 2 rent/sale, 3 house style, 4 price. onClick sets it before
     * createDialog, and onItemClick reads it to know which list the row position indexes.
     */
    private int type;
    
    //区域数据
    private ArrayList<EntityModel> mListRegion;
    /**
     * Area rows read from the database in getRegion; mListRegion is built from them as name/tid
     * pairs.
     */
    private ArrayList<AreaModel> areaList;
    
    /**
     * The popup now showing, if any; onItemClick dismisses it and sets it to null after a
     * selection.
     */
    private PopupWindow pop;
    
    private CustomListView list_sunrental; //列表
    
    /**
     * Holds the page last delivered by onCallback, not the rows shown so far; page 0 builds the
     * adapter over it, and later pages are appended to adapter.mList.
     */
    private ArrayList<ChuzuHouseModel> allhouselist;
    private ArrayList<EntityModel> sunchuzupricelist;    //出租价格类型列表
    private ArrayList<EntityModel> sunchushoupricelist;    //出售价格类型列表
    private ArrayList<EntityModel> sunhousestylelist;    //户型列表
    private IC_HouseAdapter adapter;
    private TextView nodataText;

    /**
     * These filter values go into the list requests; price and style are set to null when the "全部"
     * row is picked, and field_division starts as the current city's tid.
     */
    private String field_rent_price_range; //出租价格类型
    private String field_sell_price_range; //出售价格类型
    private String field_apart; //户型
    private String field_division; //区域编号
    
    /**
     * Search keyword read from the "keys" intent extra and sent with every list request.
     */
    private String keys;   //关键字
    
    /**
     * Filled by setHuXingData from the house style list and handed to IC_HouseAdapter.
     */
    private HashMap<String, String> mMap = new HashMap<String, String>(); // 户型编号对应名字
    /**
     * Two rows built by getList whose tids "0" and "1" are the values mark takes.
     */
    private ArrayList<EntityModel> mListFwcz;
    /**
     * Zero-based page index sent with list requests; onLoadMore increments it, filter changes
     * reset it, and a failed later page rolls it back.
     */
    private int currentpage = 0;

    private int mark = 0;// 0 ：出租 1：出售
    /**
     * Created while the activity is constructed on the main thread, so the view changes made here
     * for network callbacks run on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Done for every message, because a progress dialog exists only after a "second" list
            // request and any reply should close it.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) { 
            case HTTP_SUCCUSS_Code_in:  //调用成功
                loadRlt.setVisibility(View.GONE);
                nocontentRlt.setVisibility(View.GONE);
                contentrlt.setVisibility(View.VISIBLE);
                list_sunrental.setVisibility(View.VISIBLE);
                nodataText.setVisibility(View.GONE);
                // Page 0 builds a new adapter, so results from a new filter replace the old rows
                // instead of adding to them.
                if (currentpage == 0) {
                    adapter = new IC_HouseAdapter(mContext, allhouselist,
                            mark, mMap);
                    list_sunrental.setAdapter(adapter);
                } else {
                    // Later pages are appended to the existing adapter, and the footer's loading
                    // state is ended.
                    adapter.mList.addAll(allhouselist);
                    adapter.notifyDataSetChanged();
                    list_sunrental.onLoadMoreComplete();
                }
                list_sunrental.setCanLoadMore(false);

                // Load-more is enabled when this page is full (PAGESIZE rows), otherwise it is
                // turned off.
                if (allhouselist.size() >= PAGESIZE) {
                    list_sunrental.setCanLoadMore(true);
                    list_sunrental.setOnLoadListener(IC_SunshineRentalSearchActivity.this);
                } else {
                    list_sunrental.setCanLoadMore(false);
                }
                break;
            // The first page came back empty: the list is hidden and the no-data text shown.
            case HTTP_FAIL_Code_in: //首页无数据
                loadRlt.setVisibility(View.GONE);
                nocontentRlt.setVisibility(View.GONE);
                contentrlt.setVisibility(View.VISIBLE);
                nodataText.setVisibility(View.VISIBLE);
                list_sunrental.setVisibility(View.GONE);     
                break;
            // A later page came back empty: loading stops, the rows already shown stay, and
            // load-more is switched off.
            case HTTP_NODATANULL_Code_in: //无数据
                list_sunrental.onLoadMoreComplete();
                list_sunrental.setCanLoadMore(false);
                break;
            case HTTP_FAIL_SALE_Code_in: //接口获取失败
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Rolls back the page so the next load-more asks for it again; for example, if
                // page 2 fails, currentpage goes to 1 and the next onLoadMore requests 2.
                if (currentpage > 0) {
                    currentpage--;
                    list_sunrental.onLoadMoreComplete();
                }
                String infosale = (String) msg.obj;
                if (infosale != null && infosale.length() > 0) {
                    Toast.makeText(mContext, infosale, Toast.LENGTH_LONG)
                            .show();
                }
                break;
            // Rent prices are ready, so sale prices come next: the cache file "sunchushouprice" is
            // used only if the sale price mark equals getShangjiaTime, the file is non-empty and
            // it parses. A hit posts HTTP_CHUSHOUPRICE_SUCCESS directly; any miss calls
            // getChushouPrice, whose callback posts the same code.
            case HTTP_CHUZUPRICE_SUCCESS: //出租价格类型已取得，接着取出售价格类型
                IC_SunshineRentalMessage mChuzuMessage = new IC_SunshineRentalMessage();
                String fileDirchuzuprice = FileManager.FILEPATH
                        + "/"
                        + mChuzuMessage.getBusinessCode()
                        + "/" + "sunchushouprice";
                String readChuzuString = FileManager
                        .readFileByByte(fileDirchuzuprice);
                String timechuzu = J_SharePrefrenceManager.getSunChuShouPriceUpdateMark();

                // getSunChuShouPriceUpdateMark must return non-null here, since equals is called
                // on it.
                if (timechuzu.equals(IntelligentCommunityApplication
                        .getInstance().getShangjiaTime())
                        && readChuzuString != null
                        && readChuzuString.length() > 0) {
                    boolean isSucc = mChuzuMessage
                            .parseRecvString(readChuzuString);
                    if (isSucc) {
                        sunchushoupricelist = mChuzuMessage.sunchushoupricelist;
                        handler.sendEmptyMessage(HTTP_CHUSHOUPRICE_SUCCESS);
                    } else {
                        getChushouPrice();
                    }
                } else {
                    getChushouPrice();
                }

                break;
            // Sale prices are ready, so house styles come next, under the same rule: a usable
            // "sunhousestyle" cache posts HTTP_HOUSESTYLE_SUCCESS, otherwise getHouseStyle goes to
            // the network.
            case HTTP_CHUSHOUPRICE_SUCCESS:   //出售价格类型已取得，接着取户型
                IC_SunshineRentalMessage mChuShouMessage = new IC_SunshineRentalMessage();
                String fileDirchushouprice = FileManager.FILEPATH
                        + "/"
                        + mChuShouMessage.getBusinessCode()
                        + "/" + "sunhousestyle";
                String readChuShouString = FileManager
                        .readFileByByte(fileDirchushouprice);
                String timechuShou = J_SharePrefrenceManager
                        .getSunHouseStyleUpdateMark();
                if (timechuShou.equals(IntelligentCommunityApplication
                        .getInstance().getShangjiaTime())
                        && readChuShouString != null
                        && readChuShouString.length() > 0) {
                    boolean isShoustyleSucc = mChuShouMessage
                            .parseRecvString(readChuShouString);
                    if (isShoustyleSucc) {
                        sunhousestylelist = mChuShouMessage.sunhousestylelist;
                        handler.sendEmptyMessage(HTTP_HOUSESTYLE_SUCCESS);
                    } else {
                        getHouseStyle();
                    }
                } else {
                    getHouseStyle();
                }
                break;
            // Last link of the chain: builds the style name map, then requests the first rent page
            // (mark starts at 0) with an empty from, so no progress dialog is created.
            case HTTP_HOUSESTYLE_SUCCESS:    //户型列表
                setHuXingData();
                getChuzuDataList("");
                break;
            }
        }
    };

    /**
     * Reads the keyword before initViews, because the first list request at the end of the startup
     * chain sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sunshinerentalsearch);
        keys = getIntent().getStringExtra("keys");
        initViews();
    }
    
    /**
     * Binds the views, builds the region and rent/sale lists from local data, then starts the load
     * chain with rent prices.
     */
    private void initViews() {
        ic_back01 = (ImageButton) findViewById(R.id.ic_back01);
        ic_back01.setOnClickListener(this);
        loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
        nocontentRlt = (RelativeLayout) findViewById(R.id.nocontentRlt);
        contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);

        list_sunrental = (CustomListView) findViewById(R.id.list_sunrental);
        // Load-more stays off until the handler receives a full first page.
        list_sunrental.setCanRefresh(false); // 设置是否可以下拉刷新
        list_sunrental.setCanLoadMore(false); // 设置是否可以上拉加载更多
        list_sunrental.setOnItemClickListener(this);
        // Until a region is picked, results are filtered by the current city's tid.
        field_division = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
        nodataText = (TextView) findViewById(R.id.nodataText);

        title_lin = (LinearLayout) findViewById(R.id.ygzstitle_lin);
        ygzs_quyu = (Button) findViewById(R.id.ygzs_quyu);
        ygzs_chuzu = (Button) findViewById(R.id.ygzs_chuzu);
        ygzs_huxing = (Button) findViewById(R.id.ygzs_huxing);
        ygzs_jiage = (Button) findViewById(R.id.ygzs_jiage);
        ygzs_quyu.setOnClickListener(this);
        ygzs_chuzu.setOnClickListener(this);
        ygzs_huxing.setOnClickListener(this);
        ygzs_jiage.setOnClickListener(this);
        
        inflater = LayoutInflater.from(mContext);
        // Both lists come from local data, so they are ready before any popup can open.
        getRegion();
        getList();
        
        // First link of the chain: the cached "sunchuzuprice" reply is reused only if the mark
        // saved when it was fetched equals the current getShangjiaTime value, the file is
        // non-empty and it parses. Otherwise getChuzuPrice fetches it, and onCallback posts
        // HTTP_CHUZUPRICE_SUCCESS.
        IC_SunshineRentalMessage mChuzuMessage = new IC_SunshineRentalMessage();
        String fileDirchuzuprice = FileManager.FILEPATH
                + "/"
                + mChuzuMessage.getBusinessCode()
                + "/" + "sunchuzuprice";
        String readChuzuString = FileManager
                .readFileByByte(fileDirchuzuprice);
        String timechuzu = J_SharePrefrenceManager.getSunChuzuPriceUpdateMark();

        if (timechuzu.equals(IntelligentCommunityApplication
                .getInstance().getShangjiaTime())
                && readChuzuString != null
                && readChuzuString.length() > 0) {
            boolean isSucc = mChuzuMessage
                    .parseRecvString(readChuzuString);
            if (isSucc) {
                sunchuzupricelist = mChuzuMessage.sunchuzupricelist;
                handler.sendEmptyMessage(HTTP_CHUZUPRICE_SUCCESS);
            } else {
                getChuzuPrice();
            }
        } else {
            getChuzuPrice();
        }
    }
    
    /**
     * 区域
     */
    public void getRegion() {
        mListRegion = new ArrayList<EntityModel>();
        // 请求区域数据
        String tid = J_Databaseoper.getDbInstance()
                .getCityTid(
                        IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName
                                .replaceAll("市", ""));

        if (tid.equals("")) {
            tid = J_Databaseoper.getDbInstance().getRemenCityTid(
                    IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName
                            .replaceAll("市", ""));
        }
        areaList = J_Databaseoper.getDbInstance().getAreaList(tid);
        for (int i = 0; i < areaList.size(); i++) {
            EntityModel model = new EntityModel();
            model.name = areaList.get(i).getAreaName();
            model.tid = areaList.get(i).getTid();
            mListRegion.add(model);
        }
    }
    
    /**
     * Rows at positions 0 and 1 carry tids "0" and "1", which onItemClick parses straight into
     * mark.
     */
    private void getList() {
        mListFwcz = new ArrayList<EntityModel>();
        
        EntityModel mEntityModel = new EntityModel();
        mEntityModel.name = getString(R.string.house_fwcz);
        mEntityModel.tid = "0";
        mListFwcz.add(mEntityModel);

        EntityModel mEntityModel1 = new EntityModel();
        mEntityModel1.name = getString(R.string.house_fwcs);
        mEntityModel1.tid = "1";
        mListFwcz.add(mEntityModel1);
        
    }
    
    /**
     * Clears the map first so a reload leaves no stale entries; with a null or empty style list
     * the map stays empty, and a repeated tid keeps the last name.
     */
    private void setHuXingData() {
        mMap.clear();
        if (sunhousestylelist != null && sunhousestylelist.size() > 0) {
            for (EntityModel mEntityModel : sunhousestylelist) {
                mMap.put(mEntityModel.tid, mEntityModel.name);
            }
        }
    }
    
    /**
     * nIndex 1 tells onCallback this is the rent price reply, and chacheFileName matches the file
     * name initViews reads for the cache check.
     */
    public void getChuzuPrice() {
        String url =  "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=16&page=0&pagesize=20"; // 出租价格类型
        IC_SunshineRentalMessage mMessage = new IC_SunshineRentalMessage(this);
        mMessage.httpType = 0;
        mMessage.mUrl = url;
        mMessage.nIndex = 1; 
        mMessage.chacheFileName = "sunchuzuprice";
        mMessage.mark = 3;
        mMessage.deliver();
    }

    /**
     * Same as getChuzuPrice, but nIndex 2 and the "sunchushouprice" name pair it with the sale
     * price step.
     */
    public void getChushouPrice() {
        String url =  "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=17&page=0&pagesize=20"; // 出售价格类型
        IC_SunshineRentalMessage mMessage = new IC_SunshineRentalMessage(this);
        mMessage.httpType = 0;
        mMessage.mUrl = url;
        mMessage.nIndex = 2; 
        mMessage.chacheFileName = "sunchushouprice";
        mMessage.mark = 3;
        mMessage.deliver();
    }

    /**
     * Same pattern, but nIndex 3 and the "sunhousestyle" name pair it with the house style step.
     */
    public void getHouseStyle() {
        String url =  "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=8&page=0&pagesize=20"; //户型
        IC_SunshineRentalMessage mMessage = new IC_SunshineRentalMessage(this);
        mMessage.httpType = 0;
        mMessage.mUrl = url;
        mMessage.nIndex = 3; 
        mMessage.chacheFileName = "sunhousestyle";
        mMessage.mark = 3;
        mMessage.deliver();
    }
    
    /**
     * Requests one rent page with the current filters, keyword and currentpage; nIndex 6 routes
     * the reply. With from "second" (a filter change) a progress dialog tied to the message is
     * shown, which the handler dismisses; startup and load-more pass an empty string and show
     * none.
     */
    private void getChuzuDataList(String from) {
        String url = "http://app.example/app/search_api_location/default_node_index.json?filter[type]=house_rent&sort[nid]=DESC";
        IC_SunshineRentalMessage mMessage = new IC_SunshineRentalMessage(this);
        mMessage.httpType = 0;
        mMessage.mUrl = url;
        mMessage.nIndex = 6;
        mMessage.field_rent_price_range = field_rent_price_range; // 出租价格类型
        mMessage.field_apart = field_apart; // 户型
        mMessage.field_division = field_division; // 区域编号
        mMessage.keys = keys; // 关键字
        mMessage.page = currentpage + "";
        mMessage.pagesize = "20";
        mMessage.mark = 3;
        mMessage.deliver();

        if (from.equals("second")) {
            mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
                    getString(R.string.loading), mMessage);
        }
    }
    
    /**
     * The sale version of getChuzuDataList: nIndex 7 and the sell price range instead of the rent
     * one, with the same from rule.
     */
    private void getChuShouDataList(String from) {
        String url = "http://app.example/app/search_api_location/default_node_index.json?filter[type]=house_sell&sort[nid]=DESC";
        IC_SunshineRentalMessage mMessage = new IC_SunshineRentalMessage(this);
        mMessage.httpType = 0;
        mMessage.mUrl = url;
        mMessage.nIndex = 7;
        mMessage.field_sell_price_range = field_sell_price_range;  //出售价格类型
        mMessage.field_apart = field_apart; // 户型
        mMessage.field_division = field_division; // 区域编号
        mMessage.keys = keys; // 关键字
        mMessage.page = currentpage + "";
        mMessage.pagesize = "20";
        mMessage.mark = 3;
        mMessage.deliver();
        if (from.equals("second")) {
            mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
                    getString(R.string.loading), mMessage);
        } 
    }
    
    /**
     * Handles a reply only when super.onCallback accepts it and the business code matches. With
     * the success error code it stores the list for its nIndex, saves getShangjiaTime (when
     * non-null) as that list's update mark, and posts the next chain code. List replies are sorted
     * into success, no more data, or no data.
     */
    @Override
    public boolean onCallback(IC_Message mMessage) {
        boolean isSucc = super.onCallback(mMessage);
        if (isSucc == true) {
            String code = mMessage.getBusinessCode();
            String scode = mMessage.getErrorcode();
            if ("2015020415".equals(code)) { // 调用接口返回数据
                IC_SunshineRentalMessage message = (IC_SunshineRentalMessage) mMessage;
                
                if ("0000000000".equals(scode)) {
                    if (message.nIndex == 1) {  //出租价格类型
                        sunchuzupricelist = message.sunchuzupricelist;
                        String time = IntelligentCommunityApplication
                                .getInstance().getShangjiaTime();
                        if (time != null) {
                            J_SharePrefrenceManager.setSunChuzuPriceUpdateMark(time);
                        }
                        handler.sendEmptyMessage(HTTP_CHUZUPRICE_SUCCESS);
                    } else if (message.nIndex == 2) { //出售价格类型
                        sunchushoupricelist = message.sunchushoupricelist;
                        String time = IntelligentCommunityApplication
                                .getInstance().getShangjiaTime();
                        if (time != null) {
                            J_SharePrefrenceManager
                                    .setSunChuShouPriceUpdateMark(time);
                        }
                        handler.sendEmptyMessage(HTTP_CHUSHOUPRICE_SUCCESS);
                    } else if (message.nIndex == 3) {//户型
                        sunhousestylelist = message.sunhousestylelist;

                        String time = IntelligentCommunityApplication
                                .getInstance().getShangjiaTime();
                        if (time != null) {
                            J_SharePrefrenceManager
                                    .setSunHouseStyleUpdateMark(time);
                        }
                        handler.sendEmptyMessage(HTTP_HOUSESTYLE_SUCCESS);
                        
                    }  else if(message.nIndex == 6 || message.nIndex == 7) { //出租或出售房源列表
                        allhouselist = message.mList;
                        // A non-empty page is shown; an empty one means the end of results on
                        // later pages, or no results at all on page 0.
                        if (allhouselist != null && allhouselist.size() > 0) {
                            handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
                        } else {
                            if (currentpage > 0) {
                                handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
                            } else {
                                handler.sendEmptyMessage(HTTP_FAIL_Code_in);
                            }
                        }
                    }
                } else if (message.nIndex == 1) {
                    handler.sendEmptyMessage(HTTP_CHUZUPRICE_SUCCESS);
                } else if (message.nIndex == 2) {
                    handler.sendEmptyMessage(HTTP_CHUSHOUPRICE_SUCCESS);
                } else if (message.nIndex == 3) {
                    handler.sendEmptyMessage(HTTP_HOUSESTYLE_SUCCESS);
                } else {
                    // A failed list request hands the server's return message to the handler,
                    // which shows it as a toast and rolls back paging.
                    handler.obtainMessage(HTTP_FAIL_SALE_Code_in, message.getReturnMessage()).sendToTarget();
                }
            } 
            isSucc = super.onCallback(mMessage);     
        }
        return isSucc;
    }
    
    /**
     * Serves two lists told apart by parent id: the popup list (R.id.listview, from createDialog)
     * and the results list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.listview:
            switch (type) {
            case 1: // 区域
                EntityModel qyModel = mListRegion.get(position);
                if (qyModel != null) {
                    currentpage = 0;
                    ygzs_quyu.setText(qyModel.name);
                    field_division = qyModel.tid;
                    if (mark == 0) {
                        getChuzuDataList("second");
                    } else if (mark == 1) {
                        getChuShouDataList("second");
                    }
                }
                break;
            // Switching between rent and sale clears both price filters and resets the price
            // button, because each mode has its own price list; picking the mode already active
            // keeps them. For example, with mark 0 and a price set, picking the row with tid "1"
            // sets mark to 1 and both ranges to null.
            case 2: // 出租和出售
                EntityModel czModel = mListFwcz.get(position);
                if (czModel != null) {
                    ygzs_chuzu.setText(czModel.name);
                    int temp = mark;
                    mark = Integer.parseInt(czModel.tid);         
                    if(temp != mark) {
                        ygzs_jiage.setText("价格");
                        field_rent_price_range = null;
                        field_sell_price_range = null;
                    }
                    currentpage = 0;
                    if (mark == 0) {
                        getChuzuDataList("second");
                    } else if (mark == 1) {
                        getChuShouDataList("second");
                    }                 
                }
                break;
            case 3: // 户型
                EntityModel hxModel = sunhousestylelist.get(position);
                if (hxModel != null) {
                    ygzs_huxing.setText(hxModel.name);
                    // The "全部" row removes the style filter instead of sending its tid.
                    if (!hxModel.name.equals("全部")) {
                        field_apart = hxModel.tid;
                    } else {
                        field_apart = null;
                    }
                    currentpage = 0;
                    if (mark == 0) {
                        getChuzuDataList("second");
                    } else if (mark == 1) {
                        getChuShouDataList("second");
                    }  
                }
                break;
            case 4: // 价格类型
                // The row is read from the price list of the current mode, the same list onClick
                // showed.
                EntityModel jgEntityModel = null;
                if (mark == 0) {
                    jgEntityModel = sunchuzupricelist.get(position);
                } else if (mark == 1) {
                    jgEntityModel = sunchushoupricelist.get(position);
                }
                if (jgEntityModel != null) {
                    ygzs_jiage.setText(jgEntityModel.name);
                    currentpage = 0;
                    if (mark == 0) {
                        if (!jgEntityModel.name.equals("全部")) {
                            field_rent_price_range = jgEntityModel.tid;
                        } else {
                            field_rent_price_range = null;
                        }
                        getChuzuDataList("second");
                    } else if (mark == 1) {
                        if (!jgEntityModel.name.equals("全部")) {
                            field_sell_price_range = jgEntityModel.tid;
                        } else {
                            field_sell_price_range = null;
                        }
                        getChuShouDataList("second");
                    }  
                }
                
                break;
            }
            // Every popup selection closes the popup.
            if (pop != null) {
                pop.dismiss();
                pop = null;
            }
            break;
        // Before the house is passed to the detail page, house_style is set to mark as a string
        // ("0" rent, "1" sale).
        case R.id.list_sunrental: // 搜索出来的列表，
            ChuzuHouseModel mChuzuHouseModel = (ChuzuHouseModel) list_sunrental
                    .getItemAtPosition(position);
            if (mChuzuHouseModel != null) {
                mChuzuHouseModel.house_style = mark+"";
                Intent intent = new Intent(mContext,
                        IC_WelbedorAbout_PageActivity.class);
                intent.putExtra("flag", "housedetail");
                intent.putExtra("mChuzuHouseModel", mChuzuHouseModel);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Each filter button highlights itself, greys the other three, sets type and opens a popup
     * only when its list is non-null and non-empty; the price button shows the list for the
     * current mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ic_back01:
            finish();
            break;
        case R.id.ygzs_quyu:  //区域
            ygzs_quyu.setTextColor(Color.parseColor("#F7581F"));
            ygzs_chuzu.setTextColor(Color.parseColor("#676767"));
            ygzs_huxing.setTextColor(Color.parseColor("#676767"));
            ygzs_jiage.setTextColor(Color.parseColor("#676767"));
            if (mListRegion != null && mListRegion.size() > 0) {
                type = 1;
                createDialog(mListRegion);
            }
            break;
        case R.id.ygzs_chuzu: //出租
            ygzs_quyu.setTextColor(Color.parseColor("#676767"));
            ygzs_chuzu.setTextColor(Color.parseColor("#F7581F"));
            ygzs_huxing.setTextColor(Color.parseColor("#676767"));
            ygzs_jiage.setTextColor(Color.parseColor("#676767"));
            if (mListFwcz != null && mListFwcz.size() > 0) {
                type = 2;
                createDialog(mListFwcz);
            }
            break;
        case R.id.ygzs_jiage:  //价格
            ygzs_quyu.setTextColor(Color.parseColor("#676767"));
            ygzs_chuzu.setTextColor(Color.parseColor("#676767"));
            ygzs_huxing.setTextColor(Color.parseColor("#676767"));
            ygzs_jiage.setTextColor(Color.parseColor("#F7581F"));

            if (mark == 0) {
                if (sunchuzupricelist != null && sunchuzupricelist.size() > 0) {
                    type = 4;
                    createDialog(sunchuzupricelist);
                }
            } else if (mark == 1) {
                if (sunchushoupricelist != null && sunchushoupricelist.size() > 0) {
                    type = 4;
                    createDialog(sunchushoupricelist);
                }
            }
            break;
        case R.id.ygzs_huxing: //户型
            ygzs_quyu.setTextColor(Color.parseColor("#676767"));
            ygzs_chuzu.setTextColor(Color.parseColor("#676767"));
            ygzs_huxing.setTextColor(Color.parseColor("#F7581F"));
            ygzs_jiage.setTextColor(Color.parseColor("#676767"));        
            if (sunhousestylelist != null && sunhousestylelist.size() > 0) {
                type = 3;
                createDialog(sunhousestylelist);
            }
            break;
        }
    }

    /**
     * Shows the given rows in a full-width popup under the title bar, with row clicks sent to this
     * activity's onItemClick. On release, a touch below the list's bottom edge dismisses it, as do
     * the back key and touches outside the popup.
     */
    private void createDialog(final ArrayList<EntityModel> list) {

        LayoutInflater mLi = LayoutInflater.from(this);
        final View view = mLi.inflate(R.layout.ic_house_list_pop, null);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        IC_HousePOPAdapter popAdapter = new IC_HousePOPAdapter(mContext, list);
        listView.setAdapter(popAdapter);
        listView.setOnItemClickListener(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch y is relative to the popup view, so anything below the list's bottom
                // edge (the empty area of the popup) counts as outside the list.
                int height = view.findViewById(R.id.listview).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        pop.dismiss();
                    }
                }
                return true;
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        pop.dismiss();
                        break;
                    }
                }
                return false;
            }
        });
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch and back-key dismissal of PopupWindow
        // takes effect.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAsDropDown(title_lin);
    }
    
    /**
     * Asks for the next page in the current mode with no progress dialog; the handler appends the
     * rows, or on failure decrements currentpage again.
     */
    @Override
    public void onLoadMore() {
        currentpage++;
        if (mark == 0) {
            getChuzuDataList("");
        } else if (mark == 1) {
            getChuShouDataList("");
        }
        
    }
}
