package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable text item with a value and a url.
 */
public class TextGuanggaoModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String value;
	public String url;
}
