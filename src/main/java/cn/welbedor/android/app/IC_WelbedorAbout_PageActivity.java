/*
 * Shows a detail web page (about, property company, notice text, image ad, text ad, or a house for
 * rent or sale) picked from the launching intent's extras. onCreate chooses a remote URL and a
 * cache file name, then, if the device is online, sends a content request through sendMessage.
 * onCallback receives the reply, writes its content into the app cache directory and posts to the
 * handler, which loads that cached file into the WebView. The WebViewClient switches between the
 * progress, failure and content panels as pages load. The retry image calls sendMessage again with
 * the same URL.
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
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetWapContentMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.ChuzuHouseModel;
import cn.welbedor.android.app.model.GuanggaoModel;
import cn.welbedor.android.app.model.TextGuanggaoModel;
import cn.welbedor.android.app.view.CreateDialogFactory;

/**
 * 显示关于、物业、公告、广告及房屋等详情的网页页面
 */
public class IC_WelbedorAbout_PageActivity extends IC_BaseActivity implements View.OnTouchListener, View.OnClickListener, J_MessageCallback {
	private WebView mWebView;
	private WebSettings webSettings;

	private float upx;
	private float upy;
	private float downx;
	private float downy;
	private ProgressBar mLoadding_bar;
	private TextView nodata_tv;
	private String fileName; // 文件名称

	private String title;
	private String node;
	private GuanggaoModel mGuanggaoModel;
	private ChuzuHouseModel mChuzuHouseModel;
	private TextGuanggaoModel mTextGuanggaoModel;

	private String url;
	private LinearLayout pro_lin;
	private LinearLayout content_lin;
	private ImageView mFail_ig;
	private RelativeLayout mFail_lin;
	private ImageButton mBack;
	private TextView titleTextView;
	private String flag; // 用于区别是从那里进入的
	private static String path;// 缓存目录
	/**
	 * Message codes the handler accepts: the first loads the cached page, the second reports a
	 * failed request.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	/**
	 * No-arg Handler, so it is bound to the looper of the thread that builds the activity;
	 * onCallback posts here instead of touching views itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if(mProgressDialog != null){
				
				mProgressDialog.dismiss();
			}
			
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// Works only after onCallback has saved the content under path and fileName, which
				// is why the save comes before the post.
				mWebView.loadUrl("file://" + path + "/" + fileName);
				break;
			case HTTP_FAIL_Code_in:
				String str = (String) msg.obj;
				// A non-empty server message is shown as a toast and the panels stay as they are;
				// a null or empty message hides them and shows the no-data text.
				if (str != null && str.length() > 0) {
					Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
				} else {
					mFail_lin.setVisibility(View.GONE);
					content_lin.setVisibility(View.GONE);
					nodata_tv.setVisibility(View.VISIBLE);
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
		setContentView(R.layout.ic_about);
		path = mContext.getCacheDir().getAbsolutePath();
		mWebView = (WebView) findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		title = getIntent().getStringExtra("TITLE");
		node = getIntent().getStringExtra("NODE");
		mGuanggaoModel = (GuanggaoModel) getIntent().getSerializableExtra("mGuanggaoModel");
		mChuzuHouseModel = (ChuzuHouseModel) getIntent().getSerializableExtra("mChuzuHouseModel");
		mTextGuanggaoModel = (TextGuanggaoModel) getIntent().getSerializableExtra("mTextGuanggaoModel");
		mFail_lin = (RelativeLayout) findViewById(R.id.fail_lin);
		content_lin = (LinearLayout) findViewById(R.id.content_lin);
		pro_lin = (LinearLayout) findViewById(R.id.pro_lin);
		mLoadding_bar = (ProgressBar) findViewById(R.id.loading_progress);
		mFail_ig = (ImageView) findViewById(R.id.loading_again);
		mFail_ig.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.title);
		flag = getIntent().getStringExtra("flag");
		// A flag of "housedetail" gets the house-detail title; any other value, or none, gets the
		// generic title.
		if (null != flag && flag.equals("housedetail")) {// 从租房售房中进入
			titleTextView.setText("\u623f\u5c4b\u8be6\u60c5");
		} else {
			titleTextView.setText("\u8be6\u60c5");
		}
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		nodata_tv = (TextView)findViewById(R.id.nodata_tv);
		// 判断是那个页面
		if (mGuanggaoModel != null) {
			String string = mGuanggaoModel.title;
			// Ad titles are cut to 13 characters, so a 20-character title shows only its first 13.
			if (null != string && string.length() > 13) {
				string = string.substring(0, 13);
			}
			titleTextView.setText(string);
		} else if (mTextGuanggaoModel == null && mChuzuHouseModel == null) {
			titleTextView.setText(title);
		}

		// 启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 允许访问文件（加载缓存的页面）
		webSettings.setAllowFileAccess(true);
		// 缓存页面中的脚本不能读取其他本地文件
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient() {
			// Reset to 0 in onPageStarted, set by onReceivedError and read in onPageFinished, so
			// it only reflects the page currently loading.
			private int errorCode;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in every case means the WebView never handles a link by itself.
				// tel: opens the dialer, mailto: opens a mail sender, and any other link is loaded
				// in this same WebView.
				if (url != null) {
					if (url.startsWith("tel:")) {
						// 拨打电话
						callPhone(url);// 进入拨打电话页面
					} else if (url.startsWith("mailto:")) {
						// 发送邮箱
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						try {
							IC_WelbedorAbout_PageActivity.this.startActivity(intent);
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
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				this.errorCode = errorCode;
				log.i("onReceivedError---errorCode----" + errorCode);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				log.i("onPageFinished--errorCode--" + errorCode);
				// WebViewClient error constants are negative, so any reported error shows the
				// failure panel with the retry image.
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

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				log.i("onPageStarted--url--" + url);
				errorCode = 0;
				// While loading, the failure panel is made visible because it holds the progress
				// panel; the retry image is hidden until an error occurs.
				mFail_lin.setVisibility(View.VISIBLE);
				pro_lin.setVisibility(View.VISIBLE);
				content_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
		});

		// Branches are tested in order and the first match wins. The three title checks come
		// before the model checks, so a title of about uses the about URL even if an ad model was
		// passed. The property-company branch needs IC_MyInfoMessage's estate model to be loaded
		// already.
		if (getString(R.string.ic_about).equals(title)) {// 关于我们
			url = "http://app.community.example/app/html_content/layout.json?template=article&node=320";
			fileName = "about.html";
		} else if (getString(R.string.ic_about_wuye).equals(title)) {// 物业公司
			url = "http://app.community.example/app/html_content/layout.json?template=article&node=" + IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
			fileName = "wuye.html";
		} else if (getString(R.string.ic_notice_zhengwen).equals(title)) {// 公告正文
			url = "http://app.community.example/app/html_content/layout.json?template=notice&node=" + node;
			fileName = "zhengwen.html";
		} else if (mGuanggaoModel != null) {// 广告
			url = mGuanggaoModel.field_ad_url_value;
			fileName = "guanggao.html";
		} else if (mTextGuanggaoModel != null) {// 文本广告
			url = mTextGuanggaoModel.url;
			fileName = "guanggao.html";
		} else if (mChuzuHouseModel != null) {// 房屋出售出租
			// A house_style of "0" picks the rent template; any other value picks the sell
			// template.
			if (mChuzuHouseModel.house_style.equals("0")) {
				url = "http://app.community.example/app/html_content/layout.json?template=house_rent&node=" + mChuzuHouseModel.vid;
			} else {
				url = "http://app.community.example/app/html_content/layout.json?template=house_sell&node=" + mChuzuHouseModel.vid;
			}
			fileName = "house.html";
		} else {// 其他默认
			url = "http://app.community.example/app/html_content/layout.json?template=article&node=318";
			fileName = "othter.html";
		}
		// When offline, no request is sent: the network dialog is created once and reused, and the
		// failure panel is shown so the user can retry.
		if (!IntelligentCommunityApplication.getInstance().isConnect()) {
			if (mNoticeDialog == null) {
				mNoticeDialog = CreateDialogFactory.createDialog(this, getString(R.string.net_error), new NetWorkClick(), new CancelClick(), getString(R.string.ts));
			}
			mFail_lin.setVisibility(View.VISIBLE);
			pro_lin.setVisibility(View.GONE);
			mFail_ig.setVisibility(View.VISIBLE);
			content_lin.setVisibility(View.GONE);
		} else {
			log.i("loadurl----" + url);
			sendMessage(url);
		}
	}

	/**
	 * The reply comes back to onCallback through J_MessageCallback; url and fileName must already
	 * be set by onCreate.
	 */
	private void sendMessage(String str) {
		IC_GetWapContentMessage mMessage = new IC_GetWapContentMessage(this);
		mMessage.httpType = 0;
		mMessage.mUrl = str;
		mMessage.mark = 2;

		mMessage.deliver();
	}

	/**
	 * 拨打电话
	 * 
	 * @param call
	 */
	private void callPhone(String call) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent();
		// 填写电话
		intent.setData(Uri.parse(call));

		// 表面这个intent的动作是拨打电话
		intent.setAction(Intent.ACTION_DIAL);
		// 调用拨号程序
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
	public boolean onTouch(View v, MotionEvent paramMotionEvent) {
		float x = paramMotionEvent.getX();
		float y = paramMotionEvent.getY();
		Log.i("x--------" + x, "y-------" + y);
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = paramMotionEvent.getX();
			downy = paramMotionEvent.getY();
			Log.i("downx--------" + downx, "downy-------" + downy);
			break; // 当屏幕检测到第一个触点按下之后就会触发到这个事件。

		case MotionEvent.ACTION_UP:
			upx = paramMotionEvent.getX();
			upy = paramMotionEvent.getY();
			float changey = upy - downy;
			float changex = upx - downx;
			if (changex < -100.0f) {

				if (Math.abs(changex) > Math.abs(changey)) {
					// 向左滑动，消费事件
					return true;
				}
			} else if (changex > 100.0f && Math.abs(changex) > Math.abs(changey)) {
				// 向右滑动，关闭页面
				finish();
				return true;

			}
			break; // 第一个触点离开屏幕之后就会触发到这个事件。

		case MotionEvent.ACTION_MOVE:
			break; // 移动时不做处理
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.loading_again:
			// Resends the same URL and keeps the same fileName, so a successful retry overwrites
			// the earlier cached file.
			sendMessage(url);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first steps through the WebView's history; only when there is none does the key
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		// The base class decides whether the message is valid; only then are the business code and
		// error code read.
		boolean isCorrectMsg = super.onCallback(msg);
		if (isCorrectMsg) {

			String code = msg.getBusinessCode();
			String errorCode = msg.getErrorcode();
			log.i("code-----" + code + "---errorCode---" + errorCode);
			if ("2014080106".equals(code)) {
				IC_GetWapContentMessage mMessage = (IC_GetWapContentMessage) msg;
				if ("0000000000".equals(errorCode)) {
					// 保存到缓存文件后加载
					FileManager.saveJsonFileToSD(mMessage.content, path + "/", fileName);
					handler.obtainMessage(HTTP_SUCCUSS_Code_in, mMessage.content).sendToTarget();
				} else {
					handler.obtainMessage(HTTP_FAIL_Code_in, mMessage.getReturnMessage()).sendToTarget();
				}
			}

		}
		// Returns false for every message, whether or not it was handled here.
		return false;
	}
}
