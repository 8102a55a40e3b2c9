/*
 * Shows a prize or result dialog whose content is picked by the integer code given to the
 * constructor. Codes above 8 load award__dialog: codes 10, 20 and 30 copy the title, price and
 * image URL from ShakeActivity's static fields, fetch the image over HTTP on the calling thread,
 * and show a message for the prize level. Code 40 uses the same layout but hides the product
 * views. Code 2 loads award_dialog and shows the order number. Each button posts a Message with
 * what = 1 and an int "flags" to ShakeActivity.handler20 and then dismisses the dialog; the back
 * key is swallowed.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class Award_Dialog  extends Dialog implements android.view.View.OnClickListener{
	
	private ImageView imgcancel_01;
	private ImageView img_product;
	private ImageView imggouwuche_0;
	private TextView Title;
	private TextView fPrice;
	private RelativeLayout relativeLayout_01;
	private TextView txtOrder;
	private TextView text_info;
	private Button btnOk;
	private String imgurl;
	/**
	 * Selects layout, text and listeners in onCreate, and the flag sent by the cancel icon.
	 */
	private int nIndex;
	
	public String  OrderNumber;
	
	AsyncImageLoader loader;
	HashMap<Integer, TagInfo> tag_map;
	HashMap<String, Drawable> imgCache;
 
	/**
	 * Only stores the arguments; views are looked up in onCreate.
	 */
	public Award_Dialog(Context context, int nValue,String OrderID) {
		super(context);
		nIndex = nValue;
		OrderNumber = OrderID;
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);  //消息框总不消失
		
		// The view lookups below happen only here, so the branches for 10, 20, 30 and 40 depend on
		// this block. A code like 15 gets the layout and texts but no image and no listeners, and
		// a code like 5 gets no content view at all.
		if(nIndex > 8)
		{
			setContentView(R.layout.award__dialog);
			
			imgcancel_01 =(ImageView)findViewById(R.id.imgcancel);
			img_product = (ImageView)findViewById(R.id.img_product_01);
			imggouwuche_0 = (ImageView)findViewById(R.id.imggouwuche_0_0);
			Title = (TextView)findViewById(R.id.Title_0_1);
			text_info = (TextView)findViewById(R.id.textView_info);
			fPrice = (TextView)findViewById(R.id.txtPrice_01);
			relativeLayout_01 = (RelativeLayout)findViewById(R.id.relativeLayout1);
			
			if(nIndex == 40)
			{
				
			}
			else
			{
				// Copies whatever ShakeActivity's static fields hold at the moment the dialog is
				// created.
				Title.setText(ShakeActivity.Title);
				fPrice.setText(ShakeActivity.commerce_price_formatted);
				imgurl =ShakeActivity.ImgName;
				// Both policies only log, so the image fetch below may run on this thread.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectAll().penaltyLog().build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects().penaltyLog().build());
			}
			
		}
		
		// Codes 10, 20 and 30 differ only in their message text. The fetch blocks onCreate for up
		// to 6 s to connect plus 6 s to read, and a null result just leaves the ImageView without
		// a bitmap.
		if(nIndex == 10)
		{
				text_info.setText("恭喜您，获得特等大奖品！"); 
		
				Bitmap bitmap = getHttpBitmap(imgurl);
				img_product.setImageBitmap(bitmap);
				
			 
				imgcancel_01.setOnClickListener(this);
		    	imggouwuche_0.setOnClickListener(this);
		}
		else if(nIndex == 20)
		{
				text_info.setText("恭喜您，获得超棒的礼品！");
				Bitmap bitmap = getHttpBitmap(imgurl);

				img_product.setImageBitmap(bitmap);	
				
				imgcancel_01.setOnClickListener(this);
		    	imggouwuche_0.setOnClickListener(this);
		}
		else if(nIndex == 30)
		{
				text_info.setText("恭喜您，获得精美的礼品！");
				
				Bitmap bitmap = getHttpBitmap(imgurl);

				img_product.setImageBitmap(bitmap);
				
				imgcancel_01.setOnClickListener(this);
		    	imggouwuche_0.setOnClickListener(this);
		}
		else if(nIndex == 40)
		{
			text_info.setText("您的手气还没到，精神奖励吧！");
			imgcancel_01.setOnClickListener(this);
			// Code 40 hides the product row and the cart icon, so only the cancel icon has a
			// listener.
			relativeLayout_01.setVisibility(View.GONE);
			Title.setVisibility(View.INVISIBLE);
			fPrice.setVisibility(View.INVISIBLE);
			imggouwuche_0.setVisibility(View.INVISIBLE);
			// setPadding takes pixels, so this moves the image 30 px further down.
			img_product.setPadding(img_product.getPaddingLeft(), img_product.getPaddingTop()+30, img_product.getPaddingRight(), img_product.getPaddingBottom());
		}
		
			 
	
		// 2 is not above 8, so this branch does its own lookups in the other layout.
		if(nIndex ==2)
		{
			setContentView(R.layout.award_dialog);
			
			String szFrm = "恭喜！您的抽奖编号为：" + OrderNumber;
			
			txtOrder = (TextView)findViewById(R.id.TextView_orderNumber);
			
			btnOk = (Button)findViewById(R.id.btnOK_01);
			btnOk.setOnClickListener(this);
			
			txtOrder.setText(szFrm);
	
		}
		
	}

	/**
	 * Flags sent: cancel icon 1, or 3 under code 40; cart icon 2; OK button 3.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.imgcancel:	 
			{				 
				Message msg1 = new Message();
				msg1.what = 1;
				if(nIndex == 40)
					msg1.getData().putInt("flags", 3);
				else
					msg1.getData().putInt("flags", 1);
 
				// The message is posted before dismiss, so the receiver learns the choice even
				// though the dialog closes right after.
				ShakeActivity.handler20.sendMessage(msg1); 
			 
				dismiss();				
			}
			break;	
			
			case R.id.imggouwuche_0_0:
			{
				
				 Message msg1 = new Message();
					msg1.what = 1;
					msg1.getData().putInt("flags", 2);
					ShakeActivity.handler20.sendMessage(msg1);
					dismiss();
					
			}break;
			
			case R.id.btnOK_01:
			{
				Message msg1 = new Message();
				msg1.what = 1;
				msg1.getData().putInt("flags", 3);
				ShakeActivity.handler20.sendMessage(msg1);
				dismiss();
						
			}break;
		
		}
		
	}
	
	 /**
	  * 从网络获取图片
	  * @param url
	  * @return
	  */
	 public static Bitmap getHttpBitmap(String url){
		 // Returns null if the URL is malformed or the connection or decode fails. Exceptions are
		 // only printed. Connecting and reading each time out after 6 s.
		 URL myFileURL;  
		 Bitmap bitmap=null;  
		
		 try{  
		  myFileURL = new URL(url);  
		  //获得连接  
		  HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();  
		  //设置超时时间为6000毫秒  
		  conn.setConnectTimeout(6000);  
		  conn.setReadTimeout(6000);
		  //连接设置获得数据流  
		  conn.setDoInput(true);  
		  //不使用缓存  
		  conn.setUseCaches(false);  
		  //得到数据流  
		  InputStream is = conn.getInputStream();  
		  //解析得到图片  
		  bitmap = BitmapFactory.decodeStream(is);  
		  //关闭数据流  
		  is.close();  
		 }catch(Exception e){
		
		  e.printStackTrace();  
		 }  
		 
		 return bitmap;
	 }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
		// Together with setCanceledOnTouchOutside(false), this leaves the buttons as the only way
		// to close the dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		
	}
}
