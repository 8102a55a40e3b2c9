/*
 * Sends a null body and reads each element's title from a JSON array reply into a local variable,
 * storing nothing. parseRecvString returns false on every path.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ProductSpecification extends IC_Message {
	String PictureID;
	String PictureName;
	public IC_ProductSpecification()
	{
		super("2014082215");
	}
	public IC_ProductSpecification (J_MessageCallback tempCallback)
	{
		super("2014082215",tempCallback);
	}



	@Override
	public String toSendString() {
		
		return null;
	}

	@Override
	public boolean parseRecvString(String recvString) {
		try {
			// An element that is not an object or has no title throws JSONException, which is
			// printed and ends the loop.
			JSONArray JsonArray = new JSONArray(recvString);
			int regionNum = JsonArray.length();
			for (int i = 0; i < regionNum; i++) {
				JSONObject temp1 = JsonArray.getJSONObject(i);
				
				String picName = temp1.getString("title");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
