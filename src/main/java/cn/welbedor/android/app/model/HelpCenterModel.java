/*
 * Tree node that is not Serializable: a tid, a name, a parents string and a list of child nodes of
 * the same type.
 */
package cn.welbedor.android.app.model;

import java.util.List;

public class HelpCenterModel {
	private String tid;
	private String name;
	private String parents;
	/**
	 * Child nodes. The field stays null until the setter is called, so callers check for null
	 * before they iterate.
	 */
	private List<HelpCenterModel> centerModelList;
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParents() {
		return parents;
	}
	public void setParents(String parents) {
		this.parents = parents;
	}
	public List<HelpCenterModel> getCenterModelList() {
		return centerModelList;
	}
	public void setCenterModelList(List<HelpCenterModel> centerModelList) {
		this.centerModelList = centerModelList;
	}
}
