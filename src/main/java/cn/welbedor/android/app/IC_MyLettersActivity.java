/*
 * Shows the user's private letters in a list, which is loaded from the server when the screen is
 * created. The user can open a letter, which first marks an unread one as read, or delete a
 * letter. Each request is a message object that is delivered while a progress dialog is shown.
 * Replies come back through onCallback, which picks the request kind by business code and posts
 * one of six codes to the handler, so list and view updates run on the main thread. index and
 * mMyLetterModel carry which row a pending request concerns from the user's action to the reply,
 * and un_number tracks unread letters for the application's new-letters flag.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_SixinAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.message.IC_DeleteLetterMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_MyLettersMessage;
import cn.welbedor.android.app.message.IC_UpdateLetterMessage;
import cn.welbedor.android.app.model.MyLetterModel;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

public class IC_MyLettersActivity extends IC_BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, IC_SixinAdapter.OnDeleteListener{

	private ListView listView;
	private IC_SixinAdapter mIc_SixinAdapter;
	private ArrayList<MyLetterModel> mList;
	private ImageButton mBack;
	private LinearLayout lin;

	/**
	 * Handler message codes, one success/failure pair for each request kind: list load, delete and
	 * read-update; they only need to differ from each other.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_DELETE_SUCCUSS_Code_in = 10002;
	public static final int HTTP_DELETE_FAIL_Code_in = 10003;
	public static final int HTTP_UPDATE_SUCCUSS_Code_in = 10004;
	public static final int HTTP_UPDATE_FAIL_Code_in = 10005;
	/**
	 * Position of the row a delete refers to; onDelete and onItemLongClick set it before the
	 * request goes out, and the delete-success case removes that row.
	 */
	private int index;
	/**
	 * Local unread count, seeded from the server's unread_count and lowered as letters are read or
	 * unread ones are deleted; onStop clears the application flag once it is zero or below.
	 */
	private int un_number;
	/**
	 * Letter chosen by the last item click; the read-update success case marks it read and opens
	 * it.
	 */
	MyLetterModel mMyLetterModel;
	/**
	 * Created with the activity, so it handles messages on the main thread; every case first
	 * dismisses whatever progress dialog mProgressDialog currently holds.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			switch(msg.what){
			case HTTP_SUCCUSS_Code_in:
				// mList was already replaced in onCallback before this message was posted, so
				// freshView below sees the new rows.
				IC_MyLettersMessage mIC_MyLettersMessage = (IC_MyLettersMessage)msg.obj;
				String number = mIC_MyLettersMessage.unread_count;
				// Example: unread_count "3" sets un_number to 3 and the flag to true, while "0"
				// sets the flag to false; a null or empty count leaves both unchanged.
				if(number!=null&&number.length()>0){
					un_number = Integer.parseInt(number);
					int n = Integer.parseInt(number);
					if(n>0){
						IntelligentCommunityApplication.getInstance().setNewLetters(true);
					}else{
						IntelligentCommunityApplication.getInstance().setNewLetters(false);
					}
				}
				freshView();
				break;
			case HTTP_FAIL_Code_in:
				String str = (String)msg.obj;
				if(str!=null&&str.length()>0){
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_DELETE_SUCCUSS_Code_in:
				// Removes the row recorded in index; only if that letter was unread ("1") does the
				// unread count drop by one.
				if("1".equals(mList.remove(index).is_new)){
					un_number--;
				}
				mIc_SixinAdapter.notifyDataSetChanged();
				int n = mList.size();
				// When the last row is removed, the list is replaced by the empty-state layout.
				if(n==0){
					listView.setVisibility(View.GONE);
					lin.setVisibility(View.VISIBLE);
					un_number--;
				}			
				break;
			case HTTP_DELETE_FAIL_Code_in:
				String str1 = (String)msg.obj;
				if(str1!=null&&str1.length()>0){
					Toast.makeText(mContext, str1, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_UPDATE_SUCCUSS_Code_in:
				// Marks the local model read so the adapter redraws the row without a reload, then
				// opens the detail screen, which reads the model back with getSerializableExtra.
				mMyLetterModel.is_new = "0";
				mIc_SixinAdapter.notifyDataSetChanged();
				Intent intent = new Intent(mContext,IC_MyLettersDetailActivity.class);
				intent.putExtra("mMyLetterModel", mMyLetterModel);
				startActivity(intent);
				break;
			case HTTP_UPDATE_FAIL_Code_in:
				String str2 = (String)msg.obj;
				if(str2!=null&&str2.length()>0){
					Toast.makeText(mContext, str2, Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_sixin);
		listView = (ListView)findViewById(R.id.list);
		lin = (LinearLayout)findViewById(R.id.no_letter_lin);
		mBack = (ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(this);
		// The list load starts only after the views are found, because the reply's freshView uses
		// them.
		sendMessage();
	}
	
	/**
	 * Builds the list request from the current user's uid, delivers it and shows a loading dialog
	 * tied to that request.
	 */
	private void sendMessage(){		
			IC_MyLettersMessage mIC_MyLettersMessage = new IC_MyLettersMessage(this);
			mIC_MyLettersMessage.httpType = 0;
			mIC_MyLettersMessage.mUrl = "http://app.welbedor.cn/app/usermsg/"+IC_MyInfoMessage.mMyInfoMessage.uid
					+".json";
			mIC_MyLettersMessage.mark = 3;
			mIC_MyLettersMessage.deliver();
			mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),mIC_MyLettersMessage); 			
	}

	/**
	 * Asks the server to delete one thread, using its own httpType value and showing a deleting
	 * dialog.
	 */
	private void deleteMessage(String thread_id){		
		IC_DeleteLetterMessage mIC_DeleteLetterMessage = new IC_DeleteLetterMessage(this);
		mIC_DeleteLetterMessage.httpType = 5;
		mIC_DeleteLetterMessage.mUrl = "http://app.welbedor.cn/app/msg/"+thread_id;
		mIC_DeleteLetterMessage.mark = 3;
		mIC_DeleteLetterMessage.deliver();
		mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.deleting),mIC_DeleteLetterMessage); 
	}
	
	/**
	 * Fetches one thread by id; a successful reply is what marks the letter read locally and opens
	 * its detail.
	 */
	private void updateMessage(String thread_id){		
		IC_UpdateLetterMessage mIC_UpdateLetterMessage = new IC_UpdateLetterMessage(this);
		mIC_UpdateLetterMessage.httpType = 0;
		mIC_UpdateLetterMessage.mUrl = "http://app.welbedor.cn/app/thread/"+thread_id+".json";
		mIC_UpdateLetterMessage.mark = 3;
		mIC_UpdateLetterMessage.deliver();
		mProgressDialog=ProgressDialogExp.createProgressDialog(mContext,getString(R.string.loading),mIC_UpdateLetterMessage); 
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
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		// Confirm button of the long-press dialog: closes and clears the dialog, then deletes the
		// row saved in index by onItemLongClick.
		case R.id.suredialog:
			if(mNoticeDialog!=null){
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			MyLetterModel mMyLetterModel = mList.get(index);
			deleteMessage(mMyLetterModel.thread_id);
			break;
		}
	}
	
	@Override
	public boolean onCallback(IC_Message message) {
		boolean refresh_teams = super.onCallback(message);
		if (refresh_teams) {
			String code = message.getBusinessCode();
			String errorCode = message.getErrorcode();
			log.i("code-----"+code+"---errorCode---"+errorCode);
			if("2014081411".equals(code)){
				IC_MyLettersMessage mIC_MyLettersMessage = (IC_MyLettersMessage)message;
				if("0000000000".equals(errorCode)){
					// The list is swapped here, before posting, so the handler reads the loaded
					// rows.
					mList = mIC_MyLettersMessage.mList;
					handler.obtainMessage(HTTP_SUCCUSS_Code_in, mIC_MyLettersMessage).sendToTarget();
				}else{
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_MyLettersMessage.getReturnMessage()).sendToTarget();
				}
			}else if("2014081412".equals(code)){
				IC_DeleteLetterMessage mIC_DeleteLetterMessage = (IC_DeleteLetterMessage)message;
				if("0000000000".equals(errorCode)){
					handler.sendEmptyMessage(HTTP_DELETE_SUCCUSS_Code_in);
				}else{
					handler.obtainMessage(HTTP_DELETE_FAIL_Code_in, mIC_DeleteLetterMessage.getReturnMessage()).sendToTarget();
				}
			}else if("2014081413".equals(code)){
				IC_UpdateLetterMessage mIC_UpdateLetterMessage = (IC_UpdateLetterMessage)message;
				if("0000000000".equals(errorCode)){
					handler.sendEmptyMessage(HTTP_UPDATE_SUCCUSS_Code_in);
				}else{
					handler.obtainMessage(HTTP_UPDATE_FAIL_Code_in, mIC_UpdateLetterMessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		return false;
	}
	
	/**
	 * Relies on mList being set by a successful load. With rows it builds a new adapter on every
	 * load and registers the click listeners; otherwise it shows the empty layout.
	 */
	private void freshView(){
		int n = mList.size();
		if(n>0){
			listView.setVisibility(View.VISIBLE);
			lin.setVisibility(View.GONE);
			mIc_SixinAdapter = new IC_SixinAdapter(mContext, mList,this);
			listView.setAdapter(mIc_SixinAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}else{
			listView.setVisibility(View.GONE);
			lin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDelete(int position) {
		// remember which row is deleted so the success handler removes it
		index = position;
		MyLetterModel mMyLetterModel = mList.get(position);
		deleteMessage(mMyLetterModel.thread_id);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		mMyLetterModel = mList.get(position);
		String is_new = mMyLetterModel.is_new;
		if("1".equals(is_new)){
			updateMessage(mMyLetterModel.thread_id);
			un_number--;
		}else{
			Intent intent = new Intent(mContext,IC_MyLettersDetailActivity.class);
			intent.putExtra("mMyLetterModel", mMyLetterModel);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		index = position;
		MyLetterModel mMyLetterModel = mList.get(index);
		mNoticeDialog=CreateDialogFactory.createDialog(
				IC_MyLettersActivity.this,getString(R.string.sfscgsx),
				IC_MyLettersActivity.this, true, getString(R.string.dialog_toast));
		mIc_SixinAdapter.notifyDataSetChanged();
		log.i("long0-------"+position);
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(un_number<=0){
			IntelligentCommunityApplication.getInstance().setNewLetters(false);
		}
		
	}
	
}
