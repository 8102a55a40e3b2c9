/*
 * Builds the query text for a paged listing request and turns the JSON reply into a list of
 * ChuzuHouseModel objects. A caller sets the public filter and paging fields, then calls
 * toSendString to get a run of "&key=value" parameters. Later the caller hands the reply text to
 * parseRecvString, which appends one model per array element to communitysaleList. Each listing
 * field in a reply element is itself nested JSON text: an object keyed by "und" or, failing that,
 * "zh-hans", whose array entries carry a value, tid, entity_id or uri that is copied into the
 * matching model field. A JSONException anywhere in the parse stops it and makes it return false.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ChuzuHouseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: IC_CommunitySaleHouseMessage
 * 
 */
public class IC_CommunitySaleHouseMessage extends IC_Message{
	
	/**
	 * Keys read directly from each reply element. R_vid holds "nid", so the element's "nid" key is
	 * stored in the model's vid field.
	 */
	private static final String R_title = "title";
	private static final String R_vid = "nid";
	private static final String R_type = "type";
	
	/**
	 * Top-level keys of each reply element whose values are nested JSON text. Each one is decoded
	 * by its own block in parseRecvString, in an order that differs from this list.
	 */
	private static final String R_field_sjhm = "field_sjhm";
	private static final String R_field_rights = "field_rights";
	private static final String R_field_lift = "field_lift";
	private static final String R_field_prices = "field_prices";
	private static final String R_field_years = "field_years";
	private static final String R_field_dis_name = "field_dis_name";
	private static final String R_field_apart = "field_apart";
	private static final String R_field_cqnd = "field_cqnd";
	private static final String R_field_floor = "field_floor";
	private static final String R_field_floors = "field_floors";
	private static final String R_field_area = "field_area";
	private static final String R_field_decorate = "field_decorate";
	private static final String R_field_kind = "field_kind";
	private static final String R_field_description = "field_description";
	private static final String R_field_contacts = "field_contacts";
	private static final String R_field_rental = "field_rental";
	private static final String R_field_picture = "field_picture";
	private static final String R_field_gcc_audience = "field_gcc_audience";
	private static final String R_field_face = "field_face";
	private static final String R_field_address = "field_address";
	private static final String R_field_rent_price_range = "field_rent_price_range";
	
	/**
	 * Keys used inside the nested structures. "und" and "zh-hans" select the entry array, and the
	 * rest name what each entry contributes to the model.
	 */
	private static final String R_entity_id = "entity_id";
	private static final String R_value = "value";
	private static final String R_und = "und";
	private static final String R_uri = "uri";
	private static final String R_zh_hans = "zh-hans";
	private static final String R_tid = "tid";
	
	/**
	 * Address parts copied from each address entry. All five must be present in an entry, or
	 * getString throws and the whole parse fails.
	 */
	private static final String R_administrative_area = "administrative_area";
	private static final String R_locality = "locality";
	private static final String R_postal_code = "postal_code";
	private static final String R_thoroughfare = "thoroughfare";
	private static final String R_premise = "premise";
	
	/**
	 * Request prefixes. Each begins with "&", so the built text starts with "&" even for its first
	 * parameter.
	 */
	private static final String S_field_gcc_audience_entity_id = "&field_gcc_audience_entity_id=";
	private static final String S_field_sell_price_range_tid = "&field_sell_price_range_tid=";
	private static final String S_field_apart_tid = "&field_apart_tid=";
	private static final String S_page = "&page=";
	private static final String S_pagesize = "&pagesize=";

	// ////// 发送属性
	// 区域
	public String field_gcc_audience_entity_id;
	// 价钱
	public String field_sell_price_range_tid;
	// 户型
	public String field_apart_tid;
	// page 页码
	public String page;
	// pagesize 每页条数
	public String pagesize;

	// ////// 接收属性
	public ArrayList<ChuzuHouseModel> communitysaleList = new ArrayList<ChuzuHouseModel>();

	/**
	 * Both constructors pass the same identifier string to IC_Message. This one supplies no
	 * callback.
	 */
	public IC_CommunitySaleHouseMessage() {
		super("2014081422");
	}

	/**
	 * Passes the same identifier as the no-argument constructor, and also hands the callback on to
	 * IC_Message.
	 */
	public IC_CommunitySaleHouseMessage(J_MessageCallback mCallback) {
		super("2014081422", mCallback);
	}

	/**
	 * Concatenates parameters in a fixed order: area, price range, apartment type, then page and
	 * pagesize. For example, with entity id "5", page "1", pagesize "10" and the other two filters
	 * null, the result is "&field_gcc_audience_entity_id=5&page=1&pagesize=10".
	 */
	@Override
	public String toSendString() {
		StringBuffer sb = new StringBuffer();
		// The three filters are optional. A null field adds nothing, while an empty string still
		// adds its key followed by "=" with no value.
		if (field_gcc_audience_entity_id != null)
			sb.append(S_field_gcc_audience_entity_id + field_gcc_audience_entity_id);
		if (field_sell_price_range_tid != null)
			sb.append(S_field_sell_price_range_tid + field_sell_price_range_tid);
		if (field_apart_tid != null)
			sb.append(S_field_apart_tid + field_apart_tid);
		// page and pagesize are appended without a null check. String concatenation turns a null
		// value into the text null, as in "&page=null".
		sb.append(S_page + page);
		sb.append(S_pagesize + pagesize);
		return sb.toString();
	}

	/**
	 * Expects rtnStr to be a JSON array of listing objects, and returns true when rtnStr is null,
	 * with nothing added. Models go into communitysaleList, which this method never clears, so a
	 * second call adds to the earlier results. If a JSONException occurs, models built from
	 * earlier elements stay in the list and the method returns false.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			if (rtnStr != null) {
				// Throws JSONException when the text is not a JSON array, for example when the
				// reply is a single object. The catch below turns that into a false result.
				JSONArray array = new JSONArray(rtnStr);
				int n = array.length();
				for (int i = 0; i < n; i++) {
					ChuzuHouseModel mChuzuHouseModel = new ChuzuHouseModel();
					JSONObject item = (JSONObject) array.get(i);
					// nid, title and type are required. getString throws JSONException when any of
					// them is missing, which ends the parse for this and every later element.
					mChuzuHouseModel.vid = item.getString(R_vid);
					mChuzuHouseModel.title = item.getString(R_title);
					mChuzuHouseModel.type = item.getString(R_type);

					// The field is read as text and parsed again as a JSON object only when it is
					// longer than ten characters. A short value such as "[]" (two characters) is
					// skipped and leaves the model field as it was. The key itself is required,
					// because getString throws when it is missing.
					String field_sjhm = item.getString(R_field_sjhm);
					if (field_sjhm != null && field_sjhm.length() > 10) {
						// "und" is checked first and "zh-hans" only when "und" is absent. If an
						// object has both keys, the "zh-hans" array is ignored.
						JSONObject child_icon_url = new JSONObject(field_sjhm);
						if (child_icon_url.has(R_und)) {
							// The array under the chosen key is read as text and parsed again. An
							// empty string skips the loop.
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								// Every entry overwrites field_sjhm_value, so the last entry wins.
								// For example, entries with values "A" then "B" leave "B".
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									// Each entry must hold a "value" key. A missing one throws and
									// fails the whole parse.
									mChuzuHouseModel.field_sjhm_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							// Mirrors the "und" branch step for step, using the "zh-hans" array
							// instead.
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_sjhm_value = und_item.getString(R_value);
								}
							}
						}
					}

					// Follows the same length, key-choice and last-entry rules as above, but
					// copies the entry's tid rather than its value into field_rights_tid.
					String field_rights = item.getString(R_field_rights);
					if (field_rights != null && field_rights.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_rights);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_rights_tid = und_item.getString(R_tid);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_rights_tid = und_item.getString(R_tid);
								}
							}
						}
					}

					// Copies the last entry's value into field_lift_value.
					String field_lift = item.getString(R_field_lift);
					if (field_lift != null && field_lift.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_lift);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_lift_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_lift_value = und_item.getString(R_value);
								}
							}
						}
					}

					// Copies the last entry's value into field_prices_value, using the same
					// text-length and "und"-before-"zh-hans" rules.
					String field_prices = item.getString(R_field_prices);
					if (field_prices != null && field_prices.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_prices);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_prices_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_prices_value = und_item.getString(R_value);
								}
							}
						}
					}

					// Copies the last entry's value into field_years_value.
					String field_years = item.getString(R_field_years);
					if (field_years != null && field_years.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_years);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_years_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_years_value = und_item.getString(R_value);
								}
							}
						}
					}

					// Copies the last entry's value into field_dis_name_value.
					String field_dis_name = item.getString(R_field_dis_name);
					if (field_dis_name != null && field_dis_name.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_dis_name);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_dis_name_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_dis_name_value = und_item.getString(R_value);
								}
							}
						}
					}

					// Copies tid, not value, into the model's field_apart_tid. An entry without
					// "tid" throws.
					String field_apart = item.getString(R_field_apart);
					if (field_apart != null && field_apart.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_apart);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_apart_tid = und_item.getString(R_tid);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_apart_tid = und_item.getString(R_tid);
								}
							}
						}
					}

					// Copies tid into field_cqnd_tid.
					String field_cqnd = item.getString(R_field_cqnd);
					if (field_cqnd != null && field_cqnd.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_cqnd);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_cqnd_tid = und_item.getString(R_tid);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_cqnd_tid = und_item.getString(R_tid);
								}
							}
						}
					}

					// Copies the last entry's value into field_floor_value.
					String field_floor = item.getString(R_field_floor);
					if (field_floor != null && field_floor.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_floor);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_floor_value = und_item.getString(R_value);						
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_floor_value = und_item.getString(R_value);							
								}
							}
						}
					}

					// Copies the last entry's value into field_floors_value. This is a separate
					// key from field_floor, read just above.
					String field_floors = item.getString(R_field_floors);
					if (field_floors != null && field_floors.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_floors);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_floors_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_floors_value = und_item.getString(R_value);
								}
							}
						}
					}

					
					// Copies tid into field_decorate_tid.
					String field_decorate = item.getString(R_field_decorate);
					if (field_decorate != null && field_decorate.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_decorate);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_decorate_tid = und_item.getString(R_tid);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_decorate_tid = und_item.getString(R_tid);
								}
							}
						}
					}
					
					// Copies tid into field_kind_tid.
					String field_kind = item.getString(R_field_kind);
					if (field_kind != null && field_kind.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_kind);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_kind_tid = und_item.getString(R_tid);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_kind_tid = und_item.getString(R_tid);
								}
							}
						}
					}
					
					// The length test applies to the whole nested JSON text, not to the
					// description inside it. For example, {"und":[{"value":"x"}]} is 23
					// characters, so a one-letter description still passes and is stored in
					// field_description_value.
					String field_description = item.getString(R_field_description);
					if (field_description != null && field_description.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_description);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_description_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_description_value = und_item.getString(R_value);
								}
							}
						}
					}
					
					// Unlike the other fields, every entry's uri is appended to
					// field_picture_filename rather than overwriting it. All pictures are
					// therefore kept, in the order of the entry array.
					String field_picture = item.getString(R_field_picture);
					if (field_picture != null && field_picture.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_picture);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									// Each entry must carry "uri". A missing key throws after
									// earlier uris of this element have already been added to the
									// list.
									mChuzuHouseModel.field_picture_filename.add(und_item.getString(R_uri));
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_picture_filename.add(und_item.getString(R_uri));
								}
							}
						}
					}
					
					// Copies the last entry's value into field_contacts_value.
					String field_contacts = item.getString(R_field_contacts);
					if (field_contacts != null && field_contacts.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_contacts);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_contacts_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_contacts_value = und_item.getString(R_value);
								}
							}
						}
					}
					
					// field_rental is optional. The has check leaves it null when the key is
					// absent, so the block is skipped instead of throwing, as getString would for
					// the required keys.
					String field_rental = null;
					if(item.has(R_field_rental))
						field_rental = item.getString(R_field_rental);
					if (field_rental != null && field_rental.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_rental);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_rental_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_rental_value = und_item.getString(R_value);
								}
							}
						}
					}
					
					// Copies the last entry's value into field_area_value. The key is required
					// like the others.
					String field_area = item.getString(R_field_area);
					if (field_area != null && field_area.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_area);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_area_value = und_item.getString(R_value);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_area_value = und_item.getString(R_value);
								}
							}
						}
					}
					
					// Copies each entry's "entity_id" instead of value or tid. The last entry's id
					// ends up in the model's field_gcc_audience_entity_id.
					String field_gcc_audience = item.getString(R_field_gcc_audience);
					if (field_gcc_audience != null && field_gcc_audience.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_gcc_audience);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_gcc_audience_entity_id = und_item.getString(R_entity_id);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_gcc_audience_entity_id = und_item.getString(R_entity_id);
								}
							}
						}
					}
					
					// Copies tid into field_face_tid.
					String field_face = item.getString(R_field_face);
					if (field_face != null && field_face.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_face);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_face_tid = und_item.getString(R_tid);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_face_tid = und_item.getString(R_tid);
								}
							}
						}
					}
					
					// Each address entry supplies five parts at once. With several entries, all
					// five parts come from the last one.
					String field_address = item.getString(R_field_address);
					if (field_address != null && field_address.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_address);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									// The five reads run in this order. If a later part is
									// missing, the earlier parts of the same entry are already set
									// on the model when the parse fails.
									mChuzuHouseModel.field_address_administrative_area = und_item.getString(R_administrative_area);
									mChuzuHouseModel.field_address_locality = und_item.getString(R_locality);
									mChuzuHouseModel.field_address_postal_code = und_item.getString(R_postal_code);
									mChuzuHouseModel.field_address_thoroughfare = und_item.getString(R_thoroughfare);
									mChuzuHouseModel.field_address_premise = und_item.getString(R_premise);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_address_administrative_area = und_item.getString(R_administrative_area);
									mChuzuHouseModel.field_address_locality = und_item.getString(R_locality);
									mChuzuHouseModel.field_address_postal_code = und_item.getString(R_postal_code);
									mChuzuHouseModel.field_address_thoroughfare = und_item.getString(R_thoroughfare);
									mChuzuHouseModel.field_address_premise = und_item.getString(R_premise);
								}
							}
						}
					}

					
					// Optional like field_rental: when the key is absent the value stays null and
					// the block is skipped.
					String field_rent_price_range = null;
					if(item.has(R_field_rent_price_range))
						   field_rent_price_range = item.getString(R_field_rent_price_range);
					if (field_rent_price_range != null && field_rent_price_range.length() > 10) {
						JSONObject child_icon_url = new JSONObject(field_rent_price_range);
						if (child_icon_url.has(R_und)) {
							String und_array_string = child_icon_url.getString(R_und);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									// Copies the last entry's tid into field_rent_price_range_tid.
									mChuzuHouseModel.field_rent_price_range_tid = und_item.getString(R_tid);
								}
							}
						} else if (child_icon_url.has(R_zh_hans)) {
							String und_array_string = child_icon_url.getString(R_zh_hans);
							if (und_array_string != null
									&& und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								int m = und_array.length();
								for (int k = 0; k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									mChuzuHouseModel.field_rent_price_range_tid = und_item.getString(R_tid);
								}
							}
						}
					}
					
					
					
					// The model is added only after all its fields are decoded, so an element that
					// throws partway is never added to the list.
					communitysaleList.add(mChuzuHouseModel);
				}
			}
			// Also reached for an empty array, returning true with nothing added.
			return true;
		} catch (JSONException e) {
			// Only JSONException is caught. Its message is logged, and false tells the caller that
			// the reply could not be fully parsed.
			log.i(e.getMessage());
			return false;
		}
	}
}
