/*
 * Lets the user pick one of several variants of a product and hands the chosen one back to the
 * caller. The intent supplies an &-separated string of product ids, and these are fetched one
 * after another. Each successful reply in onCallback appends a one-entry map to m_list_infor and
 * posts to the handler. The handler's UpdateActivityWnd then requests the next id until all are
 * in, and then labels the variant buttons. A button press shows that entry and records its id and
 * prices, which the back button returns through setResult. Because the requests are chained, list
 * positions follow the order of the ids, and a failed reply ends the chain.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_ProductPropertiesMessage;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IC_ProductProperties extends IC_BaseActivity implements View.OnClickListener,
J_MessageCallback  {
	private ProductCategoryModel productModel;
	/**
	 * Holds one entry per fetched id, in request order; each entry maps its single key, the
	 * product id, to that product's fields: szTitle, szGuige, picName, product_id and the two
	 * formatted prices.
	 */
	private List<Map<String, Map<String, String>>> m_list_infor = new ArrayList<Map<String, Map<String, String>>>();
	/**
	 * Raw id list from the intent, split on & wherever it is used; for example, 11&12&13 gives
	 * three ids.
	 */
	private String All_proudctId;
	/**
	 * Position in the split id list of the request in flight; it starts at 0, and
	 * UpdateActivityWnd advances it after each success.
	 */
	private int nIndex;
    private TextView txtTitle;  
	private TextView txtguige;  
	
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private ImageButton btnback;
	private ImageView img_Picture;
	private LinearLayout  linearlayout_01;
	private LinearLayout  linearlayout_02;
	
	/**
	 * Id of the variant last shown by a button press; while it is null, the back button falls back
	 * to the first entry.
	 */
	private String szproductid;
	
	/**
	 * Prices of the shown variant, overwritten by each reply in onCallback and by
	 * DynamicDataActivity, and passed back by the back button.
	 */
	public String commerce_price_formatted;
	public String field_listprice_formatted;
	
	protected Dialog mProgressDialog;
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = HTTP_SUCCUSS_Code_in + 1;
	public static final int HTTP_GUANZHU_SUCCUSS_Code_in = HTTP_SUCCUSS_Code_in + 2;
	public static final int HTTP_GUANZHU_FAIL_Code_in = HTTP_SUCCUSS_Code_in + 3;
	/**
	 * Runs on the main thread; the success code drives the fetch chain, and the other codes only
	 * close the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// Each successful reply advances the chain by one id.
				UpdateActivityWnd();
				break;
			case HTTP_GUANZHU_SUCCUSS_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				
			 	break;
			case HTTP_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				break;
			case HTTP_GUANZHU_FAIL_Code_in:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic__productproperties);
		
		Bundle bunde = getIntent().getExtras();
		bunde.getString("NID");		
		All_proudctId = bunde.getString("All_proudctId");
		productModel = (ProductCategoryModel) bunde.getSerializable("productModel");
		
		 
		// The string is split here to get the first id, and UpdateActivityWnd splits the same
		// string again for the later ids.
		String[] Array = All_proudctId.split("&");
		
		 
		txtTitle = (TextView) findViewById(R.id.product_Title_01);
		 txtguige = (TextView) findViewById(R.id.txtguige_0_1);
		 img_Picture = (ImageView) findViewById(R.id.imageView_1_1);
		 btnback = (ImageButton) findViewById(R.id.back_00);
		 linearlayout_01 = (LinearLayout) findViewById(R.id.linearlayout_01);
		 linearlayout_02 = (LinearLayout) findViewById(R.id.linearlayout_02);
		 btn1 = (Button) findViewById(R.id.btn1);
		 btn2 = (Button) findViewById(R.id.btn2);
		 btn3 = (Button) findViewById(R.id.btn3);
		 btn4 = (Button) findViewById(R.id.btn4);
		 btn5 = (Button) findViewById(R.id.btn5);
		 btn6 = (Button) findViewById(R.id.btn6);
		 btn7 = (Button) findViewById(R.id.btn7);
		 btn8 = (Button) findViewById(R.id.btn8);

         nIndex = 0;
		 
		 // Created with no message attached, since several requests run in turn under it.
		 mProgressDialog = ProgressDialogExp.createProgressDialog(
	                mContext, getString(R.string.loading_properties), null);
		
		 // Only the first id is requested here, and the rest follow one at a time from
		 // UpdateActivityWnd. An empty id string still splits into one element, so Array[0]
		 // exists.
		 sendMessage1(Array[nIndex]);
	 		
		 
		// The second row of buttons is only needed when there are more than four variants.
		if(Array.length<=4){
			 linearlayout_02.setVisibility(View.INVISIBLE);
		 }
		
		SetBtnOnClick();
		

	} 
	
	/**
	 * Besides wiring the buttons, this creates the image cache, loader and tag map that
	 * DisplayImage uses, so it has to run before any picture is shown.
	 */
	public void SetBtnOnClick(){
		 btn1.setOnClickListener(this);
		 btn2.setOnClickListener(this);
		 btn3.setOnClickListener(this);
		 btn4.setOnClickListener(this);
		 btn5.setOnClickListener(this);
		 btn6.setOnClickListener(this);
		 btn7.setOnClickListener(this);
		 btn8.setOnClickListener(this);
		 btnback.setOnClickListener(this);
		 
		 imgCache = new HashMap<String, Drawable>();
		 loader = new AsyncImageLoader();
		 tag_map = new HashMap<Integer, TagInfo>();
	 
     }
	
	private void sendMessage1(String product_id) {
		IC_ProductPropertiesMessage mIC_ProductPropertiesMessage = new IC_ProductPropertiesMessage(
				this);
		// 设置请求类型
		mIC_ProductPropertiesMessage.httpType = 0;
		// 发送返回类型
		mIC_ProductPropertiesMessage.mark = 2;
		// 生成请求URL
		mIC_ProductPropertiesMessage.mUrl = "http://service.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock,field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities,field_op_limit&filter[status]=1&filter[product_id]="+product_id;
		
		// nIndex and product_id travel with the message; onCallback reads product_id back from the
		// same message and uses it as the key of the stored entry.
		mIC_ProductPropertiesMessage.nIndex = 1;
		mIC_ProductPropertiesMessage.product_id = product_id;
		
		mIC_ProductPropertiesMessage.deliver();
 		 
	}
	/**
	 * Drawables already loaded, keyed by full image URL, so showing a variant again needs no new
	 * download.
	 */
	HashMap<String,Drawable> imgCache;
	 
	 AsyncImageLoader loader ; 
	 HashMap<Integer, TagInfo> tag_map ; 
	
	 public String picName;
	 /**
	  * Picture names are relative to a fixed files folder. The single image view always uses
	  * position 1, so each call replaces the tag on the view and in tag_map.
	  */
	 public void DisplayImage(String picName){
		 String url="http://service.example/sites/default/files/";
		 
		  int position = 1;
		  String imgurl = url + picName;
		  Drawable drawable = imgCache.get(imgurl);
		  
	 		  TagInfo tag = new TagInfo();
			  tag.setPosition(position);
			  tag.setUrl(imgurl);
			  img_Picture.setTag(tag);
			  tag_map.put(position, tag);
			  
		 // A cache hit is shown at once. Otherwise the loader is asked for the image, and its
		 // callback stores the result in the cache and sets it on the view found by the current
		 // tag.
		 if (drawable!=null)  
		 {    
			  img_Picture.setImageDrawable(drawable);
		 }else{
			  drawable = loader.loadDrawableByTag(tag,  
					  new AsyncImageLoader.ImageCallBack() {  
				          @Override  
				          public void obtainImage(TagInfo ret_info) {  
				              //更新cache  
				              imgCache.put(ret_info.getUrl(), ret_info.getDrawable());  
				              //更新view  
				              ImageView tag_view = (ImageView)img_Picture.findViewWithTag(tag_map.get(ret_info.getPosition()));  
				              if(tag_view != null)  
				            	  tag_view.setImageDrawable(ret_info.getDrawable());  
				          }  
				       });  
			  // If the loader returns null, the default placeholder picture is shown.
			  if(drawable == null)  
				  img_Picture.setImageResource(R.drawable.notice_ig_default); 
		 }
		  
	 }
	
	public String szTitle;
	public String szGuige;


	
	/**
	 * Shows the variant at position nIndex of m_list_infor; the parameter shadows the field of the
	 * same name, which stays unchanged. Only the first key of the outer map is read, which is
	 * enough because each entry holds one product. Besides the title, spec and picture, it records
	 * the id and prices that the back button returns.
	 */
	public void DynamicDataActivity(int nIndex){
	          Map<String, Map<String, String>> map11;
	         // 获取第nIndex条数据
	         map11 = m_list_infor.get(nIndex);  
	         // 获取产品属性Title
	        
	         String szTitle="";
	         String szguige="";
	         String szPicName="";
	         
	         Iterator<String> outIter = map11.keySet().iterator();
	         if (outIter.hasNext()) {
	            Object o = outIter.next();
	            String key1 = o.toString();
	            System.out.println("***************************" + key1);
	            Map<String, String> inMap = map11.get(o);
	            Iterator<String> inIter = inMap.keySet().iterator();
	            if (inIter.hasNext()) {
	               String key = inIter.next().toString();
	               String value = inMap.get(key);
	                System.out.println(key + "=" + value);
	                // All six keys are written together in onCallback, and reading them here
	                // relies on that layout.
	                szTitle = inMap.get("szTitle").toString();         //标题
	                 szguige = inMap.get("szGuige").toString();         //规格
	               szPicName = inMap.get("picName").toString();          //图片
	                szproductid=inMap.get("product_id").toString();     //产品编号
	                commerce_price_formatted=inMap.get("commerce_price_formatted").toString();   //商城价
	                field_listprice_formatted=inMap.get("field_listprice_formatted").toString(); //市场价
	           }
	        
	         
	        //设置Title
	        txtguige.setText(szguige);
			txtTitle.setText(szTitle);
			//设置图片
			DisplayImage(szPicName);
	        }

			
	}
	//重写Button事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_00:
			 // A result is returned only when there was a choice to make, that is, when more than
			 // one variant was loaded; otherwise the screen just closes.
			 if(m_list_infor.size()>1){
				// If nothing was picked yet, the first variant's id and prices are used, so the
				// caller still gets a complete result.
				if(szproductid==null){
					Map<String, String> inMap = m_list_infor.get(0).values().iterator().next();
					szproductid = inMap.get("product_id");
					commerce_price_formatted = inMap.get("commerce_price_formatted");
					field_listprice_formatted = inMap.get("field_listprice_formatted");
				}
				Intent intent1 = new Intent();
				Bundle b=new Bundle(); 
				b.putString("szproductid", szproductid);
				b.putString("commerce_price_formatted", commerce_price_formatted);
				b.putString("field_listprice_formatted", field_listprice_formatted);
				
			    // The title and spec come from the text on screen rather than from the list entry.
			    b.putString("szTitle", txtTitle.getText().toString());
			    b.putString("szGuige",txtguige.getText().toString());
				 
				intent1.putExtras(b);
				setResult(RESULT_OK,intent1);  
					
			 }
			this.finish();
			break;
		default:
			// Button k maps to list position k, and presses on buttons with no loaded variant are
			// ignored, such as btn5 when there are three variants.
			Button[] btns = {btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8};
			for (int i = 0; i < btns.length; i++) {
				if (v == btns[i] && i < m_list_infor.size()) {
					DynamicDataActivity(i);
				}
			}
			break;
		 
		 
		}
	}
	
	public boolean onCallback(IC_Message msg) {
		boolean bool = super.onCallback(msg);
		if (bool) {
			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			// Only replies to the properties request are handled, and only error code 0000000000
			// counts as success.
			if ("2014101110".equals(code)) {
				IC_ProductPropertiesMessage mIC_ProductPropertiesMessage = (IC_ProductPropertiesMessage) msg;
				if ("0000000000".equals(errorCode)) {
					 
					//产品属性菜单
					 
					ProductMap =new HashMap<String, String>();
					
					 szTitle= mIC_ProductPropertiesMessage.szTitle;            //获取标题
					 szGuige=mIC_ProductPropertiesMessage.szGuige;             //获取规格
					 // Only the first picture of the product is kept.
					 picName=mIC_ProductPropertiesMessage.str_picture[0];      //获取图片
					 commerce_price_formatted=mIC_ProductPropertiesMessage.commerce_price_formatted;  //获取商城价
					 field_listprice_formatted=mIC_ProductPropertiesMessage.field_listprice_formatted;//获取市场价
		              
		             ProductMap.put("szTitle", szTitle);                          //标题 
					 ProductMap.put("szGuige", szGuige);                          //规格
					 ProductMap.put("picName", picName);                          //图片名称
					 ProductMap.put("commerce_price_formatted", commerce_price_formatted); //商城价
					 ProductMap.put("field_listprice_formatted", field_listprice_formatted); //市场价
					 
					  
					 String productID=mIC_ProductPropertiesMessage.product_id;
					 ProductMap.put("product_id", productID);                     //产品编号
					 
					 // The fields are wrapped in a one-key map under the product id before being
					 // appended, which is the shape that DynamicDataActivity and UpdateActivityWnd
					 // unpack.
					 Map<String, Map<String, String>> map1 = new HashMap<String, Map<String, String>>();
					 map1.put(productID, ProductMap);	
					 m_list_infor.add(map1);
					 handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
					 
					 
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in,
							mIC_ProductPropertiesMessage.getReturnMessage())
							.sendToTarget();
				}
			}
			
			 
			 
		}
		// Returns false in every case.
		return false;
	}

	/**
	 * A fresh map is built for each reply, so every list entry keeps its own fields.
	 */
	private HashMap<String, String>  ProductMap;
	/**
	 * Moves the fetch chain forward and labels the buttons once every id has been requested. With
	 * ids 11&12&13, the first reply raises nIndex to 1 and requests 12, and the next raises it to
	 * 2 and requests 13. The third raises it to 3, which equals the id count, so the buttons are
	 * filled from the three stored entries.
	 */
	public void UpdateActivityWnd(){
		
		 String[] Array = All_proudctId.split("&"); 
		 
		 nIndex++;
		 int nSize =Array.length;
		 // Ids remain, so the next one is requested and the method waits for its reply.
		 if(nIndex<nSize){
             sendMessage1(Array[nIndex]);
		 }else{
			 // From here on the count is of stored entries, one per successful reply.
			 nSize=m_list_infor.size();
			
			 if(Array.length<=4){
				 
				 // With two to four variants, each gets a button labelled with its spec, and the
				 // first is also shown in the title, the spec text and the picture.
				 if(nSize>=2){
					 Map<String, Map<String, String>> map11;
					 for (int i = 0; i < nSize; i++) {
			            map11 = m_list_infor.get(i);  
			        
			         String szTitle="";
			         String szguige="";
			         String szPicName="";
			         for (Iterator<String> outIter = map11.keySet().iterator(); outIter.hasNext();) {
			            Object o = outIter.next();
			            String key1 = o.toString();
			            System.out.println("***************************" + key1);
			            Map<String, String> inMap = map11.get(o);
			            Iterator<String> inIter = inMap.keySet().iterator();
			            if (inIter.hasNext()) {
			            	String key = inIter.next().toString();
			               String value = inMap.get(key);
			                System.out.println(key + "=" + value);
			                szTitle = inMap.get("szTitle").toString();         //标题
			                 szguige = inMap.get("szGuige").toString();        //规格
			               szPicName = inMap.get("picName").toString();        //图片
			              
			               
			           }
			        }
			         // Only the first four positions have a button in this branch, matching the
			         // four-or-fewer condition above.
			         if(i==0){
			        	 btn1.setText(szguige);
			        	 txtTitle.setText(szTitle);
						 txtguige.setText(szguige);
						 DisplayImage(szPicName);
						 btn1.setVisibility(View.VISIBLE);
			         }else if(i==1) {
			        	  btn2.setText(szguige); 
			        	  btn2.setVisibility(View.VISIBLE);
			         }else if(i==2){
			        	  btn3.setText(szguige); 
			        	  btn3.setVisibility(View.VISIBLE);
			         }else if(i==3){
			        	 btn4.setText(szguige); 
			        	 btn4.setVisibility(View.VISIBLE);
			         } 
					 }
				 }else{
					 // A single variant needs no choice, so its data is shown directly and btn1
					 // gets its spec as text.
					 Map<String, Map<String, String>> map11 = m_list_infor.get(0);  
				     for (Iterator<String> outIter = map11.keySet().iterator(); outIter.hasNext();) {
				            Object o = outIter.next();
				            String key1 = o.toString();
				            
				             
				            Map<String, String> inMap = map11.get(o);
				            Iterator<String> inIter = inMap.keySet().iterator();
				            if (inIter.hasNext()) {
				               String key = inIter.next().toString();
				               String value = inMap.get(key);
				                System.out.println(key + "=" + value);
				                String szTitle = inMap.get("szTitle").toString();         //标题
				                String szguige = inMap.get("szGuige").toString();         //规格
				                String szPicName = inMap.get("picName").toString();          //图片
				                 
				                 btn1.setText(szguige);
					        	 txtTitle.setText(szTitle);
								 txtguige.setText(szguige);
								 DisplayImage(szPicName);
				           }
				        }
				 }
				 
			 }
		 }
		 // The dialog is closed at the end of each step, whether or not more ids remain.
		 if(mProgressDialog != null){
	         mProgressDialog.dismiss();
	     }
		 
		
	}
	
	 
}
