/*
 * Shows an HTML string, passed in the intent extra "content", in a WebView and switches between a
 * progress or retry layout and the content layout as the page loads. The anonymous WebViewClient
 * sets errorCode back to 0 in onPageStarted, stores it in onReceivedError, and reads it in
 * onPageFinished to pick which layout to show. Tapping the retry image reloads the page, and the
 * back key walks back through WebView history before leaving the screen.
 */
package cn.welbedor.android.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class IC_HelpCenterDetailActivity extends IC_BaseActivity implements View.OnClickListener {
	private String content;
	private ImageButton mBack;//返回按钮
	private WebSettings webSettings;//浏览器设置
	private WebView mWebView;//浏览器
	private ImageView mFail_ig;
	private RelativeLayout mFail_lin; //无网络布局
	private LinearLayout content_lin;//内容显示布局
	private LinearLayout pro_lin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcenterdetail);
		content = getIntent().getStringExtra("content");
		mWebView = (WebView) findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		content_lin = (LinearLayout) findViewById(R.id.content_lin);
		mFail_lin = (RelativeLayout) findViewById(R.id.fail_lin);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		mFail_ig.setOnClickListener(this);
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		pro_lin = (LinearLayout) findViewById(R.id.pro_lin);
		// 设置WebView属性，能够执行Javas脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置不可以访问本地文件
		webSettings.setAllowFileAccess(false);
		// 设置support zoom
		webSettings.setBuiltInZoomControls(true);
		// 设置允许JS弹窗
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置WebViewClient
		mWebView.setWebViewClient(new WebViewClient() {
			// Shared by the three callbacks below. Because onPageStarted sets it back to 0, only
			// an error from the current load decides the layout chosen in onPageFinished.
			private int errorCode;

			// 在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && !url.startsWith("tel:")) {
					if (url.startsWith("mailto:")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							log.i("no activity for mailto link");
						}
					} else {
						String scheme = Uri.parse(url).getScheme();
						if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
							view.loadUrl(url);
						}
					}
				}
				// Returning true for every URL stops the WebView from navigating on its own, so
				// the only page loads are the explicit loadUrl calls above.
				return true;
			}

			// 当接收到错误时调用
			public void onReceivedError(WebView view, int errorCode, String des,
					String failingUrl) {
				// Records the code but does not act on it yet; onPageFinished still runs for the
				// failed load and reads it there.
				this.errorCode = errorCode;
				log.i("onReceivedError---errorCode----" + errorCode);
			}

			// 接收到页面完成时的状态
			public void onPageFinished(android.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
				log.i("onPageFinished--errorCode--" + errorCode);
				// Any WebView error code (these are negative) switches to the retry layout; none
				// shows the content.
				if (errorCode < 0) {
					// The retry image is shown so that a tap on it reaches onClick and reloads.
					mFail_lin.setVisibility(View.VISIBLE);
					pro_lin.setVisibility(View.GONE);
					mFail_ig.setVisibility(View.VISIBLE);
					content_lin.setVisibility(View.GONE);
				}else {
					// Success hides the overlay as a whole, so its progress and retry children
					// stay in whatever state onPageStarted left them.
					mFail_lin.setVisibility(View.GONE);
					content_lin.setVisibility(View.VISIBLE);
				}
			}
			// 接收到页面开始加载时的状态
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				log.i("onPageStarted--url--" + url);
				errorCode = 0;
				// While loading, the failure container is visible but shows the progress view
				// instead of the retry image.
				mFail_lin.setVisibility(View.VISIBLE);
				pro_lin.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
		});
		// This first load also goes through onPageStarted and onPageFinished, so the layout
		// switching above covers it too.
		mWebView.loadDataWithBaseURL(null, content.toString(),
				"text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.loading_again:
			// Reloading goes through onPageStarted again, which sets errorCode back to 0 before
			// the new attempt.
			mWebView.reload();
			break;
		default:
			break;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through pages opened from links first. Only when there is no history left
		// does the base class handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
