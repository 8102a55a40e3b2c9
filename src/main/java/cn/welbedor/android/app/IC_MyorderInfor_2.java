/*
 * Shows the logged-in user's orders that are awaiting shipment. onCreate sends one order request
 * through IC_MyOrderInfo and opens a progress dialog. onCallback turns the response into
 * MyorderInfoProduct rows in listDatas, then posts the outcome to handler. The handler dismisses
 * the dialog and calls UpdateInitWnd, which shows either the list or an empty-state text and only
 * then attaches the adapter. Each row's button opens Order_detailedinformation for that row's
 * order ID.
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

public class IC_MyorderInfor_2 extends IC_BaseActivity implements
		View.OnClickListener, J_MessageCallback {

	/**
	 * Handler message codes: success triggers UpdateInitWnd, and failure carries the server's
	 * return message in msg.obj for a toast.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	/**
	 * Rows rendered by MyOrderInfoAdapter, appended in onCallback in the order the sort list is
	 * walked backwards.
	 */
	public ArrayList<MyorderInfoProduct> listDatas = new ArrayList<MyorderInfoProduct>();
	private ListView listView;
	private MyOrderInfoAdapter adapter;
	private TextView txtFahuo;
	/**
	 * True only when a successful response carried ProInfo1; UpdateInitWnd uses it to choose
	 * between showing the list and showing the empty-state text.
	 */
	private boolean bResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic__myorder_infor_2);

		txtFahuo = (TextView) findViewById(R.id.textView_fahuo);
		listView = (ListView) findViewById(R.id.daifahuolistView);
		bResult = false;
		// When not logged in no request is sent, so handler never runs and nothing in this class
		// attaches the adapter.
		if (IC_MyInfoMessage.mMyInfoMessage.isLogin) {
			sendMessage(1);
		}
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
	 * Only nIndex 1 sets a URL; 2 and 3 set only the message index before delivering. The dialog
	 * is created after deliver and kept in mProgressDialog so handler can dismiss it.
	 */
	private void sendMessage(int nIndex) {
		IC_MyOrderInfo mIc_MyOrderInformationMessage = new IC_MyOrderInfo(this);
		mIc_MyOrderInformationMessage.httpType = 0;
		mIc_MyOrderInformationMessage.mark = 1;
		if (nIndex == 1) {
			// The uid stored for the login name becomes the uid filter; the query asks for the 20
			// most recently changed completed-checkout orders, newest first.
			String Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage
					.loginName);
			mIc_MyOrderInformationMessage.nIndex = 2;
			mIc_MyOrderInformationMessage.mUrl = "http://app.shop.example/app/order.json?fields=order_id,uid,created,status,commerce_line_items,commerce_order_total,commerce_customer_billing,commerce_discounts,field_shipping_information,commerce_order_total_formatted,commerce_line_items_entities,commerce_customer_shipping&filter[status]=checkout_complete&filter[uid]="
					+ Uid + "&sort_by=changed&sort_order=DESC&offset=0&limit=20";
		} else if (nIndex == 2) {
			mIc_MyOrderInformationMessage.nIndex = 2;
		} else if (nIndex == 3) {
			mIc_MyOrderInformationMessage.nIndex = 2;
		}
		mIc_MyOrderInformationMessage.deliver();

		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIc_MyOrderInformationMessage);
	}

	@Override
	public void onClick(View v) {
		// Only the back image button is handled; every other click is ignored.
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles only the order-list business code; the success error code fills listDatas, and any
	 * other error code posts a failure. Always returns false.
	 */
	@Override
	public boolean onCallback(IC_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if ("2014090906".equals(code)) {
			IC_MyOrderInfo mIC_OrderdetailedInformationMessage = (IC_MyOrderInfo) msg;
			if ("0000000000".equals(errorCode)) {
				if (mIC_OrderdetailedInformationMessage.ProInfo1 != null) {
					bResult = true;
					mIC_OrderdetailedInformationMessage.ProInfo1.entrySet().iterator();
					Set<Integer> AllOrderId_set = mIC_OrderdetailedInformationMessage
							.AllOrder_ID.keySet();
					Iterator<Integer> AllOrderId_it = AllOrderId_set
							.iterator();
					// Rows are produced from the last sort index down to 0, e.g. nSize 3 gives
					// rows for indexes 2, 1, 0. The loop ends when i drops below zero; the
					// AllOrder_ID iterator is never advanced and only makes an empty AllOrder_ID
					// skip the loop.
					int nSize = mIC_OrderdetailedInformationMessage
							.SortOrder_jsonresult.size();
					// 按排序结果倒序取出订单
					int i = nSize - 1;
					while (AllOrderId_it.hasNext()) {
						MyorderInfoProduct MyorderInfoProduct1 = new MyorderInfoProduct();
						if (i < 0) {
							break;
						}
						Integer OrderId = mIC_OrderdetailedInformationMessage
								.SortOrder_jsonresult.get(i);
						Map<String, String> map = mIC_OrderdetailedInformationMessage
								.AllOrder_ID.get(OrderId);
						Map<String, String> map1 = mIC_OrderdetailedInformationMessage
								.AllOrder_StatusID.get(OrderId);
						// Each key of an order's AllOrder_ID map is a time in seconds and its
						// value is the payment. Appending "000" turns seconds into milliseconds,
						// e.g. "1400000000" becomes 1400000000000. With several keys the last one
						// iterated wins, and a non-numeric key throws NumberFormatException.
						Set<String> set1 = map.keySet();
						for (String s : set1) {
							MyorderInfoProduct1.szOrderID = String
									.valueOf(OrderId);
							MyorderInfoProduct1.szPayment = map.get(s);
							long time = Long.parseLong(s + "000");
							Date date = new Date(time);
							String DateTime = new SimpleDateFormat(
									"yyyy-MM-dd     HH:mm:ss").format(date);
							MyorderInfoProduct1.szDateTime = DateTime;
						}
						Map<String, String> map2 = mIC_OrderdetailedInformationMessage
								.AllOrder_ProInfo2.get(OrderId);
						Iterator<String> iterator1 = map2.keySet()
								.iterator();
						// Only the first ProInfo2 entry is used: its key is the product title and
						// its value is the product id appended to the product query.
						if (iterator1.hasNext()) {
							String s = iterator1.next();
							MyorderInfoProduct1.szTitle = s;
							String ProhttpURL = "http://app.shop.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit&filter[status]=1&filter[product_id]=";

							ProhttpURL = ProhttpURL + map2.get(s);
							// listProductItemID is read at the same index i as
							// SortOrder_jsonresult, so the two lists must stay aligned.
							MyorderInfoProduct1.ProductID = mIC_OrderdetailedInformationMessage
									.listProductItemID.get(i);

							// The string returned for the product query is treated as a file path
							// and appended to the files base to form the row's image URL.
							String returnresult = get.getHttp2(ProhttpURL,
									map2.get(s));
							String picHttpURL = "http://app.shop.example/sites/default/files/";

							picHttpURL += returnresult;
							MyorderInfoProduct1.setUrl(picHttpURL);

						}

						Map<String, String> map21 = mIC_OrderdetailedInformationMessage
								.AllOrder_ProInfo1.get(OrderId);
						Iterator<String> iterator2 = map21.keySet()
								.iterator();
						// Only the first ProInfo1 entry is used: the last three characters of its
						// key are cut off to give the quantity, e.g. "2.00" becomes "2", and its
						// value is the price. A key shorter than three characters throws
						// StringIndexOutOfBoundsException.
						if (iterator2.hasNext()) {
							String s = iterator2.next();
							String key = s;
							key = key.substring(0, key.length() - 3);
							MyorderInfoProduct1.szNumber = key;
							MyorderInfoProduct1.szPrice = map21.get(s);
						}

						listDatas.add(MyorderInfoProduct1);
						i--;
					}
				}

				// Success is posted even when ProInfo1 was null; bResult then stays false and
				// UpdateInitWnd shows the empty-state text.
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in,
						mIC_OrderdetailedInformationMessage.getReturnMessage())
						.sendToTarget();
			}
		}
		return false;
	}

	/**
	 * Built as a field during activity construction, so it handles messages on the main looper,
	 * which is where the views may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 请求完成，让ProgressDialog消失
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// The dialog is dismissed first for every message, including unknown codes.
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				UpdateInitWnd();
				break;
			case HTTP_FAIL_Code_in:
				String reason = (String) msg.obj;
				if (reason != null && reason.length() > 0) {
					Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * With no orders the list is hidden, and the empty text is pushed down by 200 pixels of extra
	 * top padding on top of its current padding.
	 */
	void UpdateInitWnd() {
		if (bResult) {
			txtFahuo.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			txtFahuo.setText("暂无待发货订单");
			txtFahuo.setPadding(txtFahuo.getPaddingLeft(),
					txtFahuo.getPaddingTop() + 200, txtFahuo.getPaddingRight(),
					txtFahuo.getPaddingBottom());
		}
		// The adapter is attached only here, after listDatas has been filled.
		listView.setAdapter(adapter);
	}

	/**
	 * One list row; url holds the full image address built in onCallback.
	 */
	public class MyorderInfoProduct {
		public String szOrderID;
		public String szPayment;
		public String szDateTime;
		public String szTitle;
		public String szNumber;
		public String szPrice;
		public int m_imgyid;
		public String ProductID;

		String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/** 数据列表适配器 */
	class MyOrderInfoAdapter extends BaseAdapter {

		HashMap<String, Drawable> imgCache;

		AsyncImageLoader loader;
		HashMap<Integer, TagInfo> tag_map;

		Context context;
		private ViewHolder holder;
		/**
		 * Loads each row's image into its ImageView from the row's url.
		 */
		private ImageLoader mImageLoader;

		public MyOrderInfoAdapter(Context context) {
			super();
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

		/**
		 * The holder is kept in the adapter's holder field and in the row view's tag. The click
		 * listener is created only when a row is inflated, so it captures the first position; the
		 * position actually used on click comes from holder.position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ic_myorder_infor_1_listview, null, false);
				// 创建ViewHolder
				holder = new ViewHolder();
				holder.txtOrderID = (TextView) convertView
						.findViewById(R.id.myOrderNumber1);
				holder.txtPayment = (TextView) convertView
						.findViewById(R.id.MyOrderPayment1);
				holder.txtDateTime = (TextView) convertView
						.findViewById(R.id.MyOrderDateTime1);
				holder.button_find = (Button) convertView
						.findViewById(R.id.JiesuanBtn);
				holder.button_find
						.setOnClickListener(new lvButtonListener(position));
				holder.img = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.textView9);
				holder.txtNumber = (TextView) convertView
						.findViewById(R.id.textView11);
				holder.txtPrice = (TextView) convertView
						.findViewById(R.id.textView10);
				holder.txtStatus = (TextView) convertView
						.findViewById(R.id.txtView_2);

				// 将对象加入convertView的tag中
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			// Refreshed on every bind, so a recycled row's button resolves to the order it
			// currently shows, not the one it was inflated for.
			holder.position = position;
			holder.txtOrderID.setText("订单号： "
					+ getItem(position).szOrderID);
			holder.txtPayment.setText("订单金额：  "+ getItem(position).szPayment);
			holder.txtDateTime.setText("下单时间：  "+ getItem(position).szDateTime);
			holder.txtTitle.setText(getItem(position).szTitle);
			holder.txtPrice.setText(getItem(position).szPrice);
			// Quantity is shown as "x" followed by the number taken from the ProInfo1 key.
			holder.txtNumber.setText("x" + getItem(position).szNumber + "");
			holder.txtStatus.setText("待发货");

			String imgurl = listDatas.get(position).getUrl();
			String image_url = imgurl;
			mImageLoader.DisplayImage(image_url, holder.img, false);

			return convertView;
		}

		class ViewHolder {
			private TextView txtOrderID;
			private TextView txtPayment;
			private TextView txtDateTime;
			private Button button_find;
			ImageView img;
			TextView txtTitle;
			TextView txtNumber;
			TextView txtPrice;
			int position;
			TextView txtStatus;
		}

		/**
		 * Climbs the parent chain until it finds a view with a tag. A clicked button has no tag,
		 * so this resolves to the row view that holds the ViewHolder.
		 */
		public ViewHolder getViewHolder(View v) {
			if (v.getTag() == null)
				return getViewHolder((View) v.getParent());
			return (ViewHolder) v.getTag();
		}

		class lvButtonListener implements View.OnClickListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				int vid = v.getId();
				// Every row button has the same id, so this matches any row's button through the
				// last bound holder.
				if (vid == holder.button_find.getId()) {
					ViewHolder holder = getViewHolder(v);
					int position = holder.position;
					System.out.println("+=" + position + "=#"+ listDatas.get(position).szOrderID);
					Bundle bundleData = new Bundle();
					// Passes the order ID, an empty orderItemID and myorderIndex "7" to the order
					// detail screen.
					bundleData.putString("Order_ID",listDatas.get(position).szOrderID);
					bundleData.putString("orderItemID", "");
					bundleData.putString("myorderIndex", "7");
					Intent intent = new Intent(IC_MyorderInfor_2.this, Order_detailedinformation.class);
					intent.putExtras(bundleData);
					startActivity(intent);
				}
			}
		}
	}

}
