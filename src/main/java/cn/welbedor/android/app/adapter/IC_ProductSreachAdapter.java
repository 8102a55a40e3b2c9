/*
 * Shows a list of search strings, one per productsearch_item row. Each row's TextView is cached in
 * a static ViewHolder kept as the row's tag.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;

import java.util.List;

public class IC_ProductSreachAdapter extends BaseAdapter {
	
	
	private Context mContext;
	private LayoutInflater inflater;
	private List<String> pubdeptlist = null;

	
	public IC_ProductSreachAdapter(Context context, List<String> searchList) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		pubdeptlist = searchList;
	}
	

	@Override
	public int getCount() {
		return pubdeptlist.size();
	}

	@Override
	public Object getItem(int position) {
		return   pubdeptlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A passed view that carries no tag has no ViewHolder, so it is handled like a missing
		// view and a fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.productsearch_item, null, false);
			holder = new ViewHolder();
			holder.search_tv = (TextView) convertView.findViewById(R.id.search_tv);
            convertView.setTag(holder);
		} else {
				holder = (ViewHolder) convertView.getTag();
		}
       		
		// Any exception while binding is printed, and the row is returned with whatever text it
		// already had.
		try{
            String search =  pubdeptlist.get(position);
            holder.search_tv.setText(search);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
		
		
	}
	
	
	static class ViewHolder {
		TextView search_tv;
	}
	
}
