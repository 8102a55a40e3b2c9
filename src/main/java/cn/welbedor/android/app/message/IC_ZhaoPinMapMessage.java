/*
 * Builds the query part of a job-posting search from location, radius, filter and paging fields,
 * and turns the server's JSON reply into ZhaopianModel entries. toSendString only reads the public
 * fields. parseRecvString writes mList, the running total counter and the distance field. Each
 * posting carries its attributes as nested JSON text, which the parser decodes field by field,
 * preferring the und entry over zh-hans. Postings whose end time is not after the device clock are
 * dropped. Neither mList nor total is reset here, so a second parse on the same instance adds to
 * the first one's results.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ZhaopianModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests job postings around a location, optionally filtered by job attributes.
 */
public class IC_ZhaoPinMapMessage extends IC_Message{
	 
	/**
	 * Keys read from each posting object in the reply. The nid value is stored in the model's vid.
	 */
	private static final String R_vid = "nid";
	private static final String R_title = "title";
	private static final String R_created = "created";
	private static final String R_changed = "changed";
	private static final String R_field_end = "field_end";
	private static final String R_field_start = "field_start";
	private static final String R_field_jobs = "field_jobs";
	private static final String R_body = "body";
	private static final String R_field_corporate_name = "field_corporate_name";
	private static final String R_field_salary = "field_salary";
	
	private static final String R_field_contacts = "field_contacts";
	private static final String R_value = "value";
	private static final String R_field_gcc_audience = "field_gcc_audience";
	private static final String R_entity_type = "entity_type";
	private static final String R_entity_id = "entity_id";
	private static final String R_field_phone = "field_phone";
	
	private static final String R_field_division = "field_division";
	/**
	 * Language keys inside each nested field object. The parser tries und first and uses zh-hans
	 * only when und is absent.
	 */
	private static final String R_zh_hans = "zh-hans";
	private static final String R_und = "und";
	/**
	 * Key of the term id read from taxonomy-style entries such as field_jobs, as opposed to the
	 * value key used for text entries.
	 */
	private static final String R_tid = "tid";
	
	/**
	 * Search centre and radius. Each is sent only when it is neither null nor empty.
	 */
	public String lat;
	public String lon;

	public String radius;
	  
	/**
	 * Optional filters, each sent as filter[name]=value when non-empty. parseRecvString declares
	 * locals with the same names, which shadow these fields, so parsing never changes the filters.
	 */
	public String field_jobs;
	public String field_salary_range;
	public String field_work_experience;
	public String field_education_bg;
	public String field_welfare;
	public String field_industry_category;
	
	/**
	 * Paging values, appended to the query without a check, so they must be set before
	 * toSendString runs. A null is written into the query as the text null.
	 */
	public String offset;
	public String limit;
	
	/**
	 * Also written during parsing. It holds the last field_distance seen. Postings without one
	 * keep no distance of their own.
	 */
	public String distance;
	/**
	 * Running count of posting elements this instance has parsed, counting postings later dropped
	 * for expiry or a missing end time. It is never reset here.
	 */
	private int total = 0;
	
	/**
	 * Postings kept by parseRecvString, in reply order. The list is only appended to, never
	 * cleared here.
	 */
	public ArrayList<ZhaopianModel> mList = new ArrayList<ZhaopianModel>();
	
    /**
     * Both constructors pass the same fixed identifier to the base class. This one supplies no
     * callback.
     */
    public IC_ZhaoPinMapMessage() {
        super("2015020515");
	}
	
	/**
	 * Same identifier as the no-argument constructor, with the callback handed to the base class
	 * as well.
	 */
	public IC_ZhaoPinMapMessage(J_MessageCallback mCallback) {
		super("2015020515",mCallback);
	}
	
	@Override
	public String toSendString() {
		// Each present parameter adds its own &name=value pair, and values are concatenated as
		// given. For example, field_jobs "12", lat "30.1", lon "120.2", offset "0" and limit "10",
		// with every other field null, give
		// "&filter[field_jobs]=12&lat=30.1&lon=120.2&offset=0&limit=10".
		StringBuffer sb = new StringBuffer();
		if (field_jobs !=null && !field_jobs.equals("")){
			sb.append("&filter[field_jobs]="+field_jobs);
		}
		
		if (field_salary_range !=null && !field_salary_range.equals("")){
			sb.append("&filter[field_salary_range]="+field_salary_range);
		}
		
		if (field_work_experience !=null && !field_work_experience.equals("")){
			sb.append("&filter[field_work_experience]="+field_work_experience);
		}
		
		if (field_education_bg !=null && !field_education_bg.equals("")){
			sb.append("&filter[field_education_bg]="+field_education_bg);
		}
		
		if (field_welfare !=null && !field_welfare.equals("")){
			sb.append("&filter[field_welfare]="+field_welfare);
		}
		
		if (field_industry_category !=null && !field_industry_category.equals("")){
			sb.append("&filter[field_industry_category]="+field_industry_category);
		}
		
		if (lat !=null && !lat.equals("")){
			sb.append("&lat="+lat);
		}
		
		if (lon !=null && !lon.equals("")){
			sb.append("&lon="+lon);
		}
		
		if (radius !=null && !radius.equals("")){
			sb.append("&radius="+radius);
		}
		
		
		// Paging always comes last, after every optional pair, whatever else is set.
		sb.append("&offset="+offset);
		sb.append("&limit="+limit);

		return sb.toString();
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean result = false;
		JSONArray array;
		JSONObject child;
		ZhaopianModel mZhaopianModel;
		JSONObject ytem;
		try {
			// A null reply, an empty array or the literal [false] counts as an empty result.
			// Nothing is added, and the method still reaches result = true.
			if (rtnStr!=null && !rtnStr.equals("[]") && !rtnStr.equals("[false]")){
				array = new JSONArray(rtnStr);
					int n = array.length();
					for (int i=0;i<n;i++){
						// The count rises before any key is read, so an element that throws or is
						// skipped further down has still been counted.
						total++;
						mZhaopianModel = new ZhaopianModel();
						ytem = (JSONObject)array.get(i);
						// These four keys are read with getString and no has check. If one is
						// missing, a JSONException ends the loop, and the catch returns false with
						// earlier postings left in mList.
						mZhaopianModel.vid = ytem.getString(R_vid);
						mZhaopianModel.title = ytem.getString(R_title);
						mZhaopianModel.created = ytem.getString(R_created);
						mZhaopianModel.changed = ytem.getString(R_changed);

						// Every attribute block below follows one pattern: read the field as text,
						// parse it as a JSON object, take the array under und or zh-hans, then
						// copy one key from its entries. Body is optional, since it is only read
						// when present.
						String body_value = null;
						if (ytem.has(R_body)){
							body_value = ytem.getString(R_body);
						}
						// Text of 10 characters or fewer is skipped without parsing. For example,
						// "[]" has length 2 and leaves body_value unset, while any real object
						// with a language key and an entry is longer than the threshold.
						if (body_value!=null && body_value.length()>10){
							child = new JSONObject(body_value);
							// und wins whenever present. zh-hans is consulted only in the else
							// branch, so an object holding both keys is read from und alone.
							if (child.has(R_und)){
								body_value = child.getString(R_und);
								if (body_value!=null && body_value.length()>0){
									JSONArray und_array = new JSONArray(body_value);
									int m = und_array.length();
									// Each entry overwrites the previous one, so with several
									// entries the model keeps the value of the last one.
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.body_value = und_item.getString("value");
									}
								}
							} else if (child.has(R_zh_hans)){
								body_value = child.getString(R_zh_hans);
								if (body_value!=null && body_value.length()>0){
									JSONArray und_array = new JSONArray(body_value);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.body_value = und_item.getString("value");
									}
								}
							}
						}
						// field_start is required. A posting without it throws here and ends
						// parsing as described above.
						String field_start_v = ytem.getString(R_field_start);
						if (field_start_v!=null && field_start_v.length()>10){
							child = new JSONObject(field_start_v);
							if (child.has(R_und)){
								field_start_v = child.getString(R_und);
								if (field_start_v!=null && field_start_v.length()>0){
									JSONArray und_array = new JSONArray(field_start_v);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_start_value = und_item.getString("value");
									}
								}
							} else if (child.has(R_zh_hans)){
								field_start_v = child.getString(R_zh_hans);
								if (field_start_v!=null && field_start_v.length()>0){
									JSONArray und_array = new JSONArray(field_start_v);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_start_value = und_item.getString("value");
									}
								}
							}
						}
						// field_end_value is set by this block. A posting it leaves unset is
						// skipped by the expiry check below.
						String field_end_v = ytem.getString(R_field_end);
						if (field_end_v!=null && field_end_v.length()>10){
							child = new JSONObject(field_end_v);
							if (child.has(R_und)){
								field_end_v = child.getString(R_und);
								if (field_end_v!=null && field_end_v.length()>0){
									JSONArray und_array = new JSONArray(field_end_v);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_end_value = und_item.getString("value");
									}
								}
							} else if (child.has(R_zh_hans)){
								field_end_v = child.getString(R_zh_hans);
								if (field_end_v!=null && field_end_v.length()>0){
									JSONArray und_array = new JSONArray(field_end_v);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_end_value = und_item.getString("value");
									}
								}
							}
						}
						// Optional, and stored as the model's company. Postings without it keep
						// whatever default ZhaopianModel gives.
						String field_corporate_name_v = null;
						if (ytem.has(R_field_corporate_name)){
							field_corporate_name_v = ytem.getString(R_field_corporate_name);
						}
						if (field_corporate_name_v!=null && field_corporate_name_v.length()>10){
							child = new JSONObject(field_corporate_name_v);
							if (child.has(R_und)){
								field_corporate_name_v = child.getString(R_und);
								if (field_corporate_name_v!=null && field_corporate_name_v.length()>0){
									JSONArray und_array = new JSONArray(field_corporate_name_v);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.company = und_item.getString("value");
									}
								}
							} else if (child.has(R_zh_hans)){
								field_corporate_name_v = child.getString(R_zh_hans);
								if (field_corporate_name_v!=null && field_corporate_name_v.length()>0){
									JSONArray und_array = new JSONArray(field_corporate_name_v);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.company = und_item.getString("value");
									}

								}
							}
						}
						
						// This local shadows the request filter of the same name. For this field
						// and the next four, the model receives the tid of the entry rather than a
						// value.
						String field_salary_range = null;
						if (ytem.has("field_salary_range")){
							field_salary_range = ytem.getString("field_salary_range");
						}
						if (field_salary_range!=null && field_salary_range.length()>10){
							child = new JSONObject(field_salary_range);
							if (child.has(R_und)){
								field_salary_range = child.getString(R_und);
								if (field_salary_range!=null && field_salary_range.length()>0){
									JSONArray und_array = new JSONArray(field_salary_range);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_salary_range = und_item.getString("tid");
									}
								}
							} else if (child.has(R_zh_hans)){
								field_salary_range = child.getString(R_zh_hans);
								if (field_salary_range!=null && field_salary_range.length()>0){
									JSONArray und_array = new JSONArray(field_salary_range);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_salary_range = und_item.getString("tid");
									}
								}
							}
						}
						
				
						// Same pattern as the salary range: optional key, tid copied into the
						// model.
						String field_work_experience = null;
						if (ytem.has("field_work_experience")){
							field_work_experience = ytem.getString("field_work_experience");
						}
						if (field_work_experience!=null && field_work_experience.length()>10){
							child = new JSONObject(field_work_experience);
							if (child.has(R_und)){
								field_work_experience = child.getString(R_und);
								if (field_work_experience!=null && field_work_experience.length()>0){
									JSONArray und_array = new JSONArray(field_work_experience);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_work_experience = und_item.getString("tid");
									}
								}
							} else if (child.has(R_zh_hans)){
								field_work_experience = child.getString(R_zh_hans);
								if (field_work_experience!=null && field_work_experience.length()>0){
									JSONArray und_array = new JSONArray(field_work_experience);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_work_experience = und_item.getString("tid");
									}
								}
							}
						}
						
						String field_education_bg = null;
						if (ytem.has("field_education_bg")){
							field_education_bg = ytem.getString("field_education_bg");
						}
						if (field_education_bg!=null && field_education_bg.length()>10){
							child = new JSONObject(field_education_bg);
							if (child.has(R_und)){
								field_education_bg = child.getString(R_und);
								if (field_education_bg!=null && field_education_bg.length()>0){
									JSONArray und_array = new JSONArray(field_education_bg);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_education_bg = und_item.getString("tid");
									}
								}
							} else if (child.has(R_zh_hans)){
								field_education_bg = child.getString(R_zh_hans);
								if (field_education_bg!=null && field_education_bg.length()>0){
									JSONArray und_array = new JSONArray(field_education_bg);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_education_bg = und_item.getString("tid");
									}
								}
							}
						}
						
						String field_welfare = null;
						if (ytem.has("field_welfare")){
							field_welfare = ytem.getString("field_welfare");
						}
						if (field_welfare!=null && field_welfare.length()>10){
							child = new JSONObject(field_welfare);
							if (child.has(R_und)){
								field_welfare = child.getString(R_und);
								if (field_welfare!=null && field_welfare.length()>0){
									JSONArray und_array = new JSONArray(field_welfare);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_welfare = und_item.getString("tid");
									}
								}
							} else if (child.has(R_zh_hans)){
								field_welfare = child.getString(R_zh_hans);
								if (field_welfare!=null && field_welfare.length()>0){
									JSONArray und_array = new JSONArray(field_welfare);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_welfare = und_item.getString("tid");
									}
								}
							}
						}
						
				
						String field_industry_category = null;
						if (ytem.has("field_industry_category")){
							field_industry_category = ytem.getString("field_industry_category");
						}
						if (field_industry_category!=null && field_industry_category.length()>10){
							child = new JSONObject(field_industry_category);
							if (child.has(R_und)){
								field_industry_category = child.getString(R_und);
								if (field_industry_category!=null && field_industry_category.length()>0){
									JSONArray und_array = new JSONArray(field_industry_category);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_industry_category = und_item.getString("tid");
									}
								}
							} else if (child.has(R_zh_hans)){
								field_industry_category = child.getString(R_zh_hans);
								if (field_industry_category!=null && field_industry_category.length()>0){
									JSONArray und_array = new JSONArray(field_industry_category);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_industry_category = und_item.getString("tid");
									}
								}
							}
						}
						
			
						// Optional contact text, copied from the value key of the entry.
						String field_contacts = null;
						if (ytem.has(R_field_contacts)){
							field_contacts = ytem.getString(R_field_contacts);
						}
						if (field_contacts!=null && field_contacts.length()>10){
							child = new JSONObject(field_contacts);
							if (child.has(R_und)){
								field_contacts = child.getString(R_und);
								if (field_contacts!=null && field_contacts.length()>0){
									JSONArray und_array = new JSONArray(field_contacts);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_contacts_value = und_item.getString(R_value);
									}
								}
							} else if (child.has(R_zh_hans)){
								field_contacts = child.getString(R_zh_hans);
								if (field_contacts!=null && field_contacts.length()>0){
									JSONArray und_array = new JSONArray(field_contacts);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_contacts_value = und_item.getString(R_value);
									}
								}
							}
						}
	
						// Required key, logged as raw text before decoding. Entity type and id are
						// read from the same entry, so the last entry supplies both.
						String field_gcc_audience_s = ytem.getString(R_field_gcc_audience);
						log.i("field_gcc_audience---------"+field_gcc_audience_s);
						if (field_gcc_audience_s!=null && field_gcc_audience_s.length()>10){
							child = new JSONObject(field_gcc_audience_s);
							if (child.has(R_und)){
								field_gcc_audience_s = child.getString(R_und);
								if (field_gcc_audience_s!=null && field_gcc_audience_s.length()>0){
									JSONArray und_array = new JSONArray(field_gcc_audience_s);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_gcc_audience_entity_type = und_item.getString(R_entity_type);
										mZhaopianModel.field_gcc_audience_entity_id = und_item.getString(R_entity_id);
									}
								}
							} else if (child.has(R_zh_hans)){
								field_gcc_audience_s = child.getString(R_zh_hans);
								if (field_gcc_audience_s!=null && field_gcc_audience_s.length()>0){
									JSONArray und_array = new JSONArray(field_gcc_audience_s);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_gcc_audience_entity_type = und_item.getString(R_entity_type);
										mZhaopianModel.field_gcc_audience_entity_id = und_item.getString(R_entity_id);
									}
								}
							}
						}
						
						// Required key. The value entry becomes the model's phone text.
						String field_phone_value = ytem.getString(R_field_phone);
						if (field_phone_value!=null && field_phone_value.length()>10){
							child = new JSONObject(field_phone_value);
							if (child.has(R_und)){
								field_phone_value = child.getString(R_und);
								if (field_phone_value!=null && field_phone_value.length()>0){
									JSONArray und_array = new JSONArray(field_phone_value);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_phone_value = und_item.getString(R_value);
									}
								}
							} else if (child.has(R_zh_hans)){
								field_phone_value = child.getString(R_zh_hans);
								if (field_phone_value!=null && field_phone_value.length()>0){
									JSONArray und_array = new JSONArray(field_phone_value);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_phone_value = und_item.getString(R_value);
									}
								}
							}
						}
						
						// Required key, distinct from field_salary_range: this reads the value
						// text, while the range block above reads a tid.
						String field_salary_value = ytem.getString(R_field_salary);
						if (field_salary_value!=null && field_salary_value.length()>10){
							child = new JSONObject(field_salary_value);
							if (child.has(R_und)){
								field_salary_value = child.getString(R_und);
								if (field_salary_value!=null && field_salary_value.length()>0){
									JSONArray und_array = new JSONArray(field_salary_value);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_salary_value = und_item.getString(R_value);
									}
								}
							} else if (child.has(R_zh_hans)){
								field_salary_value = child.getString(R_zh_hans);
								if (field_salary_value!=null && field_salary_value.length()>0){
									JSONArray und_array = new JSONArray(field_salary_value);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_salary_value = und_item.getString(R_value);
									}
								}
							}
						}
						
						// Required key. The job term's tid is stored, which matches the kind of
						// value sent as filter[field_jobs].
						String field_jobs_tid = ytem.getString(R_field_jobs);
						if (field_jobs_tid!=null && field_jobs_tid.length()>10){
							child = new JSONObject(field_jobs_tid);
							if (child.has(R_und)){
								field_jobs_tid = child.getString(R_und);
								if (field_jobs_tid!=null && field_jobs_tid.length()>0){
									JSONArray und_array = new JSONArray(field_jobs_tid);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_jobs_tid = und_item.getString(R_tid);
									}
								}
							} else if (child.has(R_zh_hans)){
								field_jobs_tid = child.getString(R_zh_hans);
								if (field_jobs_tid!=null && field_jobs_tid.length()>0){
									JSONArray und_array = new JSONArray(field_jobs_tid);
									int m = und_array.length();
									for (int jj=0;jj<m;jj++){
										JSONObject und_item = (JSONObject)und_array.get(jj);
										mZhaopianModel.field_jobs_tid = und_item.getString(R_tid);
									}
								}
							}
						}
						
						
						// distance is an instance field holding the last value seen. A posting
						// without field_distance does not take it over.
						if (ytem.has("field_distance")){
							distance = ytem.getString("field_distance");
							mZhaopianModel.distance = distance;
						}
						// Stamps the posting with the running count. For example, the third
						// element of the first reply gets 3 even if the first two were dropped,
						// and the first element of a second reply on the same instance continues
						// from the previous count.
						mZhaopianModel.total = total;
						// Keep only postings whose end time is still in the future
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						// The current time is read again for each posting, so postings in one
						// reply may be compared against slightly different times.
						Date date = new Date(System.currentTimeMillis()); 
						// Formatted in the device's default time zone as 14 digits, so end times
						// are compared against the local clock.
						String nowstr = sdf.format(date);
						// Strips separators so the end time reads as a number in the same layout
						// as nowstr, e.g. "2015-02-05 15:30:00" becomes 20150205153000. A posting
						// with a null field_end_value is skipped. One that leaves non-digits
						// behind throws here and aborts the rest of the array.
						if (mZhaopianModel.field_end_value == null){
							continue;
						}
						String endstr = mZhaopianModel.field_end_value.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
						// The comparison is strict. With now 20150205120000, an end of
						// 20150205153000 is kept, but an end equal to now is dropped. The
						// comparison only works if endstr also ends up as 14 digits.
						if (Long.parseLong(nowstr)<Long.parseLong(endstr)){
							mList.add(mZhaopianModel);
						}
					}
			}
			// Reached after the loop or for an empty reply. True means the reply was processed,
			// even if no posting survived the expiry check.
			result = true;
		} catch (Exception e) {
			// Any parse or number-format failure lands here. mList keeps the postings added before
			// the failure, and total keeps its increments, so callers should check the returned
			// false before trusting the list.
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
}
