/*
 * Lists jobs of one category with three tabs: community (flag 0), all city (flag 1, the start) and
 * map (flag 2). onCreate sends six option-list requests and the first page request. Replies reach
 * onCallback, which fills mLists and the static tid-to-name maps and passes list and map results
 * to handler as message codes. The handler then updates the views on the main thread. Filter
 * buttons open popups whose clicks set the field_* values and call reload, which refetches page 0
 * or the map. The map tab starts location; the first fix or a map tap sets latitude/longitude and
 * requests markers within radius.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_HousePOPAdapter;
import cn.welbedor.android.app.adapter.IC_RecruitmentPOPAdapter;
import cn.welbedor.android.app.adapter.IC_ZhaopianAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_RecruitmentMessage;
import cn.welbedor.android.app.message.IC_SunshineRentalMessage;
import cn.welbedor.android.app.message.IC_ZhaoPianListMessage;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.MapEntityModel;
import cn.welbedor.android.app.model.ZhaopianModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Jobs of one job category ("mEntityModel"): my community, all city (default) and map tabs, with
 * region/distance/job/salary/"more" filters. Also loads the option lists whose tid-to-name maps
 * the job detail reads.
 */
public class IC_ZhaopianListActivity extends IC_BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,BaiduMap.OnMarkerClickListener,CustomListView.OnLoadMoreListener{
	/**
	 * Filled in onCallback from the nIndex 3 to 6 option replies, keyed by tid. Being static, they
	 * outlive this screen and are shared with any later instance; a repeated tid overwrites its
	 * name.
	 */
	public static HashMap<String, String> workMap = new HashMap<String, String>();
	public static HashMap<String, String> educationMap = new HashMap<String, String>();
	public static HashMap<String, String> welfareMap = new HashMap<String, String>();
	public static HashMap<String, String> categoryMap = new HashMap<String, String>();

	/**
	 * The what codes posted from onCallback to handler.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_NULL_Code_in = 10007;
	public static final int HTTP_MAPDATA_SUCCESS = 10014;
	public static final int HTTP_MAPNODATA_SUCCESS = 10015;
	public static final int HTTP_NODATANULL_Code_in = 10101;
	/**
	 * Rows per page; the offset is currentpage * 20, so page 2 asks for rows from 40.
	 */
	private static final int PAGESIZE = 20;
	// IC_RecruitmentMessage nIndex 1..6: jobs, salary, experience, education, welfare, industry
	private static final String[] VIDS = {"21", "59", "60", "61", "62", "63"};
	// "more" rows: welfare, industry, experience, education (index into mLists)
	private static final String[] MORE_NAMES = {"福利", "行业", "工作经验", "学历要求"};
	/**
	 * MORE_LISTS[i] is the mLists index for "more" row i; row 0 (welfare) reads mLists[4], which
	 * the nIndex 5 reply fills.
	 */
	private static final int[] MORE_LISTS = {4, 5, 2, 3};

	private CustomListView list_recruitment;
	private RelativeLayout loadRlt, nocontentRlt, contentrlt, mapviewrlt, datarlt, filterrlt;
	private TextView nodataText, communitytv, allcitytv, maptv;
	private ImageView communityimg, allcityimg, mapimg;
	private LinearLayout rczptitle_lin;
	private Button rczp_quyu, rczp_juli, rczp_zhiwei, rczp_xinzi, rczp_gengduo;
	private ListView filter_listView, data_listview;
	private PopupWindow pop;
	private LayoutInflater inflater;
	/**
	 * flag is the tab. type is the open popup: 1 region, 2 job, 3 salary, 4 more, 5 radius.
	 * myIndex is the "more" row being edited. currentpage is zero-based.
	 */
	private int flag = 1, type, myIndex, currentpage = 0;
	private ArrayList<ZhaopianModel> mList;
	private IC_ZhaopianAdapter mIC_ZhaopianAdapter;
	private ArrayList<EntityModel> mListRegion, radiusList, morelist;
	@SuppressWarnings("unchecked")
	private ArrayList<EntityModel>[] mLists = new ArrayList[6];
	/**
	 * Choices made inside the "more" popup, in MORE_NAMES order. They take effect only when
	 * filterbtn copies them into the field_* values.
	 */
	private String[] mPending = new String[4];
	private String field_division, field_jobs, field_salary_range, field_welfare, field_industry_category, field_work_experience, field_education_bg;
	/**
	 * The tid of the chosen radius row; reset to "1" whenever the map tab is entered.
	 */
	private String radius = "1";
	private List<MapEntityModel> mapEntityList;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private Marker mMarkerA;
	private double latitude, longitude;
	/**
	 * isFirstLoc lets only the first fix after each start recenter and query. isShow says whether
	 * the tapped-point marker is drawn after a map reply.
	 */
	private boolean isFirstLoc = true, isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_zhaopian_list_page);
		inflater = LayoutInflater.from(mContext);
		EntityModel mEntityModel = (EntityModel) getIntent().getSerializableExtra("mEntityModel");
		loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
		nocontentRlt = (RelativeLayout) findViewById(R.id.nocontentRlt);
		contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);
		mapviewrlt = (RelativeLayout) findViewById(R.id.mapviewrlt);
		nodataText = (TextView) findViewById(R.id.nodataText);
		communitytv = (TextView) findViewById(R.id.communitytv);
		allcitytv = (TextView) findViewById(R.id.allcitytv);
		maptv = (TextView) findViewById(R.id.maptv);
		communityimg = (ImageView) findViewById(R.id.communityimg);
		allcityimg = (ImageView) findViewById(R.id.allcityimg);
		mapimg = (ImageView) findViewById(R.id.mapimg);
		rczptitle_lin = (LinearLayout) findViewById(R.id.rczptitle_lin);
		rczp_quyu = (Button) findViewById(R.id.rczp_quyu);
		rczp_juli = (Button) findViewById(R.id.rczp_juli);
		rczp_zhiwei = (Button) findViewById(R.id.rczp_zhiwei);
		rczp_xinzi = (Button) findViewById(R.id.rczp_xinzi);
		rczp_gengduo = (Button) findViewById(R.id.rczp_gengduo);
		int[] clickIds = {R.id.ic_back01, R.id.search_btn, R.id.communityrlt, R.id.allcityrlt, R.id.maprlt, R.id.locationimg,
				R.id.rczp_quyu, R.id.rczp_juli, R.id.rczp_zhiwei, R.id.rczp_xinzi, R.id.rczp_gengduo};
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
		list_recruitment = (CustomListView) findViewById(R.id.list_recruitment);
		// Loading more stays off until the handler sees a first page full enough to enable it.
		list_recruitment.setCanRefresh(false);
		list_recruitment.setCanLoadMore(false);
		list_recruitment.setOnItemClickListener(this);
		// The all-city list starts filtered by the current city's tid.
		field_division = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
		if (mEntityModel != null) {
			field_jobs = mEntityModel.tid;
			rczp_zhiwei.setText(mEntityModel.name);
			((TextView) findViewById(R.id.zhaopian_title)).setText(mEntityModel.name);
		}
		mListRegion = IC_ListTools.regions();
		radiusList = IC_ListTools.radii();
		morelist = new ArrayList<EntityModel>();
		for (String name : MORE_NAMES) {
			EntityModel model = new EntityModel();
			model.name = name;
			morelist.add(model);
		}
		// nIndex i + 1 tells onCallback which list the reply fills; all six requests go out at
		// once and may answer in any order.
		for (int i = 0; i < VIDS.length; i++) {
			IC_RecruitmentMessage recruitmentMessage = new IC_RecruitmentMessage(this);
			recruitmentMessage.httpType = 0;
			recruitmentMessage.mUrl = "http://app.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC&parameters[vid]=" + VIDS[i] + "&page=0&pagesize=20";
			recruitmentMessage.nIndex = i + 1;
			recruitmentMessage.mark = 3;
			recruitmentMessage.deliver();
		}
		// An empty mark means no progress dialog for this first load.
		getListData("");

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(mapClickListener);
		mBaiduMap.setOnMarkerClickListener(this);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		// Fixes are requested every 1000 ms in bd09ll coordinates. The client is only started from
		// the map tab or the locate button.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
	}

	/**
	 * Community tab (flag 0) filters by my community, all-city tab (flag 1) by the city or the
	 * picked district. Pages are sent as a row offset, like the job search.
	 */
	private void getListData(String mark) {
		IC_ZhaoPianListMessage mIC_ZhaoPianListMessage = new IC_ZhaoPianListMessage(this);
		mIC_ZhaoPianListMessage.mUrl = "http://app.example/app/search_api_location/default_node_index.json?fields=nid,title,created,changed,body,field_start,field_end,field_phone,field_salary,field_jobs,field_gcc_audience,field_contacts,field_corporate_name,field_salary_range,field_work_experience,field_education_bg,field_welfare,field_industry_category&filter[type]=recruitment&sort[nid]=DESC";
		mIC_ZhaoPianListMessage.httpType = 0;
		mIC_ZhaoPianListMessage.mark = 2;
		mIC_ZhaoPianListMessage.nIndex = 2;
		// The community tab filters by the user's community nid and sends no division; both list
		// tabs share the other filters.
		if (flag == 0) {
			mIC_ZhaoPianListMessage.field_gcc_audience_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		} else {
			mIC_ZhaoPianListMessage.field_division = field_division;
		}
		mIC_ZhaoPianListMessage.field_jobs = field_jobs;
		mIC_ZhaoPianListMessage.field_salary_range = field_salary_range;
		mIC_ZhaoPianListMessage.field_work_experience = field_work_experience;
		mIC_ZhaoPianListMessage.field_education_bg = field_education_bg;
		mIC_ZhaoPianListMessage.field_welfare = field_welfare;
		mIC_ZhaoPianListMessage.field_industry_category = field_industry_category;
		// Converts the zero-based page to a row offset; currentpage 1 sends offset "20" and limit
		// "20".
		mIC_ZhaoPianListMessage.offset = currentpage * PAGESIZE + "";
		mIC_ZhaoPianListMessage.limit = PAGESIZE + "";
		mIC_ZhaoPianListMessage.deliver();
		// Only reloads pass "second"; the first load and load-more pages show no dialog.
		if (mark.equals("second")) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_ZhaoPianListMessage);
		}
	}

	/**
	 * Map tab: communities with jobs around the point, one marker each (same reply as the rental
	 * map, parsed by IC_SunshineRentalMessage nIndex 4).
	 */
	private void getMapList() {
		String url = "http://app.example/app/search_api_location/default_node_index.json?location=field_geo:latlon&filter[type]=recruitment&filter[search_falg]=recruitment&offset=0&limit=100";
		String[][] filters = {{"field_jobs", field_jobs}, {"field_salary_range", field_salary_range}, {"field_work_experience", field_work_experience},
				{"field_education_bg", field_education_bg}, {"field_welfare", field_welfare}, {"field_industry_category", field_industry_category}};
		// Only filters with a value are added; with just field_jobs set to "12" the URL gains
		// "&filter[field_jobs]=12". Division and community are not sent on the map.
		for (String[] f : filters) {
			if (f[1] != null && f[1].length() > 0) {
				url += "&filter[" + f[0] + "]=" + f[1];
			}
		}
		IC_SunshineRentalMessage mapMessage = new IC_SunshineRentalMessage(this);
		mapMessage.httpType = 0;
		mapMessage.mUrl = url;
		mapMessage.nIndex = 4;
		// The point is the last location fix or map tap, searched within the chosen radius.
		mapMessage.lat = latitude + "";
		mapMessage.lon = longitude + "";
		mapMessage.radius = radius;
		mapMessage.mark = 3;
		mapMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mapMessage);
	}

	private void reload() {
		// List tabs restart at page 0 so the handler replaces the adapter rather than appending.
		if (flag == 2) {
			getMapList();
		} else {
			currentpage = 0;
			getListData("second");
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any open progress dialog is closed first, whatever the outcome.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				list_recruitment.setVisibility(View.VISIBLE);
				nodataText.setVisibility(View.GONE);
				// Page 0 builds a fresh adapter, dropping older rows; later pages append to the
				// adapter's own list.
				if (currentpage == 0) {
					mIC_ZhaopianAdapter = new IC_ZhaopianAdapter(mContext, mList);
					list_recruitment.setAdapter(mIC_ZhaopianAdapter);
				} else {
					mIC_ZhaopianAdapter.mList.addAll(mList);
					mIC_ZhaopianAdapter.notifyDataSetChanged();
					list_recruitment.onLoadMoreComplete();
				}
				// Loading more stays on while the last row's total is at least PAGESIZE; a total
				// of 15 turns it off.
				list_recruitment.setCanLoadMore(mList.get(mList.size() - 1).total >= PAGESIZE);
				list_recruitment.setOnLoadListener(IC_ZhaopianListActivity.this);
				break;
			case HTTP_FAIL_Code_in:
				// arg1 1 marks a failed load-more. The page counter is rolled back so the next
				// attempt asks for the same page.
				if (msg.arg1 == 1) {
					currentpage--;
					list_recruitment.onLoadMoreComplete();
				}
				String str = (String) msg.obj;
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_NULL_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				nodataText.setVisibility(View.VISIBLE);
				list_recruitment.setVisibility(View.GONE);
				break;
			// An empty later page just ends paging and keeps the rows already shown.
			case HTTP_NODATANULL_Code_in:
				list_recruitment.onLoadMoreComplete();
				list_recruitment.setCanLoadMore(false);
				break;
			case HTTP_MAPDATA_SUCCESS:
			case HTTP_MAPNODATA_SUCCESS:
				// Clearing removes every overlay, so the tapped-point marker is re-added here when
				// isShow is set, before any result markers.
				mBaiduMap.clear();
				if (isShow) {
					initOverlay();
				}
				if (msg.what == HTTP_MAPNODATA_SUCCESS) {
					Toast.makeText(mContext, "暂无相关数据", Toast.LENGTH_LONG).show();
					break;
				}
				IC_ListTools.addMarkers(mContext, mBaiduMap, mapEntityList, true);
				break;
			}
		}
	};

	@Override
	public boolean onCallback(IC_Message msg) {
		// When the base class rejects the message nothing here runs.
		if (!super.onCallback(msg)) {
			return false;
		}
		String code = msg.getBusinessCode();
		// A reply counts as successful only when its error code equals this string.
		boolean ok = "0000000000".equals(msg.getErrorcode());
		if ("2015020314".equals(code) && ok) {
			IC_RecruitmentMessage m = (IC_RecruitmentMessage) msg;
			// nIndex picks the reply's list; nIndex 2 stores xzfwlist in mLists[1], which the
			// salary button shows.
			ArrayList<EntityModel> list = new ArrayList[]{m.zpgwlist, m.xzfwlist, m.gzjylist, m.whcdlist, m.fulilist, m.hylblist}[m.nIndex - 1];
			mLists[m.nIndex - 1] = list;
			// Only nIndex 3 to 6 feed the static maps; jobs and salary lists are kept only in
			// mLists.
			HashMap<String, String> map = m.nIndex == 3 ? workMap : m.nIndex == 4 ? educationMap : m.nIndex == 5 ? welfareMap : m.nIndex == 6 ? categoryMap : null;
			if (map != null && list != null) {
				for (EntityModel e : list) {
					map.put(e.tid, e.name);
				}
			}
		} else if ("2014080702".equals(code)) {
			IC_ZhaoPianListMessage m = (IC_ZhaoPianListMessage) msg;
			if (ok) {
				mList = m.mList;
				if (mList != null && mList.size() > 0) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					// An empty first page shows the no-data view; an empty later page only stops
					// loading more.
					handler.sendEmptyMessage(currentpage > 0 ? HTTP_NODATANULL_Code_in : HTTP_NULL_Code_in);
				}
			} else {
				// arg1 tells the handler whether the failed request was a load-more page.
				handler.obtainMessage(HTTP_FAIL_Code_in, currentpage > 0 ? 1 : 0, 0, m.getReturnMessage()).sendToTarget();
			}
		} else if ("2015020415".equals(code)) {
			IC_SunshineRentalMessage m = (IC_SunshineRentalMessage) msg;
			if (ok) {
				mapEntityList = m.mapEntityList;
				handler.sendEmptyMessage(mapEntityList != null && mapEntityList.size() > 0 ? HTTP_MAPDATA_SUCCESS : HTTP_MAPNODATA_SUCCESS);
			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in, m.getReturnMessage()).sendToTarget();
			}
		}
		// The base callback runs again here and its result is what the caller receives.
		return super.onCallback(msg);
	}

	/**
	 * For tab 1, the all-city icon and text turn orange and the others grey. The region button
	 * shows only on tab 1, the distance button only on tab 2, and tab 2 swaps the list area for
	 * the map.
	 */
	private void setTab(int tab) {
		flag = tab;
		ImageView[] imgs = {communityimg, allcityimg, mapimg};
		TextView[] tvs = {communitytv, allcitytv, maptv};
		int[][] res = {{R.drawable.communityimg_unpress, R.drawable.communityimg_press},
				{R.drawable.allcityimg_unpress, R.drawable.allcityimg_press}, {R.drawable.mapimg_unpress, R.drawable.mapimg_press}};
		for (int i = 0; i < 3; i++) {
			imgs[i].setImageResource(res[i][i == tab ? 1 : 0]);
			tvs[i].setTextColor(Color.parseColor(i == tab ? "#F7581F" : "#BEBDBE"));
		}
		rczp_quyu.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
		rczp_juli.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
		contentrlt.setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
		mapviewrlt.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			finish();
			break;
		case R.id.search_btn:
			Intent intent = new Intent(this, IC_SearchActivity.class);
			intent.putExtra("flag", "rczp");
			startActivity(intent);
			break;
		case R.id.communityrlt:
		case R.id.allcityrlt:
			int tab = v.getId() == R.id.communityrlt ? 0 : 1;
			// Tapping the current tab does nothing; leaving the map stops location updates.
			if (flag != tab) {
				if (flag == 2) {
					mLocClient.stop();
				}
				setTab(tab);
				// Going to all city drops any picked district and goes back to the whole city.
				if (tab == 1) {
					field_division = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
					rczp_quyu.setText("区域");
				}
				reload();
			}
			break;
		case R.id.maprlt:
			// Entering the map resets the radius and waits for the first fix to send the query;
			// the list is not reloaded.
			if (flag != 2) {
				setTab(2);
				radius = "1";
				rczp_juli.setText("距离");
				isShow = false;
				isFirstLoc = true;
				mBaiduMap.setMyLocationEnabled(true);
				mLocClient.start();
			}
			break;
		case R.id.locationimg:
			// The next fix recenters and queries again; isShow false means no tapped-point marker
			// is drawn.
			isShow = false;
			isFirstLoc = true;
			mLocClient.start();
			break;
		case R.id.rczp_quyu:
			showList(1, mListRegion);
			break;
		case R.id.rczp_zhiwei:
			showList(2, mLists[0]);
			break;
		case R.id.rczp_xinzi:
			showList(3, mLists[1]);
			break;
		case R.id.rczp_juli:
			showList(5, radiusList);
			break;
		case R.id.rczp_gengduo:
			View view = inflater.inflate(R.layout.ic_recruitment_list_pop, null);
			filter_listView = (ListView) view.findViewById(R.id.listview);
			data_listview = (ListView) view.findViewById(R.id.data_listview);
			filterrlt = (RelativeLayout) view.findViewById(R.id.filterrlt);
			datarlt = (RelativeLayout) view.findViewById(R.id.datarlt);
			view.findViewById(R.id.filterbtn).setOnClickListener(this);
			view.findViewById(R.id.backbtn).setOnClickListener(this);
			filter_listView.setAdapter(new IC_RecruitmentPOPAdapter(mContext, morelist));
			filter_listView.setOnItemClickListener(this);
			data_listview.setOnItemClickListener(this);
			// Type 4 makes clicks on the popup's listview open a data list instead of applying a
			// filter.
			type = 4;
			showPop(view);
			break;
		case R.id.backbtn:
			datarlt.setVisibility(View.GONE);
			filterrlt.setVisibility(View.VISIBLE);
			break;
		case R.id.filterbtn:
			for (int i = 0; i < morelist.size(); i++) {
				// Child views exist only for visible rows; the index is shifted by the first
				// visible position, and rows without a view are skipped.
				View row = filter_listView.getChildAt(i - filter_listView.getFirstVisiblePosition());
				if (row != null) {
					String text = ((TextView) row.findViewById(R.id.infotv)).getText().toString();
					if (text.length() > 0) {
						morelist.get(i).title = text;
					}
				}
			}
			// All four pending choices are applied together, in MORE_NAMES order.
			field_welfare = mPending[0];
			field_industry_category = mPending[1];
			field_work_experience = mPending[2];
			field_education_bg = mPending[3];
			pop.dismiss();
			reload();
			break;
		}
	}

	private void showList(int listType, ArrayList<EntityModel> list) {
		Button[] btns = {rczp_quyu, rczp_zhiwei, rczp_xinzi, rczp_gengduo, rczp_juli};
		for (int i = 0; i < btns.length; i++) {
			// Button i is highlighted when i + 1 equals listType, so type 5 highlights the
			// distance button.
			btns[i].setTextColor(Color.parseColor(i + 1 == listType ? "#F7581F" : "#676767"));
		}
		// When the options have not loaded yet, the button is highlighted but no popup opens.
		if (list == null || list.size() == 0) {
			return;
		}
		type = listType;
		View view = inflater.inflate(R.layout.ic_house_list_pop, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new IC_HousePOPAdapter(mContext, list));
		listView.setOnItemClickListener(this);
		showPop(view);
	}

	private void showPop(View view) {
		// A focusable popup opened just below the filter bar.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap released below the popup's listview dismisses it. Every touch is consumed
				// so it does not fall through to the view behind.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > v.findViewById(R.id.listview).getBottom()) {
					pop.dismiss();
				}
				return true;
			}
		});
		pop.setOutsideTouchable(true);
		// The background drawable is set so touches outside the popup can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(rczptitle_lin);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.list_recruitment:
			ZhaopianModel mZhaopianModel = (ZhaopianModel) list_recruitment.getItemAtPosition(position);
			if (mZhaopianModel != null) {
				// The detail shows the start 8 h later; the list keeps the original in date.
				if (mZhaopianModel.date == null) {
					mZhaopianModel.date = mZhaopianModel.field_start_value;
				}
				mZhaopianModel.field_start_value = PublicTools.addDateMinut(mZhaopianModel.date, 480);
				Intent intent = new Intent(mContext, IC_MainZhaopianActivity.class);
				intent.putExtra("mZhaopianModel", mZhaopianModel);
				startActivity(intent);
			}
			break;
		case R.id.data_listview:
			// myIndex picks the data list; myIndex 1 (industry) reads mLists[5].
			EntityModel item = mLists[MORE_LISTS[myIndex]].get(position);
			// Choosing "不限" stores null so that filter is dropped when applied.
			mPending[myIndex] = "不限".equals(item.name) ? null : item.tid;
			// The same visible-position shift finds the row whose label shows the choice.
			View row = filter_listView.getChildAt(myIndex - filter_listView.getFirstVisiblePosition());
			TextView infotv = (TextView) row.findViewById(R.id.infotv);
			infotv.setText(item.name);
			infotv.setTextColor(Color.parseColor("#676767"));
			datarlt.setVisibility(View.GONE);
			filterrlt.setVisibility(View.VISIBLE);
			break;
		case R.id.listview:
			// A "more" row whose option list has not arrived does nothing.
			if (type == 4) {
				ArrayList<EntityModel> data = mLists[MORE_LISTS[position]];
				if (data != null && data.size() > 0) {
					myIndex = position;
					data_listview.setAdapter(new IC_HousePOPAdapter(mContext, data));
					datarlt.setVisibility(View.VISIBLE);
					filterrlt.setVisibility(View.GONE);
				}
				return;
			}
			EntityModel model = (EntityModel) parent.getItemAtPosition(position);
			// The null for "不限" is used by salary only; region, job and radius take the row's tid
			// as is.
			String tid = "不限".equals(model.name) ? null : model.tid;
			if (type == 1) {
				field_division = model.tid;
				rczp_quyu.setText(model.name);
			} else if (type == 2) {
				field_jobs = model.tid;
				rczp_zhiwei.setText(model.name);
			} else if (type == 3) {
				field_salary_range = tid;
				rczp_xinzi.setText(model.name);
			} else {
				radius = model.tid;
				rczp_juli.setText(android.text.Html.fromHtml(model.name));
			}
			pop.dismiss();
			reload();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; a failed reply rolls it back in the handler.
		currentpage++;
		getListData("");
	}

	/** The tapped or located point. */
	private void initOverlay() {
		// The marker is kept in mMarkerA so onMarkerClick can ignore taps on it.
		mMarkerA = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(latitude, longitude))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(9));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Result markers carry a "mapModel" extra that is passed to the filter screen. Returning
		// false leaves default marker handling in place.
		if (marker != mMarkerA && marker.getExtraInfo() != null) {
			Intent intent = new Intent(this, IC_ZhaoPinMapFilterActivity.class);
			intent.putExtra("mapModel", marker.getExtraInfo().getSerializable("mapModel"));
			startActivity(intent);
		}
		return false;
	}

	private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
		public void onMapClick(LatLng point) {
			// isShow makes the handler draw a marker at the tapped point once the reply arrives.
			isShow = true;
			latitude = point.latitude;
			longitude = point.longitude;
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
			getMapList();
		}

		public boolean onMapPoiClick(MapPoi poi) {
			return false;
		}
	};

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, and isFirstLoc limits handling to one fix per
			// start.
			if (location == null || mMapView == null || !isFirstLoc) {
				return;
			}
			isFirstLoc = false;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Both coordinates equal to Double.MIN_VALUE are treated as no fix; a message is shown
			// and no query is sent.
			if (latitude == Double.MIN_VALUE && longitude == Double.MIN_VALUE) {
				Toast.makeText(mContext, R.string.tsopenlocation, Toast.LENGTH_LONG).show();
				return;
			}
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
			getMapList();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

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

	@Override
	protected void onDestroy() {
		// Location stops before the map is destroyed, and mMapView is nulled so any later fix is
		// ignored by the listener's check.
		mLocClient.stop();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
