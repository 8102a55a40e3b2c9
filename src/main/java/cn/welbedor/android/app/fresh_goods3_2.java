/*
 * Shows one product's detail screen and puts that product into the user's cart. On start it fills
 * the labels from the launching intent's extras and requests the product's HTML body, which is
 * shown in a WebView. Each network request goes through sendMessage, which delivers a request
 * message and shows a progress dialog. Replies arrive in onCallback, which saves the cart state
 * into fields and posts a code to the Handler. The Handler dismisses the dialog and chains the
 * next request, so adding to the cart is a query of the cart, then a create, add or update, then a
 * badge increment.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.hs_FreshgoodDetailedInfoMessage;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the add and cart buttons and receives request results as the message
 * callback.
 */
public class fresh_goods3_2 extends IC_BaseActivity implements
		OnClickListener, J_MessageCallback {

	/**
	 * Handler message codes: onCallback posts exactly one of these per handled reply, and
	 * handleMessage switches on them.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10002;
	public static final int HTTP_COOMMENT_Code_in = 10003;
	public static final int HTTP_CREATECARD_Code_in = 10004;
	public static final int HTTP_UPDATECARD_Code_in = 10005;
	public static final int HTTP_ADDCARD_Code_in = 10006;
	public static final int HTTP_COMPLETE_Code_in = 10007;
	public static final int HTTP_PRODUCTINFO_Code_in = 10008;
	ImageButton back2_freshgood_details;
	TextView details_content, kilograme_details, condition_content,
			baozhiqi_contein, zhongguo_details, weight_details,
			guigeshuliang;
	private RelativeLayout Opengouwuche;
	IC_MyInfoMessage ICuid = new IC_MyInfoMessage();
	WebView good_wv;
	private Button addcar3_freshgood32;
	/**
	 * order_id, quantity and line_item_id are filled from the cart query reply and read by the
	 * later create, add and update requests, so those requests depend on the query having finished
	 * first.
	 */
	private String NID, product_id, szResutl, order_id, quantity, line_item_id;
	private static String returnresult_details;
	boolean asResult = false;
	private static List<Map<String, String>> jsonresult_details;
	private String content;
	private TextView txtNumber;

	/**
	 * Result code returned to the launching activity when the back button closes this screen.
	 */
	static int RESULT_CODE = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fresh_good3_2);

		Bundle bunde = this.getIntent().getExtras();// 获取Bundle      
		NID = bunde.getString("NID");// 通过getString(）方法获取bundle的数据      
		product_id = bunde.getString("commerce_product");

		String PlaceName = bunde.getString("PlaceName");
		String specification = bunde.getString("specification");

		Log.d("", "commerce_product==" + product_id);

		guigeshuliang = (TextView) findViewById(R.id.guigeshuliang);
		guigeshuliang.setText(specification);

		condition_content = (TextView) this
				.findViewById(R.id.condition_content);
		weight_details = (TextView) this.findViewById(R.id.weight_details);
		kilograme_details = (TextView) this.findViewById(R.id.kilograme_details);
		zhongguo_details = (TextView) this.findViewById(R.id.zhongguo_details);
		zhongguo_details.setText(PlaceName);
		baozhiqi_contein = (TextView) this.findViewById(R.id.baozhiqi_contein);

		good_wv = (WebView) findViewById(R.id.good_wv);
		addcar3_freshgood32=(Button)this.findViewById(R.id.addcar3_freshgood32);
		addcar3_freshgood32.setOnClickListener(this);

		Opengouwuche = (RelativeLayout) findViewById(R.id.Opengouwuche1);
		Opengouwuche.setOnClickListener(this);
		txtNumber = (TextView) findViewById(R.id.gouwucheNumber1);
		// The cart badge starts from the count shared through ds_ListFragmentActivity, and any
		// value that is not positive shows as 0.
		if (ds_ListFragmentActivity.Gouwuche.nTotalValue > 0)
			txtNumber.setText(String
					.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
		else
			txtNumber.setText("0");
		order_id="";

		back2_freshgood_details = (ImageButton) findViewById(R.id.back);
		back2_freshgood_details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Hands the current badge text back as the "result" extra so the caller can
				// refresh its own count.
				intent.putExtra("result",txtNumber.getText().toString());
				fresh_goods3_2.this.setResult(RESULT_CODE, intent);
				fresh_goods3_2.this.finish();

			}

		});

		// Index 8 requests the product's HTML content, and its reply ends in UpateWindow.
		sendMessage(8, 0);
		
	}

	private void getHttpGetdata() {

		String httpurl_goodlist = "http://app.shop.example/app/"
				+ "html_content/layout.json?template=article&node="
				+ NID;// 第二个详细入口
		returnresult_details = get.httpget(httpurl_goodlist);

		if (returnresult_details != null) {

			try {
				jsonresult_details = analysis_xml_stringarry_fresh_good(returnresult_details);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.d("第二个详情", "返回为空");
		}

	}

	/**
	 * Parses the reply as a JSON object and stores its "content" string in the content field as a
	 * side effect, which UpateWindow later loads; the returned list always holds that single
	 * entry, and a missing key throws JSONException.
	 */
	private List<Map<String, String>> analysis_xml_stringarry_fresh_good(
			String resultText) throws JSONException {

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		JSONObject jsGlossary = new JSONObject(resultText);
		content = jsGlossary.getString("content");

		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		list.add(map);
		map = new HashMap<String, String>();

		Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>", "content===" + content);

		return list;

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.addcar3_freshgood32:
			// Adding to the cart always begins by querying the user's cart (index 2), and the
			// reply decides the next step.
			sendMessage(2, 1);
			break;
		case R.id.Opengouwuche1:
			Intent intent = new Intent(this, Hs_scgouwuche.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one request message whose URL and fields depend on nIndex (2, 3, 4, 6 or 8), delivers
	 * it, then shows a loading dialog that the Handler dismisses when any result arrives; other
	 * index values deliver the message with none of these fields set.
	 */
	public void sendMessage(int nIndex, int addNumber) {

		hs_FreshgoodDetailedInfoMessage freshgoodmessage = new hs_FreshgoodDetailedInfoMessage(
				this);
		String Uid;
		// The user id stored for the current login name is used as the cart filter in the index 2
		// query.
		Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);

		// Cart query for this user; the reply carries the order id, the line item id, its quantity
		// and whether the product is already in the cart.
		if (nIndex == 2) {
			freshgoodmessage.httpType = 0;
			freshgoodmessage.mUrl = "http://app.shop.example/app/"
					+ "cart.json?fields=status,order_id,uid,created,commerce_line_items,commerce_order_total,commerce_customer_billing,commerce_discounts,field_shipping_information,commerce_order_total_formatted,commerce_line_items_entities&filter[uid]="
					+ Uid;
			freshgoodmessage.nIndex = 2;
			freshgoodmessage.mark = 3;
			freshgoodmessage.order_id = order_id;
			freshgoodmessage.product_id = product_id;
			
		} else if (nIndex == 3) {
			// Adds a new line item with quantity "1" for this product and node to the order found
			// or created earlier.
			freshgoodmessage.httpType = 1;
			freshgoodmessage.mUrl = "http://app.shop.example/app/"
					+ "line-item";
			freshgoodmessage.nIndex = 3;
			freshgoodmessage.order_id = order_id;
			freshgoodmessage.product_id = product_id;
			freshgoodmessage.mark = 3;
			freshgoodmessage.nid = NID;
			freshgoodmessage.szNumber="1";

		} else if (nIndex == 4) {
			// Updates an existing line item by id, sending the quantity that onCallback already
			// incremented.
			freshgoodmessage.httpType = 4;
			freshgoodmessage.mUrl = "http://app.shop.example/app/"
					+ "line-item/" + line_item_id + ".json";
			freshgoodmessage.nIndex = 4;
			freshgoodmessage.order_id = order_id;
			freshgoodmessage.szNumber=quantity;
			freshgoodmessage.mark = 3;

		} else if (nIndex == 6) {
			// Creates a cart; its reply supplies the order_id and line_item_id used by the add
			// request that follows.
			freshgoodmessage.httpType = 1;
			freshgoodmessage.mark = 3;
			freshgoodmessage.mUrl = "http://app.shop.example/app/"
					+ "cart.json";
			freshgoodmessage.nIndex = 6;

		} else if (nIndex == 8) {
			// Fetches the product article layout for this node; its reply text comes back in
			// szComment.
			freshgoodmessage.httpType = 0;
			freshgoodmessage.mark = 2;
			freshgoodmessage.mUrl = "http://app.shop.example/app/"
					+ "html_content/layout.json?template=article&node=" + NID;
			freshgoodmessage.nIndex = 8;

		}

		// The message is delivered before the dialog is created, and the dialog is given the
		// message.
		freshgoodmessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				this.getString(R.string.loading), freshgoodmessage);

	}

	@SuppressLint("NewApi")
	@TargetApi(9)
	public boolean onCallback(IC_Message msg) {

		String code = msg.getBusinessCode();// code
		String errorCode = msg.getErrorcode();// errorCode
		// Only replies with this business code are handled, and anything else is ignored; an error
		// code of all zeros counts as success.
		if ("2014091613".equals(code)) {
			hs_FreshgoodDetailedInfoMessage mIC_DetailedInfoMessage = (hs_FreshgoodDetailedInfoMessage) msg;
			if ("0000000000".equals(errorCode)) {
				if (mIC_DetailedInfoMessage.nIndex == 5) {
					handler.sendEmptyMessage(HTTP_COOMMENT_Code_in);
				} else if (mIC_DetailedInfoMessage.nIndex == 2) {
					// An empty order_id means the user has no cart yet.
					order_id = mIC_DetailedInfoMessage.order_id;
					// 先判断是否有订单 然后
					quantity = mIC_DetailedInfoMessage.quantity;
					line_item_id = mIC_DetailedInfoMessage.line_item_id;
					asResult = mIC_DetailedInfoMessage.asResult;
					if (!order_id.isEmpty()) {
						// The quantity arrives as a decimal string; for example "2.00" has its dot
						// at 1, is cut to "2", then incremented and stored as "3" for the update
						// request.
						int nlen=quantity.indexOf(".");
						if (nlen > 0)
						{
							quantity = quantity.substring(0, nlen);
							int nTotalValue = Integer.valueOf(quantity);
							nTotalValue++;
							quantity= String
									.valueOf(nTotalValue);
						}
					}

					// No order means create a cart (then add), a product already in the cart means
					// update its quantity, and otherwise a new line item is added to the existing
					// order.
					if (order_id.isEmpty()) {
						handler.sendEmptyMessage(HTTP_CREATECARD_Code_in);
					} else if (asResult) {
						handler.sendEmptyMessage(HTTP_UPDATECARD_Code_in);
					} else {
						handler.sendEmptyMessage(HTTP_ADDCARD_Code_in);
					}
				} else if (mIC_DetailedInfoMessage.nIndex == 6) {
					order_id = mIC_DetailedInfoMessage.order_id;
					line_item_id = mIC_DetailedInfoMessage.line_item_id;
					handler.sendEmptyMessage(HTTP_ADDCARD_Code_in);
				} else if ((mIC_DetailedInfoMessage.nIndex == 3)
						|| (mIC_DetailedInfoMessage.nIndex == 4)) {
					// Both an added line item and an updated quantity count as one more unit, so
					// both lead to the badge increment.
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else if ((mIC_DetailedInfoMessage.nIndex == 8)) {

					szResutl = mIC_DetailedInfoMessage.szComment;
					handler.sendEmptyMessage(HTTP_PRODUCTINFO_Code_in);

				} else
					handler.sendEmptyMessage(HTTP_COMPLETE_Code_in);

			} else {
				// On failure the server's return message is passed as the Handler message object
				// and shown as a toast if it is not empty.
				handler.obtainMessage(HTTP_FAIL_Code_in,
						mIC_DetailedInfoMessage.getReturnMessage())
						.sendToTarget();

			}
		}

		return false;
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Each request opened a dialog, so every result, including codes with no case below,
			// closes it first.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();

			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:

				UpdateRefreshCar();

				break;
			case HTTP_FAIL_Code_in:
				String error = (String) msg.obj;
				if (error != null && error.length() > 0) {
					Toast.makeText(mContext, error
							, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_CREATECARD_Code_in:
				CreateCar();
				break;
			case HTTP_UPDATECARD_Code_in:
				UpateCarquantity();
				break;

			case HTTP_ADDCARD_Code_in:
				AddNewProductCar();
				break;

			case HTTP_PRODUCTINFO_Code_in:
				UpateWindow();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void UpateWindow() {

		// Reparses the product reply; if parsing fails or the reply is null, content keeps the
		// value of the last successful parse.
		returnresult_details = szResutl;

		if (returnresult_details != null) {

			try {
				jsonresult_details = analysis_xml_stringarry_fresh_good(returnresult_details);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.d("第二个详情", "返回为空");
		}

		// Renders the HTML fragment as UTF-8 with about:blank as the base URL, so relative links
		// have no site to resolve against.
		good_wv.loadDataWithBaseURL("about:blank", content, "text/html",
				"utf-8", null);

	}

	private void CreateCar() {
		// Index 6 creates the cart, and its reply posts the add code, so the product is added
		// right after.
		sendMessage(6, 1);

	}

	private void UpateCarquantity() {
		sendMessage(4, 1);

	}

	private void AddNewProductCar() {
		sendMessage(3, 1);

	}

	private void UpdateRefreshCar() {
		String szText = txtNumber.getText().toString();
		// Reads the count back from the badge text, e.g. "4" becomes 5, and writes it to both the
		// badge and the shared total so other screens see it.
		int nNumber = Integer.valueOf(szText).intValue();
		nNumber ++;
		txtNumber.setText(String.valueOf(nNumber));
		ds_ListFragmentActivity.Gouwuche.nTotalValue = nNumber;
		
	}
}
