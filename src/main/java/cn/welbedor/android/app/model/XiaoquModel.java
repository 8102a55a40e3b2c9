package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record for one node, holding image and logo file details, phone, email, address
 * parts and body text.
 */
public class XiaoquModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String vid;
	public String title;
	public String nid;
	public String field_image_uri;
	public String field_image_filename;
	public String field_image_width;
	public String field_image_height;
	public String created;
	public String changed;
	public String field_phone_value;
	public String field_email_value;
	public String field_logo_uri;
	/**
	 * Logo and image width and height are strings, so callers must parse them.
	 */
	public String field_logo_width;
	public String field_logo_height;
	public String field_logo_filename;
	public String field_address_country;
	public String field_address_administrative_area;
	public String field_address_locality;
	public String field_address_premise;
	public String field_address_postal_code;
	public String field_address_name_line;
	public String field_address_organisation_name;
	public String body_value;
	/**
	 * Starts empty and holds division tids as strings, so one record can list several divisions.
	 */
	public ArrayList<String> field_division_tid =new ArrayList<String>();

}
