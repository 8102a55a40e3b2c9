/*
 * Sends a request with a fixed entity type "node" and the entity_id field, such as
 * "entity_type=node&entity_id=42"; parseRecvString ignores the reply and always returns false.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

public class IC_GuangzhuXiaoquMessage extends IC_Message{
    private static final String S_entity_type = "entity_type=";
	private static final String S_entity_id = "&entity_id=";
	
	public String entity_id;
	
    public IC_GuangzhuXiaoquMessage() {
        super("2014081409");
    }
    
    public IC_GuangzhuXiaoquMessage(J_MessageCallback mCallback) {
        super("2014081409", mCallback);
    }
	
	@Override
	public String toSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append(S_entity_type + "node");
		sb.append(S_entity_id + entity_id);
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		return false;
	}

}
