package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record with an id, name, title and created stamp, all kept as strings.
 */
public class EntityModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String tid;
	public String name;
	public String title;
	public String created;
	

	
}
