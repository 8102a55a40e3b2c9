/*
 * Binds each comment map into a row through RowAdapter. The holder is a view array in a fixed
 * order: 0 is the name, 1 the text, 2 the date and 3 the photo. One FinalBitmap, made in the
 * constructor, loads every photo.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Comments of a product: name (an 11-digit phone shown as 138****5678), text, date and the
 * optional photo. Rows are maps with DateTime (Unix seconds), value, name and filename.
 */
public class CommonListViewAdapter extends RowAdapter<Map<String, String>, View[]> {
	private FinalBitmap fb;

	public CommonListViewAdapter(Context context, List<Map<String, String>> mList) {
		super(context, mList, R.layout.common_content2);
		fb = FinalBitmap.create(context);
	}

	@Override
	View[] holder(View v) {
		return new View[] { v.findViewById(R.id.buyer_name_listview), v.findViewById(R.id.common_content_listview),
				v.findViewById(R.id.time_freshgood3_listview), v.findViewById(R.id.iv_common_listview) };
	}

	@Override
	void bind(View[] h, Map<String, String> map, int position) {
		String name = map.get("name");
		// A name of exactly 11 characters is masked, so "13812345678" becomes "138****5678". A
		// name of any other length, or null, is shown as it is.
		if (name != null && name.length() == 11) {
			name = name.substring(0, 3) + "****" + name.substring(7);
		}
		((TextView) h[0]).setText(name);
		((TextView) h[1]).setText(map.get("value"));
		((TextView) h[2]).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(map.get("DateTime")) * 1000L)));
		String filename = map.get("filename");
		// Visibility is set on both branches so that a reused row never keeps an earlier row's
		// photo showing.
		if (filename != null && filename.length() > 0) {
			h[3].setVisibility(View.VISIBLE);
			fb.display((ImageView) h[3], "http://app.shop.example/sites/default/files/" + filename);
		} else {
			h[3].setVisibility(View.GONE);
		}
	}
}
