/*
 * Shows a list of top-level categories, each with an image, its title and a line of its child
 * names, and opens a product list or a cart screen when a row is tapped. onCreate reuses the
 * static Category_list and map_list_1 when they already hold data; otherwise it creates them empty
 * and sends a category request. Replies arrive in onCallback, which only posts codes to the
 * handler, so dialogs, list updates and screen launches all happen in handleMessage.
 * UpdateListViewDate turns Category_list into Product rows that MyAdapter displays, caching
 * downloaded images by URL.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_BuyCarMessage;
import cn.welbedor.android.app.message.IC_CategoryMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.First_CategoryMenuModel;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Category_MainActivity extends IC_BaseActivity implements View.OnClickListener, J_MessageCallback
{
	/**
	 * Set in onCreate, so it points at the most recently created instance.
	 */
	public static Category_MainActivity instance;
	private ListView list_lv;
	private ImageButton imgBtnback;
	
	private static final String DEBUG_TAG = "from goods_list";
	
	/**
	 * These maps are static, so they outlive a single activity and let a later onCreate skip the
	 * request. map_list_1 maps a category ID to that category's child ID→name pairs, as read in
	 * onItemClick and UpdateListViewDate.
	 */
	public static List<First_CategoryMenuModel> Category_list;
	public static HashMap<Integer, Map<Integer, String>> map_list_1;
	public static HashMap<Integer, Map<Integer, String>> map_list_2;
	
	private   MyAdapter adapter;
	/**
	 * Rows backing MyAdapter; UpdateListViewDate appends one Product per category and never
	 * removes any.
	 */
	private ArrayList<Product> listDatas = new ArrayList<Product>();
	/**
	 * The success, cart-success and failure values are only posted by onCallback and only handled
	 * by the handler below.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;   
	public static final int HTTP_SUCCUSS_Code_in2 = 10002;   
	public static final int HTTP_FAIL_Code_in = 10001;
	
	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, so
	 * onCallback's posts are run here on the UI thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any message ends the loading state, whether it reports success or failure.
			if(mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}//if
			
			switch (msg.what) {
			
			case HTTP_SUCCUSS_Code_in:
				
				UpdateListViewDate();
				break;
			case HTTP_SUCCUSS_Code_in2:
				Intent intent=new Intent(mContext,temaiProductCategoryActivity.class);
				startActivity(intent);
				break;
				
			case HTTP_FAIL_Code_in:
				String msgStr = (String) msg.obj;
				// Only the net_error2 text opens the retry dialog, and only once while
				// mNoticeDialog stays set; any other non-empty text is toasted, and null or empty
				// text shows nothing.
				if(getString(R.string.net_error2).equals(msgStr))
				{
					if(mNoticeDialog == null){
						mNoticeDialog = CreateDialogFactory.createDialog((Activity)mContext, getString(R.string.net_error),
								new NetWorkClick(), new CancelClick(),getString(R.string.ts));
					}
				}else{
					if(msgStr != null && msgStr.length() >0)
					{
						Toast.makeText(mContext, msgStr, Toast.LENGTH_LONG).show();
					}
				}
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity_main);
		//会有安全提示的严格模式
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectAll().penaltyLog().build());
                // The VM policy's penaltyDeath ends the process on a leaked SQLite object, while
                // the thread policy only logs.
                StrictMode.setVmPolicy(new
                StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		
		instance = this;
		list_lv = (ListView) this.findViewById(R.id.list_lv);
		
		imgBtnback = (ImageButton)findViewById(R.id.imageButton1);
		imgBtnback.setOnClickListener(this);
		
	        // 数据源
	       
		adapter = new MyAdapter(this); 
		list_lv.setAdapter(adapter);
	
		 // Data loaded by an earlier instance is shown straight away without a new request.
		 if(Category_list !=null && Category_list.size() !=0){
	        	
	    		UpdateListViewDate();
	         }else {
	        	    Category_list= new ArrayList<First_CategoryMenuModel>();
	        	    map_list_1= new LinkedHashMap<Integer, Map<Integer,String>>();
	        	    map_list_2= new LinkedHashMap<Integer, Map<Integer,String>>();
	        	    // The String argument only selects the category-request overload.
	        	    sendMessage("类目");
	         }
		   
		    list_lv.setOnItemClickListener( new AdapterView.OnItemClickListener()	{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int category_id = Category_list.get(position).CategoryID;
				
				TextView c = (TextView)view.findViewById(R.id.category_title);
				String playerChanged = c.getText().toString();
				// The fixed title checked here sends a cart request instead of opening the product
				// list.
				if(!playerChanged.equals("限时特卖"))
				{
					//清空
					Iterator<Integer> it = leftMenu.LeftMent_list.keySet().iterator();
					while(it.hasNext())
					{
						it.next();
						it.remove();
					}
					it = map_list_1.keySet().iterator();
					int vid = category_id;
					// Every key is compared; for example, tapping category 5 copies the children
					// stored under key 5, and a category with no key leaves the map empty.
					while(it.hasNext())
					{
						Integer Tid = it.next();
						int Vid2 = Integer.valueOf(Tid);
						if(vid == Vid2)
						{
							it.toString();
							Map<Integer, String> m=map_list_1.get(Tid);
							Set<Integer> set1=m.keySet();
							for(Integer s1: set1)
							{
								leftMenu.LeftMent_list.put(s1, m.get(s1));
							}//for_s1
						}//if
						
					}//while
					Intent intent=new Intent(Category_MainActivity.this,ds_ListFragmentActivity.class);
					Bundle bundleData=new Bundle();
					// The next screen receives the row's displayed title under "CategoryName".
					bundleData.putString("CategoryName", playerChanged);
					intent.putExtras(bundleData);
					Category_MainActivity.this.startActivity(intent);
				}
				else
				{
					sendMessage(true);
				}
				
			}
			
		});
	
	}
	
	
	/**
	 * With true, the cart message gets index 3, mark 3 and httpType 0, and its query value "<>" is
	 * URL-encoded to "%3C%3E". With false, it is delivered with whatever defaults the message
	 * sets.
	 */
	private void sendMessage(boolean bResult)
	{
		IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(this);
		
		J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		
		if(bResult)
		{
			mIc_BuyCarMessage.nIndex = 3;
			mIc_BuyCarMessage.httpType = 0;
			mIc_BuyCarMessage.mark = 3;
			try {
				mIc_BuyCarMessage.mUrl = "http://app.shop.example/app/cart.json?filter[status]=checkout_review&filter_op[status]="+URLEncoder.encode("<>", "utf-8");
			} catch (Exception e) {
			}
		}
		
		mIc_BuyCarMessage.deliver();
	}
	
	@Override
	protected void onResume()
	{	
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.imageButton1:
			finish();
			break;
		default:
			break;
		}
	}
	
	 public class Product {
	        public String tid_;
	        public String name_;
	        public String content;
	        public String PictureName;
	        public int m_shcategoryid;
	        
	        String url;

			public String getUrl() {
				return url;
			}
			public void setUrl(String url) {
				this.url = url;
			}
	    }
	

	/**
	 * Sends the category tree request with httpType 1, then creates a progress dialog bound to
	 * that message; the handler dismisses the dialog when any reply is posted.
	 */
	private void sendMessage( String Title)
	{
		IC_CategoryMessage mIC_CategoryMessage = new IC_CategoryMessage(this);
		J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		mIC_CategoryMessage.httpType = 1;
		mIC_CategoryMessage.mUrl ="http://app.shop.example/app/entity_taxonomy_vocabulary/getTree.json";
		mIC_CategoryMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading),mIC_CategoryMessage);
}

	/**
	 * Dispatches on the reply's business code and returns false on every path. A cart reply acts
	 * only on the success error code with nIndex 3: it copies the cart count and order id into
	 * ds_ListFragmentActivity.Gouwuche before posting the cart-success code. A category reply
	 * posts success, or failure with its return message.
	 */
	@Override
	public boolean onCallback(IC_Message msg)
	{
		final String code = msg.getBusinessCode();
		final String errorCode = msg.getErrorcode();
		
		if("2014082215".equals(code))
		{
			IC_BuyCarMessage mIc_BuyCarMessage = (IC_BuyCarMessage)msg;
			if("0000000000".equals(errorCode) && mIc_BuyCarMessage.nIndex == 3)
			{
				ds_ListFragmentActivity.Gouwuche.nTotalValue = mIc_BuyCarMessage.nGouwucheCount;
				ds_ListFragmentActivity.Gouwuche.gOrderId = mIc_BuyCarMessage.order_id;
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in2);
			}
		}
		

		
		if("2014090913".equals(code))
		{
			IC_CategoryMessage mIC_CategoryMessage = (IC_CategoryMessage)msg;
			if("0000000000".equals(errorCode))
			{
				handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
				return false;
			}
			else
			{
				handler.obtainMessage(HTTP_FAIL_Code_in, mIC_CategoryMessage.getReturnMessage()).sendToTarget();
				return false;
			}
			
		}
	
		return false;
	}
	
	/**
	 * For each category, stores its ID as text, prefixes a fixed base to field_image_filename for
	 * the image URL, and joins its children's names, each followed by a space. For example,
	 * children {1:"A", 2:"B"} give "A B ".
	 */
	void UpdateListViewDate()
	{
		int nSize = Category_list.size();
		Integer.valueOf(0);
		
		for(int i = 0; i < nSize; i++)
		{
			Product productProperties = new Product();
			Integer Tid    =   Category_list.get(i).CategoryID;
			
			
			productProperties.tid_ =String.valueOf(Tid);
			productProperties.name_ =Category_list.get(i).title;
			productProperties.PictureName="http://app.shop.example/sites/default/files/"+Category_list.get(i).field_image_filename;
			
			String list="";
			
			Set<Integer> set=map_list_1.keySet();
			Iterator<Integer>  it = set.iterator();
			// only checks that map_list_1 is not empty
			if(it.hasNext())
			{
				Integer s = it.next();
				Map<Integer, String> m=map_list_1.get(Tid);
			    if(m!=null){
			    	Set<Integer> set1=m.keySet();
			    	for(Integer s1: set1){
					// The order follows the child map's iteration order.
					list += m.get(s1);
					list +=" ";
			    	}//for_s1
			    }//if_m
			}//if
			productProperties.content =list;
			listDatas.add(productProperties);
		}//for
		  // Without this call, the ListView would keep showing the old row count.
		  adapter.notifyDataSetChanged();
	
    }
	
	
	  @SuppressLint("UseSparseArrays")
	class MyAdapter extends BaseAdapter {
			Context context;
			HashMap<String, Drawable> imgCache;
			AsyncImageLoader loader;
			
			HashMap<Integer, TagInfo> tag_map;
	  		public MyAdapter(Context context) {
	  			this.context = context;
	  			imgCache  = new HashMap<String, Drawable>();
	  			loader = new AsyncImageLoader();
	  			tag_map = new HashMap<Integer, TagInfo>();
	  		}
	  		
			@Override
			public int getCount() {
				return listDatas.size();
			}

			@Override
			public Product getItem(int position) {
				return listDatas.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Recycled rows reuse the ViewHolder kept in the view's tag instead of repeating
				// findViewById.
				if (convertView==null) {
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_item, null, false);
				    holder = new ViewHolder();
				       // 获得控件对象  
					holder.img =(ImageView)convertView.findViewById(R.id.category_img);
					holder.sh_category=(TextView)convertView.findViewById(R.id.category_title);
					holder.sh_category_list=(TextView)convertView.findViewById(R.id.list_title);
					convertView.setTag(holder);	
				}else {
				    holder = (ViewHolder)convertView.getTag();
				}
				
				holder.sh_category.setText(getItem(position).name_);
				holder.sh_category_list.setText(getItem(position).content);
				holder.sh_category.setTextColor(Color.BLACK);
				// This colour overrides the BLACK set just above.
				holder.sh_category.setTextColor(Color.parseColor("#414141"));
				holder.sh_category_list.setTextColor(Color.parseColor("#676767"));
		
				
				
				
				String imgurl = listDatas.get(position).PictureName;
				
				Drawable drawable=imgCache.get(imgurl);
				
				
				// The tag is put on the ImageView and recorded in tag_map by position. The load
				// callback can then find the view still tagged for that position.
				TagInfo tag = new TagInfo();
				tag.setPosition(position);
				tag.setUrl(imgurl);
				holder.img.setTag(tag);
				tag_map.put(position, tag);
				if(drawable !=null)
				{
					holder.img.setImageDrawable(drawable);
				}//if
				else
				{
					// The callback caches the drawable and sets it only if findViewWithTag still
					// finds a matching view. When the loader returns null, the placeholder image
					// is shown.
					if(loader.loadDrawableByTag(tag,new AsyncImageLoader.ImageCallBack(){
						@Override
						public void obtainImage(TagInfo ret_info)
						{
							imgCache.put(ret_info.getUrl(), ret_info.getDrawable());
							ImageView tag_view = (ImageView)list_lv.findViewWithTag(tag_map.get(ret_info.getPosition()));
							if(tag_view != null)
							{
								tag_view.setImageDrawable(ret_info.getDrawable());
							}//if
						}//end_obtainImage
						
						}) == null)
					{
						holder.img.setImageResource(R.drawable.categorypicture);
					}
				}
				return convertView;
			}
			
			class ViewHolder 
			{
				public ImageView img;
				public TextView sh_category;
				public TextView sh_category_list;
			}
		}
	  
	  /**
	   * Static map of child ID→name pairs, package-visible and filled by onItemClick before
	   * ds_ListFragmentActivity starts.
	   */
	  public static class leftMenu
	  {
			static HashMap<Integer, String> LeftMent_list=new HashMap<Integer, String>();
	   } 
}
