/*
 * Callback contract of seven methods, with transfermsg overloaded for no arguments and for two
 * strings; implementers supply all behavior.
 */
package cn.welbedor.android.app.fragment;

public interface secIBtnCallListener {

	public void transfermsg();
	
	public void transfermsgOrderId(String str);

	public void transferPicturemsg(String productId);
	
	public void OpenProductDetailedInfo(int productId);
	
	public void AddProduct(int productId);
	
	public void OpenTableActivity(int position);
	
	public void transfermsg(String couponId, String productId);

}
