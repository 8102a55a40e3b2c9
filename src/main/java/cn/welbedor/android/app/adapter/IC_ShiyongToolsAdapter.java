/*
 * Binds each ShiyongToolsModel's title into the title_tv cell of ic_shiyong_tools_item through
 * RowAdapter.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ShiyongToolsModel;

import java.util.ArrayList;

/**
 * Grid cells of the useful-tools screen: the title of each link.
 */
public class IC_ShiyongToolsAdapter extends RowAdapter<ShiyongToolsModel, TextView> {
	public IC_ShiyongToolsAdapter(Context context, ArrayList<ShiyongToolsModel> mList) {
		super(context, mList, R.layout.ic_shiyong_tools_item);
	}

	@Override
	TextView holder(View v) {
		return (TextView) v.findViewById(R.id.title_tv);
	}

	@Override
	void bind(TextView h, ShiyongToolsModel item, int position) {
		// The title is set as plain text. A cell is filled the same way whatever link the model
		// holds.
		h.setText(item.title);
	}
}
