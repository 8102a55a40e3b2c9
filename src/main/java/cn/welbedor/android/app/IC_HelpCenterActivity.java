/*
 * Runs a three-step help center flow. The category tree request (index 1) fills an expandable list
 * with every group open. Clicking a child sends a detail request (index 2) for its tid; a
 * non-empty nid in that reply sends the page request (index 3), and its content is passed to
 * IC_HelpCenterDetailActivity. The index set on each message is how onCallback routes the reply to
 * a handler code. The nid field carries step 2's result into step 3.
 */
package cn.welbedor.android.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.MyHelpExpandableListAdapter;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.listener.MyHelpOnScrollListener;
import cn.welbedor.android.app.message.IC_HelpCenterMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.HelpCenterModel;
import cn.welbedor.android.app.model.HomeModel;
import cn.welbedor.android.app.view.ProgressDialogExp;

public class IC_HelpCenterActivity extends IC_BaseActivity implements View.OnClickListener,J_MessageCallback,ExpandableListView.OnChildClickListener {
	private ImageButton back;
	/**
	 * Handler codes, one for each request step plus a shared failure code.
	 */
	public final static int HTTP_SUCCUSS_Code_in = 10000;
	public final static int HTTP_FAIL_Code_in = 10001;
	public final static int HTTP_DETAIL_SUCCUSS_Code_in = 10002;
	public final static int HTTP_DETAILPAGE_SUCCUSS_Code_in = 10003;
	private LayoutInflater mInflater;
	private ExpandableListView listView;
	private MyHelpExpandableListAdapter mAdapter;
	private FrameLayout indicatorGroup;
	/**
	 * Passed to the scroll listener with their starting values, a height of 0 and a group id of
	 * -1.
	 */
	private int indicatorGroupHeight;
	private int indicatorGroupId = -1;
	/**
	 * Set from the index-2 reply and read by sendDetailPageMessage, which must only run after it
	 * is filled.
	 */
	private String nid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcenter);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (ExpandableListView) findViewById(R.id.expandableListView);
		indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);
		listView.setOnChildClickListener(this);
		sendMessage();
	}

	public void sendMessage() {
		IC_HelpCenterMessage helpcentermessage = new IC_HelpCenterMessage(this);
		helpcentermessage.httpType = 1;
		helpcentermessage.mUrl = "http://app.community.example/app/entity_taxonomy_vocabulary/getTree.json";
		helpcentermessage.mark = 4;
		helpcentermessage.index=1;
		helpcentermessage.deliver();
		// The progress dialog is created after deliver() and tied to the message. The handler
		// dismisses it when the reply arrives.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading), helpcentermessage);
	}
	public void sendDetailMessage(String tid) {
		IC_HelpCenterMessage helpcentermessage = new IC_HelpCenterMessage(this);
		helpcentermessage.httpType = 0;
		helpcentermessage.mUrl = "http://app.community.example/app/entity_node.json?fields=nid,title,body&parameters[type]=faq_center&parameters[status]=1&sort=changed&direction=DESC&page=0&pagesize=1";
		helpcentermessage.mark = 4;
		helpcentermessage.field_faq_category=tid;
		helpcentermessage.index=2;
		helpcentermessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading), helpcentermessage);
	}
	/**
	 * Opens no dialog of its own. The one from sendDetailMessage stays up until the page reply or
	 * a failure dismisses it.
	 */
	public void sendDetailPageMessage() {
		IC_HelpCenterMessage helpcentermessage = new IC_HelpCenterMessage(this);
		helpcentermessage.httpType = 0;
		helpcentermessage.mUrl = "http://app.community.example/app/html_content/layout.json?template=article&node="+nid;
		helpcentermessage.mark = 4;
		helpcentermessage.index=3;
		helpcentermessage.deliver();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				IC_HelpCenterMessage helpcentermessage = (IC_HelpCenterMessage) msg.obj;
				// The list is built only when the tree has entries. An empty or missing list
				// leaves the screen blank with no message.
				if (helpcentermessage != null&&helpcentermessage.helpList!=null&&helpcentermessage.helpList.size()>0) {
					mAdapter=new MyHelpExpandableListAdapter(IC_HelpCenterActivity.this, mInflater, helpcentermessage.helpList);
					listView.setAdapter(mAdapter);
					
					listView.setOnScrollListener(new MyHelpOnScrollListener(indicatorGroup, indicatorGroupId,indicatorGroupHeight,mAdapter));
					listView.setGroupIndicator(null);
					// Inflates the floating group header into indicatorGroup and attaches it
					// there.
					mInflater.inflate(R.layout.help_list, indicatorGroup,true);
					// Read before any group is expanded. While all groups are collapsed, the flat
					// item count equals the group count, so the loop opens each group exactly
					// once.
					int groupCount=listView.getCount();
					for(int i=0;i<groupCount;i++){
						listView.expandGroup(i);
					}
				}
				break;
			case HTTP_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String errorreturnmessage=(String) msg.obj;
				if(errorreturnmessage!=null&&errorreturnmessage.length()>0){
					Toast.makeText(mContext, errorreturnmessage, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_DETAIL_SUCCUSS_Code_in:
				IC_HelpCenterMessage mIC_HelpCenterMessage=(IC_HelpCenterMessage) msg.obj;
				if(mIC_HelpCenterMessage!=null){
					nid=mIC_HelpCenterMessage.nid;
					// An empty nid ends the flow here. The dialog left open by sendDetailMessage
					// is closed and a short toast is shown.
					if(nid==null||nid.equals("")){
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(IC_HelpCenterActivity.this, "暂无相关信息", Toast.LENGTH_SHORT).show();
					}else{
						sendDetailPageMessage();
					}
				}
				break;
			case HTTP_DETAILPAGE_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				IC_HelpCenterMessage centerpagemessage = (IC_HelpCenterMessage) msg.obj;
				if (centerpagemessage != null) {
					String content=centerpagemessage.content;
					if(content!=null&&!content.equals("")){
						HomeModel mHomeModel=new HomeModel();
						mHomeModel.field_wap_url_value=content;
						mHomeModel.title="详情";
						Intent intent = new Intent(IC_HelpCenterActivity.this,IC_HelpCenterDetailActivity.class);
						// Only the content string is handed to the detail activity, under the
						// "content" extra.
						intent.putExtra("content", content);
						startActivity(intent);
					}
				}
				break;
			}
		};
	};

	@Override
	public boolean onCallback(IC_Message msg) {
		boolean success =super.onCallback(msg);
		if(success){
			String code=msg.getBusinessCode();
			String errorCode=msg.getErrorcode();
			// Replies with another business code are ignored. A failure at any step posts the same
			// failure code, so the dialog is closed and the server's return message is shown.
			if("2014121210".equals(code)){
				IC_HelpCenterMessage helpcentermessage=(IC_HelpCenterMessage) msg;
				if("0000000000".equals(errorCode)){
					if(helpcentermessage.index==1){
						handler.obtainMessage(HTTP_SUCCUSS_Code_in, helpcentermessage).sendToTarget();
					}else if(helpcentermessage.index==2){
						handler.obtainMessage(HTTP_DETAIL_SUCCUSS_Code_in,helpcentermessage).sendToTarget();
					}else if(helpcentermessage.index==3){
						handler.obtainMessage(HTTP_DETAILPAGE_SUCCUSS_Code_in, helpcentermessage).sendToTarget();
					}
				}else{
					handler.obtainMessage(HTTP_FAIL_Code_in, helpcentermessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Child views carry their HelpCenterModel as a tag under this id. A child with no tag does
		// nothing, and returning false leaves the click to default handling.
		HelpCenterModel helpCenterModel=(HelpCenterModel) v.getTag(R.id.contact_list_item_name);
		if(helpCenterModel!=null){
			sendDetailMessage(helpCenterModel.getTid());
		}
		return false;
	}
}
