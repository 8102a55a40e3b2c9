package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record for a list item, holding node and revision ids, flags, duration values,
 * category, address parts, comment data, logo and phone. Every field is a public String.
 */
public class ZhoubianShangjiaListModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String nid;
	public String field_gcc_audience_entity_type;
	public String field_gcc_audience_entity_id;
	public String peopleName;
	public String title;
	public String promote;
	/**
	 * promote and sticky are kept as strings, so flag checks compare text, not booleans.
	 */
	public String sticky;
	public String type;
	public String uid;
	public String ds_switch;
	public String field_duration_value;
	public String field_duration_value1;
	public String body_value;
	public String field_ifsent_value;
	public String field_category_tid;
	public String field_address_country;
	public String field_address_administrative_area;
	public String field_address_locality;
	public String field_address_thoroughfare;
	public String field_address_premise;
	public String field_address_postal_code;
	public String revision_uid;
	public String comment;
	public String comment_count;
	public String field_logo_filename;
	public String field_phone_value;
	public String vid;
	public String name;
	

	
}
