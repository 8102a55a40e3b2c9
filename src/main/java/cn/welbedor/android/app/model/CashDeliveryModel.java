/*
 * Serializable bean that holds a province, city and area with two string flags, plus a list of
 * more beans of the same type, so one instance can carry a whole set of regions.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.List;

public class CashDeliveryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String field_op_support;
	private String field_op_limit_item;
	private String province;
	private String city;
	private String area;
	/**
	 * Child entries of the same type. The getter and setter pass the list reference itself, so a
	 * change made through either side shows in both.
	 */
	private List<CashDeliveryModel> delModelList;
	public String getField_op_support() {
		return field_op_support;
	}
	public void setField_op_support(String field_op_support) {
		this.field_op_support = field_op_support;
	}
	public void setField_op_limit_item(String field_op_limit_item) {
		this.field_op_limit_item = field_op_limit_item;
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
	public List<CashDeliveryModel> getDelModelList() {
		return delModelList;
	}
	public void setDelModelList(List<CashDeliveryModel> delModelList) {
		this.delModelList = delModelList;
	}
}
