/*
 * Requests one page of entries for a vid and parses the reply into EntityModel objects.
 * toSendString joins vid, page and pagesize into query parameters; parseRecvString reads a JSON
 * array of objects, taking tid and name from each and appending them to mList.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_EntityMessage extends IC_Message {

	private static final String S_vid = "&parameters[vid]=";
	private static final String R_tid = "tid";
	private static final String R_name = "name";
	private static final String S_page = "&page=";
	private static final String S_pagesize = "&pagesize=";
	public String page,pagesize,vid;
	/**
	 * Not cleared here, so parsing twice on one object appends both replies.
	 */
	public ArrayList<EntityModel> mList = new ArrayList<EntityModel>();
	
	public IC_EntityMessage() {
		super("2014080701");
	}

	public IC_EntityMessage(J_MessageCallback mCallback) {
		super("2014080701", mCallback);
	}
	
	@Override
	public String toSendString() {
		// Builds a query fragment starting with '&', e.g. vid 3, page 0 and pagesize 20 give
		// "&parameters[vid]=3&page=0&pagesize=20". A null field is written as "null".
		StringBuffer sb = new StringBuffer();
		sb.append(S_vid + vid);
		sb.append(S_page + page);
		sb.append(S_pagesize + pagesize);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		// Starts true, so a null reply counts as success with nothing added; only a JSONException
		// sets it false, after any earlier entries were already appended.
		boolean bRet = true;
		JSONObject EntityJson=null;
		try {
			if(rtnStr!=null){
				JSONArray EntityList=new JSONArray(rtnStr);
				int count=EntityList.length();
				for(int i=0;i<count;i++){
					EntityModel mEntityModel = new EntityModel();
					EntityJson=(JSONObject)(EntityList.get(i));
					mEntityModel.tid=EntityJson.getString(R_tid);
					mEntityModel.name=EntityJson.getString(R_name);
					mList.add(mEntityModel);
				}	
			}
		} catch (JSONException e) {
            bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}

}
