/*
 * Declares a single callback that receives an integer count, cartNumber.
 */
package cn.welbedor.android.app.fragment;

public interface IBtnCallListener {
	public void UpdateCartNumber(int cartNumber);
}
