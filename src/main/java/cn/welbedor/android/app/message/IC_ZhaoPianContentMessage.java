package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request for one record keyed by vid and reads its reply: toSendString turns vid into
 * a query fragment, and parseRecvString fills the public fields from the reply. Those fields start
 * null and change only when parseRecvString reaches them.
 */
public class IC_ZhaoPianContentMessage extends IC_Message {

	/**
	 * Prefix of the only request parameter; toSendString appends vid directly after it.
	 */
	private final static String S_vid = "&parameters[vid]=";
	
	/**
	 * Keys read from each object of the reply array; the field_* keys hold nested JSON text rather
	 * than plain values.
	 */
	private final static String R_vid = "vid";
	private final static String R_title = "title";
	private final static String R_field_start = "field_start";
	private final static String R_field_end = "field_end";
	private final static String R_field_gcc_audience = "field_gcc_audience";
	private final static String R_field_phone = "field_phone";
	private final static String R_field_salary = "field_salary";
	private final static String R_field_jobs = "field_jobs";
	
	private final static String R_created = "created";
	private final static String R_changed = "changed";
	private final static String R_body = "body";
	
	/**
	 * Alternative keys inside each nested field object; parseRecvString checks und first and uses
	 * zh-hans only when und is absent.
	 */
	private final static String R_und = "und";
	private final static String R_zh_hans = "zh-hans";
	private final static String R_value = "value";
	
	private final static String R_entity_type = "entity_type";
	private final static String R_entity_id = "entity_id";
	private final static String R_field_division = "field_division";
	private final static String R_tid = "tid";
	
	
	/**
	 * Input the caller sets before toSendString; the vid that comes back in the reply lands in
	 * rvid instead.
	 */
	public String vid;

	/**
	 * Output fields written by parseRecvString; each holds the value from the last matching entry,
	 * because later array items and later nested elements overwrite earlier ones.
	 */
	public String rvid;
	public String title;
	public String field_start_value;
	public String field_end_value;
	public String field_gcc_audience_entity_type;
	public String field_gcc_audience_entity_id;
	public String field_phone_value;
	public String field_salary_value;
	public String field_jobs_tid;
	
	public String field_gcc_audience_value;

	
	
	/**
	 * Both constructors hand the same code string to IC_Message; this one supplies no callback.
	 */
	public IC_ZhaoPianContentMessage() {
		
		super("2014081102");
		
	}
	
	/**
	 * Same as the no-argument form, but also passes the callback on to IC_Message.
	 */
	public IC_ZhaoPianContentMessage(J_MessageCallback mCallback) {
		
		super("2014081102", mCallback);
		
	}

	@Override
	public String toSendString() {
		
		StringBuffer sb = new StringBuffer();
		
		// String concatenation turns a null vid into the text "null"; with vid "12" the result is
		// "&parameters[vid]=12".
		sb.append(S_vid + vid);
		
		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		
		try {
			
			// A null reply parses nothing and still returns true, leaving every field unchanged.
			if (rtnStr != null) {
				
				JSONArray array = new JSONArray(rtnStr);
				
				// Every item writes the same fields, so after the loop they reflect the last item;
				// an empty array also returns true with nothing set.
				for (int i = 0, n = array.length(); i < n; i++) {
					
					JSONObject item = (JSONObject) array.get(i);
					// getString throws JSONException when a key is missing, so every item must
					// carry vid, title, field_start, field_end, field_gcc_audience, field_salary
					// and field_jobs; only field_phone is optional, through the has check further
					// down.
					rvid = item.getString(R_vid);
					title = item.getString(R_title);
					String field_start = item.getString(R_field_start);
					// Values of 10 characters or fewer are skipped, so an empty list "[]" (length
					// 2) leaves field_start_value as it was; any longer text must be a JSON
					// object, or the constructor throws.
					if (field_start != null && field_start.length() > 10) {
						JSONObject fieldJson = new JSONObject(field_start);
						// The und array wins when both keys exist; its elements are cast to
						// objects, each must have a value key, and only the last element's value
						// is kept.
						if (fieldJson.has(R_und)) {
							String und_array_string = fieldJson.getString(R_und);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_start_value = und_item.getString(R_value);
								}
							}
						} else if (fieldJson.has(R_zh_hans)) {
							// Reached only when und is missing; the extraction is the same as in
							// the und branch.
							String und_array_string = fieldJson.getString(R_zh_hans);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_start_value = und_item.getString(R_value);
								}
							}
						}
					}
					String field_end = item.getString(R_field_end);
					// Same shape and length rule as field_start, filling field_end_value.
					if (field_end != null && field_end.length() > 10) {
						JSONObject fieldJson = new JSONObject(field_end);
						if (fieldJson.has(R_und)) {
							String und_array_string = fieldJson.getString(R_und);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_end_value = und_item.getString(R_value);
								}
							}
						} else if (fieldJson.has(R_zh_hans)) {
							String und_array_string = fieldJson.getString(R_zh_hans);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_end_value = und_item.getString(R_value);
								}
							}
						}
					}
					String field_gcc_audience = item.getString(R_field_gcc_audience);
					// Audience entries carry entity_type and entity_id instead of value; both come
					// from the same last element, so the pair always stays matched.
					if (field_gcc_audience != null && field_gcc_audience.length() > 10) {
						JSONObject fieldJson = new JSONObject(field_gcc_audience);
						if (fieldJson.has(R_und)) {
							String und_array_string = fieldJson.getString(R_und);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_gcc_audience_entity_type = und_item.getString(R_entity_type);
									field_gcc_audience_entity_id = und_item.getString(R_entity_id);
								}
							}
						} else if (fieldJson.has(R_zh_hans)) {
							String und_array_string = fieldJson.getString(R_zh_hans);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_gcc_audience_entity_type = und_item.getString(R_entity_type);
									field_gcc_audience_entity_id = und_item.getString(R_entity_id);
								}
							}
						}
					}
					// Unlike the other fields, a missing field_phone key is tolerated and leaves
					// field_phone_value untouched.
					if (item.has(R_field_phone)) {
						String field_phone = item.getString(R_field_phone);
						if (field_phone != null && field_phone.length() > 10) {
							JSONObject fieldJson = new JSONObject(field_phone);
							if (fieldJson.has(R_und)) {
								String und_array_string = fieldJson.getString(R_und);
								if (und_array_string != null && und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array.get(k);
										field_phone_value = und_item.getString(R_value);
									}
								}
							} else if (fieldJson.has(R_zh_hans)) {
								String und_array_string = fieldJson.getString(R_zh_hans);
								if (und_array_string != null && und_array_string.length() > 0) {
									JSONArray und_array = new JSONArray(und_array_string);
									for (int k = 0, m = und_array.length(); k < m; k++) {
										JSONObject und_item = (JSONObject) und_array.get(k);
										field_phone_value = und_item.getString(R_value);
									}
								}
							}
						}
					}
					String field_salary = item.getString(R_field_salary);
					// Same pattern again for salary, with the same 10-character rule and
					// und-before-zh-hans order.
					if (field_salary != null && field_salary.length() > 10) {
						JSONObject fieldJson = new JSONObject(field_salary);
						if (fieldJson.has(R_und)) {
							String und_array_string = fieldJson.getString(R_und);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_salary_value = und_item.getString(R_value);
								}
							}
						} else if (fieldJson.has(R_zh_hans)) {
							String und_array_string = fieldJson.getString(R_zh_hans);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_salary_value = und_item.getString(R_value);
								}
							}
						}
					}
					String field_jobs = item.getString(R_field_jobs);
					// Job entries are read by tid rather than value; a tid key absent from an
					// element throws and ends the whole parse.
					if (field_jobs != null && field_jobs.length() > 10) {
						JSONObject fieldJson = new JSONObject(field_jobs);
						if (fieldJson.has(R_und)) {
							String und_array_string = fieldJson.getString(R_und);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_jobs_tid = und_item.getString(R_tid);
								}
							}
						} else if (fieldJson.has(R_zh_hans)) {
							String und_array_string = fieldJson.getString(R_zh_hans);
							if (und_array_string != null && und_array_string.length() > 0) {
								JSONArray und_array = new JSONArray(und_array_string);
								for (int k = 0, m = und_array.length(); k < m; k++) {
									JSONObject und_item = (JSONObject) und_array.get(k);
									field_jobs_tid = und_item.getString(R_tid);
								}
							}
						}
					}
				}
				
			}
			
			// True means the whole reply parsed; fields set before a failure keep their new values
			// even when false is returned.
			return true;
			
		} catch (JSONException e) {

			// Only JSONException is caught here; after printing the stack trace the method falls
			// through to return false.
			e.printStackTrace();
		
		}
		
		return false;
	}

}
