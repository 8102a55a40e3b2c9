package cn.welbedor.android.app.message;

import android.util.Log;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_UploadWuyeImageMessage extends IC_Message{

	private final static String filepath = "file[filepath]=";
	private final static String filename = "&file[filename]=";
	private final static String file = "&file[file]=";
	public String fid;
	public String uri;
	public String photoName;
	public String bt;
	
	public int index1;
	
	private final static String S_files = "files[]";
	private final static String S_field_name = "field_name";
	private final static String S_attach = "attach";
	
	
	public IC_UploadWuyeImageMessage() {
		super("2014073110");
	}

	public IC_UploadWuyeImageMessage(J_MessageCallback mCallback) {
		super("2014073110", mCallback);
	}

	public String toSendString() {
		if (index1 == 1) {
			StringBuffer sb = new StringBuffer();
			sb.append(filepath + "public://pictures/" + photoName);
			sb.append(filename + photoName);
			sb.append(file + bt);
			String strResult = sb.toString();
			return sb.toString();
		} else {
			
			// request parameters go into the inherited mlist, not into mList
			for (String str : mList){
				BasicNameValuePair pair = new BasicNameValuePair(S_files, str);
				mlist.add(pair);
			}
			mlist.add(new BasicNameValuePair(S_field_name, "field_extra_pic_url"));
			mlist.add(new BasicNameValuePair(S_attach , "0"));
		}
		return "";
	}
	
	public ArrayList<String> mList;

	public boolean parseRecvString(String rtnStr) {

		// Outside mode 1 the reply is ignored. In every mode the method returns false, and a parse
		// error is only printed.
		if (index1 == 1) {
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				JSONObject jsonobject3 = new JSONObject(rtnStr);
				// getString throws when a key is missing. If only uri is absent, fid has already
				// been assigned by the time the exception is caught.
				fid = jsonobject3.getString("fid");
				uri = jsonobject3.getString("uri");
				Log.d("", "uri00000000000" + uri);
				Log.d("", "fid00000000000" + fid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
