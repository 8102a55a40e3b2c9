/*
 * Shows a paged list of recruitment entries for one map entity, which arrives as a serialized
 * model in the intent extras. onCreate reads the community id from that model and requests the
 * first page. onCallback sorts the server reply into success, no-more-data or failure and posts
 * one of three codes to handler. handler switches between the loading, content and empty layouts
 * and builds or extends the adapter. onLoadMore bumps currentpage before requesting again, the
 * fail path rolls it back, and tapping a row shifts its start time and opens a detail screen with
 * that model.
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

import cn.welbedor.android.app.adapter.IC_ZhaopianAdapter;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_ZhaoPianListMessage;
import cn.welbedor.android.app.model.MapEntityModel;
import cn.welbedor.android.app.model.ZhaopianModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CustomListView;

import java.util.ArrayList;

public class IC_ZhaoPinMapFilterActivity extends IC_BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CustomListView.OnLoadMoreListener{
	private CustomListView list_zpmapfilter;
	private TextView xqnametv;
	private RelativeLayout loadRlt,contentrlt,nocontentRlt;
	/**
	 * These three codes are the what values onCallback posts to handler; they only need to differ
	 * from each other.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int  HTTP_NODATANULL_Code_in = 10001;
	public static final int  HTTP_FAIL_Code_in = 10002;
	private ArrayList<ZhaopianModel> mList;
	private IC_ZhaopianAdapter mIC_ZhaopianAdapter;

	/**
	 * Zero-based page sent with each request; onLoadMore increments it and handler's fail branch
	 * decrements it, so it names the last page asked for.
	 */
	private int currentpage = 0;
	/**
	 * Besides setting the request limit, this is the threshold handler uses to decide whether
	 * load-more is offered.
	 */
	private static final int PAGESIZE = 100;
	private String field_gcc_audience_entity_id;
	private MapEntityModel mapModel;
	private TextView name1;
	private ImageButton ic_back01;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sunshinerentalmapfilter);
		// getExtras() is dereferenced directly, so the launching intent must carry extras; a
		// missing mapModel only leaves the title and entity id unset.
		mapModel = (MapEntityModel)getIntent().getExtras().getSerializable("mapModel");
		ic_back01 = (ImageButton)findViewById(R.id.ic_back01);
		ic_back01.setOnClickListener(this);
		loadRlt = (RelativeLayout)findViewById(R.id.loadRlt);
		nocontentRlt = (RelativeLayout)findViewById(R.id.nocontentRlt);
		contentrlt = (RelativeLayout)findViewById(R.id.contentrlt);
		xqnametv = (TextView)findViewById(R.id.xqnametv);
		name1= (TextView)findViewById(R.id.name1);
		name1.setText("人才招聘");
		if(mapModel!=null){
			xqnametv.setText(mapModel.getTitle());
			
			field_gcc_audience_entity_id = mapModel.getCommunity_id();
			
		}
		list_zpmapfilter = (CustomListView)this.findViewById(R.id.list_sunmapfilter);
		list_zpmapfilter.setCanRefresh(false);
		// Load-more starts off and is turned on by handler only after a page whose last row
		// reports a large enough total.
		list_zpmapfilter.setCanLoadMore(false);
		list_zpmapfilter.setOnItemClickListener(this);
		getZhaoPinDataList();
	}
	/**
	 * 获取招聘列表
	 */
	public void getZhaoPinDataList(){

		IC_ZhaoPianListMessage mIC_ZhaoPianListMessage = new IC_ZhaoPianListMessage(this);
		mIC_ZhaoPianListMessage.httpType = 0;
		// Only the limit goes into the query string; the page number and entity id travel as
		// separate fields on the message.
		mIC_ZhaoPianListMessage.mUrl = "http://app.example/app/views/v_geo_node_list.json?&type=recruitment"+"&limit="+PAGESIZE;
		mIC_ZhaoPianListMessage.mark = 2;
		mIC_ZhaoPianListMessage.field_gcc_audience_entity_id = field_gcc_audience_entity_id;
		mIC_ZhaoPianListMessage.page = currentpage+"";
		mIC_ZhaoPianListMessage.deliver();
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// When the base class rejects the message, nothing below runs and false is returned.
		if(!super.onCallback(msg))
			return false;

		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		if("2014080702".equals(code)){
			IC_ZhaoPianListMessage mIC_ZhaoPianListMessage = (IC_ZhaoPianListMessage)msg;
			// This error code delivers rows; other results go to the fail case.
			if("0000000000".equals(errorCode)){
				mList = mIC_ZhaoPianListMessage.mList;
				if(mList!=null&&mList.size()>0){
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				}else{
					// An empty list on a later page means the end was reached, but on page 0 it is
					// treated as a failure so the empty layout shows.
					if(currentpage>0){
						handler.sendEmptyMessage(HTTP_NODATANULL_Code_in);	
					}else{
						handler.sendEmptyMessage(HTTP_FAIL_Code_in);	
					}
				}
			}else{
				handler.sendEmptyMessage(HTTP_FAIL_Code_in);
			}

		}
		// The base callback runs a second time here, and its result is what gets returned.
		return super.onCallback(msg);
	}

	/**
	 * The view changes happen here on the main thread, after onCallback has posted a code.
	 */
	private Handler handler  = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.GONE);
				contentrlt.setVisibility(View.VISIBLE);
				// Page 0 creates a new adapter around the fresh list; later pages append into the
				// adapter's own list instead.
				if(currentpage == 0){
					mIC_ZhaopianAdapter = new IC_ZhaopianAdapter(IC_ZhaoPinMapFilterActivity.this, mList);
					list_zpmapfilter.setAdapter(mIC_ZhaopianAdapter);
				}else{
					mIC_ZhaopianAdapter.mList.addAll(mList);
					mIC_ZhaopianAdapter.notifyDataSetChanged();
					list_zpmapfilter.onLoadMoreComplete();
				}

				list_zpmapfilter.setCanLoadMore(false);
				// Load-more stays on when the last row's total is at least PAGESIZE, e.g. total
				// 150 enables it and total 40 does not; success is only posted for a non-empty
				// list, so get(size-1) has an element.
				if(mList.get(mList.size()-1).total>=PAGESIZE){
					list_zpmapfilter.setCanLoadMore(true);
					list_zpmapfilter.setOnLoadListener(IC_ZhaoPinMapFilterActivity.this);
				}else{
					list_zpmapfilter.setCanLoadMore(false);
				}

				break;

			case HTTP_NODATANULL_Code_in:	
				list_zpmapfilter.onLoadMoreComplete();
				list_zpmapfilter.setCanLoadMore(false);
				break;

			case HTTP_FAIL_Code_in:
				// A failed later page undoes onLoadMore's increment so the same page is asked for
				// next time; only a page 0 failure shows the empty layout.
				if(currentpage > 0){
					currentpage--;
					list_zpmapfilter.onLoadMoreComplete();
					break;
				}
				loadRlt.setVisibility(View.GONE);
				nocontentRlt.setVisibility(View.VISIBLE);
				contentrlt.setVisibility(View.GONE);
				break;
			}
		};
	};
	@Override
	public void onLoadMore() {
		// Incremented before the request, so the request carries the new page number.
		currentpage++;
		getZhaoPinDataList();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		ZhaopianModel mZhaopianModel = (ZhaopianModel) list_zpmapfilter.getItemAtPosition(position);
		if(mZhaopianModel != null){
			// Adds 480 minutes (8 hours) to the original start value, kept in date.
			if(mZhaopianModel.date == null) mZhaopianModel.date = mZhaopianModel.field_start_value;
			String startTime = PublicTools.addDateMinut(mZhaopianModel.date, 480);
			mZhaopianModel.field_start_value = startTime;
			intent = new Intent(mContext,IC_MainZhaopianActivity.class);
			intent.putExtra("mZhaopianModel", mZhaopianModel);
			startActivity(intent);	
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_back01:
			// Closes only this screen, returning to whatever launched it.
			finish();
			break;
		}
	}

}
