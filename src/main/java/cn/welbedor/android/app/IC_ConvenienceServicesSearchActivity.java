/*
 * Shows a paged list of convenience-service search results for the keys passed in the intent,
 * filtered by region, category and a popular or recommended flag. onCreate reads the region list
 * from the local database and sends the category-tree request. The first search is sent from the
 * handler once that request answers. Network answers reach onCallback, which stores the page in
 * listDatas and posts a result code; the handler then updates the views and the adapter. Filter
 * buttons and popup picks reset currentpage to 0 and search again, while load-more moves to the
 * next page. These share currentpage, tid, categoryid, sticky, promote and listDatas.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import cn.welbedor.android.app.adapter.IC_HousePOPAdapter;
import cn.welbedor.android.app.adapter.IC_MainSecondAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.Pm_InfoMessage;
import cn.welbedor.android.app.message.pm_PmServiceMessage;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

public class IC_ConvenienceServicesSearchActivity extends IC_BaseActivity implements View.OnClickListener,J_MessageCallback,CustomListView.OnLoadMoreListener,AdapterView.OnItemClickListener{
	/**
	 * onCallback posts these result codes to the handler, so all view updates run in
	 * handleMessage.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_NULL_Code_in= 10007;
	public static final int HTTP_NODATA_Code_in = 10010;
	public static final int HTTP_GETTYPESUCCUSS_Code_in = 10011;

	/**
	 * Zero-based page number; the request offset is currentpage * pagesize. Every filter change
	 * resets it, onLoadMore increments it, and a failed load-more steps it back.
	 */
	private int currentpage = 0;
	private int pagesize = 20;

	private RelativeLayout loadRlt;
	private RelativeLayout nocontentRlt;
	private RelativeLayout contentrlt;
	private LinearLayout title_lin;
	private PopupWindow pop;
	private ImageButton backbutton;
	private TextView nodatatv;

	private String keys;
	/**
	 * Region filter sent as field_division. It starts as the current city's tid and is replaced
	 * when a region is picked in the popup.
	 */
	private String tid;
	private String categoryid;
	/**
	 * sticky and promote are set to "1" by the popular and recommended buttons, never both at
	 * once; a popup pick clears both.
	 */
	private String sticky;
	private String promote;

	private CustomListView secondlist;
	/**
	 * Holds only the last page that onCallback received, not the running list; on load-more the
	 * adapter's own list is the one that grows.
	 */
	private ArrayList<IC_MainSecond.productinfo> listDatas = new ArrayList<IC_MainSecond.productinfo>();

	private IC_MainSecondAdapter secondadapter;
	/**
	 * Values 3 and 4 are set by the flag buttons; onItemClick reads only 1 and 2 to pick which
	 * list the popup position indexes.
	 */
	private int type;//默认列表点击为1区域2类型
	private Button bmfw_quyu;
	private Button bmfw_leibie;
	private Button bmfw_renqi;
	private Button bmfw_tuijian;

	private ArrayList<AreaModel> areaList;
	/**
	 * mListRegion is filled from areaList in getRegion. mainType stays null until the category
	 * request succeeds, and while it is null the category button opens no popup.
	 */
	private ArrayList<EntityModel> mListRegion;
	private ArrayList<EntityModel> mainType;
	private String phonenumber;
	private String titles;
	private String bodys;
	private String tels;
	private String adresss;
	private ArrayList<String> image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenienceservicesearch);

		// Passed unchanged to every search request, including when the extra is absent.
		keys = getIntent().getStringExtra("keys");

		loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
		nocontentRlt = (RelativeLayout) findViewById(R.id.nocontentRlt);
		contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);

		tid = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
		
		bmfw_quyu =(Button) findViewById(R.id.bmfw_quyu);
		bmfw_leibie =(Button) findViewById(R.id.bmfw_leibie);
		bmfw_renqi =(Button) findViewById(R.id.bmfw_renqi);
		bmfw_tuijian =(Button) findViewById(R.id.bmfw_tuijian);
		
		bmfw_quyu.setOnClickListener(this);
		bmfw_leibie.setOnClickListener(this);
		bmfw_renqi.setOnClickListener(this);
		bmfw_tuijian.setOnClickListener(this);

		title_lin =(LinearLayout) findViewById(R.id.bmfwtitle_lin);
		nodatatv = (TextView) findViewById(R.id.nodatatv);
		backbutton = (ImageButton) findViewById(R.id.ic_back01);		
		backbutton.setOnClickListener(this);

		secondlist = (CustomListView) findViewById(R.id.list_convenienceservice);
		// Load-more stays off until a page with total at least pagesize has been shown.
		secondlist.setCanRefresh(false);
		secondlist.setCanLoadMore(false);
		secondlist.setOnItemClickListener(this);

		// getRegion reads the database synchronously; getTypeList is asynchronous, and its
		// callback starts the first search.
		getRegion();
		getTypeList();
	}

	public void getRegion() {
		mListRegion = new ArrayList<EntityModel>();
		// This local tid shadows the field and only selects the area list. The city name has 市
		// stripped before lookup; if the first lookup returns an empty string, the second table is
		// tried.
		String tid = J_Databaseoper.getDbInstance().getCityTid(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", ""));
		if(tid.equals("")){
			tid = J_Databaseoper.getDbInstance().getRemenCityTid(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", ""));
		}
		areaList = J_Databaseoper.getDbInstance().getAreaList(tid);
		// Areas become EntityModel name/tid pairs, so createDialog and onItemClick can treat
		// region and category lists the same way.
		for (int i = 0; i < areaList.size(); i++) {
			EntityModel model = new EntityModel();
			model.name = areaList.get(i).getAreaName();
			model.tid = areaList.get(i).getTid();
			mListRegion.add(model);
		}
	}

	public void getTypeList() {
		pm_PmServiceMessage freshgoodmessage = new pm_PmServiceMessage( this);

		freshgoodmessage.httpType = 1;
		// onCallback recognises the category answer by nIndex == 1.
		freshgoodmessage.nIndex = 1;
		freshgoodmessage.mUrl = "http://app.shop.example/app/entity_taxonomy_vocabulary/getTree.json";
		
		freshgoodmessage.Tvid = "50";
		freshgoodmessage.mark = 3;
		
		freshgoodmessage.deliver();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result code dismisses the dialog that getSearchDataList("second") may have
			// opened.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				nodatatv.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				secondlist.setVisibility(View.VISIBLE);

				// Taken from the first row of the page. For example, 35 >= 20 enables load-more,
				// while 12 disables it.
				int total = listDatas.get(0).totalpage;					

				// A positive page number means a load-more, so the rows are appended; otherwise a
				// new adapter replaces the list and drops earlier rows.
				if (currentpage > 0) {
					secondadapter.listDatas.addAll(listDatas);
					secondadapter.notifyDataSetChanged();
					secondlist.onLoadMoreComplete();
				} else {
					secondadapter = new IC_MainSecondAdapter(IC_ConvenienceServicesSearchActivity.this, listDatas);
					secondlist.setAdapter(secondadapter);
				}
				secondlist.setCanLoadMore(false);
				if(total >= pagesize){
					secondlist.setCanLoadMore(true);	
					secondlist.setOnLoadListener(IC_ConvenienceServicesSearchActivity.this);
				}else{
					secondlist.setCanLoadMore(false);	
				}
				break;
			case HTTP_FAIL_Code_in:
				loadRlt.setVisibility(View.GONE);
				// Stepping back lets the next load-more request the same page again.
				if (currentpage > 0) {
					currentpage--;
					secondlist.onLoadMoreComplete();
				}
				break;
			// Empty first page: show the no-data text and hide the list.
			case HTTP_NULL_Code_in:
				loadRlt.setVisibility(View.GONE);		
				contentrlt.setVisibility(View.VISIBLE);
				nodatatv.setVisibility(View.VISIBLE);		
				secondlist.setVisibility(View.GONE);
				break;
			// Empty later page: keep the rows already shown and stop further load-more.
			case HTTP_NODATA_Code_in:
				secondlist.onLoadMoreComplete();	
				secondlist.setCanLoadMore(false);	
				break;
			// The first search is sent only after the category list request returns, so it always
			// follows getTypeList().
			case HTTP_GETTYPESUCCUSS_Code_in:
				getSearchDataList("");		
				break;
			}
		}

	};

	/**
	 * Pass "second" to show a progress dialog tied to the request. Any other non-null value, such
	 * as "" from the first search or load-more, sends the request silently.
	 */
	private void getSearchDataList(String mark) {
		Pm_InfoMessage freshgoodmessage = new Pm_InfoMessage(this);

		freshgoodmessage.httpType = 0;
		freshgoodmessage.mUrl = "http://app.shop.example/app/search_api_location/default_node_index.json?fields=title,nid,body,field_app_attestation,field_app_category,field_phone,field_division,field_images,field_details_address&filter[type]=app_convenience&sort[nid]=DESC";
		freshgoodmessage.field_division_01 = tid;
		freshgoodmessage.field_app_category_01 = categoryid;
		// page_01 is a row offset, not a page number; for example, currentpage 2 with pagesize 20
		// sends "40".
		freshgoodmessage.page_01 = currentpage * pagesize + "";
		freshgoodmessage.pagesize_01 = pagesize + "";
		freshgoodmessage.keys = keys;

		freshgoodmessage.sticky = sticky;
		freshgoodmessage.promote = promote;

		freshgoodmessage.nIndex = 4;
		freshgoodmessage.mark = 1;
		freshgoodmessage.deliver();
		if (mark.equals("second")) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), freshgoodmessage);
		}
	}


	@Override
	public boolean onCallback(IC_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		// The business code tells search answers apart from category-tree answers, and
		// "0000000000" marks success.
		if ("2014102819".equals(code)) {
			Pm_InfoMessage freshgoodmessage = (Pm_InfoMessage) msg;
			if ("0000000000".equals(errorCode)) {
				listDatas = freshgoodmessage.listDatas;
				// An empty success is split by page: the first page gives HTTP_NULL, later pages
				// give HTTP_NODATA.
				if (listDatas.size() > 0) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					if (currentpage > 0) {
						handler.sendEmptyMessage(HTTP_NODATA_Code_in);
					} else {
						handler.sendEmptyMessage(HTTP_NULL_Code_in);
					}
				}
			} else {
				// A failed search dismisses the progress dialog and the loading view.
				handler.obtainMessage(HTTP_FAIL_Code_in, freshgoodmessage.getReturnMessage()).sendToTarget();
			}
		}
		else if("2014102811".equals(code))
		{
			pm_PmServiceMessage freshgoodmessage = (pm_PmServiceMessage) msg;
			int indext = freshgoodmessage.nIndex;//1:获取分类；
			if ("0000000000".equals(errorCode)) {
				if(indext == 1){
					mainType = freshgoodmessage.listDatas;
					handler.sendEmptyMessage(HTTP_GETTYPESUCCUSS_Code_in);
				}
			} else if (indext == 1) {
				handler.sendEmptyMessage(HTTP_GETTYPESUCCUSS_Code_in);
			}
		}
		return super.onCallback(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.list_convenienceservice:
			// The row's fields are copied into a Bundle for IC_MainMinute.
			IC_MainSecond.productinfo bean = (IC_MainSecond.productinfo) secondlist.getItemAtPosition(position);
			titles = bean.title;
			bodys = bean.body;
			tels = bean.field_phone;
			adresss = bean.field_details_address;
			image = bean.field_images;

			Intent intent = new Intent(this,IC_MainMinute.class);
			Bundle b = new Bundle();
			b.putString("titles", titles);
			b.putString("bodys", bodys);
			b.putString("tels", tels);
			b.putString("adresss", adresss);
			b.putStringArrayList("image", image);
			intent.putExtras(b);
			startActivity(intent);
			break;
		// This is the popup list that createDialog inflates; its position indexes mListRegion or
		// mainType depending on type.
		case R.id.listview:
			switch(type){
			case 1:
				EntityModel qyEntityModel = mListRegion.get(position);
				if (qyEntityModel != null) {
					bmfw_quyu.setText(qyEntityModel.name);
					// A pick replaces this one filter and keeps the other, clears sticky and
					// promote, and restarts at page 0 with a progress dialog.
					tid = qyEntityModel.tid;
					currentpage = 0;
					sticky = null;
					promote = null;
					getSearchDataList("second");
				}
				break;
			case 2:
				EntityModel lbEntityModel = mainType.get(position);
				if (lbEntityModel != null) {
					bmfw_leibie.setText(lbEntityModel.name);
					categoryid = lbEntityModel.tid;		
					currentpage = 0;
					sticky = null;
					promote = null;
					getSearchDataList("second");
				}
				break;
			}
			// After a pick the popup is closed and pop is cleared.
			if (pop != null) {
				pop.dismiss();
				pop = null;
			}
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Called only after a full page has registered this listener; the next page offset follows
		// from the new currentpage.
		currentpage ++ ;
		getSearchDataList("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			finish();
			break;
		case R.id.bmfw_quyu:
			// The chosen button is highlighted and the other three are greyed.
			bmfw_quyu.setTextColor(Color.parseColor("#F7581F"));
			bmfw_leibie.setTextColor(Color.parseColor("#676767"));
			bmfw_renqi.setTextColor(Color.parseColor("#676767"));
			bmfw_tuijian.setTextColor(Color.parseColor("#676767"));
			if (mListRegion != null) {
				type=1;
				createDialog(mListRegion);
			}
			break;
		case R.id.bmfw_leibie:
			bmfw_quyu.setTextColor(Color.parseColor("#676767"));
			bmfw_leibie.setTextColor(Color.parseColor("#F7581F"));
			bmfw_renqi.setTextColor(Color.parseColor("#676767"));
			bmfw_tuijian.setTextColor(Color.parseColor("#676767"));
			if (mainType != null) {
				type=2;
				createDialog(mainType);
			}
			break;
		case R.id.bmfw_renqi:
			bmfw_quyu.setTextColor(Color.parseColor("#676767"));
			bmfw_leibie.setTextColor(Color.parseColor("#676767"));
			bmfw_renqi.setTextColor(Color.parseColor("#F7581F"));
			bmfw_tuijian.setTextColor(Color.parseColor("#676767"));
			// Popular sets sticky and clears promote; type 3 has no effect on popup handling.
			sticky = "1";
			promote = null;
			type=3;
			currentpage = 0;
			getSearchDataList("second");
			break;
		case R.id.bmfw_tuijian:
			bmfw_quyu.setTextColor(Color.parseColor("#676767"));
			bmfw_leibie.setTextColor(Color.parseColor("#676767"));
			bmfw_renqi.setTextColor(Color.parseColor("#676767"));
			bmfw_tuijian.setTextColor(Color.parseColor("#F7581F"));
			promote = "1";
			sticky = null;
			type=4;
			currentpage = 0;
			getSearchDataList("second");
			break;
		case R.id.callphonerlt:			
			// The view's tag must hold a row index as text; it indexes the adapter's accumulated
			// list, so rows from load-more pages resolve too.
			int tag = Integer.parseInt(v.getTag().toString());
			IC_MainSecond.productinfo prdoct = secondadapter.listDatas.get(tag);
			phonenumber = prdoct.field_phone;
			callPhone("tel:" + phonenumber);
			break;
		}
	}

	/**
	 * Builds a dropdown under the title bar and keeps it in pop so onItemClick can close it.
	 */
	private void createDialog(ArrayList<EntityModel> list) {	

		View view = LayoutInflater.from(IC_ConvenienceServicesSearchActivity.this).inflate(R.layout.ic_house_list_pop, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) view.findViewById(R.id.listview);	

		IC_HousePOPAdapter mIC_HousePOPAdapter = new IC_HousePOPAdapter(mContext, list);

		listView.setAdapter(mIC_HousePOPAdapter);	

		listView.setOnItemClickListener(this);	

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released below the list's bottom edge closes the popup; returning true
				// consumes every touch on the root view.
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

		// Back closes the popup; returning false lets the key event go on.
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					pop.dismiss();
				}
				return false;
			}
		});

		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		// An empty background drawable is set together with outside touchability so that taps
		// outside the window can close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(title_lin);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
	 */
	private void callPhone(String call) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		intent.setAction(Intent.ACTION_DIAL);
		startActivity(intent);
	}
}
