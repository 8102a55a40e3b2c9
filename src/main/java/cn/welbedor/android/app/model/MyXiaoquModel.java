package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record with node id, title, division and image strings, plus an int mark.
 */
public class MyXiaoquModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String nid;
	public String node_title;
	public String division;
	public String image;
	public int mark;
  

	
}
