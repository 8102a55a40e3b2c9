/*
 * Shows second-hand market listings in three tab modes: a paged list for the user's community, a
 * paged city-wide list, and a map of listing counts around a located or tapped point. Popup
 * filters cover region, supply/demand, category, price and distance. Startup runs as a chain
 * through the main-thread handler: category types are loaded from a cache file or fetched, then
 * price ranges the same way, and only then is the first page of the city list requested. Network
 * replies reach onCallback, which stores results in fields and posts a code to the handler, where
 * the views are updated. The filter tid fields, flag, currentpage, mapflag and the map center are
 * shared state that sendMessages and getMapFleaMarketList read to build each request.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import cn.welbedor.android.app.adapter.IC_FleaMarketAdapter;
import cn.welbedor.android.app.adapter.IC_HousePOPAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_FleaMarketMapMessage;
import cn.welbedor.android.app.message.IC_FleaMarketMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.FleaMarketModel;
import cn.welbedor.android.app.utils.BMapUtil;
import cn.welbedor.android.app.utils.PublicTools;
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
 * The activity is its own listener for clicks, item clicks from both list views, list load-more
 * and marker clicks; onClick and onItemClick tell the sources apart by view id.
 */
public class IC_FleaMarketActivity extends IC_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener, BaiduMap.OnMarkerClickListener{
	// (返回)
	private ImageButton ic_back01;

	// (搜索)
	private ImageView search_btn;

	// (我要跳蚤)
	private ImageView edit_btn;

	// (刷新页面)
	private RelativeLayout loadRlt;

	// (无网络链接/无数据)
	private RelativeLayout nocontentRlt;

	// 信息内容
	private RelativeLayout contentrlt;

	// 二手市场信息列表
	private CustomListView list_fleamarket;
	/**
	 * Rebuilt when page 0 arrives and appended to for later pages, so it holds every page shown in
	 * the current list.
	 */
	private IC_FleaMarketAdapter adapter;

	/**
	 * Holds only the page most recently received by onCallback; the handler reads its last item's
	 * total to decide on load-more.
	 */
	private List<FleaMarketModel> fleaMarketList;

	// tab 小区列表
	private RelativeLayout communityrlt;
	private ImageView communityimg;
	private TextView communitytv;

	// tab 全城列表
	private RelativeLayout allcityrlt;
	private ImageView allcityimg;
	private TextView allcitytv;
	
	// tab 地图列表
	private RelativeLayout maprlt;
	private ImageView mapimg;
	private TextView maptv;

	// 无数据展示
	private TextView nodataText;
	
	// 地图视图
	private RelativeLayout mapviewrlt;
	private ImageView locationimg;
	
	/**
	 * Anchor for the filter popup, which drops down below it.
	 */
	private LinearLayout title_lin;
	private Button tzsc_quyu;
	private Button tzsc_gongxu;
	private Button tzsc_leibie;
	private Button tzsc_jiage;
	private Button tzsc_juli;
	
	/**
	 * Shown and hidden together with the region button and the distance button respectively.
	 */
	private View view1;
	private View view2;

	// 供需 tid 与名称对照
	public static HashMap<String, String> mMap = new HashMap<String, String>();

	/**
	 * Sent as slimit on every list request.
	 */
	private static final int PAGESIZE = 20;

	/**
	 * Zero-based page sent as spage. Every filter or tab change resets it to 0, so the handler
	 * replaces the adapter instead of appending; onLoadMore raises it by one.
	 */
	private int currentpage = 0;

	/**
	 * Current tab: 0 is the community list, 1 the city-wide list and 2 the map. It starts at 1, so
	 * the first load after startup queries the city-wide endpoint with the city tid.
	 */
	private int flag = 1;

	/** 成功 */
	final public static int HTTP_SUCCUSS_Code_in = 10000;

	/** 无数据 */
	final public static int HTTP_FAIL_Code_in = 10001;

	/** 有数据且成功，但无数据了 */
	final public static int HTTP_NODATANULL_Code_in = 10002;

	/** 获取类型成功 */
	final public static int HTTP_TYPESUCCESS_CODE = 10010;

	/** 获取价格成功 */
	final public static int HTTP_PRICESUCCESS_CODE = 10011;
	
	/** 获取地图数据成功 */
	final public static int HTTP_MAPDATA_SUCCESS = 10014;
	
	/** 地图无数据 */
	final public static int HTTP_MAPNODATA_SUCCESS = 10015;
	
	/**
	 * Runs on the main thread and applies every result posted by onCallback and onCreate; it
	 * dismisses any open progress dialog first, whatever the code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				list_fleamarket.setVisibility(View.VISIBLE);
				nodataText.setVisibility(View.GONE);

				// Example: page 0 with 20 items builds a new adapter; after onLoadMore sets
				// currentpage to 1, the next 20 are appended to the adapter's list and the loading
				// state ends.
				if (currentpage == 0) {
					// 第一次加载
					adapter = new IC_FleaMarketAdapter(IC_FleaMarketActivity.this, fleaMarketList);
					list_fleamarket.setAdapter(adapter);
				}else {
					adapter.conrecordlist.addAll(fleaMarketList);
					adapter.notifyDataSetChanged();
					list_fleamarket.onLoadMoreComplete();
				}

				list_fleamarket.setCanLoadMore(false);

				// Load-more is enabled only when the last item's total is at least 20. This code
				// is posted only for a non-empty list, so get(size - 1) always has an element.
				if (fleaMarketList.get(fleaMarketList.size() - 1).getTotal() >= 20) {
					list_fleamarket.setCanLoadMore(true);
					list_fleamarket.setOnLoadListener(IC_FleaMarketActivity.this);
				} else {
					list_fleamarket.setCanLoadMore(false);
				}
				break;
			// Posted only when page 0 comes back empty: the list is hidden and the no-data text is
			// shown.
			case HTTP_FAIL_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				nodataText.setVisibility(View.VISIBLE);
				list_fleamarket.setVisibility(View.GONE);
				break;
			// An empty later page keeps the rows already shown and turns load-more off.
			case HTTP_NODATANULL_Code_in:
				list_fleamarket.onLoadMoreComplete();
				list_fleamarket.setCanLoadMore(false);
				break;
			// Second step of startup. As with the type list in onCreate, price ranges are parsed
			// from their cache file only when the stored update mark equals the application's
			// getShangjiaTime value and the file is non-empty; otherwise, or if parsing fails,
			// they are fetched again.
			case HTTP_TYPESUCCESS_CODE:

				IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage();
				String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH
						+ "/" + fleamarketmessage.getBusinessCode() + "/"
						+ "fleamarketprice");

				String changed = J_SharePrefrenceManager
						.getFleaMarketUpdateMark();

				if (changed.equals(IntelligentCommunityApplication.getInstance()
						.getShangjiaTime())
						&& rtnStr != null && rtnStr.length() > 0) {
					// nIndex selects which parse the message applies; 10 is the same value used
					// when requesting prices.
					fleamarketmessage.nIndex = 10;
					boolean bool = fleamarketmessage.parseRecvString(rtnStr);
					if (bool) {
						pricelist = fleamarketmessage.pricelist;
						handler.sendEmptyMessage(HTTP_PRICESUCCESS_CODE);
					} else {
						// 重新获取
						getPriceInterval();
					}
				} else {
					// 重新获取
					getPriceInterval();
				}

				break;
			// Last step of startup, also reached when the type or price request fails: the
			// supply/demand table is rebuilt and the list request is sent without a progress
			// dialog.
			case HTTP_PRICESUCCESS_CODE:
				setGXData();
				sendMessages("");
				break;
			// After a filter pick (mapflag 0), onCallback has cleared the map. The position marker
			// is re-added only if it came from a map tap (isShow), then one count marker is drawn
			// per result.
			case HTTP_MAPDATA_SUCCESS:
				if (mapflag == 0 && isShow) {
					initOverlay();
				}
				for (int i = 0; i < fleaMarketMapList.size(); i++) {
					createOverlayItem(fleaMarketMapList.get(i));
				}
				break;
			// Same re-adding of the position marker as above, followed by a notice that nothing
			// was found.
			case HTTP_MAPNODATA_SUCCESS:
				if (mapflag == 0 && isShow) {
					initOverlay();
				}
				Toast.makeText(mContext, "暂无相关数据", Toast.LENGTH_LONG).show();
				break;
			}

		};
	};
	
	/** 条件筛选布局 */
	private ArrayList<EntityModel> mListRegion;
	
	/**
	 * Area rows from the local database for the current city; mListRegion mirrors them as name/tid
	 * pairs for the popup.
	 */
	private ArrayList<AreaModel> areaList;
	
	/**
	 * Fixed supply/demand choices built by setGXList.
	 */
	private ArrayList<EntityModel> mListGX;
	
	/**
	 * Null until the price step of startup succeeds; the price button opens nothing while it is
	 * null.
	 */
	private ArrayList<EntityModel> pricelist;
	
	private ArrayList<EntityModel> radiusList;
	
	/**
	 * Null until the type step succeeds; the category button opens nothing while it is null.
	 */
	private ArrayList<EntityModel> typelist;
	
	/**
	 * Which list the open popup shows: 1 region, 2 supply/demand, 3 category, 4 price, 5 distance.
	 * onItemClick uses it to index the clicked position into that same list.
	 */
	private int type;
	
	/**
	 * The current filter popup; set to null after a pick, and a new one is built on the next
	 * button press.
	 */
	private PopupWindow pop;
	
	/**
	 * Supply/demand tid; the first choice gives an empty string, meaning no supply/demand filter.
	 */
	private String classified_category_tid;
	
	/**
	 * The city tid by default; replaced by a region pick and restored to the city tid when the
	 * city-wide tab is chosen again.
	 */
	private String field_division_tid;
	
	private String field_classified_tid;
	
	/**
	 * Set to an empty string when the price choice named "全部" is picked.
	 */
	private String field_secondary_price_range_tid;
	
	/**
	 * The community nid, set when the community tab is chosen and sent only in community mode.
	 */
	private String field_gcc_audience_entity_id;
	
	private boolean isChange = false;
	
	/**
	 * Used by createOverlayItem to inflate count markers.
	 */
	LayoutInflater inflater;
	
	/**
	 * Results of the latest map query; each one is drawn as a count marker.
	 */
	private ArrayList<FleaMarketModel> fleaMarketMapList;
	
	/**
	 * Search radius in km sent with map queries; reset to "1", the first distance choice, each
	 * time the map tab is entered.
	 */
	private String radius = "1";
	
	public int nowPage;
	
	private String methedid;
	/**
	 * Records what started the latest map query: -1 none yet, 0 a filter pick, 1 a map tap, 2 the
	 * locate button. A map reply clears the map unless this is 1, so after a tap the tapped marker
	 * stays under the new count markers.
	 */
	private int mapflag = -1;
	
	private SDKReceiver mReceiver;
	
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	
	// 百度地图相关
	MapView mMapView;
	BaiduMap mBaiduMap;
	Button requestLocButton;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	LocationClient mLocClient;
	/**
	 * The position marker added by initOverlay; onMarkerClick ignores clicks on it.
	 */
	private Marker mMarkerA;
	private Marker mMarkerD;
	/**
	 * True after a map tap and false after the locate button; decides whether the handler re-adds
	 * the position marker once a filter has cleared the map.
	 */
	private boolean isShow = false;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Center of map queries, set by the first location fix or by a map tap.
	 */
	private double latitude;
	private double longitude;
	/**
	 * The location listener acts on a fix only while this is true and then clears it. Fixes keep
	 * repeating, but each tab entry or locate press triggers just one map query.
	 */
	boolean isFirstLoc = true;
	/**
	 * Icon for the position marker; recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
	
	/**
	 * A map tap moves the query center to the tapped point: the map is cleared, the position
	 * marker is placed there, the view animates to it and a new query is sent.
	 */
	BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng arg0) {
			System.out.println("latitude:" + arg0.latitude);
			System.out.println("longitude:" + arg0.longitude);
			mapflag = 1;
			isShow = true;
			longitude = arg0.longitude;
			latitude = arg0.latitude;
			clearOverlay(null);
			initOverlay();
			// 添加地图定位到中心点
			LatLng ll = new LatLng(arg0.latitude, arg0.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			getMapFleaMarketList();
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			// Returning false leaves POI taps unhandled.
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fleamarket);

		ic_back01 = (ImageButton) findViewById(R.id.ic_back01);
		ic_back01.setOnClickListener(this);

		search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);

		edit_btn = (ImageView) findViewById(R.id.edit_btn);
		edit_btn.setOnClickListener(this);

		loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
		nocontentRlt = (RelativeLayout) findViewById(R.id.nocontentRlt);
		contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);

		list_fleamarket = (CustomListView) findViewById(R.id.list_fleamarket);
		list_fleamarket.setCanRefresh(false);
		list_fleamarket.setCanLoadMore(false);

		list_fleamarket.setOnItemClickListener(this);

		communityrlt = (RelativeLayout) findViewById(R.id.communityrlt);
		allcityrlt = (RelativeLayout) findViewById(R.id.allcityrlt);
		maprlt = (RelativeLayout) findViewById(R.id.maprlt);

		communityrlt.setOnClickListener(this);
		allcityrlt.setOnClickListener(this);
		maprlt.setOnClickListener(this);
		
		communityimg = (ImageView) findViewById(R.id.communityimg);
		allcityimg = (ImageView) findViewById(R.id.allcityimg);
		mapimg = (ImageView) findViewById(R.id.mapimg);
		
		communitytv = (TextView) findViewById(R.id.communitytv);
		allcitytv = (TextView) findViewById(R.id.allcitytv);
		maptv = (TextView) findViewById(R.id.maptv);

		nodataText = (TextView) findViewById(R.id.nodataText);
		
		mapviewrlt = (RelativeLayout) findViewById(R.id.mapviewrlt);
		
		locationimg = (ImageView) findViewById(R.id.locationimg);
		locationimg.setOnClickListener(this);
		
		title_lin = (LinearLayout) findViewById(R.id.tzsctitle_lin);
		
		tzsc_quyu = (Button) findViewById(R.id.tzsc_quyu);
		tzsc_gongxu = (Button) findViewById(R.id.tzsc_gongxu);
		tzsc_leibie = (Button) findViewById(R.id.tzsc_leibie);
		tzsc_jiage = (Button) findViewById(R.id.tzsc_jiage);
		tzsc_juli = (Button) findViewById(R.id.tzsc_juli);

		tzsc_quyu.setOnClickListener(this);
		tzsc_gongxu.setOnClickListener(this);
		tzsc_leibie.setOnClickListener(this);
		tzsc_jiage.setOnClickListener(this);
		tzsc_juli.setOnClickListener(this);
		
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		
		// Filters start at the user's city, so the first list request is city-wide.
		field_division_tid = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
		
		// 初始化区域列表
		getRegion();
		// 获取距离列表
		getRadiusList();
		// 供需列表
		setGXList();
		
		inflater = LayoutInflater.from(mContext);
		
		// First step of startup. The category tree is parsed from its cache file only when the
		// stored type update mark equals the application's getShangjiaTime value and the file is
		// non-empty; otherwise, or if parsing fails, it is requested again. The parse path posts
		// HTTP_TYPESUCCESS_CODE directly and the request path posts it from onCallback, which then
		// moves on to prices.
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage();
		String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH
				+ "/" + fleamarketmessage.getBusinessCode() + "/"
				+ "fleamarkettypelist");

		String changed = J_SharePrefrenceManager
				.getFleaMarketTypeUpdateMark();

		if (changed.equals(IntelligentCommunityApplication.getInstance()
				.getShangjiaTime())
				&& rtnStr != null && rtnStr.length() > 0) {
			fleamarketmessage.nIndex = 1;
			boolean bool = fleamarketmessage.parseRecvString(rtnStr);
			if (bool) {
				typelist = fleamarketmessage.typelist;
				handler.sendEmptyMessage(HTTP_TYPESUCCESS_CODE);
			} else {
				// 重新获取
				sendTypeMessage();
			}
		} else {
			// 重新获取
			sendTypeMessage();
		}
		
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		// Registered here and unregistered in onDestroy.
		registerReceiver(mReceiver, iFilter);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(listener);
		mBaiduMap.setOnMarkerClickListener(this);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		// 设置默认中心点
		LatLng cenpt = new LatLng(22.540142, 113.979509);
		// The map starts at a fixed default center at zoom 18 until a location fix or a tap moves
		// it.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18)
				.build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Once started, the client asks for a fix every 1000 ms; the listener uses only the first
		// fix after isFirstLoc is set.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
	}
	
	/** 清除所有Overlay */
	public void clearOverlay(View view) {
		// Removes the position marker as well as all count markers.
		mBaiduMap.clear();
	}

	/** 重新添加Overlay */
	public void initOverlay() {
		// Placed at the current latitude/longitude; zIndex 9 keeps it above the count markers,
		// which use 7.
		LatLng llA = new LatLng(latitude, longitude);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9).draggable(true);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
	}
	
	/**
	 * 添加customMarK
	 */
	private void createOverlayItem(FleaMarketModel mapModel) {
		// The count text is drawn into a custom view, which is then turned into a bitmap icon.
		View view = inflater.inflate(R.layout.custom_mark, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(mapModel.getCount());
		/** 动态生成一个Bitmap */
		Bitmap bitmap = BMapUtil.getBitmapFromView(view);
		// lat and lon must be numeric strings, because Double.parseDouble throws
		// NumberFormatException otherwise.
		LatLng llD = new LatLng(Double.parseDouble(mapModel.getLat()),
				Double.parseDouble(mapModel.getLon()));
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooD = new MarkerOptions().position(llD)
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.perspective(false).zIndex(7);
		// 在地图上添加Marker，并显示
		mMarkerD = (Marker) (mBaiduMap.addOverlay(ooD));
		// The model is attached to the marker so that onMarkerClick can read it back under the
		// same key.
		Bundle bundle = new Bundle();
		bundle.putSerializable("mapModel", mapModel);
		mMarkerD.setExtraInfo(bundle);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/** 初始化供需列表 */
	private void setGXList() {
		// The first choice has an empty tid, meaning no supply/demand filter; the others carry the
		// tids sent as classified_category_tid.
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
	 * Names are HTML-escaped ("&lt;1km") and rendered with Html.fromHtml when chosen. The tid is
	 * the km value sent as radius.
	 */
	private void getRadiusList() {
		// The first entry matches the default radius "1".
		radiusList = new ArrayList<EntityModel>();

		EntityModel mEntityModel = new EntityModel();
		mEntityModel.name = "&lt;1km";
		mEntityModel.tid = "1";
		radiusList.add(mEntityModel);

		EntityModel mEntityModel1 = new EntityModel();
		mEntityModel1.name = "&lt;2km";
		mEntityModel1.tid = "2";
		radiusList.add(mEntityModel1);

		EntityModel mEntityModel2 = new EntityModel();
		mEntityModel2.name = "&lt;5km";
		mEntityModel2.tid = "5";
		radiusList.add(mEntityModel2);
	}
	
	/** 将供需列表写入 tid 与名称对照表 */
	private void setGXData() {
		// Rebuilt from mListGX on each run, mapping each tid to its name; the first entry maps the
		// empty string.
		mMap.clear();
		if (mListGX != null && mListGX.size() > 0) {
			for (EntityModel mEntityModel : mListGX) {
				mMap.put(mEntityModel.tid, mEntityModel.name);
			}
		}
	}

	/** 获得 供需类别 */
	public void getGXListMessage() {
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(this);
		fleamarketmessage.httpType = 0;
		fleamarketmessage.mUrl = "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=47&page=0&pagesize=20";
		fleamarketmessage.nIndex = 11;
		fleamarketmessage.chacheFileName = "fleamarketgx";
		fleamarketmessage.mark = 3;
		fleamarketmessage.deliver();
	}

	/** 获得 价格区间 */
	public void getPriceInterval() {
		// The reply reaches onCallback with nIndex 10, which stores pricelist and writes the
		// update mark before posting HTTP_PRICESUCCESS_CODE. chacheFileName is the same name the
		// handler reads cached prices from.
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(this);
		fleamarketmessage.httpType = 0;
		fleamarketmessage.mUrl = "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=58&page=0&pagesize=20";
		fleamarketmessage.nIndex = 10;
		fleamarketmessage.chacheFileName = "fleamarketprice";
		fleamarketmessage.mark = 3;
		fleamarketmessage.deliver();
	}

	/** 获得 县级市列表 */
	public void getRegion() {
		mListRegion = new ArrayList<EntityModel>();

		// The city name is looked up with "市" removed; if the first lookup gives an empty tid, the
		// second lookup is tried with the same name.
		String tid = J_Databaseoper.getDbInstance().getCityTid(
				IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName
						.replaceAll("市", ""));

		if (tid.equals("")) {
			tid = J_Databaseoper.getDbInstance().getRemenCityTid(
					IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName
							.replaceAll("市", ""));
		}

		// Each area becomes a name/tid pair for the region popup.
		areaList = J_Databaseoper.getDbInstance().getAreaList(tid);

		for (int i = 0; i < areaList.size(); i++) {
			EntityModel model = new EntityModel();
			model.name = areaList.get(i).getAreaName();
			model.tid = areaList.get(i).getTid();
			mListRegion.add(model);
		}
	}

	/** 获得类型 */
	public void sendTypeMessage() {
		// Uses httpType 1, unlike the other requests; the reply comes back with nIndex 1.
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(this);
		fleamarketmessage.httpType = 1;
		fleamarketmessage.mUrl = "http://app.example/app/entity_taxonomy_vocabulary/getTree.json?";
		fleamarketmessage.nIndex = 1;
		fleamarketmessage.chacheFileName = "fleamarkettypelist";
		fleamarketmessage.mark = 3;
		fleamarketmessage.deliver();
	}

	/** 获取二手市场数据 */
	public void sendMessages(String mark) {
		// Community mode (flag 0) sends the community nid and no division; city mode (flag 1)
		// sends the division tid and no community id. The supply/demand, category and price
		// filters go with both modes.
		IC_FleaMarketMessage fleamarketmessage = new IC_FleaMarketMessage(this);
		fleamarketmessage.httpType = 0;
		
		if (flag == 0) {
			fleamarketmessage.mUrl = "http://app.example/app/views/ne_secondary_market.json?";
			fleamarketmessage.field_gcc_audience_entity_id = field_gcc_audience_entity_id;
			// 社区
			fleamarketmessage.field_division_tid = null;
		} else if (flag == 1) {
			fleamarketmessage.mUrl = "http://app.example/app/views/secondary_market.json?";
			fleamarketmessage.field_division_tid = field_division_tid;
			// 全城
			fleamarketmessage.field_gcc_audience_entity_id = null;
		}

		fleamarketmessage.classified_category_tid = classified_category_tid;

		fleamarketmessage.field_classified_tid = field_classified_tid;

		fleamarketmessage.field_secondary_price_range_tid = field_secondary_price_range_tid;

		// Paging: spage is currentpage and slimit is 20.
		fleamarketmessage.spage = currentpage + "";
		fleamarketmessage.nIndex = 5;
		fleamarketmessage.slimit = PAGESIZE + "";
		fleamarketmessage.mark = 1;
		fleamarketmessage.deliver();

		// Only callers passing "second" (tab and filter changes) get a loading dialog, built after
		// delivery and tied to the message; startup and load-more pass "" and show none.
		if (mark.equals("second")) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					getString(R.string.loading), fleamarketmessage);
		}
	}
	
	/** 地图数据 */
	private void getMapFleaMarketList() {
		// Queries around latitude/longitude within radius km, with the supply/demand, category and
		// price filters; region and community are not sent. A loading dialog is always shown, and
		// the handler dismisses it when a result is posted.
		IC_FleaMarketMapMessage fleamarketmapMessage = new IC_FleaMarketMapMessage(this);
		fleamarketmapMessage.httpType = 0;
		fleamarketmapMessage.mUrl = "http://app.example/app/search_api_location/default_node_index.json?location=field_geo:latlon&filter[type]=classified&filter[search_falg]=classified";
		fleamarketmapMessage.lat = latitude+"";
		fleamarketmapMessage.lon = longitude + "";
		fleamarketmapMessage.radius = radius;
		fleamarketmapMessage.classified_category = classified_category_tid;
		fleamarketmapMessage.field_classified = field_classified_tid;
		fleamarketmapMessage.field_secondary_price_range = field_secondary_price_range_tid;
		fleamarketmapMessage.mark = 3;
		fleamarketmapMessage.deliver();

		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), fleamarketmapMessage);
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Stops as soon as the base class declines the message.
		if (!super.onCallback(msg)) {
			return false;
		}

		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();

		// This branch handles list-type messages, told apart by nIndex: 1 is types, 5 or 7 is
		// listings, 10 is prices.
		if ("2015013010".equals(code)) {
			IC_FleaMarketMessage fleaMarketMessage = (IC_FleaMarketMessage) msg;
			if ("0000000000".equals(errorCode)) {

				if (fleaMarketMessage.nIndex == 1) {
					typelist = fleaMarketMessage.typelist;
					String time = IntelligentCommunityApplication.getInstance()
							.getShangjiaTime();
					// The update mark is written only when the application has a time, so the next
					// start can compare against it.
					if (time != null) {
						J_SharePrefrenceManager.setFleaMarketTypeUpdateMark(time);
					}
					handler.sendEmptyMessage(HTTP_TYPESUCCESS_CODE);
				} else if ((fleaMarketMessage.nIndex == 5)
						|| (fleaMarketMessage.nIndex == 7)) {

					fleaMarketList = fleaMarketMessage.fleaMarketList;

					if (fleaMarketList != null && fleaMarketList.size() > 0) {

						// Each item's image field is reduced to a list of sources. The first
						// source becomes the thumbnail source, and the field is rewritten in the
						// list's toString form, "[a, b]", which onItemClick later splits.
						for (int i = 0; i < fleaMarketList.size(); i++) {

							List<String> list = PublicTools
									.getImageSrc(fleaMarketList.get(i)
											.getField_images());
							if (list != null && list.size() > 0) {

								fleaMarketList.get(i)
										.setField_images_src(list.get(0));
								fleaMarketList.get(i).setField_images(list.toString());
							}
						}
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else {
						// An empty reply means no data on page 0, but the end of the list on later
						// pages.
						if (currentpage > 0) {
							handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
						} else {
							handler.sendEmptyMessage(HTTP_FAIL_Code_in);
						}
					}
				} else if (fleaMarketMessage.nIndex == 10) {
					pricelist = fleaMarketMessage.pricelist;
					String time = IntelligentCommunityApplication.getInstance()
							.getShangjiaTime();
					if (time != null) {
						J_SharePrefrenceManager.setFleaMarketUpdateMark(time);
					}
					handler.sendEmptyMessage(HTTP_PRICESUCCESS_CODE);
				}
			} else if (fleaMarketMessage.nIndex == 1) {
				handler.sendEmptyMessage(HTTP_TYPESUCCESS_CODE);
			} else if (fleaMarketMessage.nIndex == 10) {
				handler.sendEmptyMessage(HTTP_PRICESUCCESS_CODE);
			}
		} else if("2015020520".equals(code))
		{
			// Map replies; when the error code differs, nothing is posted and the existing markers
			// stay.
			IC_FleaMarketMapMessage fleamarketmapMessage = (IC_FleaMarketMapMessage) msg;
			if ("0000000000".equals(errorCode)) {
				// Unless the query came from a map tap, existing markers are cleared before the
				// new ones are drawn.
				if (mapflag != 1) {
					clearOverlay(null);
				}
				fleaMarketMapList = fleamarketmapMessage.fleaMarketList;
				if (fleaMarketMapList != null && fleaMarketMapList.size() > 0) {
					handler.sendEmptyMessage(HTTP_MAPDATA_SUCCESS);
				}else {
					handler.sendEmptyMessage(HTTP_MAPNODATA_SUCCESS);
				}
			}
		}

		// The base class is called a second time here, and its result is what this method returns.
		return super.onCallback(msg);
	}
	
	/**
	 * Builds a full-width, wrap-height drop-down under the filter bar listing the given choices.
	 * Its item clicks go to onItemClick with the id R.id.listview, and the type field set just
	 * before this call tells which list it is.
	 */
	private void createDialog(ArrayList<EntityModel> list) {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.ic_house_list_pop, null);
		pop = new PopupWindow(view, -1, -2, true);
		final ListView listView = (ListView) view.findViewById(R.id.listview);
		IC_HousePOPAdapter mIC_HousePOPAdapter = new IC_HousePOPAdapter(
				mContext, list);
		listView.setAdapter(mIC_HousePOPAdapter);
		listView.setOnItemClickListener(this);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released below the list's bottom edge closes the popup; all touches are
				// consumed.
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
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)) {
					// 按返回键时窗口消失
					pop.dismiss();
				}
				// Returns false so the back key is not consumed here.
				return false;
			}
		});

		pop.setFocusable(true); // 设置PopupWindow可获得焦点
		pop.setTouchable(true); // 设置PopupWindow可触摸
		pop.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(title_lin);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			finish();
			break;
		case R.id.edit_btn: // 我要发布二手信息
			Intent intents = new Intent(this,
					seconmarket_fabuxinxi.class);
			startActivity(intents);
			break;
		case R.id.search_btn: // 搜索
			Intent intent = new Intent(this, IC_SearchActivity.class);
			intent.putExtra("flag", "tzsc");
			startActivity(intent);
			break;
		// Each filter button highlights itself and greys the other four, then opens its list only
		// if that list exists, with type recording which one it is.
		case R.id.tzsc_quyu:
			tzsc_quyu.setTextColor(Color.parseColor("#F7581F"));
			tzsc_gongxu.setTextColor(Color.parseColor("#676767"));
			tzsc_leibie.setTextColor(Color.parseColor("#676767"));
			tzsc_jiage.setTextColor(Color.parseColor("#676767"));
			tzsc_juli.setTextColor(Color.parseColor("#676767"));
			if (mListRegion != null) {
				type = 1;
				createDialog(mListRegion);
			}
			break;
		case R.id.tzsc_juli:
			tzsc_quyu.setTextColor(Color.parseColor("#676767"));
			tzsc_gongxu.setTextColor(Color.parseColor("#676767"));
			tzsc_leibie.setTextColor(Color.parseColor("#676767"));
			tzsc_jiage.setTextColor(Color.parseColor("#676767"));
			tzsc_juli.setTextColor(Color.parseColor("#F7581F"));
			if (radiusList != null) {
				type = 5;
				createDialog(radiusList);
			}
			break;
		case R.id.tzsc_gongxu:
			tzsc_quyu.setTextColor(Color.parseColor("#676767"));
			tzsc_gongxu.setTextColor(Color.parseColor("#F7581F"));
			tzsc_leibie.setTextColor(Color.parseColor("#676767"));
			tzsc_jiage.setTextColor(Color.parseColor("#676767"));
			tzsc_juli.setTextColor(Color.parseColor("#676767"));
			if (mListGX != null) {
				type = 2;
				createDialog(mListGX);
			}
			break;
		case R.id.tzsc_leibie:
			tzsc_quyu.setTextColor(Color.parseColor("#676767"));
			tzsc_gongxu.setTextColor(Color.parseColor("#676767"));
			tzsc_leibie.setTextColor(Color.parseColor("#F7581F"));
			tzsc_jiage.setTextColor(Color.parseColor("#676767"));
			tzsc_juli.setTextColor(Color.parseColor("#676767"));
			if (typelist != null) {
				type = 3;
				createDialog(typelist);
			}
			break;
		case R.id.tzsc_jiage:
			tzsc_quyu.setTextColor(Color.parseColor("#676767"));
			tzsc_gongxu.setTextColor(Color.parseColor("#676767"));
			tzsc_leibie.setTextColor(Color.parseColor("#676767"));
			tzsc_jiage.setTextColor(Color.parseColor("#F7581F"));
			tzsc_juli.setTextColor(Color.parseColor("#676767"));
			if (pricelist != null) {
				type = 4;
				createDialog(pricelist);
			}
			break;
		case R.id.locationimg:
			// 定位
			mapflag = 2;
			isShow = false;
			isFirstLoc = true;
			mLocClient.start();
			break;
		case R.id.communityrlt:
			// 小区
			if (flag != 0) {

				// Re-tapping the active tab does nothing; switching tabs resets paging so the
				// reply replaces the list.
				flag = 0;
				currentpage = 0;
				// Community mode hides the search, region and distance controls.
				search_btn.setVisibility(View.GONE);
				tzsc_quyu.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				tzsc_juli.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				
				list_fleamarket.setVisibility(View.VISIBLE);
				mapviewrlt.setVisibility(View.GONE);
				
				communityimg.setImageResource(R.drawable.communityimg_press);
				allcityimg.setImageResource(R.drawable.allcityimg_unpress);
				mapimg.setImageResource(R.drawable.mapimg_unpress);
				
				communitytv.setTextColor(Color.parseColor("#F7581F"));
				allcitytv.setTextColor(Color.parseColor("#BEBDBE"));
				maptv.setTextColor(Color.parseColor("#BEBDBE"));
				
				// Community requests are keyed by the user's community nid.
				field_gcc_audience_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
				
				// The list stays hidden until the handler shows it with the reply.
				list_fleamarket.setVisibility(View.GONE);
				sendMessages("second");
			}
			break;
		case R.id.allcityrlt:
			// 全城
			if (flag != 1) {

				flag = 1;
				currentpage = 0;
				search_btn.setVisibility(View.VISIBLE);
				tzsc_quyu.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				tzsc_juli.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				
				list_fleamarket.setVisibility(View.VISIBLE);
				mapviewrlt.setVisibility(View.GONE);

				communityimg.setImageResource(R.drawable.communityimg_unpress);
				allcityimg.setImageResource(R.drawable.allcityimg_press);
				mapimg.setImageResource(R.drawable.mapimg_unpress);
				
				communitytv.setTextColor(Color.parseColor("#BEBDBE"));
				allcitytv.setTextColor(Color.parseColor("#F7581F"));
				maptv.setTextColor(Color.parseColor("#BEBDBE"));
				
				// Returning to city-wide drops any region pick: the label and the division tid go
				// back to the city.
				tzsc_quyu.setText("区域");
				tzsc_quyu.setTextColor(Color.parseColor("#676767"));

				// 全城
				field_division_tid = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;

				list_fleamarket.setVisibility(View.GONE);
				sendMessages("second");
			}
			break;
		case R.id.maprlt:
			// 地图
			if (flag != 2) {
				flag = 2;
				currentpage = 0;
				search_btn.setVisibility(View.GONE);
				tzsc_quyu.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				tzsc_juli.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				
				list_fleamarket.setVisibility(View.GONE);
				mapviewrlt.setVisibility(View.VISIBLE);
				
				communityimg.setImageResource(R.drawable.communityimg_unpress);
				allcityimg.setImageResource(R.drawable.allcityimg_unpress);
				mapimg.setImageResource(R.drawable.mapimg_press);
				
				communitytv.setTextColor(Color.parseColor("#BEBDBE"));
				allcitytv.setTextColor(Color.parseColor("#BEBDBE"));
				maptv.setTextColor(Color.parseColor("#F7581F"));
				
				// Each entry to the map resets the radius to 1 km and starts location; the first
				// fix sets the center and sends the query.
				radius = "1";
				tzsc_juli.setText("距离");
				tzsc_juli.setTextColor(Color.parseColor("#676767"));
				

				isFirstLoc = true;
				mLocClient.start();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Both the listing list and the filter popup's list report here; the view id picks the
		// branch.
		switch (arg0.getId()) {
		case R.id.list_fleamarket:
			FleaMarketModel fleaMarketModel = (FleaMarketModel) list_fleamarket
					.getItemAtPosition(position);
			if (null != fleaMarketModel) {
				Intent intent = new Intent(this, Seconmarket_detail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("fleaMarketModel", fleaMarketModel);
				bundle.putString("xiangqing_price",
						fleaMarketModel.getField_listprice());
				bundle.putString("xiangqingdizhi",
						fleaMarketModel.getAddress());
				// Only the part of getChanged() before its first space is passed on.
				bundle.putString(
						"xiangqing_shijian",
						fleaMarketModel.getChanged().substring(
								0,
								fleaMarketModel.getChanged().indexOf(" ")));
				bundle.putString("xiangqing_title",
						fleaMarketModel.getClassified_title());
				bundle.putString("xiangqing_dianhuahaoma",
						fleaMarketModel.getField_phone());
				bundle.putString("xiangqing_miaoshu",
						fleaMarketModel.getBody());
				bundle.putString("xiangqing_lianxiren",
						fleaMarketModel.getField_contacts());
				bundle.putString("xiangqing_gongxu",
						fleaMarketModel.getClassified_category());

				if (fleaMarketModel.getField_images() != null) {
					// The field holds the "[a, b]" form written in onCallback. Example:
					// "[a.jpg?x=1, b.jpg]" splits into "[a.jpg?x=1" and " b.jpg]". Each part loses
					// everything from its last "?", the parts are joined with "&", and brackets
					// and spaces are removed, giving "a.jpg&b.jpg".
					String[] szArray = fleaMarketModel.getField_images().split(
							",");

					int nSize = szArray.length;
					String szPic = "";
					String szPicture = "";

					for (int i = 0; i < nSize; i++) {
						szPic = szArray[i].toString();
						int nlen1 = szPic.lastIndexOf("?");
						if (nlen1 >= 0) {
							szPic = szPic.substring(0, nlen1);
						}
						if (i > 0) {
							szPicture += "&";
							szPicture += szPic;
						} else {
							szPicture = szPic;
						}
					}
					szPicture = szPicture.replace("]", "");
					szPicture = szPicture.replace("[", "");
					szPicture = szPicture.replace(" ", "");
					bundle.putString("szPicture", szPicture);
				}

				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case R.id.listview:
			// 点击条件筛选
			mapflag = 0;
			// Any pick marks the next map reply as filter-driven (mapflag 0), so that reply clears
			// the map first.
			switch (type) {
			case 1:
				// 区域
				isChange = true;

				// Region picks always reload the list; the region button is visible only on the
				// city-wide tab.
				EntityModel qyEntityModel = mListRegion.get(position);
				tzsc_quyu.setText(qyEntityModel.name);

				// 区域
				field_division_tid = qyEntityModel.tid;

				currentpage = 0;

				sendMessages("second");

				break;
			case 2:
				// 供需
				isChange = true;

				EntityModel mEntityModel = mListGX.get(position);
				tzsc_gongxu.setText(mEntityModel.name);

				classified_category_tid = mEntityModel.tid;
				currentpage = 0;

				// The list tabs reload page 0, while the map tab re-queries around the current
				// center.
				if (flag == 0 || flag == 1) {
					sendMessages("second");
				}else if (flag == 2) {
					getMapFleaMarketList();
				}

				break;
			case 3:
				// 类别
				isChange = true;

				EntityModel typeEntityModel = typelist.get(position);
				tzsc_leibie.setText(typeEntityModel.name);

				field_classified_tid = typeEntityModel.tid;
				currentpage = 0;

				if (flag == 0 || flag == 1) {
					sendMessages("second");
				}else if (flag == 2) {
					getMapFleaMarketList();
				}

				break;
			case 4:
				// 价格
				isChange = true;

				EntityModel priceEntityModel = pricelist.get(position);
				tzsc_jiage.setText(priceEntityModel.name);
				// The choice named "全部" clears the price filter instead of sending its own tid.
				if (priceEntityModel.name.equals("全部")) {
					field_secondary_price_range_tid = "";
				}else {
					field_secondary_price_range_tid = priceEntityModel.tid;
				}

				currentpage = 0;

				if (flag == 0 || flag == 1) {
					sendMessages("second");
				}else if (flag == 2) {
					getMapFleaMarketList();
				}

				break;
			case 5:
				// 距离
				EntityModel jlEntityModel = radiusList.get(position);
				if (jlEntityModel != null) {
					tzsc_juli.setText(Html.fromHtml(jlEntityModel.name));
					currentpage = 0;
					radius = jlEntityModel.tid;
					getMapFleaMarketList();
				}
				break;
			}
			// The popup is closed and dropped after every pick.
			if (pop != null) {
				pop.dismiss();
				pop = null;
			}

			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Advances to the next page; the handler appends its rows because currentpage is no longer
		// 0.
		currentpage = currentpage + 1;
		sendMessages("");
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Clicks on the position marker do nothing. Other markers carry a model in their extra
		// info and open the map filter screen with it. True is returned in both cases, consuming
		// the click.
		if (marker == mMarkerA) {
		} else {
			FleaMarketModel mapModel = (FleaMarketModel) marker.getExtraInfo()
					.get("mapModel");
			if (null != mapModel) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("mapModel", mapModel);
				Intent intent = new Intent(this,
						IC_FleaMarketMapFilterActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		// The map view follows the activity lifecycle through these forwarded calls.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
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
		// mMapView is set to null after destroy, so a late fix returns early in the location
		// listener.
		mMapView.onDestroy();
		mMapView = null;
		// 回收 bitmap 资源
		bdA.recycle();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignored once onDestroy has set the map view to null.
			if (location == null || mMapView == null)
				return;
			// Every fix moves the my-location dot, with a fixed direction of 100; only the first
			// fix after isFirstLoc is set also moves the query center.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				// Old markers are cleared before the query around the new fix is sent; the reply
				// clears the map again unless mapflag is 1.
				clearOverlay(null);
				getMapFleaMarketList();
				isFirstLoc = false;
				// 添加地图定位到中心点
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// When both coordinates are Double.MIN_VALUE, the dialog opened by the query just
				// sent is dismissed and a notice built from tsopenlocation is shown instead.
				if (latitude == Double.MIN_VALUE
						&& longitude == Double.MIN_VALUE) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					mNoticeDialog = CreateDialogFactory.createDialog(
							IC_FleaMarketActivity.this,
							getString(R.string.tsopenlocation), null, false,
							getString(R.string.dialog_toast));
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Shows a short toast for each of the two actions registered in onCreate; any other action is
	 * ignored.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				Toast.makeText(IC_FleaMarketActivity.this, "key 验证出错!", Toast.LENGTH_SHORT).show();
			} else if (s.equals("network error")) {
				Toast.makeText(IC_FleaMarketActivity.this, "网络出错!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
