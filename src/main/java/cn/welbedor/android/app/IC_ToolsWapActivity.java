package cn.welbedor.android.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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

import cn.welbedor.android.app.model.ShiyongToolsModel;
import cn.welbedor.android.app.view.CreateDialogFactory;

public class IC_ToolsWapActivity extends IC_BaseActivity implements View.OnTouchListener, View.OnClickListener {
	
	private WebView mWebView;
	private WebSettings webSettings;
	private ImageView mFail_ig;
	private ImageButton mBack;
	private TextView titleTextView;
	private RelativeLayout mFail_lin;
	private ProgressBar mLoadding_bar;
	private LinearLayout content_lin;
	private RelativeLayout mtitle_lin;
	/**
	 * Touch coordinates saved on ACTION_DOWN and ACTION_UP so onTouch can measure a swipe.
	 */
	private float downx, downy, upx, upy;
	private ShiyongToolsModel mShiyongToolsModel;
	private String url;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_wap_page);
		mWebView = (WebView) findViewById(R.id.web_content);
		mtitle_lin = (RelativeLayout) findViewById(R.id.title_lin);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mShiyongToolsModel = (ShiyongToolsModel) this.getIntent().getSerializableExtra("mShiyongToolsModel");
		// Without the model there is no title or address, so the activity closes and none of the
		// views below are wired.
		if (mShiyongToolsModel == null) {
			this.finish();
		} else {
			mFail_lin = (RelativeLayout) findViewById(R.id.fail_lin);
			content_lin = (LinearLayout) findViewById(R.id.content_lin);
			mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
			mFail_ig = (ImageView) findViewById(R.id.loading_again);
			mFail_ig.setOnClickListener(this);
			titleTextView = (TextView) findViewById(R.id.title);
			mBack = (ImageButton) findViewById(R.id.back);
			mBack.setOnClickListener(this);
			String title = mShiyongToolsModel.title;
			titleTextView.setText(title);
			webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
			webSettings.setAllowFileAccess(true); // 允许访问文件
			webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
			mWebView.setWebViewClient(new WebViewClient() {
				
				private int errorCode;
				
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true for every url stops the WebView from navigating by itself:
					// tel: and mailto: links go to other apps, and any other url is loaded back
					// into this view explicitly.
					if (url != null) {
						if (url.startsWith("tel:")) {
							callPhone(url);
						}
						else if (url.startsWith("mailto:")) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
							// A device with no app for mailto: links throws
							// ActivityNotFoundException, which is logged instead of crashing the
							// screen.
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								log.i("no activity for mailto link");
							}
						}
						else{
							view.loadUrl(url);
						}
					}
					return true;
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Keeps the error reported during the current load for onPageFinished.
					// onPageStarted clears it.
					this.errorCode = errorCode;
					log.i("onReceivedError---errorCode----"+errorCode);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					log.i("onPageFinished--errorCode--"+errorCode);
					// A reported error (negative code) switches to the retry layout with the spinner hidden.
					if (errorCode < 0) {
						mFail_lin.setVisibility(View.VISIBLE);
						mLoadding_bar.setVisibility(View.GONE);
						mFail_ig.setVisibility(View.VISIBLE);
						content_lin.setVisibility(View.GONE);
					}
					else{
						mFail_lin.setVisibility(View.GONE);
						content_lin.setVisibility(View.VISIBLE);
					}
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					log.i("onPageStarted--url--"+url);
					// Each new load clears the previous error and reuses the fail layout as a
					// loading screen, with the spinner shown and the retry icon and the content
					// hidden.
					errorCode = 0;
					mFail_lin.setVisibility(View.VISIBLE);
					mLoadding_bar.setVisibility(View.VISIBLE);
					content_lin.setVisibility(View.GONE);
					mFail_ig.setVisibility(View.GONE);
					super.onPageStarted(view, url, favicon);
				}
			});

			url = mShiyongToolsModel.url;
			// Offline the page is not requested at all; the notice dialog is built only if none
			// exists yet, and the retry layout is shown with its icon ready.
			if (!IntelligentCommunityApplication.getInstance().isConnect()) {
				if (mNoticeDialog == null) {
					mNoticeDialog = CreateDialogFactory.createDialog(IC_ToolsWapActivity.this, getString(R.string.net_error), new NetWorkClick(), new CancelClick(), getString(R.string.ts));
				}
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
			}
			else{
				log.i("loadurl----"+url);
				if (url != null) {
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					mWebView.loadUrl(url);
				} else {
					// A null address shows a toast and leaves the layouts in their inflated state.
					Toast.makeText(mContext, "网页地址为空！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * 拨打电话（打开拨号界面）
	 * @param call 电话链接
	 */
	private void callPhone(String call){
	        // ACTION_DIAL opens the dialer with the number from the tel: uri filled in, without
	        // placing the call.
	        Intent intent = new Intent();

	        intent.setData(Uri.parse(call));
	        intent.setAction(Intent.ACTION_DIAL);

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
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			downx = event.getX();
			downy = event.getY();
			Log.i("downx--------" + downx, "downy-------" + downy);

			break;
		case MotionEvent.ACTION_UP:

			upx = event.getX();
			upy = event.getY();
			// Example: a press at x 300 released at x 450 with little vertical movement gives
			// +150, which passes the 100-pixel threshold and closes the screen; released at x 150
			// it gives -150, which is consumed without closing.
			float instancX = upx - downx;
			float instancY = upy - downy;
			if (instancX < -100) {
				if (Math.abs(instancX) > Math.abs(instancY)) {
					return true;
				}
			} else if (instancX > 100) {
				if (Math.abs(instancX) > Math.abs(instancY)) {
					finish();
					return true;
				}
			}
			break;
		default:
			break;
		}
		// Short or mostly vertical moves, and every other action, return false, so the touch is
		// not consumed.
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		case R.id.loading_again:
			// Retry repeats the onCreate load step without checking the connection again.
			if (url != null) {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				mWebView.loadUrl(url);
			} else {
				Toast.makeText(mContext, "网页地址为空！", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history; only when there is no earlier page does
		// the key fall through to the inherited handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
