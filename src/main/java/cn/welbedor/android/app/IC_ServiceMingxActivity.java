/*
 * Shows the staff of the user's community in a grid, lets the user vote for one entry, and opens a
 * detail screen for another. Each send method builds a request with this activity as its callback
 * and opens a progress dialog. onCallback sorts replies by business code and error code, then
 * posts a what code to the handler, which closes the dialog and updates the views. mList holds the
 * loaded entries. mServiceMingxModel holds the entry tapped last, and both the vote reply and the
 * detail screen's result update that entry in place.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ServiceAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_ServiceMingxMessage;
import cn.welbedor.android.app.message.IC_ServiceMingxToupiaoMessage;
import cn.welbedor.android.app.message.IC_WuyetoupiaoGuizeMessage;
import cn.welbedor.android.app.model.ServiceMingxModel;
import cn.welbedor.android.app.model.ToupiaoModel;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.MultiGridView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

/**
 * 服务人员列表与投票
 * 
 */
public class IC_ServiceMingxActivity extends IC_BaseActivity implements
		View.OnClickListener, IC_ServiceAdapter.OnTitleListener, J_MessageCallback,
		IC_ServiceAdapter.OnButtonListener {

	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_GUIZE_CODE = 10002;
	public static final int HTTP_GUIZE_FAIL_CODE = 10003;
	public static final int HTTP_TOUPIAO_CODE = 10004;
	public static final int HTTP_TOUPIAO_FAIL_CODE = 10005;

	private MultiGridView mGridView;
	private IC_ServiceAdapter mIC_ServiceAdapter;
	public ArrayList<ServiceMingxModel> mList;
	private LinearLayout mLin;
	private TextView nodata;
	private ImageButton back;
	private LinearLayout content_lin;
	private TextView mLookGuize;
	/**
	 * The entry tapped last through onButton or onTitle. It is the same object as the mList
	 * element, so changing its number and notifying the adapter redraws that cell.
	 */
	private ServiceMingxModel mServiceMingxModel;
	public ArrayList<ToupiaoModel> mRList;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first closes the progress dialog. An exception in any case, such as a
			// failed cast of msg.obj, is printed, and the message still reaches
			// super.handleMessage.
			try {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				switch (msg.what) {
				case 0:
					nodata.setVisibility(View.VISIBLE);
					content_lin.setVisibility(View.GONE);
					break;

				case HTTP_SUCCUSS_Code_in:
					nodata.setVisibility(View.GONE);
					content_lin.setVisibility(View.VISIBLE);
					// A new adapter is built on each successful load, from the mList that
					// onCallback stored just before posting this message. This activity is both
					// its title listener and its button listener.
					mIC_ServiceAdapter = new IC_ServiceAdapter(mContext, mList,
							IC_ServiceMingxActivity.this, IC_ServiceMingxActivity.this);
					
					mGridView.setAdapter(mIC_ServiceAdapter);
					break;

				case HTTP_FAIL_Code_in:
					String mString = (String) msg.obj;
					if (mString != null && mString.length() > 0) {
						Toast.makeText(mContext, mString, Toast.LENGTH_LONG)
								.show();
					}
					break;
				case HTTP_GUIZE_CODE:
					IC_WuyetoupiaoGuizeMessage mIC_WuyetoupiaoGuizeMessage = (IC_WuyetoupiaoGuizeMessage) msg.obj;
					String title = mIC_WuyetoupiaoGuizeMessage.title;
					String content = mIC_WuyetoupiaoGuizeMessage.content;
					// A null or empty rule title falls back to the tpgz string resource; the
					// content is shown either way.
					if (title != null && title.length() > 0) {
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_ServiceMingxActivity.this, content, null,
								false, title);
					} else {
						mNoticeDialog = CreateDialogFactory.createDialog(
								IC_ServiceMingxActivity.this, content, null,
								false, getString(R.string.tpgz));
					}

					break;
				case HTTP_GUIZE_FAIL_CODE:
					String mGuizeString = (String) msg.obj;
					if (mGuizeString != null && mGuizeString.length() > 0) {
						Toast.makeText(mContext, mGuizeString,
								Toast.LENGTH_LONG).show();
					}
					break;
				case HTTP_TOUPIAO_CODE:
					IC_ServiceMingxToupiaoMessage mIC_ServiceMingxToupiaoMessage = (IC_ServiceMingxToupiaoMessage) msg.obj;
					// The tapped entry's number is compared with the one the server returned.
					// Equal values, e.g. 5 and "5", are treated as a repeat vote and only a toast
					// appears. A different value, e.g. "6", is copied into the entry and the grid
					// is refreshed.
					if (String.valueOf(mServiceMingxModel.number).equals(mIC_ServiceMingxToupiaoMessage.number)) {
						Toast.makeText(mContext, "您已投过票，不能重复投票！", Toast.LENGTH_LONG).show();
					}else {
						mServiceMingxModel.number=mIC_ServiceMingxToupiaoMessage.number;
						mIC_ServiceAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, R.string.tpcg, Toast.LENGTH_LONG).show();
					}
					
					break;
				case HTTP_TOUPIAO_FAIL_CODE:
					String mToupiaoString = (String) msg.obj;
					if (mToupiaoString != null && mToupiaoString.length() > 0) {
						Toast.makeText(mContext, mToupiaoString,
								Toast.LENGTH_LONG).show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_kefu);
		mGridView = (MultiGridView) findViewById(R.id.home_gridView);
		mLin = (LinearLayout) findViewById(R.id.top_lin);
		content_lin = (LinearLayout) findViewById(R.id.content_lin);
		mLookGuize = (TextView) findViewById(R.id.guize);
		mLookGuize.setOnClickListener(this);
		nodata = (TextView) findViewById(R.id.nodata);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		// The list is requested as soon as the views are bound, so
		// IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel must already be set; its nid selects the
		// community.
		sendMessageList();
	}

	private void sendMessageList() {

		IC_ServiceMingxMessage mIC_ServiceMingxMessage = new IC_ServiceMingxMessage(
				this);
		mIC_ServiceMingxMessage.sfield_position_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_ServiceMingxMessage.httpType = 0;
		mIC_ServiceMingxMessage.mUrl = "http://app.example/app/views/node_by_community.json?type=staffs";
		mIC_ServiceMingxMessage.mark = 2;

		mIC_ServiceMingxMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIC_ServiceMingxMessage);

	}

	private void sendMessageGuize() {

		// Same pattern as the list request. The query asks for page 0, limit 1, sorted by nid
		// descending, so the reply is meant to hold one rules node.
		IC_WuyetoupiaoGuizeMessage mIC_WuyetoupiaoGuizeMessage = new IC_WuyetoupiaoGuizeMessage(
				this);
		mIC_WuyetoupiaoGuizeMessage.sfield_gcc_audience_entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_WuyetoupiaoGuizeMessage.httpType = 0;
		mIC_WuyetoupiaoGuizeMessage.mUrl = "http://app.example/app/views/node_by_community.json?type=voting_rules&page=0&limit=1&sort=nid&direction=DESC";
		mIC_WuyetoupiaoGuizeMessage.mark = 2;
		mIC_WuyetoupiaoGuizeMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIC_WuyetoupiaoGuizeMessage);

	}

	private void sendTouPiaoMessage(ServiceMingxModel mServiceMingxModel) {

		// The vote request carries the tapped entry itself and uses httpType 1, where the two read
		// requests use 0.
		IC_ServiceMingxToupiaoMessage mIC_ServiceMingxToupiaoMessage = new IC_ServiceMingxToupiaoMessage(
				this);
		mIC_ServiceMingxToupiaoMessage.mServiceMingxModel = mServiceMingxModel;
		mIC_ServiceMingxToupiaoMessage.httpType = 1;
		mIC_ServiceMingxToupiaoMessage.mark = 2;
		mIC_ServiceMingxToupiaoMessage.mUrl = "http://app.example/app/votingapi/set_votes.json";

		mIC_ServiceMingxToupiaoMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.tijiaoing),
				mIC_ServiceMingxToupiaoMessage);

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
		super.onDestroy();
		// Closes a rules dialog that is still showing, so it does not outlive the destroyed
		// activity's window.
		if (mNoticeDialog != null) {
			mNoticeDialog.dismiss();
			mNoticeDialog = null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.guize:
			sendMessageGuize();
			break;

		default:
			break;
		}
	}

	@Override
	public void onButton(int position) {
		// The tapped entry is recorded before sending because the vote reply updates
		// mServiceMingxModel, not the request's own entry. A second tap before the reply arrives
		// changes which entry gets updated.
		mServiceMingxModel = mList.get(position);
		sendTouPiaoMessage(mServiceMingxModel);
	}
	@Override
	public void onTitle(int position) {
		mServiceMingxModel = mList.get(position);
		Intent intent = null;
		// The entry goes to the detail screen as a Serializable extra under request code 1000;
		// onActivityResult copies back the number it returns.
		if (mServiceMingxModel != null) {
			intent = new Intent(mContext, IC_MingxDetailActivity.class);
			intent.putExtra("mServiceMingxModel", mServiceMingxModel);
			startActivityForResult(intent, 1000);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode and resultCode are not checked. The returned extra's number is copied into
		// the entry set by onTitle, and the grid is refreshed.
		ServiceMingxModel mServiceMingxModel = (ServiceMingxModel) data
				.getSerializableExtra("mServiceMingxModel");
		this.mServiceMingxModel.number=mServiceMingxModel.number;
		mIC_ServiceAdapter.notifyDataSetChanged();
		log.i("number----"+ mServiceMingxModel.number);
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Codes are examined only when the base onCallback returns true, and this method returns
		// false on every path. Each branch casts msg to the request type it handles. On error code
		// 0000000000 it posts a success code; otherwise it posts the server's return message.
		boolean flag = super.onCallback(msg);
		if (flag) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("2014073105".equals(code)) {
				IC_ServiceMingxMessage mIC_ServiceMingxMessage = (IC_ServiceMingxMessage) msg;

				if ("0000000000".equals(errorCode)) {
					mList = mIC_ServiceMingxMessage.mList;
					// An empty list posts what 0, which shows the nodata view instead of the grid.
					if (mList.size() <= 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					}

				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_ServiceMingxMessage.getReturnMessage())
							.sendToTarget();
				}
			}else if ("2014081101".equals(code)) {
				IC_WuyetoupiaoGuizeMessage  mIC_WuyetoupiaoGuizeMessage = (IC_WuyetoupiaoGuizeMessage) msg;

				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_GUIZE_CODE, mIC_WuyetoupiaoGuizeMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_GUIZE_FAIL_CODE,
							mIC_WuyetoupiaoGuizeMessage.getReturnMessage())
							.sendToTarget();
				}
			}else if ("2014073107".equals(code)) {
				IC_ServiceMingxToupiaoMessage mIC_ServiceMingxToupiaoMessage = (IC_ServiceMingxToupiaoMessage) msg;

				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_TOUPIAO_CODE,
							mIC_ServiceMingxToupiaoMessage).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_TOUPIAO_FAIL_CODE,
							mIC_ServiceMingxToupiaoMessage.getReturnMessage())
							.sendToTarget();
				}
			}
		}
		return false;
	}

}
