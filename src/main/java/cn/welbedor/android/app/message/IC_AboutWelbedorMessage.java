/*
 * Parses the server reply for an about-page message into RrybyAboutModel objects collected in
 * mList; nothing is sent, since toSendString returns an empty string. The reply is a JSON array of
 * rows, each with title, body, field_phone and field_logo. The last three are themselves JSON text
 * holding a language key mapped to an array of value objects. Each call appends to mList without
 * clearing it.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.RrybyAboutModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 关于我们消息定义类
 */
public class IC_AboutWelbedorMessage extends IC_Message{

    /**
     * Keys read from each row; und and zh_hans are alternative language keys inside the nested
     * field JSON, with und checked first.
     */
    private static final String R_title="title";//标题
    private static final String R_body="body";//内容详情
    private static final String R_field_phone="field_phone";//电话号码
    private static final String R_field_logo="field_logo";//图片
    private static final String R_und="und";
    private static final String R_zh_hans="zh_hans";
    private static final String R_value="value";
    private static final String R_filename="filename";
	/**
	 * Filled by parseRecvString; after a failed parse, the rows added before the error remain.
	 */
	public ArrayList<RrybyAboutModel> mList=new ArrayList<RrybyAboutModel>();
	
	//构造函数
		public IC_AboutWelbedorMessage(){
			// Both constructors pass the same message code to IC_Message; the second also hands
			// over the callback.
			super("2014081002");
		}
		
		public IC_AboutWelbedorMessage(J_MessageCallback mCallback){
			super("2014081002",mCallback);
		}
		
		//把消息转换成JSON数据
		@Override
		public String toSendString() {
			return "";
		}

        /*把接收到的JSON TEXT转换成消息*/
		@Override
		public boolean parseRecvString(String rtnStr) {
		JSONArray rows;//key值下对应的整个对象
	    JSONObject child ;//对应row的子对象
		JSONArray und_array;
		String und_array_string;
		String body;
		String field_phone;
		String field_logo;
   	    try{
   	    	// A null rtnStr adds nothing and still returns true. A JSONException anywhere,
   	    	// including a row missing title, body, field_phone or field_logo, returns false.
   	    	if(rtnStr!=null){
   	    		rows=new JSONArray(rtnStr);
   	    		int rows_size = rows.length();
   	    		for(int n=0;n<rows_size;n++){
   	    			RrybyAboutModel mRrybyAboutModel=new RrybyAboutModel();
   	    			child=(JSONObject) rows.get(n);
   	    			//标题，内容
   	    			mRrybyAboutModel.title=child.getString(R_title);
   	    			body=child.getString(R_body);
   	    			// Field text of 10 characters or fewer is skipped and body_value stays unset;
   	    			// longer text is parsed as an object shaped like {"und":[{"value":...}]}.
   	    			if(body!=null&&body.length()>10){
   	    			JSONObject body_tag=new JSONObject(body);
   	    			if(body_tag.has(R_und)){
   	    				 und_array_string=body_tag.getString(R_und);
   	    				 if(und_array_string!=null&&und_array_string.length()>0){
   	    					 und_array=new JSONArray(und_array_string);
   	    					int und_array_size = und_array.length();
   	  						// With several entries, each one overwrites body_value, so the last
   	  						// entry's value is kept; an empty array leaves it unset.
   	  						for(int m=0;m<und_array_size;m++){
   	  					    und_array_string=((JSONObject) und_array.get(m)).getString(R_value);
   	  							mRrybyAboutModel.body_value=und_array_string;
   	  					    }
   	    				 }
   	    				}else if(body_tag.has(R_zh_hans)){
   	    			     und_array_string=body_tag.getString(R_zh_hans);
   	    			      if(und_array_string!=null&&und_array_string.length()>0){
   	    				   und_array=new JSONArray(und_array_string);
   	    				   int und_array_size = und_array.length();
    						for(int m=0;m<und_array_size;m++){
    					 und_array_string=((JSONObject) und_array.get(m)).getString(R_value);
    							mRrybyAboutModel.body_value=und_array_string;
    					 }
   	    				  }
						}
   	    			}
   	    			
   	    			//电话
   	    			field_phone=child.getString(R_field_phone);
   	    			// Phone uses the same nested layout and length rule as body, filling
   	    			// field_phone_value.
   	    			if(field_phone!=null&&field_phone.length()>10){
   	    			JSONObject field_phone_json=new JSONObject(field_phone);
   	    			if(field_phone_json.has(R_und)){
   	    				 und_array_string=field_phone_json.getString(R_und);
   	    				 if(und_array_string!=null&&und_array_string.length()>0){
   	    					 und_array=new JSONArray(und_array_string);
   	    					int und_array_size = und_array.length();
   	  						for(int m=0;m<und_array_size;m++){
   	  							und_array_string=((JSONObject) und_array.get(m)).getString(R_value);
   	  							mRrybyAboutModel.field_phone_value=und_array_string;
   	  					    }
   	    				 }
   	    				}else if(field_phone_json.has(R_zh_hans)){
   	    			     und_array_string=field_phone_json.getString(R_zh_hans);
   	    			      if(und_array_string!=null&&und_array_string.length()>0){
   	    				   und_array=new JSONArray(und_array_string);
   	    				   int und_array_size = und_array.length();
    						for(int m=0;m<und_array_size;m++){
    				    und_array_string=((JSONObject) und_array.get(m)).getString(R_value);
    							mRrybyAboutModel.field_phone_value=und_array_string;
    					 }
   	    				  }
						}
   	    			}
   	    			 
   	    			//图片
   	    			field_logo=child.getString(R_field_logo);
   	    			// Logo entries supply filename rather than value, and again the last entry
   	    			// wins.
   	    			if(field_logo!=null&&field_logo.length()>10){
   	    			JSONObject field_logo_json=new JSONObject(field_logo);
   	    			if(field_logo_json.has(R_und)){
   	    				und_array_string=field_logo_json.getString(R_und);
   	    				if(und_array_string!=null&&und_array_string.length()>0){
   	    					 und_array=new JSONArray(und_array_string);
   	    					int und_array_size = und_array.length();
   	  						for(int m=0;m<und_array_size;m++){
   	  						  und_array_string=((JSONObject) und_array.get(m)).getString(R_filename);
   	  						  mRrybyAboutModel.field_logo_filename=und_array_string;
   	  					    }
   	    					}
   	    				}else if(field_logo_json.has(R_zh_hans)){
   	    				   und_array_string=field_logo_json.getString(R_zh_hans);
   	    				   if(und_array_string!=null&&und_array_string.length()>0){
   	    				      und_array=new JSONArray(und_array_string);
   	    				      int und_array_size = und_array.length();
   	    				     for(int m=0;m<und_array_size;m++){
   	    				      und_array_string=((JSONObject) und_array.get(m)).getString(R_filename);
   	    				      mRrybyAboutModel.field_logo_filename=und_array_string;
   	    		    	     }
   	    			       }
   	    			   }
   	    			}
   	    			 
   	    			// The model is added even if none of its nested fields were filled, as long as
   	    			// the row had all four keys.
   	    			mList.add(mRrybyAboutModel);
   	    		}
   	    	}
       	}catch(JSONException e){
       		e.printStackTrace();
       		return false;
       		}
   		return true;
		}
}
