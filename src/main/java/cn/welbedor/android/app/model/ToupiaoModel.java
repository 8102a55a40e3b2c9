package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record with a user id, tag, value, function, value type and entity reference.
 */
public class ToupiaoModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String uid;
	public String tag;
	public String value;
	public String function;
	public String value_type;
	public String entity_id;
	public String entity_type;
	

	
}
