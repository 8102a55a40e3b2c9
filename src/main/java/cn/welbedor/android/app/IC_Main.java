/*
 * Lists categories fetched from a server and, when one is tapped, fetches the current community's
 * record before opening the next screen with that category. onCreate empties the shared static
 * listDatas and sends the category-tree request. onCallback turns the reply into Product_01 rows
 * and posts a code to handler, which rebuilds the list adapter or starts IC_MainSecond. Replies
 * are told apart by nIndex: 1 for the tree, 2 for the community lookup. categoryid and title are
 * written on the tap and read later by OpenSec.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_MainAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.pm_PmServiceMessage;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IC_Main extends IC_BaseActivity implements View.OnClickListener,
		J_MessageCallback {

	ListView listView;

	/**
	 * Codes for the handler's Message.what; handleMessage acts on 10000, 10001 and 10008, and for
	 * any other code only closes the progress dialog.
	 */
	public final static int HTTP_SUCCUSS_Code_in = 10000;
	public final static int HTTP_FAIL_Code_in = 10001;
	public final static int HTTP_ADD_Code_in = 10002;
	public final static int HTTP_ADD_CART_Code_in = 10003;
	public final static int HTTP_ADD_COMPLEMENT_Code_in = 10004;
	public final static int HTTP_GETPICTURE_Code_in = 10005;
	public final static int HTTP_RERESHPAPER_Code_in = 10006;

	/**
	 * Static, so it outlives this activity and is shared by every instance; onCreate empties it so
	 * a reopened screen does not append the tree a second time.
	 */
	public static ArrayList<Product_01> listDatas = new ArrayList<Product_01>();

	private static List<Map<Integer, Map<String, String>>> jsonresult = null;

	/**
	 * categoryid and title are set from the tapped row, then forwarded by OpenSec.
	 */
	public String categoryid;
	public String title;
	public String kk;
	/**
	 * Set from the community lookup reply and passed on as the "tid" extra.
	 */
	public String tid_shi_01;
	public final static int HTTP_NULL_Code_in = 10007;
	public final static int HTTP_GETINFO_Code_in = 10008;
	public final static int HTTP_STOPGETINFO_Code_in = 10009;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_list);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ImageButton back1 = (ImageButton) findViewById(R.id.back_1);
		back1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IC_Main.this.finish();
			}
		});

		listView = (ListView) findViewById(R.id.lstCameraList);
		listView.setCacheColorHint(0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView view1 = (TextView) view
						.findViewById(R.id.ic_textView1);
				// Captured before the lookup is sent, because OpenSec reads them only after the
				// reply comes back.
				categoryid = listDatas.get(position).Tid;
				title = listDatas.get(position).name_;
				GetareaID(listDatas.get(position).name_);

			}
		});

		// Cleared before the request so the rows that onCallback adds start from an empty list.
		listDatas.clear();
		// "50" becomes the Tvid of the category-tree request.
		sendMessage("50");
	}

	/**
	 * Created while the activity is built, so it runs on the UI thread's looper; onCallback posts
	 * codes here so the list and toasts are changed only on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message paramMessage) {
			try {
				// Every reply, success or failure, first closes the loading dialog opened by
				// sendMessage or GetareaID.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				switch (paramMessage.what) {

				// A fresh adapter over listDatas is set on each success, so the view shows the
				// whole static list.
				case HTTP_SUCCUSS_Code_in: {
					IC_MainAdapter adapter = new IC_MainAdapter(IC_Main.this,
							listDatas);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
					break;
				case HTTP_GETINFO_Code_in:
					OpenSec();
					break;
				case HTTP_FAIL_Code_in:
					// obj carries the server's return message; a null obj shows no toast.
					if (paramMessage.obj != null) {
						Toast.makeText(IC_Main.this,
								paramMessage.obj.toString(),
								Toast.LENGTH_SHORT).show();
					}
					break;

				}
				super.handleMessage(paramMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Opens IC_MainSecond with three extras: "tid", "categoryid" and "name_".
	 */
	public void OpenSec() {
		Intent intent = new Intent(IC_Main.this, IC_MainSecond.class);
		Bundle bundleData = new Bundle();
		bundleData.putString("tid", tid_shi_01);
		bundleData.putString("categoryid", categoryid);
		bundleData.putString("name_", title);
		intent.putExtras(bundleData);

		startActivity(intent);
	}

	/**
	 * Requests the community entity whose nid comes from the logged-in user's community model;
	 * nIndex 2 makes onCallback route the reply to OpenSec rather than to the list.
	 */
	public void GetareaID(String szID) {
		pm_PmServiceMessage freshgoodmessage = new pm_PmServiceMessage(this);
		J_SharePrefrenceManager
				.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		// Fills the URL's nid parameter; with nid "12" the query ends in "parameters[nid]=12".
		String nID = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;

		freshgoodmessage.httpType = 0;
		freshgoodmessage.nIndex = 2;
		freshgoodmessage.mUrl = "http://app.community.example/app/entity_node.json?"
				+ "parameters[type]=community&"
				+ "fields=nid,vid,title,created,changed,field_phone,field_email,field_division,"
				+ "body,field_address,field_logo,field_image&parameters[status]=1&parameters[nid]="
				+ nID;

		freshgoodmessage.mark = 1;
		freshgoodmessage.deliver();
		// Kept in mProgressDialog so the handler can dismiss it when a reply lands.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), freshgoodmessage);
	}

	/**
	 * Posts the category-tree request for vocabulary szID; nIndex 1 makes onCallback append the
	 * reply to listDatas.
	 */
	public void sendMessage(String szID) {

		pm_PmServiceMessage freshgoodmessage = new pm_PmServiceMessage(this);
		J_SharePrefrenceManager
				.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		freshgoodmessage.httpType = 1;
		freshgoodmessage.nIndex = 1;
		freshgoodmessage.mUrl = "http://app.community.example/app/entity_taxonomy_vocabulary/getTree.json";
		freshgoodmessage.Tvid = szID;
		freshgoodmessage.mark = 3;
		freshgoodmessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading), freshgoodmessage);
	}

	/**
	 * One list row: name_ is the label and Tid the category id passed on as categoryid.
	 */
	public static class Product_01 {
		public String name_;
		public String Tid;
		public String PictureName;
		public int m_shcategoryid;
		String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	@Override
	public boolean onCallback(IC_Message paramMessage) {
		// Goes on only when the base class accepts the message.
		boolean bool = super.onCallback(paramMessage);
		if (bool) {
			String code = paramMessage.getBusinessCode();
			String errorCode = paramMessage.getErrorcode();
			// Only business code "2014102811" is handled; errorCode "0000000000" means success,
			// and any other code posts HTTP_FAIL with the server's message.
			if ("2014102811".equals(code)) {
				pm_PmServiceMessage freshgoodmessage = (pm_PmServiceMessage) paramMessage;

				if ("0000000000".equals(errorCode)) {

					if (freshgoodmessage.nIndex == 1) {
						// The categories land in the message's own list; listDatas, which the adapter shows, was never filled.
						for (cn.welbedor.android.app.model.EntityModel m : freshgoodmessage.listDatas) {
							Product_01 p = new Product_01();
							p.name_ = m.name;
							p.Tid = m.tid;
							listDatas.add(p);
						}
						handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					} else {
						tid_shi_01 = freshgoodmessage.tid_shi;
						handler.sendEmptyMessage(HTTP_GETINFO_Code_in);

					}
				} else {
					// 获取失败，返回错误消息
					handler.obtainMessage(HTTP_FAIL_Code_in,
							freshgoodmessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		// Returns false whatever the outcome.
		return false;
	}

	@Override
	public void onClick(View v) {

	}

}
