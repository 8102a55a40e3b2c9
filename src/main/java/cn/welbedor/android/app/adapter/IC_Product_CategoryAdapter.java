/*
 * Shows product categories as list rows, each with a title, current and struck-through old price,
 * info text, comment count and a picture. The constructor keeps the list, an inflater and one
 * ImageLoader that serves every row. getView reuses a recycled row through the ViewHolder on its
 * tag, or inflates a new one, and then fills it from the model at that position. The hosting
 * Context is also the click listener for a button in each row, and it reads the row position from
 * that button's tag.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.model.ProductCategoryModel;

import java.net.URLEncoder;
import java.util.List;

/**
 * 商品分类的适配器
 */
public class IC_Product_CategoryAdapter extends BaseAdapter {
    /**
     * Public, so callers can read or replace the rows; getCount and getItem read this list
     * directly on every call.
     */
    public List<ProductCategoryModel> conrecordlist = null;
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;

    public IC_Product_CategoryAdapter() {
    }

    public IC_Product_CategoryAdapter(Context con, List<ProductCategoryModel> conrecordlist) {
        this.mContext = con;
        this.inflater = LayoutInflater.from(this.mContext);
        this.conrecordlist = conrecordlist;
        // A single loader is created per adapter and shared by all rows for downloading pictures.
        this.mImageLoader = new ImageLoader(con);
    }

    @Override
    public int getCount() {
        return conrecordlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return conrecordlist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is simply the position, so ids follow list order rather than the item.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is inflated again rather than cast, so the ViewHolder cast
        // below only ever sees a tagged row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.ic_product_category_item, null, false);
            holder = new ViewHolder();
            holder.main_child_04 = (TextView) convertView.findViewById(R.id.main_child_04);
            holder.main_child_02 = (TextView) convertView.findViewById(R.id.main_child_02);
            holder.deprecatedPrice1 = (TextView) convertView.findViewById(R.id.deprecatedPrice1);
            holder.main_child_01 = (TextView) convertView.findViewById(R.id.main_child_01);
            holder.main_child_03 = (TextView) convertView.findViewById(R.id.main_child_03);
            holder.main_image_01 = (ImageView) convertView.findViewById(R.id.main_image_01);
            holder.ImageView_05 = (ImageView) convertView.findViewById(R.id.ImageView_05);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // URLEncoder.encode declares UnsupportedEncodingException, so binding runs in a try. Any
        // failure is printed and the row is returned partly bound.
        try {
            ProductCategoryModel productcatetModel = conrecordlist.get(position);
            if (productcatetModel != null) {
                holder.main_child_04.setText(productcatetModel.title);
                holder.main_child_02.setText(productcatetModel.fprice);
                holder.deprecatedPrice1.setText(productcatetModel.fprice2);
                //设置价格的中划线
                holder.deprecatedPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.main_child_01.setText(productcatetModel.info);
                // A null or the exact string "0" shows no label. Any other value, such as "3", becomes
                // "3条评论".
                if (productcatetModel.comment_countt == null || productcatetModel.comment_countt.equals("0")) {
                    holder.main_child_03.setText("");
                } else {
                    holder.main_child_03.setText(productcatetModel.comment_countt + "条评论");
                }

                // The Context passed to the constructor must implement View.OnClickListener; if it
                // doesn't, the cast throws inside the try and the rest of this row stays unbound.
                holder.ImageView_05.setOnClickListener((View.OnClickListener) mContext);
                // The button carries its position so the one shared listener can tell which row
                // was tapped.
                holder.ImageView_05.setTag(position);
                //设置默认图片和空时的图片
                holder.main_image_01.setBackgroundResource(R.drawable.notice_ig_default);
                if (productcatetModel.imgName != null && !productcatetModel.imgName.equals("")) {
                    // The file name is URL-encoded as UTF-8, so "a b.jpg" becomes "a%20b.jpg" and
                    // non-ASCII characters become %XX escapes.
                    String url2 = "http://app.community.example/sites/default/files/styles/image160/public/" + URLEncoder.encode(productcatetModel.imgName, "UTF-8").replace("+", "%20");
                    String urls = url2;
                    //下载图片
                    mImageLoader.DisplayImage(urls, holder.main_image_01, false);
                } else {
                    // Clearing the image keeps a recycled row from showing the previous product's
                    // picture, leaving only the default background.
                    holder.main_image_01.setImageDrawable(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Holds the row's views, found once at inflation and stored on the row's tag.
     */
    static class ViewHolder {
        TextView main_child_04;
        TextView main_child_02;
        TextView deprecatedPrice1;
        TextView main_child_01;
        TextView main_child_03;
        ImageView main_image_01;
        ImageView ImageView_05;
    }
}
