/*
 * Declares seven callbacks, five with no arguments, one taking a product id string and one taking
 * an index and a show count.
 */
package cn.welbedor.android.app;

public interface CarpoolButtonListener{
	public void obtaindata1();
	public void OpenProductDetailedInfo(String product_id);
	public void getmoreprogress();
	public void getmoreprogress2();
	public void refreshdata();
	public void SplitePageInf(int nIndex, int nShowCount);
	public void itenttodetail();
}
