/*
 * Serializable point record: an id, a title, a count, and a latitude and longitude, all held as
 * strings.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;

public class MapEntityModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String community_id;
	private String title;
	private String count;
	/**
	 * Latitude and longitude are text, so they must be parsed into doubles before any numeric use,
	 * and that parse throws on empty or non-numeric values.
	 */
	private String lat;
	private String lon;
	public String getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
}
