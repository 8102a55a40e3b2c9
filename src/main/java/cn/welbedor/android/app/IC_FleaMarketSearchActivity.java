/*
 * Runs a keyword search over flea-market listings and lets the user narrow it by region, a fixed
 * category list, type and price range. Startup is a chain driven through the handler: the type
 * list comes from cache or the network, then the price list, and only then is page 0 of the search
 * requested. Network replies arrive in onCallback, which stores the parsed lists in fields and
 * posts a handler code. The handler redraws the list on the UI thread. Filter buttons open a popup
 * whose item clicks share onItemClick with the result list, told apart by the parent view id and
 * the type field.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.IC_FleaMarketSearchAdapter;
import cn.welbedor.android.app.adapter.IC_HousePOPAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_FleaMarketMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.FleaMarketModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the back and filter buttons, the item listener for both the
 * result list and every popup list, and the load-more listener for the result list.
 */
public class IC_FleaMarketSearchActivity extends IC_BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CustomListView.OnLoadMoreListener{
	private ImageButton ic_back01;
	private RelativeLayout loadRlt;
	private RelativeLayout nocontentRlt;
	private RelativeLayout contentrlt;
	private CustomListView list_fleamarket;
	private List<FleaMarketModel> fleaMarketList;
	private IC_FleaMarketSearchAdapter adapter;
	/**
	 * Read once from the "keys" intent extra and sent unchanged with every search page.
	 */
	private String keys;//搜索关键字
	private TextView nodataText;
	//筛选栏
	private LinearLayout title_lin;
	private Button tzsc_quyu,tzsc_gongxu,tzsc_leibie,tzsc_jiage;
	private ArrayList<EntityModel> typelist,pricelist,mListGX,mListRegion;
	private LayoutInflater inflater;
	private PopupWindow pop;
	/**
	 * Records which list the open popup shows: 1 region, 2 the fixed category list, 3 type, 4
	 * price. onItemClick reads it to map a popup position back to the right list.
	 */
	private int type;
	private ArrayList<AreaModel> areaList;
	/**
	 * Starts as the current city's tid and is replaced when a region is picked.
	 */
	private String field_division_tid;//区域id
	private String classified_category_tid;
	private String field_classified_tid;//类型id
	private String field_secondary_price_range_tid;//现价格区间
	
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	/**
	 * The codes are offsets from the success code, so failure is 10001, no-more-data 10002, types
	 * ready 10010 and prices ready 10011; they only need to differ from each other within this
	 * handler.
	 */
	public static final int HTTP_FAIL_Code_in = HTTP_SUCCUSS_Code_in + 1;
	public static final int HTTP_NODATANULL_Code_in = HTTP_SUCCUSS_Code_in + 2;
	public static final int HTTP_TYPESUCCESS_CODE = HTTP_SUCCUSS_Code_in + 10;
	public static final int HTTP_PRICESUCCESS_CODE = HTTP_SUCCUSS_Code_in + 11;
	private static final int PAGESIZE = 20;
	/**
	 * Static, so it is shared by every instance of this screen; setGXData clears and refills it,
	 * and each page-0 adapter receives this same map.
	 */
	public static HashMap<String, String> mMap = new HashMap<String, String>();
	/**
	 * Zero-based page index sent as spage; 0 means a fresh result list and any higher value means
	 * appending.
	 */
	private int currentpage = 0;//判断当前滚动的页数
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) 
		{
			if (mProgressDialog != null) 
			{
				// Any handled message ends a running search, so the progress dialog from a filter
				// search is dismissed before the switch.
				mProgressDialog.dismiss();
			}
			switch (msg.what) 
			{
			case HTTP_SUCCUSS_Code_in:
				//数据列表绘制
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				list_fleamarket.setVisibility(View.VISIBLE);
				nodataText.setVisibility(View.GONE);
				if(currentpage==0)
				{
					// Page 0 replaces the adapter, so a new filter drops earlier results instead
					// of appending to them.
					adapter = new IC_FleaMarketSearchAdapter(IC_FleaMarketSearchActivity.this, fleaMarketList,mMap);
					list_fleamarket.setAdapter(adapter);
				}else
				{
					// Safe only because load-more is enabled after a page-0 success has built the
					// adapter.
					adapter.conrecordlist.addAll(fleaMarketList);
					adapter.notifyDataSetChanged();
					list_fleamarket.onLoadMoreComplete();
				}
				list_fleamarket.setCanLoadMore(false);
				// onCallback posts this code only for a non-empty list, so the last element
				// exists. With PAGESIZE 20, a getTotal of 35 enables load-more and a getTotal of
				// 12 disables it.
				if(fleaMarketList.get(fleaMarketList.size()-1).getTotal()>=PAGESIZE)
				{
					list_fleamarket.setCanLoadMore(true);
					list_fleamarket.setOnLoadListener(IC_FleaMarketSearchActivity.this);
				}else
				{
					list_fleamarket.setCanLoadMore(false);
				}
				break;
			case HTTP_FAIL_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				nodataText.setVisibility(View.VISIBLE);
				list_fleamarket.setVisibility(View.GONE);
				break;
			case HTTP_NODATANULL_Code_in:
				// A later page that came back empty ends the loading footer and stops further
				// paging while keeping the rows already shown.
				list_fleamarket.onLoadMoreComplete();
				list_fleamarket.setCanLoadMore(false);
				break;
			case HTTP_TYPESUCCESS_CODE: // 服务器返回数据,缓存获取
				IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage();
				//获取缓存
				String str = FileManager.readFileByByte(FileManager.FILEPATH + "/"+ fleamarketmessage.getBusinessCode() + "/"
								+ "fleamarketprice");
				// The cached price list is used only when the stored update mark matches the
				// application's current getShangjiaTime value; otherwise it is fetched again.
				boolean isCurrentTime = J_SharePrefrenceManager.getFleaMarketUpdateMark().equals(IntelligentCommunityApplication.getInstance().getShangjiaTime());
				if (isCurrentTime && str != null && str.length() > 0) 
				{
					// nIndex 10 makes the message parse the text as a price list, the same index
					// the network request uses.
					fleamarketmessage.nIndex = 10;
					boolean flag = fleamarketmessage.parseRecvString(str);
					if (flag) 
					{
						pricelist = fleamarketmessage.pricelist;
						// Posting to the handler rather than calling the next step directly keeps
						// the cache path and the network path on the same route.
						handler.sendEmptyMessage(HTTP_PRICESUCCESS_CODE);
					} else 
					{
						getPriceInterval();
					}
				} else 
				{
					getPriceInterval();
				}
				break;
			case HTTP_PRICESUCCESS_CODE:
				// The category map must be filled before the first adapter is built with it in the
				// success branch.
				setGXData();
				getSearchDataList("");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.fleamarketsearch);
		keys = getIntent().getStringExtra("keys");
		ic_back01 = (ImageButton) findViewById(R.id.ic_back01);
		ic_back01.setOnClickListener(this);
		loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
		nocontentRlt = (RelativeLayout) findViewById(R.id.nocontentRlt);
		contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);
		list_fleamarket = (CustomListView) findViewById(R.id.list_fleamarket);
		list_fleamarket.setCanRefresh(false);
		list_fleamarket.setCanLoadMore(false);
		list_fleamarket.setOnItemClickListener(this);
		nodataText = (TextView) findViewById(R.id.nodataText);
		title_lin = (LinearLayout) findViewById(R.id.tzsctitle_lin);
		tzsc_quyu = (Button) findViewById(R.id.tzsc_quyu);
		tzsc_gongxu = (Button) findViewById(R.id.tzsc_gongxu);
		tzsc_leibie = (Button) findViewById(R.id.tzsc_leibie);
		tzsc_jiage = (Button) findViewById(R.id.tzsc_jiage);
		tzsc_quyu.setOnClickListener(this);
		tzsc_gongxu.setOnClickListener(this);
		tzsc_leibie.setOnClickListener(this);
		tzsc_jiage.setOnClickListener(this);
		// Assumes the user's city model is already loaded; it supplies the initial region filter.
		field_division_tid = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
		// Both local lists are built before any network step, so their filter buttons work
		// straight away.
		getRegion();
		setGXList();
		inflater = LayoutInflater.from(mContext);
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage();
		//读取缓存为了拿到版本号
		String str = FileManager.readFileByLines(FileManager.FILEPATH+ "/"+ fleamarketmessage.getBusinessCode()+ "/"+"fleamarkettypelist");
		String update = J_SharePrefrenceManager.getFleaMarketTypeUpdateMark();
		String current = IntelligentCommunityApplication.getInstance().getShangjiaTime();
		// A stale mark, an empty file or a failed parse all fall through to the network request
		// below.
		if(update.equals(current)&&str!=null&&str.length()>0)
		{
			fleamarketmessage.nIndex =1;
			boolean isOK = fleamarketmessage.parseRecvString(str);
			if(isOK){
				typelist = fleamarketmessage.typelist;
				handler.sendEmptyMessage(HTTP_TYPESUCCESS_CODE);
				// Returning here skips the network fetch; the handler continues the chain either
				// way.
				return;
			}
		}
		// 读取网上数据，并记录本次更新情况
		sendTypeMessage();
	}
	
	/**
	 * 功　能：组列表
	 */
	private void setGXList()
	{
		// A fixed list, not fetched; the first entry has an empty tid and its name is shown on the
		// button when chosen.
		mListGX = new ArrayList<EntityModel>();
		EntityModel mEntityModel = new EntityModel();
		mEntityModel.name = "全部";
		mEntityModel.tid = "";
		mListGX.add(mEntityModel);
		
		EntityModel mEntityModel1 = new EntityModel();
		mEntityModel1.name = "转让";
		mEntityModel1.tid = "11701";
		mListGX.add(mEntityModel1);
		
		EntityModel mEntityModel2 = new EntityModel();
		mEntityModel2.name = "求购";
		mEntityModel2.tid = "11702";
		mListGX.add(mEntityModel2);
		
		EntityModel mEntityModel3 = new EntityModel();
		mEntityModel3.name = "免费赠送";
		mEntityModel3.tid = "11706";
		mListGX.add(mEntityModel3);
	}
	
	/**
	 * 功　能：获取功效列别名
	 */
	private void setGXData()
	{
		// Clearing first keeps only the current tid-to-name pairs; an entry with a repeated tid
		// would overwrite the earlier name.
		mMap.clear();
		if(mListGX!=null&&mListGX.size()>0)
		{
			for (EntityModel mEntityModel : mListGX) 
			{
				mMap.put(mEntityModel.tid, mEntityModel.name);
			}
		}
	}
	
	public void getRegion() 
	{
		mListRegion = new ArrayList<EntityModel>();
		J_Databaseoper instance = J_Databaseoper.getDbInstance();// 数据库
		String tid = "";
		// The city name is looked up with every "市" removed. When getCityTid returns an empty
		// string, getRemenCityTid is tried with the same name.
		tid = instance.getCityTid(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", ""));
		if (tid.equals("")) 
		{
			tid = instance.getRemenCityTid(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", ""));
		}
		// Each AreaModel becomes an EntityModel so the region list can use the same popup adapter
		// as the other filters.
		areaList = instance.getAreaList(tid);
		for (int i = 0; i < areaList.size(); i++) 
		{
			EntityModel model = new EntityModel();
			model.name = areaList.get(i).getAreaName();
			model.tid = areaList.get(i).getTid();
			mListRegion.add(model);
		}
	}
	
	public void sendTypeMessage() 
	{
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(this);
		// The only request in this class that sets httpType 1.
		fleamarketmessage.httpType = 1;
		fleamarketmessage.mUrl = "http://app.community.example/app/entity_taxonomy_vocabulary/getTree.json?";
		fleamarketmessage.nIndex = 1;
		// onCreate reads this same cache file on later launches.
		fleamarketmessage.chacheFileName = "fleamarkettypelist";
		fleamarketmessage.mark = 3;
		fleamarketmessage.deliver();
	}
	
	/**
	 * 功　能：搜索获取并解析列表
	 */
	private void getSearchDataList(String mark) 
	{
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(this);
		fleamarketmessage.httpType = 0;
		fleamarketmessage.mUrl = "http://app.community.example/app/search_api_location/default_node_index.json?filter[type]=classified&sort[nid]=DESC";
		// nIndex 12 is how onCallback recognises search replies.
		fleamarketmessage.nIndex = 12;
		fleamarketmessage.keys= keys;
		// Every filter field is sent on every page, so paging keeps the filters in force; null
		// fields are passed as they are.
		fleamarketmessage.field_division_tid = field_division_tid;
		fleamarketmessage.classified_category_tid = classified_category_tid;
		fleamarketmessage.field_classified_tid = field_classified_tid;
		fleamarketmessage.field_secondary_price_range_tid = field_secondary_price_range_tid;
		// Paging parameters: page 3 with slimit 20 asks for the fourth block of 20 results.
		fleamarketmessage.spage = currentpage+"";
		fleamarketmessage.slimit = PAGESIZE+"";
		fleamarketmessage.mark = 3;
		fleamarketmessage.deliver();
		// Only filter changes pass "second" and get a progress dialog; the first load and
		// load-more do not.
		if(mark.equals("second"))
		{
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading), fleamarketmessage);
		}
	}
	/*
	 * 获取功效列表
	 */
	public void getGXListMessage()
	{
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(this);
		fleamarketmessage.httpType = 0;
		fleamarketmessage.mUrl = "http://app.community.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=47&page=0&pagesize=20";
		fleamarketmessage.nIndex = 11;
		fleamarketmessage.chacheFileName = "fleamarketgx";
		fleamarketmessage.mark = 3;
		fleamarketmessage.deliver();
	}
	public void getPriceInterval() 
	{
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(this);
		fleamarketmessage.httpType = 0;
		fleamarketmessage.mUrl = "http://app.community.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=58&page=0&pagesize=20";
		// The reply comes back with nIndex 10, and onCallback then posts HTTP_PRICESUCCESS_CODE.
		fleamarketmessage.nIndex = 10;
		fleamarketmessage.chacheFileName = "fleamarketprice";
		fleamarketmessage.mark = 3;
		fleamarketmessage.deliver();
	}

	@Override
	public boolean onCallback(IC_Message message) {
		// Messages the base class does not accept are left unhandled here, and its result is
		// returned as is.
		boolean a = super.onCallback(message);
		if (a) {
			String businesscode = message.getBusinessCode();
			String errorcode = message.getErrorcode();

			// Only replies with this business code are handled here; nIndex then picks the kind of
			// request.
			if ("2015013010".equals(businesscode)) {
				IC_FleaMarketMessage fleaMarketMessage = (IC_FleaMarketMessage) message;
				// A failed type or price request still goes on to the next step of the startup
				// chain; other failures post no handler message.
				if ("0000000000".equals(errorcode)) {
					if (fleaMarketMessage.nIndex == 1) {
						typelist = fleaMarketMessage.typelist;
						// 记录本次列表更新时间
						String currentTime = IntelligentCommunityApplication
								.getInstance().getShangjiaTime();
						if (currentTime != null) {
							// Saving the mark after a network load lets onCreate trust the cached
							// type file on later launches.
							J_SharePrefrenceManager
									.setFleaMarketTypeUpdateMark(currentTime);
						}
						handler.sendEmptyMessage(HTTP_TYPESUCCESS_CODE);
					} else if (fleaMarketMessage.nIndex == 12) {
						fleaMarketList = fleaMarketMessage.fleaMarketList;
						if (fleaMarketList != null && fleaMarketList.size() > 0) {
							handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
						} else {
							// An empty reply means no data on the first page but simply the end of
							// results on a later page.
							if (currentpage > 0) {
								handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
							} else {
								handler.sendEmptyMessage(HTTP_FAIL_Code_in);
							}
						}
					}else if (fleaMarketMessage.nIndex == 10) {
						pricelist = fleaMarketMessage.pricelist;
						// 记录本次列表更新时间
						String currentTime = IntelligentCommunityApplication
								.getInstance().getShangjiaTime();
						if (currentTime != null) {
							// Uses a different mark from the type list, so the two caches go stale
							// separately.
							J_SharePrefrenceManager
									.setFleaMarketUpdateMark(currentTime);
						}
						handler.sendEmptyMessage(HTTP_PRICESUCCESS_CODE);
					}
				} else if (fleaMarketMessage.nIndex == 1) {
					handler.sendEmptyMessage(HTTP_TYPESUCCESS_CODE);
				} else if (fleaMarketMessage.nIndex == 10) {
					handler.sendEmptyMessage(HTTP_PRICESUCCESS_CODE);
				}
			}
			a = super.onCallback(message);
		}
		return a;
	}

	@Override
	public void onLoadMore() {
		// The page counter moves before the request; the reply is appended because currentpage is
		// then above 0.
		currentpage++;
		getSearchDataList("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			finish();
			break;
		case R.id.tzsc_quyu:
			// The chosen button is highlighted and the other three are reset to grey, so one
			// filter appears active at a time.
			tzsc_quyu.setTextColor(Color.parseColor("#F7581F"));
			tzsc_gongxu.setTextColor(Color.parseColor("#676767"));
			tzsc_leibie.setTextColor(Color.parseColor("#676767"));
			tzsc_jiage.setTextColor(Color.parseColor("#676767"));
			// Region and category lists are built in onCreate, but types and prices stay null
			// until loaded, and those buttons do nothing until then.
			if (mListRegion != null) 
			{ // 区域列表
				type = 1;
				createDialog(mListRegion);
			}
			break;
		case R.id.tzsc_gongxu:
			tzsc_quyu.setTextColor(Color.parseColor("#676767"));
			tzsc_gongxu.setTextColor(Color.parseColor("#F7581F"));
			tzsc_leibie.setTextColor(Color.parseColor("#676767"));
			tzsc_jiage.setTextColor(Color.parseColor("#676767"));
			if (mListGX != null) 
			{
				type = 2;
				createDialog(mListGX);
			}
			break;
		case R.id.tzsc_leibie:
			tzsc_quyu.setTextColor(Color.parseColor("#676767"));
			tzsc_gongxu.setTextColor(Color.parseColor("#676767"));
			tzsc_leibie.setTextColor(Color.parseColor("#F7581F"));
			tzsc_jiage.setTextColor(Color.parseColor("#676767"));
			if (typelist != null) 
			{
				type = 3;
				createDialog(typelist);
			}
			break;
		case R.id.tzsc_jiage:
			tzsc_quyu.setTextColor(Color.parseColor("#676767"));
			tzsc_gongxu.setTextColor(Color.parseColor("#676767"));
			tzsc_leibie.setTextColor(Color.parseColor("#676767"));
			tzsc_jiage.setTextColor(Color.parseColor("#F7581F"));
			if (pricelist != null) 
			{
				type = 4;
				createDialog(pricelist);
			}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// One listener serves two kinds of list, and the parent's view id tells them apart.
			switch (parent.getId()) {
			case R.id.list_fleamarket:
				// getItemAtPosition is used instead of indexing the list, so any row that is not a
				// FleaMarketModel gives null and is skipped.
				FleaMarketModel fleaMarketModel = (FleaMarketModel) list_fleamarket.getItemAtPosition(position);
				if (null != fleaMarketModel) 
				{
					Intent intent = new Intent(this,Seconmarket_detail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("fleaMarketModel", fleaMarketModel);
					bundle.putString("xiangqing_price",fleaMarketModel.getField_listprice());
					bundle.putString("xiangqingdizhi",fleaMarketModel.getAddress());
					// The change time is formatted with PublicTools before it is passed to the
					// detail screen.
					bundle.putString("xiangqing_shijian", PublicTools.getStrTime(fleaMarketModel.getChanged()));
					bundle.putString("xiangqing_title",	fleaMarketModel.getClassified_title());
					bundle.putString("xiangqing_dianhuahaoma",fleaMarketModel.getField_phone());
					bundle.putString("xiangqing_miaoshu", fleaMarketModel.getBody());
					bundle.putString("xiangqing_lianxiren",	fleaMarketModel.getField_contacts());
					bundle.putString("xiangqing_gongxu",fleaMarketModel.getClassified_category());
					// Image URLs are joined with "&", and each file path is URL-encoded as UTF-8
					// but for its "/", a space as "%20". For example, files a.jpg and "b c.jpg" give
					// ".../files/a.jpg&.../files/b%20c.jpg". The szPicture key is set only when
					// images exist.
					String  szPicture = "";
					ArrayList<String> fileimage = fleaMarketModel.getImagesList();
					if(fileimage!=null&&fileimage.size()>0)
					{
						for(int i = 0;i<fileimage.size();i++)
						{
							String szPic = "http://app.community.example/sites/default/files/"+URLEncoder.encode(fileimage.get(i), "UTF-8").replace("+", "%20").replace("%2F", "/");
							if(i>0)
							{
								szPicture = szPicture+"&";
								szPicture = szPicture + szPic;
							}else
							{
								szPicture = szPic;
							}
						}
						bundle.putString("szPicture", szPicture);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.listview:
				switch (type) {
				case 1:
					EntityModel qyEntityModel = mListRegion.get(position);
					tzsc_quyu.setText(qyEntityModel.name);
					field_division_tid = qyEntityModel.tid;
					// Each filter change restarts at page 0, so the handler builds a new adapter,
					// and the other filters keep their values.
					currentpage = 0;
					getSearchDataList("second");
					break;
				case 2:
					EntityModel mEntityModel = mListGX.get(position);
					tzsc_gongxu.setText(mEntityModel.name);
					classified_category_tid = mEntityModel.tid;
					currentpage = 0;
					getSearchDataList("second");
					break;
				case 3:
					EntityModel typeEntityModel = typelist.get(position);
					tzsc_leibie.setText(typeEntityModel.name);
					field_classified_tid = typeEntityModel.tid;
					currentpage = 0;
					getSearchDataList("second");
					break;
				case 4:
					EntityModel priceEntityModel = pricelist.get(position);
					tzsc_jiage.setText(priceEntityModel.name);
					// Picking the entry named "全部" sends an empty price tid instead of that
					// entry's tid.
					if(priceEntityModel.name.equals("全部")){
						field_secondary_price_range_tid = "";//现价格区间		
					}else{
						field_secondary_price_range_tid = priceEntityModel.tid;//现价格区间		
					}
					currentpage = 0;
					getSearchDataList("second");
					break;
				}
				// Closes the popup after any pick so the next button press builds a fresh one.
				if (pop != null) {
					pop.dismiss();
					pop = null;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each call builds a new popup over the given list and stores it in pop, which the item click
	 * and the listeners below dismiss.
	 */
	private void createDialog(ArrayList<EntityModel> list) {
		View view = LayoutInflater.from(this).inflate(R.layout.ic_house_list_pop, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		IC_HousePOPAdapter mIC_HousePOPAdapter = new IC_HousePOPAdapter(mContext, list);
		listView.setAdapter(mIC_HousePOPAdapter);
		// Popup item clicks go to onItemClick, where the list id and the type field select the
		// filter.
		listView.setOnItemClickListener(this);
		view.setOnTouchListener(new View.OnTouchListener() {// 点击空余地方判断
					public boolean onTouch(View v, MotionEvent event) {
						int height = view.findViewById(R.id.listview)
								.getBottom();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// A finger lifted below the bottom of the list, in the rest of the
							// popup's view, closes the popup.
							if (y > height) {
								pop.dismiss();
							}
						}
						// Returning true consumes every touch on the popup's root view.
						return true;
					}
				});

		view.setOnKeyListener(new View.OnKeyListener() {// 点击返回键
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if ((event.getAction() == KeyEvent.ACTION_DOWN)
								&& (keyCode == KeyEvent.KEYCODE_BACK)) {
							pop.dismiss();
						}
						// Returning false lets the back key event keep going after the popup is
						// closed.
						return false;
					}
				});
		pop.setFocusable(true);
		pop.setTouchable(true);// 设置pop可点击，
		pop.setOutsideTouchable(true);

		pop.setBackgroundDrawable(new BitmapDrawable());

		// Anchored under the filter bar so the list drops below the buttons.
		pop.showAsDropDown(title_lin);
	}
}
