/*
 * Shows one web page, described by the HomeModel passed in the launching intent, inside an in-app
 * WebView with a title bar, a loading panel and a retry panel. onCreate configures the WebView and
 * installs a client that keeps ordinary links in the same view, hands tel: links to the dialer and
 * hands mailto: links to a mail app. The client's page callbacks share an error code field, which
 * decides whether the content or the failure panel is shown when a page finishes. The retry button
 * reloads the same normalized url, and the back key walks the WebView history before it leaves the
 * activity.
 */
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

import cn.welbedor.android.app.model.HomeModel;
import cn.welbedor.android.app.view.CreateDialogFactory;

public class IC_Wap_PageActivity extends IC_BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	private WebView mWebView;
	private WebSettings webSettings;
	private RelativeLayout mtitle_lin;
	/**
	 * Coordinates of the last touch down and touch up, kept between onTouch calls so the up event
	 * can measure the swipe distance.
	 */
	private float downx, downy, upx, upy;
	private RelativeLayout mFail_lin;
	private LinearLayout content_lin, pro_lin;
	private HomeModel mHomeModel;
	private ProgressBar mLoadding_bar;
	private ImageView mFail_ig;
	private String url;
	private TextView titleTextView;
	private ImageButton mBack;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_wap_page);
		mWebView = (WebView) findViewById(R.id.web_content);
		mtitle_lin = (RelativeLayout) findViewById(R.id.title_lin);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		mHomeModel = (HomeModel) getIntent().getSerializableExtra("HomeModel");

		// Without the model there is nothing to show, so the activity closes and the rest of setup
		// is skipped.
		if (mHomeModel == null) {
			finish();
		} else {
			mFail_lin = (RelativeLayout) findViewById(R.id.fail_lin);
			content_lin = (LinearLayout) findViewById(R.id.content_lin);
			pro_lin = (LinearLayout) findViewById(R.id.pro_lin);
			mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
			mFail_ig = (ImageView) findViewById(R.id.loading_again);
			mFail_ig.setOnClickListener(this);
			titleTextView = (TextView) findViewById(R.id.title);
			mBack = (ImageButton) findViewById(R.id.back);
			mBack.setOnClickListener(this);
			String title = mHomeModel.title;
			titleTextView.setText(title);

			webSettings.setJavaScriptEnabled(true);

			webSettings.setAllowFileAccess(false);

			webSettings.setBuiltInZoomControls(true);

			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			mWebView.setWebViewClient(new WebViewClient() {// 如果打开其他链接也在这里打开,不会通过系统打开浏览器
						// Last error reported for the current load; onPageStarted resets it to 0
						// and onPageFinished reads it, so the result relies on the WebView calling
						// these in start, error, finish order.
						private int errorCode;

						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							// Every url is reported as handled, including a null one, which is
							// simply dropped.
							if (url!=null) {
								if (url.startsWith("tel:")) {
									callPhone(url);
								} else if (url.startsWith("mailto:")) {
									Uri uri = Uri.parse(url);
									Intent intent = new Intent(
											Intent.ACTION_SENDTO, uri);
									try {
										// If no app handles mailto:, the link is only logged and
										// the page stays as it is.
										startActivity(intent);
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
						public void onReceivedError(WebView view,
								int errorCode, String description,
								String failingUrl) {
							this.errorCode = errorCode;
							log.i("onReceivedError---errorCode----"
									+ errorCode);
						}

						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							log.i("onPageFinished--errorCode--" + errorCode);
							// WebViewClient error constants are negative, so any stored error
							// selects the failure panel with its retry image, while 0 means the
							// load succeeded.
							if (errorCode < 0) {
								mFail_lin.setVisibility(View.VISIBLE);
								pro_lin.setVisibility(View.GONE);
								mFail_ig.setVisibility(View.VISIBLE);
								content_lin.setVisibility(View.GONE);
							} else {
								mFail_lin.setVisibility(View.GONE);
								content_lin.setVisibility(View.VISIBLE);

							}
						}

						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							log.i("onPageStarted--url--" + url);
							errorCode = 0;
							// While loading, the failure container stays visible because it also
							// holds the progress panel; the retry image stays hidden until an
							// error is known.
							mFail_lin.setVisibility(View.VISIBLE);
							pro_lin.setVisibility(View.VISIBLE);
							content_lin.setVisibility(View.GONE);
							mFail_ig.setVisibility(View.GONE);
							super.onPageStarted(view, url, favicon);
						}

					});
			url = mHomeModel.field_wap_url_value;
			// When offline, the network notice dialog is built only if it does not exist yet, and
			// the failure panel is shown directly without trying a load.
			if (!IntelligentCommunityApplication.getInstance().isConnect()) {
				if (mNoticeDialog == null) {
					mNoticeDialog = CreateDialogFactory.createDialog(this,
							getString(R.string.net_error), new NetWorkClick(),
							new CancelClick(), getString(R.string.ts));
				}
				mFail_lin.setVisibility(View.VISIBLE);
				pro_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
			} else {

				log.i("loadurl----" + url);
				if (url!=null) {
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url="http://"+url;
					}
					mWebView.loadUrl(url);
				}else {
					Toast.makeText(mContext, "网页地址为空！", 1).show();
				}
				
			}
		}

	}

	/**
	 * ACTION_DIAL only opens the dialer with the number taken from the tel: uri; the user still
	 * has to place the call.
	 */
	private void callPhone(String call) {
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

	/**
	 * Detects horizontal swipes: a release more than 100 px to the right of the press, with more
	 * horizontal than vertical travel, closes the activity, and the same movement to the left is
	 * consumed without action. For example, down at (50,200) and up at (200,230) gives dx 150 and
	 * dy 30, so the activity finishes; other gestures return false so the view handles them.
	 */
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
			} else if (instancX > 100) {
				if (Math.abs(instancX) > Math.abs(instancY)) {

					finish();
					return true;
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:

			break;

		case MotionEvent.ACTION_CANCEL:

			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_again:
			// Repeats onCreate's prefixing, so a url that was never loaded, for example after
			// starting offline, is normalized before loading.
			if (url != null) {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://"+url;
				}
				mWebView.loadUrl(url);
			}else {
				Toast.makeText(mContext, "网页地址为空！", 1).show();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 捕捉返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back goes to the previous WebView page while history exists; only when there is no
		// history does the default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			b = true;
			return true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
}
