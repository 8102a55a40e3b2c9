package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ProductCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The product list of one category in four orders (new, popular, price, recommended), and the
 * same cart calls as hs_freshgoodMessage. A list reply goes to the list of its _index.
 */
public class IC_Product_CategoryMessage extends hs_freshgoodMessage {

	public IC_Product_CategoryMessage(J_MessageCallback callback) {
		super("2014121316", callback);
	}

	public int currIndex;
	public String priceOrder; // asc / desc
	public List<ProductCategoryModel> newproduct_list = new ArrayList<ProductCategoryModel>();
	public List<ProductCategoryModel> popproduct_list = new ArrayList<ProductCategoryModel>();
	public List<ProductCategoryModel> priceproduct_list = new ArrayList<ProductCategoryModel>();
	public List<ProductCategoryModel> recommendproduct_list = new ArrayList<ProductCategoryModel>();

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean bResult = super.parseRecvString(rtnStr);
		if (_index == 1 || _index == 221) {
			newproduct_list = mList;
		} else if (_index == 101 || _index == 222) {
			popproduct_list = mList;
		} else if (_index == 102 || _index == 202) {
			priceproduct_list = mList;
		} else if (_index == 103 || _index == 224) {
			recommendproduct_list = mList;
		}
		return bResult;
	}
}
