/*
 * Serializable record of four public string fields, read and written directly with no accessors.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;

public class CityModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String CityName;
	public String NameSort;
	public String tid;
	public String field_hot_value;
}
