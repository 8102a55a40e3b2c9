/*
 * Shows a paged list of convenience-service entries for the community named by a map model passed
 * in the intent. onCreate reads the model, wires the views and requests the first page. onCallback
 * sorts the reply into one of four codes for the handler, which switches between the loading,
 * empty and content layouts. The handler builds the adapter on page 0 and appends rows on later
 * pages. currentpage is shared by the request, the callback and the handler: onLoadMore raises it
 * before requesting, and a failed later page lowers it again.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.IC_MainSecondAdapter;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.Pm_InfoMessage;
import cn.welbedor.android.app.model.MapEntityModel;
import cn.welbedor.android.app.view.CustomListView;

import java.util.ArrayList;

public class IC_ConvenienceServicesMapFilterActivity extends IC_BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		CustomListView.OnLoadMoreListener {
	/**
	 * Zero-based page number appended to the request URL; 0 means first load, anything above means
	 * a load-more append.
	 */
	private int currentpage = 0;
	/**
	 * Codes posted from onCallback to the handler: rows arrived, later page empty, first page
	 * empty, and error carrying the server message as msg.obj.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_NODATA_Code_in = 10001;
	public static final int HTTP_NULL_Code_in = 10002;
	public static final int HTTP_FAIL_Code_in = 10003;
	/**
	 * Compared with the first row's totalpage to decide whether load-more is offered.
	 */
	private static final int PAGESIZE = 20;

	private IC_MainSecondAdapter secondadapter;
	private ArrayList<IC_MainSecond.productinfo> listDatas = new ArrayList<IC_MainSecond.productinfo>();
	private MapEntityModel mapModel;
	private String field_gcc_audience_entity_id;

	private ImageButton ic_back01;
	private RelativeLayout loadRlt;
	private RelativeLayout nocontentRlt;
	private RelativeLayout contentrlt;
	private CustomListView list_bmfwmapfilter;

	private TextView xqnametv;
	private TextView name1;
	private String titles;
	private String bodys;
	private String tels;
	private String adresss;
	private ArrayList<String> image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sunshinerentalmapfilter);
		// The intent must carry a serializable MapEntityModel under "mapModel"; its community id
		// is sent with every page request.
		mapModel = (MapEntityModel) getIntent().getExtras().getSerializable(
				"mapModel");
		ic_back01 = (ImageButton) findViewById(R.id.ic_back01);
		ic_back01.setOnClickListener(this);

		loadRlt = (RelativeLayout) findViewById(R.id.loadRlt);
		nocontentRlt = (RelativeLayout) findViewById(R.id.nocontentRlt);
		contentrlt = (RelativeLayout) findViewById(R.id.contentrlt);

		xqnametv = (TextView) findViewById(R.id.xqnametv);
		name1 = (TextView) findViewById(R.id.name1);
		name1.setText("便民服务");

		if (mapModel != null) {
			xqnametv.setText(mapModel.getTitle());
			field_gcc_audience_entity_id = mapModel.getCommunity_id();
		}

		list_bmfwmapfilter = (CustomListView) findViewById(R.id.list_sunmapfilter);
		// Load-more stays off until a successful page reports enough results.
		list_bmfwmapfilter.setCanRefresh(false);
		list_bmfwmapfilter.setCanLoadMore(false);
		list_bmfwmapfilter.setOnItemClickListener(this);

		getBMFWDataList();

	}

	private void getBMFWDataList() {

		// Builds and delivers the request for currentpage; the reply arrives later through
		// onCallback.
		Pm_InfoMessage freshgoodmessage = new Pm_InfoMessage(this);
		freshgoodmessage.httpType = 0;
		freshgoodmessage.nIndex = 3;
		freshgoodmessage.mUrl = "http://app.service-host.example/app/views/v_geo_node_list.json?type=app_convenience&limit=20&page=" + currentpage;
		freshgoodmessage.field_gcc_audience_entity_id = field_gcc_audience_entity_id;
		freshgoodmessage.mark = 2;
		freshgoodmessage.deliver();

	}

	@Override
	public boolean onCallback(IC_Message msg) {
		if (super.onCallback(msg)) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			// Only replies with this business code are handled; any other code reaches no handler
			// case.
			if ("2014102819".equals(code)) {
				Pm_InfoMessage freshgoodmessage = (Pm_InfoMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// Replaces the field with the reply's list so the handler can read it when it
					// runs on the main thread.
					listDatas = freshgoodmessage.listDatas;
					if (listDatas.size() > 0) {
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else {
						// An empty reply on a later page only ends load-more, while an empty first
						// page shows the no-content layout.
						if (currentpage > 0) {
							handler.sendEmptyMessage(HTTP_NODATA_Code_in);
						} else {
							handler.sendEmptyMessage(HTTP_NULL_Code_in);
						}
					}
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							freshgoodmessage.getReturnMessage()).sendToTarget();
				}
			}

			return super.onCallback(msg);

		}
		return false;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				// Safe to read index 0 because the success code is only sent when the list is
				// non-empty.
				int total = listDatas.get(0).totalpage;

				// Later pages add to the adapter's own list; page 0 creates a new adapter around
				// listDatas.
				if (currentpage > 0) {
					secondadapter.listDatas.addAll(listDatas);
					secondadapter.notifyDataSetChanged();
					list_bmfwmapfilter.onLoadMoreComplete();
				} else {
					secondadapter = new IC_MainSecondAdapter(
							IC_ConvenienceServicesMapFilterActivity.this,
							listDatas);
					list_bmfwmapfilter.setAdapter((secondadapter));
				}
				list_bmfwmapfilter.setCanLoadMore(false);
				// For example, totalpage 25 turns load-more on and registers this activity as
				// listener; totalpage 12 leaves it off.
				if (total >= PAGESIZE) {
					list_bmfwmapfilter.setCanLoadMore(true);
					list_bmfwmapfilter.setOnLoadListener(IC_ConvenienceServicesMapFilterActivity.this);
				} else {
					list_bmfwmapfilter.setCanLoadMore(false);
				}

				break;

			case HTTP_NODATA_Code_in:
				list_bmfwmapfilter.onLoadMoreComplete();
				list_bmfwmapfilter.setCanLoadMore(false);
				break;

			case HTTP_NULL_Code_in:
			case HTTP_FAIL_Code_in:
				loadRlt.setVisibility(View.GONE);
				// A failed later page rolls the counter back so the next load-more asks for the
				// same page, and the rows already shown stay visible.
				if (currentpage > 0) {
					currentpage--;
					list_bmfwmapfilter.onLoadMoreComplete();
					break;
				}
				nocontentRlt.setVisibility(View.VISIBLE);
				contentrlt.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onLoadMore() {
		currentpage++;
		getBMFWDataList();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		IC_MainSecond.productinfo product = (IC_MainSecond.productinfo) list_bmfwmapfilter
				.getItemAtPosition(position);
		// Positions that return no item are ignored.
		if (product != null) {
			titles = product.title;
			bodys = product.body;
			tels = product.field_phone;
			adresss = product.field_details_address;
			image = product.field_images;
			// Passes the row's title, body, phone, address and image list under these keys to
			// IC_MainMinute.
			Intent intent = new Intent();
			intent.setClass(this, IC_MainMinute.class);
			Bundle bundleData = new Bundle();
			bundleData.putString("titles", titles);
			bundleData.putString("bodys", bodys);
			bundleData.putString("tels", tels);
			bundleData.putString("adresss", adresss);
			bundleData.putStringArrayList("image", image);
			intent.putExtras(bundleData);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			finish();
			break;
		case R.id.callphonerlt:
			// Expects the tapped view's tag to hold the row index as text; ACTION_DIAL opens the
			// dialer with the number filled in rather than placing the call.
			IC_MainSecond.productinfo product = secondadapter.listDatas.get(Integer.parseInt(v.getTag().toString()));
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + product.field_phone)));
			break;
		}
	}

}
