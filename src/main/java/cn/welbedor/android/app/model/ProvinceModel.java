/*
 * Serializable region node with its own id, its parent's id, a name and a type, plus child lists
 * for cities and areas of the same type. PublicTools saves and loads a List of these with Java
 * serialization, so each nested list must be a serializable implementation or the save fails.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.List;

public class ProvinceModel implements Serializable {
	/**
	 * Changing this value makes data saved earlier by PublicTools.saveAddressList fail to
	 * deserialize, and getAddressList then returns null.
	 */
	private static final long serialVersionUID = 1L;
	private String parent_id;
	private String region_id;
	private String region_name;
	private String region_type;
	private List<ProvinceModel> cityList;
	private List<ProvinceModel> areaList;
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public String getRegion_type() {
		return region_type;
	}
	public void setRegion_type(String region_type) {
		this.region_type = region_type;
	}
	public List<ProvinceModel> getCityList() {
		return cityList;
	}
	public void setCityList(List<ProvinceModel> cityList) {
		this.cityList = cityList;
	}
	public List<ProvinceModel> getAreaList() {
		return areaList;
	}
	public void setAreaList(List<ProvinceModel> areaList) {
		this.areaList = areaList;
	}
}
