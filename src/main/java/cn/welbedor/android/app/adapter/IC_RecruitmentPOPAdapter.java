package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;

/**
 * Rows of the "more" filter panel: the filter's name and, in infotv, the value chosen for it
 * (EntityModel.title, set by the screen when the filter is applied).
 */
public class IC_RecruitmentPOPAdapter extends RowAdapter<EntityModel, TextView[]> {
	public IC_RecruitmentPOPAdapter(Context context, ArrayList<EntityModel> mList) {
		super(context, mList, R.layout.ic_recruitment_pop_item);
	}

	@Override
	TextView[] holder(View v) {
		return new TextView[] { (TextView) v.findViewById(R.id.name), (TextView) v.findViewById(R.id.infotv) };
	}

	@Override
	void bind(TextView[] h, EntityModel item, int position) {
		h[0].setText(item.name);
		h[1].setText(item.title == null ? "" : item.title);
	}
}
