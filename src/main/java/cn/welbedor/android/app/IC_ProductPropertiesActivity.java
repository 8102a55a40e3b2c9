/*
 * Shows the property variants of a product passed in through the launching intent, first fetching
 * a spec text for each variant one at a time over HTTP. Each successful response fills the current
 * entry's norm field and advances index, and the handler then either asks for the next entry or,
 * once all are filled, shows the first entry and the variant grid. Any failed response switches to
 * the no-data view. Leaving through the back key or back button returns the chosen variant as the
 * activity result.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.IC_ProductPropertiesAdapter;
import cn.welbedor.android.app.cache.ImageLoader;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_Product_PropertiesMessage;
import cn.welbedor.android.app.model.ProductCategoryModel;
import cn.welbedor.android.app.view.MyGridView;
import cn.welbedor.android.app.view.ProgressDialogExp;

import java.util.List;

/**
 * 产品属性展示
 */
public class IC_ProductPropertiesActivity extends IC_BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private ImageButton btnback;
	private TextView txtTitle,txtguige,nodata_tv;
	private MyGridView properGridView;
	private ImageView img_Picture;
	private ProductCategoryModel productModel;
	private List<ProductCategoryModel> productModelList;
	private IC_ProductPropertiesAdapter adapter;
	private ImageLoader mImageLoader;
	private RelativeLayout datarlt;
	/**
	 * Position in productModelList of the entry whose spec is being fetched; it grows only on
	 * success, so equal to the list size means every entry has its norm.
	 */
	private int index=0;
	/**
	 * Message codes: 0 means a request failed, 1 means every entry is fetched, 2 means fetch the
	 * entry at index; running here moves view updates onto the thread that created the handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				datarlt.setVisibility(View.GONE);
				nodata_tv.setVisibility(View.VISIBLE);
				break;
			case 1:
				// Acts only once every request has succeeded, so a stray code 1 cannot show a
				// half-filled list.
				if(index==productModelList.size()){
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					datarlt.setVisibility(View.VISIBLE);
					txtTitle.setText(productModelList.get(0).title); 
					txtguige.setText(productModelList.get(0).norm); 
					img_Picture.setImageResource(R.drawable.notice_ig_default);
					mImageLoader.DisplayImage("http://app.shop.example/sites/default/files/" + productModelList.get(0).imgName,
							img_Picture, false);
					if(productModelList.size()>1){//如果属性不只一个，则显示属性
						adapter = new IC_ProductPropertiesAdapter(IC_ProductPropertiesActivity.this, productModelList);
						properGridView.setAdapter(adapter);//属性展示
						// Highlights cell 0 because the title, spec and picture above show entry
						// 0.
						adapter.setSeclection(0);
						properGridView.setVisibility(View.VISIBLE);
					}else{
						properGridView.setVisibility(View.GONE);
					}
				}
				break;
			case 2:
				getProductNorm(productModelList.get(index).field_spec); 
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic__productproperties);
		mImageLoader = new ImageLoader(this);
		// Expects the launching intent to carry extras holding a serialized "productModel".
		productModel=(ProductCategoryModel) getIntent().getExtras().getSerializable("productModel");
		txtTitle=(TextView) findViewById(R.id.product_Title_01);
		txtguige=(TextView) findViewById(R.id.txtguige_0_1);
		img_Picture= (ImageView) findViewById(R.id.imageView_1_1);
		btnback = (ImageButton) findViewById(R.id.back_00);
		btnback.setOnClickListener(this);
		properGridView=(MyGridView) findViewById(R.id.properGridView);
		properGridView.setOnItemClickListener(this);
		datarlt=(RelativeLayout) findViewById(R.id.datarlt);
		nodata_tv=(TextView) findViewById(R.id.nodata_tv);
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.loading_properties), null);
		if(productModel!=null){
			productModelList=productModel.propertiesModelList;
			if(productModelList!=null && productModelList.size()>0){
				// Starts the request chain at entry 0; with a null model or an empty list no
				// request is sent and the views keep their layout state.
				getProductNorm(productModelList.get(index).field_spec);
			}
		}
	}
	//根据产品id获取产品的规格
	public void getProductNorm(String product_id){
		IC_Product_PropertiesMessage productMessage=new IC_Product_PropertiesMessage(IC_ProductPropertiesActivity.this);
		productMessage.httpType=0;  
		productMessage.mark=1; 
		// The argument is the entry's field_spec, sent as the tid query parameter.
		productMessage.mUrl="http://app.shop.example/app/entity_taxonomy_term.json?fields=name&parameters[tid]="+product_id;
		productMessage.deliver();
	} 	
	
	@Override
	public boolean onCallback(IC_Message msg) {
		// Goes on only when the base class reports the message as handled.
		boolean isHandle= super.onCallback(msg);
		if(!isHandle) {
			return false;
		}
		String businessCode = msg.getBusinessCode();
		String mErrcode = msg.getErrorcode();
		if("2014123010".equals(businessCode)) {
			IC_Product_PropertiesMessage pMessage= (IC_Product_PropertiesMessage) msg;
			if("0000000000".equals(mErrcode)){
				System.out.println("norm:"+pMessage.field_spec);   
				// With three entries, the first success stores norm into entry 0 and makes index
				// 1, so code 2 fetches entry 1; after the third success index is 3, equal to the
				// size, so code 1 shows the data.
				productModelList.get(index).norm=pMessage.field_spec;
				index++;
				if(index==productModelList.size()){	
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
			}else{ 
				// A failure ends the chain, leaving later entries without a norm.
				handler.sendEmptyMessage(0);
			}
		}
		// Returns false whether or not the message was processed here.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			// Returns productModel, which after a grid click is the selected variant instead of
			// the model passed in.
			mBundle.putSerializable("productPerModel", productModel);
			mIntent.putExtras(mBundle);
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		default:
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Replaces productModel so the result sent back on exit is this variant.
		productModel=(ProductCategoryModel) properGridView.getAdapter().getItem(position);
		if(productModel!=null){
			adapter.setSeclection(position);
			adapter.notifyDataSetChanged();
			txtTitle.setText(productModel.title); 
			txtguige.setText(productModel.norm); 
			img_Picture.setImageResource(R.drawable.notice_ig_default);
			mImageLoader.DisplayImage("http://app.shop.example/sites/default/files/" + productModel.imgName,
					img_Picture, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_00:
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				// Same result as the back key, so both exits return the current selection.
				mBundle.putSerializable("productPerModel", productModel);
				mIntent.putExtras(mBundle);
				setResult(RESULT_OK, mIntent);
				finish();
				break;
		}
	}
}
