/*
 * Shows the comment list for one item and opens the comment writer. onCreate reads NID and
 * commentNumber from the extras. It hides the placeholder text when the count is positive, and
 * otherwise pushes it down. It binds the static hs_FreshgoodDetailedInfoMessage.commonlist to the
 * list view. A static JSON parser turns a comment array into row maps and writes its values into
 * the static fields name, nid, uid and filename. onClick later reads name and writes uid. Because
 * these fields are static, their values outlive any one activity instance.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.CommonListViewAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.message.hs_FreshgoodDetailedInfoMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class common_listview extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{

	private static final String DEBUG_TAG = "common_listview";
	/**
	 * Node id from the extras; it is sent to write_common as "nid".
	 */
	private String NID="";
	ListView lv_common;
	ImageButton back;
	private RelativeLayout writeplrlt;
	private static List<Map<String, String>> jsonresult_freshgoods3_2; 
	private static String returnresult_freshgoods3_2;
	
	private TextView txtContent_01, textView1;
	/**
	 * Shared by the parser and onClick; name stays null until the parser has run at least once.
	 */
	private static String name,value;
	private static String uid;
	private static String nid;
	private static String fid;
	private static String filename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_listview);
		Bundle bunde=this.getIntent().getExtras();
		NID = bunde.getString("NID");
		String commentNumber = bunde.getString("commentNumber");
        // A count of exactly "0" copies NID into the static nid.
        if(commentNumber.equals("0")){
        	nid=NID;
        }
        int nVal=0;
        // commentNumber must be a decimal integer string; anything else makes Integer.valueOf
        // throw NumberFormatException.
        nVal = Integer.valueOf(commentNumber);
		writeplrlt=(RelativeLayout) this.findViewById(R.id.writeplrlt);
		writeplrlt.setOnClickListener(this);
		
		lv_common = (ListView)this.findViewById(R.id.lv_common);
		textView1 = (TextView)this.findViewById(R.id.textView1);
		txtContent_01 = (TextView) this.findViewById(R.id.txtContent);
		// For example "3" hides the placeholder; "0" keeps it and adds 200 pixels to its top
		// padding.
		if (nVal>0) {
			txtContent_01.setVisibility(View.GONE);
		}else {
			int padding_left = txtContent_01.getPaddingLeft();
			int padding_top = txtContent_01.getPaddingTop();
			int padding_right = txtContent_01.getPaddingRight();
			int padding_bottom = txtContent_01.getPaddingBottom();
			txtContent_01.setPadding(padding_left, padding_top+200, padding_right, padding_bottom);
		}
		back=(ImageButton) this.findViewById(R.id.back);
		back.setOnClickListener(this);		
			// commonlist is a static list filled elsewhere; when it is null, the title and list
			// keep their layout defaults and rows get no click listener.
			if(hs_FreshgoodDetailedInfoMessage.commonlist!=null)
	        {
				// The count comes from the list size, e.g. 5 comments shows "5条评论".
				textView1.setText(hs_FreshgoodDetailedInfoMessage.commonlist.size()+"条评论");
				lv_common.setAdapter(new CommonListViewAdapter(this,hs_FreshgoodDetailedInfoMessage.commonlist));
				lv_common.setOnItemClickListener(this);
	        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@SuppressWarnings("unused")
	private static List<Map<String, String>> analysis_json_commonall_fresh_good2(String result2) throws JSONException {	
		List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();//将商品的评论存入LIST
        if (!"[\"No entities found.\"]".equals(result2.trim())) 
        {
    	JSONArray jsonoarray_commonbody = new JSONArray(result2);
		// A new map is created after each add so that rows never share one map instance.
		Map<String, String> map2 = new HashMap<String, String>();
		for(int j=0;j<jsonoarray_commonbody.length();j++)//用for循环把jsonoarray_commonbody里面的内容读取出来
        {			
		    JSONObject item_commobody = jsonoarray_commonbody.getJSONObject(j);	           
		    String DateTime = item_commobody.getString("created");
		    name = item_commobody.getString("name");
		    nid = item_commobody.getString("nid");
		    uid = item_commobody.getString("uid");
		    

			JSONObject item_commbody = item_commobody.getJSONObject("comment_body");
			JSONArray und=item_commbody.getJSONArray("und");
			// Each pass overwrites value, so only the last und element is kept; an empty und
			// leaves value as the previous comment's text.
			for(int O=0;O<und.length();O++)
			{
			  item_commbody = und.getJSONObject(O);
			  value= item_commbody.getString("value");
			}
			JSONObject img_body = item_commobody.optJSONObject("field_comment_image");
			// optJSONObject gives null when the image key is missing or not an object; the log
			// lines then print the previous fid and filename before filename is cleared.
			if(img_body ==null){
					String TAG_TEST = ">>>>>>>>>>>>>>>>>>>>>>>>>";
					Log.d(TAG_TEST, "评论内容:" + "fid===" + fid);
					Log.d(TAG_TEST, "评论内容:" + "uri===" + filename);
					 filename = "";
			}else {
				item_commbody = item_commobody.getJSONObject("field_comment_image");
				und=item_commbody.getJSONArray("und");
				for(int i=0;i<und.length();i++)
				{
				    item_commbody = und.getJSONObject(i);
				    filename = item_commbody.getString("uri");
				    int len = filename.length();
				    // Drops the first nine characters, e.g. a 20-character uri keeps 11. A uri
				    // shorter than nine characters throws StringIndexOutOfBoundsException, and
				    // with several images only the last one is kept.
				    filename = filename.substring(9,len);
				}
			}
			
			map2.put("DateTime", DateTime);
			map2.put("value", value);
			map2.put("name", name);
			map2.put("nid", nid);
			map2.put("uid", uid);
			map2.put("fid", fid);
			map2.put("filename", filename);
			list2.add(map2);
			map2 = new HashMap<String, String>();
        }

        }

	    return list2;
  }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:			
			finish();
			break;
		case R.id.writeplrlt:
			// The uid is read from shared preferences by login name at click time;
			// IC_MyInfoMessage.mMyInfoMessage must already be set.
			uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
			Intent intent = new Intent(common_listview.this, write_common.class);
			Bundle bundle = new Bundle();
			// name is the static value from the last parsed comment, or null if nothing was
			// parsed.
			bundle.putString("name", name);
			bundle.putString("nid", NID);
			bundle.putString("uid", uid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
