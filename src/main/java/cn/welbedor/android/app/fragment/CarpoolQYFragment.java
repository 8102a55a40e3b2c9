/*
 * Shows a paged list of carpool entries for the user's area, fetched page by page with the session
 * cookie sent as a header. onResume empties the list, resets pageNum and requests page 0. Each
 * success appends the parsed rows and enables load-more only after a full page; the LoadMore
 * listener then increments pageNum and calls initData again. A failed request rolls pageNum back,
 * so the next load-more asks for the same page.
 */
package cn.welbedor.android.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.IC_CarpoolTravelDetailActivity;
import cn.welbedor.android.app.IC_CarpoolWorkDetailActivity;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.adapter.CarpoolListAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.model.CarpoolModel;
import cn.welbedor.android.app.utils.PublicTools;
import cn.welbedor.android.app.view.CustomListView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CarpoolQYFragment extends Fragment implements AdapterView.OnItemClickListener, CustomListView.OnRefreshListener {
    private String defaultHello = "default value";
    private String hello;
    private View rootView;
    private LinearLayout headDetailLayout;
    private Dialog mProgressDialog;
    private CustomListView mRTPullListView;  
    private CarpoolListAdapter adapter;
    /**
     * Rows asked for per request; a reply shorter than this marks the last page.
     */
    private static int PAGESIZE = 4;
    /**
     * Holds the pages fetched since the last resume, in request order; the row positions in
     * onItemClick index into it.
     */
    private List<CarpoolModel> carpoolModelList = new ArrayList<CarpoolModel>();
    /**
     * Last page requested: raised by LoadMore before a request and lowered again if that request
     * fails.
     */
    private int pageNum = 0;
    private TextView nodataTv;
    
    public static CarpoolQYFragment newInstance(String s) {  
        CarpoolQYFragment newFragment = new CarpoolQYFragment();  
        Bundle bundle = new Bundle();  
        bundle.putString("hello", s);  
        newFragment.setArguments(bundle);  
        return newFragment;  
    }  

    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        Bundle args = getArguments();  
        hello = args != null ? args.getString("hello") : defaultHello;  
        rootView = inflater.inflate(R.layout.activity_common_detail,  
                container, false);  
        return rootView;  
    }  

    @Override  
    public void onResume() {  
        super.onResume();
        
        // Views are looked up and configured on every resume, not once in onCreateView.
        headDetailLayout = (LinearLayout) rootView.findViewById(R.id.head_detail_layout);
    	headDetailLayout.setVisibility(View.GONE);
    	
    	nodataTv = (TextView) rootView.findViewById(R.id.nodata_tv);
    	
        mRTPullListView = (CustomListView) rootView.findViewById(R.id.common_detail_listview);
        mRTPullListView.setCanRefresh(true);
        mRTPullListView.setCanLoadMore(false);
        mRTPullListView.setOnItemClickListener(this);
        mRTPullListView.setOnRefreshListener(this);
        
        // onSuccess appends, so clearing here keeps a resume from listing each entry twice.
        carpoolModelList.clear();
        pageNum = 0;
        initData(0);
        
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent _intent = new Intent();
		// The list position is one ahead of the data index, so row 1 maps to entry 0. A category
		// other than 1 or 2 leaves the intent without a target class.
		if(carpoolModelList.get(position - 1).getCategory() == 1){
			_intent.setClass(getActivity(), IC_CarpoolWorkDetailActivity.class);
		}else if(carpoolModelList.get(position - 1).getCategory() == 2) {
			_intent.setClass(getActivity(), IC_CarpoolTravelDetailActivity.class);
		}
		_intent.putExtra("type", 1);
		_intent.putExtra("carpooldetail", carpoolModelList.get(position - 1));
		startActivity(_intent);
	}

	private void initData(final int pagenum){
		AjaxParams params = new AjaxParams();
		String url = "http://app.carpool.example/app/views/v_area_app_carpooling.json";
		// The area tid is read from the shared IC_MyInfoMessage state, which must already hold an
		// area before this fragment resumes.
		params.put("field_division_tid", IC_MyInfoMessage.mMyInfoMessage.mAreaModel.tid);
		params.put("field_app_close_value", String.valueOf(0));
		params.put("page",String.valueOf(pagenum));
		params.put("limit",String.valueOf(PAGESIZE));
		
		FinalHttp fp = new FinalHttp();
		fp.addHeader("Cookie", IC_MyInfoMessage.mMyInfoMessage.sessionname + "=" + IC_MyInfoMessage.mMyInfoMessage.sessionid);
		fp.get(url, params, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
				nodataTv.setVisibility(View.VISIBLE);
				// Page 0 has nothing to roll back; for a later page, a failure at page 3 resets
				// pageNum to 2, so the next load-more requests 3 again.
				if(pagenum > 0){
					pageNum--;
				}
				mRTPullListView.onLoadMoreComplete();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
				// Uses the field pageNum, so the loading dialog is shown only for the first page.
				if(pageNum == 0){
					mProgressDialog = ProgressDialogExp.createProgressDialog(getActivity(), getString(R.string.loading), null);
				}
			}

			@Override
			public void onSuccess(Object t) {
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
				
				List<CarpoolModel> list = PublicTools.jsonStrToCarpool(t.toString());
				carpoolModelList.addAll(list);
				if(carpoolModelList.size() == 0){
					nodataTv.setVisibility(View.VISIBLE);
				}
				// With PAGESIZE 4, three rows end paging; four rows enable load-more and install a
				// fresh LoadMore listener.
				if(list.size() < PAGESIZE){
					mRTPullListView.setCanLoadMore(false);
				}else if(list.size() >= PAGESIZE){
					mRTPullListView.setCanLoadMore(true);
					mRTPullListView.setOnLoadListener(new LoadMore());
				}
				// A new adapter is created and bound only when none exists yet or page 0 was
				// fetched, as after a resume clears the list; later pages reuse it and only call
				// notifyDataSetChanged.
				if (adapter == null || pagenum == 0) {
					adapter = new CarpoolListAdapter(getActivity(),carpoolModelList);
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
			pageNum++;
			initData(pageNum);
		}
		
	}

	@Override
	public void onRefresh() {
        // Nothing is refetched: the pull-to-refresh ends immediately, and a toast says there is no
        // new data only when the list is not empty.
        mRTPullListView.onRefreshComplete();
        if(carpoolModelList.size() > 0){
        	Toast.makeText(getActivity(), "暂无数据更新！", Toast.LENGTH_SHORT).show();
        }

	}
}
