/*
 * Loads a three-level category tree and stores it in static collections of Category_MainActivity.
 * The reply is a flat array of terms, each with name, tid, depth, parents and an image field. For
 * each depth-0 term it adds a First_CategoryMenuModel to Category_list. Its depth-1 children go
 * into map_list_1 under its tid, and each child's depth-2 children go into map_list_2 under the
 * child's tid. Children are found by rescanning the whole array, so the work grows with the cube
 * of the term count.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.Category_MainActivity;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.First_CategoryMenuModel;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_CategoryMessage extends IC_Message {
    private final static String vid = "vid=";
    private final static String load_entities = "&load_entities=";
	public IC_CategoryMessage() {
		super("2014090913");
	}
	public IC_CategoryMessage(J_MessageCallback messagecallback) {
		super("2014090913",messagecallback);
	}
	public String szResult = "";
	/**
	 * With these defaults toSendString yields "vid=39&load_entities=1".
	 */
	public String sVid = "39";
	public String sload_entities = "1";
    /**
     * Both fields are reused as scratch during parsing. Afterwards m_shcategoryid holds the last
     * term's tid, and name_ holds whichever name an inner or outer loop read last.
     */
    public int m_shcategoryid;
    public String name_;
    public String tid_;
    
	@Override
	public String toSendString() {
		 StringBuffer sbRet = new StringBuffer();
		 sbRet.append(vid+sVid);
		 sbRet.append(load_entities+sload_entities);
		 return sbRet.toString();
	}

	@Override
	public boolean parseRecvString(String lpszReason) {
		try{
			  JSONArray categoryNameList = new JSONArray(lpszReason);
			  int num = categoryNameList.length();
			  
			  for(int l = 0; l < num; l++){
				
					  JSONObject categorydata = (JSONObject)categoryNameList.get(l);
					  name_ = categorydata.getString("name");
					  m_shcategoryid = categorydata.getInt("tid");
					  int ndepth = categorydata.getInt("depth");
					  // An image value longer than 10 characters is parsed as an object with an
					  // "und" array, and the last entry's filename wins. A shorter value, such as
					  // "[]", counts as no image.
					  String picturetitle = categorydata.getString("field_c_image");
					  String cPictureName="";
					  int PictureTitleLen = picturetitle.length();
					  if (picturetitle != null && picturetitle.length() > 10){
							JSONObject childPictureData = new JSONObject(picturetitle);
							String  PictureArray = childPictureData.getString("und");
							if(PictureArray != null && PictureArray.length() > 0){
								JSONArray childPictureData2 = new JSONArray(PictureArray);
								int NumID = childPictureData2.length();
							   for(int k = 0; k < NumID; k++){
								    JSONObject picturetitledata = (JSONObject)childPictureData2.get(k);
								    cPictureName = picturetitledata.getString("filename");
							   }
							}
					  }
					  // 顶级分类：收集其二级、三级子分类
					  if(ndepth == 0){  
						    First_CategoryMenuModel mIC_categoryMenuModel = new First_CategoryMenuModel();	
						   // A top-level term without an image gets "icon.png".
						   if(cPictureName.length() < 1){
					        	  cPictureName = "icon.png";
					        	  
					          }
						  mIC_categoryMenuModel.title = name_;
						  mIC_categoryMenuModel.CategoryID = m_shcategoryid;
						  mIC_categoryMenuModel.field_image_filename = cPictureName;
						  String szID;
						  int shcategoryid, depth, tempTid;
						  // LinkedHashMap keeps the children in reply order.
						  HashMap<Integer, String> map_2 = new LinkedHashMap<Integer, String>();
						  for(int j = 0; j < num; j++){
							  szID = String.valueOf(m_shcategoryid);
							  categorydata = (JSONObject)categoryNameList.get(j);
							  name_ = categorydata.getString("name");
							  shcategoryid  = categorydata.getInt("tid");
							  depth = categorydata.getInt("depth");
							  String ParentID = categorydata.getString("parents");
							  int i = ParentID.length();
							  // parents is the JSON text of an array, so two characters come off
							  // each end. Example: ["12"] has 6 characters, and substring(2, 4)
							  // leaves 12. A term with several parents yields a string that
							  // matches no single id.
							  ParentID = ParentID.substring(2, ParentID.length() - 2);
							  if(1 == depth && szID.equals(ParentID)){
								  map_2.put(shcategoryid, name_);
								  // The same map object is put again for every child found, so the
								  // entry ends up with all children. A top-level term with no
								  // children gets no entry.
								  Category_MainActivity.map_list_1.put(m_shcategoryid, map_2);
								  HashMap<Integer, String> map_3 = new LinkedHashMap<Integer, String>();
								  for(int k = 0; k < num; k++){
										 szID = String.valueOf(shcategoryid);
										 categorydata = (JSONObject)categoryNameList.get(k);
										 name_ = categorydata.getString("name");
										 tempTid  = categorydata.getInt("tid");
										 depth = categorydata.getInt("depth");
										 ParentID = categorydata.getString("parents");
										 ParentID = ParentID.substring(2, ParentID.length() - 2);
										 if(2 == depth && szID.equals(ParentID)){
											  map_3.put(tempTid, name_);
											  // A child with no depth-2 terms gets no entry in
											  // map_list_2.
											  Category_MainActivity.map_list_2.put(shcategoryid, map_3);
										  }
								  }
								  
							  }
							  
						  }
						  Category_MainActivity.Category_list.size();
						  // The model is added after its child maps are filled. This method never
						  // clears Category_list, so parsing twice adds the entries twice.
						  Category_MainActivity.Category_list.add(mIC_categoryMenuModel);			  
					  }		 
			  }
		  
			
		  } catch (JSONException e) {
    			        // On a JSON error, top-level terms already added stay in the static
    			        // collections.
    			        e.printStackTrace();
    			        return false;
    			        }
		// The method returns true on success and false on error.
		return true;

	}



}
