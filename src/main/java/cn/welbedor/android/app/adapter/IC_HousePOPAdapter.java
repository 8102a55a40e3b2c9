/*
 * Binds each EntityModel's name into the itemtext field of ic_house_pop_item through RowAdapter,
 * so one layout serves every filter popup.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.EntityModel;

import java.util.ArrayList;

/**
 * Rows of the filter popups: one EntityModel name each, read as HTML ("&lt;1km").
 */
public class IC_HousePOPAdapter extends RowAdapter<EntityModel, TextView> {
	public IC_HousePOPAdapter(Context context, ArrayList<EntityModel> mList) {
		super(context, mList, R.layout.ic_house_pop_item);
	}

	@Override
	TextView holder(View v) {
		return (TextView) v.findViewById(R.id.itemtext);
	}

	@Override
	void bind(TextView h, EntityModel item, int position) {
		// A null name shows as empty text. Otherwise the name is parsed as HTML, so an entity such
		// as &lt; shows as "<".
		h.setText(item.name == null ? "" : Html.fromHtml(item.name));
	}
}
