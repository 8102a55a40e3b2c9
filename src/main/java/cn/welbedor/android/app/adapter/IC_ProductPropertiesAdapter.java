/*
 * Shows a product's property options as text cells, one per entry's norm, with at most one cell
 * highlighted. setSeclection records the chosen position in clickTemp. getView colors each cell by
 * comparing its position with clickTemp, so a new choice only shows on cells bound after the call.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ProductCategoryModel;

import java.util.List;

public class IC_ProductPropertiesAdapter extends BaseAdapter {
	
	
	private Context mContext;
	private LayoutInflater inflater;
	private List<ProductCategoryModel> pubhoslist = null;
	/**
	 * -1 matches no position, so no cell is highlighted until setSeclection is called.
	 */
	private int clickTemp = -1;//标识选择的Item  
	private boolean b=true;
	public IC_ProductPropertiesAdapter(Context context, List<ProductCategoryModel> dislist) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		pubhoslist = dislist;
	}
	
	/** 
     * 设置选中的position
     */  
    public void setSeclection(int position){  
        clickTemp = position;  
    }  

	@Override
	public int getCount() {
		return pubhoslist.size();
	}

	@Override
	public Object getItem(int position) {
		return   pubhoslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_perties_list, null, false);
			holder = new ViewHolder();
			holder.textView_ItemText = (TextView) convertView
						.findViewById(R.id.textView_ItemText);
                convertView.setTag(holder);
		} else {	
				holder = (ViewHolder) convertView.getTag();
			    // A recycled cell's text is cleared before it is rebound.
			    resetViewHolder(holder);
		    }
			 
		try{
            final ProductCategoryModel productModel =  pubhoslist.get(position);
            
            
            holder.textView_ItemText.setText(productModel.norm);
            
			// Both colors are set in either branch, so a recycled cell never keeps an old
			// highlight. After setSeclection(2), cell 2 is orange with white text and every other
			// cell is grey with dark text.
			if (clickTemp == position) {
				holder.textView_ItemText.setBackgroundColor(Color.parseColor("#F15A21"));
				holder.textView_ItemText.setTextColor(Color.parseColor("#ffffff"));
			} else {
				holder.textView_ItemText.setBackgroundColor(Color.parseColor("#D9D9D9"));

                holder.textView_ItemText.setTextColor(Color.parseColor("#333333"));
			
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
		
	}	
	
	class ViewHolder {
		TextView textView_ItemText;
	}
	
	private void resetViewHolder(ViewHolder vh){
		vh.textView_ItemText.setText(null);
	}
	
}
