/*
 * Shows community entries as an image with a title and turns taps, long presses and delete taps
 * into position callbacks on the three listeners given to the constructor. An entry whose nid is
 * "-1000" takes its picture and title from the first element of the drawables and titles arrays.
 * Every other entry takes its title from an HTML fragment and its picture from the src of an img
 * tag found by match. The mark field puts a row into delete mode; outside delete mode, the entry
 * matching the user's current community gets a red background.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.model.MyXiaoquModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;

public class IC_MyxiaoquAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<MyXiaoquModel> mList;
	private int[] drawables;
	private String[] titles;
	private FinalBitmap fb;
	
	private OnMainClickListener mOnMainClickListener;
	private OnLongMainClickListener mOnLongMainClickListener;
	private OnDeleteClickListener  mOnDeleteClickListener;
	
	public IC_MyxiaoquAdapter(Context context,int[] drawables, String[] titles,
			ArrayList<MyXiaoquModel> mList,OnMainClickListener mOnMainClickListener,
			OnLongMainClickListener mOnLongMainClickListener,OnDeleteClickListener mOnDeleteClickListener) {
		this.drawables = drawables;
		this.titles = titles;
		this.mList = mList;
		this.mOnMainClickListener=mOnMainClickListener;
		this.mOnLongMainClickListener=mOnLongMainClickListener;
		this.mOnDeleteClickListener=mOnDeleteClickListener;
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}
	
	public interface OnMainClickListener {
        void onMainClick(int position);
	}
	
	public interface OnDeleteClickListener {
		void onDeleteClick(int position);
	}
	
	public interface OnLongMainClickListener {
        void onLongMainClick(int position);
	}
	
	

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyXiaoquModel mMyXiaoquModel = mList.get(position);
		ViewHolder mViewHolder;

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ic_xiaoqu_item, null);
			mViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			mViewHolder.delete_image = (ImageView) convertView.findViewById(R.id.delete_mark);
			mViewHolder.title = (TextView) convertView
					.findViewById(R.id.main_title);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// The "-1000" entry gets no long-press action, and passing null also removes a listener
		// left over from a recycled row.
		if ("-1000".equals(mMyXiaoquModel.nid)) {
			mViewHolder.image.setImageResource(drawables[0]);
			mViewHolder.title.setText(titles[0]);
			mViewHolder.image.setOnLongClickListener(null);
		} else {
			String title = mMyXiaoquModel.node_title;
			// The kept text lies between the first ">" and the last "</", so "<a
			// href="x">Garden</a>" gives "Garden". A title without "</" makes substring throw
			// StringIndexOutOfBoundsException.
			title = title.substring(title.indexOf(">") + 1,
					title.lastIndexOf("</"));
			mViewHolder.title.setText(title);
			mViewHolder.image.setOnLongClickListener(new ClickLongImage(position));
		}
		
		
		// Mark 1 means delete mode: a black background, alpha 100 out of 255 to dim the image, and
		// a visible delete badge wired to this position.
		if (mMyXiaoquModel.mark == 1) {
			mViewHolder.image.setBackgroundColor(Color.parseColor("#000000"));
			mViewHolder.image.setAlpha(100);
			mViewHolder.delete_image.setVisibility(View.VISIBLE);
			mViewHolder.delete_image.setOnClickListener(new DeleteClickImage(position));
		} else {
			
			// This compares against the nid of the current community held in IC_MyInfoMessage, so
			// that chain must be non-null whenever a row is not in delete mode.
			if (mMyXiaoquModel.nid.equals(IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid)) {
				mViewHolder.image.setBackgroundColor(Color.RED);
			}else {
				mViewHolder.image.setBackgroundColor(-1);//-1 background white
			}
			
			// Full opacity and a hidden badge undo delete mode on a recycled row.
			mViewHolder.image.setAlpha(255);
			mViewHolder.delete_image.setVisibility(View.GONE);
		}
		
		
		String imageUrl = mList.get(position).image;
		if (imageUrl != null) {
			// The image field holds HTML, and only the src value of an img tag is passed on to
			// FinalBitmap; src is null when no tag matches.
			String src = match(imageUrl, "img", "src");
			fb.display(mViewHolder.image, src);
		}
		
		// New listener objects are made on every bind, so the position they capture matches the
		// entry the row now shows.
		mViewHolder.image.setOnClickListener(new ClickImage(position));
		
		return convertView;
	}
	
	/**
	 * Builds a regex from the element and attribute names and returns group 1 of the last match,
	 * or null when there is none. Each find overwrites the earlier result. The value must be
	 * followed by whitespace: in "<img src="a.jpg" alt="">" the group is "a.jpg".
	 */
	public static String match(String html, final String elementName,	final String attributeName) {

		String mRet = null;
		final String REG = "<" + elementName + "[^<>]*?\\s" + attributeName + "=['\"]?(.*?)['\"]?\\s.*?>";
		final Pattern p = Pattern.compile(REG);
		final Matcher m = p.matcher(html);
		String r;
		while (m.find()) {
			r = m.group(1);
			mRet = r;
		}
		return mRet;
	}
	

	class ViewHolder {
		TextView title;
		ImageView image;
		ImageView delete_image;
	}
	
	/**
	 * Forwards a tap on the image to onMainClick with the position captured at bind time.
	 */
	class ClickImage implements View.OnClickListener {
		private int position;

		public ClickImage(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mOnMainClickListener.onMainClick(position);
		}

	}
	
	
	class ClickLongImage implements View.OnLongClickListener {
		private int position;

		public ClickLongImage(int position) {
			this.position = position;
		}

		/**
		 * Returning true consumes the long press, so the image's click listener does not fire
		 * after it.
		 */
		@Override
		public boolean onLongClick(View v) {
			mOnLongMainClickListener.onLongMainClick(position);
			return true;
		}

	}
	
	/**
	 * Forwards a tap on the delete badge; it is only attached while the row is in delete mode.
	 */
	class DeleteClickImage implements View.OnClickListener {
		private int position;

		public DeleteClickImage(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mOnDeleteClickListener.onDeleteClick(position);
		}

	}
	
	

}
