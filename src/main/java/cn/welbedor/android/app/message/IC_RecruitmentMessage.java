/*
 * Parses a JSON array of tid/name pairs into one of six lists, chosen by nIndex, which the caller
 * must set before parseRecvString runs. The request body is empty. Each parse rebuilds only the
 * list for its index and leaves the other five untouched. Several parses with different nIndex
 * values can therefore fill all six lists on one message object.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_RecruitmentMessage extends IC_Message {

    /**
     * Selects the target list in parseRecvString: 1 zpgwlist, 2 xzfwlist, 3 gzjylist, 4 whcdlist,
     * 5 fulilist, 6 hylblist. Any other value parses nothing and still returns true.
     */
    public int nIndex;

    /**
     * Each list stays null until a parse with its index runs. A parse that fails partway leaves it
     * holding the models read before the failure.
     */
    public ArrayList<EntityModel> zpgwlist;
    public ArrayList<EntityModel> xzfwlist;
    public ArrayList<EntityModel> gzjylist;
    public ArrayList<EntityModel> whcdlist;
    public ArrayList<EntityModel> fulilist;
    public ArrayList<EntityModel> hylblist;

    /**
     * initialization
     */
    public IC_RecruitmentMessage() {
        super("2015020314");
    }
    /**
     * initialization
     */
    public IC_RecruitmentMessage(J_MessageCallback mCallback) {
        super("2015020314", mCallback);
    }
    @Override
    public String toSendString() {
        // Sends an empty body; the request carries no parameters of its own.
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            // A null reply returns true with no list changed.
            if (rtnStr != null) {
                if (nIndex == 1) {
                    // The list is replaced before the array is parsed. A reply that is not a JSON
                    // array therefore leaves it empty rather than holding the earlier data.
                    zpgwlist = new ArrayList<EntityModel>();
                    JSONArray jsonarray = new JSONArray(rtnStr);
                    if (jsonarray == null || jsonarray.equals("[]")) {
                        return true;
                    }
                    // Each element must be an object holding both tid and name; a missing key
                    // makes getString throw, which is caught below and returns false. For example,
                    // nIndex 3 with [{"tid":"7","name":"A"}] gives gzjylist one model with tid "7"
                    // and name "A".
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        EntityModel model = new EntityModel();
                        model.tid = jsonobject.getString("tid");
                        model.name = jsonobject.getString("name");
                        zpgwlist.add(model);
                    }
                } else if (nIndex == 2) {
                    // Same steps as index 1, writing into xzfwlist. The six branches differ only
                    // in their target list, so a change to the element format must be made in all
                    // six.
                    xzfwlist = new ArrayList<EntityModel>();
                    JSONArray jsonarray = new JSONArray(rtnStr);
                    if (jsonarray == null || jsonarray.equals("[]")) {
                        return true;
                    }
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        EntityModel model = new EntityModel();
                        model.tid = jsonobject.getString("tid");
                        model.name = jsonobject.getString("name");
                        xzfwlist.add(model);
                    }
                } else if (nIndex == 3) {
                    gzjylist = new ArrayList<EntityModel>();
                    JSONArray jsonarray = new JSONArray(rtnStr);
                    if (jsonarray == null || jsonarray.equals("[]")) {
                        return true;
                    }
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        EntityModel model = new EntityModel();
                        model.tid = jsonobject.getString("tid");
                        model.name = jsonobject.getString("name");
                        gzjylist.add(model);
                    }
                } else if (nIndex == 4) {
                     whcdlist = new ArrayList<EntityModel>();
                     JSONArray jsonarray = new JSONArray(rtnStr);
                     if (jsonarray == null || jsonarray.equals("[]")) {
                        return true;
                     }
                     for (int i = 0; i < jsonarray.length(); i++) {
                         JSONObject jsonobject = jsonarray.getJSONObject(i);
                         EntityModel model = new EntityModel();
                         model.tid = jsonobject.getString("tid");
                         model.name = jsonobject.getString("name");
                         whcdlist.add(model);
                     }
                } else if (nIndex == 5) {
                    fulilist = new ArrayList<EntityModel>();
                    JSONArray jsonarray = new JSONArray(rtnStr);
                    if (jsonarray == null || jsonarray.equals("[]")) {
                        return true;
                    }
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        EntityModel model = new EntityModel();
                        model.tid = jsonobject.getString("tid");
                        model.name = jsonobject.getString("name");
                        fulilist.add(model);
                    }
                } else if (nIndex == 6) {
                    hylblist = new ArrayList<EntityModel>();
                    JSONArray jsonarray = new JSONArray(rtnStr);
                    if (jsonarray == null || jsonarray.equals("[]")) {
                        return true;
                    }
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        EntityModel model = new EntityModel();
                        model.tid = jsonobject.getString("tid");
                        model.name = jsonobject.getString("name");
                        hylblist.add(model);
                    }
                }
            }
        } catch(Exception e) {
            // The printed stack trace is the only record of the failure; the caller sees just
            // false.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
