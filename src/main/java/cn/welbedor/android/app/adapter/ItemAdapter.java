/*
 * Shows a single-choice list of strings, each row pairing a text with a RadioButton.
 * selectedPosition decides which row is drawn checked when rows are bound, and setPosition or a
 * click changes it. The click listener is set on the parent group; it first unchecks radios
 * through setRadioDisChecked, then checks one and records the position.
 */
package cn.welbedor.android.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.welbedor.android.app.R;

import java.util.List;

public class ItemAdapter extends BaseAdapter{
	private List<String> itemList = null;
	@SuppressWarnings("unused")
    private int selectedPosition =0;
	private Activity activity;
	
	public ItemAdapter(List<String> itemList,Activity activity) {
		this.itemList = itemList;
		this.activity=activity;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, and getItem then returns null.
		return itemList == null ? 0 : itemList.size();
	}

	/**
	 * Changes only which row is checked the next time rows are bound; it does not trigger a
	 * redraw.
	 */
	public void setPosition(int position){
		this.selectedPosition = position ;
	}
	
	@Override
	public Object getItem(int position) {
		return itemList == null ? null : itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View contentView_, final ViewGroup group) {
		try {
			ViewHolder vHolder ;
			if(contentView_ == null){
				vHolder = new ViewHolder() ;
				contentView_ = View.inflate(activity, R.layout.selectitem, null);
				vHolder.item = (TextView) contentView_.findViewById(R.id.itemtext) ;
				vHolder.radio = (RadioButton) contentView_.findViewById(R.id.radio) ;
				contentView_.setTag(vHolder);
			}else{
				vHolder = (ViewHolder) contentView_.getTag();
			}
			vHolder.item.setText(itemList.get(pos));
			// Each bind sets the radio explicitly so a recycled row never keeps an old check.
			if(pos!=selectedPosition){
				vHolder.radio.setChecked(false);
			}else{
				vHolder.radio.setChecked(true);
			}
			
			// Each getView call replaces the group's listener, so it holds the pos from the most
			// recent bind.
			group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setRadioDisChecked(group);
					((RadioButton)((ViewGroup)v).getChildAt(1)).setChecked(true);
					selectedPosition = pos ;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentView_;
	}
	
	 /**
	  * Returns early when selectedPosition is negative or the group is null or empty. Otherwise it
	  * takes the second child of each row as a RadioButton and unchecks only those whose tag is
	  * Boolean true.
	  */
	 private void setRadioDisChecked(ViewGroup showViews){
			if(selectedPosition < 0 || showViews == null || showViews.getChildCount() < 1)
			{
				return;
			}
	 	for (int i = 0; i < showViews.getChildCount(); i++) {
	 		RadioButton checedBtn = (RadioButton)((ViewGroup)showViews.getChildAt(i)).getChildAt(1);
	 		if(checedBtn.getTag() !=null && (Boolean)checedBtn.getTag()) {
	 			checedBtn.setChecked(false);	
	 		}
	 	}
	 }
	 
	 /**
	  * Holds the row's text and radio, found once at inflation.
	  */
	 static class ViewHolder {
			 TextView item ;
				RadioButton radio;
		}
}
