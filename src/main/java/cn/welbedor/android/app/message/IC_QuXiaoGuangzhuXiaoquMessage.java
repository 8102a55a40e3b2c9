/*
 * Builds the request body for a call that always sends entity type "node" with the caller's
 * entity_id, and ignores the reply.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

/**
 * 取消关注
 */

public class IC_QuXiaoGuangzhuXiaoquMessage extends IC_Message {

    /* resquest */
    private static final String S_entity_type = "&entity_type=";
    private static final String S_entity_id = "&entity_id=";

    // parameters
    public String entity_id;

    /**
     * initialization
     */
    public IC_QuXiaoGuangzhuXiaoquMessage() {
        super("2014081410");
    }
    /**
     * initialization
     */
    public IC_QuXiaoGuangzhuXiaoquMessage(J_MessageCallback mCallback) {
        super("2014081410", mCallback);
    }

    @Override
    public String toSendString() {
        StringBuffer sb = new StringBuffer();
        // The body starts with "&". For example, entity_id "12" gives
        // "&entity_type=node&entity_id=12", and a null id is sent as "null".
        sb.append(S_entity_type + "node");
        sb.append(S_entity_id + entity_id);
        return sb.toString();
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        // Returns false without reading the reply.
        return false;
    }
}
