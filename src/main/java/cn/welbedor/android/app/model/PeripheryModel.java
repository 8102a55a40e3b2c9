/*
 * Plain bean, not Serializable, for one nearby place: name, address, detail URL, distance, price
 * and overall rating, all as strings.
 */
package cn.welbedor.android.app.model;

public class PeripheryModel {
	private String name;
	private String address;
	private String detail_url;
	/**
	 * The distance is text. PublicTools.getKM reads such a string as metres and throws if it is
	 * not a plain number.
	 */
	private String distance;
	private String price;
	private String overall_rating;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDetail_url() {
		return detail_url;
	}
	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOverall_rating() {
		return overall_rating;
	}
	public void setOverall_rating(String overall_rating) {
		this.overall_rating = overall_rating;
	}
}
