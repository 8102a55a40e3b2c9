/*
 * Sends an empty body and parses a JSON array of spec objects, leaving field_spec with the last
 * element's name. A null or "[]" reply counts as success and leaves field_spec unchanged; any
 * exception returns false.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_Product_PropertiesMessage extends IC_Message {
	

	public String field_spec;

	public IC_Product_PropertiesMessage()
	{
		super("2014123010");
	}
	public IC_Product_PropertiesMessage(J_MessageCallback tempCallback)
	{
		super("2014123010",tempCallback);
	}
	
	@Override
	public String toSendString()
	{
	
		return "";
	}
	
	@Override
	public boolean parseRecvString(String recvString) 
	{
		try {
			  if (recvString == null) {
        	return true;
				  } 
			  if (recvString.equals("[]")) {
				  return true;
				
			  }
			  
			
				  JSONArray jsuFather = new JSONArray(recvString);
				  // Each element overwrites field_spec, so elements named "A" then "B" leave "B".
				  for (int i = 0; i < jsuFather.length(); i++) {

					JSONObject field_spec2_ = jsuFather.getJSONObject(i);
					field_spec = field_spec2_.getString("name");
				  }
			  
				} catch (Exception e)
				{
					e.printStackTrace();
					return false;
				}
				  return true;
		
	}

		

}
