/*
 * Serializable record for a listing. Each field is a public String except the list fields and
 * total. sunrentalList nests further records of the same type, so one object can carry a page of
 * entries together with its counts.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChuzuHouseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Not initialized, so it stays null until it is assigned. Callers must check before iterating.
	 */
	public List<ChuzuHouseModel> sunrentalList;
	/**
	 * count is kept as text, while total is an int, so the two must be converted before they are
	 * compared.
	 */
	public String count;
	public int total;
	public String house_model;
	public String house_style;
	public String lat;
	public String lon;
	/**
	 * Starts as an empty list, so callers can add file names without a null check.
	 */
	public ArrayList<String> field_picture_filename=new ArrayList<String>();
	public String community_id;
	public String vid;
	public String xqtitle;
	public String type;
	public String field_sjhm_value;
	public String field_lift_value;
	/**
	 * Also starts empty, like the picture list.
	 */
	public ArrayList<String> field_h_equipment=new ArrayList<String>();
	public String field_dis_name_value;
	public String field_address_administrative_area;
	public String field_address_locality;
	public String field_address_thoroughfare;
	public String field_address_premise;
	public String field_address_postal_code;
	public String field_kind_value;
	public String field_years_value;
	public String field_prices_value;
	public String field_rental_value;
	public String field_gcc_audience_entity_id;
	public String title;
	public String field_floor_value;
	public String field_floors_value;
	public String field_area_value;
	public String field_face_tid;
	public String field_decorate_tid;
	public String field_apart_tid;
	public String field_description_value;
	public String field_contacts_value;
	public String field_rights_tid;
	public String field_rent_value;
	public String field_rent_price_range_tid;
	public String field_cqnd_tid;
	public String field_kind_tid;
	
	
}
