/*
 * Runs a phone-based screen that finds or changes the login password: the user asks for an SMS
 * code, then submits the code with a new password. Asking for a code first checks the account. A
 * failed check leads to a session request, and a successful session triggers the SMS request. A
 * successful check instead stops the countdown and offers registration. Every server reply reaches
 * onCallback, which posts a what-code to handler so widgets change there; the intent extra MARK
 * picks find mode for "0" and modify mode otherwise.
 */
package cn.welbedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.common.IC_RegisterInfo;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetAccountMessage;
import cn.welbedor.android.app.message.IC_GetCookieMessage;
import cn.welbedor.android.app.message.IC_GetMSMCodeMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_PwdManagerMessage;
import cn.welbedor.android.app.utils.StringUtils;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.MyEditText;
import cn.welbedor.android.app.view.ProgressDialogExp;

public class IC_FindLoginPwdActivity extends IC_BaseActivity implements View.OnClickListener,
		J_MessageCallback {
	/**
	 * Values 1000x are server or request results and 2000x are countdown ticks, which the handler
	 * treats differently when dismissing the progress dialog.
	 */
	private static final int Local_Message_APPLY_SMS_SUCCESS = 10001;
	private static final int Local_Message_APPLY_SMS_Exception = 10002;
	public static final int HTTP_SUCCUSS_Code_in = 10003;
	public static final int HTTP_FAIL_Code_in = 10004;
	public static final int HTTP_SUCCUSS_Cookie_Code_in = 10005;
	public static final int HTTP_FAIL_Cookie_Code_in = 10006;
	public static final int HTTP_SUCCUSS_CHECKNAME_Code_in = 10007;
	public static final int HTTP_FAIL_CHECKNAME_Code_in = 10008;
	private static final int Local_Message_Refresh_SMS_Disable = 20001;
	private static final int Local_Message_Refresh_SMS_enable = 20002;

	private MyEditText mUserName, mCode;
	private EditText mEdit_pwd, mEdit_pwd_sure;
	private Button mButton, mGetCode;
	private ImageButton mBack;
	private TextView mTextTitle, mHint_toast;
	/**
	 * Set when the countdown must end early (account reply or destroy); the countdown thread
	 * checks it before each tick.
	 */
	private boolean isStop;
	/**
	 * Counter for countdown threads: each new countdown increments it, so an older thread sees a
	 * mismatch and exits; volatile so the worker thread reads the latest value.
	 */
	private volatile int mCountdownId;
	/**
	 * Value of the MARK extra; "0" selects find mode and any other value, including null, selects
	 * modify mode.
	 */
	private String mark;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Countdown ticks arrive every second, so letting them dismiss the dialog would close
			// a progress dialog still shown for a pending password request.
			if (mProgressDialog != null
					&& msg.what != Local_Message_Refresh_SMS_Disable
					&& msg.what != Local_Message_Refresh_SMS_enable)
				mProgressDialog.dismiss();
			String errorMessage;
			String registerNotify;
			switch (msg.what) {
			case HTTP_SUCCUSS_Cookie_Code_in:
				// Second step of the code request chain: with session data now stored in
				// IC_RegisterInfo, ask the server to text a code to the number in the field.
				sendMSMCodeMessage(mUserName.getText());
				break;
			case HTTP_FAIL_Cookie_Code_in:
				errorMessage = (String) msg.obj;
				// 显示请求失败
				if (errorMessage != null && errorMessage.length() > 0)
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
							.show();
				break;
			case HTTP_SUCCUSS_Code_in:
				// 显示请求成功
				if ("0".equals(mark))
					registerNotify = getString(R.string.find_s);
				else
					registerNotify = getString(R.string.modify_s);
				Toast.makeText(mContext, registerNotify, Toast.LENGTH_LONG)
						.show();
				// Closes the screen after a successful reset or change.
				finish();
				break;
			case HTTP_FAIL_Code_in:
				errorMessage = (String) msg.obj;
				// 显示请求失败
				if (errorMessage != null && errorMessage.length() > 0)
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
							.show();
				break;
			case Local_Message_APPLY_SMS_SUCCESS:
				mButton.setEnabled(true);
				Toast.makeText(mContext, R.string.message_down,
						Toast.LENGTH_LONG).show();
				break;
			case Local_Message_APPLY_SMS_Exception:
				errorMessage = (String) msg.obj;
				// 显示请求失败
				if (errorMessage != null && errorMessage.length() > 0)
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
							.show();
				break;
			case HTTP_SUCCUSS_CHECKNAME_Code_in:
				// Account reply was a success: halt the countdown through isStop, restore the
				// button, and show a dialog whose confirm button (R.id.suredialog) opens
				// registration.
				mGetCode.setEnabled(true);
				mGetCode.setClickable(true);
				mGetCode.setText(getString(R.string.getCode));
				isStop = true;
				mNoticeDialog = CreateDialogFactory.createDialog(
						IC_FindLoginPwdActivity.this,
						getString(R.string.sfqzc), IC_FindLoginPwdActivity.this,
						true, getString(R.string.dialog_toast));
				break;
			case HTTP_FAIL_CHECKNAME_Code_in:
				// Account reply was a failure: continue the chain with a session request, whose
				// reply leads on to the SMS request.
				sendCookieMessage();
				break;
			case Local_Message_Refresh_SMS_Disable:
				mGetCode.setEnabled(false);
				mGetCode.setClickable(false);
				// msg.obj is the remaining seconds boxed by the countdown thread, e.g. "90" on the
				// first tick.
				mGetCode.setText(getString(R.string.register_recode)
						+ msg.obj.toString()
						+ getString(R.string.register_secends));
				break;
			case Local_Message_Refresh_SMS_enable:
				// Posted once the countdown reaches 0.
				mGetCode.setText(getString(R.string.getCode));
				mGetCode.setEnabled(true);
				mGetCode.setClickable(true);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_find_login_pwd);

		mUserName = (MyEditText) findViewById(R.id.find_userName);
		// Phone keypad and an 11-character cap suit the single phone number check done in onClick.
		mUserName.setInputType(InputType.TYPE_CLASS_PHONE);
		mUserName.setmaxLength(11);
		mEdit_pwd = (EditText) findViewById(R.id.find_login_pwd_first);
		mEdit_pwd_sure = (EditText) findViewById(R.id.find_login_pwd_sure);
		mCode = (MyEditText) findViewById(R.id.edit_registerCode);
		mCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		mark = getIntent().getStringExtra("MARK");
		mButton = (Button) findViewById(R.id.find_login_next);
		mButton.setOnClickListener(this);
		mGetCode = (Button) findViewById(R.id.getCode);
		mGetCode.setOnClickListener(this);
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTextTitle = (TextView) findViewById(R.id.title);
		mHint_toast = (TextView) findViewById(R.id.hint_toast);
		if ("0".equals(mark)) {
			mTextTitle.setText(R.string.find_login_pwd);
			mHint_toast.setText(R.string.find_login_pwd_hint);
		} else {
			mTextTitle.setText(R.string.modify_title);
			mHint_toast.setText(R.string.modify_login_pwd_hint);
		}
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
		// Stops a running countdown thread so it posts no more ticks, and clears the registration
		// flag set when a session was obtained.
		isStop = true;
		IC_RegisterInfo.isRegistering = false;
	}

	/**
	 * Sends the field's phone number and SMS code with the already validated password, then shows
	 * a progress dialog built around the message; the handler dismisses it when the result is
	 * posted.
	 */
	private void sendPWdMessage(String pass) {
		IC_PwdManagerMessage mIC_PwdManagerMessage = new IC_PwdManagerMessage(
				this);
		mIC_PwdManagerMessage.name = mUserName.getText();
		mIC_PwdManagerMessage.pass = pass;
		mIC_PwdManagerMessage.code = mCode.getText();
		mIC_PwdManagerMessage.mark = 2;
		mIC_PwdManagerMessage.httpType = 1;
		mIC_PwdManagerMessage.mUrl = "https://app.example/app/user/password_reset.json";
		mIC_PwdManagerMessage.deliver();
		String finding;
		if ("0".equals(mark))// 找回
			finding = getString(R.string.finding);
		else
			finding = getString(R.string.modifying);
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				finding, mIC_PwdManagerMessage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Confirm button of the dialog shown after a successful account reply; opens registration
		// and closes this screen.
		case R.id.suredialog:
			if (mNoticeDialog != null) {
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			Intent intent = new Intent(mContext, IC_RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.getCode:
			String name = mUserName.getText();
			if (name != null && !"".equals(name)) {
				if (!StringUtils.isSinglePhoneNumber(name)) {
					Toast.makeText(mContext, R.string.loginName_error,
							Toast.LENGTH_LONG).show();
					break;
				}
				// Disabled before the request; the countdown keeps it disabled until its final
				// tick or an account success reply re-enables it.
				mGetCode.setEnabled(false);
				sendMessage(name);
				showSixSecends();
				break;
			} else {
				Toast.makeText(mContext, R.string.loginName_error_1,
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.find_login_next:
			String userName = mUserName.getText();
			String code = mCode.getText();

			if (userName == null || "".equals(userName)) {
				Toast.makeText(mContext, R.string.loginName_error_1,
						Toast.LENGTH_LONG).show();
				break;
			}
			if (code == null || "".equals(code)) {
				Toast.makeText(mContext, R.string.register_msm_error,
						Toast.LENGTH_LONG).show();
				break;
			}
			// 用户名验证
			if (!StringUtils.isSinglePhoneNumber(userName)) {
				Toast.makeText(mContext, R.string.loginName_error,
						Toast.LENGTH_LONG).show();
				break;
			}
			// matches() must fit the whole string, so only exactly four digits pass: "1234"
			// passes, "12345" and "12a4" fail.
			if (!code.matches("^\\d{4}")) {
				Toast.makeText(mContext, R.string.register_msm_error_1,
						Toast.LENGTH_LONG).show();
				break;
			}
			// In modify mode the number must equal the login name of the logged-in user held in
			// IC_MyInfoMessage.
			if (!"0".equals(mark)
					&& !IC_MyInfoMessage.mMyInfoMessage.loginName
							.equals(userName)) {
				Toast.makeText(mContext, R.string.loginName_error_2,
						Toast.LENGTH_LONG).show();
				break;
			}
			String pwd_first = mEdit_pwd.getText().toString();
			String pwd_sure = mEdit_pwd_sure.getText().toString();
			if (pwd_first == null || "".equals(pwd_first)) {
				Toast.makeText(mContext, R.string.loginPwd_error_1,
						Toast.LENGTH_LONG).show();
				break;
			}
			// Only length is checked, at least 6 characters of any kind: "abc12" fails, "abc123"
			// passes.
			if (pwd_first.length() < 6) {
				Toast.makeText(mContext, R.string.register_error_pwd_length,
						Toast.LENGTH_LONG).show();
				break;
			}
			if (!pwd_first.equals(pwd_sure)) {
				Toast.makeText(mContext, R.string.no_match, Toast.LENGTH_LONG)
						.show();
				break;
			}
			sendPWdMessage(pwd_sure);
			break;
		default:
			break;
		}
	}

	// 发送验证请求，判断账号是否存在
	private void sendMessage(String name) {
		// Account lookup by name; its reply returns to onCallback and is read as an
		// IC_GetAccountMessage.
		IC_GetAccountMessage mIC_GetAccountMessage = new IC_GetAccountMessage(
				this);
		mIC_GetAccountMessage.httpType = 0;
		mIC_GetAccountMessage.mUrl = "http://app.example/app/entity_user.json?fields=name";
		mIC_GetAccountMessage.name = name;
		mIC_GetAccountMessage.mark = 2;
		mIC_GetAccountMessage.deliver();
	}

	// 获取Cookie
	private void sendCookieMessage() {
		// 保存用户名
		IC_RegisterInfo.registerName = mUserName.getText();
		// On success onCallback copies the returned session fields into IC_RegisterInfo before the
		// SMS request goes out.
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
	 * Starts a 90-second countdown on a new thread that posts one tick per second to handler: 91
	 * messages, 90 down to 1 as disable ticks, then 0 to re-enable the button.
	 */
	protected void showSixSecends() {
		isStop = false;
		final int countdownId = ++mCountdownId;
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 90; i >= 0; i--) {
					try {
						// Exits when stopped or when a newer countdown has started.
						if (isStop || countdownId != mCountdownId)
							return;
						Message msg = new Message();
						msg.obj = i;
						if (i == 0) {
							msg.what = Local_Message_Refresh_SMS_enable;
						} else {
							msg.what = Local_Message_Refresh_SMS_Disable;
						}
						handler.sendMessage(msg);
						// An interrupt is only printed, and the loop goes on with the next second.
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
		// Only messages the base class reports as handled are dispatched, routed by business code
		// to the matching reply type.
		boolean isDeal = super.onCallback(msg);
		if (isDeal) {
			String code = msg.getBusinessCode();
			String errorcode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorcode);
			// Each branch casts to the message type that was sent; an errorcode of ten zeros means
			// success, otherwise the server's return message is posted for a toast.
			if ("2014073115".equals(code)) {// 获取cookie
				IC_GetCookieMessage mIC_GetCookieMessage = (IC_GetCookieMessage) msg;
				if ("0000000000".equals(errorcode)) {
					IC_RegisterInfo.sessid = mIC_GetCookieMessage.sessid;
					IC_RegisterInfo.session_name = mIC_GetCookieMessage.session_name;
					IC_RegisterInfo.uid = mIC_GetCookieMessage.uid;
					IC_RegisterInfo.hostname = mIC_GetCookieMessage.hostname;
					IC_RegisterInfo.roles_value = mIC_GetCookieMessage.roles_value;
					IC_RegisterInfo.timestamp = mIC_GetCookieMessage.timestamp;
					// Marks registration as in progress; cleared on a successful reset or in
					// onDestroy.
					IC_RegisterInfo.isRegistering = true;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Cookie_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Cookie_Code_in,
							mIC_GetCookieMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014073114".equals(code)) {
				IC_GetMSMCodeMessage mIC_GetMSMCodeMessage = (IC_GetMSMCodeMessage) msg;
				if ("0000000000".equals(errorcode)) {
					handler.sendEmptyMessage(Local_Message_APPLY_SMS_SUCCESS);
				} else {
					handler.obtainMessage(Local_Message_APPLY_SMS_Exception,
							mIC_GetMSMCodeMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014080105".equals(code)) {
				IC_GetAccountMessage mIC_GetAccountMessage = (IC_GetAccountMessage) msg;
				if ("0000000000".equals(errorcode)) {
					handler.sendEmptyMessage(HTTP_SUCCUSS_CHECKNAME_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_CHECKNAME_Code_in,
							mIC_GetAccountMessage.getReturnMessage())
							.sendToTarget();
				}
			} else if ("2014073116".equals(code)) {
				IC_PwdManagerMessage mIC_PwdManagerMessage = (IC_PwdManagerMessage) msg;
				if ("0000000000".equals(errorcode)) {
					IC_RegisterInfo.isRegistering = false;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_PwdManagerMessage.getReturnMessage())
							.sendToTarget();
				}
			}
		}
		// Always returns false, whether or not the message was handled.
		return false;
	}

}
