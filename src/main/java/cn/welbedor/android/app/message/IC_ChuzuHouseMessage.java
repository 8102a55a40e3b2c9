/*
 * Builds the parameter text for one request and turns the JSON array that comes back into
 * ChuzuHouseModel objects. A caller sets the public filter fields, and toSendString joins them
 * into a run of &key=value pairs. When the reply arrives, parseRecvString appends one model per
 * array element to mList and stamps each model with a running count kept in total. Neither mList
 * nor total is ever cleared, so repeated parses on one instance keep appending to them. Each field
 * of an element is a nested JSON object keyed by und or zh-hans that holds an array of entries,
 * and the parser walks that same shape once per field.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ChuzuHouseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the two hooks that IC_Message declares: building the outgoing parameter text and
 * parsing the returned text.
 */
public class IC_ChuzuHouseMessage extends IC_Message {
	
	/**
	 * Prefixes for outgoing parameters. Each one starts with &, so toSendString joins them by
	 * plain concatenation.
	 */
	private static final String S_field_division = "&parameters[field_division]=";
	private static final String S_field_rent_price_range = "&parameters[field_rent_price_range]=";
	private static final String S_field_apart = "&parameters[field_apart]=";
	private static final String S_page = "&page=";
	private static final String S_pagesize = "&pagesize=";
	
	/**
	 * Keys read from each element of the reply array. Each key maps to a nested field object,
	 * except type, title and nid.
	 */
	private static final String R_type = "type";
	private static final String R_title = "title";
	/**
	 * The id key nid is read into the model's vid field.
	 */
	private static final String R_vid = "nid";
	private static final String R_field_apart = "field_apart";
	private static final String R_field_rent = "field_rent";
	private static final String R_field_rent_price_range = "field_rent_price_range";
	private static final String R_field_dis_name = "field_dis_name";
	private static final String R_field_floor = "field_floor";
	private static final String R_field_floors = "field_floors";
	private static final String R_field_decorate = "field_decorate";
	private static final String R_field_kind = "field_kind";
	private static final String R_field_description = "field_description";
	private static final String R_field_h_equipment = "field_h_equipment";
	private static final String R_field_picture = "field_picture";
	private static final String R_field_contacts = "field_contacts";
	private static final String R_field_rental = "field_rental";
	private static final String R_field_area = "field_area";
	private static final String R_field_gcc_audience = "field_gcc_audience";
	private static final String R_field_address = "field_address";
	private static final String R_field_face = "field_face";
	
	/**
	 * Keys inside each nested entry. The key a field uses decides whether value, tid, entity_id or
	 * uri ends up in the model.
	 */
	private static final String R_entity_id = "entity_id";
	private static final String R_tid = "tid";
	private static final String R_value = "value";
	private static final String R_uri = "uri";
	
	/**
	 * Parts read together from each entry of the address field.
	 */
	private static final String R_administrative_area = "administrative_area";
	private static final String R_thoroughfare = "thoroughfare";
	private static final String R_locality = "locality";
	private static final String R_postal_code = "postal_code";
	private static final String R_premise = "premise";
	
	/**
	 * Language keys of a nested field object. und is tried first, and zh-hans is read only when
	 * und is absent.
	 */
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";
	
	/**
	 * Running count of elements started across every parseRecvString call on this instance. It is
	 * never reset, so it keeps growing from one response to the next.
	 */
	private int total = 0;
	
	/**
	 * Request filters set by the caller before toSendString runs. field_division and page are
	 * written without a null check; the others are left out when null.
	 */
	public String field_division;
	public String field_rent_price_range;
	public String field_apart;
	public String field_gcc_audience_entity_id;
	public String page;
	public String pagesize;
	
	/**
	 * Parsed results in reply order. This code only appends to the list, so it holds the results
	 * of every parse made on this instance.
	 */
	public ArrayList<ChuzuHouseModel> mList = new ArrayList<ChuzuHouseModel>();
	
	/**
	 * Both constructors hand IC_Message the same identifier string; this one passes no callback.
	 */
	public IC_ChuzuHouseMessage(){
		super("2014081401");
	}
	
	/**
	 * Same identifier as above, with the callback passed through to IC_Message.
	 */
	public IC_ChuzuHouseMessage(J_MessageCallback callback){
		super("2014081401", callback);
	}
	
	@Override
	public String toSendString() {
		// Builds the text in a fixed order: division, price range, apart, audience id, page, page
		// size. For example, field_division "3", page "0", pagesize "10" with the rest null gives
		// &parameters[field_division]=3&page=0&pagesize=10. Values are appended exactly as they
		// are, with no encoding here.
		StringBuffer sb=new StringBuffer();
		// Appended unconditionally, so a null field_division is written as the text null by string
		// concatenation.
		sb.append(S_field_division+this.field_division);
		if (field_rent_price_range != null) {
			sb.append(S_field_rent_price_range + this.field_rent_price_range);
		}
		if (field_apart != null) {
			sb.append(S_field_apart + this.field_apart);
		}
		if (field_gcc_audience_entity_id != null) {
			// This filter uses a literal key outside the parameters[...] form that the other
			// filters use.
			sb.append("&field_gcc_audience_entity_id=" + this.field_gcc_audience_entity_id);
		}
		// Like the division, page is appended even when it is null.
		sb.append(S_page + this.page);
		if (pagesize != null) {
			sb.append(S_pagesize + this.pagesize);
		}
		return sb.toString();
	}
	
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// A null reply skips parsing entirely and still returns true, with nothing added to
			// mList.
			if(rtnStr!=null){
				// The reply must be a JSON array at its top level. Any other text throws
				// JSONException, which ends in the catch below and returns false.
				JSONArray array=new JSONArray(rtnStr);
				int len=array.length();
				for(int i=0;i<len;i++){
				
					// Incremented before the element is parsed, so the count also includes an
					// element whose parse later throws.
					total += 1;
					
					// A fresh model is built for each element, so values never carry over from the
					// previous element.
					ChuzuHouseModel mChuzuHouseModel = new ChuzuHouseModel();
					
					JSONObject item=(JSONObject)array.get(i);
					
					// getString throws JSONException when a key is absent. Every element must
					// therefore carry nid, title, type and each nested field below except
					// field_h_equipment, or the whole parse stops and returns false.
					mChuzuHouseModel.vid = item.getString(IC_ChuzuHouseMessage.R_vid);
					mChuzuHouseModel.title = item.getString(IC_ChuzuHouseMessage.R_title);
					mChuzuHouseModel.type = item.getString(IC_ChuzuHouseMessage.R_type);
					
					// field_rent
					String field_rent = item.getString(IC_ChuzuHouseMessage.R_field_rent);
					// Values of ten characters or fewer, such as an empty array [], are treated as
					// empty and skipped. getString returns the nested value as JSON text, which is
					// why it is parsed again here. A longer value that is not a JSON object throws
					// and ends the parse.
					if (field_rent != null && field_rent.length() > 10) {
						JSONObject obj = new JSONObject(field_rent);
						// A field with neither und nor zh-hans leaves the model's value unset, and
						// no error is raised.
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								// Each entry overwrites the same model field, so the last entry
								// wins. For example, entries with values 1500 then 1800 leave
								// 1800.
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_rent_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_rent_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						}
					}
					
					
					//field_dis_name
					String field_dis_name = item.getString(IC_ChuzuHouseMessage.R_field_dis_name);
					// Same pattern as field_rent: the value of the last entry under the chosen
					// language key is kept.
					if (field_dis_name != null && field_dis_name.length() > 10) {
						JSONObject obj = new JSONObject(field_dis_name);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_dis_name_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_dis_name_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						}
					}
					//field_apart
					String field_apart = item.getString(IC_ChuzuHouseMessage.R_field_apart);
					// This local shadows the request filter of the same name, so parsing leaves
					// the outgoing filter untouched. This field stores the entry's tid rather than
					// its value.
					if (field_apart != null && field_apart.length() > 10) {
						JSONObject obj = new JSONObject(field_apart);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_apart_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_apart_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						}
					}
					//field_floor
					String field_floor = item.getString(IC_ChuzuHouseMessage.R_field_floor);
					// Floor number as a value; the last entry wins, as with the fields above.
					if (field_floor != null && field_floor.length() > 10) {
						JSONObject obj = new JSONObject(field_floor);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_floor_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_floor_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						}
					}
					//field_floors
					String field_floors = item.getString(IC_ChuzuHouseMessage.R_field_floors);
					// Floor count as a value, read the same way.
					if (field_floors != null && field_floors.length() > 10) {
						JSONObject obj = new JSONObject(field_floors);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_floors_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_floors_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						}
					}
					//field_decorate
					String field_decorate = item.getString(IC_ChuzuHouseMessage.R_field_decorate);
					// Like field_apart, this field stores the tid of the last entry rather than a
					// value.
					if (field_decorate != null && field_decorate.length() > 10) {
						JSONObject obj = new JSONObject(field_decorate);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_decorate_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_decorate_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						}
					}
					// field_kind
					String field_kind = item.getString(IC_ChuzuHouseMessage.R_field_kind);
					// Also a tid field; only the last entry's tid survives.
					if (field_kind != null && field_kind.length() > 10) {
						JSONObject obj = new JSONObject(field_kind);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_kind_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_kind_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						}
					}
					// field_description
					String field_description = item.getString(IC_ChuzuHouseMessage.R_field_description);
					// The description text is taken from the last entry's value key.
					if (field_description != null && field_description.length() > 10) {
						JSONObject obj = new JSONObject(field_description);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_description_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_description_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						}
					}
					//field_picture
					String field_picture = item.getString(IC_ChuzuHouseMessage.R_field_picture);
					// Unlike the scalar fields, every entry's uri is appended to
					// field_picture_filename, so all pictures are kept in reply order. When und is
					// present, zh-hans pictures are not read.
					if (field_picture != null && field_picture.length() > 10) {
						JSONObject obj = new JSONObject(field_picture);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									JSONObject und_item=(JSONObject)undArray.get(j);
									mChuzuHouseModel.field_picture_filename.add(und_item.getString(IC_ChuzuHouseMessage.R_uri));
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									JSONObject und_item=(JSONObject)undArray.get(j);
									mChuzuHouseModel.field_picture_filename.add(und_item.getString(IC_ChuzuHouseMessage.R_uri));
								}
							}
						}
					}
					//field_contacts
					String field_contacts = item.getString(IC_ChuzuHouseMessage.R_field_contacts);
					// Contact text from the last entry's value.
					if (field_contacts != null && field_contacts.length() > 10) {
						JSONObject obj = new JSONObject(field_contacts);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_contacts_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_contacts_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						}
					}
					//field_rental
					String field_rental = item.getString(IC_ChuzuHouseMessage.R_field_rental);
					// Value field handled exactly like field_rent.
					if (field_rental != null && field_rental.length() > 10) {
						JSONObject obj = new JSONObject(field_rental);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_rental_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_rental_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						}
					}
					//field_area
					String field_area = item.getString(IC_ChuzuHouseMessage.R_field_area);
					// Area is kept as a string value, with no numeric parsing done here.
					if (field_area != null && field_area.length() > 10) {
						JSONObject obj = new JSONObject(field_area);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_area_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_area_value = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_value);
								}
							}
						}
					}
					//field_gcc_audience
					String field_gcc_audience = item.getString(IC_ChuzuHouseMessage.R_field_gcc_audience);
					// This field reads entity_id instead of value or tid; the last entry's id is
					// kept.
					if (field_gcc_audience != null && field_gcc_audience.length() > 10) {
						JSONObject obj = new JSONObject(field_gcc_audience);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_gcc_audience_entity_id = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_entity_id);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_gcc_audience_entity_id = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_entity_id);
								}
							}
						}
					}
					//field_face
					String field_face = item.getString(IC_ChuzuHouseMessage.R_field_face);
					// Another tid field; an element with several entries keeps the final tid.
					if (field_face != null && field_face.length() > 10) {
						JSONObject obj = new JSONObject(field_face);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_face_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_face_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						}
					}
					//field_address
					String field_address = item.getString(IC_ChuzuHouseMessage.R_field_address);
					// Each entry supplies five address parts, read together. Any missing part
					// throws and stops the whole parse, and with several entries the last entry's
					// parts overwrite the earlier ones.
					if (field_address != null && field_address.length() > 10) {
						JSONObject obj = new JSONObject(field_address);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									JSONObject und_item=(JSONObject)undArray.get(j);
									mChuzuHouseModel.field_address_administrative_area = und_item.getString(IC_ChuzuHouseMessage.R_administrative_area);
									mChuzuHouseModel.field_address_locality = und_item.getString(IC_ChuzuHouseMessage.R_locality);
									mChuzuHouseModel.field_address_postal_code = und_item.getString(IC_ChuzuHouseMessage.R_postal_code);
									mChuzuHouseModel.field_address_thoroughfare = und_item.getString(IC_ChuzuHouseMessage.R_thoroughfare);
									mChuzuHouseModel.field_address_premise = und_item.getString(IC_ChuzuHouseMessage.R_premise);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									JSONObject und_item=(JSONObject)undArray.get(j);
									mChuzuHouseModel.field_address_administrative_area = und_item.getString(IC_ChuzuHouseMessage.R_administrative_area);
									mChuzuHouseModel.field_address_locality = und_item.getString(IC_ChuzuHouseMessage.R_locality);
									mChuzuHouseModel.field_address_postal_code = und_item.getString(IC_ChuzuHouseMessage.R_postal_code);
									mChuzuHouseModel.field_address_thoroughfare = und_item.getString(IC_ChuzuHouseMessage.R_thoroughfare);
									mChuzuHouseModel.field_address_premise = und_item.getString(IC_ChuzuHouseMessage.R_premise);
								}
							}
						}
					}
					//field_rent_price_range
					String field_rent_price_range = item.getString(IC_ChuzuHouseMessage.R_field_rent_price_range);
					// This local also shadows a request filter, so the outgoing price-range filter
					// is unchanged. The model receives the tid.
					if (field_rent_price_range != null && field_rent_price_range.length() > 10) {
						JSONObject obj = new JSONObject(field_rent_price_range);
						if (obj.has(IC_ChuzuHouseMessage.R_und)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_rent_price_range_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
							String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
							if (undString != null && undString.length() > 0) {
								JSONArray undArray = new JSONArray(undString);
								int undLen = undArray.length();
								for(int j = 0; j < undLen; j++) {
									mChuzuHouseModel.field_rent_price_range_tid = ((JSONObject)undArray.get(j)).getString(IC_ChuzuHouseMessage.R_tid);
								}
							}
						}
					}
					
					//field_h_equipment (optional)
					if (item.has(IC_ChuzuHouseMessage.R_field_h_equipment)) {
						String field_h_equipment = item.getString(IC_ChuzuHouseMessage.R_field_h_equipment);
						if (field_h_equipment != null && field_h_equipment.length() > 10) {
							JSONObject obj = new JSONObject(field_h_equipment);
							if (obj.has(IC_ChuzuHouseMessage.R_und)) {
								String undString = obj.getString(IC_ChuzuHouseMessage.R_und);
								if (undString != null && undString.length() > 0) {
									JSONArray undArray = new JSONArray(undString);
									int undLen = undArray.length();
									for(int j = 0; j < undLen; j++) {
										JSONObject und_item=(JSONObject)undArray.get(j);
										mChuzuHouseModel.field_h_equipment.add(und_item.getString(IC_ChuzuHouseMessage.R_tid));
									}
								}
							} else if (obj.has(IC_ChuzuHouseMessage.R_zh_hans)) {
								String undString = obj.getString(IC_ChuzuHouseMessage.R_zh_hans);
								if (undString != null && undString.length() > 0) {
									JSONArray undArray = new JSONArray(undString);
									int undLen = undArray.length();
									for(int j = 0; j < undLen; j++) {
										JSONObject und_item=(JSONObject)undArray.get(j);
										mChuzuHouseModel.field_h_equipment.add(und_item.getString(IC_ChuzuHouseMessage.R_tid));
									}
								}
							}
						}
					}
					
					
					// Stamps the model with its 1-based position among all elements this instance
					// has parsed. For example, a first reply of three elements gives 1, 2 and 3,
					// and a second reply of two elements on the same instance gives 4 and 5.
					mChuzuHouseModel.total = this.total;
					
					// Added only after every field has parsed, so an element that throws never
					// reaches mList.
					mList.add(mChuzuHouseModel);
				}
			}
			
			// Reached for a null reply, for an empty array, or once every element has parsed
			// without error.
			return true;
		} catch (JSONException e) {
			// The message is logged and false is returned. Models added before the failure remain
			// in mList, and total keeps its advanced count.
			log.i(e.getMessage());
		}
		return false;
	}

}
