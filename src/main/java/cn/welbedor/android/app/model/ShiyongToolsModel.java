package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record with an id, a title and a url.
 */
public class ShiyongToolsModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String vid;
	public String title;
	public String url;
}
