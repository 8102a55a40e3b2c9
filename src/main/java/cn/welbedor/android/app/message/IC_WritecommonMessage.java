/*
 * Serves several request kinds chosen by nIndex. Mode 1 builds a form body for uploading a photo
 * and reads fid and uri back, while mode 2 sends nothing and reads a full file record from the
 * reply. Mode 101 posts a comment made of the body text value plus UID, NID and NAME. Mode 102
 * posts the same comment with a field_comment_image entry built from the file fields that a mode 2
 * reply fills in. Replies to modes 101 and 102 yield cid.
 */
package cn.welbedor.android.app.message;

import android.app.Dialog;
import android.util.Log;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_WritecommonMessage extends IC_Message {

	public String fid;
	public String uri;
	public String photoName;
	public String bt;
	public String cid;

	protected Dialog mNoticeDialog;// 提示框
	
	public String UID;
	public String NID;
	public String NAME;
	public String value;
	
	/**
	 * These hold the file record from a mode 2 reply and are sent in mode 102. This uid is the
	 * file's owner field, separate from UID, which goes out as the comment's uid.
	 */
	public String  uid , filename1 , filemime , filesize , status , timestamp , width , height;
	
	/**
	 * The values handled are 1, 2, 101 and 102. Any other value, and mode 2 as well, sends an
	 * empty string.
	 */
	public int nIndex;

	private final static String filename = "&file[filename]=";
	private final static String filepath = "file[filepath]=";
	private final static String file = "&file[file]=";
	private final static String S_files = "files[]";
	private final static String S_field_name = "field_name";
	private final static String S_attach = "attach";

	public ArrayList<String> mList;

	public IC_WritecommonMessage() {
		super("2014101216");
	}

	public IC_WritecommonMessage(J_MessageCallback mCallback) {
		super("2014101216", mCallback);
	}

	public String toSendString() {
		try {
			if (nIndex == 1){
				StringBuffer sb = new StringBuffer();
				sb.append(filepath + "public://pictures/" + photoName);
				sb.append(filename + photoName);
				sb.append(file + bt);
				return sb.toString();
			} else if (nIndex == 101){
				

				JSONObject ClientJSONDATA = new JSONObject();
				JSONObject comment = new JSONObject();
				JSONArray array = new JSONArray();
				JSONObject jsonobject3 = new JSONObject();

				jsonobject3.put("value", value);
                array.put(jsonobject3);
        		comment.put("und", array);
        		
				// accumulate on a key not yet present acts like put, giving "comment_body":
				// {"und": [{"value": ...}]}.
				ClientJSONDATA.accumulate("comment_body",  comment);

				ClientJSONDATA.put("uid", UID);
				ClientJSONDATA.put("nid", NID);
				ClientJSONDATA.put("name", NAME);
				
				return ClientJSONDATA.toString();
			} else if (nIndex == 102){
				
				
				JSONObject ClientJSONDATA = new JSONObject();
				JSONObject comment = new JSONObject();
 
				
				JSONObject un_and = new JSONObject();
				JSONArray array_image = new JSONArray();
				JSONArray array = new JSONArray();
				JSONObject jsonobject3 = new JSONObject();

				jsonobject3.put("value",  value );
                array.put(jsonobject3);
        		comment.put("und", array);
				
        		ClientJSONDATA.accumulate("comment_body", comment);

				ClientJSONDATA.put("uid", UID);
				ClientJSONDATA.put("nid", NID);
				ClientJSONDATA.put("name", NAME);
				
                JSONObject jsonobject4 = new JSONObject();           

    			// put drops null values, so an image entry built before any mode 2 reply holds
    			// only the keys that were set.
    			jsonobject4.put("fid", fid);
         		jsonobject4.put("uid", uid);
         		jsonobject4.put("filename", filename1);
         		jsonobject4.put("uri", uri);
         		jsonobject4.put("filemime", filemime);
         		jsonobject4.put("filesize", filesize);
         		jsonobject4.put("status", status);
         		jsonobject4.put("timestamp", timestamp);
         		
         		
         		array_image.put(jsonobject4);
         		un_and.put("und", array_image);
				ClientJSONDATA.accumulate("field_comment_image",  un_and);
				return ClientJSONDATA.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when building throws or when nIndex has no sending branch, so the caller gets ""
		// in both cases.
		return "";
	}

	public boolean parseRecvString(String rtnStr) {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			if (nIndex == 1){
				JSONObject jsonobject3 = new JSONObject(rtnStr);
				fid = jsonobject3.getString("fid");
				uri = jsonobject3.getString("uri");
				Log.d("", "uri00000000000" + uri);
				Log.d("", "fid00000000000" + fid);
			} else if (nIndex == 2) {
				JSONObject jsonobject3 = new JSONObject(rtnStr);
				fid = jsonobject3.getString("fid");
				uid = jsonobject3.getString("uid");
				filename1 = jsonobject3.getString("filename");
				uri = jsonobject3.getString("uri");;
				filemime = jsonobject3.getString("filemime");
				filesize = jsonobject3.getString("filesize");
				status = jsonobject3.getString("status");
				timestamp = jsonobject3.getString("timestamp");
			} else if (nIndex == 101 || nIndex == 102) {
				JSONObject item = new JSONObject(rtnStr);
				if (item != null) {
					cid = item.getString("cid");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Returns false whatever was parsed. Results are available only through the public fields.
		return false;
	}

}
