/*
 * Binds each ProvinceModel's region name into the itemtext field of ic_house_pop_item through
 * RowAdapter. The filter popups use the same row layout.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ProvinceModel;

import java.util.List;

/**
 * Provinces, cities or districts in the address pickers: one region name per row.
 */
public class IC_DeliveryAddressAdapter extends RowAdapter<ProvinceModel, TextView> {
	public IC_DeliveryAddressAdapter(Context context, List<ProvinceModel> mList) {
		super(context, mList, R.layout.ic_house_pop_item);
	}

	@Override
	TextView holder(View v) {
		return (TextView) v.findViewById(R.id.itemtext);
	}

	@Override
	void bind(TextView h, ProvinceModel item, int position) {
		// Shows the region name without changes; the same adapter serves the province, city and
		// district levels.
		h.setText(item.getRegion_name());
	}
}
