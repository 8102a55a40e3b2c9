package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record for an app entry, holding package name, version, requirements, download
 * count and url, logo, size and text.
 */
public class WelbedorGameModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String nid;
	public String title;
	public String field_package_name_value;
	public String field_version_no_value;

	public String field_sys_require_value;
	public String field_download_total_value;
	public String field_download_url_value;
	public String field_logo_filename;
	public String field_app_byte_value;
	public String summary;
	public String body_value;
	/**
	 * Starts empty, so image names can be added without a null check.
	 */
	public ArrayList<String> field_image_list=new ArrayList<String>();
	

	
}
