/*
 * Holds one carpool record as a serializable bean of sixteen String fields, five int fields and
 * one long. The fields are private and reached through plain getters and setters that store and
 * return values as given, with no checks, copying or conversion, so a negative seat count or null
 * text is kept as is. Any meaning of the fields comes from the code that fills and reads them.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;

public class CarpoolModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String nid;
	private String uid;
	private String title;
	private String startPlace;
	private String endPlace;
	private String location;
	private String body;
	private String phone;
	private String contacts;
	private String licenseplate;
	private String acttime;
	private String deptime;
	private String regtime;
	private String audience;
	private String traveldays;
	private String actPlace;
	/**
	 * The int fields start at 0, not null, so an unset value reads the same as a real zero.
	 */
	private int expenses;
	private int seatsnum;
	private int close;
	private int category;
	private int commcount;
	/**
	 * changed is a long and likewise starts at 0 until setChanged is called.
	 */
	private long changed;
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStartPlace() {
		return startPlace;
	}
	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}
	public String getEndPlace() {
		return endPlace;
	}
	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getLicenseplate() {
		return licenseplate;
	}
	public void setLicenseplate(String licenseplate) {
		this.licenseplate = licenseplate;
	}
	public String getActtime() {
		return acttime;
	}
	public void setActtime(String acttime) {
		this.acttime = acttime;
	}
	public String getDeptime() {
		return deptime;
	}
	public void setDeptime(String deptime) {
		this.deptime = deptime;
	}
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	public void setAudience(String audience) {
		this.audience = audience;
	}
	public String getTraveldays() {
		return traveldays;
	}
	public void setTraveldays(String traveldays) {
		this.traveldays = traveldays;
	}
	public String getActPlace() {
		return actPlace;
	}
	public int getExpenses() {
		return expenses;
	}
	public void setExpenses(int expenses) {
		this.expenses = expenses;
	}
	public int getSeatsnum() {
		return seatsnum;
	}
	public void setSeatsnum(int seatsnum) {
		this.seatsnum = seatsnum;
	}
	public int getClose() {
		return close;
	}
	public void setClose(int close) {
		this.close = close;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getCommcount() {
		return commcount;
	}
	public void setCommcount(int commcount) {
		this.commcount = commcount;
	}
	public long getChanged() {
		return changed;
	}
	public void setChanged(long changed) {
		this.changed = changed;
	}
}
