/*
 * Binds each ZhoubianShangjiaModel's name into a grid cell through RowAdapter. It reuses the
 * useful-tools cell layout, so both grids look the same.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ZhoubianShangjiaModel;

import java.util.ArrayList;

/**
 * Grid cells of one merchant category: the names of its sub-categories.
 */
public class IC_ZhoubianAdapter extends RowAdapter<ZhoubianShangjiaModel, TextView> {
	public IC_ZhoubianAdapter(Context context, ArrayList<ZhoubianShangjiaModel> mList) {
		super(context, mList, R.layout.ic_shiyong_tools_item);
	}

	@Override
	TextView holder(View v) {
		return (TextView) v.findViewById(R.id.title_tv);
	}

	@Override
	void bind(TextView h, ZhoubianShangjiaModel item, int position) {
		// The name is set as plain text, unlike the HTML-parsed names in the popup adapters.
		h.setText(item.name);
	}
}
