/*
 * Callback contract of seven methods, taking no arguments, a string id, or a start and count pair;
 * implementers supply all behavior.
 */
package cn.welbedor.android.app.fragment;

public interface yangguangIBtnCallListener 
{
 
    public void itenttodetail();
    
    public void OpenProductDetailedInfo(String id);
    
    public void obtaindata1();
    
    public void getmoreprogress();
    
    public void getmoreprogress2();
    
    public void refreshdata();
    
    public void SplitePageInf(int start,int count);

}
