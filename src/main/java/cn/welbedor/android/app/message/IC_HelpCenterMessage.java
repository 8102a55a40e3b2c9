/*
 * Handles a help-center request whose query and reply format depend on the index field. Mode 1
 * reads a flat list of categories and builds a two-level tree in helpList: items with parent "0"
 * become top-level entries, and each gets copies of the items whose parent equals its tid. Mode 2
 * keeps the nid of the last FAQ entry, and mode 3 reads a single content string. parseRecvString
 * catches every exception and returns false in all cases, so callers must read the public fields
 * to see any result.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.HelpCenterModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_HelpCenterMessage extends IC_Message{
    
    public ArrayList<HelpCenterModel> helpList = new  ArrayList<HelpCenterModel>();
    
    /**
     * The mode must be set before both toSendString and parseRecvString, since each one branches
     * on it.
     */
    public int index = 1;
    public String field_faq_category = "";
    public String nid,content;
        
	public IC_HelpCenterMessage() {
		super("2014121210");
	}
	
	public IC_HelpCenterMessage(J_MessageCallback mCallback) {
		super("2014121210", mCallback);
	}
    
    @Override
    public String toSendString() {
        StringBuffer sb = new StringBuffer();
        // Mode 1 sends a fixed query. Mode 2 sends the category filter with a leading "&". Mode 3
        // and any other value send an empty string.
        if(index == 1){
        	sb.append("vid="+54+"&load_entities=1");
        }else if(index == 2){
        	sb.append("&parameters[field_faq_category]=" + field_faq_category);
        }
        return sb.toString();
    }
    @Override
    public boolean parseRecvString(String rtnStr) {
    	try{
        	  JSONArray jsonarray;
        	  
              if (rtnStr != null) {
                 if (index == 1) {
                     // Entries whose parent is not "0" are held here until the tree is built
                     // below.
                     ArrayList<HelpCenterModel> centerList = new ArrayList<HelpCenterModel>();
                     jsonarray = new JSONArray(rtnStr);
                     for (int i = 0; i < jsonarray.length(); i++) {
                         JSONObject json = jsonarray.getJSONObject(i);
                         // A missing "parents", "name" or "tid" throws, and the exception is
                         // caught at the end. Top-level items added before that point stay in
                         // helpList.
                         JSONArray parents = json.getJSONArray("parents");
                         String parentsid = "" ;
                         // Only the last parent id is kept. An empty parents array leaves it at
                         // "", so that item goes to centerList.
                         for (int j=0;j<parents.length();j++){
                          parentsid =  parents.getString(j);
                         }
                         String name = json.getString("name");
                         String tid = json.getString("tid");
                         HelpCenterModel model = new HelpCenterModel();
                         model.setName(name);
                         model.setParents(parentsid);
                         model.setTid(tid);
                         if (parentsid.equals("0")) {
                          // helpList is never cleared, so a second mode-1 parse appends another
                          // set of top-level items.
                          helpList.add(model);
                         } else {
                          centerList.add(model);
                         }
                    }
                    // Grouping compares each top-level tid with each child's parent, which costs
                    // roughly top-level count times child count. A child whose parent matches no
                    // top-level tid is dropped, and children of children are not nested.
                    for(int i=0; i<helpList.size(); i++){
                     List<HelpCenterModel> centerModelList = new ArrayList<HelpCenterModel>();
                        for(int j=0; j<centerList.size(); j++){
                         if(helpList.get(i).getTid().equals(centerList.get(j).getParents())){
                          // New model objects are built from the child's name, parent and tid,
                          // rather than the centerList entries being reused.
                          HelpCenterModel model = new HelpCenterModel();
                          model.setName(centerList.get(j).getName());
                          model.setParents(centerList.get(j).getParents());
                          model.setTid(centerList.get(j).getTid());
                          centerModelList.add(model);
                         }
                        }
                     helpList.get(i).setCenterModelList(centerModelList);
                    }   
                  }else if(index == 2){
                	  jsonarray = new JSONArray(rtnStr);
                	  if(jsonarray != null && !jsonarray.equals("[]")){
                		  for(int i=0;i<jsonarray.length();i++){
                			  JSONObject json = jsonarray.getJSONObject(i);
                			  // With several entries, nid ends up as the last entry's value. An
                			  // empty array leaves nid unchanged.
                			  nid = json.getString("nid");
                		  }
                	  }
                	  System.out.println("nid"+nid);
                  }else if (index == 3) {
                	  // Mode 3 expects a single JSON object and requires its "content" key.
                	  JSONObject jsonobject = new JSONObject(rtnStr);
					  if(jsonobject != null){
						  content = jsonobject.getString("content");
					  }
                  }
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
          // False is returned whether parsing succeeded or failed, so the return value tells a
          // caller nothing about the outcome.
          return false;
    }

}
