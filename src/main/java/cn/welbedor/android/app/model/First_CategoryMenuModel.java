package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable menu entry with strings and an int CategoryID.
 */
public class First_CategoryMenuModel implements Serializable{
	/**
	 * It declares no serialVersionUID, so Java derives one from the class shape, and changing the
	 * fields changes that id.
	 */
	public String title;
	public String field_image_filename;
	public String imageUrl;
	public int CategoryID;
	
	
	
	
		
}
