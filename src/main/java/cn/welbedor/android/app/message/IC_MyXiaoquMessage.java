/*
 * Reads a JSON array reply into mList, one MyXiaoquModel per element with title, nid, division and
 * logo; the request body is empty. A null reply parses nothing and still returns true, and mList
 * is never cleared here, so repeated parses on one instance accumulate.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.MyXiaoquModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_MyXiaoquMessage extends IC_Message {
    public IC_MyXiaoquMessage() {
        super("2014081001");
    }

    public IC_MyXiaoquMessage(J_MessageCallback mCallback) {
        super("2014081001",mCallback);
    }
    /**
     * node_title
     */
    private static final String R_node_title = "node_title";
    /**
     * nid
     */
    private static final String R_nid = "nid";
    /**
     * image
     */
    private static final String R_image = "field_logo";
    /**
     * 小区返回列表
     */
    public ArrayList<MyXiaoquModel> mList = new ArrayList<MyXiaoquModel>();
    @Override
    public String toSendString() {
        return "";
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            if (rtnStr != null ) {
                JSONArray array = new JSONArray(rtnStr);
                int n = array.length();
                for (int i = 0; i < n; i++) {
                    MyXiaoquModel mMyXiaoquModel = new MyXiaoquModel();
                    // Each element must be an object with all four keys; a missing key throws
                    // JSONException, returning false with earlier elements already in mList, while
                    // a non-object element throws ClassCastException, which this catch does not
                    // handle.
                    JSONObject item = (JSONObject) array.get(i);
                    mMyXiaoquModel.node_title = item.getString(R_node_title);
                    mMyXiaoquModel.nid = item.getString(R_nid);
                    mMyXiaoquModel.division = item.getString("division");
                    mMyXiaoquModel.image = item.getString(R_image);
                    mList.add(mMyXiaoquModel);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
