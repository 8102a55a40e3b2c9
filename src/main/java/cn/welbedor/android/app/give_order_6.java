/*
 * Shows a submitted order with its payment method and price, and for online payment runs a
 * two-step exchange. Tapping pay requests the order's trade number (tn); onReply keeps that reply
 * and maps it to success or failure, and on success onResult sends a second request carrying tn,
 * ordernumber and ordertime from the kept reply. The second reply counts as paid only when its
 * status is checkout_complete, which marks the page paid, hides the button and sets RESULT_OK.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_PaymentOrderMessage;

/**
 * 订单提交成功/支付：Status 0支付宝 1银联 2货到付款；在线支付先取交易号tn，再回传支付结果
 */
public class give_order_6 extends IC_OrderBaseActivity {

	public static final int HTTP_PAYMENT_Code_in = 10002;
	private static final String[] PAY_METHODS = { "支付宝支付", "银联在线支付", "货到付款" };

	private TextView mPayStatus;
	private Button mBtnPay;
	private IC_PaymentOrderMessage mTnMessage;

	{
		mBusinessCode = "2014091513";
	}

	@Override
	protected void onResult(Message msg) {
		switch (msg.what) {
		case HTTP_SUCCUSS_Code_in:
			// The second step reads mTnMessage, which onReply stores just before returning this
			// code, so the trade number from the first step is in place.
			sendMessage(3);
			break;
		case HTTP_PAYMENT_Code_in:
			mPayStatus.setText("支付成功");
			mBtnPay.setVisibility(View.GONE);
			setResult(RESULT_OK);
			break;
		case HTTP_FAIL_Code_in:
			String tip = (String) msg.obj;
			// When msg.obj is null or empty a default failure text is shown.
			Toast.makeText(mContext, tip != null && tip.length() > 0 ? tip : "支付失败！", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_order6);
		Bundle bundle = getIntent().getExtras();
		// Status indexes PAY_METHODS, so it must be 0, 1 or 2; any other value throws when the
		// label is set.
		int nStatus = bundle.getInt("Status");
		mOrderId = bundle.getString("order_id");
		((TextView) findViewById(R.id.MyOrderPayment)).setText(PAY_METHODS[nStatus]);
		((TextView) findViewById(R.id.textPrice)).setText(bundle.getString("price"));
		mPayStatus = (TextView) findViewById(R.id.PayStatus);
		mBtnPay = (Button) findViewById(R.id.give_mony_6);
		// Cash on delivery needs no online step, so only statuses 0 and 1 make the pay button
		// visible here.
		if (nStatus == 2) {
			mPayStatus.setText("请在收货时付款");
		} else {
			mPayStatus.setText("待付款");
			mBtnPay.setVisibility(View.VISIBLE);
		}
		mBtnPay.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.check_orderlist_6).setOnClickListener(this);
		findViewById(R.id.confirm_give6).setOnClickListener(this);
	}

	/**
	 * 2 按订单号取交易号，3 回传交易号完成支付
	 */
	private void sendMessage(int nIndex) {
		IC_PaymentOrderMessage mPaymentMessage = new IC_PaymentOrderMessage(this);
		mPaymentMessage.nIndex = nIndex;
		mPaymentMessage.httpType = 1;
		mPaymentMessage.mark = 3;
		mPaymentMessage.order_id = mOrderId;
		if (nIndex == 2) {
			mPaymentMessage.mUrl = "http://app.shop.example/app/payment/tn.json";
		} else {
			mPaymentMessage.tn = mTnMessage.tn;
			mPaymentMessage.ordernumber = mTnMessage.ordernumber;
			mPaymentMessage.ordertime = mTnMessage.ordertime;
			mPaymentMessage.mUrl = "http://app.shop.example/app/payment/notify.json";
		}
		send(mPaymentMessage);
	}

	@Override
	protected int onReply(IC_Message msg) {
		IC_PaymentOrderMessage mPaymentMessage = (IC_PaymentOrderMessage) msg;
		if (mPaymentMessage.nIndex == 2) {
			mTnMessage = mPaymentMessage;
			// A reply without tn fails at once, so the notify step is sent only after a trade
			// number exists.
			return mTnMessage.tn != null ? HTTP_SUCCUSS_Code_in : HTTP_FAIL_Code_in;
		}
		// the notify reply is the order: paid once it is checkout_complete (待发货)
		return "checkout_complete".equals(mPaymentMessage.PayMentStatus) ? HTTP_PAYMENT_Code_in : HTTP_FAIL_Code_in;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.give_mony_6:
			sendMessage(2);
			break;
		case R.id.check_orderlist_6:
			startActivity(new Intent(this, IC_MyOrderWnd.class));
			finish();
			break;
		// Back, confirm and any other registered view just close the page.
		default:
			finish();
			break;
		}
	}
}
