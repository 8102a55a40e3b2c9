/*
 * Shows a paged, pull-to-refresh list of carpool entries fetched as JSON and filtered by the
 * current community id held in the global IC_MyInfoMessage. onResume binds the views, clears the
 * list, resets the page counter and requests page 0. Each response appends its parsed items to
 * carpoolModelList, which the adapter reads directly. When a full page arrives, a LoadMore
 * listener is installed so the next load-more request fetches the following page. Tapping a row
 * opens a work or travel detail activity, chosen by the entry's category.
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

public class CarpoolXQFragment extends Fragment implements
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener {
	private View rootView;
	private CustomListView mRTPullListView;
	private CarpoolListAdapter adapter;
	/**
	 * The adapter is built on this same list, so appending to it and calling notifyDataSetChanged
	 * is how new pages appear.
	 */
	private List<CarpoolModel> carpoolModelList = new ArrayList<CarpoolModel>();
	private TextView nodataTv;
	private Dialog mProgressDialog;
	private LinearLayout headDetailLayout;

	private String defaultHello = "default value";
	private String hello;

	public static CarpoolXQFragment newInstance(String someString) {
		CarpoolXQFragment newFragment = new CarpoolXQFragment();
		Bundle args = new Bundle();
		args.putString("hello", someString);
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Falls back to defaultHello when the fragment was created without an arguments Bundle,
		// for example without going through newInstance.
		hello = args != null ? args.getString("hello") : defaultHello;
		rootView = inflater.inflate(R.layout.activity_common_detail, container,
				false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up here rather than in onCreateView, so they are bound again and the
		// data reloaded on every resume.
		headDetailLayout = (LinearLayout) rootView
				.findViewById(R.id.head_detail_layout);
		headDetailLayout.setVisibility(View.GONE);
		nodataTv = (TextView) rootView.findViewById(R.id.nodata_tv);
		mRTPullListView = (CustomListView) rootView
				.findViewById(R.id.common_detail_listview);
		mRTPullListView.setCanRefresh(true);
		mRTPullListView.setCanLoadMore(false);
		mRTPullListView.setOnItemClickListener(this);
		mRTPullListView.setOnRefreshListener(this);
		// Clearing before initData(0) keeps a second resume from duplicating rows, because
		// onSuccess only appends.
		carpoolModelList.clear();
		pageNum = 0;
		initData(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Row positions are shifted by one against carpoolModelList: position 1 reads element 0.
		if (carpoolModelList.get(position - 1).getCategory() == 1) {
			intent.setClass(getActivity(), IC_CarpoolWorkDetailActivity.class);
		} else if (carpoolModelList.get(position - 1).getCategory() == 2) {
			intent.setClass(getActivity(), IC_CarpoolTravelDetailActivity.class);
		}
		intent.putExtra("type", 1);
		intent.putExtra("carpooldetail", carpoolModelList.get(position - 1));
		startActivity(intent);
	}

	/**
	 * Sent as the "limit" parameter; a response shorter than this is taken as the last page.
	 */
	private static int PAGESIZE = 4;
	private int pageNum = 0;

	private void initData(final int pagenum) {

		AjaxParams params = new AjaxParams();
		String url = "http://api.example/app/views/v_near_app_carpooling.json";
		params.put("field_gcc_audience_entity_id",
				IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid);
		params.put("field_app_close_value", 0 + "");
		params.put("page", pagenum + "");
		params.put("limit", PAGESIZE + "");
		FinalHttp fp = new FinalHttp();
		fp.addHeader("Cookie", IC_MyInfoMessage.mMyInfoMessage.sessionname
				+ "=" + IC_MyInfoMessage.mMyInfoMessage.sessionid);

		fp.get(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(Object t) {
				// Dismisses the dialog only while the fragment is still attached to an activity.
				if (mProgressDialog != null && getActivity() != null)
					mProgressDialog.dismiss();
				List<CarpoolModel> carpoolModel = PublicTools
						.jsonStrToCarpool(t.toString());
				carpoolModelList.addAll(carpoolModel);

				if (carpoolModelList.size() == 0) {
					nodataTv.setVisibility(View.VISIBLE);
				}

				// With PAGESIZE 4, a reply of 3 items turns load-more off. A reply of 4 turns it
				// on and installs a fresh LoadMore, so the next trigger calls initData with
				// pageNum + 1.
				if (carpoolModel.size() < PAGESIZE) {
					mRTPullListView.setCanLoadMore(false);
				} else if (carpoolModel.size() >= PAGESIZE) {
					mRTPullListView.setCanLoadMore(true);
					mRTPullListView.setOnLoadListener(new LoadMore());
				}
				// A new adapter is built for page 0 (after a resume reset) or on first use. Later
				// pages reuse it, and notifyDataSetChanged alone shows the appended rows.
				if (adapter == null || pagenum == 0) {
					adapter = new CarpoolListAdapter(getActivity(),
							carpoolModelList);
					mRTPullListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				// Called after every successful response to end the list's loading state.
				mRTPullListView.onLoadMoreComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				nodataTv.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStart() {
				// Tests the field pageNum, not the parameter, so the progress dialog appears only
				// while the first page is being fetched.
				if (pageNum == 0)
					mProgressDialog = ProgressDialogExp.createProgressDialog(
							getActivity(), getString(R.string.loading), null);
			}
		});

	}

	@Override
	public void onRefresh() {
		// Ends the pull animation at once without fetching anything; the toast appears only when
		// rows are already shown.
		mRTPullListView.onRefreshComplete();
		if (carpoolModelList.size() > 0) {
			Toast.makeText(getActivity(), "暂无数据更新！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Advances the shared page counter before requesting, so each trigger fetches the next page in
	 * order.
	 */
	class LoadMore implements CustomListView.OnLoadMoreListener {

		@Override
		public void onLoadMore() {
			pageNum++;
			initData(pageNum);
		}

	}

}
