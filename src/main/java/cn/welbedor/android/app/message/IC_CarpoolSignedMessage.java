/*
 * Requests the users who signed up for one carpool activity and stores each one's uid, name and
 * phone in userInfoList. toSendString builds a "?"-prefixed query from fields and nid, always
 * sorted by changed in descending order. It adds paging only when type is 1. parseRecvString
 * replaces the list contents with the users in the reply array.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.UserInfoModel;
import cn.welbedor.android.app.utils.PublicTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_CarpoolSignedMessage extends IC_Message {


    /**
     * 报名某一个拼车的用户信息(UID+联系电话)
     * 情况一：有分页；情况二：无页数
     */
	private static final String FIELDS = "?fields=";
	private static final String STATUS = "&parameters[status]=";
	private static final String NID = "&parameters[nid]=";
	private static final String PAGER = "&pager=";
	private static final String PAGESIZE = "&pagesize=";
	private static final String SORT = "&sort=";
	private static final String DIRECTION = "&direction=";
    public IC_CarpoolSignedMessage() {
            super("2014121517");
    }

    public IC_CarpoolSignedMessage(J_MessageCallback messagecallback) {
            super("2014121517", messagecallback);
    }
    /**
     * fields is sent as given; changing it also changes which keys the reply will carry, and
     * parseRecvString needs uid, subject and comment_body.
     */
    public String fields = "uid,subject,comment_body";//可选参数
    public String nid;//拼车活动ID
    /**
     * Only type 1 adds pager and pagesize; any other value omits both.
     */
    public int type;//报名的人数可能全部显示或者部分显示
    public int page;//分页页数
    public int pagsize;//分页每页显示条数数量
    public ArrayList<UserInfoModel> userInfoList = new ArrayList<UserInfoModel>();//报名用户列表

    @Override
    public String toSendString() {
            StringBuffer sbRet = new StringBuffer();
            // FIELDS starts with "?" so this string begins the query. Example with type 1, nid 7,
            // page 0, pagsize 20:
            // "?fields=uid,subject,comment_body&parameters[status]=1&parameters[nid]=7&pager=0&pagesize=20&sort=changed&direction=DESC".
            sbRet.append(FIELDS + fields);
            // The status parameter is always 1, whatever the other fields hold.
            sbRet.append(STATUS+1);
            sbRet.append(NID+nid);
            if (type==1) {
            sbRet.append(PAGER+page);
            sbRet.append(PAGESIZE+pagsize);
			}
            sbRet.append(SORT+"changed");
            sbRet.append(DIRECTION+"DESC");
            return sbRet.toString();
    }

    @Override
    public boolean parseRecvString(String lpszReason) {
   	            try {
   	                    if(null!=lpszReason) {

   	                            JSONArray jsonArry1 = new JSONArray(lpszReason);
   	                            // The list is cleared only after the reply parses as an array, so
   	                            // a malformed reply leaves the old list intact. A bad item partway
   	                            // through leaves a partial list.
   	                            userInfoList.clear();
   	                            for (int i=0;i<jsonArry1.length();i++){
   	                                    JSONObject jsonObj = jsonArry1.getJSONObject(i);
   	                                    UserInfoModel userInfoModel=new UserInfoModel();
   	                                    userInfoModel.setUid(jsonObj.getString("uid"));
   	                                    // subject is stored as the user name and comment_body as
   	                                    // the phone.
   	                                    userInfoModel.setUname(jsonObj.getString("subject"));
   	                                    userInfoModel.setUphone(PublicTools.getItem(jsonObj, "comment_body"));
   	                                    userInfoList.add(userInfoModel);
   	                            }
   	                    }
   	                    // A null reply returns true and leaves the list as it was.
   	                    return true;
   	            } catch (JSONException e) {
   	                    e.printStackTrace();
   	            }
   	            return false;
    }

}
