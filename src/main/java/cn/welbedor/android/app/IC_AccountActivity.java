/*
 * Account screen: it shows either a logged-in panel or a logged-out panel, and routes taps on its
 * rows to other screens. onResume reads the shared IC_MyInfoMessage.mMyInfoMessage state. Taps on
 * login-gated rows check J_SharePrefrenceManager. After registration, the returned credentials
 * start a login request. onCallback turns each server reply into a what-code for handler. A
 * successful login then sends a join request for the current xiaoqu, and a successful join
 * rewrites the local my_data table. Separately, initData builds a list of installed plain-text
 * share targets, which createDialog shows in a grid and onItemClick launches.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ShareAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.IC_GuangzhuXiaoquMessage;
import cn.welbedor.android.app.message.IC_LoginMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.utils.DrawableDownloadTask;
import cn.welbedor.android.app.view.ProgressDialogExp;
import cn.welbedor.android.app.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *我的全部资料
 */
public class IC_AccountActivity extends IC_ExitAppActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mLoginText;
	private TextView mRegisterText;
	private TextView nicheng;
	private TextView now_xiaoqu;
	private RoundImageView main_image;
	private ImageView letter_mark;
	private TextView qiandao_number;
	private TextView jifen_number;
	private TextView me_number;
	private TextView sixin_number;
	/**
	 * These two panels are toggled together, one VISIBLE and one GONE, both in onResume and in the
	 * login-success branch of handler.
	 */
	private LinearLayout mLogin_lin;
	private LinearLayout mNoLogin_lin;
	private RelativeLayout mRelativ_account;
	private RelativeLayout mRelativ_letters;
	private RelativeLayout mRelativ_jifens;
	private RelativeLayout mRelativ_orders;
	private RelativeLayout mRelativ_plz;
	private RelativeLayout mRelativ_qcode;
	private RelativeLayout mRelativ_change_xiaoqu;
	private RelativeLayout mRelativ_set;
	private RelativeLayout account_helpcenter;
	private LinearLayout mLin_qiandao;
	private LinearLayout mLin_jifen;
	private LinearLayout mLin_me;
	private LinearLayout mLin_sixin;

	/**
	 * ACTION_SEND intent built by initData. onItemClick sets its target class and text on this
	 * same object before launching it, so every share reuses and overwrites it.
	 */
	private Intent localIntent;
	/**
	 * What-codes that onCallback posts to handler. The two FAIL codes carry the server's return
	 * message as msg.obj for a toast.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_GUANZHU_SUCCUSS_Code_in = 10002;
	public static final int HTTP_GUANZHU_FAIL_Code_in = 10003;
	/**
	 * Passed to IC_ShareAdapter together with list in createDialog. It has six entries, in the
	 * same order as strArray.
	 */
	private int[] drawable = { R.drawable.share_sina,
	R.drawable.share_tentent_weibo, R.drawable.share_weixin,
	R.drawable.share_friends,R.drawable.share_qq , R.drawable.share_zone};
	private String[] strArray = { "新浪微博", "腾讯微博", "微信","朋友圈" ,"QQ", "QQ空间" };
	/**
	 * Share targets filled by initData, one map per accepted activity, with keys app, name,
	 * sendcontent, icons and label. It is null until handler1 runs initData.
	 */
	private List<HashMap<String, Object>> list;

	/**
	 * Set on the first activity of that package that initData accepts, so later activities from
	 * the same package are skipped. Nothing resets it.
	 */
	private String qqPackage = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_account);
		
		mLoginText = (TextView) findViewById(R.id.login_account);
		mRegisterText = (TextView) findViewById(R.id.register_account);
		nicheng = (TextView) findViewById(R.id.nicheng);
		now_xiaoqu = (TextView) findViewById(R.id.now_xiaoqu);
		main_image = (RoundImageView) findViewById(R.id.main_image);
		letter_mark=(ImageView) findViewById(R.id.letters_mark01);
		qiandao_number=(TextView) findViewById(R.id.qiandao_number);
		jifen_number=(TextView) findViewById(R.id.jifen_number);
		me_number=(TextView) findViewById(R.id.me_number);
		sixin_number=(TextView) findViewById(R.id.sixin_number);
		
		
		mLogin_lin = (LinearLayout) findViewById(R.id.Login_lin);
		mNoLogin_lin = (LinearLayout) findViewById(R.id.noLogin_lin);

		mLin_qiandao = (LinearLayout) findViewById(R.id.lin_qiandao);
		mLin_jifen = (LinearLayout) findViewById(R.id.lin_jifen);
		mLin_me = (LinearLayout) findViewById(R.id.lin_me);
		mLin_sixin = (LinearLayout) findViewById(R.id.lin_sixin);
		
		
		mRelativ_account = (RelativeLayout) findViewById(R.id.account_accounts);
		mRelativ_letters = (RelativeLayout) findViewById(R.id.account_letters);
		mRelativ_jifens = (RelativeLayout) findViewById(R.id.account_jifens);
		mRelativ_plz = (RelativeLayout) findViewById(R.id.account_please);
		mRelativ_qcode = (RelativeLayout) findViewById(R.id.account_qcode);
		mRelativ_change_xiaoqu = (RelativeLayout) findViewById(R.id.account_change_houses);
		mRelativ_set = (RelativeLayout) findViewById(R.id.account_set);
		mRelativ_orders = (RelativeLayout) findViewById(R.id.account_orders);
		account_helpcenter = (RelativeLayout) findViewById(R.id.account_helpcenter);

		mLoginText.setOnClickListener(this);
		mRegisterText.setOnClickListener(this);
		
		mLin_qiandao.setOnClickListener(this);
		mLin_jifen.setOnClickListener(this);
		mLin_me.setOnClickListener(this);
		mLin_sixin.setOnClickListener(this);
		

		mRelativ_account.setOnClickListener(this);
		mRelativ_letters.setOnClickListener(this);
		mRelativ_jifens.setOnClickListener(this);
		mRelativ_plz.setOnClickListener(this);
		mRelativ_qcode.setOnClickListener(this);
		mRelativ_change_xiaoqu.setOnClickListener(this);
		mRelativ_set.setOnClickListener(this);
		mRelativ_orders.setOnClickListener(this);
		account_helpcenter.setOnClickListener(this);
		
		// initData is queued on the main looper instead of being called inline, so onCreate
		// returns before the package query and the list build.
		handler1.sendEmptyMessage(0);
	}

	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			initData();
			super.handleMessage(msg);
		}
	};

	
	/**
	 * Starts a login request with the credentials the register screen handed back; the reply comes
	 * to onCallback. The progress dialog is kept in mProgressDialog. handler dismisses it when
	 * login fails. addXiaoquMessage dismisses it when there is no xiaoqu to join. Otherwise it
	 * closes when the join reply arrives.
	 */
	private void sendMessage(String loginName, String pwd) {
		IC_LoginMessage mIc_LoginMessage = new IC_LoginMessage(this);
		mIc_LoginMessage.httpType = 1;
		mIc_LoginMessage.mUrl = "http://community.example/app/user/login.json";
		mIc_LoginMessage.username = loginName;
		mIc_LoginMessage.password = pwd;
		mIc_LoginMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,getString(R.string.logining), mIc_LoginMessage);
	}
	
	
	/**
	 * Second step after a successful login: a join request for the current xiaoqu model's nid.
	 * With no xiaoqu model no join reply will come, so the login progress dialog is dismissed here
	 * instead.
	 */
	private void addXiaoquMessage() {
		if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel == null) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			return;
		}
		IC_GuangzhuXiaoquMessage mIC_GuangzhuXiaoquMessage = new IC_GuangzhuXiaoquMessage(
				this);
		mIC_GuangzhuXiaoquMessage.httpType = 1;
		mIC_GuangzhuXiaoquMessage.mUrl = "http://community.example/app/community/join.json";
		mIC_GuangzhuXiaoquMessage.entity_id = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangzhuXiaoquMessage.mark = 3;
		mIC_GuangzhuXiaoquMessage.deliver();
	}
	
	
	@Override
	protected void onResume() {
		
		System.out.println("onResume()");
		super.onResume();
		// Runs every time the screen returns, so a login or logout done on another screen shows up
		// here. The login check reads the in-memory flag, not preferences.
		if (IC_MyInfoMessage.mMyInfoMessage.isLogin) {
		boolean isNew=IntelligentCommunityApplication.getInstance().isNewLetters();
		if (isNew) {
			letter_mark.setVisibility(View.VISIBLE);
		}else {
			letter_mark.setVisibility(View.GONE);
		}
		
		mLogin_lin.setVisibility(View.VISIBLE);
		mNoLogin_lin.setVisibility(View.GONE);
			log.i("IC_MyInfoMessage.mMyInfoMessage.field_nickname_value---" + IC_MyInfoMessage.mMyInfoMessage.field_nickname_value);
		// An empty or null nickname falls back to loginName; the same rule is repeated in handler.
		if (IC_MyInfoMessage.mMyInfoMessage.field_nickname_value!=null && !"".equals(IC_MyInfoMessage.mMyInfoMessage.field_nickname_value)) {
			nicheng.setText(IC_MyInfoMessage.mMyInfoMessage.field_nickname_value);
		}else {
			nicheng.setText(IC_MyInfoMessage.mMyInfoMessage.loginName);
		}
		// The xiaoqu label is only overwritten when a title exists, so otherwise the previous text
		// stays.
		if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel!=null && IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title != null) {
			now_xiaoqu.setText(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title);
		}

		String pic = IC_MyInfoMessage.mMyInfoMessage.picture_filename;
		// A picture name of at most one character counts as no picture and shows the default
		// center_bg image.
		if (pic != null && pic.length() > 1) {
			DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
			mDrawableDownloadTask.execute("http://community.example/sites/default/files/pictures/" + pic,
					main_image, R.drawable.center_bg);
		} else {
			main_image.setImageResource(R.drawable.center_bg);
		}

		} else {
			mLogin_lin.setVisibility(View.GONE);
			mNoLogin_lin.setVisibility(View.VISIBLE);
			letter_mark.setVisibility(View.GONE);
		}

	}

	
	/**
	 * Asks PackageManager for default-category activities that accept plain-text ACTION_SEND. It
	 * keeps only those whose package matches one of a fixed set of names, and attaches a local
	 * icon and label to each. The list keeps the order of the query result, not the order of
	 * drawable and strArray. Any other package is dropped.
	 */
	public void initData() {
		list = new ArrayList<HashMap<String, Object>>();
		localIntent = new Intent(Intent.ACTION_SEND);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setType("text/plain");
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> listInfo = pm.queryIntentActivities(localIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// With no matching activity, list stays empty but not null, so the share dialog opens with
		// an empty grid.
		if (listInfo == null || listInfo.size() <= 0) {
			return;
		}

		for (int i = 0; i < listInfo.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			ResolveInfo info = listInfo.get(i);
			String packageName = info.activityInfo.applicationInfo.packageName;
			map.put("app", packageName);
			String name = info.activityInfo.name;
			map.put("name", name);
			// Every entry gets the same share_content text; onItemClick reads it back from the
			// map.
			String sendcontent = mContext.getString(R.string.share_content);
			map.put("sendcontent", sendcontent);

			Drawable drawable;
			CharSequence localCharSequence;
			if (packageName.equals("com.sina.weibo")) {
				drawable = getResources().getDrawable(R.drawable.share_sina);
				localCharSequence = getResources().getString(
						R.string.share_sina);
				map.put("icons", drawable);
				map.put("label", localCharSequence);
				list.add(map);
			} else if (qqPackage == null
					&& packageName.equals("com.tencent.mobileqq")) {
				qqPackage = packageName;
				localCharSequence = getResources().getString(R.string.share_qq);
				drawable = getResources().getDrawable(R.drawable.share_qq);
				map.put("icons", drawable);
				map.put("label", localCharSequence);
				list.add(map);
			} else if (packageName.equals("com.android.email")) {
				drawable = getResources().getDrawable(R.drawable.share_message);
				localCharSequence = getResources().getString(
						R.string.share_email);
				map.put("icons", drawable);
				map.put("label", localCharSequence);
				list.add(map);
			} else if (packageName.equals("com.android.mms")) {
				drawable = getResources().getDrawable(R.drawable.share_mi);
				localCharSequence = getResources().getString(
						R.string.share_message);
				map.put("icons", drawable);
				map.put("label", localCharSequence);
				list.add(map);
			} else if (packageName.equals("com.tencent.mm")) {
				// From this package, every activity except the one named AddFavoriteUI is offered.
				if (!name.equals("com.tencent.mm.ui.tools.AddFavoriteUI")) {
					drawable = getResources().getDrawable(R.drawable.share_weixin);
					localCharSequence = getResources().getString(R.string.share_wx);
					map.put("icons", drawable);
					map.put("label", localCharSequence);
					list.add(map);
				}

			} else if (packageName.equals("com.tencent.WBlog")) {
				drawable = getResources().getDrawable(R.drawable.share_tentent_weibo);
				localCharSequence = getResources().getString(R.string.share_tx_wb);
				map.put("icons", drawable);
				map.put("label", localCharSequence);
				list.add(map);
			} else if (packageName.equals("com.qzone")) {
				drawable = getResources().getDrawable(R.drawable.share_zone);
				localCharSequence = getResources().getString(
						R.string.share_zone);
				map.put("icons", drawable);
				map.put("label", localCharSequence);
				list.add(map);
			}

		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1000 is the request code onClick uses only for the register screen. That screen's
		// LoginName and LoginPwd extras are used to log in at once.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			String name = data.getStringExtra("LoginName");
			String pwd = data.getStringExtra("LoginPwd");
			sendMessage(name, pwd);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Started without a result code, so a login done there does not pass through sendMessage;
		// onResume picks it up on return.
		case R.id.login_account:
			Intent intent1 = new Intent(mContext, IC_LoginActivity.class);
			startActivity(intent1);
			break;

		case R.id.register_account:
			Intent intent2 = new Intent(mContext, IC_RegisterActivity.class);
			intent2.putExtra("needLogin", true);
			startActivityForResult(intent2, 1000);
			break;

		case R.id.account_accounts:
			// The gated rows check the login flag stored in preferences under the saved login
			// name, not IC_MyInfoMessage.isLogin, which onResume uses.
			boolean isLogin0 = J_SharePrefrenceManager.getLogin(J_SharePrefrenceManager
							.getLoginName());
			if (!isLogin0) {
				Intent intentlogin = new Intent(mContext,
						IC_LoginActivity.class);
				startActivity(intentlogin);
			} else {
				Intent intent3 = new Intent(mContext,
						IC_AccountInfoActivity.class);
				startActivity(intent3);
			}
			break;

		case R.id.account_orders:
			boolean isLogin3 = J_SharePrefrenceManager.getLogin(J_SharePrefrenceManager.getLoginName());
			if (!isLogin3) {
				Intent intentlogin = new Intent(mContext,
						IC_LoginActivity.class);
				startActivity(intentlogin);
			} else {
				Intent intent0 = new Intent(mContext, IC_MyOrderWnd.class);
				startActivity(intent0);
			}
			
			break;

		case R.id.account_letters:
			boolean isLogin1 = J_SharePrefrenceManager
			.getLogin(J_SharePrefrenceManager.getLoginName());
			if (!isLogin1) {
				Intent intentlogin = new Intent(mContext, IC_LoginActivity.class);
				startActivity(intentlogin);
			}else {
				Intent intent4 = new Intent(mContext, IC_MyLettersActivity.class);
				startActivity(intent4);
			}	
			break;

		case R.id.account_please:
			// The dialog is kept in mNoticeDialog so that onItemClick can dismiss it when a target
			// is chosen.
			mNoticeDialog = createDialog();
			break;

		case R.id.account_qcode:
			Intent intent6 = new Intent(mContext, IC_QCodeActivity.class);
			startActivity(intent6);
			break;

		case R.id.account_change_houses:
			boolean isLogin2 = J_SharePrefrenceManager
			.getLogin(J_SharePrefrenceManager.getLoginName());
			if (!isLogin2) {
				Intent intentlogin = new Intent(mContext,
						IC_LoginActivity.class);
				startActivity(intentlogin);
			} else {
				Intent intent7 = new Intent(mContext, IC_MyXiaoquActivity.class);
				startActivity(intent7);
			}	
			break;

		case R.id.account_helpcenter:
			Intent intent9 = new Intent(mContext, IC_HelpCenterActivity.class);
			startActivity(intent9);
			break;

		case R.id.account_set:
			Intent intent8 = new Intent(mContext, IC_SetActivity.class);
			startActivity(intent8);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds and shows a share dialog with no title bar; its grid is backed by list. The width is
	 * 90% of the display width, truncated to int: for example, a 1080 px display gives 972 px. A
	 * touch outside does not close it, but the back key does.
	 */
	public Dialog createDialog() {
		Dialog dialog = new Dialog(mContext, R.style.TANCStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ic_share_dialog, null);
		GridView mGridView = (GridView) view.findViewById(R.id.home_gridView);

		IC_ShareAdapter mIC_ShareAdapter = new IC_ShareAdapter(mContext,
				drawable, strArray, list);
		mGridView.setAdapter(mIC_ShareAdapter);
		mGridView.setOnItemClickListener(this);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		dialog.setContentView(
				view,
				new ViewGroup.LayoutParams((int) (getWindowManager().getDefaultDisplay()
						.getWidth() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		return dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The position is checked against list size, so a grid cell beyond the collected targets
		// does nothing.
		if (list != null && list.size() > position) {
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			// localIntent1 is the same object as localIntent, so setClassName and putExtra both
			// change the shared intent that initData built.
			Intent localIntent1 = localIntent;
			String pacakageName = list.get(position).get("app").toString();
			String appName = list.get(position).get("name").toString();
			localIntent.setClassName(pacakageName, appName);
			String sendcontent = list.get(position).get("sendcontent")
					.toString();
			localIntent1.putExtra(Intent.EXTRA_TEXT, sendcontent);
			startActivity(localIntent1);
		}
	}
	
	@Override
	public boolean onCallback(IC_Message msg) {
		// Only acts when the base class returns true, and always returns false whatever the
		// outcome.
		boolean ret = super.onCallback(msg);
		if (ret) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
				
			// Replies with this business code are handled as login replies and cast to
			// IC_LoginMessage.
			if ("2014073112".equals(code)) {
				IC_LoginMessage mIC_LoginMessage = (IC_LoginMessage)msg;
				// An error code of ten zeros is treated as success; anything else posts the
				// server's return message as a failure.
				if ("0000000000".equals(errorCode)) {
					// Posted before the fields below are set, yet the handler's branch reads
					// isLogin and loginName. It runs later from the message queue.
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					IC_MyInfoMessage.mMyInfoMessage.isLogin = true;
					IC_MyInfoMessage.mMyInfoMessage.loginName = mIC_LoginMessage.username;
					IC_MyInfoMessage.username = mIC_LoginMessage.username;
					// Stores the login flag, session, password, token and uid under the login
					// name, so the getLogin checks in onClick see this account.
					J_SharePrefrenceManager.setLoginName(mIC_LoginMessage.username);
					J_SharePrefrenceManager.setLogin(IC_MyInfoMessage.mMyInfoMessage.loginName, true);
					//保存报问信息
					J_SharePrefrenceManager.setSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName, IC_MyInfoMessage.mMyInfoMessage.sessionid);
					J_SharePrefrenceManager.setSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName, IC_MyInfoMessage.mMyInfoMessage.sessionname);
					J_SharePrefrenceManager.setLoginPwd(IC_MyInfoMessage.mMyInfoMessage.loginName, mIC_LoginMessage.password);
					J_SharePrefrenceManager.setToken(IC_MyInfoMessage.mMyInfoMessage.loginName, IC_MyInfoMessage.mMyInfoMessage.token);
					String currentUid = IC_MyInfoMessage.mMyInfoMessage.uid;
					J_SharePrefrenceManager.setLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName, IC_MyInfoMessage.mMyInfoMessage.uid);
				}else{
					handler.obtainMessage(HTTP_FAIL_Code_in,mIC_LoginMessage.getReturnMessage()).sendToTarget();
				}
			}else if ("2014081409".equals(code)) {
				IC_GuangzhuXiaoquMessage mIC_GuangzhuXiaoquMessage = (IC_GuangzhuXiaoquMessage)msg;
				if ("0000000000".equals(errorCode)) {
					handler.sendEmptyMessage(HTTP_GUANZHU_SUCCUSS_Code_in);
					
				}else{
					handler.obtainMessage(HTTP_GUANZHU_FAIL_Code_in,mIC_GuangzhuXiaoquMessage.getReturnMessage()).sendToTarget();
				}
			}
				
		}
		return false;
	}
	
	/**
	 * Main-thread side of onCallback: it updates views, dismisses the progress dialog and shows
	 * toasts for each what-code posted there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// The join request starts before the views are refreshed. Its reply arrives as a
				// GUANZHU code, which is the point where the progress dialog is dismissed.
				addXiaoquMessage();
				mLogin_lin.setVisibility(View.VISIBLE);
				mNoLogin_lin.setVisibility(View.GONE);

				log.i("IC_MyInfoMessage.mMyInfoMessage.field_nickname_value---" + IC_MyInfoMessage.mMyInfoMessage.field_nickname_value);
			if (IC_MyInfoMessage.mMyInfoMessage.field_nickname_value!=null && !"".equals(IC_MyInfoMessage.mMyInfoMessage.field_nickname_value)) {
				nicheng.setText(IC_MyInfoMessage.mMyInfoMessage.field_nickname_value);
			}else {
				nicheng.setText(IC_MyInfoMessage.mMyInfoMessage.loginName);
			}
			
			if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel!=null && IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title != null) {
				now_xiaoqu.setText(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.title);
			}
				if (IC_MyInfoMessage.mMyInfoMessage.isLogin) {
					// PushService is only started when the push-notice preference is on and the
					// login flag is set.
					boolean pushNotice = J_SharePrefrenceManager.getPushNotice();
					if (pushNotice) {
						Intent intent=new Intent(mContext, PushService.class);
						startService(intent);
					}
				}
				break;

			// Both failure codes share one path: dismiss the dialog, then toast the server message
			// if it is non-empty.
			case HTTP_GUANZHU_FAIL_Code_in:
			case HTTP_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String obj=(String)msg.obj;
				if (obj!=null && obj.length()>0) {
					Toast.makeText(IC_AccountActivity.this.mContext, obj, Toast.LENGTH_LONG).show();	
				}
				break;
			
			case HTTP_GUANZHU_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Local account data is rewritten only after the join succeeds, not right after
				// login.
				update_info();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * First deletes every row of my_data, then inserts the current account from IC_MyInfoMessage,
	 * so no older account's row is kept.
	 */
	private void update_info(){
		J_Databaseoper.getDbInstance().insertBySQL("delete from my_data");
		J_Databaseoper.getDbInstance().insertAccountData(IC_MyInfoMessage.username,
				IC_MyInfoMessage.mMyInfoMessage);
	}
	
}
