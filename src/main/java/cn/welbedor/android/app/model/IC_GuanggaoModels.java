package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder of eleven GuanggaoModel lists, one for each named group. Each list is
 * created empty with the object.
 */
public class IC_GuanggaoModels implements Serializable{
	private static final long serialVersionUID = 1L;
    public ArrayList<GuanggaoModel> mHomeGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mHomeGuanggaoText=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mLoadingGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mZhoubianGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mAllGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mZhengfuGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mShehuiGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mXiaoquGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mWuyeGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mLifeGuanggaoList=new ArrayList<GuanggaoModel>();
    public ArrayList<GuanggaoModel> mZhaopinGuanggaoList=new ArrayList<GuanggaoModel>();
    
    
	/**
	 * Empties each of the eleven lists in place. The list objects themselves are kept, so any
	 * adapter or caller holding one of these references sees it become empty rather than going
	 * stale. If a field has been set to null, the call throws NullPointerException at that line
	 * and the lists after it are left as they were.
	 */
	public void clear(){
		mHomeGuanggaoList.clear();
		mHomeGuanggaoText.clear();
		mLoadingGuanggaoList.clear();
		mZhoubianGuanggaoList.clear(); 
		mAllGuanggaoList.clear();
		mZhengfuGuanggaoList.clear();
		mShehuiGuanggaoList.clear();
		mXiaoquGuanggaoList.clear();
		mWuyeGuanggaoList.clear();
		mLifeGuanggaoList.clear();
		mZhaopinGuanggaoList.clear();
		
	}
    

	
   
}
