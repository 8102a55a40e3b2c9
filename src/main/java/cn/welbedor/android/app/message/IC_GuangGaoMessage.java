/*
 * Requests advertisements and sorts the JSON array reply into lists. Each reply element becomes a
 * GuanggaoModel that is always appended to mList. Its category entries also route it into the
 * category lists of an IC_GuanggaoModels object taken from the application instance, so the parsed
 * ads are shared with other code through that object. Fields are read as in the other message
 * classes: field text, then an "und" or "zh-hans" key, then an array of entries. nIndex decides
 * whether toSendString produces a query at all.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.model.IC_GuanggaoModels;
import cn.welbedor.android.app.model.TextGuanggaoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same identifier string is passed to IC_Message by both constructors. mGuanggaoModels is
 * fixed when the object is created, so it refers to whichever instance the application held at
 * that moment.
 */
public class IC_GuangGaoMessage extends IC_Message{
    private static final String R_und = "und";
    private static final String R_zh_hans = "zh-hans";
    private static final String R_vid = "vid";
    private static final String R_title = "title";
    private static final String R_field_ad_image = "field_ad_image";
    private static final String R_field_ad_url = "field_ad_url";
    private static final String R_field_ad_text = "field_ad_text";
    private static final String R_field_ad_category = "field_ad_category";
    private static final String R_field_lunbosx = "field_lunbosx";
    private static final String R_filename = "filename";
    private static final String R_uri = "uri";
    private static final String R_width = "width";
    private static final String R_height = "height";
    private static final String R_value = "value";
    private static final String R_format = "format";
    private static final String R_safe_value = "safe_value";
    private static final String R_tid = "tid";
    
    
    public ArrayList<GuanggaoModel> mList = new ArrayList<GuanggaoModel>();
    /**
     * Only the values 1 and 2 make toSendString include the community and category parameters. Any
     * other value, including the default 0, gives an empty query.
     */
    public int nIndex;
    /**
     * This object is shared application state. Parsing appends to its category lists and replaces
     * its two home lists.
     */
    public IC_GuanggaoModels mGuanggaoModels = IntelligentCommunityApplication.getInstance().getmGuanggaoModels();
    public String communityid,advcategory;
    public int flag;

    public IC_GuangGaoMessage() {
        super("2014080101");
    }

    public IC_GuangGaoMessage(J_MessageCallback mCallback) {
        super("2014080101", mCallback);
    }

    @Override
    public String toSendString() {
        // For example, nIndex 1 with communityid "5" and advcategory "169" gives
        // "communityid=5&advcategory=169". Null values appear as "null".
        String str = "";
        if(nIndex == 1||nIndex == 2){
        	StringBuffer sb = new StringBuffer();
            sb.append("communityid=" + communityid);
            sb.append("&advcategory=" + advcategory);
            str = sb.toString();
        }
        
        return str;
    }

    @Override
    public boolean parseRecvString(String rtnStr) {
        try {
            JSONArray array = null;
            // A null reply returns true without touching mList or the shared lists.
            if (rtnStr != null) {
                
                array = new JSONArray(rtnStr);
                int n = array.length();
                // These two lists are new for each parse. At the end of the parse they hold the
                // home ads of this reply only.
                ArrayList<GuanggaoModel> homeGuanggaoList = new ArrayList<GuanggaoModel>();
                ArrayList<GuanggaoModel> homeTextGuanggaoList = new ArrayList<GuanggaoModel>();
                
                for (int i = 0; i < n; i++) {
                	GuanggaoModel mGuanggaoModel = new GuanggaoModel();
                    JSONObject item = (JSONObject)array.get(i);
                    JSONObject child_icon_url = null;
                    String und_array_string = null;
                    JSONArray und_array = null;
                    // vid, title and all five field keys below are read with getString, so a
                    // missing key ends the parse with false.
                    mGuanggaoModel.vid = item.getString(R_vid);
                    mGuanggaoModel.title = item.getString(R_title);
                    String field_ad_image = item.getString(R_field_ad_image);
                    // Field text of 10 characters or fewer, such as an empty "[]", is skipped.
                    // Otherwise the last entry's image values are kept.
                    if(field_ad_image != null && field_ad_image.length() > 10){
                        child_icon_url = new JSONObject(field_ad_image);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mGuanggaoModel.field_ad_image_filename = und_item.getString(R_filename);
                                mGuanggaoModel.field_ad_image_uri = und_item.getString(R_uri);
                                mGuanggaoModel.field_ad_image_width = und_item.getString(R_width);
                                mGuanggaoModel.field_ad_image_height = und_item.getString(R_height);
                            }
                        }
                    }
                    String field_ad_url = item.getString(R_field_ad_url);
                    // The URL value, format and safe value all come from the last entry when there
                    // are several.
                    if(field_ad_url != null && field_ad_url.length() > 10){
                        child_icon_url = new JSONObject(field_ad_url);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mGuanggaoModel.field_ad_url_value = und_item.getString(R_value);
                                mGuanggaoModel.field_ad_url_format = und_item.getString(R_format);
                                mGuanggaoModel.field_ad_url_safe_value = und_item.getString(R_safe_value);
                            }
                        }
                    }
                    String field_ad_text = item.getString(R_field_ad_text);
                    // This threshold is 5 characters rather than 10, so somewhat shorter text is
                    // still parsed.
                    if(field_ad_text != null && field_ad_text.length() > 5){
                        child_icon_url = new JSONObject(field_ad_text);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 0){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                // A new TextGuanggaoModel is made for each entry and appended, so
                                // every text entry is kept in order. Its url field is filled from
                                // the "format" key.
                                TextGuanggaoModel mTextGuanggaoModel = new TextGuanggaoModel();
                                und_item = (JSONObject)und_array.get(k);
                                mTextGuanggaoModel.value = und_item.getString(R_value);
                                mTextGuanggaoModel.url = und_item.getString(R_format);
                                mGuanggaoModel.field_ad_text.add(mTextGuanggaoModel);
                            }
                        }
                    }
                    String field_ad_category = item.getString(R_field_ad_category);
                    if(field_ad_category != null && field_ad_category.length() > 10){
                        child_icon_url = new JSONObject(field_ad_category);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        // Here the inner array text must be longer than 5 characters before it is
                        // parsed.
                        if(und_array_string != null && und_array_string.length() > 5){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                // The tid is routed on each pass, so a model is added once per
                                // matching entry. Two entries with the same known tid add the same
                                // model twice. A tid that matches no branch leaves the model only
                                // in mList.
                                mGuanggaoModel.field_ad_category_tid = und_item.getString(R_tid);
                                //首页广告
                                if("169".equals(mGuanggaoModel.field_ad_category_tid)){
                                	// The home lists are local to this parse. The other category
                                	// lists belong to the shared object and are appended to
                                	// directly, so they keep growing across calls.
                                	homeGuanggaoList.add(mGuanggaoModel);
                                //首页文字广告
                                } else if("170".equals(mGuanggaoModel.field_ad_category_tid)){
                                	homeTextGuanggaoList.add(mGuanggaoModel);
                                	log.i("mGuanggaoModel----field_ad_url_value----"+mGuanggaoModel.field_ad_url_value);
                                	log.i("mGuanggaoModel.title----"+mGuanggaoModel.title);
                                //加载页广告    
                                }else if("167".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mLoadingGuanggaoList.add(mGuanggaoModel);
                                }else if("171".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mZhoubianGuanggaoList.add(mGuanggaoModel);
                                //所有广告 	
                                }else if("11171".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mAllGuanggaoList.add(mGuanggaoModel);   	
                                //政府政务公告    
                                }else if("11173".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mZhengfuGuanggaoList.add(mGuanggaoModel);
                                //社会组织公告   
                                }else if("11172".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mShehuiGuanggaoList.add(mGuanggaoModel);
                                //小区公告    
                                }else if("11174".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mXiaoquGuanggaoList.add(mGuanggaoModel);
                                //物业公告  
                                }else if("11272".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mWuyeGuanggaoList.add(mGuanggaoModel);
                                //便民生活    
                                }else if("11273".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mLifeGuanggaoList.add(mGuanggaoModel);
                                //招聘广告  
                                }else if("11274".equals(mGuanggaoModel.field_ad_category_tid)){
                                	mGuanggaoModels.mZhaopinGuanggaoList.add(mGuanggaoModel);
                                }
                            }
                            // These assignments repeat for each item, but they always store the
                            // same two list objects, so the result is the complete lists of this
                            // parse. They run only when some item has a category array, so a reply
                            // with none leaves the previous home lists in place.
                            mGuanggaoModels.mHomeGuanggaoList = homeGuanggaoList;
                            mGuanggaoModels.mHomeGuanggaoText = homeTextGuanggaoList;
                            
                        }
                    }
                    // Only the last entry's value is kept for this field.
                    String field_lunbosx = item.getString(R_field_lunbosx);
                    if(field_lunbosx != null && field_lunbosx.length() > 10){
                        child_icon_url = new JSONObject(field_lunbosx);
                        und_array_string = null;
                        if(child_icon_url.has(R_und)){
                            und_array_string = child_icon_url.getString(R_und);
                        }else if(child_icon_url.has(R_zh_hans)){
                            und_array_string = child_icon_url.getString(R_zh_hans);
                        }
                        if(und_array_string != null && und_array_string.length() > 5){
                            und_array = new JSONArray(und_array_string);
                            JSONObject und_item = null;
                            int m = und_array.length();
                            for(int k = 0; k < m ; k++){
                                und_item = (JSONObject)und_array.get(k);
                                mGuanggaoModel.field_lunbosx_value = und_item.getString(R_value);
                            }
                        }
                    }
                    // Every parsed element reaches mList, whatever its category.
                    mList.add(mGuanggaoModel);
                }
            }
            return true;
        } catch (JSONException e) {
            // A JSON error is logged and false is returned. Anything already added to mList or to
            // the shared lists stays there.
            log.i(e.getMessage());
            return false;
        }
    }

}
