/*
 * Shows the logged-in user's order list. When logged in, onCreate requests up to 20 orders for the
 * stored uid. The network layer answers through onCallback, which flattens the parsed order maps
 * into MyorderInfoProduct rows in listDatas and posts a code to handler. handler dismisses the
 * loading dialog, and on success UpdateInitWnd picks the list or the empty-state text and only
 * then attaches the adapter. Each row's button opens Order_detailedinformation for that row's
 * order id.
 */
package cn.welbedor.android.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_MyOrderInfo;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IC_MyorderInfor_3 extends IC_BaseActivity implements
		View.OnClickListener, J_MessageCallback {

	/**
	 * Codes posted to handler: success runs UpdateInitWnd, fail shows a toast, and the third falls
	 * to the default branch, so it only dismisses the loading dialog.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_ALLORDER_INFO_Code_in = 10002;
	private ListView listView;
	private MyOrderInfoAdapter adapter;
	private TextView txtAllInfo;
	/**
	 * Rows the adapter reads by position; onCallback only appends, so the display order is the
	 * order in which rows were built.
	 */
	public ArrayList<MyorderInfoProduct> listDatas = new ArrayList<IC_MyorderInfor_3.MyorderInfoProduct>();
	/**
	 * Set to true as soon as the parsing loop is entered; UpdateInitWnd uses it to choose between
	 * showing the list and showing the empty-state text.
	 */
	private boolean bResult = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic__myorder_infor_3);
		bResult = false;
		// Without a login no request is sent, so handler never runs and the adapter is never
		// attached.
		if (IC_MyInfoMessage.mMyInfoMessage.isLogin) {
			sendMessage(3);
		}
		this.listView = (ListView) this.findViewById(R.id.allorderlistView);

		this.txtAllInfo = (TextView) findViewById(R.id.textView_Allinfo);
		
		adapter = new MyOrderInfoAdapter(this);
		// 列表在后台线程(onCallback)填充，适配器载入后才装上，否则 ListView 布局时抛 IllegalStateException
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
	 * httpType and mark are set for any index, but only index 3 fills in a URL: orders filtered by
	 * the uid stored for the login name, newest change first, first 20.
	 */
	private void sendMessage(int nIndex) {
		IC_MyOrderInfo mIc_MyOrderInformationMessage = new IC_MyOrderInfo(this);
		mIc_MyOrderInformationMessage.httpType = 0;
		mIc_MyOrderInformationMessage.mark = 1;
		

			if (nIndex == 3) {

				String Uid = J_SharePrefrenceManager
						.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);

				mIc_MyOrderInformationMessage.nIndex = 3;
				mIc_MyOrderInformationMessage.mUrl = "http://app.shop.example/app/order.json?fields=order_id,uid,created,status,commerce_line_items,commerce_order_total,commerce_customer_billing,commerce_discounts,field_shipping_information,commerce_order_total_formatted,commerce_line_items_entities,commerce_customer_shipping&filter[uid]="
						+ Uid
						+ "&sort_by=changed&sort_order=DESC&offset=0&limit=20";
			}
		
		// The dialog is created after deliver and is handed the message; handler dismisses
		// whatever mProgressDialog holds when a reply code arrives.
		mIc_MyOrderInformationMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIc_MyOrderInformationMessage);

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so every outcome code, including
			// HTTP_ALLORDER_INFO_Code_in, clears the loading dialog.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				UpdateInitWnd();
				break;

			case HTTP_FAIL_Code_in: {
				String str = (String) msg.obj;
				// A null or empty return message produces no toast.
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				}
			}
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCallback(IC_Message msg) {

		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		// Only replies with this business code are handled, and the method returns false either
		// way. An error code other than the expected string goes to the HTTP_FAIL_Code_in branch.
		if ("2014090906".equals(code)) {

			IC_MyOrderInfo mIC_AllOrderInformationMessage = (IC_MyOrderInfo) msg;
			if ("0000000000".equals(errorCode)) {

				// Index 4 skips parsing and posts HTTP_ALLORDER_INFO_Code_in instead.
				if (mIC_AllOrderInformationMessage.nIndex != 4) {
					/** 在这里完成对数据的处理 过程：从里面的Map 中获得 订单ID 和 商品ID 项目的 列表,再到 商品ID 列表中获得商品Url */
					Set<Integer> AllOrderId_set = mIC_AllOrderInformationMessage.AllOrder_ID
							.keySet();
					Iterator<Integer> AllOrderId_it = AllOrderId_set.iterator();

					// i indexes SortOrder_jsonresult and listProductItemID together. It starts at
					// the last entry, so rows are built in reverse of that list.
					int nSize = mIC_AllOrderInformationMessage.SortOrder_jsonresult.size();
					int i=nSize-1;
					// walks the sorted order ids from last to first; ends once i drops below 0
					while (AllOrderId_it.hasNext()) {
						// Set before the bounds check, so a non-empty AllOrder_ID counts as a
						// result even when SortOrder_jsonresult is empty.
						bResult = true;
						MyorderInfoProduct MyorderInfoProduct1 = new MyorderInfoProduct();

							if(i<0){
								break;
							}
							Integer SortOrderID = mIC_AllOrderInformationMessage.SortOrder_jsonresult
									.get(i);
							System.out.println("AllOrderID=" + SortOrderID);
							Map<String, String> map = mIC_AllOrderInformationMessage.AllOrder_ID
									.get(SortOrderID);
							Map<String, String> map2 = mIC_AllOrderInformationMessage.AllOrder_StatusID
									.get(SortOrderID);

							/** 获取 订单Status 的 ID */
							Set<String> TimeSet = map.keySet();
							Set<String> StatusSet = map2.keySet();
							Iterator<String> StatusIt = StatusSet.iterator();

							// Only the first key of the status map is read. A status not listed
							// below leaves PayOrderStatus null, and the row then shows no status
							// text.
							if (StatusIt.hasNext()) {
								Object obj = StatusIt.next();
								String tmpstr = (String) obj;
								String TiemKey = map2.get(tmpstr);
								if (tmpstr.equals("canceled")) { // 已取消
									MyorderInfoProduct1.PayOrderStatus = "已取消";
								} else if (tmpstr.equals("checkout_payment")
										|| tmpstr.equals("checkout_checkout")
										|| tmpstr.equals("checkout_review")
										|| tmpstr.equals("checkout_shipping")) {// 待付款
									MyorderInfoProduct1.PayOrderStatus = "待付款";
								} else if (tmpstr.equals("checkout_complete")) {
									MyorderInfoProduct1.PayOrderStatus = "待发货";
								} else if (tmpstr.equals("completed")) {// 已完成
									MyorderInfoProduct1.PayOrderStatus = "已完成";
								} else if (tmpstr.equals("wait_send_goods")
										|| tmpstr.equals("pending")
										|| tmpstr.equals("processing")) {// 待收货
									MyorderInfoProduct1.PayOrderStatus = "待收货";
								}

							}
							// Keys of this order map are timestamps in seconds and values are the
							// payment amount. If there are several keys, the last one iterated
							// wins.
							for (String MytimeString : TimeSet) {
								MyorderInfoProduct1.szOrderID = String
										.valueOf(SortOrderID);
								MyorderInfoProduct1.szPayment = map
										.get(MytimeString);
								// Appending three zeros turns seconds into milliseconds, e.g.
								// "1500" becomes 1500000. A non-numeric key throws
								// NumberFormatException.
								long time = Long.parseLong(MytimeString + "000");
								Date date = new Date(time);
								// Formatted in the device's default time zone, with a wide gap
								// between the date and the time.
								String DateTime = new SimpleDateFormat(
										"yyyy-MM-dd     HH:mm:ss")
										.format(date);
								MyorderInfoProduct1.szDateTime = DateTime;

							}
							Map<String, String> map22 = mIC_AllOrderInformationMessage.AllOrder_ProInfo2
									.get(SortOrderID);
							Set<String> szTitle2 = map22.keySet();
							Iterator<String> it2 = szTitle2.iterator();
							// The first key is the product title, and its value is the product id
							// put into the product query.
							if (it2.hasNext()) {
								String MySzTitle = it2.next();
								MyorderInfoProduct1.szTitle = MySzTitle;
								String ProhttpURL = "http://app.shop.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit&filter[status]=1&filter[product_id]=";
								ProhttpURL = ProhttpURL + map22.get(MySzTitle);
								// Read at the same index i as the order id, so listProductItemID
								// has to line up with SortOrder_jsonresult.
								MyorderInfoProduct1.ProductID = mIC_AllOrderInformationMessage.listProductItemID.get(i);
								// The returned string is appended to the files base path to form
								// the row's image URL.
								String returnresult = get.getHttp2(ProhttpURL, map22.get(MySzTitle));

								String picHttpURL = "http://app.shop.example/sites/default/files/";
								picHttpURL = picHttpURL + returnresult;
								MyorderInfoProduct1.setUrl(picHttpURL);

							}
							Map<String, String> map33 = mIC_AllOrderInformationMessage.AllOrder_ProInfo1
									.get(SortOrderID);
							Set<String> szTitle3 = map33.keySet();
							Iterator<String> it3 = szTitle3.iterator();
							if (it3.hasNext()) {
								String MySzTitle = it3.next();
								String key = MySzTitle;
								// The last three characters are dropped to leave the quantity,
								// e.g. "2.00" becomes "2". A key shorter than three characters
								// throws StringIndexOutOfBoundsException.
								key = key.substring(0, key.length() - 3);
								MyorderInfoProduct1.szNumber = key;
								MyorderInfoProduct1.szPrice = map33
										.get(MySzTitle);

							}
							listDatas.add(MyorderInfoProduct1);

							i--;
					}
					// Posted once after the loop, so the UI updates on the handler's thread only
					// after every row is in listDatas.
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					
				} else {
					handler.sendEmptyMessage(HTTP_ALLORDER_INFO_Code_in);
				}

			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,
						mIC_AllOrderInformationMessage.getReturnMessage())
						.sendToTarget();
			}

		}

		return false;
	}

	/**
	 * Runs from handler after a successful reply.
	 */
	void UpdateInitWnd() {

		if(bResult)
		{
			txtAllInfo.setVisibility(View.GONE);
		}else
		{
			listView.setVisibility(View.GONE);
			txtAllInfo.setText("暂无订单信息");
			// Adds 200 px to the current top padding to push the placeholder down; each call adds
			// another 200.
			txtAllInfo.setPadding(txtAllInfo.getPaddingLeft(), txtAllInfo.getPaddingTop() + 200,
					txtAllInfo.getPaddingRight(), txtAllInfo.getPaddingBottom());
		}
		// Attached in both branches. In the empty case no row was appended, so the hidden list has
		// a count of zero.
		listView.setAdapter(adapter);
	}

	/**
	 * One display row per order, built from the first status, title and quantity entries of that
	 * order.
	 */
	public class MyorderInfoProduct {
		public String PayOrderStatus;
		public String szOrderID;
		public String ProductID;
		public String szPayment;
		public String szDateTime;
		public String szTitle;
		public String szPrice;
		public String szNumber;
		public int m_imgyid;
		String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	/**
	 * Adapter over listDatas; row images are loaded through mImageLoader.
	 */
	class MyOrderInfoAdapter extends BaseAdapter {
		HashMap<String, Drawable> imgCache;
		Context context;
		AsyncImageLoader loader;
		HashMap<Integer, TagInfo> tag_map;
		/**
		 * Shared field reassigned on every getView, so it holds the most recently bound row's
		 * holder. lvButtonListener uses it only for the button id, which is the same in every row.
		 */
		private ViewHolder holder;
		private ImageLoader mImageLoader;

		public MyOrderInfoAdapter(Context context) {
			this.context = context;
			imgCache = new HashMap<String, Drawable>();
			loader = new AsyncImageLoader();
			tag_map = new HashMap<Integer, TagInfo>();
			mImageLoader = new ImageLoader(context);

		}

		@Override
		public int getCount() {
			return listDatas.size();
		}

		@Override
		public MyorderInfoProduct getItem(int position) {
			return listDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ic_myorder_infor_1_listview, null, false);
				holder = new ViewHolder();
				holder.txtOrderID = (TextView) convertView
						.findViewById(R.id.myOrderNumber1);
				holder.txtPayment = (TextView) convertView
						.findViewById(R.id.MyOrderPayment1);
				holder.txtDateTime = (TextView) convertView
						.findViewById(R.id.MyOrderDateTime1);

				holder.button_find = (Button) convertView
						.findViewById(R.id.JiesuanBtn);
				// The listener is attached only when a row is inflated, and its stored position is
				// never read. Clicks take the position from the row's holder, which is refreshed
				// below on each bind, so recycled rows open the right order.
				holder.button_find.setOnClickListener(new lvButtonListener(
						position));

				holder.img = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.textView9);
				holder.txtNumber = (TextView) convertView
						.findViewById(R.id.textView11);
				holder.txtPrice = (TextView) convertView
						.findViewById(R.id.textView10);
				holder.txtStatusPayment = (TextView) convertView
						.findViewById(R.id.txtView_2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Updated on every bind, including recycled views; lvButtonListener relies on this
			// value.
			holder.position = position;

			holder.txtOrderID.setText("订单号： " + getItem(position).szOrderID);
			holder.txtPayment.setText("订单金额： " + getItem(position).szPayment);
			holder.txtDateTime.setText("下单时间： " + getItem(position).szDateTime);

			holder.txtTitle.setText(getItem(position).szTitle);
			holder.txtPrice.setText(getItem(position).szPrice);
			// Quantity shown with an x prefix, e.g. "x2".
			holder.txtNumber.setText("x" + getItem(position).szNumber);
			holder.txtStatusPayment.setText(getItem(position).PayOrderStatus);
			String imgurl = listDatas.get(position).getUrl();
			final ImageView iv = holder.img;
			String image_url = imgurl;
			// The URL is null when the order had no product title entry.
			mImageLoader.DisplayImage(image_url, iv, false);

			return convertView;
		}

		class ViewHolder {
			int position;
			private TextView txtOrderID;
			private TextView txtPayment;
			private TextView txtDateTime;

			TextView txtTitle;
			TextView txtPrice;
			TextView txtNumber;
			ImageView img;
			private Button button_find;
			private TextView txtStatusPayment;
		}

		/**
		 * Climbs from the clicked view through its parents until it reaches the row root that
		 * carries the ViewHolder tag.
		 */
		public ViewHolder getViewHolder(View v) {
			return (v.getTag() == null) ? getViewHolder((View) v.getParent())
					: (ViewHolder) v.getTag();
		}

		class lvButtonListener implements View.OnClickListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				int vid = v.getId();
				// Compares with the button id from the shared holder. Every row inflates the same
				// layout, so this matches any row's button.
				if (vid == holder.button_find.getId()) {
					ViewHolder holder = getViewHolder(v);
					int mButtonClickPosition = holder.position;
					System.out.println("+=" + mButtonClickPosition + "=#"
							+ listDatas.get(mButtonClickPosition).szOrderID);
					Bundle bundleData = new Bundle();
						bundleData.putString("Order_ID",listDatas.get(mButtonClickPosition).szOrderID);
						bundleData.putString("orderItemID","");
						// Fixed values passed to the detail screen alongside the order id;
						// orderItemID is left empty.
						bundleData.putString("myorderIndex","7");
					Intent intent = new Intent(IC_MyorderInfor_3.this,
							Order_detailedinformation.class);
					intent.putExtras(bundleData);
					IC_MyorderInfor_3.this.startActivity(intent);

				}
			}

		}
	}

}
