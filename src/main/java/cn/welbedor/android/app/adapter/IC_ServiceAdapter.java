/*
 * Shows staff members as rows with a photo, a name, a vote count and a vote button. For the photo,
 * getView first checks the application-wide bitmap cache keyed by the photo URL and otherwise
 * shows a placeholder while a DrawableDownloadForNoticeTask fetches it. When a model has no vote
 * count yet, a TotalPiaoTask is started with the voting endpoint, the count TextView, the model
 * and a JSON query that getJson builds from the model's vid. Taps on the photo and on the button
 * are passed, with the row position, to the two listener interfaces given to the constructor.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.ServiceMingxModel;
import cn.welbedor.android.app.utils.DrawableDownloadForNoticeTask;
import cn.welbedor.android.app.utils.TotalPiaoTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IC_ServiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private OnButtonListener mOnButtonListener ;
	private OnTitleListener mOnTitleListener ;
	private List<ServiceMingxModel> mList ;
	/**
	 * JSON keys used by getJson to build the vote-count query.
	 */
	private final static String S_entity_id = "entity_id";
	private final static String S_entity_type = "entity_type";
	private final static String S_tag = "tag";
	private final static String S_function = "function";
	private final static String S_criteria = "criteria";
	private final static String S_type = "type";
	private final static String S_single = "single";
	
	public IC_ServiceAdapter(Context context,List<ServiceMingxModel> mList,
			OnButtonListener onButtonListener ,OnTitleListener onTitleListener) {
		this.mList = mList ;
		this.mOnButtonListener = onButtonListener ;
		this.mOnTitleListener = onTitleListener ;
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
	    // Every row reports id 0, so ids cannot tell rows apart.
	    return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder ;
		ServiceMingxModel mServiceMingxModel = mList.get(position) ;
		// Only a null convertView is inflated; any recycled view is assumed to carry a ViewHolder
		// tag.
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ic_kefu_item ,null);
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.main_image);
			mViewHolder.textName = (TextView) convertView.findViewById(R.id.kefu_name);
			mViewHolder.piaoNumber = (TextView) convertView.findViewById(R.id.piao_number);
			mViewHolder.mSub = (Button) convertView.findViewById(R.id.tiaopiao);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// New listeners are created on each bind because a recycled row now stands for a different
		// position.
		mViewHolder.imageView.setOnClickListener(new ImageOnclick(position));
		mViewHolder.mSub.setOnClickListener(new MyOnclick(position));
		String pciName = mServiceMingxModel.field_staff_photo_filename ;
		if(pciName != null && pciName.length() > 0){
			pciName = pciName.replace("public://","http://app.community.example/sites/default/files/");
			Bitmap bitmap = IntelligentCommunityApplication.getInstance().getBitmapFromMemCache(pciName) ;
			if(bitmap == null){
				// The placeholder shows at once; the download task also receives the placeholder
				// id along with the target ImageView.
				mViewHolder.imageView.setImageResource(R.drawable.kefu_mingx);
				DrawableDownloadForNoticeTask mDownloadTask = new DrawableDownloadForNoticeTask() ;
				mDownloadTask.execute(pciName,mViewHolder.imageView,R.drawable.kefu_mingx);
			}else{
				mViewHolder.imageView.setImageBitmap(bitmap);
			}
		}else{
			mViewHolder.imageView.setImageResource(R.drawable.kefu_mingx);
		}
		
		String name = mServiceMingxModel.title ;
		if(name != null){
			mViewHolder.textName.setText(name);
		}else{
			// Cleared explicitly so a recycled row does not keep the previous member's name.
			mViewHolder.textName.setText("");
		}
		String number = mServiceMingxModel.number ;
		if(number != null){
			mViewHolder.piaoNumber.setText(number);
		}else{
			// A new task is started each time the row is bound while number is still null; it gets
			// the TextView to fill and the model itself.
			TotalPiaoTask mTotalPiaoTask = new TotalPiaoTask() ;
			mTotalPiaoTask.execute("http://app.community.example/app/votingapi/select_votes.json",mViewHolder.piaoNumber,mServiceMingxModel,getJson(mServiceMingxModel.vid));
		}
	    return convertView;
    }
	
	//选票人的id构造json 
	private String getJson(String id){
		// Builds
		// {"type":"results","single":"true","criteria":{"entity_id":id,"entity_type":"node","tag":"vote","function":"count"}};
		// if a put fails, whatever was built so far is still returned.
		JSONObject json = new JSONObject();
		JSONObject jsonChild ;
		try {
	        json.put(S_type, "results") ;
	        json.put(S_single, "true") ;
	        jsonChild = new JSONObject() ;
	        jsonChild.put(S_entity_id, id) ;
	        jsonChild.put(S_entity_type, "node") ;
	        jsonChild.put(S_tag, "vote") ;
	        jsonChild.put(S_function, "count") ;
	        json.put(S_criteria, jsonChild) ;
        } catch (JSONException e) {
	        e.printStackTrace();
        }
		return json.toString() ;
	}
	
	/**
	 * Tapping the photo calls onTitle with the row position.
	 */
	class ImageOnclick implements View.OnClickListener {
		private int position ;
		public ImageOnclick (int position){
			this.position = position ;
		}
		@Override
        public void onClick(View v) {
			mOnTitleListener.onTitle(position);
        }
	}
	
	/**
	 * Tapping the vote button calls onButton with the row position.
	 */
	class MyOnclick implements View.OnClickListener {
		private int position ;
		public MyOnclick (int position){
			this.position = position ;
		}
		@Override
        public void onClick(View v) {
			mOnButtonListener.onButton(position);
        }
	}
	
	class ViewHolder{
		ImageView imageView ;
		TextView textName ;
		TextView piaoNumber ;
		Button mSub ;
	}
	
	/**
	 * Implemented by the host to handle vote-button taps.
	 */
	public interface OnButtonListener {
		void onButton(int positon) ;
	}
	/**
	 * Implemented by the host to handle photo taps.
	 */
	public interface OnTitleListener {
		void onTitle(int positon) ;
	}

}
