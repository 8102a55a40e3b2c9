/*
 * Shows the carpools the current user has signed up for, fetched page by page from the backend and
 * appended to one list. initView turns refresh and load-more off, clears the list and requests
 * page 0. The success callback parses the JSON and appends the rows. It turns load-more on only
 * when a full page of PAGESIZE rows came back, after which LoadMore bumps pageNum and requests the
 * next page. A failure rolls pageNum back so the same page is asked for again, and tapping a row
 * opens a work or travel detail screen chosen by the carpool's category.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.CarpoolMySignedAdapter;
import cn.welbedor.android.app.common.HttpState;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我参与的拼车
 *
 */
public class IC_CarpoolMySignActivity extends IC_BaseActivity implements HttpState, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private CarpoolMySignedAdapter adapter;
	// 查询到的拼车信息
	private List<CarpoolModel> signupModel = new ArrayList<CarpoolModel>();
	private CustomListView mRTPullListView;
	private TextView nodataTv;
	private ImageButton backBtn;
	private TextView headtitleTv;
	private Dialog mProgressDialog;
	
	/**
	 * Rows requested per page; a response with fewer rows than this is taken as the last page.
	 */
	private static int PAGESIZE = 30;
	
	/**
	 * Index of the page being requested; onStart and onFailure read this field, so it must be set
	 * before initData runs for a later page.
	 */
	private int pageNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_detail);
		initView();
		setListener();
		
	}

	/**
	 * 初始化界面
	 */
	private void initView(){
		backBtn = (ImageButton) findViewById(R.id.head_detail_back_btn);
		headtitleTv = (TextView) findViewById(R.id.head_detail_title_tv);
		
		nodataTv = (TextView) findViewById(R.id.nodata_tv);
		headtitleTv.setText(getResources().getString(R.string.title_carpool_mylovelist));
		
		mRTPullListView = (CustomListView) findViewById(R.id.common_detail_listview);
		mRTPullListView.setDivider(null);
		// Load-more stays off until the first response returns a full page.
		mRTPullListView.setCanRefresh(false);
		mRTPullListView.setCanLoadMore(false);
		
		mRTPullListView.setOnItemClickListener(this);
		signupModel.clear();
		initData(0);
	}
	
	private void setListener(){
		backBtn.setOnClickListener(this);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.head_detail_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// getItemAtPosition resolves the row through the list itself, so no manual index offset is
		// applied here.
		CarpoolModel carpoolModel = (CarpoolModel) mRTPullListView.getItemAtPosition(position);
		Intent intent = new Intent();
		if(carpoolModel.getCategory() == 1){
			intent.setClass(this, IC_CarpoolWorkDetailActivity.class);
		}else if(carpoolModel.getCategory() == 2){
			intent.setClass(this, IC_CarpoolTravelDetailActivity.class);
		}
		// Type 3 is passed to the detail screen with the model, where the search screen passes 1.
		intent.putExtra("type", 3);
		intent.putExtra("carpooldetail",carpoolModel);
		startActivity(intent);
	}
	
	private void initData(int pagenum){
		//网络连接,请求数据
		AjaxParams params = new AjaxParams();
		String url = "http://app.backend.example/app/comment/countCarpooling.json";
		params.put("uid", IC_MyInfoMessage.mMyInfoMessage.uid);
		// The page sent comes from the argument, while the callbacks below read the pageNum field;
		// LoadMore keeps the two equal.
		params.put("page", String.valueOf(pagenum));
		params.put("limit", String.valueOf(PAGESIZE));
		
		HttpEntity entity = null;
		try {
			// The parameters are re-serialised as a UTF-8 body and posted as form-urlencoded; if
			// building the entity throws, the trace is printed and post is called with a null
			// entity.
			entity = new StringEntity(params.toString(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		FinalHttp fp = new FinalHttp();
		fp.post(url, entity,"application/x-www-form-urlencoded", new AjaxCallBack<Object>() {

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Undoes LoadMore's increment so the next load-more asks for the same page again;
				// e.g. a failed page 2 leaves pageNum at 1, and the next load requests 2.
				if (pageNum > 0) {
					pageNum--;
				}
				mRTPullListView.onLoadMoreComplete();
				Toast.makeText(IC_CarpoolMySignActivity.this, strMsg, Toast.LENGTH_LONG).show();
			}

			public void onLoading(long count,long current) {}

			public void onStart() {
				// Only the first page shows a blocking progress dialog; later pages load without
				// one.
				if (pageNum == 0) {
					mProgressDialog = ProgressDialogExp
					.createProgressDialog(
							IC_CarpoolMySignActivity.this,
							getString(R.string.loading), null);
				}
			}
			public void onSuccess(Object t) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				List<CarpoolModel> carpoolModel = jsonToObject(t.toString());
				
				signupModel.addAll(carpoolModel);
				
				// Checked on the accumulated list, so the empty notice appears only if nothing has
				// been loaded at all.
				if(signupModel.size() == 0){
					nodataTv.setVisibility(View.VISIBLE);
				}

				// A short page ends paging; a full page enables load-more and installs a new
				// LoadMore listener each time.
				if(carpoolModel.size() < PAGESIZE){
					mRTPullListView.setCanLoadMore(false);
				}else if(carpoolModel.size() >= PAGESIZE){
					mRTPullListView.setCanLoadMore(true);
					mRTPullListView.setOnLoadListener(new LoadMore());
				}
				// The adapter is rebuilt over the whole accumulated list on every page rather than
				// updated in place.
				adapter = new CarpoolMySignedAdapter(IC_CarpoolMySignActivity.this,signupModel);
				mRTPullListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				mRTPullListView.onLoadMoreComplete();
				// Jumps to the first row of the newest page when pages are full: with 60 rows
				// after page 1, the selection is 60 - 30 = 30.
				mRTPullListView.setSelection(signupModel.size() - PAGESIZE);
			}
		});
	}
	
	
	class LoadMore implements CustomListView.OnLoadMoreListener {
		@Override
		public void onLoadMore() {
			// Increments first so onStart and onFailure see the page now being requested.
			pageNum ++;
			initData(pageNum);
		}
	}
	
	/**
	 * json解析
	 */
	private List<CarpoolModel> jsonToObject(String jsonStr) {
		// This local list shadows the signupModel field; the caller appends it to the field.
		List<CarpoolModel> signupModel = new ArrayList<CarpoolModel>();
		CarpoolModel carpool = null;
		String startPlace = "";
		String endPlace = "";
		JSONObject jsonObject = null;
		JSONArray arrSignModel = null;
		JSONArray arrModelItem = null;
		try {
			if (jsonStr != null) {
				JSONObject jsonObject1 = new JSONObject(jsonStr);
				// signup_result holds a JSON array encoded as a string; it is parsed as an array
				// of arrays of carpool objects, which the two loops flatten into one list in
				// order.
				arrSignModel = new JSONArray(jsonObject1.getString("signup_result"));
				for (int i = 0; i < arrSignModel.length(); i++) {
					arrModelItem = arrSignModel.getJSONArray(i);
					for (int j=0;j<arrModelItem.length();j++) {
						jsonObject = arrModelItem.getJSONObject(j);
						// The start place is the text before the first hyphen and the end place
						// the text after the last; e.g. "A-B-C" gives "A" and "C", and a name with
						// no hyphen gives the whole name for both.
						startPlace = PublicTools.getItem(jsonObject,"field_location_name").split("-", 2)[0];
						endPlace = PublicTools.getItem(jsonObject,"field_location_name").substring(
								PublicTools.getItem(jsonObject,"field_location_name").lastIndexOf("-") + 1,
								PublicTools.getItem(jsonObject,"field_location_name").length());
						carpool = new CarpoolModel();
						carpool.setNid(jsonObject.getString("nid"));
						carpool.setUid(jsonObject.getString("uid"));
						carpool.setTitle(jsonObject.getString("title"));
						carpool.setStartPlace(startPlace);
						carpool.setEndPlace(endPlace);
						carpool.setChanged(jsonObject.getLong("changed"));
						carpool.setBody(PublicTools.getItem(jsonObject,"body"));
						// Integer.valueOf throws NumberFormatException on a non-numeric field,
						// which stops parsing of the rest of the response.
						carpool.setExpenses(Integer.valueOf(PublicTools.getItem(jsonObject,"field_expenses")));
						carpool.setPhone(PublicTools.getItem(jsonObject,"field_phone"));
						carpool.setContacts(PublicTools.getItem(jsonObject,"field_app_contacts"));
						carpool.setSeatsnum(Integer.valueOf(PublicTools.getItem(jsonObject,"field_seats_number")));
						carpool.setLicenseplate(PublicTools.getItem(jsonObject,"field_license_plate"));
						carpool.setActtime(PublicTools.getItem(jsonObject,"field_activity_time"));
						carpool.setDeptime(PublicTools.getItem(jsonObject,"field_time_departure"));
						carpool.setRegtime(PublicTools.getItem(jsonObject,"field_registration_deadline"));
						carpool.setClose(Integer.valueOf(PublicTools.getItem(jsonObject,"field_app_close")));
						carpool.setAudience(PublicTools.getItem(jsonObject,"field_gcc_audience"));
						carpool.setCategory(Integer.valueOf(PublicTools.getItem(jsonObject,"field_carpooling_category")));
						carpool.setTraveldays(PublicTools.getItem(jsonObject,"field_travel_days"));
						carpool.setCommcount(Integer.valueOf(jsonObject.getString("comment_count")));
						carpool.setLocation(PublicTools.getItem(jsonObject,"field_location_name"));
						signupModel.add(carpool);
					}
				}
				return signupModel;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return signupModel;
	}
	

}
