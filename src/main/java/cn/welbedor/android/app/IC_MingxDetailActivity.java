/*
 * Shows one ServiceMingxModel received in the intent: name, position, vote count, an HTML
 * description that can be expanded, and a photo loaded in the background. The user can vote, or
 * submit a comment of at least 15 characters. Each action builds a message object, calls
 * deliver(), and shows a progress dialog. Replies reach onCallback, which turns business and error
 * codes into handler messages. The handler dismisses the dialog and updates the screen. Every way
 * out returns the model as RESULT_OK, so the caller receives any changed vote count.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_ServiceMingxTijiaoMessage;
import cn.welbedor.android.app.message.IC_ServiceMingxToupiaoMessage;
import cn.welbedor.android.app.model.ServiceMingxModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.ProgressDialogExp;

public class IC_MingxDetailActivity extends IC_BaseActivity implements
		View.OnClickListener, J_MessageCallback {

	/**
	 * Supplied by the caller, overwritten in its vote count after a successful vote, and handed
	 * back in the result on every exit.
	 */
	private ServiceMingxModel mServiceMingxModel;
	
	/**主图片*/
	private ImageView mMainImageview;
	/**客服名称*/
	private TextView name;
	/**职位*/
	private TextView job;
	/**票数*/
	private TextView piaoNumber;
	/**展开*/
	private TextView open_des;
	/**投票*/
	private Button mTouPiao;
	/**提交评论*/
	private Button mSub;
	/**描述内容*/
	private TextView mingx_des;
	/**展开按钮的标记图片控件*/
	private ImageView mmingx_mark;
	/**展开按钮的布局*/
	private RelativeLayout mOpenText;
	/**留言*/
	private EditText mFeed;
	/**返回*/
	private ImageButton mBack;
	

	/**
	 * 文本框 展开或关闭标志表示
	 */
	private boolean isOpen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_mingx_detail);
		
		// Read from the extra named mServiceMingxModel; the code below uses it without a null
		// check, so the caller must always supply it.
		mServiceMingxModel = (ServiceMingxModel)getIntent().getSerializableExtra("mServiceMingxModel");
		
		mBack = (ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mMainImageview = (ImageView)findViewById(R.id.main_image);
		
		name = (TextView)findViewById(R.id.kefu_name);
		

		job = (TextView)findViewById(R.id.mingx_zhiwei);
		piaoNumber = (TextView)findViewById(R.id.mingx_piaoshu);
		open_des = (TextView)findViewById(R.id.open_des);
		mTouPiao = (Button)findViewById(R.id.tiaopiao);
		mTouPiao.setOnClickListener(this);
		mSub = (Button)findViewById(R.id.mingx_sub);
		mSub.setOnClickListener(this);
		mingx_des = (TextView)findViewById(R.id.mingx_des);
		mmingx_mark = (ImageView)findViewById(R.id.mingx_mark);
		mOpenText = (RelativeLayout)findViewById(R.id.mingx_open);
		mOpenText.setOnClickListener(this);
		mFeed = (EditText)findViewById(R.id.feed);
		
		name.setText(mServiceMingxModel.title);
		job.setText(mServiceMingxModel.field_position_value);
		// The count text is replaced only when the model has a non-empty value; otherwise the
		// layout's default text stays.
		if(mServiceMingxModel.number!=null&&mServiceMingxModel.number.length()>0){
			piaoNumber.setText(mServiceMingxModel.number);
		}
		
		mingx_des.setText(Html.fromHtml(mServiceMingxModel.body_value));
		
		DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
		mDrawableDownloadTask.execute("http://app.example/sites/default/files/"+String.valueOf(mServiceMingxModel.field_staff_photo_filename).replace("public://", ""), 
				mMainImageview,R.drawable.kefu_mingx); 
	}
	
	/**
	 * Created while the activity is constructed, so it is tied to the main looper. onCallback
	 * posts here so that toasts, view changes and finish() run on the UI thread. Every message
	 * first dismisses the dialog of the last request.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				if(mProgressDialog!=null){
					mProgressDialog.dismiss();
				}
				
				switch(msg.what) {
				case HTTP_FAIL_Code_in: {
					String errorMessage = (String) msg.obj;
					if (errorMessage != null && errorMessage.length() > 0) {
						Toast.makeText(mContext, errorMessage,
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				case HTTP_SUCCUSS_Code_in: {
					Toast.makeText(
							mContext,
							R.string.tijiao_succ,
							Toast.LENGTH_LONG).show();
					// A successful comment closes the screen and returns the model, the same way
					// the back paths do.
					Intent mIntent = new Intent();
					mIntent.putExtra("mServiceMingxModel", mServiceMingxModel);
					IC_MingxDetailActivity.this.setResult(RESULT_OK, mIntent);
					IC_MingxDetailActivity.this.finish();
					break;
				}
				case HTTP_TOUPIAO_CODE: {
					// Disabled after any successful vote reply, including the repeat case below.
					mTouPiao.setEnabled(false);
					IC_ServiceMingxToupiaoMessage mIC_ServiceMingxToupiaoMessage = (IC_ServiceMingxToupiaoMessage)msg.obj;
					// A reply count equal to the one already held is treated as a repeat vote.
					// With number 12 and a reply of 12, only the warning shows; a reply of 13 is
					// stored and displayed.
					if(String.valueOf(mServiceMingxModel.number).equals(mIC_ServiceMingxToupiaoMessage.number)){
						Toast.makeText(mContext, "您已投过票，不能重复投票！", Toast.LENGTH_LONG).show();
						break;
					}
					mServiceMingxModel.number = mIC_ServiceMingxToupiaoMessage.number;
					if(mServiceMingxModel.number!=null&&mServiceMingxModel.number.length()>0){
						piaoNumber.setText(mServiceMingxModel.number);
					}
					Toast.makeText(mContext, R.string.tpcg, Toast.LENGTH_LONG).show();
					break;
				}
				case HTTP_TOUPIAO_FAIL_CODE: {
					String errorMessage = (String) msg.obj;
					if (errorMessage != null && errorMessage.length() > 0) {
						Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
					}
					break;}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Exceptions above are printed and swallowed, so the base handler still runs.
			super.handleMessage(msg);
		}
	};

	/**发送数据*/
	private void sendDataMessage(String message){
		
		IC_ServiceMingxTijiaoMessage mIC_ServiceMingxTijiaoMessage = new IC_ServiceMingxTijiaoMessage(this);
		mIC_ServiceMingxTijiaoMessage.httpType = 1;
		mIC_ServiceMingxTijiaoMessage.mUrl = "http://app.example/app/entity_comment.json";
		mIC_ServiceMingxTijiaoMessage.mark = 2;
		mIC_ServiceMingxTijiaoMessage.nid = mServiceMingxModel.nid;
		mIC_ServiceMingxTijiaoMessage.hostname=PublicTools.getlocalip(this);
		mIC_ServiceMingxTijiaoMessage.value = message;
		// The subject is the first 15 characters; onClick rejects shorter text, so substring
		// cannot run past the end.
		mIC_ServiceMingxTijiaoMessage.subject = message.substring(0, 15);
		mIC_ServiceMingxTijiaoMessage.deliver();
		
		
		// The dialog is created after deliver() and stored in the inherited mProgressDialog, which
		// the handler dismisses when a reply arrives.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.tijiaoing), mIC_ServiceMingxTijiaoMessage);
	}
	
	private void sendTouPiaoMessage(ServiceMingxModel model){
		IC_ServiceMingxToupiaoMessage mIC_ServiceMingxToupiaoMessage = new IC_ServiceMingxToupiaoMessage(this);
		// The whole model goes with the vote request; the count in the reply later replaces the
		// model's own.
		mIC_ServiceMingxToupiaoMessage.mServiceMingxModel = model;
		mIC_ServiceMingxToupiaoMessage.httpType = 1;
		mIC_ServiceMingxToupiaoMessage.mark = 2;
		mIC_ServiceMingxToupiaoMessage.mUrl = "http://app.example/app/votingapi/set_votes.json";
		mIC_ServiceMingxToupiaoMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.tijiaoing), mIC_ServiceMingxToupiaoMessage);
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
			// The back button, the back key and a successful comment all return the model, so the
			// caller sees the current count.
			Intent mIntent = new Intent();
			mIntent.putExtra("mServiceMingxModel", mServiceMingxModel);
			IC_MingxDetailActivity.this.setResult(RESULT_OK, mIntent);
			this.finish();
			break;
		case R.id.tiaopiao://投票
			
			sendTouPiaoMessage(mServiceMingxModel);
			break;
		case R.id.mingx_open://展开
			// Switches the description between one line and full text, swapping the marker icon
			// and label. The HTML body is set again after each switch.
			if (!isOpen) {// 还没展开
				isOpen = true;
				mingx_des.setSingleLine(false);
				mingx_des.setText(Html.fromHtml(mServiceMingxModel.body_value));
				mmingx_mark.setImageResource(R.drawable.icon8);
				open_des.setText(R.string.sq);
			} else {// 已展开
				isOpen = false;
				mingx_des.setSingleLine(true);
				mingx_des.setText(Html.fromHtml(mServiceMingxModel.body_value));
				mmingx_mark.setImageResource(R.drawable.icon7);
				open_des.setText(R.string.mingx_open);
			}
			break;
		case R.id.mingx_sub://提交
			
			// Comments shorter than 15 characters are rejected here, and sendDataMessage depends
			// on that length for its subject.
			if(mFeed.getText().toString().length()<15){
				Toast.makeText(this, getString(R.string.tjnr), Toast.LENGTH_SHORT).show();
				return;
			}
			sendDataMessage(mFeed.getText().toString());
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns the same result as the on-screen back button.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent();
			mIntent.putExtra("mServiceMingxModel", mServiceMingxModel);
			IC_MingxDetailActivity.this.setResult(RESULT_OK, mIntent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handler message codes, one per reply kind, kept distinct so each gets its own branch.
	 */
	public static final int    HTTP_SUCCUSS_Code_in                     = 10000;
	public static final int    HTTP_FAIL_Code_in                     = 10001;   //http链接失败

	public static final int HTTP_TOUPIAO_CODE = 10004;
	public static final int HTTP_TOUPIAO_FAIL_CODE = 10005;
	
	
	@Override
	public boolean onCallback(IC_Message msg) {
		// Only messages accepted by the base callback are handled. The business code picks the
		// request kind and its cast, and error code 0000000000 means success; any other code sends
		// the message's return text to the failure branch. The method always returns false.
		boolean value = super.onCallback(msg);
		if(value){
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----"+code+"---errorCode---"+errorCode);
			if("2014073108".equals(code)){
				IC_ServiceMingxTijiaoMessage mIC_ServiceMingxTijiaoMessage = (IC_ServiceMingxTijiaoMessage)msg;
				if("0000000000".equals(errorCode)){
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				}else{
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_ServiceMingxTijiaoMessage.getReturnMessage()).sendToTarget();
				}
			}else if("2014073107".equals(code)){
				IC_ServiceMingxToupiaoMessage mIC_ServiceMingxToupiaoMessage = (IC_ServiceMingxToupiaoMessage)msg;
				
				if("0000000000".equals(errorCode)){
					handler.obtainMessage(HTTP_TOUPIAO_CODE, mIC_ServiceMingxToupiaoMessage).sendToTarget();
				}else{
					handler.obtainMessage(HTTP_TOUPIAO_FAIL_CODE, mIC_ServiceMingxToupiaoMessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		return false;
	}
}
