/*
 * Shows a detail page in a WebView, either by loading a URL straight away or by fetching HTML
 * through a message request. onCreate reads the URL and a mode flag from the intent extras. A mode
 * of "1" loads the URL directly; any other mode calls sendMessage, which delivers a
 * yangguangmessage and opens a progress dialog. onCallback stores the returned HTML in html0 and
 * posts to handler, which dismisses the dialog and renders html0. html0 and mProgressDialog are
 * therefore written before handleMessage reads them.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.yangguangmessage;
import cn.welbedor.android.app.view.ProgressDialogExp;

public class Ygxiangqing extends Activity  implements J_MessageCallback{
	
	
	/**
	 * The only message code the handler acts on; it marks a successful HTML fetch.
	 */
	public static final int HTTP_SUCCUSS_Code_in6=1008;	   
    WebView wvyangguangzhijia;
    private String xiangqingwangzhi;
    private String xiangqingvalue_;
    ImageButton yangguangxiangqingback;
    private Dialog mProgressDialog;
	private String html0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ygxiangqing);
		Bundle bunde=this.getIntent().getExtras();
		xiangqingwangzhi=bunde.getString("xiangqing_urlvalue");		
		// Both extras must be present: xiangqingvalue_ is dereferenced with equals below, so a
		// missing value throws there.
		xiangqingvalue_=bunde.getString("xiangqing_value");

		yangguangxiangqingback=(ImageButton) this.findViewById(R.id.yangguangxiangqingback);
		yangguangxiangqingback.setOnClickListener(new  View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Ygxiangqing.this.finish();					
			}
		});   
		
		wvyangguangzhijia=(WebView) this.findViewById(R.id.wvyangguangzhijia);
		wvyangguangzhijia.getSettings().setJavaScriptEnabled(true); //---启用或禁止 WebView执行 Javascript脚本
		//---在当前WebView中打开网页---
		wvyangguangzhijia.setWebViewClient(new WebViewClient() {
		// Loading the URL here and returning true keeps every followed link inside this WebView
		// instead of passing it to another app.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		//----转载指定的url指定网页
		view.loadUrl(url);
		return true;
		}
		});
		// "1" means the extra is a page to load; any other value is treated as a URL whose HTML
		// must be fetched by request index 8.
		if(xiangqingvalue_.equals("1"))
		{
			wvyangguangzhijia.loadUrl(xiangqingwangzhi);
		}
		else
		{
			sendMessage(8,xiangqingwangzhi,0);			
		}
	}
	
    /**
     * Only index 8 builds a request (httpType 0, mark 0); any other index does nothing and shows
     * no dialog.
     */
    public void sendMessage(int index,final String url,int type){
    	yangguangmessage yg_message=new yangguangmessage(this);	
    	if(index==8){
    		yg_message.httpType=0;
    		yg_message.mUrl=url;
    		yg_message.nIndex=8;
    		yg_message.mark=0;
    		yg_message.deliver();
    		// The dialog is created after deliver() and wraps the same message; the handler
    		// dismisses it only when this field is non-null.
    		mProgressDialog=ProgressDialogExp.createProgressDialog(Ygxiangqing.this, Ygxiangqing.this.getString(R.string.loading),
        			yg_message);
    	}	    	
    }
 
    
	@Override
	public boolean onCallback(IC_Message msg) {
		String code=msg.getBusinessCode();
		String errorCode=msg.getErrorcode();
		// HTML is taken only when both the business code and the error code match the literals
		// checked here and the request is index 8; in every case false is returned.
		if("2014081420".equals(code)){
			yangguangmessage yg_message=(yangguangmessage) msg;
			if("0000000000".equals(errorCode)&&yg_message.nIndex==8){				
			html0=yg_message.htmldata;
			// The WebView is not touched here; html0 is handed to handleMessage, which does the
			// rendering.
			handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in6);				
			}		
		}
		return false;
	}
	
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HTTP_SUCCUSS_Code_in6:
            	if(mProgressDialog!=null) mProgressDialog.dismiss();
            		// The HTML is loaded with an about:blank base URL as UTF-8 text/html, so it is
            		// not tied to the address it was fetched from.
            		wvyangguangzhijia.loadDataWithBaseURL("about:blank", html0, "text/html", "utf-8", null);
            	
            	break;           	
            }
            super.handleMessage(msg);
        }
    };
}
