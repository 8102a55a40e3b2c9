package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;

/**
 * Grid cells of job categories or jobs: the name, which may come as a link, shown as plain text.
 */
public class IC_WuyeZhaopianAdapter extends RowAdapter<EntityModel, TextView> {
	public IC_WuyeZhaopianAdapter(Context context, ArrayList<EntityModel> mList) {
		super(context, mList, R.layout.ic_wuye_zhaopian_item);
	}

	@Override
	TextView holder(View v) {
		return (TextView) v.findViewById(R.id.zhaopian_title);
	}

	@Override
	void bind(TextView h, EntityModel item, int position) {
		h.setText(item.name == null ? "" : Html.fromHtml(item.name).toString());
	}
}
