package cn.welbedor.android.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.view.ProgressDialogExp;

/**
 * An order screen's requests: sent with the loading dialog; an answer of mBusinessCode reaches
 * onResult on the main thread, an error as HTTP_FAIL_Code_in with the server's message.
 */
abstract class IC_OrderBaseActivity extends IC_BaseActivity implements View.OnClickListener {
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;

	protected String mOrderId, mBusinessCode;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			onResult(msg);
			super.handleMessage(msg);
		}
	};

	protected void send(IC_Message msg) {
		msg.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), msg);
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		if (super.onCallback(msg) && mBusinessCode.equals(msg.getBusinessCode())) {
			if (!"0000000000".equals(msg.getErrorcode())) {
				handler.obtainMessage(HTTP_FAIL_Code_in, msg.getReturnMessage()).sendToTarget();
			} else {
				handler.sendEmptyMessage(onReply(msg));
			}
		}
		return false;
	}

	/** An answer without error; returns the code for onResult. */
	protected abstract int onReply(IC_Message msg);

	protected abstract void onResult(Message msg);
}
