/*
 * Builds the query-string suffix for a family of housing requests and turns their JSON replies
 * into model lists, with the public field nIndex choosing the request for both directions. A
 * caller sets nIndex and the filter fields, sends what toSendString returns, then hands the reply
 * text to parseRecvString with nIndex unchanged. parseRecvString fills one target per index: three
 * id/name lists for 1 to 3, community map points for 4 and 5, and listing models in mList for 6
 * and 7. mList and the running counter total live on the instance and are only ever appended to or
 * incremented, so parsing several pages on one object accumulates them. Any parsing exception is
 * caught and printed, and whatever was added before it stays.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ChuzuHouseModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.MapEntityModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides only toSendString and parseRecvString of IC_Message. Every public field here is both
 * request input and parse output, so one instance is meant to be configured, sent and then read
 * back for a single nIndex at a time.
 */
public class IC_SunshineRentalMessage extends IC_Message {

	/**
	 * Selects the request shape: 4 and 5 are map-point queries, 6 and 7 are paged listing queries
	 * with filters, and 1 to 3 send no parameters but parse id/name lists. Any other value sends
	 * an empty suffix and parses nothing.
	 */
	public int nIndex;
	/**
	 * lat, lon and radius are only sent for nIndex 4 and 5, each skipped when null or empty, and
	 * are appended exactly as given with no encoding.
	 */
	public String lat;
	public String lon;
	public String radius;

	// 阳光租房第六个接口需要携带参数
	public String field_rent_price_range;
	/**
	 * Sent as filter[field_apart] by all four parameterised requests (4, 5, 6 and 7); it is also
	 * the name of a local variable inside parseRecvString, which shadows this field there.
	 */
	public String field_apart;
	/**
	 * page times pagesize goes out as offset and pagesize as limit, for index 6 and 7 only.
	 */
	public String page;
	/**
	 * Must hold an integer whenever page is non-empty, because toSendString multiplies both with
	 * Integer.parseInt; a null or non-numeric pagesize with a set page throws
	 * NumberFormatException out of toSendString.
	 */
	public String pagesize;
	/**
	 * Only sent by nIndex 6 and 7, as filter[field_division].
	 */
	public String field_division;
	/**
	 * The only request value passed through encode before being appended, used by nIndex 6 and 7;
	 * every other value goes into the string unchanged.
	 */
	public String keys;

	/**
	 * The sale counterpart of field_rent_price_range: nIndex 5 and 7 send this one, while 4 and 6
	 * send the rent range.
	 */
	public String field_sell_price_range;

	/**
	 * The model's vid is filled from the reply key "nid", so a reply without "nid" on an item
	 * makes getString throw and ends the listing parse.
	 */
	private final static String R_vid = "nid";
	private final static String R_title = "title";
	private final static String R_type = "type";

	/**
	 * Every nested listing field wraps its entries under one of these two keys; the parser looks
	 * for "und" first and reads "zh-hans" only when "und" is absent.
	 */
	private final static String R_und = "und";
	private final static String R_zh_hans = "zh-hans";
	/**
	 * Inner keys read from each wrapped entry; which one a block reads decides whether the model
	 * gets a display value, a term id, a picture uri or an entity id.
	 */
	private final static String R_value = "value";
	private final static String R_tid = "tid";
	private final static String R_uri = "uri";

	// 出租售房源信息
	private final static String R_field_rent = "field_rent";
	/**
	 * Top-level keys of one listing item; each value is itself JSON text that parseRecvString
	 * reads as a string and reparses as an object.
	 */
	private final static String R_field_dis_name = "field_dis_name";
	private final static String R_field_apart = "field_apart";
	private final static String R_field_floor = "field_floor";
	private final static String R_field_floors = "field_floors";
	private final static String R_field_decorate = "field_decorate";
	private final static String R_field_kind = "field_kind";
	private final static String R_field_description = "field_description";
	private final static String R_field_picture = "field_picture";
	private final static String R_field_contacts = "field_contacts";
	private final static String R_field_rental = "field_rental";
	private final static String R_field_area = "field_area";
	private final static String R_field_gcc_audience = "field_gcc_audience";
	private final static String R_field_face = "field_face";
	private final static String R_field_address = "field_address";
	/**
	 * Sub-keys of each entry inside field_address; all five are read together, so an entry missing
	 * any one of them throws.
	 */
	private final static String R_premise = "premise";
	private final static String R_administrative_area = "administrative_area";
	private final static String R_postal_code = "postal_code";
	private final static String R_locality = "locality";
	private final static String R_thoroughfare = "thoroughfare";

	/**
	 * Read from listing items by both nIndex 6 and 7, and guarded by has() in both, so items
	 * without it are still accepted.
	 */
	private final static String R_field_rent_price_range = "field_rent_price_range";
	private final static String R_entity_id = "entity_id";

	private final static String R_field_h_equipment = "field_h_equipment";

	/**
	 * Keys read only when nIndex is 7; nIndex 6 never looks at them.
	 */
	private final static String R_field_sjhm = "field_sjhm";
	private final static String R_field_rights = "field_rights";
	private final static String R_field_lift = "field_lift";
	private final static String R_field_prices = "field_prices";
	private final static String R_field_years = "field_years";
	private final static String R_field_cqnd = "field_cqnd";

	// 列表信息
	public ArrayList<EntityModel> sunchuzupricelist;

	/**
	 * Filled only by nIndex 2, as a fresh list on each such parse, so earlier results are dropped
	 * rather than merged.
	 */
	public ArrayList<EntityModel> sunchushoupricelist;

	/**
	 * Filled only by nIndex 3, replaced on each parse the same way as the two price lists.
	 */
	public ArrayList<EntityModel> sunhousestylelist;

	/**
	 * Created once with the instance and never cleared in this class; nIndex 6 and 7 both append
	 * here, so parsing page two after page one leaves both pages in the list.
	 */
	public ArrayList<ChuzuHouseModel> mList = new ArrayList<ChuzuHouseModel>();

	/**
	 * Counts listing items across every nIndex 6 parse on this instance; it starts at 0 and is
	 * never reset here.
	 */
	private int total = 0;

	/**
	 * Stays null until a nIndex 4 or 5 parse runs, which replaces it with a new list before any
	 * reply checks.
	 */
	public List<MapEntityModel> mapEntityList;

	/**
	 * Both constructors hand the same fixed string to the superclass, so that value is identical
	 * for every nIndex; only the callback differs between them.
	 */
	public IC_SunshineRentalMessage() {
		super("2015020415");
	}

	/**
	 * Same as the no-argument constructor except that the callback is passed through to
	 * IC_Message.
	 */
	public IC_SunshineRentalMessage(J_MessageCallback mCallback) {
		super("2015020415", mCallback);
	}

	@Override
	public String toSendString() {
		String paramsString = "";
		// Example: lat "30.1", lon "120.2", radius "" and field_apart "5" give
		// "&lat=30.1&lon=120.2&filter[field_apart]=5"; the empty radius is left out entirely
		// rather than sent blank.
		if (nIndex == 4) {
			StringBuffer sb = new StringBuffer();
			if (lat != null && !lat.equals("")) {
				sb.append("&lat=" + lat);
			}
			if (lon != null && !lon.equals("")) {
				sb.append("&lon=" + lon);
			}
			if (radius != null && !radius.equals("")) {
				sb.append("&radius=" + radius);
			}
			if (field_apart != null && !field_apart.equals("")) {
				sb.append("&filter[field_apart]=" + field_apart);
			}
			if (field_rent_price_range != null
					&& !field_rent_price_range.equals("")) {
				sb.append("&filter[field_rent_price_range]="
						+ field_rent_price_range);
			}
			paramsString = sb.toString();
		} else if (nIndex == 5) {
			StringBuffer sb = new StringBuffer();
			if (lat != null && !lat.equals("")) {
				sb.append("&lat=" + lat);
			}
			if (lon != null && !lon.equals("")) {
				sb.append("&lon=" + lon);
			}
			if (radius != null && !radius.equals("")) {
				sb.append("&radius=" + radius);
			}
			if (field_apart != null && !field_apart.equals("")) {
				sb.append("&filter[field_apart]=" + field_apart);
			}
			if (field_sell_price_range != null
					&& !field_sell_price_range.equals("")) {
				sb.append("&filter[field_sell_price_range]="
						+ field_sell_price_range);
			}
			paramsString = sb.toString();
		} else if (nIndex == 6) {
			StringBuffer sb = new StringBuffer();
			if (field_rent_price_range != null
					&& !field_rent_price_range.equals("")) {
				sb.append("&filter[field_rent_price_range]="
						+ field_rent_price_range);
			}
			if (field_apart != null && !field_apart.equals("")) {
				sb.append("&filter[field_apart]=" + field_apart);
			}
			if (field_division != null && !field_division.equals("")) {
				sb.append("&filter[field_division]=" + field_division);
			}
			if (keys != null && !keys.equals("")) {
				// keys may contain spaces or other characters, so it is the one value routed
				// through encode; field_division and the ranges are appended as they are.
				sb.append("&keys=" + encode(keys));
			}
			if (page != null && !page.equals("")) {
				// offset counts items: page (a page index) times pagesize, sent as limit.
				sb.append("&offset=" + Integer.parseInt(page) * Integer.parseInt(pagesize));
			}
			// Checked separately from page, so pagesize alone sends only a limit, and offset is
			// then absent from the request.
			if (pagesize != null && !pagesize.equals("")) {
				sb.append("&limit=" + pagesize);
			}
			paramsString = sb.toString();
		} else if (nIndex == 7) {
			StringBuffer sb = new StringBuffer();
			if (field_sell_price_range != null
					&& !field_sell_price_range.equals("")) {
				sb.append("&filter[field_sell_price_range]="
						+ field_sell_price_range);
			}
			if (field_apart != null && !field_apart.equals("")) {
				sb.append("&filter[field_apart]=" + field_apart);
			}
			if (field_division != null && !field_division.equals("")) {
				sb.append("&filter[field_division]=" + field_division);
			}
			if (keys != null && !keys.equals("")) {
				sb.append("&keys=" + encode(keys));
			}
			if (page != null && !page.equals("")) {
				// Same arithmetic as nIndex 6: page "0" with pagesize "20" sends offset 0, page
				// "3" sends offset 60, both followed by limit=20.
				sb.append("&offset=" + Integer.parseInt(page) * Integer.parseInt(pagesize));
			}
			if (pagesize != null && !pagesize.equals("")) {
				sb.append("&limit=" + pagesize);
			}
			paramsString = sb.toString();
		} else {
			paramsString = "";
		}

		return paramsString;
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			if (rtnStr != null) {
				if (nIndex == 1) {
					// The list is replaced before the array is parsed, so a reply that fails to
					// parse leaves an empty list rather than the previous one.
					sunchuzupricelist = new ArrayList<EntityModel>();
					JSONArray jsonarray = new JSONArray(rtnStr);
					if (jsonarray == null || jsonarray.equals("[]")) {
						return false;
					}
					// Each element must be an object with "tid" and "name"; a missing key throws
					// JSONException, which ends the loop and keeps only the entries added before
					// it.
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						EntityModel model = new EntityModel();
						model.tid = jsonobject.getString(R_tid);
						model.name = jsonobject.getString("name");
						sunchuzupricelist.add(model);
					}
				} else if (nIndex == 2) {
					// Same id/name shape as nIndex 1, written to the sale price list.
					sunchushoupricelist = new ArrayList<EntityModel>();
					JSONArray jsonarray = new JSONArray(rtnStr);
					if (jsonarray != null && !jsonarray.equals("[]")) {
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							EntityModel model = new EntityModel();
							model.tid = jsonobject.getString(R_tid);
							model.name = jsonobject.getString("name");
							sunchushoupricelist.add(model);
						}
					}
				} else if (nIndex == 3) {
					// Same id/name shape again, written to the house-style list.
					sunhousestylelist = new ArrayList<EntityModel>();
					JSONArray jsonarray = new JSONArray(rtnStr);
					if (jsonarray != null && !jsonarray.equals("[]")) {
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							EntityModel model = new EntityModel();
							model.tid = jsonobject.getString(R_tid);
							model.name = jsonobject.getString("name");
							sunhousestylelist.add(model);
						}
					}
				} else if (nIndex == 6) {
					// Each field holds its values under the "und" or "zh-hans" language key
					JSONObject item, object, child_icon_url;
					JSONArray array, und_array;
					// The reply must be a top-level JSON array of listing objects; a root object
					// or plain text throws here and nothing is added.
					array = new JSONArray(rtnStr);
					int n = array.length();
					for (int i = 0; i < n; i++) {
						// total is incremented before the model is built and is assigned to the
						// model only at the end, so it marks the item's 1-based position across
						// all index-6 parses; two pages of ten give totals 1 to 10, then 11 to 20.
						++total;
						ChuzuHouseModel mChuzuHouseModel = new ChuzuHouseModel();
						// An element that is not an object raises ClassCastException, which the
						// outer catch absorbs like any JSON error.
						item = (JSONObject) array.get(i);
						// nid, title and type are read without has() checks, so each item must
						// carry all three.
						mChuzuHouseModel.vid = item.getString(R_vid);
						mChuzuHouseModel.title = item.getString(R_title);
						mChuzuHouseModel.type = item.getString(R_type);

						// field_rent is one of the few keys checked with has() first, so items
						// without it still parse; most other fields below are read
						// unconditionally.
						if (item.has(R_field_rent)) {
							String field_rent = item.getString(R_field_rent);
							// The length test treats any text of 10 characters or fewer as empty:
							// "[]", which is only 2 characters, is skipped, so fields with no
							// entries never reach the JSONObject parse.
							if (field_rent != null && field_rent.length() > 10) {
								child_icon_url = new JSONObject(field_rent);

								// "und" wins when both language keys are present; when neither is
								// present the model field keeps whatever value ChuzuHouseModel
								// gives it.
								if (child_icon_url.has(R_und)) {
									String und_array_string = child_icon_url
											.getString(R_und);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										und_array = new JSONArray(
												und_array_string);
										int m = und_array.length();
										// Each pass overwrites field_rent_value, so with two
										// entries holding "1500" and "1800" the model ends up with
										// "1800"; only the last entry survives.
										for (int j = 0; j < m; j++) {
											object = (JSONObject) und_array.get(j);
											mChuzuHouseModel.field_rent_value = object
													.getString(R_value);
										}
									}
								} else if (child_icon_url.has(R_zh_hans)) {
									String und_array_string = child_icon_url
											.getString(R_zh_hans);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										und_array = new JSONArray(
												und_array_string);
										int m = und_array.length();
										for (int j = 0; j < m; j++) {
											object = (JSONObject) und_array.get(j);
											mChuzuHouseModel.field_rent_value = object
													.getString(R_value);
										}
									}
								}
							}
						}

						// field_dis_name is read without has(), so an item lacking it throws
						// JSONException, the item is never added, and the parse of the remaining
						// items stops.
						String field_dis_name = item
								.getString(R_field_dis_name);
						if (field_dis_name != null
								&& field_dis_name.length() > 10) {
							child_icon_url = new JSONObject(field_dis_name);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_dis_name_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_dis_name_value = object
												.getString(R_value);
									}
								}
							}
						}

						// Unlike the value fields, field_apart keeps the entry's "tid", so the
						// model holds a term id here rather than display text.
						String field_apart = item.getString(R_field_apart);
						if (field_apart != null && field_apart.length() > 10) {
							child_icon_url = new JSONObject(field_apart);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_apart_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_apart_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						// Same wrapper handling as the fields above; the last entry's "value"
						// becomes field_floor_value.
						String field_floor = item.getString(R_field_floor);
						if (field_floor != null && field_floor.length() > 10) {
							child_icon_url = new JSONObject(field_floor);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_floor_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_floor_value = object
												.getString(R_value);
									}
								}
							}
						}

						// Read unconditionally like field_floor; the last entry's "value" is kept.
						String field_floors = item
								.getString(R_field_floors);
						if (field_floors != null && field_floors.length() > 10) {
							child_icon_url = new JSONObject(field_floors);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_floors_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_floors_value = object
												.getString(R_value);
									}
								}
							}
						}

						// Keeps the entry's "tid" rather than its value, with the last entry
						// winning.
						String field_decorate = item
								.getString(R_field_decorate);
						if (field_decorate != null
								&& field_decorate.length() > 10) {
							child_icon_url = new JSONObject(field_decorate);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_decorate_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_decorate_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						// field_kind is also stored as a "tid", overwritten entry by entry.
						String field_kind = item.getString(R_field_kind);
						if (field_kind != null && field_kind.length() > 10) {
							child_icon_url = new JSONObject(field_kind);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_kind_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_kind_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						// The last entry's "value" becomes the description, so a multi-entry
						// description keeps only its final part.
						String field_description = item
								.getString(R_field_description);
						if (field_description != null
								&& field_description.length() > 10) {
							child_icon_url = new JSONObject(field_description);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_description_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_description_value = object
												.getString(R_value);
									}
								}
							}
						}

						// Pictures are the first field that collects every entry: each entry's
						// "uri" is appended in order, so three entries give three filenames, but
						// only from one language key, never both.
						String field_picture = item
								.getString(R_field_picture);
						if (field_picture != null && field_picture.length() > 10) {
							child_icon_url = new JSONObject(field_picture);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_picture_filename
												.add(object.getString(R_uri));
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_picture_filename
												.add(object.getString(R_uri));
									}
								}
							}
						}

						// Contacts keep the last entry's "value"; the key is required on every
						// item.
						String field_contacts = item
								.getString(R_field_contacts);
						if (field_contacts != null
								&& field_contacts.length() > 10) {
							child_icon_url = new JSONObject(field_contacts);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_contacts_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_contacts_value = object
												.getString(R_value);
									}
								}
							}
						}

						// field_rental is optional like field_rent; without it field_rental_value
						// is simply not set.
						if (item.has(R_field_rental)) {
							String field_rental = item
									.getString(R_field_rental);
							if (field_rental != null
									&& field_rental.length() > 10) {
								child_icon_url = new JSONObject(field_rental);
								if (child_icon_url.has(R_und)) {
									String und_array_string = child_icon_url
											.getString(R_und);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										und_array = new JSONArray(
												und_array_string);
										int m = und_array.length();
										for (int j = 0; j < m; j++) {
											object = (JSONObject) und_array
													.get(j);
											mChuzuHouseModel.field_rental_value = object
													.getString(R_value);
										}
									}
								} else if (child_icon_url.has(R_zh_hans)) {
									String und_array_string = child_icon_url
											.getString(R_zh_hans);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										und_array = new JSONArray(
												und_array_string);
										int m = und_array.length();
										for (int j = 0; j < m; j++) {
											object = (JSONObject) und_array
													.get(j);
											mChuzuHouseModel.field_rental_value = object
													.getString(R_value);
										}
									}
								}
							}
						}

						// Area is read unconditionally and keeps the last entry's "value".
						String field_area = item.getString(R_field_area);
						if (field_area != null && field_area.length() > 10) {
							child_icon_url = new JSONObject(field_area);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_area_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_area_value = object
												.getString(R_value);
									}
								}
							}
						}

						// This field stores "entity_id" from each entry, not "tid" or "value"; the
						// last entry's id is kept.
						String field_gcc_audience = item
								.getString(R_field_gcc_audience);
						if (field_gcc_audience != null
								&& field_gcc_audience.length() > 10) {
							child_icon_url = new JSONObject(field_gcc_audience);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_gcc_audience_entity_id = object
												.getString(R_entity_id);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_gcc_audience_entity_id = object
												.getString(R_entity_id);
									}
								}
							}
						}

						// Orientation is kept as a "tid", read without a has() guard.
						String field_face = item
								.getString(R_field_face);
						if (field_face != null
								&& field_face.length() > 10) {
							child_icon_url = new JSONObject(field_face);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_face_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_face_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						// All five address parts are overwritten together on each pass, so they
						// always come from the same entry, the last one; a missing sub-key on any
						// entry throws.
						String field_address = item
								.getString(R_field_address);
						if (field_address != null
								&& field_address.length() > 10) {
							child_icon_url = new JSONObject(field_address);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_address_administrative_area = object
												.getString(R_administrative_area);
										mChuzuHouseModel.field_address_locality = object
												.getString(R_locality);
										mChuzuHouseModel.field_address_postal_code = object
												.getString(R_postal_code);
										mChuzuHouseModel.field_address_thoroughfare = object
												.getString(R_thoroughfare);
										mChuzuHouseModel.field_address_premise = object
												.getString(R_premise);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_address_administrative_area = object
												.getString(R_administrative_area);
										mChuzuHouseModel.field_address_locality = object
												.getString(R_locality);
										mChuzuHouseModel.field_address_postal_code = object
												.getString(R_postal_code);
										mChuzuHouseModel.field_address_thoroughfare = object
												.getString(R_thoroughfare);
										mChuzuHouseModel.field_address_premise = object
												.getString(R_premise);
									}
								}
							}
						}

						// Optional here, guarded by has(); the last entry's "tid" is stored.
						if (item.has(R_field_rent_price_range)) {
							String field_rent_price_range = item
									.getString(R_field_rent_price_range);
							if (field_rent_price_range != null
									&& field_rent_price_range.length() > 10) {
								child_icon_url = new JSONObject(
										field_rent_price_range);
								if (child_icon_url.has(R_und)) {
									String und_array_string = child_icon_url
											.getString(R_und);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										und_array = new JSONArray(
												und_array_string);
										int m = und_array.length();
										for (int j = 0; j < m; j++) {
											object = (JSONObject) und_array
													.get(j);
											mChuzuHouseModel.field_rent_price_range_tid = object
													.getString(R_tid);
										}
									}
								} else if (child_icon_url.has(R_zh_hans)) {
									String und_array_string = child_icon_url
											.getString(R_zh_hans);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										und_array = new JSONArray(
												und_array_string);
										int m = und_array.length();
										for (int j = 0; j < m; j++) {
											object = (JSONObject) und_array
													.get(j);
											mChuzuHouseModel.field_rent_price_range_tid = object
													.getString(R_tid);
										}
									}
								}
							}
						}

						// Equipment, like pictures, appends every entry's "tid" instead of
						// overwriting, so an item with four amenities yields four ids.
						if (item.has(R_field_h_equipment)) {
							String field_h_equipment = item
									.getString(R_field_h_equipment);
							if (field_h_equipment != null
									&& field_h_equipment.length() > 10) {
								child_icon_url = new JSONObject(
										field_h_equipment);
								if (child_icon_url.has(R_und)) {
									String und_array_string = child_icon_url
											.getString(R_und);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										und_array = new JSONArray(
												und_array_string);
										int m = und_array.length();
										for (int j = 0; j < m; j++) {
											object = (JSONObject) und_array
													.get(j);
											mChuzuHouseModel.field_h_equipment
													.add(object
															.getString(R_tid));
										}
									}
								} else if (child_icon_url.has(R_zh_hans)) {
									String und_array_string = child_icon_url
											.getString(R_zh_hans);
									if (und_array_string != null
											&& und_array_string.length() > 0) {
										und_array = new JSONArray(
												und_array_string);
										int m = und_array.length();
										for (int j = 0; j < m; j++) {
											object = (JSONObject) und_array
													.get(j);
											mChuzuHouseModel.field_h_equipment
													.add(object
															.getString(R_tid));
										}
									}
								}
							}
						}
						// The model is added only after every field above has parsed, so an item
						// whose fields throw is never half-added to mList.
						mChuzuHouseModel.total = total;
						mList.add(mChuzuHouseModel);
					}
				} else if (nIndex == 7) {
					// Sale listings reuse the same model type and unwrapping pattern but read
					// extra keys; this branch never touches total, so those models do not get a
					// running count.
					JSONObject item, object, child_icon_url;
					JSONArray array, und_array;
					array = new JSONArray(rtnStr);
					int n = array.length();
					for (int i = 0; i < n; i++) {
						ChuzuHouseModel mChuzuHouseModel = new ChuzuHouseModel();
						item = (JSONObject) array.get(i);
						mChuzuHouseModel.vid = item.getString(R_vid);
						mChuzuHouseModel.title = item.getString(R_title);
						mChuzuHouseModel.type = item.getString(R_type);

						// The first index-7-only field; it is read unconditionally and keeps the
						// last entry's "value".
						String field_sjhm = item.getString(R_field_sjhm);
						if (field_sjhm != null && field_sjhm.length() > 10) {
							child_icon_url = new JSONObject(field_sjhm);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_sjhm_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_sjhm_value = object
												.getString(R_value);
									}
								}
							}
						}
						// Kept as a "tid"; an item without field_rights throws and stops the
						// parse.
						String field_rights = item.getString(R_field_rights);
						if (field_rights != null && field_rights.length() > 10) {
							child_icon_url = new JSONObject(field_rights);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_rights_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_rights_tid = object
												.getString(R_tid);
									}
								}
							}
						}
						// Lift information keeps the last entry's "value".
						String field_lift = item.getString(R_field_lift);
						if (field_lift != null && field_lift.length() > 10) {
							child_icon_url = new JSONObject(field_lift);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_lift_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_lift_value = object
												.getString(R_value);
									}
								}
							}
						}
						// Sale price keeps the last entry's "value"; it is required on every item,
						// unlike the optional rent fields.
						String field_prices = item.getString(R_field_prices);
						if (field_prices != null && field_prices.length() > 10) {
							child_icon_url = new JSONObject(field_prices);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_prices_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_prices_value = object
												.getString(R_value);
									}
								}
							}
						}
						// Keeps the last entry's "value".
						String field_years = item.getString(R_field_years);
						if (field_years != null && field_years.length() > 10) {
							child_icon_url = new JSONObject(field_years);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_years_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_years_value = object
												.getString(R_value);
									}
								}
							}
						}
						// From here the branch repeats the shared listing fields from nIndex 6, in
						// a different order but with the same keys and the same tid or value
						// choice for each.
						String field_dis_name = item
								.getString(R_field_dis_name);
						if (field_dis_name != null
								&& field_dis_name.length() > 10) {
							child_icon_url = new JSONObject(field_dis_name);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_dis_name_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_dis_name_value = object
												.getString(R_value);
									}
								}
							}
						}

						String field_apart = item.getString(R_field_apart);
						if (field_apart != null && field_apart.length() > 10) {
							child_icon_url = new JSONObject(field_apart);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_apart_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_apart_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						// Another index-7-only field, stored as a "tid".
						String field_cqnd = item.getString(R_field_cqnd);
						if (field_cqnd != null && field_cqnd.length() > 10) {
							child_icon_url = new JSONObject(field_cqnd);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_cqnd_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_cqnd_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						// Same handling as in nIndex 6: last entry's "value", required key.
						String field_floor = item.getString(R_field_floor);
						if (field_floor != null && field_floor.length() > 10) {
							child_icon_url = new JSONObject(field_floor);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_floor_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_floor_value = object
												.getString(R_value);
									}
								}
							}
						}

						String field_floors = item
								.getString(R_field_floors);
						if (field_floors != null && field_floors.length() > 10) {
							child_icon_url = new JSONObject(field_floors);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_floors_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_floors_value = object
												.getString(R_value);
									}
								}
							}
						}

						String field_decorate = item
								.getString(R_field_decorate);
						if (field_decorate != null
								&& field_decorate.length() > 10) {
							child_icon_url = new JSONObject(field_decorate);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_decorate_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_decorate_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						String field_kind = item.getString(R_field_kind);
						if (field_kind != null && field_kind.length() > 10) {
							child_icon_url = new JSONObject(field_kind);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_kind_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_kind_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						String field_description = item
								.getString(R_field_description);
						if (field_description != null
								&& field_description.length() > 10) {
							child_icon_url = new JSONObject(field_description);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_description_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_description_value = object
												.getString(R_value);
									}
								}
							}
						}

						// As in nIndex 6, every entry's "uri" is appended rather than overwritten.
						String field_picture = item
								.getString(R_field_picture);
						if (field_picture != null && field_picture.length() > 10) {
							child_icon_url = new JSONObject(field_picture);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_picture_filename
												.add(object.getString(R_uri));
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_picture_filename
												.add(object.getString(R_uri));
									}
								}
							}
						}

						String field_contacts = item
								.getString(R_field_contacts);
						if (field_contacts != null
								&& field_contacts.length() > 10) {
							child_icon_url = new JSONObject(field_contacts);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_contacts_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_contacts_value = object
												.getString(R_value);
									}
								}
							}
						}

						// Starting from null and assigning only when the key exists gives the same
						// effect as the has() guard in nIndex 6: a missing field_rental is skipped
						// instead of throwing.
						String field_rental = null;
						if (item.has(R_field_rental)) {
							field_rental = item.getString(R_field_rental);
						}
						if (field_rental != null && field_rental.length() > 10) {
							child_icon_url = new JSONObject(field_rental);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_rental_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_rental_value = object
												.getString(R_value);
									}
								}
							}
						}

						String field_area = item.getString(R_field_area);
						if (field_area != null && field_area.length() > 10) {
							child_icon_url = new JSONObject(field_area);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_area_value = object
												.getString(R_value);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_area_value = object
												.getString(R_value);
									}
								}
							}
						}

						// Stores "entity_id", the last entry winning.
						String field_gcc_audience = item
								.getString(R_field_gcc_audience);
						if (field_gcc_audience != null
								&& field_gcc_audience.length() > 10) {
							child_icon_url = new JSONObject(field_gcc_audience);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_gcc_audience_entity_id = object
												.getString(R_entity_id);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_gcc_audience_entity_id = object
												.getString(R_entity_id);
									}
								}
							}
						}

						String field_face = item.getString(R_field_face);
						if (field_face != null && field_face.length() > 10) {
							child_icon_url = new JSONObject(field_face);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_face_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_face_tid = object
												.getString(R_tid);
									}
								}
							}
						}

						// All five address parts are taken from the same, last entry, exactly as
						// in nIndex 6.
						String field_address = item
								.getString(R_field_address);
						if (field_address != null
								&& field_address.length() > 10) {
							child_icon_url = new JSONObject(field_address);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_address_administrative_area = object
												.getString(R_administrative_area);
										mChuzuHouseModel.field_address_locality = object
												.getString(R_locality);
										mChuzuHouseModel.field_address_postal_code = object
												.getString(R_postal_code);
										mChuzuHouseModel.field_address_thoroughfare = object
												.getString(R_thoroughfare);
										mChuzuHouseModel.field_address_premise = object
												.getString(R_premise);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_address_administrative_area = object
												.getString(R_administrative_area);
										mChuzuHouseModel.field_address_locality = object
												.getString(R_locality);
										mChuzuHouseModel.field_address_postal_code = object
												.getString(R_postal_code);
										mChuzuHouseModel.field_address_thoroughfare = object
												.getString(R_thoroughfare);
										mChuzuHouseModel.field_address_premise = object
												.getString(R_premise);
									}
								}
							}
						}

						// Optional through the same null-then-has() pattern used for field_rental.
						String field_rent_price_range = null;
						if (item.has(R_field_rent_price_range)) {
							field_rent_price_range = item
									.getString(R_field_rent_price_range);
						}
						if (field_rent_price_range != null && field_rent_price_range.length() > 10) {
							child_icon_url = new JSONObject(
									field_rent_price_range);
							if (child_icon_url.has(R_und)) {
								String und_array_string = child_icon_url
										.getString(R_und);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_rent_price_range_tid = object
												.getString(R_tid);
									}
								}
							} else if (child_icon_url.has(R_zh_hans)) {
								String und_array_string = child_icon_url
										.getString(R_zh_hans);
								if (und_array_string != null
										&& und_array_string.length() > 0) {
									und_array = new JSONArray(
											und_array_string);
									int m = und_array.length();
									for (int j = 0; j < m; j++) {
										object = (JSONObject) und_array.get(j);
										mChuzuHouseModel.field_rent_price_range_tid = object
												.getString(R_tid);
									}
								}
							}
						}
						// As in nIndex 6, the model joins mList only after all its fields parsed;
						// items from earlier calls stay in the list.
						mList.add(mChuzuHouseModel);
					}
				}else if (nIndex == 4 || nIndex == 5) {
					// Replaced before the reply checks, so a rejected reply leaves an empty list
					// instead of the points from an earlier query.
					mapEntityList = new ArrayList<MapEntityModel>();
					// The replies "", "[]" and "[false]" mean no points; they end the parse with
					// the empty list before a JSONObject parse is attempted.
					if(rtnStr == null || rtnStr.equals("")||rtnStr.equals("[]")||rtnStr.equals("[false]"))
						return false;
					// The reply is an object keyed by community id, for example {"12": {...},
					// "15": {...}} giving two map entries with ids "12" and "15".
					JSONObject jsonRoot = new JSONObject(rtnStr);
					Iterator<?> keys = jsonRoot.keys();
					while (keys.hasNext()) {
						String community_id = (String) keys.next();
						// Each community value must be an object carrying title, count, lat and
						// lon; any missing key throws and ends the loop with the points added so
						// far.
						JSONObject jsonFather = jsonRoot.getJSONObject(community_id);
						MapEntityModel mapmodel = new MapEntityModel();
						mapmodel.setCommunity_id(community_id);
						mapmodel.setTitle(jsonFather.getString("title"));
						mapmodel.setCount(jsonFather.getString("count"));
						mapmodel.setLat(jsonFather.getString("lat"));
						mapmodel.setLon(jsonFather.getString("lon"));
						mapEntityList.add(mapmodel);
					}
				}
			}
		} catch (Exception e) {
			// Every exception, including JSONException, ClassCastException and
			// NumberFormatException, is only printed; lists keep whatever was added before the
			// failure.
			e.printStackTrace();
		}

		return false;
	}
}
