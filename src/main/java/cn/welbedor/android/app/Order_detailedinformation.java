/*
 * Shows one order, fetched by the id in the launching Intent's "Order_ID" extra, and lets an
 * unpaid order be paid or cancelled. onCreate sends a fetch request through sendMessage(1).
 * onReply stores a fetch reply in mOrderMessage and sorts replies into result codes, which
 * onResult acts on by redrawing the screen, confirming a cancel or toasting an error. Both the pay
 * button and a successful cancel end in setOrderResult, which returns RESULT_OK with the order id
 * and closes the screen. mOrderId and mOrderMessage are the state shared by all of these steps.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_OrderdetailedInformationMessage;
import cn.welbedor.android.app.model.DetailedInfoProduct;
import cn.welbedor.android.app.view.CreateDialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情：待付款订单可去支付或取消，完成后以RESULT_OK返回OrderID
 */
public class Order_detailedinformation extends IC_OrderBaseActivity {

	public static final int REQUSET = 1;
	/**
	 * Marks a cancel reply so that onResult can tell it apart from a fetch reply. It must stay
	 * different from HTTP_SUCCUSS_Code_in and HTTP_FAIL_Code_in.
	 */
	public static final int HTTP_CANCEL_Code_in = 10002;

	private IC_OrderdetailedInformationMessage mOrderMessage;

	{
		// This instance initializer runs before the constructor body, so the business code is set
		// before onCreate or any request is made.
		mBusinessCode = "2014090518";
	}

	@Override
	protected void onResult(Message msg) {
		switch (msg.what) {
		case HTTP_SUCCUSS_Code_in:
			UpdateInitWnd();
			break;
		// The order is gone once this runs, so after the notice page opens, setOrderResult
		// finishes this screen with RESULT_OK and the caller can drop the order.
		case HTTP_CANCEL_Code_in:
			Toast.makeText(mContext, "订单已取消", Toast.LENGTH_SHORT).show();
			// 取消订单提示页（Ds_cancelorder 读 norderid）
			ds_ListFragmentActivity.Gouwuche.norderid = mOrderId;
			startActivity(new Intent(mContext, Ds_cancelorder.class));
			setOrderResult();
			break;
		case HTTP_FAIL_Code_in:
			// A failure carries its message text in msg.obj. A null or empty message shows no
			// toast.
			String tip = (String) msg.obj;
			if (tip != null && tip.length() > 0) {
				Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detailedinformation);
		// getExtras() must not be null here. Starting this screen without extras throws.
		mOrderId = getIntent().getExtras().getString("Order_ID");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.paymentbutton).setOnClickListener(this);
		findViewById(R.id.canceledOrder).setOnClickListener(this);
		sendMessage(1);
	}

	/**
	 * 1 获取订单详情，2 取消订单
	 */
	private void sendMessage(int nIndex) {
		IC_OrderdetailedInformationMessage mMessage = new IC_OrderdetailedInformationMessage(this);
		mMessage.nIndex = nIndex;
		mMessage.Order_ID = mOrderId;
		// Fetch (1) and cancel (2) use the same order URL. Only nIndex, httpType (0 or 4) and mark
		// (1 or 3) set them apart.
		mMessage.httpType = nIndex == 2 ? 4 : 0;
		mMessage.mark = nIndex == 2 ? 3 : 1;
		mMessage.mUrl = "http://app.shop.example/app/order/" + mOrderId + ".json";
		send(mMessage);
	}

	@Override
	protected int onReply(IC_Message msg) {
		IC_OrderdetailedInformationMessage mMessage = (IC_OrderdetailedInformationMessage) msg;
		// A cancel reply does not replace mOrderMessage, so the fetched details stay in place.
		if (mMessage.nIndex == 2) {
			return HTTP_CANCEL_Code_in;
		}
		mOrderMessage = mMessage;
		return HTTP_SUCCUSS_Code_in;
	}

	private void setText(int id, String szText) {
		((TextView) findViewById(id)).setText(szText);
	}

	private void UpdateInitWnd() {
		String status = mOrderMessage.OrderStatus;
		// An incomplete reply with no status or no product list leaves the screen unfilled.
		if (status == null || mOrderMessage.ProInfo1 == null) {
			return;
		}
		setText(R.id.txtNameinfo, mOrderMessage.name_info);
		setText(R.id.txtPlaceInfo, mOrderMessage.place_info);
		setText(R.id.textView_Time, "送货时间：" + mOrderMessage.Order_songhuo_Time);
		setText(R.id.txtorder_number, "订单号：" + mOrderId);
		// OrderDate is Unix seconds as text, so "1409900000" becomes 1409900000000 ms. A null or
		// non-numeric value makes parseLong throw.
		setText(R.id.textView1_01_01, "下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(Long.parseLong(mOrderMessage.OrderDate) * 1000)));
		setText(R.id.MyOrderPayment, "订单金额：" + mOrderMessage.commerce_order_total_formatted);
		String shipping = mOrderMessage.shipping_price == null ? "0" : mOrderMessage.shipping_price;
		// shipping_price is in cents: "1250" shows as "12.50" and a null value shows as "0.00". A
		// decimal string such as "12.5" makes parseInt throw.
		setText(R.id.shipping_tv, "运费：￥" + String.format("%.2f", Integer.parseInt(shipping) / 100.0));
		setText(R.id.txt_Payment_01, "支付方式：" + mOrderMessage.PayMentStatus);
		String szStatus = "";
		// Any "checkout_" status except checkout_complete counts as unpaid, for example
		// checkout_review. A status that matches no branch below shows an empty label.
		boolean bUnpaid = status.startsWith("checkout_") && !status.equals("checkout_complete");
		if (status.equals("canceled")) {
			szStatus = "已取消";
		} else if (bUnpaid) {
			szStatus = "待付款";
		} else if (status.equals("checkout_complete")) {
			szStatus = "待发货";
		} else if (status.equals("completed")) {
			szStatus = "已完成";
		} else if (status.equals("pending") || status.equals("processing") || status.equals("wait_send_goods")) {
			szStatus = "待收货";
		}
		setText(R.id.txt_paymentStatus, "订单状态：" + szStatus);
		findViewById(R.id.paymentbutton).setVisibility(bUnpaid ? View.VISIBLE : View.GONE);
		findViewById(R.id.canceledRelativelayout).setVisibility(bUnpaid ? View.VISIBLE : View.GONE);

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (DetailedInfoProduct product : mOrderMessage.ProInfo1) {
			Map<String, String> map = new HashMap<String, String>();
			String szNumber = product.getSzNumber();
			// Drops the decimal part of the quantity, so "2.00" shows as "x2". A string with no
			// dot (indexOf -1) is shown as it is.
			int nlen = szNumber.indexOf(".");
			map.put("name", product.getProName());
			map.put("price", product.getUnitPrice() + "  x" + (nlen > 0 ? szNumber.substring(0, nlen) : szNumber));
			list.add(map);
		}
		((ListView) findViewById(R.id.listView1)).setAdapter(new SimpleAdapter(this, list,
				android.R.layout.simple_list_item_2, new String[] { "name", "price" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/**
	 * 订单已支付或取消：通知列表移除该订单
	 */
	private void setOrderResult() {
		Intent intent = new Intent();
		intent.putExtra("OrderID", mOrderId);
		intent.putExtra("szproductid", "");
		// The result has to be set before finish() so that the caller receives it.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from the payment screen counts as paid, so this screen closes with its own
		// result as well. The request code is not checked.
		if (resultCode == RESULT_OK) {
			setOrderResult();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paymentbutton:
			String szPayment = mOrderMessage.PayMentStatus;
			Bundle bundleData = new Bundle();
			// 银联在线支付 maps to 1, 货到付款 to 2, and any other payment text to 0.
			bundleData.putInt("Status", "银联在线支付".equals(szPayment) ? 1 : "货到付款".equals(szPayment) ? 2 : 0);
			bundleData.putString("price", mOrderMessage.commerce_order_total_formatted);
			bundleData.putString("order_id", mOrderId);
			bundleData.putString("orderItemID", getIntent().getExtras().getString("orderItemID"));
			Intent intent = new Intent(this, give_order_6.class);
			intent.putExtras(bundleData);
			startActivityForResult(intent, REQUSET);
			break;
		case R.id.canceledOrder:
			mNoticeDialog = CreateDialogFactory.createDialog((Activity) mContext, "确定要取消该订单吗？",
					new SureClick(), new CancelClick(), getString(R.string.ts));
			break;
		default:
			// The only other view with this listener is the back button.
			finish();
			break;
		}
	}

	public class SureClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The dialog is dismissed and cleared before the cancel request goes out, so onClick
			// opens a new dialog each time.
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			sendMessage(2);
		}
	}
}
