/*
 * Shows the communities the user has joined in a grid, lets them leave one, and lets them switch
 * the current community. onCreate sends the list request. Each request's reply comes back through
 * onCallback, which turns it into a numbered message for the handler, so screen changes run on the
 * thread that built the activity. Tapping another community rewrites the city and area choice in
 * the shared user info and in preferences, then fetches that community. The handler then stores
 * it, rewrites the account row and opens the main tabs. The loaded list is shared between the grid
 * adapter and the shared user info.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_MyxiaoquAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetXiaoquByidMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_MyXiaoquMessage;
import cn.welbedor.android.app.message.IC_QuXiaoGuangzhuXiaoquMessage;
import cn.welbedor.android.app.model.MyXiaoquModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

/**
 * 我的小区
 */
public class IC_MyXiaoquActivity extends IC_BaseActivity implements
		IC_MyxiaoquAdapter.OnMainClickListener, IC_MyxiaoquAdapter.OnLongMainClickListener, View.OnClickListener,
		J_MessageCallback,IC_MyxiaoquAdapter.OnDeleteClickListener {
	private TextView myxiaoqu;
	private ImageButton mBack;
	private IC_MyxiaoquAdapter mIC_MyxiaoquAdapter;
	private GridView mGridView;
	/**
	 * The entry chosen for deletion; the leave-success case removes whatever entry this field
	 * holds when the reply arrives.
	 */
	private MyXiaoquModel mMyXiaoquModel;
	/**
	 * Null until the list reply succeeds. It is the same list object handed to the adapter and to
	 * the shared user info, so removals show in both.
	 */
	private ArrayList<MyXiaoquModel> mList;
	// 请求操作码
	// 查询我的小区
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	// 取消关注
	public static final int HTTP_GUANZHU_SUCCUSS_Code_in = 10002;
	public static final int HTTP_GUANZHU_FAIL_Code_in = 10003;
	public static final int HTTP_XIAOQU_SUCCUSS_Code_in = 10004;
	public static final int HTTP_XIAOQU_GUANZHU_FAIL_Code_in = 10005;
	/**
	 * One drawable and one title for the adapter's fixed "add" tile; the two arrays are passed
	 * together.
	 */
	private static final int[] drawables = { R.drawable.add_button_selector };
	
	private static final String[] titles = { "添加小区" };
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.ic_myxiaoqu);
	
	myxiaoqu=(TextView)findViewById(R.id.myxiaoqu);
	// Assumes a current community is already set in the shared user info; if it is null, this line
	// throws.
	myxiaoqu.setText(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title);
	mGridView=(GridView)findViewById(R.id.xiaoqu_gridView);
	mBack = (ImageButton) findViewById(R.id.back);
	mBack.setOnClickListener(this);
	// The list request starts at once; the grid has no adapter until its reply reaches the
	// handler.
	sendMessage();
	
}
private void sendMessage() {
	IC_MyXiaoquMessage mIC_MyXiaoquMessage = new IC_MyXiaoquMessage(this);
	mIC_MyXiaoquMessage.httpType=0;
	mIC_MyXiaoquMessage.mUrl="http://app.example/app/views/mycommunity.json";
	mIC_MyXiaoquMessage.mark=1;
	mIC_MyXiaoquMessage.deliver();
	// The dialog is created after deliver(); the handler dismisses it when the reply comes in.
	mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading), mIC_MyXiaoquMessage);
	
}
/**
 * 注销小区
 * @param vid
 */
private void QuxiaoXiaoquMessage(String vid){
	IC_QuXiaoGuangzhuXiaoquMessage mIC_QuXiaoGuangzhuXiaoquMessage = new IC_QuXiaoGuangzhuXiaoquMessage(this);
	mIC_QuXiaoGuangzhuXiaoquMessage.httpType=1;
	mIC_QuXiaoGuangzhuXiaoquMessage.mUrl="http://app.example/app/community/leave.json";
	// The community id goes in entity_id. This request gets the "deleting" dialog, while
	// getXiaoquMessage creates none of its own.
	mIC_QuXiaoGuangzhuXiaoquMessage.entity_id=vid;
	mIC_QuXiaoGuangzhuXiaoquMessage.mark=3;
	mIC_QuXiaoGuangzhuXiaoquMessage.deliver();
	mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.deletexiaoquing), mIC_QuXiaoGuangzhuXiaoquMessage);
}
/**
 * 根据小区id获取小区信息
 * @param id
 */
private void getXiaoquMessage(String id){
	IC_GetXiaoquByidMessage mIC_GetXiaoquByidMessage = new IC_GetXiaoquByidMessage(this);
	mIC_GetXiaoquByidMessage.nid=id;
	mIC_GetXiaoquByidMessage.mUrl="http://app.example/app/entity_node.json?parameters[type]=community&fields=nid,vid,title,created,changed,field_phone,field_email,field_division,body,field_address,field_logo,field_image&parameters[status]=1";
	mIC_GetXiaoquByidMessage.httpType=0;
	// No progress dialog is made here, because onMainClick has already opened one before calling
	// this.
	mIC_GetXiaoquByidMessage.mark=3;
	mIC_GetXiaoquByidMessage.deliver();
}
@Override
protected void onResume() {
	super.onResume();
}
@Override
protected void onPause() {
	super.onPause();
}
/**
 * If a tile is marked, a tap only clears the mark. Otherwise the "-1000" sentinel tile opens the
 * add screen, and any community other than the current one becomes current. Tapping the current
 * community only shows a notice. Any exception is caught and printed.
 */
@Override
public void onMainClick(int position) {
	try {
		MyXiaoquModel mMyXiaoquModel=mList.get(position);
		if(mMyXiaoquModel.mark==1){
			mMyXiaoquModel.mark=0;
			mIC_MyxiaoquAdapter.notifyDataSetChanged();
		}else{
			if(mMyXiaoquModel!=null){
				if ("-1000".equals(mMyXiaoquModel.nid)) {
					Intent intent = new Intent(mContext,
							IC_AddXiaoquActivity.class);
					startActivity(intent);
				}else{
					if(!mMyXiaoquModel.nid.equals(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid)){
						mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading), null);
						// The division is split on commas, and indexes 1 and 2 give the city and
						// area. For example, "A,B市 ,C" gives the city "B" once 市 and spaces are
						// stripped, and the area "C". A division with fewer than three parts
						// throws, and the catch below handles it.
						String[] array=mMyXiaoquModel.division.split(",");
						String province_tid=J_Databaseoper.getDbInstance().getCityTid(array[1].replaceAll("市","").replaceAll(" ",""));
						// If the city is not found in the main city lookup, the id is looked up
						// again in the second city table.
						if(province_tid.equals("")){
							province_tid=J_Databaseoper.getDbInstance().getRemenCityTid(array[1].replaceAll("市","").replaceAll(" ",""));
						}
						String city_tid=J_Databaseoper.getDbInstance().getAreaTid(array[2].replaceAll(" ",""));
						IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName=array[1].replaceAll("市","").replaceAll(" ","");
						IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid=province_tid;
						IC_MyInfoMessage.mMyInfoMessage.mAreaModel.setAreaName(array[2].replaceAll(" ",""));
						IC_MyInfoMessage.mMyInfoMessage.mAreaModel.setTid(city_tid);
						// The new city and area are saved to preferences as well as memory, so the
						// choice outlasts this screen.
						J_SharePrefrenceManager.setChooseCity(IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName);
						J_SharePrefrenceManager.setChooseCityId(IC_MyInfoMessage.mMyInfoMessage.mCityModel.tid);
						J_SharePrefrenceManager.setChooseArea(IC_MyInfoMessage.mMyInfoMessage.mAreaModel.getAreaName());
						J_SharePrefrenceManager.setChooseAreaId(IC_MyInfoMessage.mMyInfoMessage.mAreaModel.getTid());
						getXiaoquMessage(mMyXiaoquModel.nid);
						// Sets each advertising refresh flag, so that screens read fresh content
						// for the new community.
						J_Consts.isUpdateAdvertising=true;
						J_Consts.isUpdateHomeAdvertising=true;
						J_Consts.isUpdateHomeTextAdvertising=true;
						J_Consts.isUpdateWuYeAdvertising=true;
						J_Consts.isUpdateLifeAdvertising=true;
						J_Consts.isUpdateGGTZAdvertising=true;
						J_Consts.isUpdateXQGGTZAdvertising=true;
						J_Consts.isUpdateSHGGTZAdvertising=true;
						J_Consts.isUpdateZFGGTZAdvertising=true;
						J_Consts.isUpdateRCZPAdvertising=true;
						J_Consts.isUpdateZBSJAdvertising=true;
					}else{
					
						mNoticeDialog = CreateDialogFactory.createDialog(this, getString(R.string.yysdqxql), null, false, getString(R.string.dialog_toast));
					}
				
				}

			}
		
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * A long press toggles the delete mark on any community except the current one. The current one
 * cannot be marked and shows a notice instead.
 */
@Override
public void onLongMainClick(int position) {
	MyXiaoquModel mMyXiaoquModel=mList.get(position);
	if(!mMyXiaoquModel.nid.equals(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid)){
		if(mMyXiaoquModel.mark==1){
			mMyXiaoquModel.mark=0;
		}else{
			mMyXiaoquModel.mark=1;
		}
		mIC_MyxiaoquAdapter.notifyDataSetChanged();
	}else{
		mNoticeDialog = CreateDialogFactory.createDialog(this, getString(R.string.no_delete_xiaoqu), null, false, getString(R.string.dialog_toast));
	}
	
}
/**
 * The entry is kept in a field before the request is sent, so the success handler knows which
 * entry to remove.
 */
@Override
public void onDeleteClick(int position) {
	mMyXiaoquModel=mList.get(position);
	QuxiaoXiaoquMessage(mMyXiaoquModel.nid);
}
@Override
public void onClick(View arg0) {
	switch (arg0.getId()) {
	case R.id.back:
		finish();
		break;
	default:
		break;
	}
}
@Override
public boolean onCallback(IC_Message msg) {
	// Replies are handled only when the base class accepts them. The business code picks the
	// message class to cast to, and a code of ten zeros means success. This method always returns
	// false.
	boolean mark = super.onCallback(msg);
	if (mark) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2014081001".equals(code)) {
			IC_MyXiaoquMessage mMessage = (IC_MyXiaoquMessage) msg;
			if ("0000000000".equals(errorCode)) {
				mList = ((IC_MyXiaoquMessage) msg).mList;
				// The shared user info points at the same list, including the add tile that the
				// handler appends later.
				IC_MyInfoMessage.mMyInfoMessage.mXiaoquModelList=mList;
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,
				mMessage.getReturnMessage()).sendToTarget();
			}
		}else if ("2014081410".equals(code)) {
			IC_QuXiaoGuangzhuXiaoquMessage mMessage = (IC_QuXiaoGuangzhuXiaoquMessage) msg;
			if ("0000000000".equals(errorCode)) {
				handler.sendEmptyMessage(HTTP_GUANZHU_SUCCUSS_Code_in);
			} else {
				handler.obtainMessage(HTTP_GUANZHU_FAIL_Code_in,
				mMessage.getReturnMessage()).sendToTarget();
			}
		}else if ("2014080104".equals(code)) {
			IC_GetXiaoquByidMessage mMessage = (IC_GetXiaoquByidMessage) msg;
			if ("0000000000".equals(errorCode)) {
				handler.obtainMessage(HTTP_XIAOQU_SUCCUSS_Code_in, mMessage).sendToTarget();
			} else {
				handler.obtainMessage(HTTP_XIAOQU_GUANZHU_FAIL_Code_in,
				mMessage.getReturnMessage()).sendToTarget();
			}
		}
	}
	return false;
}
/**
 * 更新数据库信息
 */
private void update_info(){
	// Removes every row before inserting, so my_data keeps only the current account's data.
	J_Databaseoper.getDbInstance().insertBySQL("delete from my_data");
	J_Databaseoper.getDbInstance()
	.insertAccountData(
			IC_MyInfoMessage.username,
			IC_MyInfoMessage.mMyInfoMessage);
}
/**
 * A Handler made with no arguments is bound to the looper of the thread that creates it, and the
 * activity's fields are set up on its main thread. So every UI change below runs there.
 */
private Handler handler = new Handler() {
	public void handleMessage(Message msg) {
		// Every case dismisses the dialog first, whether it was a loading, deleting or switching
		// dialog.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		switch (msg.what) {
		case HTTP_SUCCUSS_Code_in:
			
			// A sentinel tile with nid "-1000" is added to the end of the list, and onMainClick
			// treats it as the add button.
			if(mList!=null){
				MyXiaoquModel mMyXiaoquModel = new MyXiaoquModel();
				mMyXiaoquModel.nid="-1000";
				mMyXiaoquModel.node_title="添加小区";
				mList.add(mMyXiaoquModel);
			}
			mIC_MyxiaoquAdapter = new IC_MyxiaoquAdapter(mContext,
			drawables, titles,mList,IC_MyXiaoquActivity.this,IC_MyXiaoquActivity.this,IC_MyXiaoquActivity.this);
			mGridView.setAdapter(mIC_MyxiaoquAdapter);
			break;
	
		case HTTP_FAIL_Code_in:
			String message=(String)msg.obj;
			if(message!=null&&message.length()>0){
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(mContext, R.string.data_exception, Toast.LENGTH_LONG).show();
			}
			// The screen closes if the list fails to load, after a toast with the server message
			// or a generic error.
			finish();
			break;
		case HTTP_GUANZHU_SUCCUSS_Code_in:
			// The removal changes the same list the adapter shows, so calling notify is enough to
			// redraw it.
			mList.remove(mMyXiaoquModel);
			mIC_MyxiaoquAdapter.notifyDataSetChanged();
			IC_MyInfoMessage.mMyInfoMessage.mXiaoquModelList=mList;
			break;
		case HTTP_GUANZHU_FAIL_Code_in:
			break;
		case HTTP_XIAOQU_SUCCUSS_Code_in:
			IC_GetXiaoquByidMessage mIC_GetXiaoquByidMessage=(IC_GetXiaoquByidMessage)msg.obj;
			ArrayList<XiaoquModel> mlist=mIC_GetXiaoquByidMessage.mList;
			// Only the first result is used, and an empty result leaves the screen as it is.
			if(mlist!=null&&mlist.size()>0){
				XiaoquModel mXiaoquModel=mlist.get(0);
				IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel=mXiaoquModel;
				// The new community is saved to memory before update_info, because update_info
				// writes the shared user info to the database.
				update_info();
				Intent intent = new Intent(
						mContext,
						IC_MainTabActivity.class);
				startActivity(intent);
				
				finish(); 
			}
			break;
		case HTTP_XIAOQU_GUANZHU_FAIL_Code_in:
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
};
}
