/*
 * Shows two call buttons that open the phone dialer with numbers held in the global
 * IC_MyInfoMessage. The first uses mXiaoquModel's phone and the second uses mRrybyAboutModel's
 * phone. When a model exists but its phone value is null, a notice dialog is shown instead; when
 * the model itself is null, the tap does nothing. onDestroy dismisses any dialog still open.
 */
package cn.welbedor.android.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.view.CreateDialogFactory;

public class HotlineFragment extends Fragment implements View.OnClickListener {
	private ImageView call_tel;
	private ImageView call_tel_1;
	private Dialog mNoticeDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ic_hotline, container, false);
		call_tel = (ImageView) rootView.findViewById(R.id.call_tel);
		call_tel_1 = (ImageView) rootView.findViewById(R.id.call_tel_1);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here, after onCreateView has found both views.
		call_tel.setOnClickListener(this);
		call_tel_1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_tel:
			if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel != null) {
				if (IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value != null) {
					String call = "tel://"
							+ IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.field_phone_value;
					callPhone(call);
				} else {
					mNoticeDialog = CreateDialogFactory.createDialog(
							getActivity(), getString(R.string.zwkfdh), null,
							false, getString(R.string.dialog_toast));
				}
			}
			break;
		case R.id.call_tel_1:
			if (IC_MyInfoMessage.mMyInfoMessage.mRrybyAboutModel != null) {
				if (IC_MyInfoMessage.mMyInfoMessage.mRrybyAboutModel.field_phone_value != null) {
					String call = "tel://"
							+ IC_MyInfoMessage.mMyInfoMessage.mRrybyAboutModel.field_phone_value;
					callPhone(call);
				} else {
					mNoticeDialog = CreateDialogFactory.createDialog(
							getActivity(), getString(R.string.zhkfdh), null,
							false, getString(R.string.dialog_toast));
				}
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing and clearing the reference keeps the notice dialog from outliving the
		// fragment.
		if (mNoticeDialog != null) {
			mNoticeDialog.dismiss();
			mNoticeDialog = null;
		}
	}

	/** 拨打电话 */
	private void callPhone(String call) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(call));
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		intent.setAction(Intent.ACTION_DIAL);
		startActivity(intent);
	}
}
