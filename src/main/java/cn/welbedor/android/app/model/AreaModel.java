/*
 * Serializable record for an area entry, with public fields that can also be read and written
 * through plain getters and setters.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;

public class AreaModel implements Serializable{
	/**
	 * Fixed version id, so serialized copies stay readable while the field list is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	public String tid;
	public String areaName;
	public String NameSort;
	public String field_hot_value;
	public String field_pinyin_value;
	public String mark;
	public String parents;
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getNameSort() {
		return NameSort;
	}
	/**
	 * The parameter is lower-case and the field is capitalized, so the assignment needs no this.
	 */
	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}
	public String getField_hot_value() {
		return field_hot_value;
	}
	public void setField_hot_value(String field_hot_value) {
		this.field_hot_value = field_hot_value;
	}
	public String getField_pinyin_value() {
		return field_pinyin_value;
	}
	public void setField_pinyin_value(String field_pinyin_value) {
		this.field_pinyin_value = field_pinyin_value;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getParents() {
		return parents;
	}
	public void setParents(String parents) {
		this.parents = parents;
	}
   
  
}
