package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * Share targets found on the device. Each cell shows the "icons" Drawable and "label" of its
 * map, so positions match the list the screens' click handlers read.
 */
public class IC_ShareAdapter extends RowAdapter<HashMap<String, Object>, View[]> {
	public IC_ShareAdapter(Context context, int[] drawables, String[] names,
			List<HashMap<String, Object>> mList) {
		super(context, mList, R.layout.ic_share_item);
	}

	@Override
	public int getCount() {
		// IC_MainMinute never fills its list
		return mList == null ? 0 : mList.size();
	}

	@Override
	View[] holder(View v) {
		return new View[] { v.findViewById(R.id.img_share), v.findViewById(R.id.share) };
	}

	@Override
	void bind(View[] h, HashMap<String, Object> map, int position) {
		((ImageView) h[0]).setImageDrawable((Drawable) map.get("icons"));
		((TextView) h[1]).setText((CharSequence) map.get("label"));
	}
}
