/*
 * Builds the query parameters for a map search of rental listings around a point, and parses the
 * reply into a two-level list of models. toSendString turns the public lat, lon, radius and filter
 * fields into a query fragment, but only when nIndex is 4. parseRecvString walks a JSON object
 * keyed by community id. It makes one summary ChuzuHouseModel per community, holding one
 * ChuzuHouseModel per listing node, and appends the summaries to mList. The private total counter
 * is shared by every node of a reply, so each listing records its running position across all
 * communities.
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
 * Callers set the public query fields before toSendString runs, and read mList after
 * parseRecvString returns true.
 */
public class IC_SunshineRentalChuzuMapMessage
		extends
		IC_Message {

	/**
	 * Centre longitude, sent as the lon parameter only when it is non-null and non-empty; lat and
	 * radius below follow the same rule.
	 */
	public String		lon;
	public String		lat;
	public String		radius;
	public String		page;
	public String		pagesize;
	/**
	 * Selects the request form in toSendString; only the value 4 produces parameters, and every
	 * other value yields an empty string.
	 */
	public int			nIndex;
	/**
	 * Sent as filter[field_rent_price_range] when non-empty; a parsed listing keeps its own range
	 * separately in field_rent_price_range_tid.
	 */
	public String		field_rent_price_range;
	public String		keys;
	/**
	 * Sent as filter[field_apart] when non-empty.
	 */
	public String		field_apart;
	public String		field_division;
	public String		field_sell_price_range;
	/**
	 * Keys read from each listing node in the reply. Every key except R_field_h_equipment is read
	 * with getString, so a node missing any one of them makes the whole parse fail.
	 */
	private final static String	R_vid							= "nid";
	private final static String R_title				= "title"; //楼盘名
	private final static String	R_type							= "type";
	private final static String	R_field_rent					= "field_rent";
	private final static String	R_field_dis_name				= "field_dis_name";
	private final static String	R_field_apart					= "field_apart";
	private final static String	R_field_floor					= "field_floor";
	private final static String	R_field_floors					= "field_floors";
	private final static String	R_field_decorate				= "field_decorate";
	private final static String	R_field_kind					= "field_kind";
	private final static String	R_field_description				= "field_description";
	private final static String	R_field_picture					= "field_picture";
	private final static String	R_field_contacts				= "field_contacts";
	private final static String	R_field_rental					= "field_rental";
	private final static String	R_field_area					= "field_area";
	private final static String	R_field_gcc_audience			= "field_gcc_audience";
	private final static String	R_field_face					= "field_face";
	private final static String	R_field_address					= "field_address";
	private final static String	R_field_rent_price_range		= "field_rent_price_range";
	private final static String	R_field_h_equipment				= "field_h_equipment";
	
	
	/**
	 * Keys read from the entries inside a field's language array: value for plain fields, tid for
	 * term fields, uri for pictures and entity_id for the audience field.
	 */
	private final static String	R_value							= "value";
	private final static String	R_tid							= "tid";
	private final static String	R_uri							= "uri";
	private final static String	R_entity_id						= "entity_id";
	
	/**
	 * Keys of one address entry, each copied into its own field_address_* member of the model.
	 */
	private final static String	R_administrative_area								= "administrative_area";
	private final static String	R_locality							= "locality";
	private final static String	R_postal_code						= "postal_code";
	private final static String	R_thoroughfare							= "thoroughfare";
	private final static String	R_premise						= "premise";
	
	/**
	 * Language keys that wrap a field's entry array; "und" is the standard tag for an undetermined
	 * language and is tried before zh-hans.
	 */
	private final static String R_und = "und";
	private final static String R_zh_hans = "zh-hans";
	
	/**
	 * Running count of listing nodes seen. It starts at 0 and rises once per node before the node
	 * is read. Nothing in this class sets it back, so a second parse on the same instance
	 * continues from the previous count.
	 */
	private int total=0;
	/**
	 * One summary model per community, in the order the reply's keys are iterated; each holds its
	 * listing models in sunrentalList.
	 */
	public ArrayList<ChuzuHouseModel> mList = new ArrayList<ChuzuHouseModel>();

	/**
	 * Passes the fixed request code to the base class without a callback.
	 */
	public IC_SunshineRentalChuzuMapMessage() {
		super("2015030316");

	}

	/**
	 * Same request code as above, with the callback handed on to the base class.
	 */
	public IC_SunshineRentalChuzuMapMessage(J_MessageCallback mCallback) {
		super("2015030316", mCallback);
	}

	/**
	 * Builds the query fragment from the fields the caller set. Each parameter starts with "&", so
	 * a non-empty result also starts with "&". Values are appended as they stand, without URL
	 * encoding.
	 */
	@Override
	public String toSendString() {

		String result = "";
		switch (nIndex) {

			// Example: lat "31.2", lon "121.4", radius "1000" and empty filters give
			// "&lat=31.2&lon=121.4&radius=1000". A null or empty field simply drops its parameter.
			case 4:
				StringBuffer buffer = new StringBuffer();
				if (lat != null && !lat.equals("")) {
					buffer.append("&lat=" + lat);
				}
				if (lon != null && !lon.equals("")) {
					buffer.append("&lon=" + lon);
				}
				if (radius != null && !radius.equals("")) {
					buffer.append("&radius=" + radius);
				}
				if (field_apart != null && !field_apart.equals("")) {
					buffer.append("&filter[field_apart]=" + field_apart);
				}
				if (field_rent_price_range != null
						&& !field_rent_price_range.equals("")) {
					buffer.append("&filter[field_rent_price_range]=" + field_rent_price_range);
				}
				// With every field empty the buffer stays empty, so the result is "", the same as
				// for any other nIndex.
				result = buffer.toString();
				break;
		}
		return result;
	}

	/**
	 * Parses the reply into mList and returns true on success. A JSONException anywhere stops the
	 * parse, logs the message and returns false; communities completed before the failure remain
	 * in mList.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {

		try {
			// A null, empty, "[]" or "[false]" reply counts as no results: parsing is skipped,
			// mList is left as it was, and true is still returned.
			if (rtnStr != null && !rtnStr.equals("") && !rtnStr.equals("[]") && !rtnStr.equals("[false]")) {
				// Any other reply must be a JSON object; otherwise the constructor throws and the
				// method returns false.
				JSONObject jsonRoot = new JSONObject(rtnStr);

				Iterator<String> keys = jsonRoot.keys();
				while (keys.hasNext()) {
					// Each top-level key is a community id. Its value holds the community's title,
					// count, coordinates and a nodes object of listings.
					String community_id = keys.next();
					ChuzuHouseModel sunrentalModel = new ChuzuHouseModel();

					JSONObject jsonFather = jsonRoot
							.getJSONObject(community_id);

					// The community summary reuses ChuzuHouseModel, filling only these fields and
					// sunrentalList; the listing fields keep their defaults.
					sunrentalModel.community_id = community_id;
					sunrentalModel.xqtitle = jsonFather.getString(R_title);
					sunrentalModel.count = jsonFather.getString("count");
					sunrentalModel.lat = jsonFather.getString("lat");
					sunrentalModel.lon = jsonFather.getString("lon");

					// A fresh list for each community, which becomes that community's
					// sunrentalList.
					List<ChuzuHouseModel> sunrentallist = new ArrayList<ChuzuHouseModel>();

					// nodes must be an object keyed by listing id; if it is missing or of another
					// type, the whole parse fails.
					JSONObject nodes = jsonFather
							.getJSONObject("nodes");

					Iterator<String> key = nodes.keys();

					while (key.hasNext()) {
						// The counter rises before the node is read, so the first listing gets 1.
						// With two listings in community A and three in B, A's listings get 1 and
						// 2, and B's get 3, 4 and 5.
						total++;
						String id = key.next();
						JSONObject item = nodes
								.getJSONObject(id);

						ChuzuHouseModel mChuzuHouseModel = new ChuzuHouseModel();

						// These three plain keys are required; getString throws if a key is
						// absent.
						mChuzuHouseModel.vid = item.getString(R_vid);
						mChuzuHouseModel.title = item.getString(R_title);
						mChuzuHouseModel.type = item.getString(R_type);

						// Each structured field is read as text, and only text longer than 10
						// characters is parsed again as a JSON object. An empty array "[]" (2
						// characters) or any other short value leaves the model field unset. Text
						// over 10 characters that is not a JSON object throws and fails the parse.
						String field_rent = item.getString(R_field_rent);
						if (field_rent != null && field_rent.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_rent);

							// The entry array is taken from "und" when present, else from
							// "zh-hans"; if neither key exists, the field stays unset.
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									// The cast expects each element to be a JSON object. A
									// ClassCastException is not among the exceptions caught below,
									// so it reaches the caller.
									JSONArray und_array = new JSONArray(
											und_array_string);
									// Every entry overwrites the same model field, so with entries
									// of value "a" then "b" the model keeps "b"; an empty array
									// leaves it unset.
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_rent_value = und_item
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_rent_value = und_item
												.getString(R_value);
									}
								}

							}
						}

						// Same text length rule and language lookup as field_rent, keeping the
						// value of the last entry.
						String field_dis_name = item.getString(R_field_dis_name);
						if (field_dis_name != null
								&& field_dis_name.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_dis_name);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_dis_name_value = und_item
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_dis_name_value = und_item
												.getString(R_value);
									}
								}
							}
						}

						// Term field: stores the tid of the last entry rather than a value.
						String field_apart = item.getString(R_field_apart);
						if (field_apart != null && field_apart.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_apart);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										
										mChuzuHouseModel.field_apart_tid = und_item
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										
										mChuzuHouseModel.field_apart_tid = und_item
												.getString(R_tid);
									}
								}
							}
						}

						// field_floor here and field_floors below follow the value pattern, each
						// keeping only its last entry.
						String field_floor = item.getString(R_field_floor);
						if (field_floor != null && field_floor.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_floor);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_floor_value = und_item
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_floor_value = und_item
												.getString(R_value);
									}
								}

							}
						}

						String field_floors = item.getString(R_field_floors);
						if (field_floors != null && field_floors.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_floors);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										
										
										mChuzuHouseModel.field_floors_value = und_item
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_floors_value = und_item
												.getString(R_value);
									}
								}

							}
						}

						// Term field: stores the tid of the last entry.
						String field_decorate = item
								.getString(R_field_decorate);
						if (field_decorate != null
								&& field_decorate.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_decorate);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_decorate_tid = und_item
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_decorate_tid = und_item
												.getString(R_tid);
									}
								}
							}
						}

						// Term field: stores the tid of the last entry.
						String field_kind = item.getString(R_field_kind);
						if (field_kind != null && field_kind.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_kind);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_kind_tid = und_item
												.getString(R_tid);
									}
								}
							}
						}

						// Plain value field, keeping the value of the last entry.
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_description_value = und_item
												.getString(R_value);
									}
								}
							}
						}

						// Picture entries are appended rather than overwritten, so every uri in
						// the array lands in field_picture_filename, in array order.
						String field_picture = item.getString(R_field_picture);
						if (field_picture != null
								&& field_picture.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_picture);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);

										// The list is used without being created here, so
										// ChuzuHouseModel must provide field_picture_filename
										// already initialised.
										mChuzuHouseModel.field_picture_filename
										.add(und_item
												.getString(R_uri));
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);

										mChuzuHouseModel.field_picture_filename
												.add(und_item
														.getString(R_uri));
									}
								}

							}
						}

						// Plain value field, keeping the value of the last entry.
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_contacts_value = und_item
												.getString(R_value);
									}
								}

							}
						}

						// Plain value field, keeping the value of the last entry.
						String field_rental = item.getString(R_field_rental);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_rental_value = und_item
												.getString(R_value);
									}
								}

							}
						}

						// Plain value field, keeping the value of the last entry.
						String field_area = item.getString(R_field_area);
						if (field_area != null && field_area.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_area);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_area_value = und_item
												.getString(R_value);
									}
								}

							}
						}

						// Reference field: stores the entity_id of the last entry instead of a
						// value or tid.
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_gcc_audience_entity_id = und_item
												.getString(R_entity_id);
									}
								}

							}
						}

						// Term field: stores the tid of the last entry.
						String field_face = item.getString(R_field_face);
						if (field_face != null && field_face.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_face);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_face_tid = und_item
												.getString(R_tid);
									}
								}
							}
						}

						// Each address entry carries five separate parts, and each entry must
						// contain all five keys or the parse fails. As with other single-valued
						// fields, the parts of the last entry win.
						String field_address = item
								.getString(R_field_address);
						if (field_address != null
								&& field_address.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_address);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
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

						// Term field for the listing's own rent price range, keeping the tid of
						// the last entry.
						String field_rent_price_range = item
								.getString(R_field_rent_price_range);
						if (field_rent_price_range != null
								&& field_rent_price_range.length() > 10) {
							JSONObject child_icon_url = new JSONObject(
									field_rent_price_range);

							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(
											und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_rent_price_range_tid = und_item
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
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array
												.get(k);
										mChuzuHouseModel.field_rent_price_range_tid = und_item
												.getString(R_tid);
									}
								}

							}

						}
						// The only optional key: a node without field_h_equipment is accepted,
						// whereas every key read above is required.
						if (item.has(R_field_h_equipment)) {
							String field_h_equipment = item
									.getString(R_field_h_equipment);
							if (field_h_equipment != null
									&& field_h_equipment.length() > 10) {
								JSONObject child_icon_url = new JSONObject(
										field_h_equipment);

								if (child_icon_url.has(R_und)) {
									String und_array_string = child_icon_url
											.getString(R_und);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										JSONArray und_array = new JSONArray(
												und_array_string);
										for (int k = 0, m = und_array.length(); k < m; k++) {
											JSONObject und_item = (JSONObject) und_array
													.get(k);
											// Equipment tids are appended one per entry in array
											// order, so a listing keeps all of them; the list must
											// already exist on the model.
											mChuzuHouseModel.field_h_equipment.add(
														und_item
														.getString(R_tid));
										}
									}
								} else if (child_icon_url.has(R_zh_hans)) {
									String und_array_string = child_icon_url
											.getString(R_zh_hans);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										JSONArray und_array = new JSONArray(
												und_array_string);
										for (int k = 0, m = und_array.length(); k < m; k++) {
											JSONObject und_item = (JSONObject) und_array
													.get(k);
											mChuzuHouseModel.field_h_equipment.add(
													und_item.getString(R_tid));
										}
									}
								}
							}
						}

						// Records this node's running position from the shared counter.
						mChuzuHouseModel.total = total;
						sunrentallist.add(mChuzuHouseModel);
					}

					// A community's listings are attached only after all its nodes parse, so a
					// failure midway drops that whole community from mList.
					sunrentalModel.sunrentalList = sunrentallist;
					// mList is appended to, never cleared here, so repeated parses on one instance
					// accumulate communities.
					mList.add(sunrentalModel);
				}
			}

			return true;
		} catch (JSONException e) {
			// Only JSONException is caught; its message is logged and the method falls through to
			// return false.
			log.i(e.getMessage());
		}
		return false;
	}

}
