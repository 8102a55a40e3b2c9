/*
 * Login screen that checks a phone number and password, posts them, and then chains further
 * requests to decide which community the user is bound to before it closes. Each request is
 * delivered with this activity as its callback. onCallback matches the reply's business code,
 * stores state in the shared IC_MyInfoMessage and in preferences, and forwards a what code to
 * handler. The handler runs the next step: after login it saves the expiry time and asks for the
 * user's communities, then either fetches one community's details or joins the current one. The
 * flow ends with a toast and finish() after a successful details fetch or join; a failed step only
 * dismisses the progress dialog.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.J_Consts;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetXiaoquByidMessage;
import cn.welbedor.android.app.message.IC_GuangzhuXiaoquMessage;
import cn.welbedor.android.app.message.IC_LoginMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_MyXiaoquMessage;
import cn.welbedor.android.app.model.HomeModel;
import cn.welbedor.android.app.model.MyXiaoquModel;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.MyEditText;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.Date;

public class IC_LoginActivity extends IC_BaseActivity implements
		View.OnClickListener, J_MessageCallback {

	private ImageButton back;
	private Button loginButton;
	/**
	 * Custom field whose getText() returns a String directly; onCreate sets it up for phone input
	 * of at most 11 characters.
	 */
	private MyEditText userName;
	private EditText userPwd;
	/**
	 * Home entry passed in the intent, possibly null; when present, skipActivity opens its target
	 * after a successful login.
	 */
	private HomeModel mHomeModel;
	private TextView mForgetPWD, mRegister;
	/**
	 * Communities the account follows, from the my-community reply; null until that reply arrives,
	 * and also stored in IC_MyInfoMessage.mXiaoquModelList.
	 */
	private ArrayList<MyXiaoquModel> mList;

	/**
	 * what codes for handler, in success/fail pairs: login, community list, community details by
	 * id, and joining a community.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;

	public static final int HTTP_GUANZHU_SUCCUSS_Code_in = 10002;
	public static final int HTTP_GUANZHU_FAIL_Code_in = 10003;

	public static final int HTTP_XIAOQU_SUCCUSS_Code_in = 10004;
	public static final int HTTP_XIAOQU_GUANZHU_FAIL_Code_in = 10005;
	
	
	public static final int HTTP_GUANZHU_SUCCUSS_Code_in1 = 10006;
	public static final int HTTP_GUANZHU_FAIL_Code_in1 = 10007;

	/**
	 * Login name saved before this screen opened; it is compared with the entered name to tell a
	 * re-login of the same account from a switch to another account.
	 */
	private String oldname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_loginpage);
		userName = (MyEditText) findViewById(R.id.edittext_loginName);
		userName.setInputType(InputType.TYPE_CLASS_PHONE);
		userName.setmaxLength(11);
		mHomeModel = (HomeModel) getIntent().getSerializableExtra("mHomeModel");
		oldname=J_SharePrefrenceManager.getLoginName();
		userPwd = (EditText) findViewById(R.id.edit_loginPassword);
		loginButton = (Button) findViewById(R.id.login);
		mForgetPWD = (TextView) findViewById(R.id.forget_pwd);
		mRegister = (TextView) findViewById(R.id.register);
		back = (ImageButton) findViewById(R.id.back);

		loginButton.setOnClickListener(this);
		mForgetPWD.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		back.setOnClickListener(this);

	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs each step of the chain on the handler's thread; an exception in any step is printed and
	 * the message still goes to the superclass.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case HTTP_SUCCUSS_Code_in:

					// J_Consts.ExpiresTime goes in as a string parsed by the Date(String)
					// constructor and is replaced by the same instant formatted as yyyyMMddHHmmss.
					Date f = new Date(J_Consts.ExpiresTime);
					java.text.SimpleDateFormat sdtf = new java.text.SimpleDateFormat(
							"yyyyMMddHHmmss");
					String is = sdtf.format(f);
					J_Consts.ExpiresTime = is;
					// Kept under key etime in the expiresTime preferences file, opened with mode 0
					// (private).
					SharedPreferences mPrefs = getSharedPreferences(
							"expiresTime", 0);
					SharedPreferences.Editor ed = mPrefs.edit();
					ed.putString("etime", J_Consts.ExpiresTime);
					ed.commit();

					 // The progress dialog stays open; the next step is the my-community request.
					 sendMessage1();
					break;
				// Closes the dialog and shows the server's return message only when it is
				// non-empty.
				case HTTP_FAIL_Code_in:
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}

					String errorition = (String) msg.obj;
					if (errorition != null && errorition.length() > 0) {
						Toast.makeText(mContext, errorition, Toast.LENGTH_LONG)
								.show();
					}
					break;

				// Every advertising area is marked for reload before the community is chosen.
				case HTTP_GUANZHU_SUCCUSS_Code_in:
					J_Consts.isUpdateAdvertising =true;
					J_Consts.isUpdateHomeAdvertising =true;
					J_Consts.isUpdateHomeTextAdvertising =true;
					J_Consts.isUpdateWuYeAdvertising =true;
					J_Consts.isUpdateLifeAdvertising =true;
					J_Consts.isUpdateGGTZAdvertising =true;
					J_Consts.isUpdateXQGGTZAdvertising =true;
					J_Consts.isUpdateSHGGTZAdvertising =true;
					J_Consts.isUpdateZFGGTZAdvertising =true;
					J_Consts.isUpdateRCZPAdvertising =true;
					J_Consts.isUpdateZBSJAdvertising=true;
					
					String newname=userName.getText().toString().trim();
					// First login or the same account again: if the selected community is one the
					// account follows, its details are fetched; otherwise the account joins it.
					// The same choice is made when the list is null.
					if (oldname==null||oldname.equals("")) {
						if (mList != null) {
							if (!isAdd(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel)) {
								addXiaoquMessage();
							} else {
								getXiaoquMessage(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid);
							}
						} else {
							addXiaoquMessage();
						}
					}else
						if (oldname.equals(newname)) {
							if (mList != null) {
								if (!isAdd(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel)) {
									addXiaoquMessage();
								} else {
									getXiaoquMessage(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid);
								}
							} else {
								addXiaoquMessage();
							}
						} else {
							// A different account: switch to the first community it follows, or
							// join the currently selected one when it follows none.
							if (mList != null&&mList.size()>0) {
								MyXiaoquModel mMyXiaoquModel=mList.get(0);
								getXiaoquMessage(mMyXiaoquModel.nid);
							} else {
								addXiaoquMessage();
							}
						}
					break;
				// Community-list failure only dismisses the dialog; the screen stays open,
				// although the login data was already saved.
				case HTTP_GUANZHU_FAIL_Code_in:
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					break;
				case HTTP_XIAOQU_SUCCUSS_Code_in:
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}


					// The push service starts only when the login flag is set and the push
					// preference is on.
					if (IC_MyInfoMessage.mMyInfoMessage.isLogin) {// 登陆成功
						boolean isPush = J_SharePrefrenceManager.getPushNotice();
						if (isPush) {
							// 开启推送服务
							Intent intent = new Intent(mContext, PushService.class);
							startService(intent);
						}
					}
					
					// msg.obj carries the whole details reply, not just its list.
					IC_GetXiaoquByidMessage mIC_GetXiaoquByidMessage=(IC_GetXiaoquByidMessage) msg.obj;
					
					ArrayList<XiaoquModel> list=mIC_GetXiaoquByidMessage.mList;
					// An empty result leaves the selected community and the database as they were,
					// but the login still completes below.
					if (list!=null&&list.size()>0) {
						XiaoquModel mXiaoquModel=list.get(0);
						IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel=mXiaoquModel;
						update_info();
					}					
					
					Toast.makeText(mContext, R.string.login_sccus,
							Toast.LENGTH_LONG).show();
					// skipActivity runs before finish() so the chosen screen opens as this one
					// closes.
					if (mHomeModel != null) {
						skipActivity();
					}
					finish();
					break;
				case HTTP_XIAOQU_GUANZHU_FAIL_Code_in:
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					break;
					
				// A successful join ends the flow without fetching community details or calling
				// skipActivity.
				case HTTP_GUANZHU_SUCCUSS_Code_in1:
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mContext, R.string.login_sccus,Toast.LENGTH_LONG).show();
					finish();
				break;
			case HTTP_GUANZHU_FAIL_Code_in1:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			break;
				default:

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Posts the credentials with httpType 1 and shows a progress dialog tied to the request.
	 * J_Consts.isLogin is set when the request is sent, before any reply.
	 */
	private void sendMessage(String loginName, String Password) {
		IC_LoginMessage mIc_LoginMessage = new IC_LoginMessage(this);
		mIc_LoginMessage.httpType = 1;
		mIc_LoginMessage.mUrl="http://app.community.example/app/user/login.json";
		mIc_LoginMessage.username = loginName;
		mIc_LoginMessage.password = Password;
		mIc_LoginMessage.deliver();

		J_Consts.isLogin = true;
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.logining), mIc_LoginMessage);
	}

	//获取我的小区
	private void sendMessage1() {
		// Asks for the logged-in user's community list; onCallback handles the reply under its
		// business code.
		IC_MyXiaoquMessage mIC_MyXiaoquMessage = new IC_MyXiaoquMessage(this);
		mIC_MyXiaoquMessage.httpType = 0;
		mIC_MyXiaoquMessage.mUrl= "http://app.community.example/app/views/mycommunity.json";
		mIC_MyXiaoquMessage.mark=1;
		mIC_MyXiaoquMessage.deliver();
	}
	/**
	 * Fetches one community's details by nid; a successful reply reaches the handler as
	 * HTTP_XIAOQU_SUCCUSS_Code_in with the message itself as obj.
	 */
	private void getXiaoquMessage(String id){
		IC_GetXiaoquByidMessage mIC_GetXiaoquByidMessage=new IC_GetXiaoquByidMessage(this);
		mIC_GetXiaoquByidMessage.nid=id;
		mIC_GetXiaoquByidMessage.mUrl="http://app.community.example/app/entity_node.json?parameters[type]=community&fields=nid,vid,title,created,changed,field_phone,field_email,field_division,body,field_address,field_logo,field_image&parameters[status]=1";
		mIC_GetXiaoquByidMessage.httpType=0;
		mIC_GetXiaoquByidMessage.mark=3;
		mIC_GetXiaoquByidMessage.deliver();
	}
	/**
	 * Joins the currently selected community. With none selected it only closes the dialog, so the
	 * flow stops there without a toast or finish().
	 */
	private void addXiaoquMessage(){
		if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel == null) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			return;
		}
		IC_GuangzhuXiaoquMessage mIC_GuangzhuXiaoquMessage=new IC_GuangzhuXiaoquMessage(this);
		mIC_GuangzhuXiaoquMessage.httpType=1;
		mIC_GuangzhuXiaoquMessage.mUrl="http://app.community.example/app/community/join.json";
		mIC_GuangzhuXiaoquMessage.entity_id=IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
		mIC_GuangzhuXiaoquMessage.mark=3;
		mIC_GuangzhuXiaoquMessage.deliver();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.login:
			String loginName = userName.getText();
			String loginPwd = userPwd.getText().toString();

			// Checks run in order and stop at the first failure: empty name, empty password, phone
			// format, then a password shorter than 6 characters (5 characters is rejected, 6
			// passes).
			if (loginName == null || "".equals(loginName)) {
				Toast.makeText(mContext, R.string.loginName_error_1,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (loginPwd == null || "".equals(loginPwd)) {
				Toast.makeText(mContext, R.string.loginPwd_error_1,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (!StringUtils.isSinglePhoneNumber(loginName)) {
				Toast.makeText(mContext, R.string.loginName_error,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (loginPwd.length() < 6) {
				Toast.makeText(mContext, R.string.register_error_pwd_length,
						Toast.LENGTH_LONG).show();

				return;
			}

			sendMessage(loginName, loginPwd);
			break;
		case R.id.forget_pwd:
			Intent i = new Intent(mContext, IC_FindLoginPwdActivity.class);
			i.putExtra("MARK", "0");
			startActivity(i);
			break;
		case R.id.register:
			Intent i1 = new Intent(mContext, IC_RegisterActivity.class);
			i1.putExtra("needLogin", true);
			// Request code 1000 is the one onActivityResult waits for.
			startActivityForResult(i1, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration returns its name and password, which are put in the fields and
		// submitted at once.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			String name = data.getStringExtra("LoginName");
			String pwd = data.getStringExtra("LoginPwd");
			userName.setText(name);
			userPwd.setText(pwd);
			sendMessage(name, pwd);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCallback(IC_Message msg) {

		// Only replies the base class reports as finished are handled here; the method returns
		// false in every case.
		boolean isWebBusinessFinished = super.onCallback(msg);

		if (isWebBusinessFinished) {
			String code = msg.getBusinessCode();

			String errorCode = msg.getErrorcode();

			log.i("code-----" + code +"---errorCode---" + errorCode);

			// The business code picks the reply type; each branch casts msg to the matching
			// message class and treats errorCode 0000000000 as success.
			if ("2014073112".equals(code)) {
				final IC_LoginMessage mIC_LoginMessage = (IC_LoginMessage) msg;

				if ("0000000000".equals(errorCode)) {
					// The handler message is queued before the session data below is stored.
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);

					IC_MyInfoMessage.mMyInfoMessage.isLogin = true;

					IC_MyInfoMessage.mMyInfoMessage.loginName = mIC_LoginMessage.username;
					IC_MyInfoMessage.username = mIC_LoginMessage.username;
					J_SharePrefrenceManager  .setLoginName(mIC_LoginMessage.username);
					J_SharePrefrenceManager.setLogin(IC_MyInfoMessage.mMyInfoMessage.loginName, true);
					
					// Session id and name, token and uid are read from the shared
					// IC_MyInfoMessage, not from the login message, so they must already be filled
					// in when this runs.
					J_SharePrefrenceManager.setSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName, IC_MyInfoMessage.mMyInfoMessage.sessionid);
					J_SharePrefrenceManager.setSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName, IC_MyInfoMessage.mMyInfoMessage.sessionname);
					
					J_SharePrefrenceManager.setLoginPwd(IC_MyInfoMessage.mMyInfoMessage.loginName, mIC_LoginMessage.password);
					J_SharePrefrenceManager.setToken(IC_MyInfoMessage.mMyInfoMessage.loginName, IC_MyInfoMessage.mMyInfoMessage.token);
					String uid=IC_MyInfoMessage.mMyInfoMessage.uid;
					J_SharePrefrenceManager.setLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName, IC_MyInfoMessage.mMyInfoMessage.uid);
					
					
					
					// my_data is cleared before the current account is inserted, so the table
					// holds only the latest login.
					J_Databaseoper.getDbInstance().insertBySQL(
							"delete from my_data");

					log.i("IC_MyInfoMessage.username-----------" + IC_MyInfoMessage.username);

					J_Databaseoper.getDbInstance().insertAccountData(
							IC_MyInfoMessage.username,
							IC_MyInfoMessage.mMyInfoMessage);


				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_LoginMessage.getReturnMessage()).sendToTarget();

				}

			}else
				if ("2014081001".equals(code)) {
					final IC_MyXiaoquMessage mIC_MyXiaoquMessage = (IC_MyXiaoquMessage) msg;
					if ("0000000000".equals(errorCode)) {
						// The list is also stored globally because isAdd reads
						// IC_MyInfoMessage.mXiaoquModelList rather than mList.
						mList = mIC_MyXiaoquMessage.mList;
						IC_MyInfoMessage.mMyInfoMessage.mXiaoquModelList=mList;
						handler.sendEmptyMessage(HTTP_GUANZHU_SUCCUSS_Code_in);
					} else {
						handler.obtainMessage(HTTP_GUANZHU_FAIL_Code_in,
								mIC_MyXiaoquMessage.getReturnMessage())
								.sendToTarget();
					}
				}else
					if ("2014080104".equals(code)) {
						final IC_GetXiaoquByidMessage mIC_GetXiaoquByidMessage=(IC_GetXiaoquByidMessage)msg;
						if ("0000000000".equals(errorCode)) {
							// The message object itself goes to the handler so it can read the
							// returned list.
							handler.obtainMessage(HTTP_XIAOQU_SUCCUSS_Code_in,mIC_GetXiaoquByidMessage)
							.sendToTarget();
						}else{
							handler.obtainMessage(HTTP_XIAOQU_GUANZHU_FAIL_Code_in,
									mIC_GetXiaoquByidMessage.getReturnMessage())
									.sendToTarget();
						}
					}else 
						if("2014081409".equals(code)){
							final IC_GuangzhuXiaoquMessage mIC_GuangzhuXiaoquMessage=(IC_GuangzhuXiaoquMessage)msg;
							
							if ("0000000000".equals(errorCode)) {
								// A successful join finishes the login through
								// HTTP_GUANZHU_SUCCUSS_Code_in1.
								handler.sendEmptyMessage(HTTP_GUANZHU_SUCCUSS_Code_in1);
							}else{
								handler.obtainMessage(HTTP_GUANZHU_FAIL_Code_in1,
										mIC_GuangzhuXiaoquMessage.getReturnMessage())
										.sendToTarget();
							}
						}
		}
		return false;
	}

	// 把个人信息更新到数据库中
	private void update_info() {
		// The same clear-then-insert as after login, now with the fetched community set in
		// mMyInfoMessage.
		J_Databaseoper.getDbInstance().insertBySQL("delete from my_data");
		J_Databaseoper.getDbInstance().insertAccountData(
				IC_MyInfoMessage.username, IC_MyInfoMessage.mMyInfoMessage);

	}

	
	/**
	 * Returns true when a followed community has the same nid. A null or empty list gives false,
	 * and any exception, such as a null argument or an entry with a null nid, is printed and also
	 * gives false.
	 */
	private boolean isAdd(XiaoquModel rXiaoquModel) {
		try {
			ArrayList<MyXiaoquModel> mXiaoquModelList = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModelList;
			if (mXiaoquModelList != null && mXiaoquModelList.size() > 0) {

				for (MyXiaoquModel mXiaoquModel : mXiaoquModelList) {
					if (mXiaoquModel.nid.equals(rXiaoquModel.nid)) {

						return true;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Opens the screen chosen by the numeric field_temp_type_value of mHomeModel. A value of 2 or
	 * any unlisted value only shows the not-open toast, and 11 and 16 both open ShakeActivity.
	 * Integer.parseInt throws on a null or non-numeric value.
	 */
	public void skipActivity() {
		if (mHomeModel != null) {
			int value = 0;
			String type_value = mHomeModel.field_temp_type_value;
			value = Integer.parseInt(type_value);

			switch (value) {
			case 1:// 小区公示
				Intent intent99 = new Intent(mContext,
						IC_MainNoticeActivity.class);
				startActivity(intent99);
				break;
			case 2:
				Toast.makeText(mContext, R.string.no_open_toast,
						Toast.LENGTH_LONG).show();
				break;
			case 3:// 物业服务
				Intent intent2 = new Intent(mContext,
						IC_PropertyServiceActivity.class);
				startActivity(intent2);
				break;
			case 4:// 阳光租赁
				Intent intent3 = new Intent(mContext,
						IC_SunshineRentalActivity.class);
				startActivity(intent3);
				break;
			case 5:
				Intent intent4 = new Intent(mContext,
						IC_ServiceMingxActivity.class);
				startActivity(intent4);
				break;
			case 6:
				Intent intent5 = new Intent(mContext,
						Category_MainActivity.class);
				startActivity(intent5);
				break;
			case 7:// 阳光游戏
				Intent intent6 = new Intent(mContext, IC_WelbedorGameActivity.class);
				startActivity(intent6);
				break;
			case 8:
				// Only this branch forwards the HomeModel to the screen it opens.
				Intent i = new Intent(mContext, IC_Wap_PageActivity.class);
				i.putExtra("HomeModel", mHomeModel);
				startActivity(i);
				break;
			
			case 9:// 周边商家
				Intent intent7 = new Intent(mContext,
						IC_ZhouBianShangjiaActivity.class);
				startActivity(intent7);
				break;
			case 10:// 实用百宝箱
				Intent intent8 = new Intent(mContext,
						IC_Shiyong_toolsActivity.class);
				startActivity(intent8);
				break;
			case 11:// 摇一摇
				Intent appintent13 = new Intent(mContext, ShakeActivity.class);
				startActivity(appintent13);
				break;
			case 12:// 物业招聘
				Intent appintent12 = new Intent(mContext,
						IC_Wuye_ZhaopianActivity.class);
				startActivity(appintent12);
				break;
			case 13:// 关于物业
				Intent appintent6 = new Intent(mContext,
						IC_WelbedorAbout_PageActivity.class);
				appintent6.putExtra("TITLE",
						getString(R.string.ic_about_wuye));
				startActivity(appintent6);
				break;
			case 14:// 阳光跳蚤市场
				Intent flea_indent = new Intent(mContext,
						IC_FleaMarketActivity.class);
				startActivity(flea_indent);
				break;
			
			case 15:
				Intent appintent11_1 = new Intent(mContext, yangguang_ProductCategoryActivity.class);
				startActivity(appintent11_1);
				break;
			case 16:
				// 摇一摇
				Intent appintent17 = new Intent(mContext, ShakeActivity.class);
				startActivity(appintent17);
				break;
			case 17:
				Intent appintent7_10 = new Intent(mContext, IC_MainSecond.class);
				startActivity(appintent7_10);
				break;
			case 18:// 顺风车
				Intent appintent18 = new Intent(mContext, IC_CarpoolActivity.class);
				startActivity(appintent18);
				break;
			case 19:// 特卖
				Intent temaiProductCategoryActivity = new Intent(mContext,
						temaiProductCategoryActivity.class);
				startActivity(temaiProductCategoryActivity);

				break;
			default:
				Toast.makeText(mContext, R.string.no_open_toast,
						Toast.LENGTH_LONG).show();
			}
		}


	}

}
