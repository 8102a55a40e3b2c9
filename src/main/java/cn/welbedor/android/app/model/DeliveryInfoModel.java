/*
 * Plain bean, not Serializable, that holds a profile id with a name, province, city, area, address
 * and a time string.
 */
package cn.welbedor.android.app.model;

public class DeliveryInfoModel {
	/**
	 * A boxed Integer, so it is null until set; unboxing that null into an int throws a
	 * NullPointerException.
	 */
	private Integer profile_id;
	private String name;
	private String province;
	private String city;
	private String area;
	private String address;
	/**
	 * The time is kept as text, not as a parsed date.
	 */
	private String szTime;
	public Integer getProfile_id() {
		return profile_id;
	}
	public void setProfile_id(Integer profile_id) {
		this.profile_id = profile_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSzTime() {
		return szTime;
	}
	public void setSzTime(String szTime) {
		this.szTime = szTime;
	}
}
