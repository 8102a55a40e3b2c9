/*
 * Shows six grids of tool links, one for each category id from 11234 to 11239, and opens a chosen
 * link in IC_ToolsWapActivity. onCreate sends one IC_ShiyongToolsMessage per category. onCallback
 * stores each successful list in mMapList under its category id and posts the message to the
 * handler, which builds an adapter for the matching grid. onItemClick maps the clicked grid back
 * to its category id and takes the clicked item from the stored list. Failed replies show the
 * server's message as a toast.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ShiyongToolsAdapter;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_EntityMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_ShiyongToolsMessage;
import cn.welbedor.android.app.model.ShiyongToolsModel;
import cn.welbedor.android.app.view.MultiGridView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.HashMap;

public class IC_Shiyong_toolsActivity extends IC_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, J_MessageCallback {

	private ImageButton mBack;
	/**
	 * Grid to category mapping, used by both the handler and onItemClick: rc 11234, dt 11235, tool
	 * 11236, ml 11237, jr 11238, jk 11239.
	 */
	private MultiGridView home_gridView_rc, home_gridView_dt, home_gridView_tool, home_gridView_ml, home_gridView_jr, home_gridView_jk;
	/**
	 * Filled only in onCallback and keyed by category id. onItemClick reads from it, so a grid's
	 * items resolve only after that category's reply has been stored.
	 */
	private HashMap<String, ArrayList<ShiyongToolsModel>> mMapList;
	/**
	 * Set from mMapList in onItemClick, for the grid that was clicked.
	 */
	private ArrayList<ShiyongToolsModel> mList;

	public final static int HTTP_SUCCUSS_Code_in = 10000;
	public final static int HTTP_FAIL_Code_in = 10001;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_shiyong_tools);

		mBack = (ImageButton) findViewById(R.id.back);

		home_gridView_rc = (MultiGridView) findViewById(R.id.home_gridView_rc);
		home_gridView_rc.setOnItemClickListener(this);
		home_gridView_dt = (MultiGridView) findViewById(R.id.home_gridView_dt);
		home_gridView_dt.setOnItemClickListener(this);
		home_gridView_tool = (MultiGridView) findViewById(R.id.home_gridView_tool);
		home_gridView_tool.setOnItemClickListener(this);
		home_gridView_ml = (MultiGridView) findViewById(R.id.home_gridView_ml);
		home_gridView_ml.setOnItemClickListener(this);
		home_gridView_jr = (MultiGridView) findViewById(R.id.home_gridView_jr);
		home_gridView_jr.setOnItemClickListener(this);
		home_gridView_jk = (MultiGridView) findViewById(R.id.home_gridView_jk);
		home_gridView_jk.setOnItemClickListener(this);

		mBack.setOnClickListener(this);
		mMapList = new HashMap<String, ArrayList<ShiyongToolsModel>>();
		// The six requests go out one after another without waiting. The handler routes each reply
		// by its sac value, so the order in which replies arrive does not decide which grid they
		// fill.
		sendMessageTools("11239");//健康
		sendMessageTools("11238");//见人
		sendMessageTools("11237");//马力工具
		sendMessageTools("11236");//实用工具
		sendMessageTools("11235");//交通导航
		sendMessageTools("11234");//热词

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				IC_ShiyongToolsMessage mIC_ShiyongToolsMessage = (IC_ShiyongToolsMessage) msg.obj;
				log.i("mIC_ShiyongToolsMessage.sac--------" + mIC_ShiyongToolsMessage.sac + "----------" + mIC_ShiyongToolsMessage.mList.size());
				// On success, only the 11238 reply closes the loading dialog; replies for the
				// other categories leave it as it is.
				if ("11238".equals(mIC_ShiyongToolsMessage.sac) && mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// An empty list leaves the grid without an adapter, so that category shows
				// nothing.
				if (mIC_ShiyongToolsMessage != null && mIC_ShiyongToolsMessage.mList.size() > 0) {
					if ("11234".equals(mIC_ShiyongToolsMessage.sac)) {
						IC_ShiyongToolsAdapter mIC_ShiyongToolsAdapter = new IC_ShiyongToolsAdapter(mContext,
								mIC_ShiyongToolsMessage.mList);
						home_gridView_rc.setAdapter(mIC_ShiyongToolsAdapter);
					} else if ("11235".equals(mIC_ShiyongToolsMessage.sac)) {
						IC_ShiyongToolsAdapter mIC_ShiyongToolsAdapter = new IC_ShiyongToolsAdapter(mContext,
								mIC_ShiyongToolsMessage.mList);
						home_gridView_dt.setAdapter(mIC_ShiyongToolsAdapter);
						
					}else if ("11236".equals(mIC_ShiyongToolsMessage.sac)) {
						IC_ShiyongToolsAdapter mIC_ShiyongToolsAdapter = new IC_ShiyongToolsAdapter(mContext,
								mIC_ShiyongToolsMessage.mList);
						home_gridView_tool.setAdapter(mIC_ShiyongToolsAdapter);
						
					}else if ("11237".equals(mIC_ShiyongToolsMessage.sac)) {
						IC_ShiyongToolsAdapter mIC_ShiyongToolsAdapter = new IC_ShiyongToolsAdapter(mContext,
								mIC_ShiyongToolsMessage.mList);
						home_gridView_ml.setAdapter(mIC_ShiyongToolsAdapter);
						
					}else if ("11238".equals(mIC_ShiyongToolsMessage.sac)) {
						IC_ShiyongToolsAdapter mIC_ShiyongToolsAdapter = new IC_ShiyongToolsAdapter(mContext,
								mIC_ShiyongToolsMessage.mList);
						home_gridView_jr.setAdapter(mIC_ShiyongToolsAdapter);
						
					}else if ("11239".equals(mIC_ShiyongToolsMessage.sac)) {
						IC_ShiyongToolsAdapter mIC_ShiyongToolsAdapter = new IC_ShiyongToolsAdapter(mContext,
								mIC_ShiyongToolsMessage.mList);
						home_gridView_jk.setAdapter(mIC_ShiyongToolsAdapter);
					}
					
				}

				break;
			case HTTP_FAIL_Code_in:
				// Any failed reply dismisses the dialog, whichever category it was for.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String errorBack = (String) msg.obj;
				if (errorBack != null && errorBack.length() > 0) {
					Toast.makeText(mContext, errorBack, Toast.LENGTH_LONG).show();
				}
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	
	private void sendMessageTools(String field_wap_category) {

		IC_ShiyongToolsMessage mIC_ShiyongToolsMessage = new IC_ShiyongToolsMessage(this);
		mIC_ShiyongToolsMessage.httpType = 0;
		
		// The category id becomes the field_wap_category filter; for example, 11236 ends the URL
		// with parameters[field_wap_category]=11236. The request asks only for status=1 wap_info
		// nodes, with their vid, title, href and category fields.
		mIC_ShiyongToolsMessage.mUrl = "http://app.service.example/app/entity_node.json"
				+ "?fields=vid,title,field_wap_href,field_wap_category&parameters[type]=wap_info&parameters[status]=1&parameters[field_wap_category]="
				+ field_wap_category;

		// sac carries the category id back with the reply, so onCallback and the handler know
		// which grid it belongs to.
		mIC_ShiyongToolsMessage.sac = field_wap_category;
		mIC_ShiyongToolsMessage.mark = 2;
		mIC_ShiyongToolsMessage.deliver();
		// the progress dialog is bound to the first category request only
		if ("11239".equals(field_wap_category)) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_ShiyongToolsMessage);
		}
	}

	/**
	 * Builds a taxonomy-term request for the given vid: page 0 with 20 entries, sorted by weight
	 * in descending order.
	 */
	private void sendMessage(final String vid) {

		IC_EntityMessage mIC_ShiyongToolsMessage = new IC_EntityMessage(this);
		mIC_ShiyongToolsMessage.httpType = 0;
		mIC_ShiyongToolsMessage.mUrl = "http://app.service.example/app/entity_taxonomy_term.json" + "?fields=tid,name&sort=weight&direction=DESC";
		mIC_ShiyongToolsMessage.page = "0";
		mIC_ShiyongToolsMessage.pagesize = "20";
		mIC_ShiyongToolsMessage.vid = vid;

		mIC_ShiyongToolsMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_ShiyongToolsMessage);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adpter, View view, int position, long id) {
		log.i("adpter.getId()---------" + adpter.getId());
		// The clicked grid's view id decides which stored category list the position indexes into.
		switch (adpter.getId()) {
		case R.id.home_gridView_rc:
			mList = mMapList.get("11234");//热词
			log.i("11234---------" + position);
			break;
		case R.id.home_gridView_dt:
			mList = mMapList.get("11235");//交通导航
			log.i("11234---------" + position);
			break;
		case R.id.home_gridView_tool:
			mList = mMapList.get("11236");//实用工具
			log.i("11236---------" + position);
			break;
		case R.id.home_gridView_ml:
			mList = mMapList.get("11237");//马力工具
			log.i("11237---------" + position);
			break;
		case R.id.home_gridView_jr:
			mList = mMapList.get("11238");//见人
			log.i("11238---------" + position);
			break;
		case R.id.home_gridView_jk:
			mList = mMapList.get("11239");//健康
			log.i("11239---------" + position);
			break;
		default:
			break;
		}

		// The position matches this list because the grid's adapter was built from the same mList
		// object that onCallback stored in mMapList.
		ShiyongToolsModel mShiyongToolsModel = mList.get(position);
		log.i("mShiyongToolsModel---------" + mShiyongToolsModel);
		if (mShiyongToolsModel != null) {
			Intent intent = new Intent(mContext, IC_ToolsWapActivity.class);
			// Passed as an intent extra, so ShiyongToolsModel has to be Serializable or Parcelable
			// for this call to compile.
			intent.putExtra("mShiyongToolsModel", mShiyongToolsModel);
			startActivity(intent);
		}

	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Replies the base class rejects are ignored, and the method returns false in every case.
		boolean result = super.onCallback(msg);
		if (result) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);

			// Business code 2014080701 is handled as an IC_EntityMessage and 2014081104 as a
			// category list. Error code 0000000000 counts as success.
			if ("2014080701".equals(code)) {
				IC_EntityMessage mIC_ShiyongToolsMessage = (IC_EntityMessage) msg;
				if ("0000000000".equals(errorCode)) {
					handler.obtainMessage(HTTP_SUCCUSS_Code_in, mIC_ShiyongToolsMessage).sendToTarget();

				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_ShiyongToolsMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014081104".equals(code)) {
				IC_ShiyongToolsMessage mIC_ShiyongToolsMessage = (IC_ShiyongToolsMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// The list is stored before the message is posted, so it is already in
					// mMapList when the handler fills the grid and when items are later clicked.
					mMapList.put(mIC_ShiyongToolsMessage.sac, mIC_ShiyongToolsMessage.mList);
					handler.obtainMessage(HTTP_SUCCUSS_Code_in, mIC_ShiyongToolsMessage).sendToTarget();

				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_ShiyongToolsMessage.getReturnMessage()).sendToTarget();
				}

			}
		}

		return false;
	}

}
