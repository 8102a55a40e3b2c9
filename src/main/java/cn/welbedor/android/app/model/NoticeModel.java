package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record with a wide set of string fields for one notice. These cover ids, status,
 * image file details, body text and summary in raw and safe forms, info-type date settings, and
 * contact and picture text. Every field is a public String, starts as null and has no accessors,
 * so callers set and read the fields directly and must null-check any field they use.
 */
public class NoticeModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String value;
	
	public String nid;
	public String vid;
	public String uid;
	public String title;
	public String status;
	public String created;
	public String field_gcc_audience_entity_type;
	public String field_gcc_audience_entity_id;
	public String field_image_uri;
	public String field_image_filename;
	public String field_image_width;
	public String field_image_height;
	public String field_body_value;
	public String field_body_summary;
	public String field_body_safe_value;
	public String field_body_safe_summary;
	public String field_body_format;
	public String field_infor_type_name;
	public String field_infor_type_date_type;
	public String field_infor_type_timezone;
	public String field_infor_type_timezone_db;
	public String field_infor_type_date_type2;
	public String field_infor_type_timezone2;
	public String field_gcc_audience_field_body;
	public String name;
	public String imageUrl;
	public String gongxu;
	public String valuestart;
	public String valuesend;
	public String miaoshu;
	public String lianxiren;
	public String dianhuahaoma;
	public String urlvalue;
	public String info;
	public String tupianjihe;
	public String yangguangtupian;
	public String tupianming;
    

	
}
