/*
 * Searches carpools in the current user's city by title and lists the results. onCreate clears the
 * shared result list and runs a search with an empty name. The search button opens a full-screen
 * popup whose search action clears the list and runs a new search. Each search builds an
 * IC_CarpoolSearchMessage and delivers it. onCallback turns the reply into a handler message, and
 * the handler dismisses the progress dialog and then shows the list, a no-result notice, or the
 * server's error text. Tapping a row opens the work or travel detail screen chosen by its
 * category.
 */
package cn.welbedor.android.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.CarpoolListAdapter;
import cn.welbedor.android.app.common.HttpState;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.message.IC_CarpoolSearchMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车搜索
 *
 */
public class IC_CarpoolSearchActivity extends IC_BaseActivity implements HttpState, AdapterView.OnItemClickListener, View.OnClickListener {
	
	private CarpoolListAdapter adapter;
	
	/**
	 * Static, so it is shared by all instances; this class only clears and reads it, and the
	 * handler shows whatever it holds when a success arrives.
	 */
	public static List<CarpoolModel> carpoolModelList = new ArrayList<CarpoolModel>();
	
	private CustomListView mRTPullListView;
	private TextView nodataTv;
	private ImageButton backBtn;
	private TextView headtitleTv;
	private Button searchBtn;
	private EditText mEditTextSearch;
	private PopupWindow mPopupWindow;
	private LinearLayout searchLayout;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_detail);
		initView();
		setListener();
		// Cleared before the first search so rows from an earlier visit are not shown.
		carpoolModelList.clear();
		// An empty name runs the initial search as the screen opens.
		searchCarpool("");
		
	}

	/**
	 * 初始化界面
	 */
	private void initView(){
		backBtn = (ImageButton) findViewById(R.id.head_detail_back_btn);
		headtitleTv = (TextView) findViewById(R.id.head_detail_title_tv);
		
		searchLayout = (LinearLayout) findViewById(R.id.carpool_search_layout);
		searchLayout.setVisibility(View.VISIBLE);
		
		nodataTv = (TextView) findViewById(R.id.nodata_tv);
		searchBtn = (Button) findViewById(R.id.carpool_search_btn);
		headtitleTv.setText(getResources().getString(R.string.title_carpool_search));
		
		mRTPullListView = (CustomListView) findViewById(R.id.common_detail_listview);
		mRTPullListView.setOnItemClickListener(this);
	}
	
	private void setListener(){
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.head_detail_back_btn:
			finish();
			break;
		case R.id.carpool_search_btn:
			// The popup is built on first use and reused afterwards.
			if (mPopupWindow == null){
                createPopupWindow();
            }
            mPopupWindow.showAtLocation(v, Gravity.TOP, 0,0);
            InputMethodManager m = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard once the popup is shown so the search field can be typed
            // into.
            m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.button_cancel:
        	if(mPopupWindow != null){
        		if(mPopupWindow.isShowing())
        			mPopupWindow.dismiss();
        	}
        	
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		// Position is shifted down by one, so list position 1 maps to index 0 of carpoolModelList.
		if(carpoolModelList.get(position - 1).getCategory() == 1){
			intent.setClass(this, IC_CarpoolWorkDetailActivity.class);
		}else if(carpoolModelList.get(position - 1).getCategory() == 2){
			intent.setClass(this, IC_CarpoolTravelDetailActivity.class);
		}
		intent.putExtra("type", 1);
		intent.putExtra("carpooldetail",carpoolModelList.get(position - 1));
		startActivity(intent);
	}
	
	private void createPopupWindow(){
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popup_search, null);
		mButtonCancel = (Button) popupWindow_view.findViewById(R.id.button_cancel);
		mButtonCancel.setOnClickListener(this);
		mEditTextSearch = (EditText) popupWindow_view.findViewById(R.id.editText_search);
		mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
				    //search
					if (!("").equals(mEditTextSearch.getText().toString()) && mEditTextSearch.getText().toString() != null){
						carpoolModelList.clear();
						searchCarpool(mEditTextSearch.getText().toString());
						mEditTextSearch.setText("");
						mPopupWindow.dismiss();
					}else{
						Toast.makeText(IC_CarpoolSearchActivity.this, "请输入关键字", 0).show();
					}
			    	// Returning true consumes the search action; other actions return false and
			    	// are left to default handling.
			    	return true;
				default:
					break;

				}
				return false;
			
			}
		});
		mPopupWindow =  new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Focusable lets the popup's EditText receive keyboard input.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		 // 产生背景变暗效果  
		ColorDrawable cd = new ColorDrawable(0xaa000000);  
		mPopupWindow.setBackgroundDrawable(cd);
	}

	private void searchCarpool(String searchTitle){
		IC_CarpoolSearchMessage mIc_FeedMessage = new IC_CarpoolSearchMessage(this);
		mIc_FeedMessage.mUrl = "http://app.backend.example/app/entity_taxonomy_term/searchCarpooling.json?";
		mIc_FeedMessage.httpType = 1;
		mIc_FeedMessage.name = searchTitle;
		mIc_FeedMessage.cityid = IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid;
		mIc_FeedMessage.deliver();
		
		// pageNum is never changed in this class, so every search shows a progress dialog, which
		// is handed the message.
		if (pageNum == 0){
			mProgressDialog = ProgressDialogExp.createProgressDialog(
					this, getString(R.string.title_carpool_search_loading), mIc_FeedMessage);
		}
	}

	private int pageNum = 0;
	
	private Button mButtonCancel;
	
	public static int PAGESIZE = 10;
	
	@Override
	public boolean onCallback(IC_Message msg) {
		// Only replies the base class accepts are processed; this method itself always returns
		// false.
		boolean bool = super.onCallback(msg);
		if(bool){
			String code = msg.getBusinessCode();
			String errorCode=msg.getErrorcode();
			// Only replies with this business code belong to the search; the error code then picks
			// success or failure.
			if ("2014121517".equals(code)) {
				IC_CarpoolSearchMessage mIC_FeedMessage=(IC_CarpoolSearchMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.sendEmptyMessage(10003);  
				}else{
					// The server's return message travels as the handler message's obj for the
					// toast.
					handler.obtainMessage(10004, mIC_FeedMessage.getReturnMessage()).sendToTarget();  
				}
			}
		}
		return false;
	}
	
	/**
	 * The Handler is created along with the activity on its main thread, so the view updates below
	 * run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, success or failure.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			//service success
			case 10003:
				Log.i("syso","carpoolModelList.size() == " + carpoolModelList.size());
				// An empty result hides the list and shows a no-result notice in its place.
				if(carpoolModelList.size() == 0) {
					nodataTv.setVisibility(View.VISIBLE);
					nodataTv.setText("无搜索结果，请换个内容试试！");
					mRTPullListView.setVisibility(View.GONE);
				}
				else{
					nodataTv.setVisibility(View.GONE);
					mRTPullListView.setVisibility(View.VISIBLE);
				// A new adapter is built over the shared list for each successful search.
				adapter = new CarpoolListAdapter(IC_CarpoolSearchActivity.this, carpoolModelList);
				mRTPullListView.setAdapter(adapter);
				}
				break;
			case 10004: //service failed
				String freshMsg  = (String)msg.obj;
				// A null or empty server message produces no toast.
				if (freshMsg != null && (freshMsg).length() > 0){
					Toast.makeText(IC_CarpoolSearchActivity.this, freshMsg, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	
}
