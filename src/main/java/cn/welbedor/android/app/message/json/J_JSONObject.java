/*
 * Wraps the Android JSON object so that blank values are never stored and lookups return null
 * instead of throwing. Writes through put drop null or whitespace-only values. Reads through
 * getString, get, getJSONArray and getJSONObject catch JSONException, log its message and return
 * null. Callers must null-check every read.
 */
package cn.welbedor.android.app.message.json;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class J_JSONObject extends JSONObject {
	

    public J_JSONObject() {
        super();
    }
    
    public J_JSONObject(String jsonString)throws JSONException {
        super(jsonString);
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        // The test uses toString, so put("k", "  ") is skipped and any earlier value under "k"
        // stays. An empty JSONArray prints as "[]" and is still stored.
        if (null == value||value.toString().trim().length() == 0) {
            // Returning this keeps chained put calls working when a value is skipped.
            return this;
        }
        return super.put(name, value);
    }

    @Override
    public String getString(String name) {
        String result = null;
        try {
            result = super.getString(name);
        } catch (JSONException e) {
        	// A missing key ends here and the method returns null, so the caller cannot tell a
        	// missing key from a failed conversion.
        	Log.e("J_JSONObject--", e.getMessage());
        }
        return result;
    }

    @Override
    public Object get(String name) {
        Object object = null;
        try {
            object = super.get(name);
        } catch (JSONException e) {
        	Log.e("J_JSONObject--", e.getMessage());
        }
        return object;
    }

    @Override
    public JSONArray getJSONArray(String name) {
        JSONArray array = null;
        try {
            array = super.getJSONArray(name);
        } catch (JSONException e) {
        	Log.e("J_JSONObject--", e.getMessage());
        }
        return array;
    }

    @Override
    public JSONObject getJSONObject(String name) {
        JSONObject ret = null;
        try {
            ret = super.getJSONObject(name);
        } catch (JSONException e) {
        	Log.e("J_JSONObject--", e.getMessage());        
        }
        return ret;
    }

}
