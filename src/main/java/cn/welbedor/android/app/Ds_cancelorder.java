/*
 * Shows a cancelled-order notice: onCreate builds the message from the shared Gouwuche.norderid,
 * clears that id, and registers for the FINISH_ACTIVITY broadcast. The back button broadcasts
 * FINISH_ACTIVITY and then finishes, while the second text opens IC_FindLoginPwdActivity with MARK
 * "0". sendMessage requests the user's cart data; onCallback forwards the outcome to the handler,
 * which dismisses the progress dialog and either rewrites the message with the returned order id
 * or shows the error text.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_BuyCarMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.view.ProgressDialogExp;

/**
  * 取消订单.
  */

public class Ds_cancelorder extends IC_BaseActivity implements View.OnClickListener, J_MessageCallback{
	private TextView TxtView, TxtView02;
	private ImageButton imgback;
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	private BroadcastControl receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_cancelorderactivity);
		imgback = (ImageButton)findViewById(R.id.imgcancelorder);
		TxtView02 = (TextView)findViewById(R.id.txtcancle_01);
		TxtView = (TextView)findViewById(R.id.txtcancle_02);
		String szTxt = "      您的订单" + ds_ListFragmentActivity.Gouwuche.norderid + "已取消。如您本人未取消订单，订单取消的原因可能有:";
		TxtView02.setText(szTxt);
		imgback.setOnClickListener(this);
		TxtView.setOnClickListener(this);
		// Cleared once shown, so the shared order id no longer holds this order.
		ds_ListFragmentActivity.Gouwuche.norderid = "";
		receiver = new BroadcastControl(this, this);
		receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);
	}
	
	/**
	 * Sends the same FINISH_ACTIVITY action this activity registered for in onCreate.
	 */
	public void ExitAcitvity(){
		Intent i = new Intent(BroadcastControl.FINISH_ACTIVITY);
		sendBroadcast(i);
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgcancelorder:
				 ExitAcitvity();
				 finish();
				 break;
			case R.id.txtcancle_02:{
				Intent intent = new Intent(mContext,
				 IC_FindLoginPwdActivity.class);
				intent.putExtra("MARK", "0");
				startActivity(intent);
			
				break;
			}
			default:
				break;
		}
	}
	/**
	 * The dialog is dismissed before either outcome, since both mean the request is over; an empty
	 * or null failure text shows no toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				UpdateRefresh();
				break;
			case HTTP_FAIL_Code_in:
				String str = (String)msg.obj;
				if(str != null && str.length() > 0)
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private String orderid;
	/**
	 * Requests cart data filtered by the uid stored for the current login name. The message is
	 * delivered first, then the progress dialog is created bound to it.
	 */
	private void sendMessage() { 
		IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(this);
		String Uid = J_SharePrefrenceManager
				.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		mIc_BuyCarMessage.nIndex = 3;
		mIc_BuyCarMessage.httpType = 0;
		mIc_BuyCarMessage.mark = 3;
		mIc_BuyCarMessage.mUrl = "http://app.store.example/app/cart.json?fields=order_id,uid,created,commerce_line_items,commerce_order_total,commerce_customer_billing,commerce_discounts,field_shipping_information,commerce_order_total_formatted,commerce_line_items_entities,commerce_customer_shipping&filter[uid]="
				+ Uid;
		mIc_BuyCarMessage.deliver();
		mProgressDialog = ProgressDialogExp
				.createProgressDialog(mContext, getString(R.string.loading),mIc_BuyCarMessage);
	}
	
	/***
	 * 平台通讯监听
	 */
	public boolean onCallback(IC_Message msg) {
		// Only business code 2014082215 is handled, and only error code 0000000000 counts as
		// success; the order id is stored before the success message is posted so UpdateRefresh
		// can read it. Results go through the handler so the UI changes run on its thread. Always
		// returns false.
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----"+code+"---errorCode---"+ errorCode);
		if ("2014082215".equals(code)) {
			IC_BuyCarMessage mIC_buycarID = (IC_BuyCarMessage) msg;
			if ("0000000000".equals(errorCode)) {
				orderid = mIC_buycarID.order_id;
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,mIC_buycarID.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the notice with the order id taken from the last successful callback.
	 */
	public void UpdateRefresh(){
		String szTxt = "      您的订单" + orderid + "已取消。如您本人未取消订单，订单取消的原因可能有:";
		TxtView02.setText(szTxt);
	}
}
