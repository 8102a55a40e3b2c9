/*
 * Lists the products of a category with picture, title, info, current price, struck-through old
 * price, comment count and an add-to-cart button. Pictures come from the application's memory
 * cache when present; otherwise a DrawableDownloadForNoticeTask loads them over a placeholder.
 * Either way, the bitmap ends up in hm under the row position. A cart tap is gated by the static
 * bAddProducts flag and stores the product's id and field_op_support in public fields. It then
 * calls sendMessage3 and GetPicture on ProductMenuWndFragment_01, which must be set before any
 * tap.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.AsyncImageLoader;
import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.TagInfo;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.fragment.ProductMenuWndFragment;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;
import cn.welbedor.android.app.utils.LogTools;

import java.util.HashMap;
import java.util.List;

public class IC_ProductMenuWndAdapter extends BaseAdapter {
	
	Context mContext;
	private LayoutInflater inflater;
    public	List<ProductCategoryModel> mList;
	private ImageLoader mImageLoader;
	/**
	 * Maps a list position to the bitmap shown in that row. It is filled both by cache hits in
	 * getView and by finished downloads.
	 */
	public 	HashMap<Integer, Bitmap> hm;
	public String nid;
	public String order_id;
	public String produdct_id;
	/**
	 * The flag is static, so one value covers every instance. The constructor resets it to false,
	 * and the first cart tap sets it; later taps are ignored until something clears it again.
	 */
	public static boolean bAddProducts;
	public ProductMenuWndFragment  ProductMenuWndFragment_01;
	public int PagenIndex;
	private static int nItemPosition;
	HashMap<String, Drawable> imgCache ;
	AsyncImageLoader loader;
	HashMap<Integer, TagInfo> tag_map;
	private RelativeLayout shopCart;
	private ImageView buyImg;
	private ViewGroup anim_mask_layout;
	private String picList_name;
	protected LogTools log = new LogTools();
	public String field_op_support;
	public IC_ProductMenuWndAdapter(Context context, 
			List<ProductCategoryModel> mList) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.mList = mList;
		mImageLoader = new ImageLoader(context);
		hm = new HashMap<Integer, Bitmap>();
		imgCache =new HashMap<String, Drawable>();
		loader = new AsyncImageLoader();
		tag_map = new HashMap<Integer, TagInfo>();
		bAddProducts=false;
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final  int nPosition = position;
		ViewHolder mViewHolder = null;
		ProductCategoryModel mNoticeModel = mList.get(position);
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.productcategory_list_item, null);
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.main_image_01);
			
			mViewHolder.gouwuche_img = (ImageView) convertView
					.findViewById(R.id.ImageView_05);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.main_child_04);
			mViewHolder.info = (TextView) convertView
					.findViewById(R.id.main_child_01);
			mViewHolder.fPrice = (TextView) convertView
					.findViewById(R.id.main_child_02);
			
			mViewHolder.fPrice2 = (TextView) convertView
					.findViewById(R.id.deprecatedPrice1);
			
			mViewHolder.command = (TextView) convertView
					.findViewById(R.id.main_child_03);
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		
	
		final String imgurl;
		
		// imgName must be non-null. An empty name gives an empty URL, which skips the cache and
		// download below and shows the placeholder.
		if (mNoticeModel.imgName.isEmpty()) {
			imgurl = "";
		}else {
			 // For example, an imgName of "p.jpg" becomes ".../styles/image160/public/p.jpg".
			 imgurl = "http://files.example/sites/default/files/styles/image160/public/"
						+ mNoticeModel.imgName;
		}
		
		
		final String image_url = imgurl;
		if (image_url != null && image_url.length() > 0) {
			// The application-wide memory cache is keyed by the full URL.
			Bitmap bmp = IntelligentCommunityApplication.getInstance().getBitmapFromMemCache(image_url);
			if (bmp == null) {
				mViewHolder.imageView.setImageResource(R.drawable.house_default);
				DrawableDownloadForNoticeTask mDownloadTask = new DrawableDownloadForNoticeTask() {
					// hm is keyed by list position, filled when the download ends, and may hold null for a failed one.
					protected void onPostExecute(Bitmap result) {
						super.onPostExecute(result);
						hm.put(nPosition, result);
					}
				};
				// The task gets the URL, the target view and the placeholder id, and its result is
				// stored in hm under the position captured in nPosition.
				mDownloadTask.execute(image_url, mViewHolder.imageView,R.drawable.house_default);
			} else {
				mViewHolder.imageView.setImageBitmap(bmp);
				hm.put(position, bmp);
			}
		} else {
			mViewHolder.imageView.setImageResource(R.drawable.house_default);
		}

		

		mViewHolder.mTitle.setText(mNoticeModel.title);
		mViewHolder.info.setText(mNoticeModel.info);
		
		String fprice = mNoticeModel.fprice;
		
		String fprice2 = mNoticeModel.fprice2;
		
		mViewHolder.fPrice.setText(mNoticeModel.fprice);
		mViewHolder.fPrice2.setText(mNoticeModel.fprice2);
		
		
		String szText = mNoticeModel.comment_countt;
		szText.isEmpty();
		// comment_countt must be non-null. "0" shows nothing, and any other value shows the count
		// followed by a suffix, so "3" gives "3条评论".
		if(mNoticeModel.comment_countt.equals("0"))
			mViewHolder.command.setText("");
		else
		   mViewHolder.command.setText(mNoticeModel.comment_countt+"条评论");
	
		// strike through the old price
		mViewHolder.fPrice2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

		// A new listener is made on every bind and captures nPosition, so a tap acts on the entry
		// this row now shows.
		mViewHolder.gouwuche_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only the first tap after a reset gets through, because the flag is set before
				// the work below.
				if (bAddProducts) {
					return;
				}else {
					if (bAddProducts == false) {
						bAddProducts = true;
					}
					
					produdct_id = mList.get(nPosition).product_id;
					field_op_support = mList.get(nPosition).field_op_support;
					
					// commerce_stock is parsed as an int and passed as the last argument of
					// sendMessage3. A non-numeric value throws NumberFormatException.
					int num = Integer.valueOf(mList.get(nPosition).commerce_stock);
					
					ProductMenuWndFragment_01.sendMessage3(PagenIndex, 22, 1, num);
					
					ProductMenuWndFragment_01.GetPicture(v, nPosition); 
				}
			}
		});

		mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
			
		return convertView;
	}

	class ViewHolder {
		ImageView gouwuche_img;
		ImageView imageView;
		TextView mTitle;
		TextView info;
		TextView fPrice;
		TextView fPrice2;
		TextView command;
	}
	
}
