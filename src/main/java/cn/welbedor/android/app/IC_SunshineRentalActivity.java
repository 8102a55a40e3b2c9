/*
 * Shows house listings in three tabs: a paged community list, a paged city-wide list with a region
 * filter, and a Baidu map of results around a located or tapped point. Each tab can switch between
 * house_rent and house_sell records and filter by layout type and price range, and the map also
 * filters by radius. Start-up runs a fixed chain: the rent price list, then the sell price list,
 * then the layout list are each read from a file cache or fetched, and the first city-wide page
 * loads only after the layout list is in place. Network replies arrive in onCallback, which turns
 * them into codes for the main-thread handler that updates the views. The shared fields flag
 * (tab), mark (0 rent, 1 sell), the filter strings and currentpage decide what every request
 * sends, so each filter change resets currentpage to 0 before requesting again.
 */
package cn.welbedor.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_HouseAdapter;
import cn.welbedor.android.app.adapter.IC_HousePOPAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_ChuzuHouseMessage;
import cn.welbedor.android.app.message.IC_CommunityChuzuHouseMessage;
import cn.welbedor.android.app.message.IC_CommunitySaleHouseMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_SaleHouseMessage;
import cn.welbedor.android.app.message.IC_SunshineRentalChuzuMapMessage;
import cn.welbedor.android.app.message.IC_SunshineRentalMessage;
import cn.welbedor.android.app.message.IC_SunshineRentalSaleMapMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.ChuzuHouseModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.MapEntityModel;
import cn.welbedor.android.app.utils.BMapUtil;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the single listener for button clicks, for item clicks on both the popup filter list and
 * the main list (told apart by view id), for map marker clicks and for the list's load-more
 * request.
 */
public class IC_SunshineRentalActivity extends IC_BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,BaiduMap.OnMarkerClickListener,CustomListView.OnLoadMoreListener{
	/**
	 * Message codes for the handler below; onCallback and the start-up cache chain post them so
	 * that view updates run on the main thread. The price and layout codes also act as "step done"
	 * signals: they are posted even when a fetch fails, so the chain still reaches the first list
	 * load.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_NODATANULL_Code_in = 10002;
	public static final int HTTP_FAIL_SALE_Code_in = 10005;
	public static final int HTTP_CHUZUPRICE_SUCCESS = 10010;
	public static final int HTTP_CHUSHOUPRICE_SUCCESS = 10011;
	public static final int HTTP_HOUSESTYLE_SUCCESS = 10013;
	public static final int HTTP_MAPDATA_SUCCESS = 10014;
	public static final int HTTP_MAPNODATA_SUCCESS = 10015;
	/**
	 * Rows requested per page; a page that returns at least this many rows is taken as a sign that
	 * another page may exist.
	 */
	private static final int PAGESIZE = 20;
	private ImageButton ic_back01;
	private ImageButton search_btn;
	private CustomListView list_sunrental;
	private RelativeLayout loadRlt;
	private RelativeLayout contentrlt;
	private RelativeLayout nocontentRlt;
	private RelativeLayout communityrlt;
	private RelativeLayout allcityrlt;
	private RelativeLayout maprlt;
	private RelativeLayout mapviewrlt;
	private ImageView communityimg;
	private ImageView allcityimg;
	private ImageView mapimg;
	private TextView communitytv;
	private TextView allcitytv;
	private TextView maptv;
	private TextView nodataText;
	/**
	 * Zero-based page sent with list requests; reset to 0 on each tab or filter change, raised by
	 * onLoadMore and lowered again when that page's request fails.
	 */
	private int currentpage = 0;
	/**
	 * Latest page returned by whichever list request answered last (rent or sell, community or
	 * city-wide); the handler either shows it in a fresh adapter or appends it.
	 */
	private ArrayList<ChuzuHouseModel> allcitychuzulist;
	/**
	 * Results of the latest map reply, filled from either the rent or the sell map message and
	 * turned into markers by the handler.
	 */
	private ArrayList<ChuzuHouseModel> chuzumapList;
	/**
	 * Region tid sent with city-wide requests; it starts as the city's own tid, so the whole city
	 * is searched until a region is picked.
	 */
	private String field_division;
	/**
	 * Layout and price filters; null means no filter. Each is set from the tid of the chosen popup
	 * entry, or cleared when the entry named 全部 is picked.
	 */
	private String field_apart;
	private String field_rent_price_range;
	private String field_sell_price_range;
	private ArrayList<EntityModel> sunhousestylelist;
	private ArrayList<EntityModel> sunchuzupricelist;
	private ArrayList<EntityModel> sunchushoupricelist;
	private LinearLayout title_lin;
	private Button ygzs_quyu;
	private Button ygzs_chuzu;
	private Button ygzs_huxing;
	private Button ygzs_jiage;
	private Button ygzs_juli;
	/**
	 * 0 requests house_rent records and 1 requests house_sell records; it takes the tid ("0" or
	 * "1") of the entry picked from mListFwcz.
	 */
	private int mark=0;
	/**
	 * Records which list the open popup shows, so onItemClick knows what the position indexes: 1
	 * region, 2 rent/sell, 3 layout, 4 price, 5 radius.
	 */
	private int type;
	RadioGroup.OnCheckedChangeListener radioButtonListener;

	/**
	 * Popup sources built once in onCreate: the regions of the current city and the two-entry
	 * rent/sell choice.
	 */
	private ArrayList<EntityModel> mListRegion;
	private ArrayList<EntityModel> mListFwcz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sunshinerental);
		ic_back01 = (ImageButton) findViewById(R.id.ic_back01);
		ic_back01.setOnClickListener(this);
		search_btn = (ImageButton) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
		nocontentRlt = (RelativeLayout) findViewById(R.id.nocontentRlt);
		contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);
		list_sunrental = (CustomListView) findViewById(R.id.list_sunrental);
		list_sunrental.setCanRefresh(false);
		list_sunrental.setCanLoadMore(false);
		list_sunrental.setOnItemClickListener(this);
		communityrlt = (RelativeLayout) findViewById(R.id.communityrlt);
		allcityrlt = (RelativeLayout) findViewById(R.id.allcityrlt);
		maprlt = (RelativeLayout) this.findViewById(R.id.maprlt);
		communityrlt.setOnClickListener(this);
		allcityrlt.setOnClickListener(this);
		maprlt.setOnClickListener(this);
		communityimg = (ImageView) findViewById(R.id.communityimg);
		allcityimg = (ImageView) findViewById(R.id.allcityimg);
		mapimg = (ImageView) this.findViewById(R.id.mapimg);
		communitytv = (TextView) findViewById(R.id.communitytv);
		allcitytv = (TextView) findViewById(R.id.allcitytv);
		maptv = (TextView) findViewById(R.id.maptv);
		nodataText = (TextView) findViewById(R.id.nodataText);
		mapviewrlt = (RelativeLayout) this.findViewById(R.id.mapviewrlt);
		locationimg = (ImageView) this.findViewById(R.id.locationimg);
		locationimg.setOnClickListener(this);
		title_lin = (LinearLayout) findViewById(R.id.ygzstitle_lin);
		ygzs_quyu = (Button) findViewById(R.id.ygzs_quyu);
		ygzs_chuzu = (Button) findViewById(R.id.ygzs_chuzu);
		ygzs_huxing = (Button) findViewById(R.id.ygzs_huxing);
		ygzs_jiage = (Button) findViewById(R.id.ygzs_jiage);
		ygzs_juli = (Button) this.findViewById(R.id.ygzs_juli);
		ygzs_quyu.setOnClickListener(this);
		ygzs_chuzu.setOnClickListener(this);
		ygzs_huxing.setOnClickListener(this);
		ygzs_jiage.setOnClickListener(this);
		ygzs_juli.setOnClickListener(this);
		view1 = this.findViewById(R.id.view1);
		view2 = this.findViewById(R.id.view2);
		inflater = LayoutInflater.from(mContext);
		// The city-wide search starts scoped to the whole current city.
		field_division = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
		// These three lists are built locally with no network, so they are ready before any filter
		// button can be pressed.
		getRegion();
		getList();
		getRadiusList();
		// First step of the start-up chain. The cached rent price list is used only when the
		// stored update mark equals the app's current getShangjiaTime value and the cache file
		// holds text that parses. Otherwise the list is fetched, and every fetch reply, success or
		// error, posts the same code that moves on to the sell prices.
		IC_SunshineRentalMessage sunrentalMessage = new IC_SunshineRentalMessage();
		String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/"
				+ sunrentalMessage.getBusinessCode() + "/" + "sunchuzuprice");
		String changed = J_SharePrefrenceManager.getSunChuzuPriceUpdateMark();
		if (changed.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime()) && (rtnStr != null) && (rtnStr.length() > 0)) {
			boolean bool = sunrentalMessage.parseRecvString(rtnStr);
			if (bool) {
				sunchuzupricelist = sunrentalMessage.sunchuzupricelist;
				handler.sendEmptyMessage(HTTP_CHUZUPRICE_SUCCESS);
			} else {
				getChuzuPrice();
			}
		} else {
			getChuzuPrice();
		}
		// 注册 SDK广播监听者
		IntentFilter iFilter = new IntentFilter();
		// SDKReceiver turns each of these two actions into a toast; the receiver is unregistered
		// in onDestroy.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// A map tap moves the search point; a marker click opens the filter screen for the tapped
		// result.
		mBaiduMap.setOnMapClickListener(listener);
		mBaiduMap.setOnMarkerClickListener(this);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		// Fixed starting centre at zoom 18, shown until the first location fix animates the map to
		// the user's position.
		LatLng cenpt = new LatLng(22.540142, 113.979509);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化

		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(msu);
		// The client is only configured here. It is started by the map tab or the locate button,
		// and with a 1000 ms scan span it keeps delivering fixes until onDestroy stops it.
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

	}
	
	/**
	 * Removes every overlay, both the search-point marker A and all house markers; callers pass
	 * null for the view.
	 */
	public void clearOverlay(View view){
		mBaiduMap.clear();
    }
	
	/**
	 * Draws marker A at the current search point (latitude, longitude). It sits above the house
	 * markers (zIndex 9 against 7) and is kept in mMarkerA so onMarkerClick can ignore it.
	 */
	public void initOverlay() {
		// 定义Maker坐标点

		LatLng llA = new LatLng(latitude, longitude);
		System.out.println("new lat:" + latitude);
		System.out.println("new lon:" + longitude);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9).draggable(true);
		// 在地图上添加Marker，并显示
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
	}

	/**
	 * Turns one map result into a marker labelled with its count. The custom_mark layout is
	 * rendered to a bitmap, placed at the model's lat/lon and tagged with the model under
	 * "mapModel" so onMarkerClick can read it back. A result with an empty lat or lon, or one that
	 * does not parse as a number, gets no marker.
	 */
	private void createOverlayItem(ChuzuHouseModel mapModel) {
		View view = inflater.inflate(R.layout.custom_mark, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(mapModel.count);
		Bitmap bitmap = BMapUtil.getBitmapFromView(view);
		try {
			// 定义Maker坐标点
			if (!TextUtils.isEmpty(mapModel.lat)
					&& !TextUtils.isEmpty(mapModel.lon)) {
				LatLng llD = new LatLng(Double.parseDouble(mapModel.lat),
						Double.parseDouble(mapModel.lon));
				OverlayOptions ooD = new MarkerOptions()
						.position(llD)
						.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
						.perspective(false).zIndex(7);
				mMarkerD = (Marker) (mBaiduMap.addOverlay(ooD));
				Bundle bundle = new Bundle();
				bundle.putSerializable("mapModel", mapModel);
				mMarkerD.setExtraInfo(bundle);
				// The marker's icon descriptor is built from this bitmap before the bitmap is
				// recycled here.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private ArrayList<AreaModel> areaList;

	// 查询区域结果
	public void getRegion() {
		// Builds the region popup entries. The city name, with every 市 character removed, is
		// looked up with getCityTid, and with getRemenCityTid if the first lookup returns an empty
		// string; that tid's areas become name/tid entries. For example, a name "X市" is looked up
		// as "X".
		mListRegion = new ArrayList<EntityModel>();
		String tid = J_Databaseoper.getDbInstance().getCityTid(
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
	 * Rent/sell choice: the tids "0" and "1" are parsed straight into mark in onItemClick, so
	 * their values must match the mark checks used throughout.
	 */
	private void getList() {
		mListFwcz = new ArrayList<EntityModel>();
		EntityModel mEntityModel = new EntityModel();
		mEntityModel.name = getString(R.string.house_fwcz);
		mEntityModel.tid = "0";
		mListFwcz.add(mEntityModel);
		mEntityModel = new EntityModel();
		mEntityModel.name = getString(R.string.house_fwcs);
		mEntityModel.tid = "1";
		mListFwcz.add(mEntityModel);
	}
	
	private ArrayList<EntityModel> radiusList;
	/**
	 * Radius choices for the map; each tid is sent as the radius string, and "1" matches the
	 * default radius set when the map tab is entered.
	 */
	private void getRadiusList() {
		radiusList = new ArrayList<EntityModel>();
		EntityModel mEntityModel = new EntityModel();
		mEntityModel.name = "&lt;1km";
		mEntityModel.tid = "1";
		radiusList.add(mEntityModel);
		mEntityModel = new EntityModel();
		mEntityModel.name = "&lt;2km";
		mEntityModel.tid = "2";
		radiusList.add(mEntityModel);
		mEntityModel = new EntityModel();
		mEntityModel.name = "&lt;5km";
		mEntityModel.tid = "5";
		radiusList.add(mEntityModel);
	}

	/**
	 * Fetches the rent price list. nIndex 1 tells onCallback which list this reply carries, and
	 * chacheFileName is the same name that onCreate reads back under FILEPATH/<business code>/.
	 */
	public void getChuzuPrice() {
		IC_SunshineRentalMessage sunrentalMessage = new IC_SunshineRentalMessage(
				this);
		sunrentalMessage.httpType = 0;
		sunrentalMessage.mUrl = "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=16&page=0&pagesize=20";
		sunrentalMessage.nIndex = 1;
		sunrentalMessage.chacheFileName = "sunchuzuprice";
		sunrentalMessage.mark = 3;
		sunrentalMessage.deliver();
	}

	/**
	 * Sell price list: nIndex 2, with a cache name matched by the HTTP_CHUZUPRICE_SUCCESS step of
	 * the handler.
	 */
	public void getChushouPrice() {
		IC_SunshineRentalMessage sunrentalMessage = new IC_SunshineRentalMessage(
				this);
		sunrentalMessage.httpType = 0;
		sunrentalMessage.mUrl = "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=17&page=0&pagesize=20";
		sunrentalMessage.nIndex = 2;
		sunrentalMessage.chacheFileName = "sunchushouprice";
		sunrentalMessage.mark = 3;
		sunrentalMessage.deliver();
	}

	/**
	 * Layout list: nIndex 3, with a cache name matched by the HTTP_CHUSHOUPRICE_SUCCESS step of
	 * the handler.
	 */
	public void getHouseStyle() {
		IC_SunshineRentalMessage sunrentalMessage = new IC_SunshineRentalMessage(
				this);
		sunrentalMessage.httpType = 0;
		sunrentalMessage.mUrl = "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=8&page=0&pagesize=20";
		sunrentalMessage.nIndex = 3;
		sunrentalMessage.chacheFileName = "sunhousestyle";
		sunrentalMessage.mark = 3;
		sunrentalMessage.deliver();
	}

	/**
	 * Requests one page of city-wide house_rent records using the current region, rent price and
	 * layout filters and currentpage. A mark of "second" marks a user-triggered reload and shows a
	 * progress dialog bound to the message; the start-up load and load-more pass "" and show no
	 * dialog.
	 */
	public void getAllCityChuzuList(String mark) {
		IC_ChuzuHouseMessage mIC_ChuzuHouseMessage = new IC_ChuzuHouseMessage(
				this);
		mIC_ChuzuHouseMessage.httpType = 0;
		mIC_ChuzuHouseMessage.mUrl = "http://app.example/app/entity_node.json?fields=nid,title,type,created,changed,"
				+ "field_rent,field_dis_name,field_apart,field_floor,field_floors,field_decorate,field_kind,field_description,"
				+ "field_picture,field_contacts,"
				+ "field_rental,field_area,field_face,field_gcc_audience,field_division,field_address,field_rent_price_range,field_h_equipment"
				+"&parameters[type]=house_rent&parameters[status]=1&sort=changed&direction=DESC";
		mIC_ChuzuHouseMessage.mark = 2;
		mIC_ChuzuHouseMessage.field_division = field_division;
		mIC_ChuzuHouseMessage.field_rent_price_range = field_rent_price_range;
		mIC_ChuzuHouseMessage.field_apart = field_apart;
		mIC_ChuzuHouseMessage.page = currentpage + "";
		mIC_ChuzuHouseMessage.pagesize = PAGESIZE + "";
		mIC_ChuzuHouseMessage.deliver();
		if (mark.equals("second")) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					getString(R.string.loading), mIC_ChuzuHouseMessage);
		}
	}

	/**
	 * Same as getAllCityChuzuList but for house_sell records, sending the sell price range instead
	 * of the rent one.
	 */
	public void getAllCityChuShouList(String mark) {
		IC_SaleHouseMessage mIC_SaleHouseMessage = new IC_SaleHouseMessage(this);
		mIC_SaleHouseMessage.mUrl = "http://app.example/app/entity_node.json?"
				+ "fields=nid,title,type,created,changed,field_picture,field_sjhm,"
				+ "field_apart,field_rights,field_contacts,field_dis_name,field_kind,"
				+ "field_area,field_floor,field_floors,field_face,field_decorate,"
				+ "field_cqnd,field_lift,field_prices,field_years,field_address,"
				+ "field_gcc_audience,field_division,field_sell_price_range,field_description"
				+"&parameters[type]=house_sell&parameters[status]=1&sort=changed&direction=DESC";
		mIC_SaleHouseMessage.httpType = 0;
		mIC_SaleHouseMessage.field_division = field_division;
		mIC_SaleHouseMessage.field_apart = field_apart;
		mIC_SaleHouseMessage.field_sell_price_range = field_sell_price_range;
		mIC_SaleHouseMessage.mark = 2;
		mIC_SaleHouseMessage.page = currentpage + "";
		mIC_SaleHouseMessage.pagesize = PAGESIZE + "";
		mIC_SaleHouseMessage.deliver();
		if (mark.equals("second")) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					getString(R.string.loading), mIC_SaleHouseMessage);
		}
	}

	/**
	 * Community house_rent page for the user's community nid. No region filter is sent, which
	 * matches the region button being hidden on this tab.
	 */
	public void getCommunityChuzuList(String mark) {
		IC_CommunityChuzuHouseMessage mIC_CommunityChuzuHouseMessage = new IC_CommunityChuzuHouseMessage(
				this);
		mIC_CommunityChuzuHouseMessage.mUrl = "http://app.example/app/views/v_house_rent.json?";
		mIC_CommunityChuzuHouseMessage.httpType = 0;
		mIC_CommunityChuzuHouseMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_CommunityChuzuHouseMessage.field_apart_tid = field_apart;
		mIC_CommunityChuzuHouseMessage.field_rent_price_range = field_rent_price_range;
		mIC_CommunityChuzuHouseMessage.mark = 2;
		mIC_CommunityChuzuHouseMessage.page = currentpage + "";
		mIC_CommunityChuzuHouseMessage.pagesize = PAGESIZE + "";
		mIC_CommunityChuzuHouseMessage.deliver();
		if (mark.equals("second")) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					getString(R.string.loading), mIC_CommunityChuzuHouseMessage);
		}
	}

	/**
	 * Community house_sell page, filtered by the community nid, layout and sell price range.
	 */
	public void getCommunityChuShouList(String mark) {
		IC_CommunitySaleHouseMessage mIC_CommunitySaleHouseMessage = new IC_CommunitySaleHouseMessage(
				this);
		mIC_CommunitySaleHouseMessage.mUrl = "http://app.example/app/views/v_house_sell.json?";
		mIC_CommunitySaleHouseMessage.httpType = 0;
		mIC_CommunitySaleHouseMessage.field_gcc_audience_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_CommunitySaleHouseMessage.field_apart_tid = field_apart;
		mIC_CommunitySaleHouseMessage.field_sell_price_range_tid = field_sell_price_range;
		mIC_CommunitySaleHouseMessage.mark = 2;
		mIC_CommunitySaleHouseMessage.page = currentpage + "";
		mIC_CommunitySaleHouseMessage.pagesize = PAGESIZE + "";
		mIC_CommunitySaleHouseMessage.deliver();
		if (mark.equals("second")) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					getString(R.string.loading), mIC_CommunitySaleHouseMessage);
		}
	}

	/**
	 * Fetches house_rent map results around the search point using the current radius, layout and
	 * rent price filters. The URL fixes offset 0 and limit 100, so the map is not paged; a
	 * progress dialog is always shown until the handler dismisses it.
	 */
	public void getMapChuzuList() {
		IC_SunshineRentalChuzuMapMessage sunrentalMessage = new IC_SunshineRentalChuzuMapMessage(this);
		sunrentalMessage.httpType = 0;
		sunrentalMessage.mUrl = "http://app.example/app/search_api_location/default_node_index.json?location=field_geo:latlon&filter[type]=house_rent&filter[search_falg]=house_rent&offset=0&limit=100";
		sunrentalMessage.nIndex = 4;
		sunrentalMessage.lat = latitude+"";
		sunrentalMessage.lon = longitude+"";
		sunrentalMessage.radius = radius;
		sunrentalMessage.field_apart = field_apart;
		sunrentalMessage.field_rent_price_range = field_rent_price_range;
		sunrentalMessage.mark = 3;
		sunrentalMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), sunrentalMessage);
	}
	
	/**
	 * Sell counterpart of getMapChuzuList, sending the sell price range instead of the rent one.
	 */
	public void getMapChuShouList() {
		IC_SunshineRentalSaleMapMessage sunrentalMessage = new IC_SunshineRentalSaleMapMessage(this);
		sunrentalMessage.httpType = 0;
		sunrentalMessage.mUrl = "http://app.example/app/search_api_location/default_node_index.json?location=field_geo:latlon&filter[type]=house_sell&filter[search_falg]=house_sell&offset=0&limit=100";
		sunrentalMessage.nIndex = 5;
		sunrentalMessage.lat = latitude+"";
		sunrentalMessage.lon = longitude+"";
		sunrentalMessage.radius = radius;
		sunrentalMessage.field_apart = field_apart;
		sunrentalMessage.field_sell_price_range = field_sell_price_range;
		sunrentalMessage.mark = 3;
		sunrentalMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), sunrentalMessage);
	}

	/**
	 * Runs on the main thread. Every message first dismisses any progress dialog, so a dialog
	 * opened by a request closes on whatever code its reply produces.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				list_sunrental.setVisibility(View.VISIBLE);
				nodataText.setVisibility(View.GONE);
				// Page 0 replaces the list with a new adapter; later pages are appended to the
				// existing adapter and the load-more footer is closed.
				if (currentpage == 0) {
					adapter = new IC_HouseAdapter(mContext,
							allcitychuzulist, mark, mMap);
					list_sunrental.setAdapter(adapter);
				} else {
					adapter.mList.addAll(allcitychuzulist);
					adapter.notifyDataSetChanged();
					list_sunrental.onLoadMoreComplete();
				}
				list_sunrental.setCanLoadMore(false);
				// Load-more is offered only when this page is full (PAGESIZE, 20 rows).
				if (allcitychuzulist.size() >= PAGESIZE) {
					list_sunrental.setCanLoadMore(true);
					list_sunrental.setOnLoadListener(IC_SunshineRentalActivity.this);
				} else {
					list_sunrental.setCanLoadMore(false);
				}

				break;
			// An empty first page hides the list and shows the no-data text.
			case HTTP_FAIL_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				nodataText.setVisibility(View.VISIBLE);
				list_sunrental.setVisibility(View.GONE);
				break;
			// An empty later page only closes the footer and stops further load-more.
			case HTTP_NODATANULL_Code_in:
				list_sunrental.onLoadMoreComplete();
				list_sunrental.setCanLoadMore(false);
				break;
			// A request error rolls currentpage back so that the next load-more asks for the same
			// page again. For example, a failed request for page 2 leaves currentpage at 1. The
			// server's return message is shown if it has one.
			case HTTP_FAIL_SALE_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (currentpage > 0) {
					currentpage--;
					list_sunrental.onLoadMoreComplete();
				}
				String str = (String) msg.obj;
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG)
					.show();
				}
				break;
			// Second step of the start-up chain: the same cache-or-fetch check for the sell price
			// list, ending in HTTP_CHUSHOUPRICE_SUCCESS.
			case HTTP_CHUZUPRICE_SUCCESS:
				IC_SunshineRentalMessage sunrentalMessage = new IC_SunshineRentalMessage();
				String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/"
						+ sunrentalMessage.getBusinessCode() + "/" + "sunchushouprice");
				String changed = J_SharePrefrenceManager.getSunChuShouPriceUpdateMark();
				if (changed.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime()) && (rtnStr != null)
						&& (rtnStr.length() > 0)) {
					boolean bool = sunrentalMessage.parseRecvString(rtnStr);
					if (bool) { // 从本地导入成功
						sunchushoupricelist = sunrentalMessage.sunchushoupricelist;
						handler.sendEmptyMessage(HTTP_CHUSHOUPRICE_SUCCESS);
					} else {
						getChushouPrice();
					}
				} else {
					getChushouPrice();
				}
				break;
			// Third step, for the layout list, ending in HTTP_HOUSESTYLE_SUCCESS.
			case HTTP_CHUSHOUPRICE_SUCCESS:
				IC_SunshineRentalMessage sunrentalMessages = new IC_SunshineRentalMessage();
				String rtnStrs = FileManager.readFileByByte(FileManager.FILEPATH + "/"
						+ sunrentalMessages.getBusinessCode() + "/" + "sunhousestyle");
				String changeds = J_SharePrefrenceManager.getSunHouseStyleUpdateMark();
				if (changeds.equals(IntelligentCommunityApplication.getInstance().getShangjiaTime()) && (rtnStrs != null)
						&& (rtnStrs.length() > 0)) {
					boolean bool = sunrentalMessages.parseRecvString(rtnStrs);
					if (bool) { // 从本地导入成功
						sunhousestylelist = sunrentalMessages.sunhousestylelist;
						handler.sendEmptyMessage(HTTP_HOUSESTYLE_SUCCESS);
					} else {
						getHouseStyle();
					}
				} else {
					getHouseStyle();
				}
				break;
			// Last step: builds the tid-to-name layout map the adapter uses, then loads the first
			// city-wide page with no dialog, which matches the starting tab (flag 1) and mode
			// (mark 0).
			case HTTP_HOUSESTYLE_SUCCESS:
				setHuXingData();
				getAllCityChuzuList(""); 
				break;
			// Marker A is redrawn only when a popup filter was picked (mapflag 0) after a map tap
			// (isShow), because that reply cleared all overlays and the tapped point must stay
			// visible. A house marker is then added for each result.
			case HTTP_MAPDATA_SUCCESS:
				if(mapflag==0 && isShow){
					initOverlay();
				}
				for(int i=0;i<chuzumapList.size();i++){
					createOverlayItem(chuzumapList.get(i));
				}
				break;
			// With no results, marker A is restored under the same condition and a toast reports
			// that there is no data.
			case HTTP_MAPNODATA_SUCCESS:
				if(mapflag==0 && isShow){
					initOverlay();
				}
				Toast.makeText(mContext, "暂无相关数据", Toast.LENGTH_LONG)
				.show();
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Active tab: 0 community, 1 city-wide (the starting tab), 2 map.
	 */
	private int flag = 1;
	private LayoutInflater inflater;
	private View view1;
	private View view2;

	/**
	 * Dispatches network replies by business code and posts the UI work to the handler instead of
	 * doing it here. Nothing is dispatched when the base class's onCallback returns false.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {
		boolean bool = super.onCallback(msg);
		if (!bool) {
			return false;
		}
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		// Replies for the price and layout lists, told apart by nIndex. On success the list is
		// stored, the current getShangjiaTime value is saved as that list's update mark so the
		// next start can use the cache, and the next chain step is posted. On error the same step
		// is still posted with the list left unset, so the chain still reaches the list load.
		if ("2015020415".equals(code)) {
			IC_SunshineRentalMessage sunrentalMessage = (IC_SunshineRentalMessage) msg;
			if ("0000000000".equals(errorCode)) {
				if (sunrentalMessage.nIndex == 1) {
					sunchuzupricelist = sunrentalMessage.sunchuzupricelist;
					String time = IntelligentCommunityApplication.getInstance()
							.getShangjiaTime();
					if (time != null) {
						J_SharePrefrenceManager.setSunChuzuPriceUpdateMark(time);
					}
					handler.sendEmptyMessage(HTTP_CHUZUPRICE_SUCCESS);
				}  else if(sunrentalMessage.nIndex ==2){
					sunchushoupricelist = sunrentalMessage.sunchushoupricelist;
					String time = IntelligentCommunityApplication.getInstance()
							.getShangjiaTime();
					if (time != null) {
						J_SharePrefrenceManager.setSunChuShouPriceUpdateMark(time);
					}
					handler.sendEmptyMessage(HTTP_CHUSHOUPRICE_SUCCESS);
				}else if(sunrentalMessage.nIndex ==3){
					sunhousestylelist = sunrentalMessage.sunhousestylelist;
					String time = IntelligentCommunityApplication.getInstance()
							.getShangjiaTime();
					if (time != null) {
						J_SharePrefrenceManager.setSunHouseStyleUpdateMark(time);
					}
					handler.sendEmptyMessage(HTTP_HOUSESTYLE_SUCCESS);
				}else if (sunrentalMessage.nIndex == 4 || sunrentalMessage.nIndex == 5) {
					if(mapflag!=1){
						clearOverlay(null);
					}
					mapEntityList = sunrentalMessage.mapEntityList;
					if (mapEntityList != null && mapEntityList.size() > 0) {
						handler.sendEmptyMessage(HTTP_MAPDATA_SUCCESS);
					} else {
						handler.sendEmptyMessage(HTTP_MAPNODATA_SUCCESS);
					}
				}
			} else if (sunrentalMessage.nIndex == 1) {
				handler.sendEmptyMessage(HTTP_CHUZUPRICE_SUCCESS);
			} else if (sunrentalMessage.nIndex == 2) {
				handler.sendEmptyMessage(HTTP_CHUSHOUPRICE_SUCCESS);
			} else if (sunrentalMessage.nIndex == 3) {
				handler.sendEmptyMessage(HTTP_HOUSESTYLE_SUCCESS);
			}

		} else if ("2014081401".equals(code)) {
			IC_ChuzuHouseMessage mIC_ChuzuHouseMessage = (IC_ChuzuHouseMessage) msg;
			if ("0000000000".equals(errorCode)) {
				allcitychuzulist = mIC_ChuzuHouseMessage.mList;
				if (allcitychuzulist != null && allcitychuzulist.size() > 0) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					if (currentpage > 0) {
						handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
					} else {
						handler.sendEmptyMessage(HTTP_FAIL_Code_in);
					}
				}
			} else {
				this.handler.obtainMessage(HTTP_FAIL_SALE_Code_in,
						mIC_ChuzuHouseMessage.getReturnMessage()).sendToTarget();
			}
		} else if ("2014081402".equals(code)) {
			IC_SaleHouseMessage mIC_SaleHouseMessage = (IC_SaleHouseMessage) msg;
			if ("0000000000".equals(errorCode)) {
				allcitychuzulist = mIC_SaleHouseMessage.mList;
				if (allcitychuzulist != null && allcitychuzulist.size() > 0) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					if (currentpage > 0) {
						handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
					} else {
						handler.sendEmptyMessage(HTTP_FAIL_Code_in);
					}
				}
			} else {
				this.handler.obtainMessage(HTTP_FAIL_SALE_Code_in,
						mIC_SaleHouseMessage.getReturnMessage()).sendToTarget();
			}
		} else if ("2014081421".equals(code)) {
			IC_CommunityChuzuHouseMessage communitychuzumessage = (IC_CommunityChuzuHouseMessage) msg;
			if ("0000000000".equals(errorCode)) {
				allcitychuzulist = communitychuzumessage.mCommintyList;
				if (allcitychuzulist != null && allcitychuzulist.size() > 0) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					if (currentpage > 0) {
						handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
					} else {
						handler.sendEmptyMessage(HTTP_FAIL_Code_in);
					}
				}
			} else {
				this.handler.obtainMessage(HTTP_FAIL_SALE_Code_in,
						communitychuzumessage.getReturnMessage()).sendToTarget();
			}
		} else if ("2014081422".equals(code)) {
			IC_CommunitySaleHouseMessage communitysalemessage = (IC_CommunitySaleHouseMessage) msg;
			if ("0000000000".equals(errorCode)) {
				allcitychuzulist = communitysalemessage.communitysaleList;
				if (allcitychuzulist != null && allcitychuzulist.size() > 0) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					if (currentpage > 0) {
						handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
					} else {
						handler.sendEmptyMessage(HTTP_FAIL_Code_in);
					}
				}
			} else {
				this.handler.obtainMessage(HTTP_FAIL_SALE_Code_in,
						communitysalemessage.getReturnMessage()).sendToTarget();
			}
		} else if ("2015030316".equals(code)) {
			// Map replies clear overlays first unless mapflag is 1. After a map tap the overlays
			// were already cleared and marker A drawn, and that marker must remain.
			IC_SunshineRentalChuzuMapMessage chuzumapmessage = (IC_SunshineRentalChuzuMapMessage) msg;
			if ("0000000000".equals(errorCode)) {
				chuzumapList = chuzumapmessage.mList;
				if(mapflag!=1){
					clearOverlay(null);
				}
				if(chuzumapList != null && chuzumapList.size() > 0){
					handler.sendEmptyMessage(HTTP_MAPDATA_SUCCESS);
				} else {
					handler.sendEmptyMessage(HTTP_MAPNODATA_SUCCESS);
				}
			}
		} else if ("2015030315".equals(code)) {
			IC_SunshineRentalSaleMapMessage salemapmessage = (IC_SunshineRentalSaleMapMessage) msg;
			if ("0000000000".equals(errorCode)) {
				chuzumapList = salemapmessage.mList;
				if(mapflag!=1){
					clearOverlay(null);
				}
				if(chuzumapList != null && chuzumapList.size() > 0){
					handler.sendEmptyMessage(HTTP_MAPDATA_SUCCESS);
				} else {
					handler.sendEmptyMessage(HTTP_MAPNODATA_SUCCESS);
				}
			}
		}
		// Once dispatch is done, the base class's verdict on the message is returned.
		return super.onCallback(msg);
	}

	/**
	 * Radius sent with map requests; reset to "1" each time the map tab is entered.
	 */
	private String radius = "1";
	private PopupWindow pop;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			this.finish();
			break;
		case R.id.search_btn:
			Intent intent = new Intent(this, IC_SearchActivity.class);
			intent.putExtra("flag", "ygzs");
			startActivity(intent);
			break;
		case R.id.locationimg:
			// Locate button: re-arms isFirstLoc so the next fix re-centres the map and requests
			// again. mapflag 2 makes that reply clear all overlays, and isShow false keeps marker
			// A from being redrawn.
			mapflag=2;
			isShow=false;
			isFirstLoc = true;
			mLocClient.start();
			break;
		case R.id.communityrlt:
			// A tab switches only when a different tab is tapped. Each switch resets paging, shows
			// the controls that tab uses and reloads with a progress dialog for the current mark.
			if (flag != 0) {
				flag = 0;
				currentpage = 0;
				search_btn.setVisibility(View.GONE);
				ygzs_quyu.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				ygzs_juli.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				list_sunrental.setVisibility(View.VISIBLE);
				mapviewrlt.setVisibility(View.GONE);
				communityimg.setImageResource(R.drawable.communityimg_press);
				allcityimg.setImageResource(R.drawable.allcityimg_unpress);
				mapimg.setImageResource(R.drawable.mapimg_unpress);
				communitytv.setTextColor(Color.parseColor("#F7581F"));
				allcitytv.setTextColor(Color.parseColor("#BEBDBE"));
				maptv.setTextColor(Color.parseColor("#BEBDBE"));
				if (mark == 0) {
					getCommunityChuzuList("second");
				} else if (mark == 1) {
					getCommunityChuShouList("second");
				}

			}
			break;
		case R.id.allcityrlt:
			// Entering the city-wide tab resets the region to the whole city and restores the
			// region button's label.
			if (flag != 1) {
				flag = 1;
				currentpage = 0;
				search_btn.setVisibility(View.VISIBLE);
				ygzs_quyu.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				ygzs_juli.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				list_sunrental.setVisibility(View.VISIBLE);
				mapviewrlt.setVisibility(View.GONE);
				communityimg.setImageResource(R.drawable.communityimg_unpress);
				allcityimg.setImageResource(R.drawable.allcityimg_press);
				mapimg.setImageResource(R.drawable.mapimg_unpress);
				communitytv.setTextColor(Color.parseColor("#BEBDBE"));
				allcitytv.setTextColor(Color.parseColor("#F7581F"));
				maptv.setTextColor(Color.parseColor("#BEBDBE"));
				field_division = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
				ygzs_quyu.setText("区域");
				ygzs_quyu.setTextColor(Color.parseColor("#676767"));
				if (mark == 0) {
					getAllCityChuzuList("second");
				} else if (mark == 1) {
					getAllCityChuShouList("second");
				}
			}
			break;
		case R.id.maprlt:
			// Entering the map tab resets the radius and starts location; the first fix supplies
			// the search point and triggers the map request, so no request is made here.
			// currentpage is left as it is because map results are not paged.
			if (flag != 2) {
				flag = 2;
				search_btn.setVisibility(View.GONE);
				ygzs_quyu.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				ygzs_juli.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				list_sunrental.setVisibility(View.GONE);
				mapviewrlt.setVisibility(View.VISIBLE);
				communityimg.setImageResource(R.drawable.communityimg_unpress);
				allcityimg.setImageResource(R.drawable.allcityimg_unpress);
				mapimg.setImageResource(R.drawable.mapimg_press);
				communitytv.setTextColor(Color.parseColor("#BEBDBE"));
				allcitytv.setTextColor(Color.parseColor("#BEBDBE"));
				maptv.setTextColor(Color.parseColor("#F7581F"));
				radius = "1";
				ygzs_juli.setText("距离");
				ygzs_juli.setTextColor(Color.parseColor("#676767"));
				isFirstLoc = true;
				mLocClient.start();
			}
			break;
		case R.id.ygzs_quyu:
			// Each filter button highlights itself, records type and opens the popup only when its
			// list has entries; an empty or null list does nothing.
			ygzs_quyu.setTextColor(Color.parseColor("#F7581F"));
			ygzs_chuzu.setTextColor(Color.parseColor("#676767"));
			ygzs_huxing.setTextColor(Color.parseColor("#676767"));
			ygzs_jiage.setTextColor(Color.parseColor("#676767"));
			ygzs_juli.setTextColor(Color.parseColor("#676767"));
			if (mListRegion != null && mListRegion.size() > 0) {
				type = 1;
				createDialog(mListRegion);
			}
			break;
			
		case R.id.ygzs_juli:
			ygzs_quyu.setTextColor(Color.parseColor("#676767"));
			ygzs_chuzu.setTextColor(Color.parseColor("#676767"));
			ygzs_huxing.setTextColor(Color.parseColor("#676767"));
			ygzs_jiage.setTextColor(Color.parseColor("#676767"));
			ygzs_juli.setTextColor(Color.parseColor("#F7581F"));
			if (radiusList != null && radiusList.size() > 0) {
				type = 5;
				createDialog(radiusList);
			}
			break;
		case R.id.ygzs_chuzu:
			ygzs_quyu.setTextColor(Color.parseColor("#676767"));
			ygzs_chuzu.setTextColor(Color.parseColor("#F7581F"));
			ygzs_huxing.setTextColor(Color.parseColor("#676767"));
			ygzs_jiage.setTextColor(Color.parseColor("#676767"));
			ygzs_juli.setTextColor(Color.parseColor("#676767"));
			if (mListFwcz != null && mListFwcz.size() > 0) {
				type = 2;
				createDialog(mListFwcz);
			}
			break;

		case R.id.ygzs_jiage:
			ygzs_quyu.setTextColor(Color.parseColor("#676767"));
			ygzs_chuzu.setTextColor(Color.parseColor("#676767"));
			ygzs_huxing.setTextColor(Color.parseColor("#676767"));
			ygzs_jiage.setTextColor(Color.parseColor("#F7581F"));
			ygzs_juli.setTextColor(Color.parseColor("#676767"));
			// The price list shown follows mark, so the rent and sell modes each offer their own
			// price ranges.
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
		case R.id.ygzs_huxing:
			ygzs_quyu.setTextColor(Color.parseColor("#676767"));
			ygzs_chuzu.setTextColor(Color.parseColor("#676767"));
			ygzs_huxing.setTextColor(Color.parseColor("#F7581F"));
			ygzs_jiage.setTextColor(Color.parseColor("#676767"));
			ygzs_juli.setTextColor(Color.parseColor("#676767"));
			if (sunhousestylelist != null && sunhousestylelist.size() > 0) {
				type = 3;
				createDialog(sunhousestylelist);
			}
			break;
		default:
			break;
		}
	}

	

	/**
	 * Shows a focusable drop-down under the title bar listing the given entries. Item clicks go to
	 * this activity's onItemClick, where type decides how the position is read. A touch released
	 * below the list's bottom edge or the back key dismisses it, and the background drawable is
	 * set so that outside touches dismiss it too.
	 */
	private void createDialog(ArrayList<EntityModel> list) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.ic_house_list_pop, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		IC_HousePOPAdapter mIC_HousePOPAdapter = new IC_HousePOPAdapter(mContext,
				list);
		listView.setAdapter(mIC_HousePOPAdapter);
		listView.setOnItemClickListener(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// y is measured in the popup's root view, so a release in the popup's area below
				// the list closes it.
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
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						pop.dismiss();
					}
				}
				// Returning false lets other handlers still see the key.
				return false;
			}
		});
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(title_lin);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Items from the popup (id listview) and from the main list both arrive here. The popup
		// branch sets mapflag to 0 so that a later map reply knows the refresh came from a filter.
		switch (arg0.getId()) {
		case R.id.listview:
			mapflag=0;
			switch (type) {
			case 1:
				// A region pick always reloads the city-wide list, since the region button is
				// shown only on that tab.
				EntityModel qyEntityModel = mListRegion.get(position);
				if (qyEntityModel != null) {
					ygzs_quyu.setText(qyEntityModel.name);
					field_division = qyEntityModel.tid;
					currentpage = 0;
					if (mark == 0) {
						getAllCityChuzuList("second");
					} else if (mark == 1) {
						getAllCityChuShouList("second");
					}
				}
				break;
			case 5:
				EntityModel jlEntityModel = radiusList.get(position);
				if (jlEntityModel != null) {
					currentpage = 0;
					// The radius names are HTML-escaped and shown through Html.fromHtml, so
					// "&lt;1km" displays as "<1km". The tid ("1", "2" or "5") is sent as the
					// radius.
					ygzs_juli.setText(Html.fromHtml(jlEntityModel.name));
					radius = jlEntityModel.tid;
					if (mark == 0) {
						getMapChuzuList();
					} else if (mark == 1) {
						getMapChuShouList();
					}
				}
				break;
			case 2:
				EntityModel zsEntityModel = mListFwcz.get(position);
				if (zsEntityModel != null) {
					ygzs_chuzu.setText(zsEntityModel.name);
					// Switching between rent and sell drops both price filters and the price
					// label, because each mode has its own price list. For example, with mark 0
					// and a rent price chosen, picking tid "1" sets mark to 1 and clears
					// field_rent_price_range, so sell requests start unfiltered.
					int temp = mark;
					mark = Integer.parseInt(zsEntityModel.tid);
					if (temp != mark) {
						ygzs_jiage.setText("价格");
						field_rent_price_range = null;
						field_sell_price_range = null;
					}
					currentpage = 0;
					if (flag == 0) {
						if (mark == 0) {
							getCommunityChuzuList("second");
						} else if (mark == 1) {
							getCommunityChuShouList("second");
						}
					} else if (flag == 1) {
						if (mark == 0) {
							getAllCityChuzuList("second");
						} else if (mark == 1) {
							getAllCityChuShouList("second");
						}
					} else if (flag == 2) {
						if (mark == 0) {
							getMapChuzuList();
						} else if (mark == 1) {
							getMapChuShouList();
						}
					}
				}
				break;
			case 3:
				EntityModel hxEntityModel = sunhousestylelist.get(position);
				if (hxEntityModel != null) {
					ygzs_huxing.setText(hxEntityModel.name);
					// The entry named 全部 clears the layout filter; any other entry sends its tid.
					if (!hxEntityModel.name.equals("全部")) {
						field_apart = hxEntityModel.tid;
					} else {
						field_apart = null;
					}
					currentpage = 0;
					if (flag == 0) {
						if (mark == 0) {
							getCommunityChuzuList("second");
						} else if (mark == 1) {
							getCommunityChuShouList("second");
						}
					} else if (flag == 1) {
						if (mark == 0) {
							getAllCityChuzuList("second");
						} else if (mark == 1) {
							getAllCityChuShouList("second");
						}
					} else if (flag == 2) {
						if (mark == 0) {
							getMapChuzuList();
						} else if (mark == 1) {
							getMapChuShouList();
						}
					}
				}
				break;
			case 4:
				// The entry is read from the price list of the current mode, the same list
				// createDialog showed for type 4.
				EntityModel jgEntityModel = null;
				if(mark == 0){
					jgEntityModel = sunchuzupricelist.get(position);
				} else if(mark == 1){
					jgEntityModel = sunchushoupricelist.get(position);
				}
				if (jgEntityModel != null) {
					ygzs_jiage.setText(jgEntityModel.name);
					currentpage = 0;
					// The chosen tid goes to the rent or sell price range according to mark, and
					// the reload matches the current tab.
					if (flag == 0) {
						if(mark == 0){
							if (!jgEntityModel.name.equals("全部")) {
								field_rent_price_range = jgEntityModel.tid;
							} else {
								field_rent_price_range = null;
							}
							getCommunityChuzuList("second");
						} else if(mark == 1){
							if (!jgEntityModel.name.equals("全部")) {
								field_sell_price_range = jgEntityModel.tid;
							} else {
								field_sell_price_range = null;
							}
							getCommunityChuShouList("second");
						}
					} else if (flag == 1) {
						if(mark == 0){
							if (!jgEntityModel.name.equals("全部")) {
								field_rent_price_range = jgEntityModel.tid;
							} else {
								field_rent_price_range = null;
							}
							getAllCityChuzuList("second");
						} else if (mark == 1) {
							if (!jgEntityModel.name.equals("全部")) {
								field_sell_price_range = jgEntityModel.tid;
							} else {
								field_sell_price_range = null;
							}
							getAllCityChuShouList("second");
						}
					} else if(flag == 2) {
						if(mark == 0){
							if (!jgEntityModel.name.equals("全部")) {
								field_rent_price_range = jgEntityModel.tid;
							} else {
								field_rent_price_range = null;
							}
							getMapChuzuList();
						} else if (mark == 1) {
							if (!jgEntityModel.name.equals("全部")) {
								field_sell_price_range = jgEntityModel.tid;
							} else {
								field_sell_price_range = null;
							}
							getMapChuShouList();
						}
					}
				}
				break;
			}
			// Dropping pop after each pick means the next filter button builds a fresh popup.
			if (pop != null) {
				pop.dismiss();
				pop = null;
			}
			break;

		case R.id.list_sunrental:
			// Tapping a row opens the detail page; house_style on the model is set to mark as a
			// string ("0" or "1") before the model is passed along.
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
	 * Current search point, taken from the first location fix or from a map tap; sent with every
	 * map request and used as marker A's position.
	 */
	private double latitude;  //纬度
    private double longitude; //经度
    private Marker mMarkerA;
    private Marker mMarkerD;
    private List<MapEntityModel> mapEntityList;
	MapView mMapView;
	BaiduMap mBaiduMap;
    // UI相关
	private int mapflag = -1;
    private ImageView locationimg;
    Button requestLocButton;
    boolean isFirstLoc = true; // 是否首次定位
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    /**
     * Layout tid-to-name map rebuilt by setHuXingData; the same instance is given to each list
     * adapter and passed along on marker clicks.
     */
    private HashMap<String, String> mMap = new HashMap<String, String>();
    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * True after a map tap and false after the locate button; together with mapflag 0 it tells the
     * handler to redraw marker A.
     */
    private boolean isShow = false;
    BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {   
        /**   
         * 地图单击事件回调函数   
         * @param arg0 点击的地理坐标   
         */     
        public void onMapClick(LatLng arg0) {
        	System.out.println("latitude:" + arg0.latitude);
        	System.out.println("longitude:" + arg0.longitude);
        	// A tap makes the tapped point the search point. Overlays are cleared and marker A is
        	// drawn here, mapflag 1 keeps the reply from clearing them again, and the map pans to
        	// the point before the request for the current mark.
        	mapflag=1;
        	isShow = true;
        	longitude = arg0.longitude;
        	latitude = arg0.latitude;
        	clearOverlay(null);
        	initOverlay();
        	LatLng ll = new LatLng(arg0.latitude, arg0.longitude);
    		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
    		mBaiduMap.animateMapStatus(u);
    		if(mark==0){
    			getMapChuzuList();
    		}else if(mark ==1){
    			getMapChuShouList();
    		}
        }
        /**   
         * 地图内 Poi 单击事件回调函数   
         * @param arg0 点击的 poi 信息   
         */   
        public boolean onMapPoiClick(MapPoi arg0) {   
			return false;   
        }   
    };  
	// 构建Marker图标
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);

	/**
	 * Receives location fixes. Every fix updates the my-location layer. Only the first fix after
	 * isFirstLoc is set stores the coordinates, clears overlays, pans the map and requests map
	 * data, so each start yields one request even though fixes keep arriving.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				System.out.println("定位lon：" + longitude);
				System.out.println("定位lat：" + latitude);
				clearOverlay(null);
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// When both coordinates equal Double.MIN_VALUE, no request is sent; instead a
				// notice dialog with the tsopenlocation string is shown and the list is hidden.
				if((latitude == Double.MIN_VALUE) && (longitude == Double.MIN_VALUE)){
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					mNoticeDialog = CreateDialogFactory.createDialog(
							IC_SunshineRentalActivity.this,
							getString(R.string.tsopenlocation), null, false,
							getString(R.string.dialog_toast));
					list_sunrental.setVisibility(View.GONE);
				}else{
					if(mark==0){
						getMapChuzuList();
					}else if(mark ==1){
						getMapChuShouList();
					}
				}				
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 构造广播监听类，监听 SDK key 验证以及网络异常广播
	public class SDKReceiver extends BroadcastReceiver {
		/**
		 * Each of the two registered actions shows its own short toast; any other action is
		 * ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				Toast.makeText(IC_SunshineRentalActivity.this, "key 验证出错!",
						Toast.LENGTH_SHORT).show();
			} else if (s
					.equals("network error")) {
				Toast.makeText(IC_SunshineRentalActivity.this, "网络出错!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private SDKReceiver mReceiver;

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 取消监听 SDK 广播
		unregisterReceiver(mReceiver);
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();
		// With mMapView set to null, any location fix that arrives later returns early in
		// onReceiveLocation.
		mMapView = null;
		super.onDestroy();

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Marker A marks the search point and opens nothing. Any other marker carries the model
		// set in createOverlayItem, which is passed with mark and the layout map to
		// IC_SunshineRentalMapFilterActivity.
		if(marker != mMarkerA){
			ChuzuHouseModel mapModel = (ChuzuHouseModel) marker.getExtraInfo().get("mapModel");
			if(mapModel!=null){
				Bundle bundleData = new Bundle();
				bundleData.putSerializable("mapModel", mapModel);
				bundleData.putString("mark", mark+"");
				bundleData.putSerializable("mMap", mMap);
				Intent intent = new Intent(this,
						IC_SunshineRentalMapFilterActivity.class);
				intent.putExtras(bundleData);
				startActivity(intent);
			}
		}
		return false;
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page of the active list tab with no dialog, since the footer shows
		// progress. On the map tab the page number still rises but no request is sent.
		currentpage++;
		if (flag == 0) {
			if (mark == 0) {
				getCommunityChuzuList("");
			} else if (mark == 1) {
				getCommunityChuShouList("");
			}
		} else if (flag == 1) {
			if (mark == 0) {
				getAllCityChuzuList("");
			} else if (mark == 1) {
				getAllCityChuShouList("");
			}
		}
	}
	
	private void setHuXingData(){
		// The map is rebuilt from scratch so that no stale layout entries remain; when two entries
		// share a tid, the later one's name is kept.
		mMap.clear();
		if(sunhousestylelist!=null && sunhousestylelist.size()>0){
			for(EntityModel mEntityModel : sunhousestylelist){
				mMap.put(mEntityModel.tid, mEntityModel.name);
			}
		}
	}
	
	/**
	 * Created for page 0 of each list reply and appended to for later pages.
	 */
	private IC_HouseAdapter adapter;
}
