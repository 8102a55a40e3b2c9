package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record with two strings: an update name and a changed stamp.
 */
public class MarkModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String  field_update_name_value;
	public String  changed;
	

	
}
