/*
 * Shows a grid of entity categories fetched from the server, plus up to two advertisement banners
 * that open an in-app page when tapped. Network replies arrive through onCallback, which stores
 * the results in fields and posts a message to the main-thread handler. The handler dismisses any
 * progress dialog and then builds the grid adapter, shows an error toast or downloads banner
 * images. Banner data comes from the application's shared list when that list holds exactly two
 * entries, and otherwise from a cache file or a fresh request. The grid request is sent at the end
 * of every onCreate.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_WuyeZhaopianAdapter;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_EntityMessage;
import cn.welbedor.android.app.message.IC_GuangGaoMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.view.MultiGridView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;

public class IC_Wuye_ZhaopianActivity extends IC_BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, J_MessageCallback {
	private ImageButton mBack;
	private MultiGridView mGridView;
	private ArrayList<EntityModel> mList;
	private ImageView mGuanggao1, mGuanggao2;
	/**
	 * Handler message codes: the entity list loaded, a request failed with its text in obj, or the
	 * banner list loaded.
	 */
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_ZPSUCCUSS_Code_in = 10010;
	private ArrayList<GuanggaoModel> mZhaopinGuanggaoList;
	/**
	 * Created along with the activity, so handleMessage runs on the main thread, where views may
	 * be updated.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message first closes the loading dialog, whichever request it answers.
			if (mProgressDialog!=null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				IC_WuyeZhaopianAdapter mIC_WuyeZhaopianAdapter = new IC_WuyeZhaopianAdapter(mContext, mList);
				mGridView.setAdapter(mIC_WuyeZhaopianAdapter);
				break;
			case HTTP_FAIL_Code_in:
				String message = (String) msg.obj;
				if (message != null && message.length() > 0) {
					Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_ZPSUCCUSS_Code_in:
				// Only lists of one or two entries draw banners, and only those image views get
				// click listeners, so onClick is never reached for a missing second entry; an
				// empty or longer list leaves the banners blank.
				if (mZhaopinGuanggaoList != null) {
					if (mZhaopinGuanggaoList.size() == 1) {
						mGuanggao1.setOnClickListener(IC_Wuye_ZhaopianActivity.this);
						String url = mZhaopinGuanggaoList.get(0).field_ad_image_uri;
						if (url!=null) {
							DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
							url=url.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask.execute(url, mGuanggao1, 0);
						}
					} else if (mZhaopinGuanggaoList.size() == 2) {
						mGuanggao1.setOnClickListener(IC_Wuye_ZhaopianActivity.this);
						mGuanggao2.setOnClickListener(IC_Wuye_ZhaopianActivity.this);
						String url = mZhaopinGuanggaoList.get(0).field_ad_image_uri;
						if (url!=null) {
							DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
							url=url.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask.execute(url, mGuanggao1, 0);
						}
						String url1 = mZhaopinGuanggaoList.get(1).field_ad_image_uri;
						if (url1!=null) {
							DrawableDownloadTask mDrawableDownloadTask1 = new DrawableDownloadTask();
							url1=url1.replace("public://", "http://app.community.example/sites/default/files/");
							mDrawableDownloadTask1.execute(url1, mGuanggao2, 0);
						}
					}

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_wuye_zhaopian);
		mBack = (ImageButton) findViewById(R.id.back);
		mGridView = (MultiGridView) findViewById(R.id.home_gridView);
		mGuanggao1 = (ImageView) findViewById(R.id.main_image);
		mGuanggao2 = (ImageView) findViewById(R.id.main_image1);
		mGridView.setOnItemClickListener(this);
		mBack.setOnClickListener(this);
		mList = new ArrayList<EntityModel>();
		mZhaopinGuanggaoList = IntelligentCommunityApplication.getInstance().getmGuanggaoModels().mZhaopinGuanggaoList;
		// Two shared entries can be drawn right away; any other count, including one, goes through
		// the flag, cache and request path below.
		if (mZhaopinGuanggaoList != null && mZhaopinGuanggaoList.size() == 2) {
			mGuanggao1.setOnClickListener(this);
			mGuanggao2.setOnClickListener(this);
			String url = mZhaopinGuanggaoList.get(0).field_ad_image_uri;
			if (url!=null) {
				DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
				url=url.replace("public://", "http://app.community.example/sites/default/files/");
				mDrawableDownloadTask.execute(url, mGuanggao1, 0);
			}
			String url1 = mZhaopinGuanggaoList.get(1).field_ad_image_uri;
			if (url1!=null) {
				DrawableDownloadTask mDrawableDownloadTask1 = new DrawableDownloadTask();
				url1=url1.replace("public://", "http://app.community.example/sites/default/files/");
				mDrawableDownloadTask1.execute(url1, mGuanggao2, 0);
			}
		} else {
			// The update flag forces one fresh request and is cleared, so later visits read the
			// cache instead.
			if (J_Consts.isUpdateRCZPAdvertising) {
				J_Consts.isUpdateRCZPAdvertising = false;
				sendZPGuanggaoMessage();
			} else {
				IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage();
				// Reads the reply cached under FILEPATH/<business code>/zpguanggao, the same name
				// that sendZPGuanggaoMessage sets as chacheFileName; an empty, missing or
				// unparsable file falls back to a request.
				String rtnStr = FileManager.readFileByByte(FileManager.FILEPATH + "/" + mIC_GuangGaoMessage.getBusinessCode() + "/" + "zpguanggao");
				if (rtnStr != null && rtnStr.length() > 0) {
					boolean bool = mIC_GuangGaoMessage.parseRecvString(rtnStr);
					if (bool) {
						mZhaopinGuanggaoList = mIC_GuangGaoMessage.mList;
						// Posted to the handler so that a cached list is drawn by the same code as
						// a network reply.
						handler.sendEmptyMessage(HTTP_ZPSUCCUSS_Code_in);
					} else {
						sendZPGuanggaoMessage();
					}
				} else {
					sendZPGuanggaoMessage();
				}
			}
		}

		// Sent in every case, no matter where the banners come from.
		sendMessage();

	}

	private void sendMessage() {
		// Requests the first page of up to 20 terms; onCallback matches the reply by its business
		// code.
		IC_EntityMessage mIC_EntityMessage = new IC_EntityMessage(this);
		mIC_EntityMessage.httpType = 0;
		mIC_EntityMessage.mUrl = "http://app.community.example/app/entity_taxonomy_term.json?fields=tid,name&sort=weight&direction=DESC";
		mIC_EntityMessage.page = "0";
		mIC_EntityMessage.pagesize = "20";
		mIC_EntityMessage.vid = "21";
		mIC_EntityMessage.deliver();
	}

	private void sendZPGuanggaoMessage() {
		IC_GuangGaoMessage mIC_GuangGaoMessage = new IC_GuangGaoMessage(this);
		mIC_GuangGaoMessage.mUrl = "http://app.community.example/app/entity_taxonomy_term/advertisingNode.json";
		mIC_GuangGaoMessage.httpType = 1;
		mIC_GuangGaoMessage.mark = 2;
		mIC_GuangGaoMessage.nIndex = 1;
		mIC_GuangGaoMessage.communityid = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangGaoMessage.advcategory = "11274";
		mIC_GuangGaoMessage.chacheFileName = "zpguanggao";
		mIC_GuangGaoMessage.deliver();
		// The progress dialog appears only when the stored home update mark differs from the
		// application's city time; it receives the message, and the handler dismisses it on any
		// reply.
		String changed = J_SharePrefrenceManager.getHomeUpdateMark();
		if (!changed.equals(IntelligentCommunityApplication.getInstance().getCityTime())) {
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIC_GuangGaoMessage);
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.main_image:
			GuanggaoModel mGuanggaoModel = mZhaopinGuanggaoList.get(0);
			String url = mGuanggaoModel.field_ad_url_value;
			if (url != null) {
				// The comparison string is the app server's host name, made by stripping the
				// scheme and slashes from its base address; ads that point there open the about
				// page, and all others open the generic ad web page.
				if (url.contains(("http://app.community.example/").replace("http://", "").replace("/", ""))) {
					Intent intent = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
					intent.putExtra("mGuanggaoModel", mGuanggaoModel);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, IC_GuanggaoWap_PageActivity.class);
					intent.putExtra("mGuanggaoModel", mGuanggaoModel);
					startActivity(intent);
				}

			}
			break;
		case R.id.main_image1:
			// Reuses the variables from the first case; this view gets a listener only when the
			// list had two entries, so index 1 exists.
			mGuanggaoModel = mZhaopinGuanggaoList.get(1);
			url = mGuanggaoModel.field_ad_url_value;
			if (url != null) {
				if (url.contains(("http://app.community.example/").replace("http://", "").replace("/", ""))) {
					Intent intent = new Intent(mContext, IC_WelbedorAbout_PageActivity.class);
					intent.putExtra("mGuanggaoModel", mGuanggaoModel);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, IC_GuanggaoWap_PageActivity.class);
					intent.putExtra("mGuanggaoModel", mGuanggaoModel);
					startActivity(intent);
				}

			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Opens the list screen for the tapped entity, passed as a serializable extra.
		EntityModel mEntityModel = mList.get(position);
		if (mEntityModel != null) {
			Intent intent = new Intent(mContext, IC_ZhaopianListActivity.class);
			intent.putExtra("mEntityModel", mEntityModel);
			startActivity(intent);
		}

	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Nothing is handled unless the base class accepts the message first.
		boolean bool = super.onCallback(msg);
		if (bool) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			// Replies are told apart by business code, one for the entity list and one for
			// banners; only a failed entity request is shown to the user, and a failed banner
			// reply is ignored.
			if ("2014080701".equals(code)) {
				IC_EntityMessage mIC_EntityMessage = (IC_EntityMessage) msg;
				if ("0000000000".equals(errorCode)) {
					mList = mIC_EntityMessage.mList;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_EntityMessage.getReturnMessage()).sendToTarget();
				}
			} else if ("2014080101".equals(code)) {
				// 广告成功返回
				IC_GuangGaoMessage mIC_GuangGaoMessage = (IC_GuangGaoMessage) msg;
				if ("0000000000".equals(errorCode)) {
					mZhaopinGuanggaoList = mIC_GuangGaoMessage.mList;
					handler.sendEmptyMessage(HTTP_ZPSUCCUSS_Code_in);
				}
			}

		}
		// Returns false whatever was handled.
		return false;
	}

}
