package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.welbedor.android.app.IC_ZhouBianShangjiaListActivity;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.PeripheryModel;
import cn.welbedor.android.app.utils.LogTools;
import cn.welbedor.android.app.utils.PublicTools;

import java.util.List;

/**
 * 
 *	周边商家列表的适配器
 */
public class IC_Zhoubian_ListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public List<PeripheryModel> mList;
    protected LogTools log = new LogTools();
    private Context mContext;

    public IC_Zhoubian_ListAdapter(Context context, List<PeripheryModel> mList) {
        this.mList = mList;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ic_zhoubian_list_item, null);
            mViewHolder.evaRatingBar = (RatingBar) convertView.findViewById(R.id.evaRatingBar);
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mViewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            mViewHolder.evaMsg = (TextView) convertView.findViewById(R.id.evaMsg);
            mViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            mViewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            mViewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        PeripheryModel peripheryModel = mList.get(position);
        // A null model leaves the row exactly as it was recycled.
        if (peripheryModel != null) {
            // The rating string is parsed as a float. A null, empty or non-numeric value shows as
            // a rating of 0. The same string is also shown as text below.
            float ratingValue = 0f;
            if (peripheryModel.getOverall_rating() != null) {
                try {
                    ratingValue = Float.parseFloat(peripheryModel.getOverall_rating().trim());
                } catch (NumberFormatException e) {
                    ratingValue = 0f;
                }
            }
            mViewHolder.evaRatingBar.setRating(ratingValue);
            // Display only; the user cannot change the stars.
            mViewHolder.evaRatingBar.setIsIndicator(true);
            mViewHolder.tv_name.setText(peripheryModel.getName());
            mViewHolder.evaMsg.setText(peripheryModel.getOverall_rating());
            // A null address is concatenated as the text "null" after the prefix.
            mViewHolder.tv_address.setText("地址：" + peripheryModel.getAddress());

            // 是否显示
            if (IC_ZhouBianShangjiaListActivity.isShow) {
                mViewHolder.text.setVisibility(View.VISIBLE);
                // The price is prefixed with "￥", and a null price shows as "￥null".
                mViewHolder.tv_price.setText("￥" + peripheryModel.getPrice());
                mViewHolder.tv_distance.setText(PublicTools.getKM(peripheryModel.getDistance()));
            } else {
                // The hidden branch sets the price and distance views to GONE; the shown branch
                // only sets their text and makes the text view visible.
                mViewHolder.text.setVisibility(View.GONE);
                mViewHolder.tv_price.setVisibility(View.GONE);
                mViewHolder.tv_distance.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    // 调用电话功能模块
    private void callPhone(String call) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(call));
        intent.setAction(Intent.ACTION_DIAL);
        mContext.startActivity(intent);
    }

    /**
     * Holds one phone number and opens the dialer for it when clicked.
     */
    class ClickImage implements View.OnClickListener {
        private String number;

        public ClickImage(String str) {
            this.number = str;
        }

        @Override
        public void onClick(View v) {
            callPhone("tel://" + number);
        }
    }

    class ViewHolder {
        RatingBar evaRatingBar;
        TextView tv_name;
        TextView tv_price;
        TextView evaMsg;
        TextView tv_address;
        TextView tv_distance;
        TextView text;
    }

}
