/*
 * Builds and reads the field_user_avatar structure for one file record. Callers fill the eight
 * public file fields before toSendString, which nests them as field_user_avatar, then "und", then
 * a one-element array. parseRecvString walks the same nesting in the reply and keeps the file name
 * in fileName, which is separate from the outgoing filename field.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_UpdateTouxImageMessage extends IC_Message{
	
	
	private final static String S_field_user_avatar = "field_user_avatar";
	private final static String S_und = "und";
	private final static String S_fid = "fid";
	private final static String S_uid = "uid";
	private final static String S_filename = "filename";
	private final static String S_uri = "uri";
	private final static String S_filemime = "filemime";
	private final static String S_filesize = "filesize";
	private final static String S_status = "status";
	private final static String S_timestamp = "timestamp";
	
	private final static String FIELD_USER_AVATAR_READ = "field_user_avatar";
	private final static String UND_READ = "und";
	private final static String FILENAME_READ = "filename";
	
	/**
	 * Written only by parseRecvString and never sent. The outgoing name is held in filename.
	 */
	public String fileName;
	
	public String fid;
	public String uid;
	public String filename;
	public String uri;
	public String filemime;
	public String filesize;
	public String status;
	public String timestamp;
	
	public IC_UpdateTouxImageMessage() {
		super("2014081405");
	}

	public IC_UpdateTouxImageMessage(J_MessageCallback mCallback) {
		super("2014081405", mCallback);
	}

	public String toSendString() {
		// Stays null if building the JSON throws, so the caller gets null rather than an empty
		// string.
		String strResult = null;
		try {
			JSONObject j_RootObject = new JSONObject();
			
			JSONObject j_ChildObject = new JSONObject();
			// JSONObject.put with a null value removes the key, so an unset field is left out of
			// the body instead of being sent as null.
			j_ChildObject.put(S_fid, fid);
			j_ChildObject.put(S_uid, uid);
			j_ChildObject.put(S_filename, filename);
			j_ChildObject.put(S_uri, uri);
			j_ChildObject.put(S_filemime, filemime);
			j_ChildObject.put(S_filesize, filesize);
			j_ChildObject.put(S_status, status);
			j_ChildObject.put(S_timestamp, timestamp);
			
			JSONArray j_ChildArrayObject = new JSONArray();
			j_ChildArrayObject.put(j_ChildObject);
			
			JSONObject j_ChildObject_und = new JSONObject();
			j_ChildObject_und.put(S_und, j_ChildArrayObject);
			
			j_RootObject.put(S_field_user_avatar, j_ChildObject_und);
			
			strResult = j_RootObject.toString();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * "und" is read from inside field_user_avatar, the same shape the request sends.
	 */
	public boolean parseRecvString(String rtnStr) {
		
		try {
			if ( rtnStr != null){
				J_JSONObject jsonFather = new J_JSONObject(rtnStr);
				String field_user_avatar = jsonFather.getString(FIELD_USER_AVATAR_READ);
				
				if (field_user_avatar != null && field_user_avatar.length() > 0){
					String und_array_string = new J_JSONObject(field_user_avatar).getString(UND_READ);
					if(  und_array_string != null && und_array_string.length() > 0){
						JSONArray und_array = new JSONArray(und_array_string);
						int m = und_array.length();
						// With several entries the last filename wins. An empty array leaves
						// fileName as it was before the call.
						for (int k = 0; k < m; k++){
							String fileFileName = ((JSONObject) und_array.get(k)).getString(FILENAME_READ);
							fileName = fileFileName;
							
						}
					}
				}
			}
		} catch (JSONException e) {
			log.i(e.getMessage());
			return false;
		}
		// Null input skips parsing and still returns true. Only a JSONException gives false.
		return true;
	}

}
