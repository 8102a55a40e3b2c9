/*
 * Plain bean of three strings. PublicTools.jsonStrToBean fills uid, takes uname from a comment's
 * subject and takes uphone from its body field.
 */
package cn.welbedor.android.app.model;

public class UserInfoModel {
	private String uid;
	private String uname;
	private String uphone;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUphone() {
		return uphone;
	}
	public void setUphone(String uphone) {
		this.uphone = uphone;
	}
}
