/*
 * Shows the rental or sale listings of one community picked on a map. It starts from the rows
 * carried in the launching intent and pages further rows from the server. onCreate reads the
 * model, mark and map extras and, when the model already holds rows, posts a success message so
 * the handler builds the adapter. onLoadMore raises currentpage and sends a rental or sale request
 * chosen by mark. onCallback stores each reply in the shared chuzuList and posts a handler
 * message; the handler then creates the adapter on page 0 or appends rows on later pages, and
 * decides whether load-more stays on.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.IC_HouseAdapter;
import cn.welbedor.android.app.message.IC_ChuzuHouseMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_SaleHouseMessage;
import cn.welbedor.android.app.model.ChuzuHouseModel;
import cn.welbedor.android.app.view.CustomListView;

import java.util.HashMap;
import java.util.List;

public class IC_SunshineRentalMapFilterActivity  extends IC_BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CustomListView.OnLoadMoreListener{

	/**
	 * Rows requested per page, and the row count a reply needs before load-more is turned on.
	 */
	private static final int PAGESIZE = 20;
	/**
	 * Zero-based page index; while it is 0 the handler builds a new adapter, and on later pages it
	 * appends instead.
	 */
	private int currentpage = 0;
	
	/**
	 * Handler message codes for a page with rows, an empty later page, and an empty first page.
	 */
	public final static int HTTP_SUCCUSS_Code_in = 10000;
	public final static int HTTP_NODATANULL_Code_in = 10001;
	public final static int HTTP_FAIL_Code_in = 10002;
	private ImageButton ic_back01;
	private RelativeLayout loadRlt,nocontentRlt,contentrlt;
	private TextView xqnametv;
	private TextView name1;
	private List<ChuzuHouseModel> chuzuList;
	private CustomListView list_sunmapfilter;
	private IC_HouseAdapter adapter;
	/**
	 * List type from the intent as a numeric string; it is parsed with Integer.parseInt, so it
	 * must hold an integer, and onLoadMore pages rental rows for 0 and sale rows for 1.
	 */
	private String mark;
	/**
	 * Community id copied from the map model and sent with every page request.
	 */
	private String field_gcc_audience_entity_id;
	private HashMap<String, String> mMap;
	private ChuzuHouseModel mapModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sunshinerentalmapfilter);
		Bundle bunde=getIntent().getExtras();
		mapModel=(ChuzuHouseModel) bunde.getSerializable("mapModel");
		mark=bunde.getString("mark");
		mMap=(HashMap<String, String>) bunde.getSerializable("mMap");
		ic_back01=(ImageButton)findViewById(R.id.ic_back01);
		ic_back01.setOnClickListener(this);
		loadRlt=(RelativeLayout)findViewById(R.id.loadRlt);
		nocontentRlt=(RelativeLayout)findViewById(R.id.nocontentRlt);
		contentrlt=(RelativeLayout)findViewById(R.id.contentrlt);
		xqnametv=(TextView)findViewById(R.id.xqnametv);
		name1=(TextView)findViewById(R.id.name1);
		name1.setText("阳光租售");
		if(mapModel!=null){
			xqnametv.setText(mapModel.xqtitle);
			field_gcc_audience_entity_id=mapModel.community_id;
			if(mapModel.sunrentalList!=null&&mapModel.sunrentalList.size()>0){
				chuzuList=mapModel.sunrentalList;
				// The main-thread looper handles this message only after onCreate returns, so
				// list_sunmapfilter, assigned below, is already set when the handler uses it.
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			}
		}
		
		list_sunmapfilter=(CustomListView)findViewById(R.id.list_sunmapfilter);
		// Pull-to-refresh stays off, and load-more starts off; the handler turns load-more on once
		// a full page has arrived.
		list_sunmapfilter.setCanRefresh(false);
		list_sunmapfilter.setCanLoadMore(false);
		list_sunmapfilter.setOnItemClickListener(this);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case HTTP_SUCCUSS_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				if (currentpage == 0) {
					// The adapter receives the parsed mark and the mMap extra along with the first
					// page of rows.
					adapter = new IC_HouseAdapter(mContext, chuzuList,Integer.parseInt(mark),mMap);
					list_sunmapfilter.setAdapter(adapter);
				} else {
					// Later pages are appended to the adapter's own list, so earlier rows stay on
					// screen.
					adapter.mList.addAll(chuzuList);
					adapter.notifyDataSetChanged();
					list_sunmapfilter.onLoadMoreComplete();
				}
				list_sunmapfilter.setCanLoadMore(false);
				// A full page (PAGESIZE 20 rows) enables load-more, 19 leaves it off.
				if (chuzuList.size() >= PAGESIZE) {
					list_sunmapfilter.setCanLoadMore(true);
					list_sunmapfilter.setOnLoadListener(IC_SunshineRentalMapFilterActivity.this);
				} else {
					list_sunmapfilter.setCanLoadMore(false);
				}
				break;

			case HTTP_NODATANULL_Code_in:
				// An empty later page closes the load-more footer and stops further paging,
				// leaving the shown rows as they are.
				list_sunmapfilter.onLoadMoreComplete();
				list_sunmapfilter.setCanLoadMore(false);
				break;
			// An empty first page still hides the loading and no-content layouts and shows the
			// content area.
			case HTTP_FAIL_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	/** 加载出租信息列表 */
	public void getChuzuDataList() {
		// Builds and delivers a rental page request, limited to PAGESIZE rows, for the current
		// page and community; onCallback handles the reply.
		IC_ChuzuHouseMessage mIC_ChuzuHouseMessage = new IC_ChuzuHouseMessage(this);
		mIC_ChuzuHouseMessage.httpType = 0;
		mIC_ChuzuHouseMessage.mUrl = "http://api.example/app/views/v_geo_node_list.json?&type=house_rent&limit="+PAGESIZE;
		mIC_ChuzuHouseMessage.mark = 2;
		mIC_ChuzuHouseMessage.field_gcc_audience_entity_id = field_gcc_audience_entity_id;
		mIC_ChuzuHouseMessage.page = currentpage+"";
		mIC_ChuzuHouseMessage.deliver();

	}
	/******加载出售信息列表*******/
	public void getChuShouDataList() {
		// Same request for sale listings; onCallback stores their rows in chuzuList just like
		// rental rows.
		IC_SaleHouseMessage mIC_SaleHouseMessage = new IC_SaleHouseMessage(this);
		mIC_SaleHouseMessage.mUrl ="http://api.example/app/views/v_geo_node_list.json?&type=house_sell&limit="+PAGESIZE;
		mIC_SaleHouseMessage.httpType = 0;
		mIC_SaleHouseMessage.field_gcc_audience_entity_id = field_gcc_audience_entity_id;
		mIC_SaleHouseMessage.mark = 2;
		mIC_SaleHouseMessage.page = currentpage+"";
		mIC_SaleHouseMessage.deliver();
	}
	@Override
	public boolean onCallback(IC_Message msg) {
		// Only replies the base class accepts are examined, and a reply whose error code does not
		// match the expected value leaves the screen unchanged.
		if (super.onCallback(msg)) {
			
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			if ("2014081401".equals(code)) {
				// 数据返回
				IC_ChuzuHouseMessage mIC_ChuzuHouseMessage = (IC_ChuzuHouseMessage) msg;
				if ("0000000000".equals(errorCode)) {
					chuzuList = mIC_ChuzuHouseMessage.mList;
					// Example: an empty reply on page 0 posts the fail code, while an empty reply
					// on page 2 posts the no-more-data code.
					if (chuzuList != null && chuzuList.size() > 0) {
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else {
						if (currentpage > 0) {
							handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);
						} else {
							handler.sendEmptyMessage(HTTP_FAIL_Code_in);
						}
					}
				}
			}
			else if ("2014081402".equals(code)) {
				// 数据返回
				IC_SaleHouseMessage mIC_SaleHouseMessage = (IC_SaleHouseMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// Sale replies reuse chuzuList.
					chuzuList = mIC_SaleHouseMessage.mList;
					if (chuzuList != null && chuzuList.size() > 0) {
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else {
						handler.sendEmptyMessage(currentpage > 0 ? HTTP_NODATANULL_Code_in : HTTP_FAIL_Code_in);
					}
				}

			}
			return super.onCallback(msg);
		}
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> mAdapterView, View view, int position,
			long id) {
		// The clicked row's model is fetched through the list view and stamped with mark as its
		// house_style before it is passed to the detail page.
		ChuzuHouseModel mChuzuHouseModel = (ChuzuHouseModel) list_sunmapfilter.getItemAtPosition(position);
		if (mChuzuHouseModel != null) {
			mChuzuHouseModel.house_style=mark+"";
			Intent intent = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
			intent.putExtra("flag", "housedetail");
			intent.putExtra("mChuzuHouseModel", mChuzuHouseModel);
			startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			finish();
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onLoadMore() {
		currentpage++;
		// Example: with mark "0" and currentpage 0, a load-more raises the page to 1 and requests
		// rental page 1; a mark other than 0 or 1 only raises the counter.
		if(Integer.parseInt(mark)==0){
			getChuzuDataList();
		}else if(Integer.parseInt(mark)==1){
			getChuShouDataList();
		}
	}
}
