/*
 * Parses one product's details from a JSON object keyed by product id, filling the title, spec
 * name, support flag, image names and formatted prices. The request body is always empty. The
 * caller must set product_id before parsing. parseRecvString returns false for a null or "[]"
 * reply or any JSONException, and true when everything was read.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_ProductPropertiesMessage extends IC_Message {
	
	/**
	 * Used as the key that selects the product object in the reply, so it must be set before
	 * parseRecvString.
	 */
	public String  product_id;
	public String szTitle;
	public String szGuige;//规格名称
	public String field_op_support;
	//图片地址
	public String[] str_picture;
	public String picName;
	//格式化价格
	public String commerce_price_formatted;
	//格式化市场价
	public String field_listprice_formatted;
	public int nIndex;
	public IC_ProductPropertiesMessage()
	{
		super("2014101110");
	}
	public IC_ProductPropertiesMessage(J_MessageCallback tempCallback)
	{
		super("2014101110",tempCallback);
	}
	
	@Override
	public String toSendString()
	{
		return "";
	}
	@Override
	public boolean parseRecvString(String recvString)
	{
		try {
			if (recvString == null) {
				return false;
			}
			if (recvString.equals("[]")) {
				return false;
				
			}
			JSONObject jsuFather = new JSONObject(recvString);
			
			JSONObject jsuFather_model = jsuFather.getJSONObject(product_id);
			//获取商品标题
			szTitle = jsuFather_model.getString("title");
			//获取商品SKU
			String szsku = jsuFather_model.getString("sku");

			//获取商品规格
			String field_spec = jsuFather_model.getString("field_spec");
			szGuige ="";
			// The text "null" means no spec, leaving szGuige as ""; any other value is a key into
			// field_spec_entities.
			if (!field_spec.equals("null")) {
				JSONObject field_spec_entities = jsuFather_model.getJSONObject("field_spec_entities");
				
				JSONObject field_spec2_ = field_spec_entities.getJSONObject(field_spec);//规格

				//获得规格名称
				szGuige = field_spec2_.getString("name");
			}
					
					//返回值为null、false或0时统一记为"0"
			field_op_support = jsuFather_model.getString("field_op_support");
					if (field_op_support.equals("null")|| field_op_support.equals("false")
							 || field_op_support.equals("0")) {
					field_op_support = "0";
			}
					
					
			//获得商品图片
			JSONArray field_images_detail = jsuFather_model.getJSONArray("field_images");
			
			// Each uri loses its first nine characters, so a 15-character uri keeps 6. A uri
			// shorter than nine characters throws StringIndexOutOfBoundsException, which the
			// JSONException handler does not catch.
			str_picture = new String[field_images_detail.length()];
			for (int c = 0; c < field_images_detail.length(); c++) {
				JSONObject field_und_und_uri = field_images_detail.getJSONObject(c);
				String filename_detail = field_und_und_uri.getString("uri");
				
				int nlen = filename_detail.length();
				filename_detail = filename_detail.substring(9, nlen);
				str_picture[c] = filename_detail;//获得图片名称
			}
					
					
			commerce_price_formatted = jsuFather_model.getString("commerce_price_formatted");
			// currency_code and amount are not kept, but both keys must be present or parsing
			// fails.
			JSONObject commerce_price = jsuFather_model.getJSONObject("commerce_price");
			String currency_code = commerce_price.getString("currency_code");
			String amount = commerce_price.getString("amount");
			//获取市场价格
			field_listprice_formatted = jsuFather_model.getString("field_listprice_formatted");
					
			
		} catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
		// Returns true only when the whole reply was parsed.
		return true;
	}







}
