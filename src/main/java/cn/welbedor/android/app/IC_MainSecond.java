/*
 * Loads convenience services page by page into a list, or in map mode locates the device and shows
 * one marker per community with services nearby. Requests go out as message objects. Their replies
 * arrive in onCallback, which picks the result by business code and posts a code to the handler,
 * and the handler updates views on the main thread. Filter popups share onItemClick with the main
 * list and are told apart by the popup list's id, while type records which filter is open. Every
 * filter change calls reload, which restarts at page 0 or fetches the markers again.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_HousePOPAdapter;
import cn.welbedor.android.app.adapter.IC_MainSecondAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.message.IC_ConvenienceServicesMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_SunshineRentalMessage;
import cn.welbedor.android.app.message.pm_PmServiceMessage;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.MapEntityModel;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务: the convenience services of the city (or of the extras "tid" division, "categoryid" and
 * "name_"), filtered by area, category, popularity or recommendation. The map mode locates the
 * user and shows one marker per community with services within the chosen distance; a marker
 * opens that community's services.
 */
public class IC_MainSecond extends IC_BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener, BaiduMap.OnMarkerClickListener {
	/**
	 * Handler codes posted by onCallback: success, failure with the server text in obj, an empty
	 * first page, an empty later page, and map data ready.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_NULL_Code_in = 10007;
	public static final int HTTP_NODATA_Code_in = 10010;
	public static final int HTTP_GETTYPESUCCUSS_Code_in = 10011;
	public static final int HTTP_MAPDATA_SUCCESS = 10014;
	/**
	 * Items per request, so page 2 starts at offset 40.
	 */
	private static final int PAGESIZE = 20;

	/**
	 * Zero-based page; onLoadMore increments it before requesting, and a failed later page
	 * decrements it again.
	 */
	private int currentpage = 0;
	/** open popup: 1 area, 2 category, 5 distance */
	private int type;
	/**
	 * The current filters, sent as they are on each request, so a null leaves that filter unset.
	 * radius, latitude and longitude feed only the map request, and latitude stays null until a
	 * location fix arrives.
	 */
	private String tid, categoryid, sticky, promote, radius, latitude, longitude;
	private RelativeLayout loadRlt, contentrlt, mapviewrlt;
	private TextView nodatatv, maptv;
	private LinearLayout title_lin;
	private Button[] mButtons;
	private CustomListView secondlist;
	private IC_MainSecondAdapter secondadapter;
	private ArrayList<productinfo> listDatas;
	/**
	 * Popup sources for the area, category and distance filters; mainType stays null until the
	 * category tree reply arrives.
	 */
	private ArrayList<EntityModel> mListRegion, mainType, radiusList;
	private List<MapEntityModel> mapList;
	/**
	 * The open filter popup, cleared after a pick.
	 */
	private PopupWindow pop;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;

	/** One convenience service; totalpage is the item count of the reply it came in. */
	public static class productinfo {
		public String nid, title, body, field_phone, field_details_address, field_app_attestation,
				field_division, field_app_category, distance;
		public ArrayList<String> field_images;
		public int totalpage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_second);
		int[] ids = { R.id.bmfw_quyu, R.id.bmfw_leibie, R.id.bmfw_juli, R.id.bmfw_renqi, R.id.bmfw_tuijian };
		mButtons = new Button[ids.length];
		for (int i = 0; i < ids.length; i++) {
			mButtons[i] = (Button) findViewById(ids[i]);
			mButtons[i].setOnClickListener(this);
		}
		// The division defaults to the chosen city, and the "tid" extra replaces it when present.
		tid = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.getString("tid") != null)
				tid = b.getString("tid");
			// Read with no check, so a bundle without it leaves the category filter null.
			categoryid = b.getString("categoryid");
			if (b.getString("name_") != null) {
				((TextView) findViewById(R.id.name1)).setText(b.getString("name_"));
				// mButtons[1] is the category button, following the order of ids.
				mButtons[1].setText(b.getString("name_"));
			}
		}
		findViewById(R.id.ic_back01).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.maprlt).setOnClickListener(this);
		maptv = (TextView) findViewById(R.id.maptv);
		loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
		contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);
		mapviewrlt = (RelativeLayout) findViewById(R.id.mapviewrlt);
		nodatatv = (TextView) findViewById(R.id.nodatatv);
		title_lin = (LinearLayout) findViewById(R.id.bmfwtitle_lin);
		secondlist = (CustomListView) findViewById(R.id.list_convenienceservice);
		// Pull-to-refresh stays off, and load-more stays off until a page arrives.
		secondlist.setCanRefresh(false);
		secondlist.setCanLoadMore(false);
		secondlist.setOnItemClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setMyLocationEnabled(true);

		mListRegion = IC_ListTools.regions();
		radiusList = IC_ListTools.radii();
		getTypeList();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				// Stops after one fix; every switch into map mode starts the client again.
				mLocClient.stop();
				// A fix of type 162, or one whose latitude is Double.MIN_VALUE, only shows the
				// toast; any other fix centres the map and fetches markers.
				if (location.getLocType() != 162 && location.getLatitude() != Double.MIN_VALUE) {
					latitude = location.getLatitude() + "";
					longitude = location.getLongitude() + "";
					mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
							.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
							location.getLongitude())));
					// Markers are requested only here, after a fix, because the request needs the
					// coordinates.
					getMapList();
				} else {
					Toast.makeText(mContext, R.string.tsopenlocation, Toast.LENGTH_LONG).show();
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll coordinates match the Baidu map the markers are drawn on.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		// The first page is loaded without the loading dialog; loadRlt covers the wait instead.
		getListData("");
	}

	/**
	 * Fetches the category tree, and its reply fills mainType; until then the category button
	 * opens nothing.
	 */
	private void getTypeList() {
		pm_PmServiceMessage message = new pm_PmServiceMessage(this);
		message.httpType = 1;
		message.nIndex = 1;
		message.mUrl = "http://app.service-host.example/app/entity_taxonomy_vocabulary/getTree.json";
		message.Tvid = "50";
		message.mark = 3;
		message.deliver();
	}

	/** Page currentpage of the list; "second" (a user's filter change) shows the loading dialog. */
	private void getListData(String mark) {
		IC_ConvenienceServicesMessage message = new IC_ConvenienceServicesMessage(this);
		message.httpType = 0;
		message.mUrl = "http://app.service-host.example/app/search_api_location/default_node_index.json?fields=title,nid,body,field_app_attestation,field_app_category,field_phone,field_division,field_images,field_details_address&filter[type]=app_convenience&sort[nid]=DESC";
		message.field_division = tid;
		message.field_app_category = categoryid;
		message.sticky = sticky;
		message.promote = promote;
		// The offset comes from currentpage, so page 1 asks for items 20 to 39.
		message.offset = currentpage * PAGESIZE + "";
		message.limit = PAGESIZE + "";
		message.mark = 1;
		message.deliver();
		// mark must not be null; callers pass "" or "second".
		if (mark.equals("second")) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), message);
		}
	}

	/** Communities with services around the location, as {community id: {title, count, lat, lon}}. */
	private void getMapList() {
		IC_SunshineRentalMessage message = new IC_SunshineRentalMessage(this);
		message.httpType = 0;
		message.nIndex = 4;
		message.mUrl = "http://app.service-host.example/app/search_api_location/default_node_index.json?location=field_geo:latlon&filter[type]=app_convenience&filter[search_falg]=app_convenience&offset=0&limit=100";
		message.lat = latitude;
		message.lon = longitude;
		message.radius = radius;
		message.mark = 3;
		message.deliver();
		// Every marker fetch shows the loading dialog.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), message);
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Acts only on messages the base class accepts, and returns false on every path.
		if (super.onCallback(msg)) {
			String code = msg.getBusinessCode();
			boolean ok = "0000000000".equals(msg.getErrorcode());
			if ("2015020519".equals(code)) {
				if (ok) {
					// An empty reply means no results on page 0 but the end of the list on later
					// pages, so an empty page 3 posts HTTP_NODATA_Code_in.
					listDatas = ((IC_ConvenienceServicesMessage) msg).listDatas;
					handler.sendEmptyMessage(listDatas.size() > 0 ? HTTP_SUCCUSS_Code_in
							: currentpage > 0 ? HTTP_NODATA_Code_in : HTTP_NULL_Code_in);
				} else {
					// Undoes onLoadMore's increment so that the next load-more retries the same
					// page.
					if (currentpage > 0)
						currentpage--;
					handler.obtainMessage(HTTP_FAIL_Code_in, msg.getReturnMessage()).sendToTarget();
				}
			} else if ("2014102811".equals(code) && ok) {
				// A failed category reply is ignored, and mainType keeps its value.
				mainType = ((pm_PmServiceMessage) msg).listDatas;
			} else if ("2015020415".equals(code)) {
				if (ok) {
					mapList = ((IC_SunshineRentalMessage) msg).mapEntityList;
					handler.sendEmptyMessage(HTTP_MAPDATA_SUCCESS);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, msg.getReturnMessage()).sendToTarget();
				}
			}
		}
		return false;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every outcome first closes any loading dialog.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				loadRlt.setVisibility(View.GONE);
				nodatatv.setVisibility(View.GONE);
				secondlist.setVisibility(View.VISIBLE);
				// Later pages are appended to the current adapter; page 0 replaces it, which also
				// resets the list after a filter change.
				if (currentpage > 0) {
					secondadapter.listDatas.addAll(listDatas);
					secondadapter.notifyDataSetChanged();
					secondlist.onLoadMoreComplete();
				} else {
					secondadapter = new IC_MainSecondAdapter(IC_MainSecond.this, listDatas);
					secondlist.setAdapter(secondadapter);
				}
				// a full page means there may be more
				secondlist.setCanLoadMore(listDatas.get(0).totalpage >= PAGESIZE);
				// Set after every page. The load-more switch just before reads the first item's
				// totalpage, the reply's item count, so 20 items keep paging on and 7 turn it off;
				// index 0 exists because this code is only posted for a non-empty list.
				secondlist.setOnLoadListener(IC_MainSecond.this);
				break;
			case HTTP_NULL_Code_in:
				loadRlt.setVisibility(View.GONE);
				nodatatv.setVisibility(View.VISIBLE);
				secondlist.setVisibility(View.GONE);
				break;
			// An empty later page only ends paging, and the rows already shown stay.
			case HTTP_NODATA_Code_in:
				secondlist.onLoadMoreComplete();
				secondlist.setCanLoadMore(false);
				break;
			case HTTP_FAIL_Code_in:
				loadRlt.setVisibility(View.GONE);
				secondlist.onLoadMoreComplete();
				// obj carries the server's return message, and an empty one shows no toast.
				String str = (String) msg.obj;
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_MAPDATA_SUCCESS:
				// Old markers are cleared before the new set is drawn.
				mBaiduMap.clear();
				IC_ListTools.addMarkers(mContext, mBaiduMap, mapList, false);
				break;
			}
		}
	};

	@Override
	public void onLoadMore() {
		// Next page; onCallback rolls this back if the request fails.
		currentpage++;
		getListData("");
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Intent intent = new Intent(this, IC_ConvenienceServicesMapFilterActivity.class);
		// Passes the marker's bundle, with its mapModel, to the community's services screen.
		intent.putExtras(marker.getExtraInfo());
		startActivity(intent);
		// Returning true consumes the click.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picks from a filter popup, told apart from the main list by the view id.
		if (parent.getId() == R.id.listview) {
			// type selects the source: 1 regions, 2 categories, anything else the distances.
			EntityModel model = (type == 1 ? mListRegion : type == 2 ? mainType : radiusList).get(position);
			// Buttons go area, category, distance, so type 5 maps to index 2 and types 1 and 2 to
			// type - 1; Html.fromHtml turns the &lt; entity into the symbol.
			mButtons[type == 5 ? 2 : type - 1].setText(Html.fromHtml(model.name));
			// Only the field of the open filter changes, so the other filters stay in effect on
			// reload.
			if (type == 1)
				tid = model.tid;
			else if (type == 2)
				categoryid = model.tid;
			else
				radius = model.tid;
			pop.dismiss();
			pop = null;
			reload();
			return;
		}
		productinfo bean = (productinfo) secondlist.getItemAtPosition(position);
		// Only a non-null item opens the detail screen, with its title, body, phone, address and
		// images as extras.
		if (bean != null) {
			Intent intent = new Intent(this, IC_MainMinute.class);
			Bundle b = new Bundle();
			b.putString("titles", bean.title);
			b.putString("bodys", bean.body);
			b.putString("tels", bean.field_phone);
			b.putString("adresss", bean.field_details_address);
			b.putStringArrayList("image", bean.field_images);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	/** After a filter change: page 0 of the list, or the markers in map mode once located. */
	private void reload() {
		currentpage = 0;
		// List mode reloads with the dialog. Map mode fetches again only once located; before
		// that, the next fix fetches with the new radius.
		if (mapviewrlt.getVisibility() != View.VISIBLE) {
			getListData("second");
		} else if (latitude != null) {
			getMapList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			finish();
			return;
		case R.id.search_btn:
			Intent intent = new Intent(this, IC_SearchActivity.class);
			intent.putExtra("flag", "bmfw");
			startActivity(intent);
			return;
		case R.id.maprlt:
			// Toggles between list and map by the map container's current visibility.
			boolean toMap = mapviewrlt.getVisibility() != View.VISIBLE;
			mapviewrlt.setVisibility(toMap ? View.VISIBLE : View.GONE);
			contentrlt.setVisibility(toMap ? View.GONE : View.VISIBLE);
			maptv.setText(toMap ? "列表" : "地图");
			// the distance filter only applies to the map
			mButtons[2].setVisibility(toMap ? View.VISIBLE : View.GONE);
			// Locating starts only when entering map mode, and the listener stops the client after
			// one fix.
			if (toMap)
				mLocClient.start();
			return;
		case R.id.callphonerlt:
			// The call button's tag holds its row index as text, and it is parsed back to find the
			// item.
			productinfo product = secondadapter.listDatas.get(Integer.parseInt(v.getTag().toString()));
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + product.field_phone)));
			return;
		}
		// the filter buttons: the chosen one is drawn in orange
		for (Button button : mButtons) {
			button.setTextColor(Color.parseColor(button == v ? "#F7581F" : "#676767"));
		}
		switch (v.getId()) {
		case R.id.bmfw_quyu:
			type = 1;
			createDialog(mListRegion);
			break;
		case R.id.bmfw_leibie:
			// The category popup opens only after the tree has arrived, but the buttons are
			// recoloured either way.
			if (mainType != null) {
				type = 2;
				createDialog(mainType);
			}
			break;
		case R.id.bmfw_juli:
			type = 5;
			createDialog(radiusList);
			break;
		case R.id.bmfw_renqi:
			// popularity and recommendation exclude each other
			sticky = "1";
			promote = null;
			reload();
			break;
		case R.id.bmfw_tuijian:
			promote = "1";
			sticky = null;
			reload();
			break;
		}
	}

	private void createDialog(ArrayList<EntityModel> list) {
		View view = LayoutInflater.from(this).inflate(R.layout.ic_house_list_pop, null);
		// A focusable popup as wide as the screen, dropped under the filter bar.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new IC_HousePOPAdapter(mContext, list));
		listView.setOnItemClickListener(this);
		pop.setOutsideTouchable(true);
		// The popup has a background drawable, so an outside touch can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(title_lin);
	}

	@Override
	protected void onDestroy() {
		// Stops locating and releases the map view before the base class tears down.
		mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
