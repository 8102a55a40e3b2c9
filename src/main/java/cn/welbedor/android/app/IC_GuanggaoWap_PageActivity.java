/*
 * Shows an ad's web content, taken from a GuanggaoModel or TextGuanggaoModel passed in the intent.
 * onCreate picks the ad's URL and, when online, sends an IC_GetWapContentMessage. onCallback saves
 * the returned content as an HTML file in the cache directory and posts a code to the handler,
 * which loads that file into the WebView. The WebViewClient switches between the loading, failure
 * and content panels as each page starts and finishes. The retry image loads the URL straight into
 * the WebView, and the back key walks the WebView history before leaving.
 */
package cn.welbedor.android.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetWapContentMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.model.TextGuanggaoModel;
import cn.welbedor.android.app.view.CreateDialogFactory;

public class IC_GuanggaoWap_PageActivity extends IC_BaseActivity implements View.OnTouchListener, View.OnClickListener,J_MessageCallback{
	/**
	 * Touch-down and touch-up coordinates kept by onTouch so the ACTION_UP branch can measure the
	 * swipe distance.
	 */
	private float downx;
	private float downy;
	private float upx;
	private float upy;
	/**
	 * Handler codes: success loads the saved file, and failure carries the server's return message
	 * as msg.obj.
	 */
	public final static int HTTP_SUCCUSS_Code_in = 10000;
	public final static int HTTP_FAIL_Code_in = 10001;
	private String title;
	private TextView titleTextView;
	private ImageButton mBack;
	private WebSettings webSettings;
	private WebView mWebView;
	private GuanggaoModel mGuanggaoModel;
	private String url;
	private TextGuanggaoModel mTextGuanggaoModel;
	private static String path;
	private RelativeLayout mFail_lin;
	private ProgressBar mLoadding_bar;
	private ImageView mFail_ig;
	private LinearLayout content_lin;
	/**
	 * Every fetch writes to this same name, so the page shown is always the most recently saved
	 * content.
	 */
	private String fileName="zbsjgg.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_wap_page);
		path=mContext.getCacheDir().getAbsolutePath();
		mWebView = (WebView) findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mGuanggaoModel=(GuanggaoModel) getIntent().getSerializableExtra("mGuanggaoModel");
		mTextGuanggaoModel=(TextGuanggaoModel) getIntent().getSerializableExtra("mTextGuanggaoModel");
		// With neither model there is no URL to show. The else branch keeps the rest of setup from
		// running after finish().
		if(mGuanggaoModel==null&&mTextGuanggaoModel==null){
			finish();
		}else{
			mFail_lin=(RelativeLayout) findViewById(R.id.fail_lin);
			content_lin=(LinearLayout) findViewById(R.id.content_lin);
			mLoadding_bar=(ProgressBar) findViewById(R.id.loading_progress);
			mFail_ig=(ImageView) findViewById(R.id.loading_again);
			mFail_ig.setOnClickListener(this);
			titleTextView = (TextView) findViewById(R.id.title);
			titleTextView.setText("详情");
			mBack =(ImageButton)findViewById(R.id.back);
			mBack.setOnClickListener(this);
			if(mGuanggaoModel != null){
				String adTitle = mGuanggaoModel.title;
				if (adTitle != null && adTitle.length() > 13) {
					adTitle.substring(0, 13);
				}
			}
			
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);		
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.setWebViewClient(new WebViewClient() {
				// Error state for the current page load. onPageStarted resets it to 0 and
				// onReceivedError sets it. WebViewClient error constants are negative, so any
				// value below zero means the load failed.
				private int errorCode;

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: links go to the dialer, mailto: links to a send intent, and everything
					// else loads inside this WebView. Returning true in every case means the
					// WebView never handles the URL itself, and a null URL does nothing.
					if (url != null) {
						if (url.startsWith("tel:")) {
							callPhone(url);
						} else if (url.startsWith("mailto:")) {
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);
							try {
								startActivity(it);
							} catch (ActivityNotFoundException e) {
								log.i("no activity for mailto link");
							}
						} else {
							view.loadUrl(url);
						}

					}
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					this.errorCode = errorCode;
					log.i("onReceivedError---errorCode----"+errorCode);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					log.i("onPageFinished--errorCode--"+errorCode);
					// For example, a failed host lookup reports a negative code, so the retry
					// panel is shown and the content is hidden. Code 0, left from onPageStarted,
					// shows the content.
					if (errorCode < 0) {
						mFail_lin.setVisibility(View.VISIBLE);
						mLoadding_bar.setVisibility(View.GONE);
						mFail_ig.setVisibility(View.VISIBLE);
						content_lin.setVisibility(View.GONE);
					} else {
						mFail_lin.setVisibility(View.GONE);
						content_lin.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					log.i("onPageStarted--url--"+url);
					// Cleared here so an error from an earlier page doesn't mark this one as
					// failed.
					errorCode = 0;
					mFail_lin.setVisibility(View.VISIBLE);
					mLoadding_bar.setVisibility(View.VISIBLE);
					content_lin.setVisibility(View.GONE);
					mFail_ig.setVisibility(View.GONE);
					super.onPageStarted(view, url, favicon);
				}
			});
			// If the intent carries both models, the GuanggaoModel URL wins.
			if(mGuanggaoModel != null){
				url =  mGuanggaoModel.field_ad_url_value;
			}else if(mTextGuanggaoModel!=null){
				url = mTextGuanggaoModel.url;
			}
			
			if (!IntelligentCommunityApplication.getInstance().isConnect()) {
				// The notice dialog is built only once and reused. While offline no request is
				// sent, and the retry panel is shown at once.
				if (mNoticeDialog == null) {
					mNoticeDialog = CreateDialogFactory.createDialog(this,getString(R.string.net_error), new NetWorkClick(),
							new CancelClick(), getString(R.string.ts));
				}
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
			} else {
				log.i("loadurl----"+url);
				sendMessage(url);
			}
		}
	}
	/**
	 * Created with the activity, so the WebView and Toast calls run on this handler's thread, not
	 * the callback's. Any progress dialog is dismissed first for every code.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// Loads the file that onCallback has just written. msg.obj also holds the content,
				// but the page comes from disk.
				mWebView.loadUrl("file://" + path+"/"+fileName);
				break;
			case HTTP_FAIL_Code_in:
				String errorreturnmessage=(String) msg.obj;
				// A null or empty return message closes the dialog without showing a toast.
				if(errorreturnmessage!=null&&errorreturnmessage.length()>0){
					Toast.makeText(mContext, errorreturnmessage, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Fills in the request fields before deliver(). The response comes back through onCallback.
	 */
	private void sendMessage(String url) {
		IC_GetWapContentMessage mIC_GetWapContentMessage=new IC_GetWapContentMessage(this);
		mIC_GetWapContentMessage.httpType=0;
		mIC_GetWapContentMessage.mUrl=url;
		mIC_GetWapContentMessage.mark=2;
		mIC_GetWapContentMessage.deliver();
	}
	@Override
	public boolean onCallback(IC_Message msg) {
		boolean success=super.onCallback(msg);
		if(success){
			String code=msg.getBusinessCode();
			String errorCode=msg.getErrorcode();
			log.i("code-----"+code+"---errorCode---"+errorCode);
			if("2014080106".equals(code)){
				IC_GetWapContentMessage mIC_GetWapContentMessage=(IC_GetWapContentMessage) msg;
				if("0000000000".equals(errorCode)){
					FileManager.saveJsonFileToSD(mIC_GetWapContentMessage.content, path+"/", fileName);
					handler.obtainMessage(HTTP_SUCCUSS_Code_in, mIC_GetWapContentMessage.content).sendToTarget();
				}else{
					handler.obtainMessage(HTTP_FAIL_Code_in, mIC_GetWapContentMessage.getReturnMessage()).sendToTarget();
				}
			}
		}		
		return false;
	}

	private void callPhone(String call) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		intent.setAction(Intent.ACTION_DIAL);
		// ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
		// call.
		startActivity(intent);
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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		Log.i("x--------" + x, "y-------" + y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = event.getX();
			downy = event.getY();
			Log.i("downx--------" + downx, "downy-------" + downy);
			break;
		case MotionEvent.ACTION_UP:
			upx = event.getX();
			upy = event.getY();
			float instancX = upx - downx;
			float instancY = upy - downy;
			if (instancX < -100) {
				if (Math.abs(instancX) > Math.abs(instancY)) {
					return true;
				}
			} else {
				// a horizontal swipe to the right closes the page
				if (instancX > 100) {
					if (Math.abs(instancX) > Math.abs(instancY)) {
						finish();
						return true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.loading_again:
			if (url != null) {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				mWebView.loadUrl(url);
			}else{
				Toast.makeText(mContext, "网页地址为空！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through pages opened inside the WebView. Only with no history left does
		// it go to the default handling, which leaves the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
