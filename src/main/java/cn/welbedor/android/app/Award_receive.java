/*
 * Shows the order id passed in the launching intent and can ask a server for that order.
 * sendMessage builds an IC_OrderAddressMessage whose URL ends with the order id, delivers it and
 * opens a progress dialog. The reply comes back through onCallback, which checks the business and
 * error codes and posts the result to the handler. The handler closes the progress dialog, then
 * either finishes the activity or shows the server's message.
 */
package cn.welbedor.android.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_OrderAddressMessage;
import cn.welbedor.android.app.view.ProgressDialogExp;

/**
 * 领取物品的对话框
 *
 */
public class Award_receive extends IC_BaseActivity  implements View.OnClickListener, J_MessageCallback {
	
	private Button btnOk;
	private TextView txtOrder;
	private String order_id;
	/**
	 * What codes used only between onCallback and the handler below.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.award_receive);
		
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry "orderid".
		order_id = getIntent().getExtras().getString("orderid");
		btnOk = (Button)findViewById(R.id.button_ok);
		txtOrder = (TextView)findViewById(R.id.textView_01_01);
		txtOrder.setText(order_id);
		
		btnOk.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * The progress dialog is created after deliver() and is handed the message.
	 */
	private void sendMessage(int nIndex) {
		IC_OrderAddressMessage mIc_BuyCarMessage = new IC_OrderAddressMessage(this);
		mIc_BuyCarMessage.httpType = 4;
		mIc_BuyCarMessage.nIndex =8;
		mIc_BuyCarMessage.mark = 3;
		mIc_BuyCarMessage.mUrl = "http://app.example/app/order/" + order_id;
		mIc_BuyCarMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIc_BuyCarMessage);
	}
	
	@Override
	public boolean onCallback(IC_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		if ("2014090101".equals(code)) {
			IC_OrderAddressMessage mIC_LoginMessage = (IC_OrderAddressMessage) msg;
			if ("0000000000".equals(errorCode)) {
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,
						mIC_LoginMessage.getReturnMessage()).sendToTarget();
			}
		} 
		return false;
	}
	
	/**
	 * Every message first closes the progress dialog if one exists.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				finish();// 关闭当前页面
				break;
			case HTTP_FAIL_Code_in:
				// A null or empty return message shows no toast, so the failure passes silently.
				String errorMsg = (String) msg.obj;
				if (errorMsg != null && errorMsg.length() > 0) {
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
