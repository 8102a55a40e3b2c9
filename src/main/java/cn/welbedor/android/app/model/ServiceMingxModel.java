package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record for one entry, holding node ids, title, counts, status, stamps, staff photo
 * details, position and body text. body appears in several forms: raw, safe, summary, safe summary
 * and format.
 */
public class ServiceMingxModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String vid;
	public String 	nid;
	public String title;
	public String comment_count;
	public String status;
	public String created;
	public String number;
	public String picture;
	public String 	changed;
	public String 	body_summary;
	public String field_gcc_audience_entity_id;
	public String field_gcc_audience_entity_type;
	public String field_staff_photo_filename;
	/**
	 * Photo height and width are kept as strings, so they must be parsed before they are used as
	 * numbers.
	 */
	public String field_staff_photo_height;
	public String field_staff_photo_width;
	public String field_position_value;
	public String body_safe_value;
	public String body_value;
	public String body_safe_summary;
	public String body_format;
	public String body;
   
	
}
