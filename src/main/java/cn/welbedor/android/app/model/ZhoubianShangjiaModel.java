package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record for a term, holding ids, name, description, weight, depth and a file name.
 */
public class ZhoubianShangjiaModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String tid;
	public String vid;
	public String name;
	public String description;
	public String format;
	public String weight;
	public String depth;
	/**
	 * Starts empty, so parent ids can be appended without a null check.
	 */
	public ArrayList<String> parentsList=new ArrayList<String>();
	public String filename;
	

	
	
}
