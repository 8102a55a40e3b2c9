/*
 * Base for request/response messages: each subclass supplies toSendString to build its request and
 * parseRecvString to read the reply. A message carries a business code, an optional callback and a
 * status. deliver hands it to the J_SocketTask instance's queue, and cancel marks it cancelled
 * before asking that task to drop it. Helpers add the MCODE key when encoding, read Errorcode and
 * Errormsg when decoding, and URL-encode query values.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.internet.task.J_SocketTask;
import cn.welbedor.android.app.utils.LogTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条消息
 * 
 */
abstract public class IC_Message {
	/** 日志输入打印类 */
	protected final static LogTools log = new LogTools();
	/** 临时文件 */
	public String chacheFileName = "welbedor";
	/** 请求地址 */
	public String mUrl;
	/** 产生一个通用Mark，参数用来区分多个地方使用一个网络请求 */
	public int mark;
	/** mlist参数 */
	public List<NameValuePair> mlist = new ArrayList<NameValuePair>();
	/** map参数 */
	public Map<String, String> map = new HashMap<String, String>();
	/** 静态Id */
	private static int startid = 0;
	/** Id */
	private int mId = startid++;
	/** Http类型 */
	public int httpType;
	/** 等待状态 */
	public static final int INIT_STATE = 0;
	/** 排队状态 */
	public static final int QUEUE_STATE = 1;
	/** 执行状态 */
	public static final int RUNNING_STATE = 2;
	/** 取消状态 */
	public static final int CANCEL_STATE = -1;
	/** 状态-默认为等待状态 */
	private int status = INIT_STATE;
	/** 业务码 */
	public String sBussCode;
	/** 回调 */
	public J_MessageCallback mCallback;
	/**
	 * defaultEncodeJson writes MCODE; defaultDecodeJson reads Errorcode and Errormsg.
	 */
	public static final String S_MCODE_tag = "MCODE";
	public static final String R_ERROR_CODE = "Errorcode";
	public static final String R_RETURN_MESSAGE = "Errormsg";

	/** 错误代码 */
	protected String rErrorCode;
	/** 错误信息 */
	protected String rErrorMessage;

	public String sop;
	public String sac;
	public static final String S_op = "op=";
	public static final String S_ac = "ac=";

	public IC_Message(String mBussCode) {
		super();
		this.sBussCode = mBussCode;
	}

	public void setrErrorCode(String rErrorCode) {
		this.rErrorCode = rErrorCode;
	}

	public IC_Message(String mBussCode, J_MessageCallback mCallback) {
		super();
		this.sBussCode = mBussCode;
		this.mCallback = mCallback;
	}

	/**
	 * @return sBussCode
	 */
	public String getBusinessCode() {
		return sBussCode;
	}

	/**
	 * @return rErrorCode
	 */
	public String getErrorcode() {
		return rErrorCode;
	}

	/**
	 * @return rErrorMessage
	 */
	public String getReturnMessage() {
		return rErrorMessage;
	}

	/**
	 * @param rErrorMessage
	 */
	public void setrReturnMessage(String rErrorMessage) {
		this.rErrorMessage = rErrorMessage;
	}

	/**
	 * @return 是否为本地方法
	 */
	public boolean isLocalMethod() {
		return false;
	}

	/**
	 * 发送
	 */
	public void deliver() {
		// deliver leaves status untouched here; changes after queuing come through setStatus or
		// cancel.
		J_SocketTask.getInstance().addTask(this);
	}

	/**
	 * 取消
	 */
	public void cancel() {
		// Status becomes CANCEL_STATE before cancelTask runs, so the task already sees the message
		// as cancelled.
		status = CANCEL_STATE;
		J_SocketTask.getInstance().cancelTask(this);
	}

	/**
	 * @return mBussCode
	 */
	public String getmBussCode() {
		return sBussCode;
	}

	/**
	 * @return status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return json 向服务器传递的字符串
	 */
	public abstract String toSendString();

	/**
	 * @param json
	 *            写入业务码的json
	 * @return 是否成功
	 */
	protected boolean defaultEncodeJson(JSONObject json) {
		try {
			json.put(S_MCODE_tag, sBussCode);
			return true;
		} catch (JSONException e) {
			log.e(e);
			return false;
		}
	}

	/**
	 * @param json
	 *            解析服务器返回的json
	 * @return 是否成功
	 */
	protected boolean defaultDecodeJson(JSONObject json) {
		try {
			// Errorcode is required, and its absence returns false. Errormsg is optional, and when
			// missing, rErrorMessage keeps its previous value.
			rErrorCode = json.getString(R_ERROR_CODE);
			if (json.has(R_RETURN_MESSAGE)) {
				rErrorMessage = json.getString(R_RETURN_MESSAGE);
			}
			return true;
		} catch (JSONException e) {
			log.e(e);
			return false;
		}
	}

	/**
	 * @param rtnStr
	 *            服务器返回的json字符串
	 * @return 是否成功
	 */
	public abstract boolean parseRecvString(String rtnStr);// 解析服务器返回的Json

	@Override
	public String toString() {
		// mId comes from a static counter incremented once per new instance, so ids rise in
		// creation order within the process.
		return "TFTMessage [mId=" + mId + ", status=" + status + ", mBussCode=" + sBussCode + "]";
	}

	/** 查询参数值按 UTF-8 编码, 如 "a&b" 为 "a%26b". */
	protected static String encode(String value) {
		try {
			// Spaces become "+", so "a b" turns into "a+b".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The raw value is returned unencoded only if the UTF-8 charset lookup fails.
			return value;
		}
	}
}
