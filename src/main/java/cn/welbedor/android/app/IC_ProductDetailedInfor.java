/*
 * Shows one product's details and puts it in the shopping cart by running a chain of requests.
 * Each step builds and delivers a request through sendMessage, receives the reply in onCallback,
 * stores the results in fields and posts a code to handler, whose handleMessage updates views or
 * starts the next request. Opening the screen fetches the detail, then the comments, and only then
 * shows the picture pager, info block and cart button. Adding to the cart queries the cart,
 * creates one if none exists, may change the order status, then adds a line item or raises its
 * quantity, and finally updates the cart badge. The steps share order_id, quantity, line_item_id,
 * asResult, two in-flight flags, the static picture list and the app-wide cart counter and status
 * in ds_ListFragmentActivity.Gouwuche.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.ViewPagerAdapter;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.hs_FreshgoodDetailedInfoMessage;
import cn.welbedor.android.app.model.FieldModel;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.utils.DrawableDownloadTask2;
import cn.welbedor.android.app.view.PreviewPager;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives every button click in onClick and every network reply in onCallback, so both switch on
 * an id or index to choose the step.
 */
public class IC_ProductDetailedInfor extends IC_BaseActivity  implements OnClickListener  ,J_MessageCallback{
	protected Context mContext;
	public static final String ARGUMENTS_NAME = "arg";
	public static final int REQUSET = 1;
	public static final int N = 3;
	public static String[] tabTitle = new String[0];
	public static int currentItem = 0;
	/**
	 * Set from the cart query reply: true sends a quantity update (request 4), false adds a new
	 * line item (request 3).
	 */
	public  boolean	asResult=false;//购物车中是否已有该商品
	/**
	 * Image file names joined with "&", rebuilt by onCallback and onActivityResult and split by
	 * initView; being static, one value is shared by every instance of this screen.
	 */
	public static String  picList_name;//所有图片
	private TextView  PlaceName,txtProductProperties,Title;
	private TextView   specification;	
	private TextView   fprice,fprice2,txtComment,txtComVal,txtComDate,txtComName;  
	private TextView   txtchandi,hdfk_tv,service_tv;
	public  TextView   txtNumber;
	private RelativeLayout  pinglun_content1;
	public  RelativeLayout  productinfor_properties;	
	public  RelativeLayout  Open_DetailedInfor,Open_CommentWnd;	
	public	RelativeLayout	shopCart;
	public  FrameLayout     shopCart1;
	private ViewPager   mViewPager;
	private List<View> lists;
	private RelativeLayout   inforlt,serviceProvidedrlt;
	private FrameLayout   gundongpiture;
	private List<Map<String, Map<String, String>>> m_list_productID;
	private   EditText   editNumber;
	private   Button     add,reduce;
	private   Button     addcarbtn,btnlikegoumai;
	private   String     product_id,field_op_support;
	private   List<FieldModel>  fieldModelList;
	/**
	 * Filled by the cart query (request 2) or cart creation (request 6); quantity is cut to a
	 * whole number before it is used in arithmetic.
	 */
	private   String     order_id,line_item_id,quantity;//购物车中该商品数量
	private   String     Nid,commentNumber,UID;
	private   String     pic_url;
	private   PreviewPager  mPreviewPager;
	private   ImageView  imgbtn_01,imgbtn_02,imgbtn_03;
	private   ProductCategoryModel  productModel;
	private   ViewGroup  anim_mask_layout;//动画层
	private   ImageView  buyImg;          //商品图片
	private   String   szTitle,szspecification;
	private   String   szfprice,szfprice2,commerce_stock;
	private   String   szGuige;
	private   String   All_proudctId="";
	/**
	 * Set by the buy-now button; while true, a finished add (and a comment reload) opens the cart
	 * screen. Cleared on failure, on the stock and limit checks and in onActivityResult.
	 */
	private   boolean   bOpengouche=false; // 跳转到购物车
	private   boolean   b_FirstPengouwuche=false;   //第一次进入购物车
	/**
	 * Blocks a second add from starting while one is in flight; cleared on completion, on failure
	 * and by the stock and limit checks in UpateCarquantity.
	 */
	private   boolean   bAddProductCart=false;
	private   ImageButton     back;
	/**
	 * Value 1 equals Activity.RESULT_FIRST_USER, so the caller cannot mistake it for RESULT_OK or
	 * RESULT_CANCELED.
	 */
	private  static int    RESULT_CODE = 1; 
	protected Dialog  mProgressDialog;
	int nTemp = 0;
	
	private  ViewPagerAdapter   viewpageadapter;
	private  String      serviceprived;
	private  LinearLayout  dotline,hdfklinear;
	private  List<View>  dots;
	/**
	 * Image names from the latest initView split; OpenAnimative flies the first one to the cart.
	 */
	private  String[]    arry;
  @Override
  protected void  onCreate(Bundle savedInstanceState){
	  super.onCreate(savedInstanceState);	  
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.ic__product_detailed_infor); 

	  Title=(TextView)findViewById(R.id.DettiledTitleinfo);
	  hdfklinear=(LinearLayout)findViewById(R.id.hdfklinear);
	  hdfk_tv=(TextView)findViewById(R.id.hdfk_tv);
	  service_tv=(TextView)findViewById(R.id.service_tv);
	  serviceProvidedrlt=(RelativeLayout)findViewById(R.id.serviceProvidedrlt);
	  
	  mPreviewPager=(PreviewPager)findViewById(R.id.previewPager);	  
	  fprice=(TextView)findViewById(R.id.current_price2_01);
	  fprice2=(TextView)findViewById(R.id.old_price_01);
	  
	  specification=(TextView)findViewById(R.id.volume_01);
	  txtProductProperties=(TextView)findViewById(R.id.txtViewProductProperties);
	  txtchandi=(TextView)findViewById(R.id.txtchandi);
	  PlaceName=(TextView)findViewById(R.id.product_address);
	  
	  txtComment=(TextView)findViewById(R.id.CommentNumuber1);
	  txtComVal=(TextView)findViewById(R.id.txtComment_1);
	  txtComDate=(TextView)findViewById(R.id.txtComment_2);
	  txtComName=(TextView)findViewById(R.id.txtComment_3);
	  pinglun_content1=(RelativeLayout)findViewById(R.id.pinglun_content);
	  productinfor_properties=(RelativeLayout)findViewById(R.id.product_infor_properties);
	  
	  inforlt=(RelativeLayout)findViewById(R.id.inforlt);
	  gundongpiture=(FrameLayout)findViewById(R.id.gundongpiture);

	  reduce=(Button)findViewById(R.id.reduce1);;
	  add=(Button)findViewById(R.id.add1);
	  editNumber=(EditText)findViewById(R.id.ed_number1_freshgood3);
	  
	  //获取图片
	  imgbtn_01=(ImageView)findViewById(R.id.imageButton1);
	  imgbtn_02=(ImageView)findViewById(R.id.ImageButton01);
	  imgbtn_03=(ImageView)findViewById(R.id.ImageButton02);
	  
	  txtNumber=(TextView)findViewById(R.id.gouwucheNumber);
	  shopCart=(RelativeLayout)findViewById(R.id.open_gouwuche_list55);
	  shopCart1=(FrameLayout)findViewById(R.id.Opengouwuchebg);	  
	  Open_DetailedInfor=(RelativeLayout)findViewById(R.id.Open_Detailed_Infor);
	  Open_CommentWnd=(RelativeLayout)findViewById(R.id.Open_Comment_Wnd);
	  
	  addcarbtn=(Button)findViewById(R.id.addcar3_freshgood3);
	  btnlikegoumai=(Button)findViewById(R.id.likegoumai);
	  fprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //中划线
	  
	  // The starting intent must carry a serializable ProductCategoryModel under "productModel";
	  // order_id may be absent and is then taken from the cart query reply.
	  Bundle bundle=this.getIntent().getExtras();
	  productModel=(ProductCategoryModel)bundle.getSerializable("productModel");
	  product_id=productModel.product_id;
	  field_op_support=productModel.field_op_support;
	  Nid=productModel.NID;
	  order_id=bundle.getString("order_id");
	  // The literal string "null" is treated like a missing value, so the service line stays in
	  // its layout state.
	  if(productModel.serviceProvided!=null && !productModel.serviceProvided.equals("null") && !productModel.serviceProvided.equals("") ){
		  serviceProvidedrlt.setVisibility(View.VISIBLE);
		  service_tv.setText("由 "+productModel.serviceProvided+" 发货并提供售后服务");
	  }
	  commentNumber=productModel.comment_countt;//获取评论条数
	  if(productModel.info==null ||productModel.info.equals("")){
		  PlaceName.setVisibility(View.GONE);
		  txtchandi.setVisibility(View.GONE);
	  }else{
		  txtchandi.setVisibility(View.VISIBLE);
		  PlaceName.setVisibility(View.VISIBLE);
		  PlaceName.setText(productModel.info);
	  }
	 
	  editNumber.addTextChangedListener(mTextWatcher); 
	  // Only a count of "0" hides the comment block here; any other count is overwritten later by
	  // UpdateCommentData with the size of the loaded list.
	  if(commentNumber.equals("0")){
		  txtComment.setText("(0)");
		  pinglun_content1.setVisibility(View.GONE);
	  }
	  // The badge starts from the app-wide cart total, so it matches what other screens last
	  // stored.
	  if(ds_ListFragmentActivity.Gouwuche.nTotalValue>0){
		 txtNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue)); 
	  }else{
		 txtNumber.setText("0"); 
	  }
	  mContext=this;
	  back=(ImageButton)findViewById(R.id.back);
	  // Binds mViewPager; this has to run before any initView call, which is reached only later
	  // through the response chain.
	  findViewById();
	  setListener();
	  b_FirstPengouwuche=false;
	  // Starts the chain: detail (1), then comments (5), then the view is filled.
	  sendMessage(1,1);
  }
  
  private void setListener(){
	 back.setOnClickListener(this);
	 reduce.setOnClickListener(this);
	 add.setOnClickListener(this);
	 imgbtn_01.setOnClickListener(this);
	 imgbtn_02.setOnClickListener(this);
	 imgbtn_03.setOnClickListener(this);
	 addcarbtn.setOnClickListener(this);	  
	 btnlikegoumai.setOnClickListener(this);
	 shopCart.setOnClickListener(this);
	 productinfor_properties.setOnClickListener(this);
	 
	 shopCart1.setOnClickListener(this);
	 Open_DetailedInfor.setOnClickListener(this);
	 Open_CommentWnd.setOnClickListener(this);
  }
  
  private  void  initView(){
    try{    
        // The list is created once and reused; only the branch with pictures clears it before
        // refilling.
        if(lists==null){
		   lists=new ArrayList<View>();
        }
        if(picList_name!=null){
    	   // For example "a.jpg&b.jpg" gives two pages and a two-dot indicator; a single name
    	   // hides the indicator, since there is nothing to page through.
    	   arry=picList_name.split("&");  
    	   int n=arry.length;    	   
    	   if(n<=1){
    		  mPreviewPager.setVisibility(View.GONE);
    	   }else{
    		  mPreviewPager.setVisibility(View.VISIBLE);
     		  mPreviewPager.setTotalItems(n);
     		  mPreviewPager.setCurrentItem(0);
    	   }
    	   lists.clear();
    	   for(int i=0;i<n;i++){
    		  String  url=arry[i];
    		  ImageView imageView=new ImageView(this);
    		  // Each page gets its image from the shared files folder asynchronously, with
    		  // home_tips_image as the placeholder while it loads.
    		  pic_url="http://app.store.example/sites/default/files/"+url;
    			  DrawableDownloadTask2  mDrawableDownloadTask2=new DrawableDownloadTask2();
    			  mDrawableDownloadTask2.execute(pic_url, imageView,R.drawable.home_tips_image);
        		 lists.add(imageView);
    	   }
    	   viewpageadapter=new ViewPagerAdapter(lists);
    	   viewpageadapter.notifyDataSetChanged();
    	   mViewPager.setAdapter(viewpageadapter);
      	   mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    	   return;
        }
        // With no picture list a single placeholder page is shown instead.
        ImageView imageView=new ImageView(this);
        imageView.setImageResource(R.drawable.home_tips_image);
        lists.add(imageView);
        viewpageadapter=new ViewPagerAdapter(lists);
 	    viewpageadapter.notifyDataSetChanged();
 	    mViewPager.setAdapter(viewpageadapter);       
    }catch(Exception e){
    	e.printStackTrace();
    }
  } 
  
  @Override
  protected void  onDestroy(){
	 super.onDestroy();
	 // Removes the pager's page views when the activity is destroyed.
	 if(mViewPager!=null){
	    mViewPager.removeAllViews();
	 }
  }
  
  //初始化
  private void  findViewById(){
	  mViewPager = (ViewPager)findViewById(R.id.mViewPager); 
  }
  
  public  void  OpenAnimative(){
      try{
        	int[] start_location = new int[2];// 一个整型数组，用来存储控件在窗口中的X、Y坐标
            // The flying image starts from the picture frame's position in the window.
            gundongpiture.getLocationInWindow(start_location);
            System.out.println("start_location[0]:"+start_location[0]);
            System.out.println("start_location[1]:"+start_location[1]);     
            
            int nPosition=start_location[0];
            buyImg = new ImageView(mContext);// buyImg是动画的图片
            
 	        // Runs only once initView has split a picture list, because the animation uses the
 	        // first picture.
 	        if(arry!=null){ 	 	        
 	           String  imageurl="http://app.store.example/sites/default/files/"+arry[0];
    	          buyImg.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
     	          buyImg.setScaleType(ScaleType.FIT_XY);
                  // notice_ig_default shows until ImageLoader finishes loading the real picture.
                  buyImg.setImageResource(R.drawable.notice_ig_default);
       	          ImageLoader mImageLoader=new ImageLoader(this);
      	          mImageLoader.DisplayImage(imageurl, buyImg, false);    	          
    	          setAnim(buyImg, start_location,nPosition);// 开始执行动画
 	        }      	        
      }catch(Exception e){
    	  e.printStackTrace();
      }   
  }  
  
  @Override
  public void onClick(View v) {
	  try{	  	  	  
	   switch(v.getId()){
	   // Hands the current cart total back to the caller so it can refresh its own badge.
	   case  R.id.back:
		   {
		     Intent  intent=new Intent();
		     intent.putExtra("result",  ds_ListFragmentActivity.Gouwuche.nTotalValue);
		     setResult(RESULT_CODE, intent);
		     finish();		   
		   }
		   break;
	   case R.id.imageButton1:
	   case R.id.Open_Detailed_Infor:
	   {
		        Intent  intent=new Intent(this,fresh_goods3_2.class);
		        Bundle  bundle=new Bundle();
		        // The details screen gets the place and spec texts as shown on screen, not the raw
		        // model values.
		        bundle.putString("PlaceName",PlaceName.getText().toString());
		        bundle.putString("specification", specification.getText().toString());
		        bundle.putString("commerce_product", product_id);
		        bundle.putString("NID", Nid);
		      	intent.putExtras(bundle);
		        startActivityForResult(intent, REQUSET);
		        break;
	   }	   
	   case R.id.reduce1:   //点击减少
	   {  
	     add.setBackgroundResource(R.drawable.add1);           
	     String  szVal=editNumber.getText().toString();
	     // An empty box is left unchanged. From 2 the value drops to 1 and the button takes its
	     // disabled look; at 1 a toast explains the minimum and the value stays 1.
	     if(szVal.length()!=0){
             int nValue=Integer.valueOf(szVal);
  	       	 if(nValue>1){
  	       	    nValue--;
  	       	 }else{
  	       	    reduce.setBackgroundResource(R.drawable.reduce1_unpress);  
 	       	    Toast.makeText(this, "商品数量最小为1，不能再减", Toast.LENGTH_SHORT).show();
  	       	 }
  	       	 if(nValue==1){
  	       	    reduce.setBackgroundResource(R.drawable.reduce1_unpress);
  	       	 }  	       	 
  	       	 String  content=String.valueOf(nValue);
  	       	 editNumber.setText(content);
  	       	 editNumber.setSelection(content.length());
	     }
	   }
	   break;
	   case R.id.add1: //点击增加
	   {
		   reduce.setBackgroundResource(R.drawable.reduce1);
		   String  szVal=editNumber.getText().toString();
		   // An empty box counts as 0, so the first tap gives 1; at exactly 999 the tap is refused
		   // with a toast and the button takes its disabled look.
		   if(szVal.length()==0){
           	  szVal="0";
           }
		   int nVal=Integer.valueOf(szVal);		   
		   if(nVal==999){		  
			  add.setBackgroundResource(R.drawable.add1_unpress);
			  Toast.makeText(this, "已经超过商品最大购买量",  Toast.LENGTH_SHORT).show();
			  
		      break;  
		   }
		   nVal++;
		   String  content=String.valueOf(nVal);
  	       editNumber.setText(content);
  	       editNumber.setSelection(content.length());
	   }
	   break;
	   case R.id.product_infor_properties:
	   case R.id.ImageButton01:
	   {
		   Intent intent = new Intent(this,IC_ProductPropertiesActivity.class);
		   Bundle  bundle10=new Bundle();
		   bundle10.putString("商品属性","商品属性");
		   bundle10.putString("NID",Nid);
		   bundle10.putSerializable("productModel", productModel);
		   intent.putExtras(bundle10);
		   startActivityForResult(intent, REQUSET);
	   }
	   break;
	   case R.id.Open_Comment_Wnd:
	   case R.id.ImageButton02:
		{
		    Intent  intent=new Intent(this,common_listview.class);
		    Bundle  bundle=new Bundle();
		    bundle.putString("NID", Nid);
		    bundle.putSerializable("commentNumber", commentNumber);
		    intent.putExtras(bundle);		    
		    startActivity(intent);
		}
		break;	  
		case R.id.Opengouwuchebg:
		{
	        // A positive app-wide total opens the cart list (for a result); otherwise the
	        // empty-cart screen opens.
	        if(ds_ListFragmentActivity.Gouwuche.nTotalValue>0){
	            Intent intent = new Intent(mContext,Hs_scgouwuche.class);
	            startActivityForResult(intent,  REQUSET);
	        }else{
	     	   Intent  intent=new Intent(mContext,IC_GouwucheNull.class);
	     	   startActivity(intent);
	        }
		}		  
		break;	
		case R.id.likegoumai:
		{
			if(editNumber.getText().toString().equals("")){
			   Toast.makeText(this, "请输入购买数量！", Toast.LENGTH_SHORT).show();
			}else{
			    // Buy-now sets both flags and then queries the cart; bOpengouche makes the screen
			    // open the cart once the add finishes.
			    if(!bAddProductCart){
			        if(!bAddProductCart){
			            bAddProductCart=true;
			        }
			        if(!bOpengouche){
			           if(!bOpengouche){
			              bOpengouche=true;
			           }
			           bOpengouche=true;
			           sendMessage(2,1);  //储存到购物车当中
			        }
			    }
			}
		}
		break;
		case R.id.addcar3_freshgood3:
	    {
			if(editNumber.getText().toString().equals("")){
				 Toast.makeText(this, "请输入购买数量！", Toast.LENGTH_SHORT).show();
			}else{			
			    // Add-to-cart sets only the in-flight flag, so the screen stays here after the
			    // add.
			    if(!bAddProductCart){
			        if(!bAddProductCart){
				       bAddProductCart=true;
				    }
				    sendMessage(2,1);  //储存到购物车当中
			    }
			}
		}
		break;		
	   }
	  }catch(Exception e){
		  e.printStackTrace();
	  }
  }  
  
  /**
   * Rejects a typed quantity of exactly "0" by clearing the box; clearing calls onTextChanged
   * again with "", which does not match, so it does not loop.
   */
  TextWatcher  mTextWatcher=new TextWatcher() {      
       private CharSequence temp;      
       private int editStart ;      
       private int editEnd ;        
       public  void  beforeTextChanged(CharSequence s, int start, int count, int after){       
       }       
       public  void  onTextChanged(CharSequence s, int start, int before, int count){  
    	 if(editNumber.getText().toString().equals("0")){
    	     Toast.makeText(IC_ProductDetailedInfor.this, "购买商品数量不能小于1！", Toast.LENGTH_SHORT).show();    
    	     editNumber.setText("");
    	 }
       }       
       public void afterTextChanged(Editable s) {      
    	
       }      
   };
   
 /**
  * Builds one request by step index: 1 detail, 2 cart query, 3 add line item, 4 set line item
  * quantity, 5 comments, 6 create cart, 1002 change the order status. The reply comes back in
  * onCallback with the same nIndex.
  */
 public void sendMessage(int nIndex,int addNumber){
	   
	  hs_FreshgoodDetailedInfoMessage  freshgoodmessage=new hs_FreshgoodDetailedInfoMessage(this);
	  String loginName=J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);   
	  if(nIndex==1){ //获取详细页面的信息
	      freshgoodmessage.httpType=0;
		  freshgoodmessage. mUrl="http://app.store.example/app/product.json?fields=sku,title,field_listprice,commerce_price,field_spec,commerce_stock," +
 		                 "field_images,commerce_price_formatted,field_images_url,field_listprice_formatted,field_op_support,field_spec_entities," +
		                 "field_op_limit&filter[status]=1&filter[product_id]="+product_id;		  		  
          freshgoodmessage. nIndex=1;
          freshgoodmessage.product_id=product_id;
	  }else if(nIndex==2){  //查询购物车
		  
		  freshgoodmessage.httpType=0;  
		  try {
			// Asks for carts whose status is not checkout_review; the "<>" operator must be
			// URL-encoded to sit in the query string, and an encoding error is ignored.
			freshgoodmessage.mUrl="http://app.store.example/app/cart.json?filter[status]=checkout_review&filter_op[status]="+URLEncoder.encode("<>", "utf-8");
		  } catch (Exception e) {
			
		  } 
		  freshgoodmessage.nIndex=2; 		  
		  freshgoodmessage.order_id=order_id;
		  freshgoodmessage.product_id=product_id;
		  freshgoodmessage.mark=1;
	  }else if(nIndex==1002){

	      loginName=J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
	      freshgoodmessage.httpType=4;
 		  freshgoodmessage.nIndex=1002;
 		  freshgoodmessage.mark=3;
 		  // httpType 4 is used here and for the quantity update (request 4), both aimed at an
 		  // existing record by its id.
 		  freshgoodmessage.mUrl="http://app.store.example/app/order/"+order_id+".json";

	  }else if(nIndex==3){    //购物车中添加商品	
		  freshgoodmessage.httpType=1;
 		  freshgoodmessage.mUrl="http://app.store.example/app/line-item";
		  freshgoodmessage.nIndex=3;
 		  freshgoodmessage.order_id=order_id;
 		  freshgoodmessage.product_id=product_id;
 		  // Carries fieldModelList, which onCallback refreshes from every successful reply,
 		  // together with the typed quantity.
 		  freshgoodmessage.field_op_support=field_op_support;
 		  freshgoodmessage.fieldModelList=fieldModelList;
 		  
 		  freshgoodmessage.field_op_address_limit=productModel.field_op_address_limit;
 		  freshgoodmessage.nid=Nid;
 		  freshgoodmessage.szNumber=editNumber.getText().toString();
 		  freshgoodmessage.mark=3;
 		 
	  }else if(nIndex==4){   //编辑商品数量
		  freshgoodmessage.httpType=4;
		  freshgoodmessage.mUrl="http://app.store.example/app/line-item/"+line_item_id+".json";
		  // The new quantity is the cart quantity plus the typed amount, e.g. 3 in the cart and 2
		  // typed gives "5"; quantity must already be a whole number.
		  int nValue=Integer.valueOf(quantity)+Integer.valueOf(editNumber.getText().toString());
		  freshgoodmessage.nIndex=4;  		  
 		  freshgoodmessage.order_id=order_id;
	 	  freshgoodmessage.mark=3;
	 	  freshgoodmessage.szNumber=String.valueOf(nValue);
	  }else if(nIndex==5){  //获取评论
	      freshgoodmessage.httpType=0;
		  freshgoodmessage.mark=1;		
		  // Loads the first 20 published comments for this node, newest first.
		  freshgoodmessage.mUrl="http://app.store.example/app/entity_comment.json?fields=cid,pid,nid,uid,created,thread,name,comment_body,field_comment_image&parameters[status]=1&parameters[nid]="+Nid+"&page=0&pagesize=20&sort=created&direction=DESC";
 		  freshgoodmessage.nIndex=5;
 		  freshgoodmessage.order_id=order_id;
 		  freshgoodmessage.product_id=product_id;
	  }else if(nIndex==6){  //创建购物车
		  freshgoodmessage.httpType=1;
		  freshgoodmessage.mark=3; 
		  freshgoodmessage.mUrl="http://app.store.example/app/cart.json";
		  freshgoodmessage.nIndex=6;	
	  }
	  // The request is sent first; only the detail request then gets a loading dialog, which the
	  // handler dismisses on its next message.
	  freshgoodmessage. deliver();
	  if(nIndex==1){
	      mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
	      getString(R.string.loading), freshgoodmessage);	 
	  }
	  
    }  
	 	
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)	
    @Override
	public boolean onCallback(IC_Message msg) {		
		String  code=msg.getBusinessCode(); 
      	String  errorCode=msg.getErrorcode();    
	  	// Replies with any other business code are not handled here.
	  	if("2014091613".equals(code)){  
		  hs_FreshgoodDetailedInfoMessage  mIC_DetailedInfoMessage=(hs_FreshgoodDetailedInfoMessage)msg;     		
		  if("0000000000".equals(errorCode)){
		     int   nIndex=mIC_DetailedInfoMessage.nIndex;
		     // Every successful reply refreshes fieldModelList, which the add request (3) sends
		     // along.
		     fieldModelList=mIC_DetailedInfoMessage.fieldModelList;
			 if(mIC_DetailedInfoMessage.nIndex==1){ //获取详细信息		    
			    Iterator<Map.Entry<String, String>> iter = mIC_DetailedInfoMessage.ProductMap.entrySet().iterator();
		        int  nSize=mIC_DetailedInfoMessage.str_picture.length;
		        // Pictures are joined with "&", e.g. {"a.jpg","b.jpg"} gives "a.jpg&b.jpg"; an
		        // empty array leaves it null, which makes initView show the placeholder.
		        picList_name=null;
		        for(int i=0;i<nSize;i++){
		           if(i>0)  {
		        	 picList_name+="&";
		        	 picList_name+=mIC_DetailedInfoMessage.str_picture[i];
		           }else{
		        	 picList_name=mIC_DetailedInfoMessage.str_picture[i];
		           }		
		         }		       
		         // Titles and prices are read only when the product map is not empty; otherwise
		         // the previous values stay.
		         if (iter.hasNext()) {
		            iter.next();		               
		            szTitle=mIC_DetailedInfoMessage.ProductMap.get("title");
		            szspecification=mIC_DetailedInfoMessage.ProductMap.get("name");
		            szfprice=mIC_DetailedInfoMessage.ProductMap.get("commerce_price_formatted");
		            szfprice2=mIC_DetailedInfoMessage.ProductMap.get("field_listprice_formatted");
		            commerce_stock=mIC_DetailedInfoMessage.commerce_stock;	            
		         }	 	         
		         handler.sendEmptyMessage(10000);
		         return false;  		        		      
		   }else if(mIC_DetailedInfoMessage.nIndex==5){  //获取评论
			 // The comment fields are stored in the title, price and spec fields;
			 // UpdateCommentData does not read them and uses the static commonlist instead.
			 szTitle=mIC_DetailedInfoMessage.DateTime;
			 szfprice=mIC_DetailedInfoMessage.Name;
	         szspecification=mIC_DetailedInfoMessage.szComment;
		     handler.sendEmptyMessage(10003);
		   }else if(mIC_DetailedInfoMessage.nIndex==2){
			 order_id=mIC_DetailedInfoMessage.order_id;
			 quantity=mIC_DetailedInfoMessage.quantity;
			 line_item_id=mIC_DetailedInfoMessage.line_item_id;		 
			 asResult=mIC_DetailedInfoMessage.asResult;
			 
			 // A decimal quantity such as "2.00" is cut to "2" so it can be parsed as an int for
			 // the later checks and the sum in request 4.
			 if(!order_id.isEmpty()){
			    int nlen=quantity.indexOf(".");
			    if(nlen>0){
			       quantity=quantity.substring(0,nlen);
				   int nTotalValue=Integer.valueOf(quantity);
				   quantity=String.valueOf(nTotalValue);
			    }
			 }
             // No order means a cart must be created first (10004); an existing line item leads to
             // a quantity update (10005); otherwise a new item is added (10006).
             if(order_id.isEmpty()){
                handler.sendEmptyMessage(10004);   
             }else if(asResult){
     	     	handler.sendEmptyMessage(10005);
             }else{
                handler.sendEmptyMessage(10006);
             }             
		  }else if(mIC_DetailedInfoMessage.nIndex==6){ //创建购物车
			 order_id=mIC_DetailedInfoMessage.order_id;
			 line_item_id=mIC_DetailedInfoMessage.line_item_id;		
			 handler.sendEmptyMessage(10006);
		  }else  if(mIC_DetailedInfoMessage.nIndex==3 || mIC_DetailedInfoMessage.nIndex==4){
			 handler.sendEmptyMessage(10008);  		    	
	  	  }else  if(mIC_DetailedInfoMessage.nIndex==1002){  //购物车状态变更
	  		 handler.sendEmptyMessage(1009); 		    	   
		  }else{
			 handler.sendEmptyMessage(10007);  
	      }
		}else{ 
	       // Any error code becomes a failure message carrying the server text, which the handler
	       // shows and which resets the flags.
	       handler.obtainMessage(10002,mIC_DetailedInfoMessage.getReturnMessage()).sendToTarget();
		}		    
	   }	
 	   return false;
    }
	
    /**
     * Handler codes posted by onCallback; each selects the next step in handleMessage.
     */
    public final static int HTTP_SUCCUSS_Code_in=10000;
    public final static int HTTP_FAIL_Code_in=10002;
    public final static int HTTP_COOMMENT_Code_in=10003;
    public final static int HTTP_CREATECARD_Code_in=10004;
    public final static int HTTP_UPDATECARD_Code_in=10005;
    public final static int HTTP_ADDCARD_Code_in=10006;
    public final static int HTTP_COMPLETE_Code_in=10007;
    public final static int HTTP_ADD_UPATE_Code_in=10008;
    private final static int HTTP_CHANGECARTSTATUS_Code_in=1009;
    private final static  int HTTP_UPDATEVIEWPAGER_Code_in=1011;
 	public   Handler handler=  new Handler() {
        public void handleMessage(Message msg) {  
               
        	// Any loading dialog is closed on every message, whichever step it belongs to.
        	if(mProgressDialog!=null){
            	mProgressDialog.dismiss();
            }
            switch(msg.what) {     
             case HTTP_SUCCUSS_Code_in:
       		 {       	
      			UpdateData();       					
      		 }
      		 break;
             case HTTP_FAIL_Code_in:
             {        		 
                 // A failed step releases both flags so the user can try again.
                 ChangeAddProductCartStatus();
                 bOpengouche=false;
                 String  szMsg=(String)msg.obj;
                 if(szMsg!=null && szMsg.length()>0){
                	 Toast.makeText(mContext, szMsg, Toast.LENGTH_LONG).show();
                 }
                 
             }
             break;
             case HTTP_COOMMENT_Code_in:
       		 {       	
       		    UpdateCommentData();
       		 }
       		 break;
             case HTTP_CREATECARD_Code_in:
       		 {        		     
       	 	    CreateCar();
       		 }
       		 break;
             case HTTP_UPDATECARD_Code_in:
              {        		     
           	 	 UpateCarquantity();
              }
              break;
             case HTTP_ADDCARD_Code_in:
       		 {        		     
        	 	    AddNewProductCar();
       		 }
       		 break;
       		 case HTTP_ADD_UPATE_Code_in:
       		 {   //添加商品
       		        AddProductComplete();
       		 }
       		 break;
             case HTTP_COMPLETE_Code_in:
       		 {    
       			
       		 }
       		 break; 
             case HTTP_CHANGECARTSTATUS_Code_in:
       		 {    
       			ChangeCartStatus();
       		 }
       		 break;
             case HTTP_UPDATEVIEWPAGER_Code_in:
             {        		     
          	 	 initView();
 		     }
      		 break;
            }
            super.handleMessage(msg);
        }
    };
  
    private  void  CreateCar(){
 		// Creating the cart replies with nIndex 6, which leads on to AddNewProductCar.
 		sendMessage(6,1);
  }
    
    //新增商品
    private  void  AddNewProductCar(){
 		   // The fly-to-cart animation starts before the add request is answered.
 		   OpenAnimative(); 
 		   // An order in checkout_checkout status first has its status changed (request 1002);
 		   // ChangeCartStatus then sends the add or update.
 		   if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){
 		       sendMessage(1002,1);
 		   }else{  //加入购物车
 			  sendMessage(3,1);
           }
    }
    //己经有同样的产品
    private  void   UpateCarquantity(){
 		   try{
 		      int nbuy=Integer.valueOf(quantity);
 		      // Stops at 999 in the cart, the same cap as the plus button, and releases both
 		      // flags.
 		      if(nbuy>=999){
 		   	     bAddProductCart=false;
 		   	     bOpengouche=false;
 		   	     Toast.makeText(this, "已经超过商品最大购买量！",Toast.LENGTH_SHORT).show();		   	   
 		      }else{
 		          if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")){
 		            sendMessage(1002,1);
 		          }else{
 		            OpenAnimative(); 
 		            int nValue=Integer.valueOf(quantity)+Integer.valueOf(editNumber.getText().toString());  //购物车的数量+编辑框中的个数
 		            String  commerce_stock1=commerce_stock;
 		            // Stock may come as a decimal string, e.g. "10.00" becomes "10"; the field
 		            // keeps the cut value.
 		            int  nlen=commerce_stock.indexOf(".");
 		            int  nLen_commerce=commerce_stock.length();
 		            if(nlen>0){
 		              commerce_stock=commerce_stock.substring(0,nlen);
 			        }		   
 		            int nValue_commerce_stock=Integer.valueOf(commerce_stock);	   
 		            // Zero stock means sold out; otherwise the sum must not pass the stock, e.g. 3
 		            // in the cart plus 8 typed is 11, which is over 10 and is refused.
 		            if(nValue_commerce_stock==0){
 		               bAddProductCart=false;
 		               bOpengouche=false;
 		               Toast.makeText(mContext, "该商品已售完!",Toast.LENGTH_LONG).show();
 		            }else if(nValue>nValue_commerce_stock){ //大于
 		   	           bAddProductCart=false;
 		   	           bOpengouche=false;
 			           Toast.makeText(mContext, "数量大于库存数量，请重新输入!",Toast.LENGTH_LONG).show();	
 		            }else{
 		               sendMessage(4,1);
 		            }
 		          }
 		      }
 		   }catch(Exception e){
 		      e.printStackTrace();
 		   }
    }  
    
    private void ChangeAddProductCartStatus(){
  	     bAddProductCart=false;
  		
      }
      private  void  ChangeCartStatus(){
 		 // Reached after the order status change; picks the update or the add from the earlier
 		 // cart query result.
 		 if(asResult){ //修改数量
 		   sendMessage(4,1);
 		 }else{
 		   sendMessage(3,1);
 		 }
      }
      
  /**
   * Fills the title, prices and spec from the detail reply, then requests the comments, whose
   * reply reveals the rest of the view.
   */
  private void UpdateData(){
 	
	    Title.setText(szTitle);
	    // With no current price, both price fields show zero rather than being left empty.
	    if(szfprice==null){
	       fprice.setText("￥0.00");
	       fprice2.setText("￥0.00");
	    }else{
	      fprice.setText(szfprice);
	      fprice2.setText(szfprice2);
	    }
	    // The properties row is shown only when there is a spec text to put in it.
	    if(szspecification!=null && !szspecification.equals("")){
	       specification.setText("规格："+szspecification);
	       String  sztxt="商品属性："+szspecification;
	       txtProductProperties.setText(sztxt);
	       productinfor_properties.setVisibility(View.VISIBLE);
	    }else{
	       productinfor_properties.setVisibility(View.GONE);
	    }
	    //获取评论
	    sendMessage(5,1);
   }
    
   private void UpdateCommentData(){    	
    	// The info block and cart button are revealed only here, after both the detail and the
    	// comment replies have arrived.
    	inforlt.setVisibility(View.VISIBLE);
        shopCart.setVisibility(View.VISIBLE);
        
        initView();
        // Reads the shared static comment list filled by the message class; only its first entry
        // is shown, and its size is the count.
        if(hs_FreshgoodDetailedInfoMessage.commonlist!=null && hs_FreshgoodDetailedInfoMessage.commonlist.size()>0){
    	   
		   txtComment.setText("("+hs_FreshgoodDetailedInfoMessage.commonlist.size()+")");
		   String  name=hs_FreshgoodDetailedInfoMessage.commonlist.get(0).get("name");
    	   String  value=hs_FreshgoodDetailedInfoMessage.commonlist.get(0).get("value");
    	   String  time=hs_FreshgoodDetailedInfoMessage.commonlist.get(0).get("DateTime");
    	   // An 11-character name keeps its first 3 and last 4 characters, e.g. "abcdefghijk"
    	   // shows as "abc****hijk".
    	   if(name.length()==11){
    		  txtComName.setText(name.substring(0,name.length()-name.substring(3).length())+"****"+name.substring(7));
    	   }else{
    		  txtComName.setText(name);
    	   }
    	   txtComVal.setText(value);
 
    	   SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
    	   // The timestamp is in seconds; appending "000" turns it into milliseconds, e.g.
    	   // "1400000000" becomes 1400000000000.
    	   String date = sdf.format(new Date(Long.parseLong(time+"000")));
    	   txtComDate.setText(date);  
    	   // The cart screen also opens after a comment reload if buy-now is still pending.
    	   if(bOpengouche){
    	      Intent intent = new Intent(mContext,Hs_scgouwuche.class);
              startActivityForResult(intent,  REQUSET);
    	   }
        }else{ //没有评论
    	
    	  pinglun_content1.setVisibility(View.GONE);
        }
    }
     
    //添加产品完成
    private  void AddProductComplete(){
  	     	
         String  szVal=editNumber.getText().toString();
  	     String  szText=txtNumber.getText().toString();
  	   
   	     // Both texts must be whole numbers, e.g. badge "4" plus 2 typed gives "6", which also
   	     // becomes the app-wide total.
   	     int nValue=Integer.valueOf(szVal);
  	     int nNumber=Integer.valueOf(szText);
  	     nNumber+=nValue;
  	     txtNumber.setText(String.valueOf(nNumber));
  	     ds_ListFragmentActivity.Gouwuche.nTotalValue=nNumber;
  	     ChangeAddProductCartStatus();
  	    
  	     // Buy-now ends by opening the cart list; a plain add stays on this screen.
  	     if(bOpengouche){
    	    Intent intent = new Intent(mContext,Hs_scgouwuche.class);
            startActivityForResult(intent,  REQUSET);
  	     }
    }
   
   /**
    * 
    * @创建动画层
    */
   private ViewGroup createAnimLayout() {
       // The overlay is added to the window's decor view so the flying image can cross the whole
       // screen.
       ViewGroup  rootView = (ViewGroup)getWindow().getDecorView();
       LinearLayout  animLayout = new LinearLayout(this);
       LinearLayout.LayoutParams lp =new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
       animLayout.setLayoutParams(lp);
       animLayout.setId(Integer.MAX_VALUE);
       animLayout.setBackgroundResource(android.R.color.transparent);
       rootView.addView(animLayout);
       return animLayout;
    }
   /**
    * 
    * @ 设置view在动画层中的位置
    */

   private View addViewToAnimLayout(final ViewGroup vg,
                                    final View view, int[] location) {		
	    // Places the view by margins at the given window coordinates inside the overlay.
	    int x = location[0];
 	    int y = location[1];	
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		 LinearLayout.LayoutParams.WRAP_CONTENT,
		 LinearLayout.LayoutParams.WRAP_CONTENT);
	    lp.leftMargin = x ;
	    lp.topMargin = y ;
	    view.setLayoutParams(lp);
	    return view;
	 }
   /**
    * 
    * @指定动画函数
    */

   private void setAnim(final View v, int[] start_location,final int nPosition){
	  anim_mask_layout = null;
      // A new overlay is created for each animation.
      anim_mask_layout = createAnimLayout();
      anim_mask_layout.addView(v);// 把动画图片添加到动画层
      final View view = addViewToAnimLayout(anim_mask_layout, v,
      		start_location);	 	 
	  int[] end_location = new int[2];// 一个整型数组，用来存储控件在窗口中的X、Y坐标
	  shopCart1.getLocationInWindow(end_location);// shopCart1控件的坐标
 	  // Offsets are measured from the start point, e.g. start (0, 300) and cart (600, 1700) give
 	  // endX 610 and endY 1400; the extra 10 pixels shift the landing point right.
 	  int  endX=0-start_location[0] +end_location[0]+10;// 动画位移的X坐标
	  int  endY= end_location[1] - start_location[1];// 动画位移的y坐标

	  // Steady horizontal motion combined with accelerating vertical motion moves the image along
	  // a falling curve.
	  TranslateAnimation translateAnimationX = new TranslateAnimation( 0, endX, 0,0);
	  translateAnimationX.setInterpolator(new LinearInterpolator());
	  translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
	  translateAnimationX.setFillAfter(true);
	  
	  TranslateAnimation translateAnimationY = new TranslateAnimation( 0,0, 0, endY);
	  translateAnimationY.setInterpolator(new AccelerateInterpolator());
	  translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
	  translateAnimationX.setFillAfter(true);
	 
	  AnimationSet set = new AnimationSet(false);
	  // The set does not keep its end state, and the image is hidden in onAnimationEnd.
	  set.setFillAfter(false);
	  set.addAnimation(translateAnimationY);
	  set.addAnimation(translateAnimationX);
	  // The duration is set on the set, so both moves last 800 ms together.
	  set.setDuration(800);// 动画的执行时间
	  view.startAnimation(set);
	  // 动画监听事件
	  set.setAnimationListener(new AnimationListener() {
		// 动画的开始，把view设置为可见
		@Override
		public void onAnimationStart(Animation animation) {
			v.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		// 动画的结束，把view设置为不可见
		@Override
		public void onAnimationEnd(Animation animation) {
			 // Hiding the image at the end leaves the cart badge visible.
			 v.setVisibility(View.GONE); 		     	 
		}
     });
   }

   //接收选定的产品信息 
   @Override
   protected  void  onActivityResult(int requestCode,int resultCode,Intent data){
	     if(requestCode==REQUSET && resultCode==RESULT_CODE){
	        String szNumber=data.getExtras().getString("result");
         }
	    // Only RESULT_OK with a "productPerModel" extra replaces the product shown, e.g. after a
	    // different spec is picked on the properties screen.
	    switch (resultCode) {
	    case RESULT_OK:
	         ProductCategoryModel  productModel=(ProductCategoryModel)data.getExtras().getSerializable("productPerModel");
	         if(productModel!=null){
	            product_id=productModel.product_id;  //商品号 
		        szfprice=productModel.fprice;      //现价格
		        szfprice2=productModel.fprice2;    //原价格
		        szTitle=productModel.title;        //商品名称
                szGuige=productModel.norm;        //商品属性
                serviceprived=productModel.serviceProvided;      
                if(serviceprived!=null && !serviceprived.equals("") && !serviceprived.equals("null")){
             	   serviceProvidedrlt.setVisibility(View.VISIBLE);
             	   service_tv.setText("由 "+productModel.serviceProvided+" 发货并提供售后服务");
                }else{
             	   serviceProvidedrlt.setVisibility(View.GONE);
                }                
		        fprice.setText(szfprice);
		        fprice2.setText(szfprice2);
		        Title.setText(szTitle);
		        if(szGuige!=null && !szGuige.equals("")){
                   String  sztxt="商品属性："+szGuige;
                   txtProductProperties.setText(sztxt);
                   specification.setText("规格："+szGuige);
                   productinfor_properties.setVisibility(View.VISIBLE);
                }else{
                   productinfor_properties.setVisibility(View.GONE);
                }
                //商品图片
                if(productModel.product_image!=null  && productModel.product_image.size()>0){
                   picList_name="";	
                   for(int i=0;i<productModel.product_image.size();i++){
                       if(i>0)  {
                          picList_name+="&";
                          picList_name+=productModel.product_image.get(i);
                       }else{
                          picList_name=productModel.product_image.get(i);
                       }		
                    }
                }
                // Rebuilds the pager from the new picture list.
                initView();
	           }
	         break;
	       }
	       // Every return clears the buy-now flag and reloads the badge from the app-wide total,
	       // since another screen may have changed the cart.
	       bOpengouche=false;
	       txtNumber.setText(String.valueOf(ds_ListFragmentActivity.Gouwuche.nTotalValue));
     }
     /**
      * 
      * @页面切换监听器
      */
	  protected class MyOnPageChangeListener implements OnPageChangeListener {
		 //当页面被选中时需要执行的操作
		 public void onPageSelected(int position) {
		       // The modulo keeps the dot index within the number of pages, and an empty list is
		       // skipped to avoid dividing by zero.
		       if(lists.size()>0){
		          mPreviewPager.setCurrentItem(position % lists.size());
		       } 
		 }	
		 @Override
		 public void onPageScrolled(int arg0, float arg1, int arg2) {}	
		 @Override
		 public void onPageScrollStateChanged(int arg0) {}
	  }
}
