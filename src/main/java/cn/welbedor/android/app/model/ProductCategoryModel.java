package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record for a product or category entry. Most fields are public, but the date string
 * and remainTime are private behind accessors. It can nest lists of FieldModel and of its own
 * type.
 */
public class ProductCategoryModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public String info;
	public String tid;
	public String vid;
	public String title;
	public int total;
	public String norm;
	public String serviceProvided;
	public String province;
	
	public String pinpai;

	public String place_tid;
	public String city;
	public String area;
	public String fprice;
	public String fprice2;
	public String imgName;
	/**
	 * Not initialized, so it stays null until it is set.
	 */
	public List<String> product_image;
	
	
	
	public long internettime;
	
	public boolean bResult;
	
	public String jiezhishijian;
	
	
	public String detailIndex;
	
	public String UID;
	public String NID;
	private String Dateststr;
	public String product_id;
	
	public String field_spec;
	public String field_spec_entities;
	public String commerce_stock;
	public String comment_countt;
	public String field_op_support;
	public String field_op_address_limit;

	
	/**
	 * Writes the same public fprice field that callers can also set directly.
	 */
	public void SetfPrice(String fPrice){
		fprice=fPrice;
	}
	public String GetfPrice(){
		return fprice;
	}
	
	/**
	 * The only way to write the private Dateststr. getDatestr is the only way to read it.
	 */
	public void setDatestr(String szDate){
		Dateststr=szDate;
	}
	
	
	public String getDatestr(){
		return Dateststr;
	}
	
	public int gouwucheID;
	
	/**
	 * Both lists start as null. When they are not null, their items must be serializable for this
	 * record to serialize.
	 */
	public List<FieldModel> fieldModelList;
	public List<ProductCategoryModel> propertiesModelList;
	
	
	private long remainTime;
	
	/**
	 * remainTime is a long with no unit set here, and it starts at 0.
	 */
	public long getRemainTime() {
		return remainTime;
	}
	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}
	

	
	
}
