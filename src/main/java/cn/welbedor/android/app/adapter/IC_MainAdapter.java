/*
 * Shows IC_Main.Product_01 entries as a category name with a picture in ic_listitem rows. getView
 * reuses or inflates a row with a ViewHolder and sets the name in a fixed grey. It sets a default
 * picture, then hands PictureName, unchanged, to the ImageLoader for display.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.AsyncImageLoader;
import cn.welbedor.android.app.IC_Main;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.TagInfo;
import cn.welbedor.android.app.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class IC_MainAdapter extends BaseAdapter {
	private ArrayList<IC_Main.Product_01> listDatas;
	private LayoutInflater inflater;
	Context context;
	HashMap<Integer, TagInfo> tag_map;
	HashMap<String, Drawable> imgCache;
	AsyncImageLoader loader;
	private ImageLoader mImageLoader;

	public IC_MainAdapter(Context context,ArrayList<IC_Main.Product_01> listDatas) {
		
		this.context=context;
		imgCache=new HashMap<String, Drawable>();
		loader = new AsyncImageLoader();
		this.listDatas=listDatas;
		inflater=LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
		}
	@Override
	public int getCount() {

		return listDatas.size();
	}

	@Override
	public IC_Main.Product_01 getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.ic_listitem,null,false);
			vh=new ViewHolder();
			vh.img=(ImageView) convertView.findViewById(R.id.ic_imageView1);
			vh.sh_category=(TextView) convertView.findViewById(R.id.ic_textView1);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.sh_category.setText(getItem(position).name_);
		// The colour is set on every bind, so each row, recycled or new, gets the same grey.
		vh.sh_category.setTextColor(Color.parseColor("#414141"));
		String imgurl=listDatas.get(position).PictureName;
		// The default is set before DisplayImage, so a recycled row does not keep an earlier
		// item's picture.
		vh.img.setImageResource(R.drawable.categorypicture);
		mImageLoader.DisplayImage(imgurl, vh.img, false);
		return convertView;
	}
class ViewHolder{
	ImageView img;
	TextView sh_category;
	}
}
