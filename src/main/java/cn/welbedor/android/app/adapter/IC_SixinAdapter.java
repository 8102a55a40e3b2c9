/*
 * Lists private letters, showing each one's subject, its last-updated date and an opened or unread
 * mail icon. getView reuses rows through a ViewHolder kept on the row's tag, renders the subject
 * as HTML and formats the date through getDate. Each row's delete icon gets a DeleteClick that
 * passes the row position to the OnDeleteListener given to the constructor.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.MyLetterModel;
import cn.welbedor.android.app.utils.LogTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 类描述：自定义适配器
 */

public class IC_SixinAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<MyLetterModel> mList ;
	private OnDeleteListener mOnDeleteListener ;
	private LogTools log = new LogTools();
	
	public IC_SixinAdapter(Context context,ArrayList<MyLetterModel> mList,OnDeleteListener mOnDeleteListener) {
		this.mList = mList ;
		this.mOnDeleteListener = mOnDeleteListener ;
		inflater = LayoutInflater.from(context);
	}

	@Override
    public int getCount() {
	    return mList.size();
    }

	@Override
    public Object getItem(int position) {
	    return mList.get(position) ;
    }

	@Override
    public long getItemId(int position) {
		// Every row reports id 0.
		return 0 ;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder ;
		MyLetterModel mMyLetterModel = mList.get(position) ;
		if(convertView == null){
			mViewHolder = new ViewHolder() ;
			convertView = inflater.inflate(R.layout.ic_sixin_item ,null);
			mViewHolder.rela = (RelativeLayout) convertView.findViewById(R.id.rela_lin);
			mViewHolder.title = (TextView) convertView.findViewById(R.id.sixin_title);
			mViewHolder.date = (TextView) convertView.findViewById(R.id.sixin_date);
			mViewHolder.image = (ImageView) convertView.findViewById(R.id.delete_sixin);
			mViewHolder.sixin_mark = (ImageView) convertView.findViewById(R.id.sixin_mark);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.image.setOnClickListener(new DeleteClick(position));// 删除图标原先没有接上 DeleteClick
		if(mMyLetterModel.subject != null){
			// The subject is parsed as HTML, so tags in it are rendered as formatting rather than
			// shown as text.
			mViewHolder.title.setText(Html.fromHtml(mMyLetterModel.subject));
		}
		if(mMyLetterModel.last_updated != null) {
			mViewHolder.date.setText(getDate(mMyLetterModel.last_updated));
		}
		// Only the exact string "0" shows the opened icon; null or any other value shows the
		// unread icon.
		String is_new = mMyLetterModel.is_new ;
		if(is_new != null){
			if("0".equals(is_new)){
				mViewHolder.sixin_mark.setImageResource(R.drawable.email_open);
			}else{
				mViewHolder.sixin_mark.setImageResource(R.drawable.email);
			}
		}else{
			mViewHolder.sixin_mark.setImageResource(R.drawable.email);
		}
		return convertView;
    }

	/**
	 * Treats the string as Unix seconds and multiplies by 1000 for Date, so "1500" becomes
	 * 1,500,000 ms; the result is formatted in the device's default time zone, and a non-numeric
	 * string throws NumberFormatException out of getView.
	 */
	private String getDate(String str) {
		long longTime = Long.parseLong(str) ;
	    SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");  
		Date date = new Date(longTime*1000L);  
	    return sdf.format(date);  
    }

	/**
	 * Keeps the position this row had when it was bound and reports it on click.
	 */
	class DeleteClick implements View.OnClickListener {
		private int position ;
		public DeleteClick(int position) {
			this.position = position ;
		}
		@Override
        public void onClick(View v) {
			mOnDeleteListener.onDelete(position);
        }
	}
	
	class ViewHolder {
		ImageView image ;
		RelativeLayout rela ;
		TextView title ;
		TextView date ;
		ImageView sixin_mark ;
	}
	
	/**
	 * Implemented by the host to delete the letter at the given position.
	 */
	public interface OnDeleteListener {
		void onDelete(int i) ;
	}

}
