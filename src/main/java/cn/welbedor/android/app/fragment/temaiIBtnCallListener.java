/*
 * Callback contract between product-list views and their host: adding a product by position,
 * opening details by group and child position, passing order, payment and picture data, swapping
 * the list, and refreshing or removing progress.
 */
package cn.welbedor.android.app.fragment;

import cn.welbedor.android.app.model.ProductCategoryModel;

import java.util.List;

public interface temaiIBtnCallListener {
	public void AddProduct(int position);//点击likkong的中的加
	public void OpenProductDetailedInfo(int groupPos, int childPos);//点击商品跳入详细信息界面
	public String getQua();
	public String getQua2();
	public void transfermsg();
	public void transfermsg(String add, String payCod, String psbathc, String msg );
	public void transfermsgOrderId(String xjorderid);
	public void setList(List<ProductCategoryModel> list);
	public void changeadapter();
	public void transferPicturemsg(String imgurl);
	public void UpdateInvalidate();
	public void Getboadcast();
	public void RemoveProgress();
	public void NewDetailedInfo(int pos, int pos2);
	public void SplitePageInf(int position, int id);
}
