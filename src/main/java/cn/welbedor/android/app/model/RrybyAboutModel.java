package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record of title, phone, logo file name, changed and created stamps, and body text.
 */
public class RrybyAboutModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String title;
	public String field_phone_value;
	public String field_logo_filename;
	public String changed;
	public String created;
	public String body_value;

	
}
