/*
 * Fetches the user's message threads: toSendString sends an empty body, and parseRecvString reads
 * the reply's unread count and an array of thread entries, appending one MyLetterModel per entry
 * to mList. mList is never cleared here, so parsing a second reply on the same instance adds to
 * the earlier entries.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.json.J_JSONObject;
import cn.welbedor.android.app.model.MyLetterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_MyLettersMessage extends IC_Message {
	public IC_MyLettersMessage() {
		super("2014081411");
	}
	public IC_MyLettersMessage(J_MessageCallback mCallback) {
		super("2014081411",mCallback);
	}
	
	
	
	/**
	 * unread_count
	 */
	private static final String R_unread_count = "unread_count";
	/**
	 * message_info
	 */
	private static final String R_message_info = "message_info";
	/**
     * thread_id
     */
    private static final String R_thread_id = "thread_id";
    /**
     * subject
     */
    private static final String R_subject = "subject";
    /**
     * body
     */
    private static final String R_body = "body";
    /**
     * author
     */
    private static final String R_author = "author";
    /**
     * last_updated
     */
    private static final String R_last_updated = "last_updated";
    /**
     * has_tokens
     */
    private static final String R_has_tokens = "has_tokens";
    /**
     * is_new
     */
    private static final String R_is_new = "is_new";
    /**
     * participants
     */
    private static final String R_participants = "participants";
    /**
     * 未读信息数
     */
    public String unread_count;
	
    /**
     * 信记信息列表
     */
    public ArrayList<MyLetterModel> mList = new ArrayList<MyLetterModel>();
	@Override
	public String toSendString() {
		return "";
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		
		try{
            // Any exception from the top-level reads or the nested parsing lands in the catch
            // below, so the method returns false and leaves whatever was already added in mList.
            J_JSONObject json = new J_JSONObject(rtnStr);
            unread_count = json.getString(R_unread_count);
            
            String message_info = json.getString(R_message_info);
            
            // Only a value longer than 10 characters is parsed as an array; e.g. "[]" (2
            // characters) counts as no entries and still ends in true.
            if(message_info!=null && message_info.length()>10){
            	 JSONArray array = new JSONArray(message_info);
                 int n = array.length();
                 for(int i=0; i<n; i++){
                     // The cast expects every element to be an object; another type throws
                     // ClassCastException, which the broad catch also turns into false.
                     JSONObject childJson = (JSONObject)array.get(i);
                     
                     MyLetterModel  mMyLetterModel = new MyLetterModel();
                     // All eight keys are read with getString, so one missing key in any entry
                     // aborts the whole parse.
                     mMyLetterModel.thread_id=childJson.getString(R_thread_id);
                     mMyLetterModel.subject=childJson.getString(R_subject);
                     mMyLetterModel.body=childJson.getString(R_body);
                     mMyLetterModel.author=childJson.getString(R_author);
                     mMyLetterModel.last_updated=childJson.getString(R_last_updated);
                     mMyLetterModel.has_tokens=childJson.getString(R_has_tokens);
                     mMyLetterModel.is_new=childJson.getString(R_is_new);
                     mMyLetterModel.participants=childJson.getString(R_participants);
                     
                     mList.add(mMyLetterModel);
                 }
            }
            
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
		
	}

}
