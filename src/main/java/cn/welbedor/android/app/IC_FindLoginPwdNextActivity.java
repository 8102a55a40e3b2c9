/*
 * Second step of finding or changing a login password: collects the new password twice and sends
 * it with the phone number and SMS code received as the intent extras USERNAME and CODE. onClick
 * validates the input, sendMessage starts the request and shows a progress dialog, and onCallback
 * posts the server result to handler. The handler dismisses the dialog, then either closes the
 * screen with a success toast or shows the server's error. MARK "0" selects find-mode titles,
 * anything else modify mode.
 */
package cn.welbedor.android.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_RegisterInfo;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_PwdManagerMessage;
import cn.welbedor.android.app.view.MyEditText;
import cn.welbedor.android.app.view.ProgressDialogExp;

public class IC_FindLoginPwdNextActivity extends IC_BaseActivity implements View.OnClickListener, J_MessageCallback {
	/**
	 * Same values as the first step's result codes, used only by this screen's handler.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10003;
	public static final int HTTP_FAIL_Code_in = 10004;

	private MyEditText mEdit_pwd, mEdit_pwd_sure;
	private Button mButton;
	private ImageButton mBack;
	private TextView mTextTitle;
	/**
	 * All three are read from intent extras in onCreate and are null if the caller leaves them
	 * out.
	 */
	private String mark, userName, mCode;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message here is a server result, so the progress dialog is dismissed first in
			// each case.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			String errorMessage;
			String registerNotify;
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// 显示请求成功
				if ("0".equals(mark))
					registerNotify = getString(R.string.find_s);
				else
					registerNotify = getString(R.string.modify_s);
				Toast.makeText(mContext, registerNotify, Toast.LENGTH_LONG).show();
				finish();
				break;
			case HTTP_FAIL_Code_in:
				errorMessage = (String) msg.obj;
				// 显示请求失败
				if (errorMessage != null && errorMessage.length() > 0)
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_find_login_pwd_next);
		mark = getIntent().getStringExtra("MARK");
		userName = getIntent().getStringExtra("USERNAME");
		mCode = getIntent().getStringExtra("CODE");
		mEdit_pwd = (MyEditText) findViewById(R.id.find_login_pwd_first);
		mEdit_pwd_sure = (MyEditText) findViewById(R.id.find_login_pwd_sure);
		mButton = (Button) findViewById(R.id.find_login_pwd_button);
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mTextTitle = (TextView) findViewById(R.id.title);
		if ("0".equals(mark)) {
			mTextTitle.setText(R.string.find_login_pwd);
		} else {
			mTextTitle.setText(R.string.modify_title);
		}
	}

	/**
	 * Uses name and code from the extras with the given password; mark 2 and httpType 1 match the
	 * first step's reset request.
	 */
	private void sendMessage(String pass) {
		IC_PwdManagerMessage mIC_PwdManagerMessage = new IC_PwdManagerMessage(this);
		mIC_PwdManagerMessage.name = userName;
		mIC_PwdManagerMessage.pass = pass;
		mIC_PwdManagerMessage.code = mCode;
		mIC_PwdManagerMessage.mark = 2;
		mIC_PwdManagerMessage.httpType = 1;
		mIC_PwdManagerMessage.mUrl = "https://app.example/app/user/password_reset.json";
		mIC_PwdManagerMessage.deliver();
		String finding;
		if ("0".equals(mark))// 找回
			finding = getString(R.string.finding);
		else
			finding = getString(R.string.modifying);
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, finding, mIC_PwdManagerMessage);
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
			finish();
			break;
		case R.id.find_login_pwd_button:
			String pwd_first = mEdit_pwd.getText();
			String pwd_sure = mEdit_pwd_sure.getText();
			if (pwd_first == null || "".equals(pwd_first)) {
				Toast.makeText(mContext, R.string.loginPwd_error_1, Toast.LENGTH_LONG).show();
				break;
			}
			// Whole-string match of 6 to 16 ASCII letters or digits: "abc123" passes, "abc12" is
			// too short, "abc 123" fails on the space.
			if (!pwd_first.matches("^[a-zA-Z0-9]{6,16}$")) {
				Toast.makeText(mContext, R.string.loginPwd_error, Toast.LENGTH_LONG).show();
				break;
			}
			if (!pwd_first.equals(pwd_sure)) {
				Toast.makeText(mContext, R.string.no_match, Toast.LENGTH_LONG).show();
				break;
			}
			sendMessage(pwd_sure);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		boolean isDeal = super.onCallback(msg);
		if (isDeal) {
			String code = msg.getBusinessCode();
			String errorcode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorcode);
			if ("2014073116".equals(code)) {
				IC_PwdManagerMessage mIC_PwdManagerMessage = (IC_PwdManagerMessage) msg;
				if ("0000000000".equals(errorcode)) {
					// Clears the registration flag on success before the screen closes.
					IC_RegisterInfo.isRegistering = false;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_PwdManagerMessage.getReturnMessage()).sendToTarget();
				}
			}
		}
		// Always returns false, whether or not the message was handled.
		return false;
	}

}
