/*
 * Shows a paged list of nearby places that match a category name, fetched from a place-search web
 * service around the device's position. onCreate reads a ZhoubianShangjiaModel from the intent,
 * wires the distance buttons and starts a Baidu location client. When a fix arrives,
 * MyLocationListenner stores the position and city in J_Consts and calls getPeriphery with a URL
 * for the current mode. getPeriphery runs the request on a worker thread and posts the raw
 * response to handler. On the main thread, handler parses it into PeripheryModel items and either
 * installs a new adapter for page 0 or appends to the existing one. onLoadMore advances page_num
 * and repeats the request, and the fields flag, page_num, radius and mList carry the search state
 * shared by these paths.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_Zhoubian_ListAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.message.IC_ZhoubianShangjiaMessage;
import cn.welbedor.android.app.model.PeripheryModel;
import cn.welbedor.android.app.model.ZhoubianShangjiaModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 周边商家页
 */
@SuppressLint("UseSparseArrays")
public class IC_ZhouBianShangjiaListActivity extends IC_BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CustomListView.OnLoadMoreListener {

    private ImageButton mBack;//返回
    /**
     * Message codes understood by handler. Of these, getPeriphery only ever sends
     * HTTP_SUCCUSS_Code_in, carrying the raw response text.
     */
    public static final int HTTP_SUCCUSS_Code_in= 10000;
    public static final int HTTP_FAIL_Code_in= 10001;
    public static final int HTTP_LIST_SUCCUSS_Code_in = 10002;
	public static final int HTTP_LIST_FAIL_Code_in = 10003;
    /**
     * Arrives as the intent extra "mZhoubianShangjiaModel". Its name is both the screen title and
     * the search query, so onCreate and every URL builder assume the extra is present.
     */
    private ZhoubianShangjiaModel mZhoubianShangjiaModel;

	private CustomListView mRTPullListView;
	protected int visibleLastIndex = 0;
	protected int visibleItemCount;
	private IC_Zhoubian_ListAdapter mIC_Zhoubian_ListAdapter;
    /**
     * Holds only the items parsed from the latest response, because handler replaces it for each
     * reply. After page 0 the adapter keeps its own growing list.
     */
    private List<PeripheryModel> mList;

    private TextView zb_title,no_data_toast;
    public GeofenceClient mGeofenceClient;
    
    public LocationClient mLocationClient = null;
    public MyLocationListenner myListener;
    private TextView location_name;
    /**
     * Search radius in metres, copied into J_Consts.radius before each radius-based request.
     * Choosing whole city leaves it unchanged.
     */
    private String radius="1000";

    /**
     * Zero-based page index sent as page_num. Every new search resets it to 0, and onLoadMore
     * increments it.
     */
    private int page_num=0;
    private ImageView onekm_img,twokm_img,fivekm_img,allcity_img;

    /**
     * Search mode: "1km", "2km" and "5km" search around J_Consts.location within the radius, while
     * "all" searches the region J_Consts.city_name. The location listener and onLoadMore branch on
     * this value to rebuild the same kind of URL.
     */
    private String flag="1km";
    private ImageView refresh_img;
    private String total;
    /**
     * Page count derived from total at 10 items per page. For example, a total of "23" gives
     * ceil(2.3) = 3 pages.
     */
    private int page_total=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ic_zb_shangjialist_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getSerializableExtra returns null when the extra is missing, and the name check below
        // would then throw.
        mZhoubianShangjiaModel=(ZhoubianShangjiaModel) getIntent().getSerializableExtra("mZhoubianShangjiaModel");
        mRTPullListView=(CustomListView)findViewById(R.id.list);
        mRTPullListView.setOnItemClickListener(this);
        // Refresh and load-more start disabled; handler turns load-more on only once a response
        // shows that more pages remain.
        mRTPullListView.setCanRefresh(false);
        mRTPullListView.setCanLoadMore(false);
        zb_title=(TextView)findViewById(R.id.title);
        no_data_toast=(TextView)findViewById(R.id.no_data_toast);
        location_name=(TextView)findViewById(R.id.location_name);
		if(mZhoubianShangjiaModel.name!=null){
			zb_title.setText(mZhoubianShangjiaModel.name);
		}
        mBack=(ImageButton)findViewById(R.id.back);
        mBack.setOnClickListener(this);
        onekm_img=(ImageView)findViewById(R.id.onekm_img);
        twokm_img=(ImageView)findViewById(R.id.twokm_img);
        fivekm_img=(ImageView)findViewById(R.id.fivekm_img);
        allcity_img=(ImageView)findViewById(R.id.allcity_img);
        onekm_img.setOnClickListener(this);
        twokm_img.setOnClickListener(this);
        fivekm_img.setOnClickListener(this);
        allcity_img.setOnClickListener(this);
        refresh_img=(ImageView)findViewById(R.id.refresh_img);
        refresh_img.setOnClickListener(this);
        mBack=(ImageButton)findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mList=new ArrayList<PeripheryModel>();
        // Shown until handler or the location listener dismisses it.
        mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),new IC_ZhoubianShangjiaMessage());
        myListener = new MyLocationListenner();
		// No search starts here. The first one runs from onReceiveLocation once a fix arrives,
		// using the default flag "1km" and radius "1000".
		mLocationClient = new LocationClient(this);
    	mLocationClient.setAK("YOUR_BAIDU_AK");
		mLocationClient.registerLocationListener(myListener);      //注册监听函数
		mGeofenceClient = new GeofenceClient(this);
		// The options are applied before start so that the first request already uses them.
		setLocationOption();
		mLocationClient.start();
		mLocationClient.requestLocation();
    }
    
    /**
     * 重新定位
     */
    
    public void getLocation(){
		// The listener stops the client after every fix, so a new location needs start followed by
		// requestLocation again.
		mLocationClient.start();
		mLocationClient.requestLocation();
    }
    
    /**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// Sets bd09ll coordinates, network-first priority, a 3000 ms scan span and no cache, so
		// that each request asks for a fresh fix instead of a cached one.
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(3000);
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the listener and stops the client so that no further fix reaches this
		// activity's views after destruction.
		if(mLocationClient != null){
			mLocationClient.unRegisterLocationListener(myListener);
			if(mLocationClient.isStarted()){
				mLocationClient.stop();
			}
		}
		super.onDestroy();
	}

    @Override
    public void onClick(View view) {
    	try{
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Each distance button clears the list, resets paging to page 0, highlights its own
            // image and dims the other three, then searches with its radius.
            case R.id.onekm_img://1km
            	isShow=true;
            	mList=new ArrayList<PeripheryModel>();
            	page_num=0;
            	flag="1km";
            	onekm_img.setImageResource(R.drawable.onekm_img);
            	twokm_img.setImageResource(R.drawable.twokm_unimg);
            	fivekm_img.setImageResource(R.drawable.fivekm_unimg);
            	allcity_img.setImageResource(R.drawable.allcity_unimg);
            	mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),null);
        		radius="1000";
        		J_Consts.radius=radius;
            	// The query is the URL-encoded category name with 10 items per page, scope=2,
            	// "lat,lng" from the last fix and the radius in metres. For example, 1 km around
            	// 31.2,121.4 adds "&location=31.2,121.4&radius=1000".
            	getPeriphery(J_Consts.place_url+J_Consts.WEB_API_AK+"&output=json&query="+URLEncoder.encode(mZhoubianShangjiaModel.name)+"&page_size=10&page_num="+page_num+"&scope=2&location="+J_Consts.location+"&radius="+J_Consts.radius);
                break;
            case R.id.twokm_img://2km
            	isShow=true;
            	mList=new ArrayList<PeripheryModel>();
            	page_num=0;
            	flag="2km";
            	twokm_img.setImageResource(R.drawable.twokm_img);
            	onekm_img.setImageResource(R.drawable.onekm_unimg);
            	fivekm_img.setImageResource(R.drawable.fivekm_unimg);
            	allcity_img.setImageResource(R.drawable.allcity_unimg);
            	mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),null);
        		radius="2000";
        		J_Consts.radius=radius;
            	getPeriphery(J_Consts.place_url+J_Consts.WEB_API_AK+"&output=json&query="+URLEncoder.encode(mZhoubianShangjiaModel.name)+"&page_size=10&page_num="+page_num+"&scope=2&location="+J_Consts.location+"&radius="+J_Consts.radius);
            	
                break;
            case R.id.fivekm_img://5km
            	isShow=true;
            	mList=new ArrayList<PeripheryModel>();
            	page_num=0;
            	flag="5km";
            	fivekm_img.setImageResource(R.drawable.fivekm_img);
            	twokm_img.setImageResource(R.drawable.twokm_unimg);
            	onekm_img.setImageResource(R.drawable.onekm_unimg);
            	allcity_img.setImageResource(R.drawable.allcity_unimg);
            	mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),null);
        		radius="5000";
        		J_Consts.radius=radius;
            	getPeriphery(J_Consts.place_url+J_Consts.WEB_API_AK+"&output=json&query="+URLEncoder.encode(mZhoubianShangjiaModel.name)+"&page_size=10&page_num="+page_num+"&scope=2&location="+J_Consts.location+"&radius="+J_Consts.radius);
                break;
            // Whole-city mode sends region set to the encoded city name from the last fix in place
            // of location and radius. It sets isShow to false, where the distance modes set it to
            // true.
            case R.id.allcity_img://全市
            	isShow=false;
            	mList=new ArrayList<PeripheryModel>();
            	page_num=0;
            	flag="all";
            	allcity_img.setImageResource(R.drawable.allcity_img);
            	onekm_img.setImageResource(R.drawable.onekm_unimg);
            	twokm_img.setImageResource(R.drawable.twokm_unimg);
            	fivekm_img.setImageResource(R.drawable.fivekm_unimg);
            	mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),null);
            	getPeriphery(J_Consts.place_url+J_Consts.WEB_API_AK+"&output=json&query="+URLEncoder.encode(mZhoubianShangjiaModel.name)+"&page_size=10&page_num="+page_num+"&scope=2&region="+URLEncoder.encode(J_Consts.city_name));
                break;
            case R.id.refresh_img://刷新
            	// Refresh only relocates. The new page-0 search in the current mode is started by
            	// the listener once the fix arrives.
            	location_name.setText("正在定位...");
            	getLocation();
                break;
            default:
                break;
        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Items without a detail_url are ignored. The others open the detail screen with that URL.
    	PeripheryModel peripheryModel =(PeripheryModel) mRTPullListView.getItemAtPosition(position);
        if (peripheryModel != null) {
        	if(peripheryModel.getDetail_url()!=null){
	    		Intent intent =new Intent(this, IC_ZhouBianShangjiaDetailActivity.class);
	    		intent.putExtra("detail_url", peripheryModel.getDetail_url());
	    		startActivity(intent);
        	}
        }
    }
    
    public static boolean isShow=true;
    
	/**
	 * Created during construction on the main thread, so the UI work below runs there. The worker
	 * thread only posts messages to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The dialog is dismissed before the switch, whatever the message code.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				switch (msg.what) {
				case HTTP_SUCCUSS_Code_in:
					mList=new ArrayList<PeripheryModel>();
					if(msg.obj!=null){
	    			JSONObject json=new JSONObject(msg.obj.toString());
					// Only a status of "0" is parsed. Any other status, or a null body, leaves
					// mList empty, which shows the no-data view on page 0.
					if(json.getString("status").equals("0")){
						total=json.getString("total");
						JSONArray jArray =new JSONArray(json.getString("results"));
						JSONObject jsonObject =null;
						for (int i=0;i<jArray.length();i++){
							PeripheryModel peripheryModel=new PeripheryModel();
							jsonObject=(JSONObject) jArray.opt(i);
							peripheryModel.setName(jsonObject.getString("name"));
							peripheryModel.setAddress(jsonObject.getString("address"));
								// Missing or empty detail fields become "0". Without detail_info,
								// price and rating are set to "0", but distance and detail_url
								// stay unset, so those rows cannot be opened.
								if(jsonObject.has("detail_info")){
									JSONObject detail=jsonObject.getJSONObject("detail_info");
									if(detail.has("detail_url")){
										peripheryModel.setDetail_url(detail.getString("detail_url"));
									}
									if(detail.has("distance")){//距离
										if(detail.getString("distance")!=null&&!"".equals(detail.getString("distance"))){
											peripheryModel.setDistance(detail.getString("distance"));
										}else{
											peripheryModel.setDistance("0");
										}
									}else{
										peripheryModel.setDistance("0");
									}
									if(detail.has("price")){//价格
										if(detail.getString("price")!=null&&!"".equals(detail.getString("price"))){
											peripheryModel.setPrice(detail.getString("price"));
										}else{
											peripheryModel.setPrice("0");
										}
									}else{
										peripheryModel.setPrice("0");
									}
									if(detail.has("overall_rating")){//评分
										if(detail.getString("overall_rating")!=null&&!"".equals(detail.getString("overall_rating"))){
											peripheryModel.setOverall_rating(detail.getString("overall_rating"));
										}else{
											peripheryModel.setOverall_rating("0");
										}
									}else{
										peripheryModel.setOverall_rating("0");
									}
								}else{
									peripheryModel.setPrice("0");
									peripheryModel.setOverall_rating("0");
								}
								mList.add(peripheryModel);
							}
						// total is parsed as a double before rounding up. For example, "10" gives
						// exactly 1 page and "0" gives 0 pages.
						page_total=(int)Math.ceil(Double.parseDouble(total)/10.0);
						// Page 0 replaces the adapter with one over this page's items. A later
						// page appends to the adapter's list, refreshes the view and ends the
						// load-more spinner.
						if(page_num==0){
							mIC_Zhoubian_ListAdapter=new IC_Zhoubian_ListAdapter(mContext,mList);
							mRTPullListView.setAdapter(mIC_Zhoubian_ListAdapter);
						}else{
							mIC_Zhoubian_ListAdapter.mList.addAll(mList);
							mIC_Zhoubian_ListAdapter.notifyDataSetChanged();
                            mRTPullListView.onLoadMoreComplete();
						}
                        // Load-more is switched off first and only turned back on while pages
                        // remain. With page_total 3 it is on after page 0 (1 < 3) and stays off
                        // after page 2 (3 == 3).
                        mRTPullListView.setCanLoadMore(false);
                        if(page_num+1==page_total){
							mRTPullListView.setCanLoadMore(false);
						}else if(page_total>page_num+1){
							mRTPullListView.setCanLoadMore(true);
							mRTPullListView.setOnLoadListener(IC_ZhouBianShangjiaListActivity.this);
						}
					}
	    			}
					// An empty page 0 hides the list and shows no_data_toast, while an empty later
					// page only ends loading and disables further loads.
					int n=mList.size();
					log.i("n --------------"+n);
					if (n > 0) {
						no_data_toast.setVisibility(View.GONE);
						mRTPullListView.setVisibility(View.VISIBLE);
					} else {
						if (page_num > 0) {
                            mRTPullListView.onLoadMoreComplete();
                            mRTPullListView.setCanLoadMore(false);
						} else {
							mRTPullListView.setVisibility(View.GONE);
							no_data_toast.setVisibility(View.VISIBLE);
						}
					}
					break;
				// Both failure codes show msg.obj as a long toast when it is non-empty.
				case HTTP_FAIL_Code_in:
					String str = (String) msg.obj;
					if (str != null && str.length() > 0) {
						Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
					}
					break;
				case HTTP_LIST_SUCCUSS_Code_in:
					break;
				case HTTP_LIST_FAIL_Code_in:
					String toast = (String) msg.obj;
					if (toast != null && toast.length() > 0) {
						Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
					}
					break;
				}
		
				super.handleMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				if (page_num > 0) {
					mRTPullListView.onLoadMoreComplete();
				}
			}
		}
	};
	
	
    /**
     * Runs the blocking request off the main thread and hands the raw body to handler as a success
     * message, even when the body is null. If the request throws, only the stack trace is printed
     * and no message is sent.
     */
    public void getPeriphery(final String url){
		new Thread() {
			@Override
			public void run() {
			    try {
			    	String result=PublicTools.sendRequest(url);
			    	Message msg = Message.obtain();
					msg.what = HTTP_SUCCUSS_Code_in;
					msg.obj =result;
					handler.sendMessage(msg);
					if(mProgressDialog != null){
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
			    } catch (Exception e) {
				e.printStackTrace();
			    }
			}
	    }.start();
    }
    
    /**
     * 地图定位 百度
     */
    public class MyLocationListenner implements BDLocationListener {
    	@Override
    	public void onReceiveLocation(BDLocation location) {
    		if (location == null)
    			return;
    		StringBuffer sb = new StringBuffer(256);
    		sb.append("time : ");
    		sb.append(location.getTime());
    		sb.append("\nerror code : ");
    		sb.append(location.getLocType());
    		sb.append("\nlatitude : ");
    		sb.append(location.getLatitude());
    		sb.append("\nlontitude : ");
    		sb.append(location.getLongitude());
    		sb.append("\nradius : ");
    		sb.append(location.getRadius());
    		sb.append("\naddr : ");
    		sb.append(location.getAddrStr());
    		sb.append("\ncity : ");
    		sb.append(location.getCity());
    		
    		// Copies the fix into the shared IC_MyInfoMessage fields and the application's city so
    		// other screens can read them.
    		IC_MyInfoMessage.mMyInfoMessage.province=location.getProvince();
    		IC_MyInfoMessage.mMyInfoMessage.city=location.getCity();
    		IC_MyInfoMessage.mMyInfoMessage.district=location.getDistrict();
			IC_MyInfoMessage.mMyInfoMessage.lontitude = location.getLongitude();
			IC_MyInfoMessage.mMyInfoMessage.latitude = location.getLatitude();
			IC_MyInfoMessage.mMyInfoMessage.address = location.getAddrStr();
			IC_MyInfoMessage.mMyInfoMessage.locaCode = location.getLocType();
			IntelligentCommunityApplication.getInstance().setCity(location.getCity());
    		sb.append("\nsdk version : ");
    		sb.append(mLocationClient.getVersion());
    		
    		sb.append("\nisCellChangeFlag : ");
    		sb.append(location.isCellChangeFlag());
    		log.i(sb.toString());
    		// Stopping after each fix makes location one-shot despite the 3000 ms scan span;
    		// getLocation restarts it on refresh.
    		if(mLocationClient.isStarted()){
    			try{
    				mLocationClient.stop();
    			}catch(Exception e){
    				
    			}
    		}
    		// A location type of 162 is handled as failure: the dialog closes, the label changes
    		// and no search starts.
    		if(location.getLocType()==162){
    			if(mProgressDialog != null){
    				mProgressDialog.dismiss();
    			}
    			location_name.setText("定位失败！");
    		}else{
	    		// Both coordinates equal to Double.MIN_VALUE are treated as no position. A notice
	    		// dialog is shown, the label reports failure and no search starts.
	    		if(location.getLatitude()==Double.MIN_VALUE&&location.getLongitude()==Double.MIN_VALUE){
	    			if(mProgressDialog != null){
	    				mProgressDialog.dismiss();
	    			}
	    			mNoticeDialog = CreateDialogFactory.createDialog(
							IC_ZhouBianShangjiaListActivity.this,
							getString(R.string.tsopenlocation), null, false,
							getString(R.string.dialog_toast));
	    			location_name.setText("定位失败！");
	    		}else{
	    			location_name.setText(location.getAddrStr());
	    			// A good fix updates the shared J_Consts values that every URL builder reads,
	    			// resets paging and searches page 0 in the current mode, so each refresh
	    			// restarts the list.
	    			J_Consts.city_name=location.getCity();
	    			J_Consts.location=location.getLatitude()+","+location.getLongitude();
	        		J_Consts.radius=radius;
	        		mList=new ArrayList<PeripheryModel>();
	        		page_num=0;
	        		if(flag.equals("1km")||flag.equals("2km")||flag.equals("5km")){
	        			getPeriphery(J_Consts.place_url+J_Consts.WEB_API_AK+"&output=json&query="+URLEncoder.encode(mZhoubianShangjiaModel.name)+"&page_size=10&page_num="+page_num+"&scope=2&location="+J_Consts.location+"&radius="+J_Consts.radius);
	        		}else if(flag.equals("all")){
	        			getPeriphery(J_Consts.place_url+J_Consts.WEB_API_AK+"&output=json&query="+URLEncoder.encode(mZhoubianShangjiaModel.name)+"&page_size=10&page_num="+page_num+"&scope=2&region="+URLEncoder.encode(J_Consts.city_name));
	        		}
	    		}
    		}
    	}
    	
    	@Override
    	public void onReceivePoi(BDLocation poiLocation) {
    		if (poiLocation == null){
    			return ;
    		}
    		StringBuffer sb = new StringBuffer(256);
    		sb.append("Poi time : ");
    		sb.append(poiLocation.getTime());
    		sb.append("\nerror code : ");
    		sb.append(poiLocation.getLocType());
    		sb.append("\nlatitude : ");
    		sb.append(poiLocation.getLatitude());
    		sb.append("\nlontitude : ");
    		sb.append(poiLocation.getLongitude());
    		sb.append("\nradius : ");
    		sb.append(poiLocation.getRadius());
    		if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
    			sb.append("\naddr : ");
    			sb.append(poiLocation.getCity());
    		}
    		if (poiLocation.hasPoi()){
    			sb.append("\nPoi:");
    			sb.append(poiLocation.getPoi());
    		}else{				
    			sb.append("noPoi information");
    		}
    	}
    }
    
    @Override
    public void onLoadMore() {
       page_num++;
       if(flag.equals("1km")||flag.equals("2km")||flag.equals("5km")){
    	   // Reuses J_Consts.location, radius and city_name from the last fix, so later pages stay
    	   // consistent with page 0 unless a new fix has arrived in between.
    	   getPeriphery(J_Consts.place_url+J_Consts.WEB_API_AK+"&output=json&query="+URLEncoder.encode(mZhoubianShangjiaModel.name)+"&page_size=10&page_num="+page_num+"&scope=2&location="+J_Consts.location+"&radius="+J_Consts.radius);
		}else if(flag.equals("all")){
			getPeriphery(J_Consts.place_url+J_Consts.WEB_API_AK+"&output=json&query="+URLEncoder.encode(mZhoubianShangjiaModel.name)+"&page_size=10&page_num="+page_num+"&scope=2&region="+URLEncoder.encode(J_Consts.city_name));
		}
    }
}
