package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record for a home entry, holding icon file details, a sort value, a template type
 * and a wap link.
 */
public class HomeModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String vid;
	public String title;
	public String field_icon_url_uri;
	public String field_icon_url_fid;
	public String field_icon_url_uid;
	public String field_icon_url_filename;
	/**
	 * Size, timestamp, width and height are all strings here, so callers must parse them before
	 * any arithmetic.
	 */
	public String field_icon_url_filesize;
	public String field_icon_url_status;
	public String field_icon_url_timestamp;
	public String field_icon_url_filemime;
	public String field_icon_url_width;
	public String field_icon_url_height;
	public String field_icon_url_alt;
	public String field_icon_url_title;
	public String field_sort_value;
	public String field_temp_type_value;
	public String field_wap_url_value;
	public String field_wap_url_format;
	public String field_wap_url_safe_value;

	
}
