/*
 * Drives registration by phone number, with a get-code button and a register button. The get-code
 * button checks the number and starts a 90-second countdown. It then starts a chain of three
 * requests: account check, session cookie, then SMS code. Each next request is sent from the
 * handler only after the previous callback succeeds. The register button checks the name,
 * password, code and terms flag, then sends the registration request. onCallback turns each
 * business code and error code into a handler message, and the shared static IC_RegisterInfo
 * collects session fields, credentials and the isRegistering flag, which onDestroy clears.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_RegisterInfo;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetAccountMessage;
import cn.welbedor.android.app.message.IC_GetCookieMessage;
import cn.welbedor.android.app.message.IC_GetMSMCodeMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_RegisterMessage;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.MyEditText;
import cn.welbedor.android.app.view.ProgressDialogExp;

public class IC_RegisterActivity extends IC_BaseActivity implements View.OnClickListener,
		J_MessageCallback {

	private MyEditText mRegisterName;
	private EditText mRegisterPWD;
	private MyEditText mSMSCode;
	private ImageButton mBack;
	private Button mRegister;
	private Button mCode;
	private TextView mpro;
	private CheckBox mCheckBox;
	private TextView registered;
	/**
	 * Set to "1" or "0" by the checkbox listener and sent with the registration request;
	 * registering is refused unless it is "1". It starts at "1", so the check passes until the box
	 * is unchecked.
	 */
	private String terms_of_use = "1";
	private String mobile;
	/**
	 * Read from the "needLogin" extra; when true, a successful registration hands the name and
	 * password back to the caller as the activity result.
	 */
	private boolean needLogin;
	/**
	 * These what-codes and the private ones below must stay distinct, because handleMessage
	 * switches on them: 10003–10008 carry registration, cookie and account-check outcomes,
	 * 10001–10002 the SMS request, 20001–20002 countdown ticks.
	 */
	public final static int HTTP_SUCCUSS_Code_in = 10003;
	public final static int HTTP_FAIL_Code_in = 10004;
	public final static int HTTP_SUCCUSS_Cookie_Code_in = 10005;
	public final static int HTTP_FAIL_Cookie_Code_in = 10006;
	public final static int HTTP_SUCCUSS_CHECKNAME_Code_in = 10007;
	public final static int HTTP_FAIL_CHECKNAME_Code_in = 10008;

	private static final int Local_Message_APPLY_SMS_SUCCESS = 10001;
	private static final int Local_Message_APPLY_SMS_Exception = 10002;
	private static final int Local_Message_Refresh_SMS_Disable = 20001;
	private static final int Local_Message_Refresh_SMS_enable = 20002;
	/**
	 * Read by the countdown thread on each pass, hence volatile; a failed account check or
	 * onDestroy sets it to end the loop, and showSixSecends clears it.
	 */
	private volatile boolean isStop;
	/**
	 * Raised on each countdown start; a countdown thread runs only while its captured id equals
	 * this, so a new start retires any older thread.
	 */
	private volatile int mCountdownId;
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so view
	 * changes below happen there even when posted from the countdown thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any result message closes the progress dialog, but countdown ticks are excluded so a
			// pending registration's dialog is not closed every second.
			if (mProgressDialog != null && msg.what != Local_Message_Refresh_SMS_Disable
					&& msg.what != Local_Message_Refresh_SMS_enable) {
				mProgressDialog.dismiss();
			}
			String errorMessage = "";
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				String loginName = mRegisterName.getText();
				String loginPwd = mRegisterPWD.getText().toString();
				// Credentials are stored in IC_RegisterInfo on every success; a result Intent is
				// set only when needLogin is true.
				IC_RegisterInfo.loginName = loginName;
				IC_RegisterInfo.pwd = loginPwd;
				if (needLogin) {

					Intent intent = new Intent();
					intent.putExtra("LoginName", loginName);
					intent.putExtra("LoginPwd", loginPwd);
					setResult(RESULT_OK, intent);

				}
				Toast.makeText(mContext, R.string.register_sccus,
						Toast.LENGTH_LONG).show();
				finish();
				break;
			case Local_Message_APPLY_SMS_SUCCESS:
				Toast.makeText(mContext, R.string.message_down,
						Toast.LENGTH_LONG).show();
				
				break;
			case Local_Message_Refresh_SMS_Disable:
				mCode.setEnabled(false);
				mCode.setClickable(false);
				// msg.obj is the remaining seconds as an Integer, e.g. 45 shows the recode text,
				// then "45", then the seconds text.
				mCode.setText(getString(R.string.register_recode) + msg.obj.toString()
						+ getString(R.string.register_secends));
				break;
			case Local_Message_Refresh_SMS_enable:
				mCode.setText(getString(R.string.getCode));
				mCode.setEnabled(true);
				mCode.setClickable(true);
				break;
			case Local_Message_APPLY_SMS_Exception:
				 errorMessage = (String) msg.obj;
				if (errorMessage != null && errorMessage.length() > 0) {
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
							.show();
				}
				break;
			case HTTP_FAIL_Code_in:
				errorMessage = (String) msg.obj;
				if (errorMessage != null && errorMessage.length() > 0) {
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
							.show();
				}
				
				break;
			// Cookie obtained: third step, request the SMS code for whatever the name field now
			// holds.
			case HTTP_SUCCUSS_Cookie_Code_in:
				sendMSMCodeMessage(mRegisterName.getText());
				break;
			case HTTP_FAIL_Cookie_Code_in:
				errorMessage = (String) msg.obj;
				if (errorMessage != null && errorMessage.length() > 0) {
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
							.show();
				}
				break;
			// Account check passed: second step, fetch the session cookie.
			case HTTP_SUCCUSS_CHECKNAME_Code_in:
				sendCookieMessage();
				break;
			case HTTP_FAIL_CHECKNAME_Code_in:
				errorMessage = (String) msg.obj;
				// Stops the countdown and restores the button at once so the user can try another
				// number; cookie and SMS failures leave the countdown running.
				isStop = true;
				mCode.setEnabled(true);
				mCode.setClickable(true);
				mCode.setText(getString(R.string.getCode));
				if (errorMessage != null && errorMessage.length() > 0) {
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_registerpage);
		mobile = getIntent().getStringExtra("mobile");
		needLogin = getIntent().getBooleanExtra("needLogin", false);
		mRegisterName = (MyEditText) findViewById(R.id.register_name);
		mRegisterName.setInputType(InputType.TYPE_CLASS_PHONE);
		// Caps the phone field at 11 characters; the mobile extra is prefilled only if it passes
		// the phone check.
		mRegisterName.setmaxLength(11);
		if(mobile != null && StringUtils.isSinglePhoneNumber(mobile))
			mRegisterName.setText(mobile);
		mRegisterPWD = (EditText) findViewById(R.id.register_pwd);
		mSMSCode = (MyEditText) findViewById(R.id.edit_registerCode);
		mSMSCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Allows up to 6 digits, though the register check accepts exactly 4.
		mSMSCode.setmaxLength(6);
		mCode = (Button) findViewById(R.id.getCode);
		mRegister = (Button) findViewById(R.id.regiseter);
		mCheckBox = (CheckBox) findViewById(R.id.register_prol);
		mpro = (TextView) findViewById(R.id.lookProl);
		registered = (TextView) findViewById(R.id.registered);
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							terms_of_use = "1";

						} else {
							terms_of_use = "0";
						}

					}
				});
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mCode.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		registered.setOnClickListener(this);
		mpro.setOnClickListener(this);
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
		isStop = true;
		// Drops queued tick messages so none reach the handler after destroy; isStop makes the
		// thread exit on its next pass, within about a second.
		handler.removeCallbacksAndMessages(null);
		IC_RegisterInfo.isRegistering = false;
	}

	/**
	 * Registration request. The progress dialog is created after deliver and tied to the message;
	 * the next non-tick handler message closes it.
	 */
	private void sendMessage(String loginName, String pwd, String msmCode) {
		IC_RegisterMessage mIC_RegisterMessage = new IC_RegisterMessage(this);
		mIC_RegisterMessage.httpType = 1;
		mIC_RegisterMessage.mUrl = "https://app.example/app/user.json";
		mIC_RegisterMessage.name = loginName;
		mIC_RegisterMessage.pass = pwd;
		mIC_RegisterMessage.code = msmCode;
		mIC_RegisterMessage.terms_of_use = terms_of_use;
		mIC_RegisterMessage.status = "1";
		mIC_RegisterMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.registering), mIC_RegisterMessage);
	}

	private void sendCookieMessage() {
		// Records the number being registered before the session request.
		IC_RegisterInfo.registerName = mRegisterName.getText();
		IC_GetCookieMessage mIC_GetCookieMessage = new IC_GetCookieMessage(this);
		mIC_GetCookieMessage.mUrl = "http://app.example/app/system/connect.json";
		mIC_GetCookieMessage.httpType = 1;
		mIC_GetCookieMessage.deliver();
	}

	private void sendMSMCodeMessage(String mobile) {
		IC_GetMSMCodeMessage mIC_GetMSMCodeMessage = new IC_GetMSMCodeMessage(
				this);
		mIC_GetMSMCodeMessage.httpType = 1;
		mIC_GetMSMCodeMessage.mUrl = "http://app.example/app/verify_user/sendsms.json";
		mIC_GetMSMCodeMessage.mobile = mobile;
		mIC_GetMSMCodeMessage.deliver();
	}
	/**
	 * One-argument overload: the account check that starts the get-code chain, looking up the
	 * entered number with mark 2.
	 */
	private void sendMessage(String mobile) {
		IC_GetAccountMessage mIC_GetAccountMessage = new IC_GetAccountMessage(
				this);
		mIC_GetAccountMessage.httpType = 0;
		mIC_GetAccountMessage.mUrl = "http://app.example/app/entity_user.json?fields=name";
		mIC_GetAccountMessage.name = mobile;
		mIC_GetAccountMessage.mark = 2;
		mIC_GetAccountMessage.deliver();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getCode:
			String loginName = mRegisterName.getText();
			if (loginName == null || "".equals(loginName)) {
				Toast.makeText(mContext, R.string.loginName_error_1,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (!StringUtils.isSinglePhoneNumber(loginName)) {
				Toast.makeText(mContext, R.string.loginName_error,
						Toast.LENGTH_LONG).show();
				return;
			}
			// The button is disabled before the countdown starts; each tick then keeps it disabled
			// until the zero tick re-enables it.
			mCode.setEnabled(false);
			showSixSecends();
			// Only the account check goes out here; cookie and SMS requests follow from handler
			// messages.
			sendMessage(loginName);
			break;
		case R.id.regiseter:
			loginName = mRegisterName.getText();
			String loginPwd = mRegisterPWD.getText().toString();
			String msmCode = mSMSCode.getText();
			// Empty fields are reported first, then format rules, so the first failing rule gives
			// the only toast.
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
			if (msmCode == null || "".equals(msmCode)) {
				Toast.makeText(mContext, R.string.register_msm_error,
					Toast.LENGTH_LONG).show();
				return;
			}
			if (!StringUtils.isSinglePhoneNumber(loginName)) {
				Toast.makeText(mContext, R.string.loginName_error,
						Toast.LENGTH_LONG).show();
				return;
			}
			// Minimum length 6, e.g. "12345" is refused and "123456" passes.
			if (loginPwd.length() < 6) {
				Toast.makeText(mContext, R.string.register_error_pwd,
						Toast.LENGTH_LONG).show();
				return;
			}
			// String.matches needs the whole string to match, so exactly four digits pass: "1234"
			// passes, "12345" fails.
			if(!msmCode.matches("^\\d{4}")){
				Toast.makeText(mContext, R.string.register_msm_error_1,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (!terms_of_use.equals("1")) {
				Toast.makeText(mContext, "请先同意用户使用协议",
						Toast.LENGTH_LONG).show();
				return;
			}
			sendMessage(loginName, loginPwd, msmCode);
			break;
		case R.id.lookProl:
			Intent intent = new Intent(mContext,
					IC_WelbedorAbout_PageActivity.class);
			intent.putExtra("TITLE", getString(R.string.ic_use_pro));
			startActivity(intent);
			break;
		case R.id.registered:
			intent = new Intent(mContext, IC_LoginActivity.class);
			startActivity(intent);
			// Finishing after starting login keeps the Back button from returning here.
			finish();
			break;
		}
	}

	protected void showSixSecends() {
		isStop = false;
		// Captured before the thread starts so this run can tell when a newer countdown replaced
		// it.
		final int countdownId = ++mCountdownId;
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Counts down once per second until 0 or until stopped
				for (int i = 90; i >= 0; i--) {
					try {

						if (isStop || countdownId != mCountdownId) {
							break;
						}
						Message msg = new Message();
						// For i from 90 down to 1 a disable tick carries i; i equal to 0 sends the
						// enable message, so 91 messages span about 91 seconds.
						msg.obj = i;
						if (i == 0) {
							msg.what = Local_Message_Refresh_SMS_enable;
						} else {
							msg.what = Local_Message_Refresh_SMS_Disable;
						}
						handler.sendMessage(msg);
						Thread.sleep(1000);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		});
		mThread.start();

	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// Business codes are examined only when the base callback reports success.
		boolean success = super.onCallback(msg);
		if (success) {
			// 2014073113 用户注册
			// 2014073114 获取短信验证码
			// 2014073115 Cookie token
			// 2014080105 会员信息接口
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("2014073113".equals(code)) {
				IC_RegisterMessage mIC_RegisterMessage = (IC_RegisterMessage) msg;
				// "0000000000" is the success code for every business code handled here; any other
				// value forwards getReturnMessage text for a toast.
				if ("0000000000".equals(errorCode)) {
					// Registration success clears isRegistering, which the cookie step sets to
					// true.
					IC_RegisterInfo.isRegistering = false;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);

				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_RegisterMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014073115".equals(code)) {
				IC_GetCookieMessage mIC_GetCookieMessage = (IC_GetCookieMessage) msg;
				if ("0000000000".equals(errorCode)) {
					 // Session fields from the cookie response are kept in IC_RegisterInfo for
					 // later requests.
					 IC_RegisterInfo.sessid = mIC_GetCookieMessage.sessid;
					 IC_RegisterInfo.session_name = mIC_GetCookieMessage.session_name;
					 IC_RegisterInfo.uid = mIC_GetCookieMessage.uid;
					 IC_RegisterInfo.hostname = mIC_GetCookieMessage.hostname;
					 IC_RegisterInfo.roles_value = mIC_GetCookieMessage.roles_value;
					 IC_RegisterInfo.timestamp = mIC_GetCookieMessage.timestamp;
					 IC_RegisterInfo.isRegistering = true;
					 String uid = IC_RegisterInfo.uid;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Cookie_Code_in);

				} else {
					handler.obtainMessage(HTTP_FAIL_Cookie_Code_in,
							mIC_GetCookieMessage.getReturnMessage())
							.sendToTarget();
				}
				
			} else if ("2014073114".equals(code)) {
				IC_GetMSMCodeMessage mIC_GetMSMCodeMessage = (IC_GetMSMCodeMessage) msg;
				if ("0000000000".equals(errorCode)) {
					
					handler.sendEmptyMessage(Local_Message_APPLY_SMS_SUCCESS);

				} else {
					handler.obtainMessage(Local_Message_APPLY_SMS_Exception,
							mIC_GetMSMCodeMessage.getReturnMessage())
							.sendToTarget();
				}
				
					
			}
			else if ("2014080105".equals(code)) {
				IC_GetAccountMessage mIC_GetAccountMessage = (IC_GetAccountMessage) msg;
				if ("0000000000".equals(errorCode)) {
					
					handler.sendEmptyMessage(HTTP_SUCCUSS_CHECKNAME_Code_in);

				} else {
					handler.obtainMessage(HTTP_FAIL_CHECKNAME_Code_in,
							mIC_GetAccountMessage.getReturnMessage())
							.sendToTarget();
				}
				
					
			}
			
		}

		// Returns false for every message, whatever the outcome.
		return false;
	}

}
