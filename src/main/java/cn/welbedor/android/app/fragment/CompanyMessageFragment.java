/*
 * Fetches one community record using the id carried in the ZhaopianModel argument, writes its HTML
 * body to a file in the app cache directory and shows that file in a WebView. onActivityCreated
 * sets the static cache path and sends the request through IC_GetXiaoquByKeyMessage. onCallback
 * receives the reply, saves the body and posts a result code to the handler. The handler then
 * loads the file, shows a toast, or shows the no-data text. The WebViewClient switches the
 * loading, failure and content panels around each page load and hands tel: and mailto: links to
 * other apps.
 */
package cn.welbedor.android.app.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_GetXiaoquByKeyMessage;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.model.XiaoquModel;
import cn.welbedor.android.app.model.ZhaopianModel;

import java.util.ArrayList;

public class CompanyMessageFragment extends Fragment implements J_MessageCallback,View.OnClickListener{

	/**
	 * Message codes the handler switches on; they only need to be distinct from each other.
	 */
	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_NODATA_Code_in = 10002;
	private int request;
	private WebView mWebView;
	private WebSettings webSettings;
	private RelativeLayout mFail_lin;
	private LinearLayout content_lin;
	private ProgressBar mLoadding_bar;
	private ImageView mFail_ig;
	private static String path;
	private String fileName = "companys.html";
	private TextView mCompanyText;
	private TextView nodata_tv;
	private Dialog mProgressDialog;
	private ZhaopianModel mZhaopianModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ic_zhaopian_company_detail, container,
				false);
		mWebView = (WebView) rootView.findViewById(R.id.web_content);
		webSettings = mWebView.getSettings();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mFail_lin =(RelativeLayout) rootView.findViewById(R.id.fail_lin);
		content_lin =(LinearLayout) rootView.findViewById(R.id.content_lin);
		mLoadding_bar =(ProgressBar) rootView.findViewById(R.id.loading_progress);
		mFail_ig =(ImageView) rootView.findViewById(R.id.loading_again);
		mFail_ig.setOnClickListener(this);
		nodata_tv =(TextView) rootView.findViewById(R.id.nodata_tv);
		// JavaScript and file access are enabled so the saved local HTML file can load; access to
		// other files or origins from file URLs stays off.
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient() {
			// Holds the last code passed to onReceivedError; onPageFinished reads it to pick the
			// failure or content panel.
			private int errorCode;// 错误信息

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null) {
					if (url.startsWith("tel:")) {
						callPhone(url);
					} else if (url.startsWith("mailto:")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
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
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// WebView reports load errors with negative ERROR_* constants, so any negative
				// code shows the failure panel with its retry image.
				if (errorCode < 0) {
					mFail_lin.setVisibility(View.VISIBLE);
					mLoadding_bar.setVisibility(View.GONE);
					mFail_ig.setVisibility(View.VISIBLE );
					content_lin.setVisibility(View.GONE);
				} else {
					// 在这里显示用户主界面
					mFail_lin.setVisibility(View.GONE);
					content_lin.setVisibility(View.VISIBLE );
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// While loading, the failure container is shown with only its progress bar visible
				// and the content hidden.
				mFail_lin.setVisibility(View.VISIBLE);
				mLoadding_bar.setVisibility(View.VISIBLE );
				content_lin.setVisibility(View.GONE);
				mFail_ig.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}

		});
		// The "mZhaopianModel" argument must be present; sendMessage1 reads its
		// field_gcc_audience_entity_id to select the record.
		mZhaopianModel = (ZhaopianModel) getArguments().getSerializable("mZhaopianModel");
		return rootView;
	}
	/** 拨打电话 */
	private void callPhone(String call) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
		intent.setAction(Intent.ACTION_DIAL);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * onCallback posts here so view changes run on the thread whose looper created this Handler.
	 * The progress dialog is dismissed first for every code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			switch (msg.what) {
			case HTTP_SUCCUSS_Code_in:
				// Joins path and fileName the same way onCallback saved the file, so the WebView
				// opens exactly that cached copy.
				mWebView.loadUrl("file://" + path + "/" + fileName);
				break;
			case HTTP_FAIL_Code_in:
				String result = (String) msg.obj;
				// Shows the server's message when it is non-empty, otherwise a generic data-error
				// string; nothing is shown once the fragment is detached.
				if (result != null && result.length() > 0) {
					if (getActivity() != null)
						Toast.makeText(getActivity(), result, Toast.LENGTH_LONG)
								.show();
				} else {
					if (getActivity() != null)
						Toast.makeText(
								getActivity(),
								R.string.data_exception,
								Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_NODATA_Code_in:
				nodata_tv.setVisibility(View.VISIBLE);
				mFail_lin.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	private void sendMessage1() {
		IC_GetXiaoquByKeyMessage mIC_GetXiaoquByKeyMessage = new IC_GetXiaoquByKeyMessage(this);
		mIC_GetXiaoquByKeyMessage.httpType = 0;
		// The record id from the argument model is appended as the last query parameter, so the
		// reply carries at most the matching community node.
		mIC_GetXiaoquByKeyMessage.mUrl = "http://api.example/app/entity_node.json?parameters[type]=community&fields=nid,vid,title,created,changed,field_phone,field_email,field_division,body,field_address,field_logo,field_image&parameters[status]=1"+"&parameters[nid]="+mZhaopianModel.field_gcc_audience_entity_id;
		mIC_GetXiaoquByKeyMessage.mark = 2;
		mIC_GetXiaoquByKeyMessage.index = 1;
		mIC_GetXiaoquByKeyMessage.deliver();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		path = getActivity().getCacheDir().getAbsolutePath();
		if(request == 0){
			sendMessage1();
		}
	}
	@Override
	public boolean onCallback(IC_Message msg) {
		// Only replies carrying this business code are handled. Within them, the error code
		// compared below picks the success path, and a null or empty list leads to the no-data
		// message instead.
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		if ("2014081417".equals(code)) {
			IC_GetXiaoquByKeyMessage mIC_GetXiaoquByKeyMessage = (IC_GetXiaoquByKeyMessage) msg;
			if ("0000000000".equals(errorCode)) {
				ArrayList<XiaoquModel> list = mIC_GetXiaoquByKeyMessage.mList;
				if (list != null && list.size() > 0) {
					XiaoquModel mXiaoquModel = list.get(0);
					// The file is written before the success message is posted, so it exists by
					// the time the handler loads it.
					FileManager.saveJsonFileToSD(mXiaoquModel.body_value, path+"/", fileName);
					handler.obtainMessage(HTTP_SUCCUSS_Code_in, mIC_GetXiaoquByKeyMessage)
							.sendToTarget();
				} else {
					handler.sendEmptyMessage(HTTP_NODATA_Code_in);
				}
			} else {
				handler.obtainMessage(HTTP_FAIL_Code_in, mIC_GetXiaoquByKeyMessage.getReturnMessage())
						.sendToTarget();
			}
		}
		// Returns false on every path.
		return false;
	}

}
