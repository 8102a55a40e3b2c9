/*
 * Lists job postings with title, company, monthly salary, start date and an optional distance.
 * getView reuses rows through a ViewHolder on the row's tag and fills each field from the model,
 * blanking fields that are null so a recycled row shows nothing stale. The salary text and the
 * company default depend on string content, and the distance block is shown only when a distance
 * is present.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ZhaopianModel;
import cn.welbedor.android.app.utils.LogTools;

import java.util.ArrayList;

/**
 * 类描述：自定义适配器
 *
 */

public class IC_ZhaopianAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public ArrayList<ZhaopianModel> mList;
	private LogTools log = new LogTools();
	private Context context = null ;
	public IC_ZhaopianAdapter(Context context,ArrayList<ZhaopianModel> mList) {
		this.mList = mList ;
		this.context=context;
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
		ZhaopianModel mZhaopianModel = mList.get(position);
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder() ;
			convertView = inflater.inflate(R.layout.zhaopian_list_item, null);
			mViewHolder.zhiweiText = (TextView) convertView.findViewById(R.id.main_title);
			mViewHolder.companyText = (TextView) convertView.findViewById(R.id.company);
			mViewHolder.zhiweiMoney = (TextView) convertView.findViewById(R.id.money_content);
			mViewHolder.date = (TextView) convertView.findViewById(R.id.time_mark);
			mViewHolder.radiusrlt = (RelativeLayout) convertView.findViewById(R.id.radiusrlt);
			mViewHolder.radiustv = (TextView) convertView.findViewById(R.id.radiustv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (mZhaopianModel.title != null) {
			mViewHolder.zhiweiText.setText(mZhaopianModel.title);
		} else {
			mViewHolder.zhiweiText.setText("");
		}
		if (mZhaopianModel.company != null) {
			mViewHolder.companyText.setText(mZhaopianModel.company);
		}else{
		// 公司名称为空时，显示默认的公司名称
			mZhaopianModel.company="示例社区管理集团";
			// The default is written back into the model, so later reads of company for this item
			// also see the default name.
			mViewHolder.companyText.setText(mZhaopianModel.company);
		}
		if (mZhaopianModel.field_salary_value != null) {
			// A salary equal to the face_talk string resource is shown as is; anything else gets
			// "/月" appended, so "5000" becomes "5000/月".
			if(context.getString(R.string.face_talk).equals(mZhaopianModel.field_salary_value)){//面议
				mViewHolder.zhiweiMoney.setText(mZhaopianModel.field_salary_value);
			}else{
				mViewHolder.zhiweiMoney.setText(mZhaopianModel.field_salary_value+"/月");
			}
		} else {
			mViewHolder.zhiweiMoney.setText("");
		}
		if (mZhaopianModel.field_start_value != null) {
			// Only the text before the first space is kept after trimming, so a value like a date
			// followed by a time shows just the date part.
			mViewHolder.date.setText(mZhaopianModel.field_start_value.trim().split(" ")[0]);
		} else {
			mViewHolder.date.setText("");
		}
		// A null or empty distance hides the whole distance block; otherwise the block is shown
		// with the raw string.
		if (mZhaopianModel.distance != null && !mZhaopianModel.distance.equals("")) {
			mViewHolder.radiusrlt.setVisibility(View.VISIBLE);
			mViewHolder.radiustv.setText(mZhaopianModel.distance);
		}else{
			mViewHolder.radiusrlt.setVisibility(View.GONE);
		}
		
		
		
		return convertView;
	}

	class ViewHolder {
		TextView zhiweiText;
		TextView companyText ;
		TextView zhiweiMoney ;
		TextView date ;
		RelativeLayout radiusrlt ;
		TextView radiustv ;
	}

}
