/*
 * Sends form-style file[filepath], file[filename] and file[file] parameters built from the three
 * public fields, and reads fid and uri from the JSON reply.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONObject;

public class IC_UploadTouxImageMessage extends IC_Message {

	private final static String S_filepath = "file[filepath]=";
	private final static String S_filename = "&file[filename]=";
	private final static String S_file = "&file[file]=";
	
	private final static String FID_READ = "fid";
	private final static String URI_READ = "uri";

	public String filepath;
	public String filename;
	public String file;
	public String fid;
	public String uri;

	
	public IC_UploadTouxImageMessage() {
		super("2014081003");
	}

	public IC_UploadTouxImageMessage(J_MessageCallback mCallback) {
		super("2014081003", mCallback);
	}

	public String toSendString() {
		StringBuffer sb = new StringBuffer();
		try {
			// Values are appended as they are, with no URL encoding. A null field appears as the
			// text "null", e.g. a null filename gives "&file[filename]=null".
			sb.append(S_filepath + filepath);
			sb.append(S_filename + filename);
			sb.append(S_file + file);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public boolean parseRecvString(String rtnStr) {
		if( null != rtnStr){
			try {
				JSONObject item = new JSONObject(rtnStr);
				// A missing key leaves fid or uri at its earlier value. Only a parse error returns
				// false, and null input returns true.
				if( item.has(FID_READ) ){
					fid = item.getString(FID_READ);
				}
				if( item.has(URI_READ) ){
					uri = item.getString(URI_READ);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		return true;
	}

}
