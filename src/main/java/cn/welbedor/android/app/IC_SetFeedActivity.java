/*
 * Collects free-text feedback and posts it to the server. onCreate wires the back button, the text
 * field and the submit button. onClick rejects empty text or text under 15 characters; otherwise
 * sendMessage builds an IC_FeedMessage, delivers it and opens a progress dialog tied to it. The
 * reply reaches onCallback, which passes the outcome to the handler. The handler closes the
 * dialog, then either shows a success toast and closes the screen, or shows the server's returned
 * message.
 */
package cn.welbedor.android.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_FeedMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.view.ProgressDialogExp;

public class IC_SetFeedActivity extends IC_BaseActivity implements View.OnClickListener,J_MessageCallback {

	private ImageButton mBack;
	private  EditText mContent;
	private Button mSub;
	/**
	 * What-codes for the messages onCallback posts to the handler: 10003 marks a success reply,
	 * 10004 a failure whose obj carries the server's text.
	 */
	public final static int HTTP_SUCCUSS_Code_in = 10003;
	public final static int HTTP_FAIL_Code_in = 10004;



	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_advice);
		
		mBack=(ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mContent=(EditText)findViewById(R.id.feed);
		mSub=(Button)findViewById(R.id.advice_button_sure);
		mSub.setOnClickListener(this);
		mContent.addTextChangedListener(new TextWatcher() {

    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {
    		}
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,
    				int after) {  
    		}
    		// 编辑框的内容发生改变之后的回调方法
    		@Override
    		public void afterTextChanged(Editable s) {
    			s.toString();
    		}
    	});

	}

	/**
	 * Created while the activity is being built on the main thread, so its messages run there;
	 * onCallback reaches the UI only by posting to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first for every message that reaches this handler, before
			// the outcome is checked.
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
				
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				
				Toast.makeText(mContext, R.string.feed_s, Toast.LENGTH_LONG).show();
				finish();
				break;
			case HTTP_FAIL_Code_in:
				String errorBack=(String)msg.obj;
				// A failure with a null or empty return message closes the dialog without a toast
				// and leaves the screen open.
				if(errorBack!=null&&errorBack.length()>0){
					Toast.makeText(mContext, errorBack, Toast.LENGTH_LONG).show();
				}
				
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};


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
		case R.id.advice_button_sure:
			String content=mContent.getText().toString();
			// Validation order: empty input gets the feed_error toast, then anything shorter than
			// 15 characters gets feed_error_1. A 14-character entry stops here and nothing is
			// sent.
			if(content==null||"".equals(content)){
				Toast.makeText(mContext, R.string.feed_error, Toast.LENGTH_LONG)
				.show();
				return;
			}
			if(content.length()<15){
				Toast.makeText(mContext, R.string.feed_error_1, Toast.LENGTH_LONG)
				.show();
				return;
			}
			sendMessage();
			
		default:
			break;
		}
	}
	
	private void sendMessage() {
		
		IC_FeedMessage mIc_FeedMessage = new IC_FeedMessage(this);
		mIc_FeedMessage.httpType = 1;
		mIc_FeedMessage.mUrl ="http://app.service.example/app/entity_node.json";
		mIc_FeedMessage.uid =IC_MyInfoMessage.mMyInfoMessage.uid; 
		String value=mContent.getText().toString();
		mIc_FeedMessage.value=value;
		// The title is the first 15 characters of the feedback. onClick allows only 15 or more, so
		// substring stays in range; a 40-character entry gives characters 0 to 14.
		mIc_FeedMessage.title=value.substring(0, 15);
		
		mIc_FeedMessage.mark=2;
		mIc_FeedMessage.deliver();
		// The dialog is created after deliver() and is given the message it waits on.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.feeding), mIc_FeedMessage);

	}

	

	@Override
	public boolean onCallback(IC_Message msg) {
		// Only replies the base class accepts are inspected, and the method returns false in every
		// case.
		boolean result = super.onCallback(msg);
		if (result) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);

			// Business code 2014080107 selects the feed reply. Error code 0000000000 counts as
			// success; any other code is a failure carrying getReturnMessage().
			if ("2014080107".equals(code)) {
				IC_FeedMessage mIC_FeedMessage = (IC_FeedMessage) msg;
				if ("0000000000".equals(errorCode)) {
					
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_FeedMessage.getReturnMessage()).sendToTarget();
				}
			}
		}

		return false;
	}

}
