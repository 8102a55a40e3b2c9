/*
 * Lets the logged-in user pick one of their saved shipping addresses and hands it back to the
 * calling activity. onCreate wires the buttons and sends a network request. onCallback turns the
 * returned models into DeliveryInfo rows in listDatas and posts to the handler, which dismisses
 * the progress dialog and installs MyAdapter. Tapping a row, or a row's check image, marks only
 * that row and records it in nPosition; OK packs that row's fields into the result bundle and
 * finishes. The add button opens IC_Deliveryaddress for a result, and an address returned with
 * RESULT_OK is appended to the list.
 */
package cn.welbedor.android.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_OrderAddressMessage;
import cn.welbedor.android.app.model.DeliveryInfoModel;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.List;

public class IC_SelDeliveryaddress extends IC_BaseActivity implements View.OnClickListener, J_MessageCallback{

	/**
	 * "what" values posted to the handler: success builds the list view, failure shows the
	 * server's message.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	
	/**
	 * Request code used when opening IC_Deliveryaddress; onActivityResult switches on resultCode
	 * only, so any RESULT_OK result is treated as a new address.
	 */
	public static final int REQUSET = 1;
	
	/**
	 * Backing list that MyAdapter reads live; rows from the server and rows returned by
	 * IC_Deliveryaddress are appended here, and nPosition indexes into it.
	 */
	public ArrayList<DeliveryInfo> listDatas = new ArrayList<DeliveryInfo>();
	
	MyAdapter adapter;
	ListView list_lv;
	ImageButton imgback;
	ImageButton imgadd;
	Button OK;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic__seldeliveryaddress);
		this.imgback = (ImageButton) this.findViewById(R.id.back_01);
		this.imgadd = (ImageButton) this.findViewById(R.id.imgbtnAdd_address_01);
		this.OK = (Button) this.findViewById(R.id.btnOK);
		this.list_lv = (ListView) this.findViewById(R.id.listView_deliveryaddress);

		this.imgback.setOnClickListener(this);
		this.imgadd.setOnClickListener(this);
		this.OK.setOnClickListener(this);
		
		//默认首地址
		nPosition = 0;
		// Single selection: every row is unmarked, then the tapped one is marked. Since all flags
		// were just cleared, the tapped row always ends up selected.
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			{
				
	              for (int i = 0; i<listDatas.size(); i++) {
	            	  
	            	  listDatas.get(i).SelectStatus_imageResourceID = R.drawable.chebox_noche;
		  				listDatas.get(i).bSelectStatus = false;

				}
				System.out.println("选择地址="+listDatas.get(arg2).profile_id);
					if (!listDatas.get(arg2).bSelectStatus) 
					{
						listDatas.get(arg2).SelectStatus_imageResourceID = R.drawable.selectstatus;
						listDatas.get(arg2).bSelectStatus = true;
					}
					else 
					{
						listDatas.get(arg2).SelectStatus_imageResourceID = R.drawable.chebox_noche;
						listDatas.get(arg2).bSelectStatus = false;
					}
					nPosition= arg2;
					// Redraws the rows so each image reflects its SelectStatus_imageResourceID.
					adapter.notifyDataSetChanged();
			}
		});
		
		// The list stays without an adapter until the response comes back through onCallback and
		// the handler.
		sendMessage();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		 switch (resultCode) 
		 {
		    case RESULT_OK:
		    {
		    	DeliveryInfo info = new DeliveryInfo();
		    	info.SelectStatus_imageResourceID = R.drawable.chebox_noche;
		    	info.bSelectStatus = false;
	            Bundle b = data.getExtras();
	            // profile_id arrives as a string and is parsed to Integer; a non-numeric value
	            // throws NumberFormatException here.
	            info.profile_id = Integer.valueOf(b.getString("profile_id"));
	         	info.name = b.getString("KEY_USER_NAME_INFO");
	         	info.address = b.getString("KEY_USER_PLACE_INFO");
	         	info.szTime = b.getString("kEY_USER_TIME");		
	         	
	         	info.province = b.getString("province");
	         	info.city = b.getString("city");
	         	info.area = b.getString("area");
	         	
	         	b.getString("kEY_USER_TIME");		
	         	
	         	// The new row starts unselected. If the first load has not yet installed the
	         	// adapter, the row appears once InitlistView sets one.
	         	listDatas.add(info);
	         	if (adapter != null)
	         	{
	         		adapter.notifyDataSetChanged();
	         	}
		    }
		    break;
	    }
		
    
	}
	
	/**
	 * Index into listDatas of the row the OK button returns; it starts at 0, so OK without a tap
	 * returns the first address.
	 */
	public int nPosition;//选择状态
	@Override
	public void onClick(View v) {
		// Any exception in these branches is printed and the screen stays open. Example: OK with
		// an empty list, where listDatas.get(0) fails.
		try
		{
			switch(v.getId())
			{
				case R.id.back_01:
				{
					finish();
				}
				break;
				case R.id.imgbtnAdd_address_01:
				{
					Intent intentAdd = new Intent(mContext, IC_Deliveryaddress.class);
					Bundle b0 = new Bundle();
					b0.putInt("address", 1); 
					
					intentAdd.putExtras(b0);
					
					startActivityForResult(intentAdd,IC_SelDeliveryaddress.REQUSET);
				}
				break;
				
				case R.id.btnOK:
				{
					Intent intent = new Intent();
					Bundle b = new Bundle();
					
					// Uses the same extra keys that onActivityResult reads, so an address carries
					// one key set both ways. Each field goes through toString, so a null field
					// throws and is caught by the catch below.
					b.putString("profile_id", listDatas.get(nPosition).profile_id.toString());
		         	b.putString("KEY_USER_NAME_INFO", listDatas.get(nPosition).name.toString());
		         	
		         	b.putString("KEY_USER_PLACE_INFO", listDatas.get(nPosition).address.toString());
		         	b.putString("kEY_USER_TIME", listDatas.get(nPosition).szTime.toString());	
		         	
		         	b.putString("province", listDatas.get(nPosition).province.toString());
		         	b.putString("city", listDatas.get(nPosition).city.toString());
		         	b.putString("area", listDatas.get(nPosition).area.toString());
		         	
		         	intent.putExtras(b);
		        	setResult(RESULT_OK, intent);
		        	
		        	finish();
		    				
				}
				break;
					
			}
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	/**
	 * Created without a Looper, so it runs on the thread that built the activity; onCallback posts
	 * here so dialog and list work happen on that thread.
	 */
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			// The progress dialog is dismissed for every message, success or failure.
			if (mProgressDialog != null) 
			{
				mProgressDialog.dismiss();
			}
			switch(msg.what) 
			{
				case HTTP_SUCCUSS_Code_in:
					InitlistView();
				break;
			
				case HTTP_FAIL_Code_in:
				{
					String szr  = (String)msg.obj;
					// The failure toast appears only when the server sent a non-empty message.
					if(szr!=null&&szr.length()>0)
					{
						Toast.makeText(mContext, szr, Toast.LENGTH_LONG).show();
					}
				}
				break;
		   }
		super.handleMessage(msg);
		}
	};
	
	// 调网络接口
	private void sendMessage() 
	{
		IC_OrderAddressMessage mIc_BuyCarMessage = new IC_OrderAddressMessage(this);
		// The query is scoped to the uid stored for the login name held in
		// IC_MyInfoMessage.mMyInfoMessage.
		String Uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
		mIc_BuyCarMessage.httpType = 0;
		mIc_BuyCarMessage.mark = 1;
		mIc_BuyCarMessage.nIndex = 101;
		// Asks for this uid's shipping profiles with status 1, first page of up to 20, most
		// recently changed first, returning only the listed fields.
		mIc_BuyCarMessage.mUrl ="http://api.shop.example/app/entity_commerce_customer_profile.json?fields=profile_id,commerce_customer_address,field_sjhm,field_arrived_time&parameters[uid]="+Uid+"&parameters[status]=1&parameters[type]=shipping&page=0&pagesize=20&sort=changed&direction=DESC"; 
		mIc_BuyCarMessage.deliver();

		// The dialog is created after deliver() and given the message; the handler dismisses it
		// when the response arrives.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loading), mIc_BuyCarMessage);
	}
	
	public boolean onCallback(IC_Message msg) 
	{	
		 String code = msg.getBusinessCode();
		 String errorCode =  msg.getErrorcode();  
		
		// Only responses with this business code are handled; the method returns false in every
		// case.
		if ( "2014090101".equals(code) )
		{ 	
			 IC_OrderAddressMessage mIC_LoginMessage = (IC_OrderAddressMessage) msg;
			 if("0000000000".equals(errorCode))
			   {   
				   List<DeliveryInfoModel> modelList = mIC_LoginMessage.infoModelList;
				   // A successful response with no models still posts success, so an empty list is
				   // installed.
				   if(modelList!=null&&modelList.size()>0)
				   {
					   for(int i=0; i<modelList.size();i++)
					   {
						   DeliveryInfo info = new DeliveryInfo();
						    
							info.profile_id = modelList.get(i).getProfile_id();
							info.address = modelList.get(i).getAddress();//配送地址
							info.szTime   = modelList.get(i).getSzTime();
							info.name = modelList.get(i).getName();
							info.province = modelList.get(i).getProvince();
							info.city = modelList.get(i).getCity();
							info.area = modelList.get(i).getArea();
							
							info.SelectStatus_imageResourceID = R.drawable.chebox_noche;
			  				info.bSelectStatus = false;
							listDatas.add(info);
							
					   }
				   }
				   handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
			   }
			   else 
			   {
				   // The server's return message travels in msg.obj to the handler's failure
				   // branch.
				   handler.obtainMessage(HTTP_FAIL_Code_in, mIC_LoginMessage.getReturnMessage())
						   .sendToTarget(); 
			   }
		} 
		return false;
	}
	
	/**
	 * The adapter reads listDatas directly, so building it after the rows are appended shows them
	 * all; later changes need notifyDataSetChanged.
	 */
	void InitlistView()
	{
		adapter = new MyAdapter(IC_SelDeliveryaddress.this);
		list_lv.setAdapter(adapter);
	}

	/**
	 * One address row; every selection handler keeps bSelectStatus and
	 * SelectStatus_imageResourceID in step.
	 */
	public class DeliveryInfo 
	{
		Integer  profile_id;												//id
		public String name;									//姓名
		public String address;											//配送地址
		public String szTime	;			
		
		public String province;//省
		public String city;//市
		public String area;//地区
		
		public int SelectStatus_imageResourceID;
		public boolean bSelectStatus;
	}
	
	
	
	  class MyAdapter extends BaseAdapter 
	{
	        Context context;
	
	        public MyAdapter(Context context) {
	            this.context = context;
	        }
	
	        public int getCount() {
	            return listDatas.size();
	        }
	
	        public DeliveryInfo getItem(int arg0) {
	            return listDatas.get(arg0);
	        }
	
	      
	
			@Override
			public long getItemId(int arg0) {
				// Every row reports id 0; the click handlers work from positions instead.
				return 0;
			}
	
	        public View getView(int position, View convertView, ViewGroup parent) 
	        {
	        	// Captures the position for the image's click listener. The listener is replaced
	        	// on every getView call, so a recycled view acts on the row it currently shows.
	        	final int nIndex=position;

	            final ViewHolder holder;
	            // New views are inflated and their child views cached in a ViewHolder tag;
	            // recycled views reuse that tag.
	            if (convertView == null) 
	            {
	                convertView = LayoutInflater.from(context).inflate(
	                        R.layout.ic_seldeliveryaddresstitle, null, false);
	                holder = new ViewHolder();
	            
	                holder.img_SelectStatus = (ImageView) convertView
	                		.findViewById(R.id.sel_delivery_img);
	                holder.sh_delivery_name = (TextView)  convertView
	                		.findViewById(R.id.delivery_name);
	                holder.sh_delivery_address = (TextView) convertView
	                		.findViewById(R.id.delivery_addresse);
	                holder.sh_Time = (TextView) convertView
	                		.findViewById(R.id.shtime);
	                
	                
	                convertView.setTag(holder);
	            } else 
	            {
	                holder = (ViewHolder) convertView.getTag();
	            }
	            adapter.getCount();
	            holder.sh_delivery_name.setText(getItem(position).name);
	            holder.sh_delivery_address.setText(getItem(position).address);
	            holder.sh_Time.setText(getItem(position).szTime);	
	            holder.img_SelectStatus.setImageResource(getItem(position).SelectStatus_imageResourceID);
	            // Same single-selection rule as the row click in onCreate, but it also updates
	            // this image at once, before the full redraw.
	            holder.img_SelectStatus.setOnClickListener(new View.OnClickListener() 
	            {
				 
					public void onClick(View v) 
					{
						for (int i = 0; i<listDatas.size(); i++) 
							{
								listDatas.get(i).SelectStatus_imageResourceID = R.drawable.chebox_noche;
								listDatas.get(i).bSelectStatus = false;
							}
						
						if (!listDatas.get(nIndex).bSelectStatus) 
						{
							holder.img_SelectStatus.setImageResource(R.drawable.selectstatus);
							
							listDatas.get(nIndex).SelectStatus_imageResourceID = R.drawable.selectstatus;
							listDatas.get(nIndex).bSelectStatus = true;
						}
						else 
						{
							holder.img_SelectStatus.setImageResource(R.drawable.chebox_noche);
							
							listDatas.get(nIndex).SelectStatus_imageResourceID = R.drawable.chebox_noche;
							listDatas.get(nIndex).bSelectStatus = false;
						}
						nPosition= nIndex;
						adapter.notifyDataSetChanged();
					}
				});	
	            return convertView;				
	        }
	   }	
	
	/**
	 * Caches a row's child views so getView avoids repeated findViewById lookups.
	 */
	class ViewHolder 
	{	
		
		ImageView img_SelectStatus;//选择
		TextView sh_delivery_name;//名字
		TextView sh_delivery_address;
		TextView sh_Time;//日期
		
	}
	

	
}
