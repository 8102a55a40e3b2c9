package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.XiaoquModel;

import java.util.ArrayList;

/**
 * Communities to choose from. mList is public: further pages are appended to it directly.
 */
public class IC_ChooseXiaoquAdapter extends RowAdapter<XiaoquModel, TextView> {
	public IC_ChooseXiaoquAdapter(Context context, ArrayList<XiaoquModel> mList) {
		super(context, mList, R.layout.xiaoqu_list_item);
	}

	@Override
	TextView holder(View v) {
		return (TextView) v.findViewById(R.id.xqnametv);
	}

	@Override
	void bind(TextView h, XiaoquModel item, int position) {
		h.setText(item.title);
	}
}
