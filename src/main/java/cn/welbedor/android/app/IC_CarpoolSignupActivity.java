/*
 * Shows a paged list of users who signed up for one carpool entry, identified by the intent's nid.
 * onCreate reads the intent extras, wires the back button and requests page 0. Each response is
 * appended to userInfoList, the list the adapter is built on, and a full page turns on load-more.
 * The LoadMore listener then increments pageNum and requests the next page, and a failed request
 * rolls pageNum back.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.CarpoolSignupedAdapter;
import cn.welbedor.android.app.common.HttpState;
import cn.welbedor.android.app.model.UserInfoModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class IC_CarpoolSignupActivity extends IC_BaseActivity implements HttpState,View.OnClickListener{

	
	private CustomListView mRTPullListView;
	private ImageButton backBtn;
	private TextView headtitleTv;
	private TextView nodataTv;
	private Dialog mProgressDialog;
	/**
	 * The adapter holds this same list, so pages must be added to it in place rather than
	 * replacing it.
	 */
	private List<UserInfoModel> userInfoList  = new ArrayList<UserInfoModel>();
	private CarpoolSignupedAdapter adapter;
	private int type;
	private String nid = null;
	private String title = null;
	/**
	 * Sent as the server page size and also used as the end test: a response shorter than this is
	 * taken as the last page.
	 */
	private static int PAGESIZE = 20;
	/**
	 * Index of the most recently requested page. LoadMore raises it before each request and
	 * onFailure lowers it again.
	 */
	private int pageNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_detail);
		// type defaults to 0 when the extra is absent; type and title are only handed on to the
		// adapter.
		type = getIntent().getIntExtra("type", 0);
		nid = getIntent().getStringExtra("nid");
		title = getIntent().getStringExtra("title");
		initView();
		setListener();
		userInfoList.clear();
		initData(0);

	}
	
	private void initView(){
		
		backBtn = (ImageButton)findViewById(R.id.head_detail_back_btn);
		headtitleTv = (TextView)findViewById(R.id.head_detail_title_tv);
		nodataTv = (TextView)findViewById(R.id.nodata_tv);
		mRTPullListView = (CustomListView) this.findViewById(R.id.common_detail_listview);
		headtitleTv.setText(getResources().getString(R.string.title_carpool_signuplist));
	}
	private void setListener(){
		backBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_detail_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads one page of sign-up comments for the current node.
	 */
	private void initData(int pagenum){
		AjaxParams params = new AjaxParams();
		params.put("fields", "uid,subject,comment_body");
		params.put("parameters[status]", String.valueOf(1));
		params.put("parameters[nid]", nid);
		// The page index comes from pageNum, so the first request asks for page 0.
		params.put("page", String.valueOf(pagenum));
		params.put("pagesize", String.valueOf(PAGESIZE));
		params.put("sort", "changed");
		params.put("direction", "DESC");
		FinalHttp fp = new FinalHttp();
		fp.get("http://app.example/app/entity_comment.json", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if (userInfoList.size() == 0) {
							nodataTv.setVisibility(View.VISIBLE);
						}
						// Undoes LoadMore's increment so the next load-more retries the same page.
						// For example, if page 2 fails, pageNum drops to 1 and the next scroll
						// requests 2 again.
						if (pageNum > 0) {
							pageNum--;
						}
						// Resets the list footer after a failure so it can accept another
						// load-more.
						mRTPullListView.onLoadMoreComplete();
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onStart() {
						// only the first page shows a progress dialog
						if(pageNum == 0){
						mProgressDialog = ProgressDialogExp
								.createProgressDialog(
										IC_CarpoolSignupActivity.this,
										getString(R.string.loading), null);
						}
					}

					@Override
					public void onSuccess(Object t) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						List<UserInfoModel> carpoolModel = PublicTools
								.jsonStrToBean(t.toString());
						userInfoList.addAll(carpoolModel);
						if (userInfoList.size() == 0) {
							nodataTv.setVisibility(View.VISIBLE);
						}
						// With PAGESIZE 20, a page of 7 turns load-more off, while a page of 20
						// keeps it on and sets a new listener.
						if(carpoolModel.size() < PAGESIZE){
							mRTPullListView.setCanLoadMore(false);
						}else if(carpoolModel.size()>= PAGESIZE){
							mRTPullListView.setCanLoadMore(true);
							mRTPullListView.setOnLoadListener(new LoadMore());
						} 
						// The adapter is built once over the accumulated list; later pages only notify it.
						if (adapter == null) {
							adapter = new CarpoolSignupedAdapter(
									IC_CarpoolSignupActivity.this, userInfoList,type,title);
							mRTPullListView.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						mRTPullListView.onLoadMoreComplete();
					}
				});
	
	}
	
	class LoadMore implements CustomListView.OnLoadMoreListener{ 
		@Override
		public void onLoadMore() {
			// Because pageNum is raised before the request, onStart sees a nonzero value and skips
			// the progress dialog for later pages.
			pageNum++ ;
			initData(pageNum);
		}
	}
	
}
