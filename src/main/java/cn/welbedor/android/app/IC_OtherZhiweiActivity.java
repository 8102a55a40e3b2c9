/*
 * Shows the detail of one recruitment entry passed in through the intent. onCreate reads the
 * entity, cleans its name into the title, binds the views and sends one JSON request keyed by the
 * entity's tid while a progress dialog shows. The network layer answers through onCallback, which
 * stores the first returned record in mZhaopianModel and posts a code to the handler. The handler
 * runs on the main thread, dismisses the dialog, and then fills the views, shows the empty-state
 * text or toasts an error. The call and expand clicks read mZhaopianModel, so they do nothing
 * until a record has arrived.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_ZhaoPianListMessage;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.ZhaopianModel;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

public class IC_OtherZhiweiActivity extends IC_BaseActivity implements
		View.OnClickListener, J_MessageCallback {
	private ScrollView scrollview;
	private LinearLayout bottomlinear;
	private TextView nodata_tv;
	private ImageButton back;
	private RelativeLayout linear_ll;
	private TextView zhiwei_name;
	private TextView timeMark;
	private TextView salary_fanwei;
	private TextView companyName;
	private TextView compnay_request;
	private TextView open_des;
	private RelativeLayout open_rea;
	private ImageView open_mark;
	/**
	 * Whether the requirement text is expanded; the expand row toggles it, and it starts collapsed
	 * at 8 lines.
	 */
	private boolean isOpen = false;
	private TextView zhaop_name;
	private TextView zhaop_phone_number;
	private TextView call_tel; 
	/**
	 * First record of the last successful reply; it stays null until onCallback stores it, which
	 * is why onClick checks it before use.
	 */
	private ZhaopianModel mZhaopianModel;
	private EntityModel mEntityModel;
	private ArrayList<ZhaopianModel> mList;
	private TextView zhaopian_title;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 *  初始化界面
		 */
		setContentView(R.layout.ic_zhaopian_other);
		// The caller must put an EntityModel under this key, because its name and tid are read
		// below without a null check.
		mEntityModel = (EntityModel) getIntent().getSerializableExtra(
				"mEntityModel");

		zhaopian_title = (TextView) findViewById(R.id.zhaopian_title);
		log.i("mEntityModel.name----" + mEntityModel.name);
		String title = mEntityModel.name;
		// A name wrapped in a link is reduced to its text: for <a href=x>Job</a>, removing the
		// closing tag gives <a href=x>Job, and cutting after the first > leaves Job.
		if (title.contains("</a>")) {
			title = title.replace("</a>", "");
			title = title.substring(title.indexOf(">") + 1);
		}
		zhaopian_title.setText(title);
		
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		bottomlinear = (LinearLayout) findViewById(R.id.bottomlinear);
		nodata_tv = (TextView) findViewById(R.id.nodata_tv);
		back = (ImageButton) findViewById(R.id.back);
		linear_ll = (RelativeLayout) findViewById(R.id.linear_ll);
		linear_ll.getBackground().setAlpha(235);
		back.setOnClickListener(this);

		zhiwei_name = (TextView) findViewById(R.id.zhiwei_name);
		timeMark = (TextView) findViewById(R.id.time_mark);
		salary_fanwei = (TextView) findViewById(R.id.money_content);
		companyName = (TextView) findViewById(R.id.company_name);
		compnay_request = (TextView) findViewById(R.id.compnay_request);
		open_des = (TextView) findViewById(R.id.open_des);
		open_rea = (RelativeLayout) findViewById(R.id.mingx_open);
		open_rea.setOnClickListener(this);
		open_mark = (ImageView) findViewById(R.id.mingx_mark);
		zhaop_name = (TextView) findViewById(R.id.zhaop_name);
		zhaop_phone_number = (TextView) findViewById(R.id.zhaop_phone_number);
		call_tel = (TextView) findViewById(R.id.call_tel);
		call_tel.setOnClickListener(this);
		/**
		 *  获取详情
		 */
		sendMessage();
	}

	/**
	 *  获取详情信息
	 */
	private void sendMessage() {
		// The message calls back into this activity's onCallback once the reply arrives; httpType
		// 0 and mark 2 are handed to the message layer as they are.
		IC_ZhaoPianListMessage mIC_ZhaoPianListMessage = new IC_ZhaoPianListMessage(
				this);
		// 生成请求URL
		mIC_ZhaoPianListMessage.mUrl = "http://service.example/app/entity_node.json?fields=vid,title,created,changed,body,field_start,field_end,field_phone,field_salary,field_jobs,field_gcc_audience,field_contacts,field_corporate_name&parameters[type]=recruitment&parameters[status]=1&sort=created&direction=DESC&parameters[nid]="+mEntityModel.tid;
		// 设置请求类型
		mIC_ZhaoPianListMessage.httpType = 0;
		// 发送返回类型
		mIC_ZhaoPianListMessage.mark = 2;
		mIC_ZhaoPianListMessage.deliver();
		// The dialog is created right after delivery and is dismissed by the handler whichever
		// reply code arrives.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), mIC_ZhaoPianListMessage);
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
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handler codes posted from onCallback; each is an offset from the success code, so they stay
	 * distinct.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = HTTP_SUCCUSS_Code_in + 1;
	public static final int HTTP_NODATA_Code_in = HTTP_SUCCUSS_Code_in + 2;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply ends the loading state, so the dialog closes before the branch is chosen.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				scrollview.setVisibility(View.VISIBLE);
				bottomlinear.setVisibility(View.VISIBLE);
				nodata_tv.setVisibility(View.GONE);
				zhiwei_name.setText(mZhaopianModel.title);
				companyName.setText(mZhaopianModel.company);
				timeMark.setText(mZhaopianModel.field_start_value);
				
				// A salary equal to the face-to-face text is shown alone, and any other value gets
				// a per-month suffix, so 5000 displays as 5000/月.
				if(mZhaopianModel.field_salary_value!=null){
					if(getString(R.string.face_talk).equals(mZhaopianModel.field_salary_value)){
						salary_fanwei.setText(mZhaopianModel.field_salary_value);
					}else{
						salary_fanwei.setText(mZhaopianModel.field_salary_value+"/月");
					}
					
				}
				
				compnay_request.setText(Html.fromHtml(mZhaopianModel.body_value));
				// Starts collapsed at 8 lines to match isOpen being false; the expand row switches
				// between this limit and 1000.
				compnay_request.setMaxLines(8);
				
				if(mZhaopianModel.field_phone_value!=null){
					zhaop_phone_number.setText(mZhaopianModel.field_phone_value);
				}
				
				
				// The contact name row is hidden rather than left blank when no contact is given.
				if(mZhaopianModel.field_contacts_value!=null){
					zhaop_name.setVisibility(View.VISIBLE);
					zhaop_name.setText(mZhaopianModel.field_contacts_value);
				}else{
					zhaop_name.setVisibility(View.GONE);
				}
				
				break;
			case HTTP_FAIL_Code_in:
				// The reply's own message is toasted only when it is non-empty, and the views keep
				// whatever state they had.
				String msg_t = (String) msg.obj;
				if (msg_t != null && msg_t.length() > 0) {
					Toast.makeText(mContext, msg_t, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_NODATA_Code_in:
				// No record exists for this tid, so the content and bottom bar are hidden and the
				// empty-state text is shown instead.
				scrollview.setVisibility(View.GONE);
				bottomlinear.setVisibility(View.GONE);
				nodata_tv.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call_tel:
			// Does nothing until a record with a phone number has arrived.
			if(mZhaopianModel!=null&&mZhaopianModel.field_phone_value!=null){
				callPhone("tel://" + mZhaopianModel.field_phone_value);
			}
			break;
		case R.id.mingx_open:
			if(mZhaopianModel!=null){
				if (isOpen == false) {
					isOpen = true;
					// The text is set again after the line limit changes, and the arrow icon and
					// label are swapped to match the new state.
					compnay_request.setMaxLines(1000);
					compnay_request.setText(Html
							.fromHtml(mZhaopianModel.body_value));
					open_mark.setImageResource(R.drawable.icon8);
					open_des.setText(R.string.sq);
				} else {
					isOpen = false;
					compnay_request.setMaxLines(8);
					compnay_request.setText(Html
							.fromHtml(mZhaopianModel.body_value));
					open_mark.setImageResource(R.drawable.icon7);
					open_des.setText(R.string.mingx_open);
				}
			}
			break;

		}
	}
	
	
	private void callPhone(String call){
		 Intent intent = new Intent();
	      // ACTION_DIAL opens the dialer with the number filled in, and the user still has to
	      // place the call.
	      intent.setData(Uri.parse(call));
	      intent.setAction(Intent.ACTION_DIAL);
	      startActivity(intent);
	     }


	public boolean onCallback(IC_Message msg) {
		// Only replies the base class accepts are handled; among those, only the detail request's
		// business code is examined, and only error code 0000000000 counts as success.
		boolean bool = super.onCallback(msg);
		if (bool) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("2014080702".equals(code)) {
				IC_ZhaoPianListMessage mIC_ZhaoPianListMessage = (IC_ZhaoPianListMessage) msg;
				if ("0000000000".equals(errorCode)) {
					mList = mIC_ZhaoPianListMessage.mList;
					log.i("---mList---" + (mList != null ? mList.size() : 0));
					// A null or empty list is a valid reply with no record, and it leads to the
					// empty-state screen.
					if (mList != null && mList.size() > 0) {
						mZhaopianModel = mList.get(0);
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else {
						handler.sendEmptyMessage(HTTP_NODATA_Code_in);
					}
				} else {
					// The return message travels in msg.obj so the handler can toast it on the
					// main thread.
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_ZhaoPianListMessage.getReturnMessage())
							.sendToTarget();
				}
			}
		}

		// Returns false in every case, whatever was handled above.
		return false;
	}

}
