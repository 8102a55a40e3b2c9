/*
 * Requests a list filtered by an audience entity id and turns the JSON array reply into
 * EntityModel entries in mList. toSendString sends the id as a single form parameter.
 * parseRecvString maps nid to tid, field_jobs to name, and created and title directly.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_OtherWeizhiMessage extends IC_Message
{
	//返回对应行业就业列表内容
	public IC_OtherWeizhiMessage ()
	{
		super ("2014081103");
	}
	public IC_OtherWeizhiMessage (J_MessageCallback tempCallback)
	{
		super ("2014081103",tempCallback);
	}
	
	private static final String R_nid = "nid";
	private static final String R_title = "title";
	private static final String R_field_jobs = "field_jobs";
	private static final String R_created = "created";

	/*返回对应行业list列表对象*/
	public ArrayList<EntityModel> mList = new ArrayList<EntityModel>();
	/*传递给服务器的索引*/
	 public String sfield_gcc_audience_entity_id;
	 /**
	  * The key already includes "=", so id "5" gives "field_gcc_audience_entity_id=5", and a null
	  * id gives "...=null".
	  */
	 private static final String R_field_gcc_audience_entity_id = "field_gcc_audience_entity_id=";

	@Override
	public String toSendString() {
		String szRet =  R_field_gcc_audience_entity_id + sfield_gcc_audience_entity_id;
		return szRet;
	}

	@Override
	public boolean parseRecvString(String recvString) {
		try {
			if (recvString != null) {

				JSONArray JsonArray = new JSONArray(recvString);//数组形式
				int regionNum = JsonArray.length();
				for (int i=0;i<regionNum;i++ ) {
					JSONObject jsuFather = (JSONObject) JsonArray.get(i);
					
					EntityModel mEntityModel = new EntityModel();
					
					mEntityModel.tid = jsuFather.getString(R_nid);
					// title is optional; without it, mEntityModel.title is not assigned.
					if (jsuFather.has("title")) {
						mEntityModel.title = jsuFather.getString(R_title);
					}
					
					mEntityModel.name = jsuFather.getString(R_field_jobs);
					
					mEntityModel.created = jsuFather.getString(R_created);
					mList.add(mEntityModel);
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}



}
