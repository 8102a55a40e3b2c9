/*
 * Binds a list of product entries to rows inflated from ic_seconditem. Each row's views are cached
 * in a ViewHolder kept as the row's tag, so recycled rows skip the lookups. On each bind, getView
 * picks the verified panel or the phone panel and fills title, address and an optional distance.
 * It then sets a placeholder and starts an ImageLoader load. Taps on the call panel go to the
 * Context given to the constructor, which must implement View.OnClickListener, and the panel's tag
 * tells that listener which position was tapped.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.AsyncImageLoader;
import cn.welbedor.android.app.IC_MainSecond;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.TagInfo;
import cn.welbedor.android.app.cache.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class IC_MainSecondAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	HashMap<Integer, TagInfo> tag_map;
	HashMap<String, Drawable> imgCache ;
	AsyncImageLoader loader;
	/**
	 * The adapter keeps the caller's list by reference, so getCount and getItem read whatever the
	 * caller has put in it.
	 */
	public ArrayList<IC_MainSecond.productinfo> listDatas;
	Context context;
	public IC_MainSecondAdapter(Context context , ArrayList<IC_MainSecond.productinfo> listDatas){
		this.context = context;
		imgCache =new HashMap<String, Drawable>();
		loader = new AsyncImageLoader();
		this.listDatas = listDatas;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public IC_MainSecond.productinfo getItem(int position) {
		return listDatas.get(position);
	}

	/**
	 * Ids are list positions, so an entry's id shifts when entries before it are added or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ic_seconditem, null, false);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.ic_main_image1);
			holder.sh_category = (TextView) convertView.findViewById(R.id.ic_image1house_title);

			holder.phonerlt = (RelativeLayout) convertView
					.findViewById(R.id.phonerlt);
			holder.rzrlt = (RelativeLayout) convertView
					.findViewById(R.id.rzrlt);
			holder.callphonerlt = (RelativeLayout) convertView
					.findViewById(R.id.callphonerlt);
			holder.radiusrlt = (RelativeLayout) convertView
					.findViewById(R.id.radiusrlt);
			
			holder.sh_category2 = (TextView) convertView.findViewById(R.id.ic_textView01);
			holder.sh_category3 = (TextView) convertView.findViewById(R.id.ic_textView2);
			holder.radiustv=(TextView) convertView
					.findViewById(R.id.radiustv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			final IC_MainSecond.productinfo product = listDatas.get(position);
			if (product != null) {
				// Only the exact string "1" counts as verified. A null field_app_attestation falls
				// to the phone branch, because equals is called on the literal.
				if ("1".equals(listDatas.get(position).field_app_attestation)) {
					
					holder.phonerlt.setVisibility(View.GONE);
					holder.rzrlt.setVisibility(View.VISIBLE);
				} else {
					holder.phonerlt.setVisibility(View.VISIBLE);
					holder.rzrlt.setVisibility(View.GONE);
					holder.sh_category2.setText(listDatas.get(position).field_phone);
					
				}
				// The shared listener and the position tag are set again on every bind, so a
				// recycled row reports its current position. A Context that is not a
				// View.OnClickListener throws ClassCastException here.
				holder.callphonerlt.setOnClickListener((View.OnClickListener) context);
				holder.callphonerlt.setTag(position);
				holder.sh_category.setText(listDatas.get(position).title);
				holder.sh_category3.setText(listDatas.get(position).field_details_address);
				
				// Null and empty distances both hide the distance panel, so a recycled row does
				// not keep the previous entry's distance.
				if((product.distance==null)||(product.distance.equals(""))){
					holder.radiusrlt.setVisibility(View.GONE);
				}else {
					holder.radiusrlt.setVisibility(View.VISIBLE);
					holder.radiustv.setText(product.distance);
				}
				String imgurl = "";
				
				// Only the first image name is used, URL-encoded as UTF-8. When field_images is
				// null or empty, the loader is given an empty URL.
				if(product.field_images != null && !product.field_images.isEmpty()){
					 // URLEncoder encodes in form style and turns spaces into "+", which are then
					 // rewritten as "%20" for a path. For example, "my pic.jpg" becomes
					 // "my+pic.jpg" and then "my%20pic.jpg".
					 imgurl = "http://files.example/sites/default/files/"
							+ URLEncoder.encode(listDatas.get(position).field_images.get(0), "UTF-8").replace("+", "%20");
				}
				// The placeholder is set first, so the row starts from it rather than from a
				// recycled row's previous picture.
				holder.img.setImageResource(R.drawable.notice_ig_default);
				mImageLoader.DisplayImage(imgurl, holder.img, false);

				
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		return convertView;
	}

	

	/**
	 * Holds the views of one row. They are looked up once at inflation and reused for every later
	 * bind of that row.
	 */
	class ViewHolder {
		ImageView img;
		TextView sh_category;
		TextView sh_category2;
		TextView sh_category3;
		RelativeLayout phonerlt;
		RelativeLayout rzrlt;
		RelativeLayout callphonerlt;
		RelativeLayout radiusrlt;
		TextView radiustv;

	}

}
