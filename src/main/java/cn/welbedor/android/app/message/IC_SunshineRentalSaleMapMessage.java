/*
 * Builds the query string for a map search of rental and sale listings, and turns the server's
 * JSON reply into a two-level list of ChuzuHouseModel objects. A caller sets the public request
 * fields; toSendString then joins the location and filter fields into an ampersand-separated
 * parameter string, but only when nIndex is 5. parseRecvString walks a root object keyed by
 * community id and makes one model per community, holding its title, count and coordinates plus a
 * child list with one model per listing node. The counter total and the list mList are instance
 * state that grow with every node and community parsed.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ChuzuHouseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the two IC_Message hooks: toSendString for the outgoing parameters and parseRecvString
 * for the reply, whose results are left in mList for the caller to read.
 */
public class IC_SunshineRentalSaleMapMessage extends IC_Message {
	
	/**
	 * The R_ constants are the JSON keys looked up inside each listing node. Most node keys are
	 * read with getString, so a node lacking one of them makes the whole parse fail.
	 */
	private static final String R_title = "title";
	private static final String R_type = "type";
	/**
	 * The constant named R_vid holds the key "nid", so the model's vid field is filled from the
	 * node's "nid" entry.
	 */
	private static final String R_vid = "nid";
	/**
	 * Key read from array elements of the fields stored as *_tid on the model: rights, apart,
	 * cqnd, decorate, kind, face and rent price range.
	 */
	private static final String R_tid = "tid";
	/**
	 * Key read only from elements of field_gcc_audience, into field_gcc_audience_entity_id.
	 */
	private static final String R_entity_id = "entity_id";
	/**
	 * Together with field_sjhm, field_lift and the other field keys down to field_address, this
	 * key is read with getString, not guarded by has, so its absence aborts the parse.
	 */
	private static final String R_field_contacts = "field_contacts";
	private static final String R_field_sjhm = "field_sjhm";
	private static final String R_field_lift = "field_lift";
	private static final String R_field_prices = "field_prices";
	private static final String R_field_picture = "field_picture";
	private static final String R_field_rights = "field_rights";
	private static final String R_field_floor = "field_floor";
	private static final String R_field_floors = "field_floors";
	/**
	 * Unlike most field keys, field_rental is checked with has before reading, so a node may omit
	 * it; the model's rental value is then not assigned.
	 */
	private static final String R_field_rental = "field_rental";
	/**
	 * Also checked with has before reading, so it is optional in each node, like field_rental.
	 */
	private static final String R_field_rent_price_range = "field_rent_price_range";
	private static final String R_field_years = "field_years";
	private static final String R_field_dis_name = "field_dis_name";
	private static final String R_field_apart = "field_apart";
	private static final String R_field_cqnd = "field_cqnd";
	private static final String R_field_decorate = "field_decorate";
	private static final String R_field_kind = "field_kind";
	private static final String R_field_description = "field_description";
	private static final String R_field_area = "field_area";
	private static final String R_field_gcc_audience = "field_gcc_audience";
	private static final String R_field_face = "field_face";
	private static final String R_field_address = "field_address";
	/**
	 * These five keys are read from every element of field_address, each with getString, so an
	 * address element missing any of them raises JSONException.
	 */
	private static final String R_administrative_area = "administrative_area";
	private static final String R_locality = "locality";
	private static final String R_postal_code = "postal_code";
	private static final String R_thoroughfare = "thoroughfare";
	private static final String R_premise = "premise";
	/**
	 * The two container keys tried inside each field object. R_und is checked first, and R_zh_hans
	 * is only used when R_und is absent. When both are present, only the R_und array is read.
	 */
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";
	/**
	 * Key read from array elements for the fields stored as *_value on the model, such as sjhm,
	 * lift, prices, years and description.
	 */
	private static final String R_value = "value";
	/**
	 * Key read from each element of field_picture; each value is appended to the model's picture
	 * list.
	 */
	private static final String R_uri = "uri";

	public String page;
	
	public String keys;
	
	public String pagesize;
	
	/**
	 * Sent as filter[field_apart] when nIndex is 5 and the value is non-null and non-empty. During
	 * parsing, a local variable of the same name shadows this field.
	 */
	public String field_apart;

	public String field_division;
	
	public String field_rent_price_range;
	
	/**
	 * Sent as filter[field_sell_price_range] under the same conditions as field_apart.
	 */
	public String field_sell_price_range;
	/**
	 * Selects whether toSendString produces parameters at all. Only the value 5 yields a non-empty
	 * string; any other value, including the default 0, gives "".
	 */
	public int nIndex;
    /**
     * Sent as the lat parameter when nIndex is 5 and the value is non-empty. It is appended as
     * given, so it must already be in the form the server expects.
     */
    public String lat;
	    
	/**
	 * Sent as the lon parameter under the same conditions as lat.
	 */
	public String lon;
	
	/**
	 * Sent as the radius parameter under the same conditions as lat.
	 */
	public String radius;

	/**
	 * Running count of listing nodes seen by parseRecvString on this instance. It is never reset
	 * here, so a second parse on the same object continues counting from where the first stopped.
	 */
	private int total = 0;
	// 数据列表
	public ArrayList<ChuzuHouseModel> mList = new ArrayList<ChuzuHouseModel>();

	/**
	 * Passes the fixed message code string to IC_Message without a callback.
	 */
	public IC_SunshineRentalSaleMapMessage() {
		super("2015030315");
	}

	/**
	 * Same message code as the no-argument constructor, plus a callback handed to IC_Message.
	 */
	public IC_SunshineRentalSaleMapMessage(J_MessageCallback mCallback) {
		super("2015030315",
				mCallback);
	}

	/**
	 * Returns the query parameters for this request. Each present value adds one "&name=value"
	 * piece in a fixed order: lat, lon, radius, field_apart, field_sell_price_range. For example,
	 * with nIndex 5, lat "30.1", lon "120.2" and everything else empty, the result is
	 * "&lat=30.1&lon=120.2". The string always starts with "&" when non-empty.
	 */
	@Override
	public String toSendString() {
	
		String strParam = "";
		// Every parameter is built inside this branch. For any other nIndex the method returns the
		// empty string, whatever the other fields hold.
		if(nIndex==5)
		{
			 // Collects the pieces in order. A piece is skipped when its value is null or exactly
			 // "", so a value of only spaces is still sent.
			 StringBuffer sbParam = new StringBuffer();
			 
			 // The null check must come first; calling equals on a null lat would throw
			 // NullPointerException.
			 if(lat!=null&&!lat.equals("")){
				 sbParam.append("&lat=" + lat);
			 }
			 if(lon!=null&&!lon.equals("")){
				 sbParam.append("&lon=" + lon);
			 }
			 if(radius!=null&&!radius.equals("")){
				 sbParam.append("&radius=" + radius);
			 }
			 // Filter keys use bracket syntax and are appended without encoding, so the server
			 // receives them literally as "filter[field_apart]".
			 if(field_apart!=null&&!field_apart.equals("")){
				 sbParam.append("&filter[field_apart]=" + field_apart);
			 }
			 if(field_sell_price_range!=null&&!field_sell_price_range.equals("")){
				 sbParam.append("&filter[field_sell_price_range]=" + field_sell_price_range);
			 }
		
			 
			 // With nIndex 5 but every value empty, this yields "", the same result as the non-5
			 // case.
			 strParam = sbParam.toString();
		}
		 // Returns "" unless the branch above ran and at least one value was present.
		 return strParam;
	}

	/**
	 * Parses the reply into mList and returns true, or returns false after a JSONException. Models
	 * for communities finished before the exception stay in mList; the community being parsed when
	 * it fails is not added, because it is only appended after all its nodes are read.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {

		try {
			// Null, "", "[]" and "[false]" are treated as empty replies: nothing is parsed, mList
			// is unchanged and the method returns true. Any other text must be a JSON object,
			// otherwise the constructor below throws and false is returned.
			if (rtnStr != null && !rtnStr.equals("") && !rtnStr.equals("[]")
					&& !rtnStr.equals("[false]")) {
				// The root maps each community id to an object with title, count, lat, lon and
				// nodes. The iteration order of the keys comes from JSONObject, so mList need not
				// follow the order of the reply text.
				JSONObject jsonRoot = new JSONObject(rtnStr);
				
				
				// This local keys iterator shadows the public field of the same name inside this
				// method.
				Iterator<String> keys = jsonRoot.keys();
				while (keys.hasNext()) {
					// The root key itself becomes the community model's community_id, since the
					// community object does not repeat it.
					String community_id = keys.next();
                    ChuzuHouseModel sunrentalModel = new ChuzuHouseModel();
                    // getJSONObject throws JSONException if a root value is not an object, which
                    // ends the parse with false.
                    JSONObject jsonFather = jsonRoot.getJSONObject(community_id);
                    sunrentalModel.community_id = community_id;
                    // The four community values are read with getString, so each must be present.
                    // Numbers are converted to their text form.
                    sunrentalModel.xqtitle = jsonFather.getString("title");
                    sunrentalModel.count = jsonFather.getString("count");
    				sunrentalModel.lat = jsonFather.getString("lat");
    			    sunrentalModel.lon = jsonFather.getString("lon");
                    // Collects this community's listings; it is attached to the community model
                    // only after every node has parsed.
                    List<ChuzuHouseModel> sunrentallist = new ArrayList<ChuzuHouseModel>();
    				// The nodes object maps listing ids to listing objects. The id keys are not
    				// stored; each listing is identified by its "nid" value instead.
    				JSONObject nodes = jsonFather.getJSONObject("nodes");
    				Iterator<String> key = nodes.keys();
    				while(key.hasNext())
    				{
    					// Incremented before the node is parsed, so the first node overall gets
    					// total 1. A node that later fails still counts, although the parse then
    					// stops.
    					total++;
    					String id = key.next();
    					JSONObject item = nodes.getJSONObject(id);
    					ChuzuHouseModel mChuzuHouseModel = new ChuzuHouseModel();
    					// nid, title and type are required in every node; a missing one throws
    					// JSONException.
    					mChuzuHouseModel.vid = item.getString(R_vid);
    					mChuzuHouseModel.title = item.getString(R_title);
    					mChuzuHouseModel.type = item.getString(R_type);
    					
    					// Each multi-value field below follows the same pattern. Its value is
    					// fetched as text, parsed again as an object only if longer than 10
    					// characters, then the R_und array, or failing that the R_zh_hans array,
    					// is walked.
    					String field_sjhm = item.getString(R_field_sjhm);
    					// The length test skips short placeholders without parsing. For example,
    					// "[]" has 2 characters and is ignored, leaving field_sjhm_value
    					// unassigned. Text longer than 10 characters that is not a JSON object
    					// makes the JSONObject constructor throw, and the whole parse returns
    					// false.
    					if (field_sjhm != null && field_sjhm.length() > 10) {
    						// getString returns a nested value as its JSON text, which is why it
    						// is parsed into an object again here.
    						JSONObject child_icon_url = new JSONObject(field_sjhm);
    						
    						// R_und wins when present; the R_zh_hans branch is only an
    						// alternative. If neither key exists, the field is left unassigned.
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								// The array text is parsed again for the same reason as the
    								// outer object. An element that is not a JSON object makes the
    								// cast below throw ClassCastException, which the JSONException
    								// handler does not catch.
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								// Every element overwrites the same field, so the last element
    								// wins. For [{"value":"A"},{"value":"B"}] the stored value is
    								// "B".
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_sjhm_value = und_item
    											.getString(R_value);
    									
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							// Same handling as the R_und branch, reading the R_zh_hans array
    							// instead.
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_sjhm_value = und_item
    											.getString(R_value);
    									
    								}
    							}
    						}
    					}
    					
    					// Reads the rights field the same way but keeps the element's tid, not its
    					// value. Each element must therefore contain "tid".
    					String field_rights = item.getString(R_field_rights);
    					if (field_rights != null && field_rights.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_rights);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_rights_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_rights_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						}
    					}
    					
    					// Lift field, taking value from the last array element.
    					String field_lift = item.getString(R_field_lift);
    					if (field_lift != null && field_lift.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_lift);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_lift_value = und_item
    											.getString(R_value);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_lift_value = und_item
    											.getString(R_value);
    								}
    							}
    						}
    					}
    					
    					// Prices field, taking value from the last array element; the text is
    					// stored unconverted.
    					String field_prices = item.getString(R_field_prices);
    					if (field_prices != null && field_prices.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_prices);
    						
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_prices_value = und_item
    											.getString(R_value);
    									
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									
    									mChuzuHouseModel.field_prices_value = und_item
    											.getString(R_value);
    									
    								}
    							}
    						}
    					}
    					
    					// Years field, handled like prices.
    					String field_years = item.getString(R_field_years);
    					if (field_years != null && field_years.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_years);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_years_value = und_item
    											.getString(R_value);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_years_value = und_item
    											.getString(R_value);
    								}
    							}
    						}
    					}
    					
    					// District name field, taking value from the last element.
    					String field_dis_name = item.getString(R_field_dis_name);
    					if (field_dis_name != null && field_dis_name.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_dis_name);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_dis_name_value = und_item
    											.getString(R_value);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_dis_name_value = und_item
    											.getString(R_value);
    								}
    							}
    						}
    					}
    					
    					
    					// A local copy of the apart field, kept as tid. It shadows the request
    					// field field_apart for the rest of the node loop.
    					String field_apart = item.getString(R_field_apart);
    					if (field_apart != null && field_apart.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_apart);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_apart_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_apart_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						}
    					}
    					
    					// cqnd field, kept as tid from the last element.
    					String field_cqnd = item.getString(R_field_cqnd);
    					if (field_cqnd != null && field_cqnd.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_cqnd);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_cqnd_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_cqnd_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						}
    					}
    					
    					// Floor field, kept as text value.
    					String field_floor = item.getString(R_field_floor);
    					if (field_floor != null && field_floor.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_floor);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_floor_value = und_item
    											.getString(R_value);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_floor_value = und_item
    											.getString(R_value);
    								}
    							}
    						}
    					}
    					
    					// Floors field, read from its own key and stored separately from floor.
    					String field_floors = item.getString(R_field_floors);
    					if (field_floors != null && field_floors.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_floors);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_floors_value = und_item
    											.getString(R_value);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_floors_value = und_item
    											.getString(R_value);
    								}
    							}
    						}
    					}
    					
    					// Decorate field, kept as tid.
    					String field_decorate = item.getString(R_field_decorate);
    					if (field_decorate != null && field_decorate.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_decorate);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_decorate_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_decorate_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						}
    					}
    					
    					// Kind field, kept as tid from the last element.
    					String field_kind = item.getString(R_field_kind);
    					if (field_kind != null && field_kind.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_kind);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_kind_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_kind_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						}
    					}
    					
    					// Description field, stored as the text of the last element's value.
    					String field_description = item
    							.getString(R_field_description);
    					if (field_description != null
    							&& field_description.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(
    								field_description);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_description_value = und_item
    											.getString(R_value);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									
    									mChuzuHouseModel.field_description_value = und_item
    											.getString(R_value);
    									
    								}
    							}
    						}
    					}
    					
    					// Picture field. Unlike the scalar fields, each element's uri is appended
    					// to field_picture_filename, so all pictures are kept in array order. A
    					// node with two picture entries yields a list of two uris.
    					String field_picture = item.getString(R_field_picture);
    					if (field_picture != null && field_picture.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(
    								field_picture);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									// Appends rather than assigns, so the model's list must
    									// already exist when the model is constructed.
    									mChuzuHouseModel.field_picture_filename
    											.add(und_item.getString(R_uri));
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_picture_filename
    											.add(und_item.getString(R_uri));
    								}
    							}
    						}
    					}

    					// Contacts field, last element's value kept.
    					String field_contacts = item
    							.getString(R_field_contacts);
    					if (field_contacts != null
    							&& field_contacts.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(
    								field_contacts);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_contacts_value = und_item
    											.getString(R_value);

    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_contacts_value = und_item
    											.getString(R_value);

    								}
    							}
    						}
    					}

    					// Starts as null so the length test below skips the block when the node
    					// has no field_rental key.
    					String field_rental = null;
    					if (item.has(R_field_rental)) {
    						field_rental = item.getString(R_field_rental);
    					}
    					// With a null field_rental this test fails at its first condition, and no
    					// parsing happens.
    					if (field_rental != null && field_rental.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(
    								field_rental);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_rental_value = und_item
    											.getString(R_value);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_rental_value = und_item
    											.getString(R_value);
    								}
    							}
    						}
    					}

    					// Area field, required and kept as text value.
    					String field_area = item.getString(R_field_area);
    					if (field_area != null && field_area.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_area);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_area_value = und_item
    											.getString(R_value);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_area_value = und_item
    											.getString(R_value);
    								}
    							}
    						}
    					}

    					// Audience field, whose elements supply entity_id instead of tid or value.
    					String field_gcc_audience = item
    							.getString(R_field_gcc_audience);
    					if (field_gcc_audience != null
    							&& field_gcc_audience.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(
    								field_gcc_audience);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_gcc_audience_entity_id = und_item
    											.getString(R_entity_id);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_gcc_audience_entity_id = und_item
    											.getString(R_entity_id);
    								}
    							}
    						}
    					}

    					// Face field, kept as tid.
    					String field_face = item.getString(R_field_face);
    					if (field_face != null && field_face.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_face);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_face_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_face_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						}
    					}

    					// Address field. Each element fills five separate model fields, and later
    					// elements overwrite all five together.
    					String field_address = item.getString(R_field_address);
    					if (field_address != null && field_address.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(
    								field_address);
    						if (child_icon_url.has(R_und)) {
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									// All five address parts are read with getString, so an
    									// element missing any one of them throws JSONException and
    									// the parse returns false.
    									mChuzuHouseModel.field_address_administrative_area = und_item
    											.getString(R_administrative_area);

    									mChuzuHouseModel.field_address_locality = und_item
    											.getString(R_locality);

    									mChuzuHouseModel.field_address_postal_code = und_item
    											.getString(R_postal_code);
    									
    									mChuzuHouseModel.field_address_thoroughfare = und_item
    											.getString(R_thoroughfare);
    									
    								 	mChuzuHouseModel.field_address_premise = und_item
    											.getString(R_premise);
                                       
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)) {
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_address_administrative_area = und_item
    											.getString(R_administrative_area);

    									mChuzuHouseModel.field_address_locality = und_item
    											.getString(R_locality);

    									mChuzuHouseModel.field_address_postal_code = und_item
    											.getString(R_postal_code);
    									
    									mChuzuHouseModel.field_address_thoroughfare = und_item
    											.getString(R_thoroughfare);
    									
    								 	mChuzuHouseModel.field_address_premise = und_item
    											.getString(R_premise);

    								}
    							}
    						}
    					}
    					// Optional like field_rental; it stays null and is skipped when the node
    					// lacks the key.
    					String field_rent_price_range = null;
    					if (item.has(R_field_rent_price_range)) {
    						field_rent_price_range = item.getString(R_field_rent_price_range);
    					}
    					if (field_rent_price_range != null && field_rent_price_range.length() > 10) {
    						JSONObject child_icon_url = new JSONObject(field_rent_price_range);
    						if (child_icon_url.has(R_und)){
    							String und_array_string = child_icon_url
    									.getString(R_und);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_rent_price_range_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						} else if (child_icon_url.has(R_zh_hans)){
    							String und_array_string = child_icon_url
    									.getString(R_zh_hans);
    							if (und_array_string != null
    									&& und_array_string.length() > 0) {
    								JSONArray und_array = new JSONArray(
    										und_array_string);
    								for (int j = 0, m = und_array.length(); j < m; j++) {
    									JSONObject und_item = (JSONObject) und_array
    											.get(j);
    									mChuzuHouseModel.field_rent_price_range_tid = und_item
    											.getString(R_tid);
    								}
    							}
    						}
    					}
    					
    					// Stores the running count at the time this node was read. For communities
    					// A with 2 nodes and B with 3, the houses get 1, 2, then 3, 4, 5.
    					mChuzuHouseModel.total = total;

    					// Added only after every field has parsed; a node that throws is never
    					// added.
    					sunrentallist.add(mChuzuHouseModel);
    				}
    				// The child list is attached once the community's node loop finishes. An empty
    				// nodes object yields an empty list.
    				sunrentalModel.sunrentalList = sunrentallist;
                    // Appended to mList, which is not cleared here, so repeated parses on one
                    // instance accumulate communities.
                    mList.add(sunrentalModel);
				   }
			
			}
		} catch (JSONException e) {
			 // The exception message is passed to log.i; the caller only sees the false return.
			 log.i(e.getMessage());

			// Returned for any JSONException, including a missing required key, a non-object root
			// or nested value, or unparsable field text.
			return false;
		}
		// Also returned for the empty replies skipped by the guard, so true does not mean mList
		// gained entries.
		return true;
	}
}
