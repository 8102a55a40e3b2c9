package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record for one entry, with its image, link and sort fields kept as strings, plus a
 * list of text items.
 */
public class GuanggaoModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String vid;
	public String title;
	public String field_ad_image_uri;
	public String field_ad_image_filename;
	public String field_ad_image_height;
	public String field_ad_image_width;
	public String field_ad_url_value;
	public String field_ad_url_format;
	public String field_ad_url_safe_value;
	public String field_ad_category_tid;
	public String field_lunbosx_value;
	/**
	 * Starts empty. Its items are TextGuanggaoModel, which is Serializable too, so the whole
	 * record can be serialized.
	 */
	public ArrayList<TextGuanggaoModel> field_ad_text=new ArrayList<TextGuanggaoModel>();
	
}
