/*
 * Lists houses for rent or sale, filtered by layout, price range, rent/sale kind and region, and
 * also shows a map that follows the device location. In onCreate three taxonomy lists (vids 8, 16,
 * 17) come from cached files or the server. After all three reach handler, the first community
 * rental page is requested. Network replies enter onCallback, which appends to the list for the
 * message's business code and posts a what code to handler; handler rebuilds the adapter, ends a
 * pull refresh, toggles the empty text and recomputes nowPage. The fields mark (0 rent, 1 sale),
 * flag (0 community, 1 whole city, 2 map), nowPage, isChange and isRefresh are shared by every
 * request and result path and decide which request is sent, which list is filled and whether it is
 * cleared first.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_ChuzuHouseMessage;
import cn.welbedor.android.app.message.IC_CommunityChuzuHouseMessage;
import cn.welbedor.android.app.message.IC_CommunitySaleHouseMessage;
import cn.welbedor.android.app.message.IC_EntityMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_SaleHouseMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.ChuzuHouseModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.RTPullListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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

/**
 * The activity is its own listener for list and popup item clicks, button clicks, network
 * callbacks, list scrolling and map marker clicks, so every event lands in a method of this class.
 */
public class IC_HouseActivity extends IC_BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, J_MessageCallback,
		AbsListView.OnScrollListener, BaiduMap.OnMarkerClickListener {
	
	/**
	 * The what codes posted to handler, one success and one failure code per message kind;
	 * onCallback and the cache branch of onCreate send them, and handleMessage switches on them.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_SUCCUSS_Entity_Code_in = 10002;
	public static final int HTTP_FAIL_Entity_Code_in = 10003;
	public static final int HTTP_SUCCUSS_SALE_Code_in = 10004;
	public static final int HTTP_FAIL_SALE_Code_in = 10005;
	public static final int HTTP_COMMUNITYSUCCUSS_CHUZU_Code_in = 10006;
	public static final int HTTP_COMMUNITYFAIL_CHUZU_Code_in = 10007;
	public static final int HTTP_COMMUNITYSUCCUSS_SALE_Code_in = 10008;
	public static final int HTTP_COMMUNITYFAIL_SALE_Code_in = 10009;
	
	/**
	 * Page size sent with each listing request and used for paging: a list whose size is a
	 * non-zero multiple of 20 may have more rows, so scrolling to its end asks for the next page.
	 */
	private static final int PAGESIZE = 20;
	/**
	 * Set to the newest instance in onCreate so the static exit() can finish it from elsewhere.
	 */
	private static IC_HouseActivity mIC_ZhaopianListActivity;
	/**
	 * Written by onScroll and compared with the adapter count in onScrollStateChanged to decide
	 * when the end of the list was reached.
	 */
	protected int visibleLastIndex = 0;
	protected int visibleItemCount;// 当前窗口可见项总数

	private RTPullListView mRTPullListView;
	private RelativeLayout footerView;
	private ProgressBar moreProgressBar;

	private Button mHouse_style, mHouse_jiage, mHouse_leix;
	// 查询房屋类型、类别、价格
	private String house_style_id = null;
	/**
	 * Null means no filter is chosen; set from the layout and price popups, where the "all" entry
	 * resets it to null, and sent as-is in every listing request.
	 */
	private String house_jiage_id = null;
	private Button region_btn;
	private TextView no_data_toast;
	private ImageButton mBack;
	/**
	 * Header row handed to mRTPullListView.init; it shifts list positions by one, which
	 * onItemClick and onScrollStateChanged rely on.
	 */
	private View headview;
	private LinearLayout title_lin;
	/**
	 * The popup currently built by createDialog; onItemClick dismisses it and sets it to null
	 * after a selection.
	 */
	private PopupWindow pop;
	/**
	 * Divider found by R.id.line; handler hides it when a result list is empty and shows it
	 * otherwise.
	 */
	private View view;
	// 0表示房屋出租，1表示房屋出售
	private int mark;
	// 标志类型
	private int type;
	/**
	 * Page index sent with each request. Reset to 0 on every filter, tab or refresh change, and
	 * after a result set to the number of pages loaded: 40 rows gives 40 / 20 + 0 = 2, so the next
	 * request asks for page 2.
	 */
	private int nowPage;

	/**
	 * Results for the whole-city tab (flag 1), shared by rent and sale; onCallback clears it when
	 * isRefresh or isChange is set.
	 */
	private ArrayList<ChuzuHouseModel> mList;
	private IC_HouseAdapter mIC_ZhaopianAdapter;
	/**
	 * Region choices built in onCreate from the local area table for the user's city.
	 */
	private ArrayList<EntityModel> mListRegion;
	// pop参考数据
	private ArrayList<EntityModel> mListHuxing;
	private ArrayList<EntityModel> mListChuzuJiage;
	private ArrayList<EntityModel> mListChushouJiage;
	private ArrayList<EntityModel> mListFwcz;
	/**
	 * Community results; callers replace them with new empty lists before a first-page request
	 * because onCallback only appends to them.
	 */
	private ArrayList<ChuzuHouseModel> communitychuzuList;
	private ArrayList<ChuzuHouseModel> communitysaleList;

	private ArrayList<AreaModel> areaList;
	/**
	 * Area tid for whole-city requests: starts as the community nid, becomes the city tid on the
	 * whole-city tab and a region tid after a region is picked.
	 */
	private String areaid;
	/**
	 * This is true from a pull refresh until the next listing result.
	 */
	private boolean isRefresh;
	/**
	 * Number of taxonomy lists received; the third arrival triggers the first listing request.
	 */
	private int count;
	/**
	 * Layout tid to name map handed to every IC_HouseAdapter, rebuilt by setHuXingData.
	 */
	private HashMap<String, String> mMap = new HashMap<String, String>();
	/**
	 * Taxonomy vids loaded in onCreate; handler matches on the same strings to pick the layout,
	 * rent price or sale price list.
	 */
	private String[] keyArray = { "8", "16", "17" };
	/**
	 * True after a filter, tab or kind change, or after a cached taxonomy list parses; it lets a
	 * first-page request show the loading dialog, and the next whole-city success clears mList and
	 * resets it to false.
	 */
	private boolean isChange = false;

	private RelativeLayout communityrlt;
	private RelativeLayout allcityrlt;
	private RelativeLayout maprlt;
	private ImageView communityimg;
	private ImageView allcityimg;
	private ImageView mapimg;
	private TextView communitytv, allcitytv, maptv;

	/**
	 * Active tab: 0 community, 1 whole city, 2 map; together with mark it picks the request method
	 * and the list to fill.
	 */
	private int flag = 0;

	// 百度地图
	MapView mMapView;
	BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	// UI相关
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	boolean isFirstLoc = true;// 是否首次定位
	private ImageView locationimg;
	private RelativeLayout mapviewrlt;

	/**
	 * Position of the current-location marker, taken from each location fix or from a map tap and
	 * read by initOverlay.
	 */
	private double longitude;
	private double latitude;

	private Marker mMarkerA;
	/**
	 * Set by initOverlay to the three fixed markers; the marker at the current position is added
	 * without being stored.
	 */
	private Marker mMarkerB;
	private Marker mMarkerC;
	private Marker mMarkerD;

	/**
	 * Descriptors created with the activity and recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
	BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
	BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
	BitmapDescriptor bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);

	/**
	 * Info window shown by onMarkerClick; its button moves the clicked marker.
	 */
	private InfoWindow mInfoWindow;

	/**
	 * Registered in onCreate for the two action strings below and unregistered in onDestroy.
	 */
	private SDKReceiver mReceiver;

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Shows a short toast for either registered action; any other action string is ignored.
	 */
	public class SDKReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				Toast.makeText(IC_HouseActivity.this, "key 验证出错!", Toast.LENGTH_SHORT).show();
			} else if (s.equals("network error")) {
				Toast.makeText(IC_HouseActivity.this, "网络出错!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Rebuilds mMap from mListHuxing; a null or empty list leaves the map empty, and for a
	 * repeated tid the later name wins.
	 */
	private void setHuXingData() {
		mMap.clear();
		if (mListHuxing != null && mListHuxing.size() > 0) {
			for (EntityModel mEntityModel : mListHuxing) {
				mMap.put(mEntityModel.tid, mEntityModel.name);
			}
		}
	}

	/**
	 * Finishes the last created instance, if any.
	 */
	public static void exit() {
		if (mIC_ZhaopianListActivity != null) {
			mIC_ZhaopianListActivity.finish();
		}
	}

	/**
	 * Builds the fixed two-entry kind list; tid "0" and "1" match the mark values that onItemClick
	 * case 2 assigns.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_house);

		// Stored statically so exit() can reach this instance.
		mIC_ZhaopianListActivity = this;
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

		mRTPullListView = (RTPullListView) findViewById(R.id.list);
		no_data_toast = (TextView) findViewById(R.id.no_data_toast);

		view = findViewById(R.id.line);
		headview = LayoutInflater.from(mContext).inflate(R.layout.ic_house_head, null);
		title_lin = (LinearLayout) findViewById(R.id.title_lin);
		mHouse_style = (Button) findViewById(R.id.house_style);
		mHouse_jiage = (Button) findViewById(R.id.house_jiage);
		mHouse_leix = (Button) findViewById(R.id.house_leix);
		region_btn = (Button) findViewById(R.id.region_btn);
		mHouse_style.setOnClickListener(this);
		mHouse_jiage.setOnClickListener(this);
		mHouse_leix.setOnClickListener(this);
		region_btn.setOnClickListener(this);
		// The community tab is the starting tab and has no region filter, so the region button
		// starts disabled.
		region_btn.setClickable(false);
		mRTPullListView.init(mContext, headview);
		mRTPullListView.setOnItemClickListener(this);
		mRTPullListView.setOnScrollListener(this);

		// 定位当前位置
		mapviewrlt = (RelativeLayout) findViewById(R.id.mapviewrlt);
		locationimg = (ImageView) findViewById(R.id.locationimg);
		locationimg.setOnClickListener(this);
		// The footer is only inflated here; onScrollStateChanged adds it while a next page loads
		// and handler removes it after each result.
		View footview = LayoutInflater.from(mContext).inflate(R.layout.list_footview, null);
		footerView = (RelativeLayout) footview.findViewById(R.id.list_footview);
		moreProgressBar = (ProgressBar) footview.findViewById(R.id.footer_progress);
		footerView.setOnClickListener(this);

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);

		// Initial area id is the community nid; the whole-city tab replaces it with the city tid.
		areaid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mList = new ArrayList<ChuzuHouseModel>();
		communitychuzuList = new ArrayList<ChuzuHouseModel>();
		communitysaleList = new ArrayList<ChuzuHouseModel>();

		mRTPullListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// isRefresh suppresses the loading dialog and paging until a result case calls
				// onRefreshComplete and clears it.
				isRefresh = true;
				nowPage = 0;
				// Map mode (flag 2) matches no branch, so a refresh there sends nothing. In
				// whole-city mode mList is not replaced here; onCallback clears it because
				// isRefresh is set.
				if (mark == 0) {
					if (flag == 0) {
						communitychuzuList = new ArrayList<ChuzuHouseModel>();
						sendMessageCommunityChuZu();

					} else if (flag == 1) {
						communitychuzuList = new ArrayList<ChuzuHouseModel>();
						sendMessage1(areaid);

					}

				} else if (mark == 1) {
					if (flag == 0) {
						communitysaleList = new ArrayList<ChuzuHouseModel>();
						sendMessageCommunitySale();

					} else if (flag == 1) {
						communitysaleList = new ArrayList<ChuzuHouseModel>();
						sendMessage2(areaid);

					}

				}
			}
		});

		// Must run before a kind popup can open, since onClick checks mListFwcz for null.
		getList();

		String hosueTime = J_SharePrefrenceManager.getHouseUpdateMark();
		boolean is_update = hosueTime.equals(IntelligentCommunityApplication.getInstance().getHouseTime());

		// Each of the three vids is filled either from its cache file or from the server, and both
		// paths end in handler's entity case, which counts arrivals.
		int n = keyArray.length;
		for (int i = 0; i < n; i++) {
			IC_EntityMessage mIC_EntityMessage = new IC_EntityMessage();
			mIC_EntityMessage.vid = keyArray[i];
			String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/" + mIC_EntityMessage.getBusinessCode() + "/"
					+ "house_entity" + mIC_EntityMessage.vid);
			// The cached file is parsed only when the stored update mark equals the
			// application's house time. Otherwise, or when the file is missing, empty or fails to
			// parse, the list is requested from the server under the same vid.
			if (is_update && rtnStr != null && rtnStr.length() > 0) {
				boolean isSuccess = mIC_EntityMessage.parseRecvString(rtnStr);
				if (isSuccess) {
					// A cached list brings no dialog of its own, so isChange lets the first
					// listing request show one.
					isChange = true;
					// Posted rather than handled directly, so the list is processed on the handler
					// after onCreate returns and counted like a server result.
					handler.obtainMessage(HTTP_SUCCUSS_Entity_Code_in, mIC_EntityMessage).sendToTarget();
				} else {
					sendMessage(mIC_EntityMessage.vid);
				}
			} else {
				sendMessage(mIC_EntityMessage.vid);
			}
		}

		// 区域从本地读取
		mListRegion = new ArrayList<EntityModel>();
		// Every 市 character is removed from the city name before the lookup; an empty tid falls
		// back to the hot-city table, and the tid found selects the area rows.
		String tid = J_Databaseoper.getDbInstance().getCityTid(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", ""));
		if (tid.equals("")) {
			tid = J_Databaseoper.getDbInstance().getRemenCityTid(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", ""));
		}
		areaList = J_Databaseoper.getDbInstance().getAreaList(tid);
		for (int i = 0; i < areaList.size(); i++) {
			EntityModel mEntityModel = new EntityModel();
			mEntityModel.name = areaList.get(i).getAreaName();
			mEntityModel.tid = areaList.get(i).getTid();
			mListRegion.add(mEntityModel);
		}

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);

		// 地图初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 地图点击事件处理
		mBaiduMap.setOnMapClickListener(listener);
		// 标注点击事件处理
		mBaiduMap.setOnMarkerClickListener(this);
		// 隐藏缩放按钮
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);

		LatLng cenpt = new LatLng(22.565467, 114.016762);
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(cenpt).zoom(18).build());
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 自定义
	 * 
	 */
	public void initOverlay() {
		LatLng llA = new LatLng(22.555821, 114.019708);
		LatLng llB = new LatLng(22.553794, 114.006772);
		LatLng llC = new LatLng(22.545633, 113.997888);

		// 标注覆盖物
		OverlayOptions ooB = new MarkerOptions().position(llA).icon(bdB).zIndex(5);
		mMarkerB = (Marker) mBaiduMap.addOverlay(ooB);
		OverlayOptions ooC = new MarkerOptions().position(llB).icon(bdC).perspective(false).zIndex(7);
		mMarkerC = (Marker) mBaiduMap.addOverlay(ooC);

		OverlayOptions ooD = new MarkerOptions().position(llC).icon(bdD).perspective(false).zIndex(7);
		mMarkerD = (Marker) mBaiduMap.addOverlay(ooD);

		// 当前位置标注
		LatLng llC1 = new LatLng(latitude, longitude);
		OverlayOptions ooA = new MarkerOptions().position(llC1).icon(bdA).zIndex(9).draggable(true);
		mBaiduMap.addOverlay(ooA);

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so a fix arriving late is dropped here.
			if (location == null || mMapView == null)
				return;
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			// Every fix updates the location layer and the stored coordinates, even when the map
			// is not recentred.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Pressing locationimg sets isFirstLoc again and restarts the client, so the next fix
			// recentres and redraws once more.
			if (isFirstLoc) {
				mBaiduMap.clear();
				initOverlay();
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Builds a new popup with the given list each time and shows it below title_lin. Item clicks
	 * go to this activity's onItemClick with the adapter id R.id.listview, where type says what
	 * the position means.
	 */
	private void createDialog(ArrayList<EntityModel> list) {
		View view = LayoutInflater.from(this).inflate(R.layout.ic_house_list_pop, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		IC_HousePOPAdapter mIC_HousePOPAdapter = new IC_HousePOPAdapter(mContext, list);
		listView.setAdapter(mIC_HousePOPAdapter);
		listView.setOnItemClickListener(this);

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A release below the bottom of the list dismisses the popup; every touch is
				// consumed by returning true.
				int height = view.findViewById(R.id.listview).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y > height) {
					pop.dismiss();
				}
				return true;
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Back dismisses the popup but returns false, so the key event is not consumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						pop.dismiss();
						return false;
					}
				}
				return false;
			}
		});
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(title_lin);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Any result, success or failure, ends the footer spinner shown for a next-page load.
			if (moreProgressBar != null && moreProgressBar.getVisibility() == View.VISIBLE) {
				moreProgressBar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				// A new adapter is built over the current list on each success instead of
				// notifying the old one.
				mIC_ZhaopianAdapter = new IC_HouseAdapter(mContext, mList, mark, mMap);
				mRTPullListView.setAdapter(mIC_ZhaopianAdapter);
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				// Removed after each result; onScrollStateChanged adds it back only when it
				// requests another page.
				mRTPullListView.removeFooterView(footerView);
				int n = mList.size();
				if (n == 0) {
					view.setVisibility(View.GONE);
					no_data_toast.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.VISIBLE);
					no_data_toast.setVisibility(View.GONE);
				}
				// Below one full page nowPage keeps its value, which is 0 after any reset. For 45
				// rows: 45 / 20 = 2, 45 % 20 = 5, so nowPage = 3.
				if (n >= PAGESIZE) {
					nowPage = n / PAGESIZE + (n % PAGESIZE == 0 ? 0 : 1);
				}
				break;
			case HTTP_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				String str = (String) msg.obj;
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, 1).show();
				}

				break;
			case HTTP_FAIL_SALE_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				String s = (String) msg.obj;
				if (s != null && s.length() > 0) {
					Toast.makeText(mContext, s, 1).show();
				}
				break;
			case HTTP_SUCCUSS_SALE_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				mIC_ZhaopianAdapter = new IC_HouseAdapter(mContext, mList, mark, mMap);
				mRTPullListView.setAdapter(mIC_ZhaopianAdapter);
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				mRTPullListView.removeFooterView(footerView);

				int m = mList.size();

				if (m == 0) {
					view.setVisibility(View.GONE);
					no_data_toast.setVisibility(View.VISIBLE);

				} else {
					view.setVisibility(View.VISIBLE);
					no_data_toast.setVisibility(View.GONE);
				}
				if (m >= PAGESIZE) {
					nowPage = m / PAGESIZE + (m % PAGESIZE == 0 ? 0 : 1);
					// Jumps to the first row of the last loaded page: 40 rows gives nowPage 2 and
					// selection (2 - 1) * 20 = 20.
					mRTPullListView.setSelection((nowPage - 1) * 20);
				} else {
					mRTPullListView.setSelection(0);

				}
				break;
			case HTTP_SUCCUSS_Entity_Code_in:
				IC_EntityMessage mIC_EntityMessage = (IC_EntityMessage) msg.obj;
				// The vid picks the target list; only the layout list also rebuilds mMap for the
				// adapter.
				if ("8".equals(mIC_EntityMessage.vid)) {
					mListHuxing = mIC_EntityMessage.mList;
					setHuXingData();
				} else if ("16".equals(mIC_EntityMessage.vid)) {
					mListChuzuJiage = mIC_EntityMessage.mList;
				} else if ("17".equals(mIC_EntityMessage.vid)) {
					mListChushouJiage = mIC_EntityMessage.mList;
				}
				count++;
				// The listing request waits for all three lists; a failed taxonomy request never
				// increments count, so the first listing request is then not sent from here.
				if (count == 3) {
					String time = IntelligentCommunityApplication.getInstance().getHouseTime();
					// The update mark is stored only after all three lists arrived, so the next
					// onCreate trusts the cache files only then.
					if (time != null)
						J_SharePrefrenceManager.setHouseUpdateMark(time);
					sendMessageCommunityChuZu();
				}
				break;
			case HTTP_FAIL_Entity_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String str2 = (String) msg.obj;
				if (str2 != null && str2.length() > 0) {
					Toast.makeText(mContext, str2, 1).show();
				}

				break;
			case HTTP_COMMUNITYFAIL_CHUZU_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				String str3 = (String) msg.obj;
				if (str3 != null && str3.length() > 0) {
					Toast.makeText(mContext, str3, 1).show();
				}
				break;
			case HTTP_COMMUNITYSUCCUSS_SALE_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Community sale results come from communitysaleList, not mList; otherwise handled
				// like the rental case.
				mIC_ZhaopianAdapter = new IC_HouseAdapter(mContext, communitysaleList, mark, mMap);
				mRTPullListView.setAdapter(mIC_ZhaopianAdapter);
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				mRTPullListView.removeFooterView(footerView);
				int csize = communitysaleList.size();
				if (csize == 0) {
					view.setVisibility(View.GONE);
					no_data_toast.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.VISIBLE);
					no_data_toast.setVisibility(View.GONE);
				}
				// Same page arithmetic as the whole-city cases, applied to the community list.
				if (csize >= PAGESIZE) {
					nowPage = csize / PAGESIZE + (csize % PAGESIZE == 0 ? 0 : 1);
				}

				break;
			case HTTP_COMMUNITYSUCCUSS_CHUZU_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				mIC_ZhaopianAdapter = new IC_HouseAdapter(mContext, communitychuzuList, mark, mMap);
				mRTPullListView.setAdapter(mIC_ZhaopianAdapter);
				if (isRefresh) {
					mRTPullListView.onRefreshComplete();
					isRefresh = false;
				}
				mRTPullListView.removeFooterView(footerView);
				int csize1 = communitychuzuList.size();
				if (csize1 == 0) {
					view.setVisibility(View.GONE);
					no_data_toast.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.VISIBLE);
					no_data_toast.setVisibility(View.GONE);
				}
				if (csize1 >= PAGESIZE) {
					nowPage = csize1 / PAGESIZE + (csize1 % PAGESIZE == 0 ? 0 : 1);
				}

				break;

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Requests one taxonomy list by vid. The cache name matches the file name onCreate reads for
	 * that vid, and only the vid 8 request opens the loading dialog, so the three parallel
	 * requests share one dialog.
	 */
	private void sendMessage(String vid) {
		IC_EntityMessage mIC_EntityMessage = new IC_EntityMessage(this);
		mIC_EntityMessage.httpType = 0;
		mIC_EntityMessage.mUrl = "http://app.community.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC";
		mIC_EntityMessage.page = "0";
		mIC_EntityMessage.pagesize = "20";
		mIC_EntityMessage.mark = 2;
		mIC_EntityMessage.vid = vid;
		mIC_EntityMessage.chacheFileName = "house_entity" + vid;
		mIC_EntityMessage.deliver();
		// The dialog is tied to the message, which ProgressDialogExp receives along with the text.
		if ("8".equals(vid)) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_EntityMessage);
		}

	}
	
	/**
	 * 小区房源数据
	 */
	private void sendMessageCommunityChuZu() {
		IC_CommunityChuzuHouseMessage mIC_CommunityChuzuHouseMessage = new IC_CommunityChuzuHouseMessage(this);
		mIC_CommunityChuzuHouseMessage.mUrl = "http://app.community.example/app/views/v_house_rent.json?";
		mIC_CommunityChuzuHouseMessage.httpType = 0;
		mIC_CommunityChuzuHouseMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_CommunityChuzuHouseMessage.field_apart_tid = house_style_id;
		mIC_CommunityChuzuHouseMessage.field_rent_price_range = house_jiage_id;
		mIC_CommunityChuzuHouseMessage.mark = 2;
		mIC_CommunityChuzuHouseMessage.page = nowPage + "";
		mIC_CommunityChuzuHouseMessage.pagesize = PAGESIZE + "";
		mIC_CommunityChuzuHouseMessage.deliver();

		if (nowPage == 0) {
			if (!isRefresh && isChange) {
				mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_CommunityChuzuHouseMessage);

			}
		} else {
			moreProgressBar.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * 小区房源数据
	 */
	private void sendMessageCommunitySale() {
		IC_CommunitySaleHouseMessage mIC_CommunitySaleHouseMessage = new IC_CommunitySaleHouseMessage(this);
		mIC_CommunitySaleHouseMessage.mUrl = "http://app.community.example/app/views/v_house_sell.json?";
		mIC_CommunitySaleHouseMessage.httpType = 0;
		mIC_CommunitySaleHouseMessage.field_gcc_audience_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_CommunitySaleHouseMessage.field_apart_tid = house_style_id;
		mIC_CommunitySaleHouseMessage.field_sell_price_range_tid = house_jiage_id;
		mIC_CommunitySaleHouseMessage.mark = 2;
		mIC_CommunitySaleHouseMessage.page = nowPage + "";
		mIC_CommunitySaleHouseMessage.pagesize = PAGESIZE + "";
		mIC_CommunitySaleHouseMessage.deliver();

		if (nowPage == 0) {
			if (!isRefresh && isChange) {
				mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_CommunitySaleHouseMessage);

			}
		} else {
			moreProgressBar.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Requests a page of whole-city rentals for the division tid, with the same dialog and spinner
	 * rule as the community requests.
	 */
	private void sendMessage1(String tid) {
		IC_ChuzuHouseMessage mIC_ChuzuHouseMessage = new IC_ChuzuHouseMessage(this);
		mIC_ChuzuHouseMessage.mUrl = "http://app.community.example/app/entity_node.json?fields=vid,title,type,created,changed,field_rent,field_dis_name,field_apart,field_floor,field_floors,field_decorate,field_kind,field_description,field_picture,field_contacts,field_rental,field_area,field_face,field_gcc_audience,field_division,field_address,field_rent_price_range,field_h_equipment&parameters[type]=house_rent&parameters[status]=1&sort=changed&direction=DESC";
		mIC_ChuzuHouseMessage.httpType = 0;
		mIC_ChuzuHouseMessage.field_division = tid;
		mIC_ChuzuHouseMessage.field_apart = house_style_id;
		mIC_ChuzuHouseMessage.field_rent_price_range = house_jiage_id;
		mIC_ChuzuHouseMessage.mark = 2;
		mIC_ChuzuHouseMessage.page = nowPage + "";
		mIC_ChuzuHouseMessage.pagesize = PAGESIZE + "";
		mIC_ChuzuHouseMessage.deliver();

		if (nowPage == 0) {
			if (!isRefresh && isChange) {
				mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_ChuzuHouseMessage);

			}
		} else {
			moreProgressBar.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Sale counterpart of sendMessage1, sending the sale price range instead of the rent price
	 * range.
	 */
	private void sendMessage2(String tid) {
		IC_SaleHouseMessage mIC_SaleHouseMessage = new IC_SaleHouseMessage(this);
		mIC_SaleHouseMessage.mUrl = "http://app.community.example/app/entity_node.json?fields=vid,title,type,created,changed,field_picture,field_sjhm,field_apart,field_rights,field_contacts,field_dis_name,field_kind,field_area,field_floor,field_floors,field_face,field_decorate,field_cqnd,field_lift,field_prices,field_years,field_address,field_gcc_audience,field_division,field_sell_price_range,field_description&parameters[type]=house_sell&parameters[status]=1&sort=changed&direction=DESC";
		mIC_SaleHouseMessage.httpType = 0;
		mIC_SaleHouseMessage.field_division = tid;
		mIC_SaleHouseMessage.field_apart = house_style_id;
		mIC_SaleHouseMessage.field_sell_price_range = house_jiage_id;
		mIC_SaleHouseMessage.mark = 2;
		mIC_SaleHouseMessage.page = nowPage + "";
		mIC_SaleHouseMessage.pagesize = PAGESIZE + "";
		mIC_SaleHouseMessage.deliver();
		if (nowPage == 0) {
			if (!isRefresh && isChange) {
				mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_SaleHouseMessage);
			}
		} else {
			moreProgressBar.setVisibility(View.VISIBLE);
		}

	}

	
	/**
	 * Dispatches on the adapter id: the main list opens a detail page, and the popup list applies
	 * a filter according to type. Any exception, such as a position outside a filter list, is
	 * printed and the click is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {

		try {
			switch (adapter.getId()) {
			case R.id.list:
				// The position counts the header row, so the item is read through the list view
				// rather than from the backing list.
				ChuzuHouseModel mChuzuHouseModel = (ChuzuHouseModel) mRTPullListView.getItemAtPosition(position);
				if (mChuzuHouseModel != null) {
					// The detail page receives the current rent/sale mark inside the model.
					mChuzuHouseModel.house_style = String.valueOf(mark);
					Intent intent = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
					intent.putExtra("flag", "housedetail");
					intent.putExtra("mChuzuHouseModel", mChuzuHouseModel);
					startActivity(intent);
				}

				break;
			case R.id.listview:

				switch (type) {
				case 0:// 户型
					isChange = true;
					nowPage = 0;
					EntityModel mEntityModel = mListHuxing.get(position);
					mHouse_style.setText(mEntityModel.name);
					// The "all" entry is recognised by its name and clears the filter instead of
					// sending its tid.
					if (getString(R.string.all_style).equals(mEntityModel.name)) {
						house_style_id = null;
					} else {
						house_style_id = mEntityModel.tid;
					}

					if (mark == 0) {
						if (flag == 0) {
							communitychuzuList = new ArrayList<ChuzuHouseModel>();
							sendMessageCommunityChuZu();

						} else if (flag == 1) {
							// mList is not replaced in whole-city mode; the isChange set above
							// makes onCallback clear it before adding the new page.
							sendMessage1(areaid);

						}

					} else if (mark == 1) {
						if (flag == 0) {
							communitysaleList = new ArrayList<ChuzuHouseModel>();
							sendMessageCommunitySale();

						} else if (flag == 1) {
							sendMessage2(areaid);

						}

					}

					break;
				case 1:// 价格
					isChange = true;
					nowPage = 0;
					if (mark == 0) {// 出租
						mEntityModel = mListChuzuJiage.get(position);
						mHouse_jiage.setText(mEntityModel.name);
						if (getString(R.string.all_style).equals(mEntityModel.name)) {
							house_jiage_id = null;
						} else {
							house_jiage_id = mEntityModel.tid;
						}
					} else if (mark == 1) {
						mEntityModel = mListChushouJiage.get(position);
						mHouse_jiage.setText(mEntityModel.name);
						if (getString(R.string.all_style).equals(mEntityModel.name)) {
							house_jiage_id = null;
						} else {
							house_jiage_id = mEntityModel.tid;
						}
					}

					if (mark == 0) {
						if (flag == 0) {
							communitychuzuList = new ArrayList<ChuzuHouseModel>();
							sendMessageCommunityChuZu();

						} else if (flag == 1) {
							sendMessage1(areaid);

						}

					} else if (mark == 1) {
						if (flag == 0) {
							communitysaleList = new ArrayList<ChuzuHouseModel>();
							sendMessageCommunitySale();

						} else if (flag == 1) {
							sendMessage2(areaid);

						}

					}
					break;
				case 2:// 类型
					isChange = true;
					nowPage = 0;
					// The price ranges differ between rent and sale, so price and layout filters
					// and their button texts are reset only when the kind actually changes.
					mEntityModel = mListFwcz.get(position);
					if ("0".equals(mEntityModel.tid)) {
						if (mark == 1) {
							mHouse_jiage.setText("价格");
							house_jiage_id = null;
							mHouse_style.setText("户型");
							house_style_id = null;
						}
						mHouse_leix.setText(mEntityModel.name);
						mark = 0;

						if (flag == 0) {
							communitychuzuList = new ArrayList<ChuzuHouseModel>();
							sendMessageCommunityChuZu();
						} else if (flag == 1) {
							sendMessage1(areaid);

						}

					} else {
						if (mark == 0) {
							mHouse_jiage.setText("价格");
							house_jiage_id = null;
							mHouse_style.setText("户型");
							house_style_id = null;
						}
						mHouse_leix.setText(mEntityModel.name);
						mark = 1;
						if (flag == 0) {
							communitysaleList = new ArrayList<ChuzuHouseModel>();
							sendMessageCommunitySale();

						} else if (flag == 1) {
							sendMessage2(areaid);

						}

					}

					break;
				case 3:// 区域
					isChange = true;
					nowPage = 0;
					// Region picks only drive whole-city requests: the button is disabled on the
					// community tab, and on the map tab its changed text stops the popup from
					// opening.
					mEntityModel = mListRegion.get(position);
					areaid = mEntityModel.tid;
					if (mark == 0) {
						sendMessage1(areaid);
					} else if (mark == 1) {
						sendMessage2(areaid);
					}

					break;

				default:

					break;
				}

				// Every popup selection closes and forgets the popup, so the next button press
				// builds a fresh one.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.locationimg://定位当前位置
			// Re-arms the first-fix handling so the next fix recentres the map.
			isFirstLoc = true;
			mLocClient.start();
			break;

		// Switching to the community tab resets paging and the region filter text, highlights its
		// icon and text, and reloads the first page for the current kind.
		case R.id.communityrlt:
			flag = 0;
			isChange = true;
			nowPage = 0;
			mRTPullListView.setVisibility(View.VISIBLE);
			mapviewrlt.setVisibility(View.GONE);
			communityimg.setImageResource(R.drawable.communityimg_press);
			allcityimg.setImageResource(R.drawable.allcityimg_unpress);
			mapimg.setImageResource(R.drawable.mapimg_unpress);
			communitytv.setTextColor(Color.parseColor("#F7581F"));
			allcitytv.setTextColor(Color.parseColor("#BEBDBE"));
			maptv.setTextColor(Color.parseColor("#BEBDBE"));
			region_btn.setClickable(false);
			region_btn.setText("区域");
			if (mark == 0) {
				communitychuzuList = new ArrayList<ChuzuHouseModel>();
				sendMessageCommunityChuZu();
			} else {
				communitysaleList = new ArrayList<ChuzuHouseModel>();
				sendMessageCommunitySale();
			}

			break;
		case R.id.allcityrlt:
			flag = 1;
			isChange = true;
			nowPage = 0;
			mRTPullListView.setVisibility(View.VISIBLE);
			mapviewrlt.setVisibility(View.GONE);
			communityimg.setImageResource(R.drawable.communityimg_unpress);
			allcityimg.setImageResource(R.drawable.allcityimg_press);
			mapimg.setImageResource(R.drawable.mapimg_unpress);
			communitytv.setTextColor(Color.parseColor("#BEBDBE"));
			allcitytv.setTextColor(Color.parseColor("#F7581F"));
			maptv.setTextColor(Color.parseColor("#BEBDBE"));
			region_btn.setClickable(true);
			region_btn.setText("区域");
			// The whole-city tab starts from the whole city's tid, dropping any earlier region
			// choice, with a fresh result list.
			areaid = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
			mList = new ArrayList<ChuzuHouseModel>();
			if (mark == 0) {
				sendMessage1(areaid);
			} else {
				sendMessage2(areaid);
			}
			break;
		// The map tab hides the list and sends no request; the region button keeps its clickable
		// state, but its new text stops createDialog in the region_btn case.
		case R.id.maprlt:
			flag = 2;

			// 初始化显示地图
			mRTPullListView.setVisibility(View.GONE);
			mapviewrlt.setVisibility(View.VISIBLE);
			communityimg.setImageResource(R.drawable.communityimg_unpress);
			allcityimg.setImageResource(R.drawable.allcityimg_unpress);
			mapimg.setImageResource(R.drawable.mapimg_press);
			communitytv.setTextColor(Color.parseColor("#BEBDBE"));
			allcitytv.setTextColor(Color.parseColor("#BEBDBE"));
			maptv.setTextColor(Color.parseColor("#F7581F"));
			region_btn.setText("距离");

			break;

		case R.id.region_btn:
			region_btn.setTextColor(Color.parseColor("#F7581F"));
			mHouse_leix.setTextColor(Color.parseColor("#676767"));
			mHouse_jiage.setTextColor(Color.parseColor("#676767"));
			mHouse_style.setTextColor(Color.parseColor("#676767"));
			type = 3;
			// The popup opens only while the button reads "区域", which the map tab changes.
			if (areaList != null && region_btn.getText().toString().equals("区域"))
				createDialog(mListRegion);
			break;
		case R.id.house_leix:
			mHouse_leix.setTextColor(Color.parseColor("#F7581F"));
			mHouse_jiage.setTextColor(Color.parseColor("#676767"));
			mHouse_style.setTextColor(Color.parseColor("#676767"));
			region_btn.setTextColor(Color.parseColor("#676767"));
			type = 2;
			if (mListFwcz != null)
				createDialog(mListFwcz);
			break;
		case R.id.house_jiage:
			mHouse_jiage.setTextColor(Color.parseColor("#F7581F"));
			mHouse_style.setTextColor(Color.parseColor("#676767"));
			mHouse_leix.setTextColor(Color.parseColor("#676767"));
			region_btn.setTextColor(Color.parseColor("#676767"));
			type = 1;
			// The price popup uses the rent or sale price list according to mark, and opens only
			// once that list has arrived.
			if (mark == 0) {
				if (mListChuzuJiage != null)
					createDialog(mListChuzuJiage);
			} else if (mark == 1) {
				if (mListChushouJiage != null)
					createDialog(mListChushouJiage);
			}

			break;
		case R.id.house_style:
			mHouse_style.setTextColor(Color.parseColor("#F7581F"));
			mHouse_jiage.setTextColor(Color.parseColor("#676767"));
			mHouse_leix.setTextColor(Color.parseColor("#676767"));
			region_btn.setTextColor(Color.parseColor("#676767"));
			type = 0;
			if (mListHuxing != null)
				createDialog(mListHuxing);
			break;

		}
	}

	/**
	 * Runs after the base class accepts the message. The business code selects the message type to
	 * cast to, an all-zero error code means success, and results are appended to the matching list
	 * before handler is told to redraw. Always returns false.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {
		boolean isSuccess = super.onCallback(msg);
		if (isSuccess) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("2014081401".equals(code)) {
				IC_ChuzuHouseMessage mIC_ChuzuHouseMessage = (IC_ChuzuHouseMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// Whole-city results replace the list after a refresh or filter change; later
					// pages append because isChange is then false.
					if (isRefresh || isChange) {
						mList.clear();
						isChange = false;
					}
					log.i("mIC_ChuzuHouseMessage.mList---------" + mIC_ChuzuHouseMessage.mList.size());
					mList.addAll(mIC_ChuzuHouseMessage.mList);
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);

				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_ChuzuHouseMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014081402".equals(code)) {
				IC_SaleHouseMessage mIC_SaleHouseMessage = (IC_SaleHouseMessage) msg;
				if ("0000000000".equals(errorCode)) {
					if (isRefresh || isChange) {
						mList.clear();
						isChange = false;
					}
					log.i("mIC_SaleHouseMessage.mList---------" + mIC_SaleHouseMessage.mList.size());
					mList.addAll(mIC_SaleHouseMessage.mList);
					handler.sendEmptyMessage(HTTP_SUCCUSS_SALE_Code_in);

				} else {
					handler.obtainMessage(HTTP_FAIL_SALE_Code_in, mIC_SaleHouseMessage.getReturnMessage()).sendToTarget();
				}
			}

			else if ("2014080701".equals(code)) {
				IC_EntityMessage mIC_EntityMessage = (IC_EntityMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_SUCCUSS_Entity_Code_in, mIC_EntityMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_FAIL_Entity_Code_in, mIC_EntityMessage.getReturnMessage()).sendToTarget();
				}
			} 

			else if ("2014081421".equals(code)) {
				IC_CommunityChuzuHouseMessage communitychuzumessage = (IC_CommunityChuzuHouseMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// Community lists are never cleared here, since callers give them a new empty
					// list before each first-page request.
					communitychuzuList.addAll(communitychuzumessage.mCommintyList);
					handler.sendEmptyMessage(HTTP_COMMUNITYSUCCUSS_CHUZU_Code_in);
				} else {
					handler.obtainMessage(HTTP_COMMUNITYFAIL_CHUZU_Code_in, communitychuzumessage.getReturnMessage()).sendToTarget();
				}
			}  else if ("2014081422".equals(code)) {
				IC_CommunitySaleHouseMessage communitysalemessage = (IC_CommunitySaleHouseMessage) msg;
				if ("0000000000".equals(errorCode)) {
					communitysaleList.addAll(communitysalemessage.communitysaleList);
					handler.sendEmptyMessage(HTTP_COMMUNITYSUCCUSS_SALE_Code_in);
				} else {
					handler.obtainMessage(HTTP_COMMUNITYFAIL_CHUZU_Code_in, communitysalemessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// The last visible index includes the header row, matching the adapter count used in
		// onScrollStateChanged.
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 列表尚未加载数据
		if (mIC_ZhaopianAdapter == null) {
			return;
		}
		// With 20 data rows plus the header, the last row sits at index 20, which equals
		// lastIndex.
		int itemsLastIndex = mIC_ZhaopianAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项

		// Loads more only when scrolling stops on the last row, no refresh is running and the list
		// holds whole pages: 40 rows adds the footer and requests page 2, while 45 rows requests
		// nothing because the last page was partial.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (visibleLastIndex == lastIndex)) {
			if (flag == 0) {
				if (mark == 0) {
					if (!isRefresh && communitychuzuList != null && communitychuzuList.size() >= PAGESIZE) {
						log.i("mList.size()---" + communitychuzuList.size());
						mRTPullListView.removeFooterView(footerView);
						if (communitychuzuList.size() % PAGESIZE == 0) {
							mRTPullListView.addFooterView(footerView);
							moreProgressBar.setVisibility(View.VISIBLE);
							sendMessageCommunityChuZu();
						}
					}
				} else if (mark == 1) {
					if (!isRefresh && communitysaleList != null && communitysaleList.size() >= PAGESIZE) {
						log.i("mList.size()---" + communitysaleList.size());
						mRTPullListView.removeFooterView(footerView);
						if (communitysaleList.size() % PAGESIZE == 0) {
							mRTPullListView.addFooterView(footerView);
							moreProgressBar.setVisibility(View.VISIBLE);
							sendMessageCommunitySale();

						}

					}
				}
			} else if (flag == 1) {
				if (mark == 0) {
					if (!isRefresh && mList != null && mList.size() >= 20) {
						log.i("mList.size()---" + mList.size());
						mRTPullListView.removeFooterView(footerView);
						if (mList.size() % PAGESIZE == 0) {
							mRTPullListView.addFooterView(footerView);
							moreProgressBar.setVisibility(View.VISIBLE);
							sendMessage1(areaid);

						}

					}
				} else if (mark == 1) {
					if (!isRefresh && mList != null && mList.size() >= PAGESIZE) {
						log.i("mList.size()---" + mList.size());
						mRTPullListView.removeFooterView(footerView);
						if (mList.size() % PAGESIZE == 0) {
							mRTPullListView.addFooterView(footerView);
							moreProgressBar.setVisibility(View.VISIBLE);
							sendMessage2(areaid);

						}

					}
				}
			} 
		}
	}

	/**
	 * The MapView follows the activity lifecycle through these forwarding calls.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Stops location updates and the location layer before destroying the map; mMapView is then
	 * set to null, which makes the location listener ignore any later fix.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		// 回收 bitmap 资源
		bdA.recycle();
		bdB.recycle();
		bdC.recycle();
		bdD.recycle();
		super.onDestroy();
	}

	/**
	 * Shows an info window button above the clicked marker, offset by -47 on the y axis. Returning
	 * true consumes the click.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
		button.setText("更改位置");
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				LatLng ll = marker.getPosition();
				// Clicking the button moves the marker 0.005 degrees north and east, for example
				// latitude 22.550 becomes 22.555, and then hides the window.
				LatLng llNew = new LatLng(ll.latitude + 0.005, ll.longitude + 0.005);
				marker.setPosition(llNew);
				mBaiduMap.hideInfoWindow();
			}
		};
		LatLng ll = marker.getPosition();
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		return true;
	}

	BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
		/**
		 * 地图单击事件回调函数
		 * 
		 * @param point
		 *            点击的地理坐标
		 */
		public void onMapClick(LatLng point) {
			System.out.println("latitude:" + point.latitude);
			System.out.println("longitude:" + point.longitude);
			longitude = point.longitude;
			latitude = point.latitude;
			IC_HouseActivity.this.clearOverlay(null);
			IC_HouseActivity.this.initOverlay();
			LatLng ll = new LatLng(point.latitude, point.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}

		/**
		 * 地图内 Poi 单击事件回调函数
		 * 
		 * @param poi
		 *            点击的 poi 信息
		 */
		public boolean onMapPoiClick(MapPoi poi) {

			return false;
		}
	};

}
