/*
 * Serializable bean for one listing: a title, classification, body, contact and price text,
 * location fields with coordinates, and image data both as strings and as a list. It also holds a
 * total and a list of more listings of the same type, so one instance can wrap a page of results
 * next to its own fields. Every value except total is a String, so callers convert numbers
 * themselves.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FleaMarketModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nid;
	private String title;
	private String classified_title;
	private String classified_category;
	private String body;
	private String changed;
	private String field_images;
	private String field_images_src;
	private String field_contacts;
	private String field_phone;
	/**
	 * The price is kept as text, so formatting or arithmetic needs a parse first, and that parse
	 * throws on text that is not a number.
	 */
	private String field_listprice;
	private String city;
	private String area;
	private String address;
	private String community_id;
	/**
	 * The count is a String here, while total below is an int.
	 */
	private String count;
	/**
	 * The coordinates stay as strings, so any numeric use must parse them into numbers first.
	 */
	private String lat;
	private String lon;
	/**
	 * A primitive int, so an instance that was never set reports 0 rather than null.
	 */
	private int total;
	/**
	 * Declared as ArrayList rather than List, so the setter takes only ArrayList instances.
	 */
	private ArrayList<String> imagesList;
	/**
	 * Nested listings. The getter returns the stored reference itself, not a copy, so changes made
	 * through it alter this object's list.
	 */
	private List<FleaMarketModel> fleaMarketList;
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getClassified_title() {
		return classified_title;
	}
	public void setClassified_title(String classified_title) {
		this.classified_title = classified_title;
	}
	public String getClassified_category() {
		return classified_category;
	}
	public void setClassified_category(String classified_category) {
		this.classified_category = classified_category;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getChanged() {
		return changed;
	}
	public void setChanged(String changed) {
		this.changed = changed;
	}
	public String getField_images() {
		return field_images;
	}
	public void setField_images(String field_images) {
		this.field_images = field_images;
	}
	public String getField_images_src() {
		return field_images_src;
	}
	public void setField_images_src(String field_images_src) {
		this.field_images_src = field_images_src;
	}
	public String getField_contacts() {
		return field_contacts;
	}
	public void setField_contacts(String field_contacts) {
		this.field_contacts = field_contacts;
	}
	public String getField_phone() {
		return field_phone;
	}
	public void setField_phone(String field_phone) {
		this.field_phone = field_phone;
	}
	public String getField_listprice() {
		return field_listprice;
	}
	public void setField_listprice(String field_listprice) {
		this.field_listprice = field_listprice;
	}
	public void setCity(String city) {
		this.city = city;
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
	public String getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<String> getImagesList() {
		return imagesList;
	}
	public void setImagesList(ArrayList<String> imagesList) {
		this.imagesList = imagesList;
	}
	public List<FleaMarketModel> getFleaMarketList() {
		return fleaMarketList;
	}
	public void setFleaMarketList(List<FleaMarketModel> fleaMarketList) {
		this.fleaMarketList = fleaMarketList;
	}
}
