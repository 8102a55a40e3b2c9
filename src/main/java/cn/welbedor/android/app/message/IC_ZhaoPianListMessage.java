/*
 * Builds the query string for a paged, filtered list request and parses the JSON array reply into
 * ZhaopianModel items collected in mList. toSendString reads the public filter and paging fields,
 * which must be set before it runs, and uses nIndex to choose between filter[...] and
 * parameters[...] keys. parseRecvString reads each array element and flattens every nested field
 * of the form {"und" or "zh-hans": [ {...}, ... ]} into one model value. It keeps an item only
 * when its end time lies after the current device time. mList and the counter total live on the
 * instance and are only added to, so one instance gathers the results of every reply it parses.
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
 * The public fields are plain, unsynchronized state: toSendString reads the request fields, and
 * parseRecvString writes mList and total.
 */
public class IC_ZhaoPianListMessage extends IC_Message {
	
	/**
	 * Running count of array elements seen by parseRecvString, including elements later dropped
	 * for a missing or past end time; it is only incremented, so it continues across repeated
	 * parses on the same instance.
	 */
	private int total;
	 
	/**
	 * Despite its name, the key is "nid"; when an element has neither it nor "vid", the model's
	 * vid is left as ZhaopianModel initializes it.
	 */
	private static final String R_vid = "nid";
	private static final String R_title = "title";
	private static final String R_body = "body";
	private static final String R_changed = "changed";
	private static final String R_created = "created";
	private static final String R_field_start = "field_start";
	private static final String R_field_end = "field_end";
	private static final String R_field_phone = "field_phone";
	private static final String R_field_salary = "field_salary";
	private static final String R_field_corporate_name = "field_corporate_name";
	private static final String R_field_contacts = "field_contacts";
	private static final String R_field_gcc_audience = "field_gcc_audience";
	private static final String R_entity_type = "entity_type";
	private static final String R_entity_id = "entity_id";
	private static final String R_field_jobs = "field_jobs";
	private static final String R_field_division = "field_division";
	
	/**
	 * Container keys tried in order when a nested field is flattened: "und" first, and "zh-hans"
	 * only when "und" is absent; a field with neither key leaves its model value untouched.
	 */
	private static final String R_und = "und";
	/**
	 * Inner key read from each entry for body, start, end, company, contacts, phone and salary;
	 * salary range, work experience, education, welfare, industry category and jobs read tid
	 * instead.
	 */
	private static final String R_value = "value";
	private static final String R_tid = "tid";
	private static final String R_zh_hans = "zh-hans";
	
	/**
	 * Any value other than 2, including the default 0, sends the same keys under the
	 * parameters[...] prefix.
	 */
	public int nIndex;//请求的类型，2时使用filter前缀
	
	/**
	 * Each request input that is null or empty is left out of the query; the others are appended
	 * exactly as given, apart from keys, which is the only one passed through encode.
	 */
	public String pagesize; 
	public String page; 
	public String field_jobs; 
	public String field_division;
	public String keys;//关键字查询信息
	
	public String field_welfare; 
	public String field_education_bg; 
	public String field_work_experience; 
	public String field_salary_range; 
	public String field_industry_category; 
	public String field_gcc_audience_entity_id;
	
	private static final String S_pagesize = "&pagesize=";
	private static final String S_page = "&page=";
	private static final String S_field_jobs = "&parameters[field_jobs]=";
	private static final String S_field_division = "&parameters[field_division]=";
	
	/**
	 * Appended after pagesize and page in both modes; each is omitted when null or empty.
	 */
	public String offset;
	public String limit;
    
	/**
	 * Receives only items that passed the end-time check, in reply order; parseRecvString appends
	 * to it and does not clear it.
	 */
	public ArrayList<ZhaopianModel> mList = new ArrayList<ZhaopianModel>();
	/**
	 * Both constructors pass the same code string to IC_Message; this one passes no callback.
	 */
	public IC_ZhaoPianListMessage(){
		super("2014080702");
		
		
	}
	
	/**
	 * Same code string as the no-argument constructor, with the callback forwarded to IC_Message.
	 */
	public IC_ZhaoPianListMessage(J_MessageCallback mCallback){
		super("2014080702",mCallback);
		
	}
	
	/**
	 * Appends the prefixed filters first, then the shared paging keys, in a fixed order. Every
	 * piece starts with '&', so the result is either empty or begins with '&'. Example: nIndex 2,
	 * field_jobs "5", keys null and page "1" give "&filter[field_jobs]=5&page=1".
	 */
	@Override
	public String toSendString(){
		StringBuffer sb = new StringBuffer();
		
		  
		if(nIndex==2){//此类型的请求参数使用filter前缀
			if (field_division != null && field_division.length()>0)
				sb.append("&filter[field_division]="+field_division);
			
			if (field_jobs != null && field_jobs.length()>0)
				sb.append("&filter[field_jobs]="+field_jobs);
			  
			
			// keys carries no filter or parameters prefix in either branch, and it is the only
			// value sent through encode.
			if (keys != null && !keys.equals("")) 
				sb.append("&keys=" + encode(keys));
			
			
			if (field_salary_range != null && !field_salary_range.equals(""))
				sb.append("&filter[field_salary_range]=" + field_salary_range);
			
			if (field_work_experience != null && !field_work_experience.equals(""))
				sb.append("&filter[field_work_experience]=" + field_work_experience);
			
			if (field_education_bg != null && !field_education_bg.equals(""))
				sb.append("&filter[field_education_bg]=" + field_education_bg);
			
			if (field_welfare != null && !field_welfare.equals(""))
				sb.append("&filter[field_welfare]=" + field_welfare);
			
			if (field_industry_category != null && !field_industry_category.equals(""))
				sb.append("&filter[field_industry_category]=" + field_industry_category);
			
			if (field_gcc_audience_entity_id != null && !field_gcc_audience_entity_id.equals(""))
				sb.append("&filter[field_gcc_audience_entity_id]=" + field_gcc_audience_entity_id);
		}else{
			 
			
			// Same checks and order as the filter branch; only the key prefix differs, so a new
			// filter has to be added to both branches.
			if (field_division != null && field_division.length()>0)
				sb.append("&parameters[field_division]="+field_division);
			
			if (field_jobs != null && field_jobs.length()>0)
				sb.append("&parameters[field_jobs]="+field_jobs);
			  
			
			if (keys != null && !keys.equals("")) 
				sb.append("&keys=" + encode(keys));
			
			
			if (field_salary_range != null && !field_salary_range.equals(""))
				sb.append("&parameters[field_salary_range]=" + field_salary_range);
			
			if (field_work_experience != null && !field_work_experience.equals(""))
				sb.append("&parameters[field_work_experience]=" + field_work_experience);
			
			if (field_education_bg != null && !field_education_bg.equals(""))
				sb.append("&parameters[field_education_bg]=" + field_education_bg);
			
			if (field_welfare != null && !field_welfare.equals(""))
				sb.append("&parameters[field_welfare]=" + field_welfare);
			
			if (field_industry_category != null && !field_industry_category.equals(""))
				sb.append("&parameters[field_industry_category]=" + field_industry_category);
			
			if (field_gcc_audience_entity_id != null && !field_gcc_audience_entity_id.equals(""))
				sb.append("&parameters[field_gcc_audience_entity_id]=" + field_gcc_audience_entity_id);
		}
		
		// Paging keys follow the branch output whatever nIndex is; for example, pagesize "10" and
		// page "0" append "&pagesize=10&page=0".
		if (pagesize != null && pagesize.length()>0)
			sb.append("&pagesize="+pagesize);
		 
		if (page != null && page.length()>0)
			sb.append("&page="+page);
		
		if (offset != null && !offset.equals(""))
			sb.append("&offset="+offset);
		
		if (limit != null && !limit.equals(""))
			sb.append("&limit="+limit);
		 
		// No '?' or base address is added here, and a message with every input null or empty
		// yields an empty string.
		return sb.toString(); 
	}
	
	/**
	 * Returns true when the reply counts as empty or every element parsed, and false when any
	 * exception is thrown; items added to mList before a failure stay there.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {
			// A null reply, "[]" or "[false]" counts as empty: true is returned with mList and
			// total unchanged. Any other text must parse as a JSON array, or the catch returns
			// false.
			if(rtnStr!=null&&!rtnStr.equals("[]")&&!rtnStr.equals("[false]")){
				JSONArray array = new JSONArray(rtnStr);
 
				int n = array.length();
 
				for (int i = 0; i < n; i++)
				{
					total++;
					// A fresh model per element; elements are handled in reply order, so mList
					// keeps that order.
					ZhaopianModel mZhaopianModel = new ZhaopianModel();
					// Each element must be a JSON object; anything else fails the cast and so
					// fails the whole parse.
					JSONObject temp = (JSONObject) array.get(i);
					
					//优先使用nid，没有时取vid
					if(temp.has(R_vid)){
						mZhaopianModel.vid = temp.getString(R_vid);
					}else if(temp.has("vid")){
						mZhaopianModel.vid = temp.getString("vid");
					}
					
					// title, created and changed, like start, end, gcc audience, phone, salary and
					// jobs below, are read with getString and no has check. An element missing any
					// of them throws and ends the parse with false, while the has-guarded fields
					// are simply skipped.
					mZhaopianModel.title = temp.getString(R_title);				
					mZhaopianModel.created = temp.getString(R_created);
					mZhaopianModel.changed = temp.getString(R_changed);

					//body
					String temp_body = null;
					// Body is optional: without the key, temp_body stays null and the length check
					// skips the block.
					if(temp.has(R_body))
						temp_body = temp.getString(R_body);
					// This is the pattern used by every nested field. The value, taken as a
					// string, is parsed again as a JSON object only when it is longer than 10
					// characters, which keeps short values such as "[]" away from new JSONObject,
					// which throws on an array. Example: {"und":[{"value":"A"},{"value":"B"}]}
					// yields body_value "B", because each entry overwrites the last; an empty
					// entry array leaves the value unset.
					if(temp_body != null && temp_body.length()>10){
						JSONObject temp_field_body = new JSONObject(temp_body);
						if(temp_field_body.has(R_und)){
							String temp_body_v = temp_field_body.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_body = new JSONArray(temp_body_v);
								int num_field_body = array_field_body.length();
								for (int i1 = 0; i1 < num_field_body; i1++) {
									JSONObject temp_field_body_v = (JSONObject) array_field_body.get(i1);
									mZhaopianModel.body_value = temp_field_body_v.getString(R_value);
								}
							}
						}else if(temp_field_body.has(R_zh_hans)){
							String temp_body_v = temp_field_body.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_body = new JSONArray(temp_body_v);
								int num_field_body = array_field_body.length();
								for (int i1 = 0; i1 < num_field_body; i1++) {
									JSONObject temp_field_body_v = (JSONObject) array_field_body.get(i1);
									mZhaopianModel.body_value = temp_field_body_v.getString(R_value);
								}
							}
						}
					}

					//field_start//开始时间
					String temp_start = temp.getString(R_field_start);
					if(temp_start != null && temp_start.length()>10){
						JSONObject temp_field_start = new JSONObject(temp_start);
						if(temp_field_start.has(R_und)){
							String temp_body_v = temp_field_start.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_start = new JSONArray(temp_body_v);
								int num_field_start = array_field_start.length();
								for (int i1 = 0; i1 < num_field_start; i1++) {
									JSONObject temp_field_start_v = (JSONObject) array_field_start.get(i1);
									mZhaopianModel.field_start_value = temp_field_start_v.getString(R_value);
								}
							}
						}else if(temp_field_start.has(R_zh_hans)){
							String temp_body_v = temp_field_start.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_start = new JSONArray(temp_body_v);
								int num_field_start = array_field_start.length();
								for (int i1 = 0; i1 < num_field_start; i1++) {
									JSONObject temp_field_start_v = (JSONObject) array_field_start.get(i1);
									mZhaopianModel.field_start_value = temp_field_start_v.getString(R_value);
								}
							}
						}
					}

					//field_end//结束时间
					String temp_end = temp.getString(R_field_end);
					// The end time taken here, from the last entry, is the value compared with the
					// current time at the end of the loop; if no entry sets it, the element is
					// skipped.
					if(temp_end != null && temp_end.length()>10){
						JSONObject temp_field_end = new JSONObject(temp_end);
						if(temp_field_end.has(R_und)){
							String temp_body_v = temp_field_end.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_end = new JSONArray(temp_body_v);
								int num_field_end = array_field_end.length();
								for (int i1 = 0; i1 < num_field_end; i1++) {
									JSONObject temp_field_end_v = (JSONObject) array_field_end.get(i1);
									mZhaopianModel.field_end_value = temp_field_end_v.getString(R_value);
								}
							}
						}else if(temp_field_end.has(R_zh_hans)){
							String temp_body_v = temp_field_end.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_end = new JSONArray(temp_body_v);
								int num_field_end = array_field_end.length();
								for (int i1 = 0; i1 < num_field_end; i1++) {
									JSONObject temp_field_end_v = (JSONObject) array_field_end.get(i1);
									mZhaopianModel.field_end_value = temp_field_end_v.getString(R_value);
								}
							}
						}
					}
					
					// The company name comes from field_corporate_name and is optional, guarded by
					// has like body.
					String temp_fcn = null;//field_corporate_name 
					if(temp.has(R_field_corporate_name))
						temp_fcn = temp.getString(R_field_corporate_name);
					if(temp_fcn != null && temp_fcn.length()>10){
						JSONObject temp_field_corporate_name = new JSONObject(temp_fcn);
						if(temp_field_corporate_name.has(R_und)){
							String temp_body_v = temp_field_corporate_name.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_corporate_name = new JSONArray(temp_body_v);
								int num_field_corporate_name = array_field_corporate_name.length();
								for (int i1 = 0; i1 < num_field_corporate_name; i1++) {
									JSONObject temp_field_corporate_name_v = (JSONObject) array_field_corporate_name.get(i1);
									mZhaopianModel.company = temp_field_corporate_name_v.getString(R_value);
								}
							}
						}else if(temp_field_corporate_name.has(R_zh_hans)){
							String temp_body_v = temp_field_corporate_name.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_corporate_name = new JSONArray(temp_body_v);
								int num_field_corporate_name = array_field_corporate_name.length();
								for (int i1 = 0; i1 < num_field_corporate_name; i1++) {
									JSONObject temp_field_corporate_name_v = (JSONObject) array_field_corporate_name.get(i1);
									mZhaopianModel.company = temp_field_corporate_name_v.getString(R_value);
								}
							}
						}
					}
					
					String temp_field_salary_range = null;
					if(temp.has("field_salary_range"))
						temp_field_salary_range = temp.getString("field_salary_range");
					// This and the next four optional fields store each entry's tid rather than
					// its value, again keeping only the last entry's.
					if(temp_field_salary_range != null && temp_field_salary_range.length()>10){
						JSONObject temp_field_salary_c = new JSONObject(temp_field_salary_range);
						if(temp_field_salary_c.has(R_und)){
							String temp_body_v = temp_field_salary_c.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_salary_c = new JSONArray(temp_body_v);
								int num_field_salary_c = array_field_salary_c.length();
								for (int i1 = 0; i1 < num_field_salary_c; i1++) {
									JSONObject temp_salary_c = (JSONObject) array_field_salary_c.get(i1);
									mZhaopianModel.field_salary_range = temp_salary_c.getString(R_tid);
								}
							}
							
						}else if(temp_field_salary_c.has(R_zh_hans)){
							String temp_body_v = temp_field_salary_c.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_salary_c = new JSONArray(temp_body_v);
								int num_field_salary_c = array_field_salary_c.length();
								for (int i1 = 0; i1 < num_field_salary_c; i1++) {
									JSONObject temp_salary_c = (JSONObject) array_field_salary_c.get(i1);
									mZhaopianModel.field_salary_range = temp_salary_c.getString(R_tid);
								}
							}
						}
					}
					
					// Work experience follows the salary-range form: optional, stored from tid.
					String temp_field_work_experience = null;
					if(temp.has("field_work_experience"))
						temp_field_work_experience = temp.getString("field_work_experience");
					if(temp_field_work_experience != null && temp_field_work_experience.length()>10){
						JSONObject temp_field_work = new JSONObject(temp_field_work_experience);
						if(temp_field_work.has(R_und)){
							String temp_body_v = temp_field_work.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_work = new JSONArray(temp_body_v);
								int num_field_work = array_field_work.length();
								for (int i1 = 0; i1 < num_field_work; i1++) {
									JSONObject temp_work = (JSONObject) array_field_work.get(i1);
									mZhaopianModel.field_work_experience = temp_work.getString(R_tid);
								}
							}
						}else if(temp_field_work.has(R_zh_hans)){
							String temp_body_v = temp_field_work.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_work = new JSONArray(temp_body_v);
								int num_field_work = array_field_work.length();
								for (int i1 = 0; i1 < num_field_work; i1++) {
									JSONObject temp_work = (JSONObject) array_field_work.get(i1);
									mZhaopianModel.field_work_experience = temp_work.getString(R_tid);
								}
							}
						}
					}
					
					String temp_field_education_bg = null;
					if(temp.has("field_education_bg"))
						temp_field_education_bg = temp.getString("field_education_bg");
					if(temp_field_education_bg != null && temp_field_education_bg.length()>10){
						JSONObject temp_field_edu = new JSONObject(temp_field_education_bg);
						if(temp_field_edu.has(R_und)){
							String temp_body_v = temp_field_edu.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_edu = new JSONArray(temp_body_v);
								int num_field_edu = array_field_edu.length();
								for (int i1 = 0; i1 < num_field_edu; i1++) {
									JSONObject temp_edu = (JSONObject) array_field_edu.get(i1);
									mZhaopianModel.field_education_bg = temp_edu.getString(R_tid);
								}
							}
						}else if(temp_field_edu.has(R_zh_hans)){
							String temp_body_v = temp_field_edu.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_edu = new JSONArray(temp_body_v);
								int num_field_edu = array_field_edu.length();
								for (int i1 = 0; i1 < num_field_edu; i1++) {
									JSONObject temp_edu = (JSONObject) array_field_edu.get(i1);
									mZhaopianModel.field_education_bg = temp_edu.getString(R_tid);
								}
							}
						}
					}
					
					String temp_field_welfare = null;
					if(temp.has("field_welfare"))
						temp_field_welfare = temp.getString("field_welfare");
					if(temp_field_welfare != null && temp_field_welfare.length()>10){
						JSONObject temp_field_welfare_json = new JSONObject(temp_field_welfare);
						if(temp_field_welfare_json.has(R_und)){
							String temp_body_v = temp_field_welfare_json.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_welfare_json = new JSONArray(temp_body_v);
								int num_field_welfare_json = array_field_welfare_json.length();
								for (int i1 = 0; i1 < num_field_welfare_json; i1++) {
									JSONObject temp_welfare = (JSONObject) array_field_welfare_json.get(i1);
									mZhaopianModel.field_welfare = temp_welfare.getString(R_tid);
								}
							}
						}else if(temp_field_welfare_json.has(R_zh_hans)){
							String temp_body_v = temp_field_welfare_json.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_welfare_json = new JSONArray(temp_body_v);
								int num_field_welfare_json = array_field_welfare_json.length();
								for (int i1 = 0; i1 < num_field_welfare_json; i1++) {
									JSONObject temp_welfare = (JSONObject) array_field_welfare_json.get(i1);
									mZhaopianModel.field_welfare = temp_welfare.getString(R_tid);
								}
							}
						}
					}
					
					String temp_field_industry_category = null;
					if(temp.has("field_industry_category"))
						temp_field_industry_category = temp.getString("field_industry_category");
					if(temp_field_industry_category != null && temp_field_industry_category.length()>10){
						JSONObject temp_field_industry = new JSONObject(temp_field_industry_category);
						if(temp_field_industry.has(R_und)){
							String temp_body_v = temp_field_industry.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_industry = new JSONArray(temp_body_v);
								int num_field_industry = array_field_industry.length();
								for (int i1 = 0; i1 < num_field_industry; i1++) {
									JSONObject temp_industry = (JSONObject) array_field_industry.get(i1);
									mZhaopianModel.field_industry_category = temp_industry.getString(R_tid);
								}
							}
						}else if(temp_field_industry.has(R_zh_hans)){
							String temp_body_v = temp_field_industry.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_industry = new JSONArray(temp_body_v);
								int num_field_industry = array_field_industry.length();
								for (int i1 = 0; i1 < num_field_industry; i1++) {
									JSONObject temp_industry = (JSONObject) array_field_industry.get(i1);
									mZhaopianModel.field_industry_category = temp_industry.getString(R_tid);
								}
							}
						}
					}
					
					// Contacts is optional and is stored from value.
					String temp_field_contacts = null;
					if(temp.has(R_field_contacts))
						temp_field_contacts = temp.getString(R_field_contacts);
					if(temp_field_contacts != null && temp_field_contacts.length()>10){
						JSONObject temp_field = new JSONObject(temp_field_contacts);
						if(temp_field.has(R_und)){
							String temp_body_v = temp_field.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_contacts = new JSONArray(temp_body_v);
								int num_contacts = array_contacts.length();
								for (int i1 = 0; i1 < num_contacts; i1++) {
									JSONObject temp_contacts = (JSONObject) array_contacts.get(i1);
									mZhaopianModel.field_contacts_value = temp_contacts.getString(R_value);
								}
							}
						}else if(temp_field.has(R_zh_hans)){
							String temp_body_v = temp_field.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_contacts = new JSONArray(temp_body_v);
								int num_contacts = array_contacts.length();
								for (int i1 = 0; i1 < num_contacts; i1++) {
									JSONObject temp_contacts = (JSONObject) array_contacts.get(i1);
									mZhaopianModel.field_contacts_value = temp_contacts.getString(R_value);
								}
							}
						}
					}
					
					// The raw gcc audience value is logged before it is flattened; a missing key
					// throws, as with the other unguarded reads.
					String temp_field_gcc_audience = temp.getString(R_field_gcc_audience);
					
					log.i("field_gcc_audience---------" + temp_field_gcc_audience);
					
					if(temp_field_gcc_audience != null && temp_field_gcc_audience.length()>10){
						JSONObject temp_field_gcc_audience_json = new JSONObject(temp_field_gcc_audience);
						if(temp_field_gcc_audience_json.has(R_und)){
							String temp_body_v = temp_field_gcc_audience_json.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_gcc_audience = new JSONArray(temp_body_v);
								int num_gcc_audience= array_gcc_audience.length();
								for (int i1 = 0; i1 < num_gcc_audience; i1++) {
									JSONObject temp_gcc_audience = (JSONObject) array_gcc_audience.get(i1);
									// Two values come from the same entry, entity_type and
									// entity_id, both from the last entry; an entry missing either
									// key throws.
									mZhaopianModel.field_gcc_audience_entity_type = temp_gcc_audience.getString(R_entity_type);
									mZhaopianModel.field_gcc_audience_entity_id = temp_gcc_audience.getString(R_entity_id);
								}
							}
						}else if(temp_field_gcc_audience_json.has(R_zh_hans)){
							String temp_body_v = temp_field_gcc_audience_json.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_gcc_audience = new JSONArray(temp_body_v);
								int num_gcc_audience= array_gcc_audience.length();
								for (int i1 = 0; i1 < num_gcc_audience; i1++) {
									JSONObject temp_gcc_audience = (JSONObject) array_gcc_audience.get(i1);
									mZhaopianModel.field_gcc_audience_entity_type = temp_gcc_audience.getString(R_entity_type);
									mZhaopianModel.field_gcc_audience_entity_id = temp_gcc_audience.getString(R_entity_id);
								}
							}
						}
					}
					
					String temp_field_phone = temp.getString(R_field_phone);
					if(temp_field_phone != null && temp_field_phone.length()>10){
						JSONObject temp_field_json = new JSONObject(temp_field_phone);
						if(temp_field_json.has(R_und)){
							String temp_body_v = temp_field_json.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_json = new JSONArray(temp_body_v);
								int num_field_json = array_field_json.length();
								for (int i1 = 0; i1 < num_field_json; i1++) {
									JSONObject temp_field_json_v = (JSONObject) array_field_json.get(i1);
									mZhaopianModel.field_phone_value = temp_field_json_v.getString(R_value);
								}
							}
						}else if(temp_field_json.has(R_zh_hans)){
							String temp_body_v = temp_field_json.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_json = new JSONArray(temp_body_v);
								int num_field_json = array_field_json.length();
								for (int i1 = 0; i1 < num_field_json; i1++) {
									JSONObject temp_field_json_v = (JSONObject) array_field_json.get(i1);
									mZhaopianModel.field_phone_value = temp_field_json_v.getString(R_value);
								}
							}
						}
					}
					
					
					// field_salary, unlike the optional field_salary_range above, is read with
					// getString and stored from value into field_salary_value.
					String temp_field_salary = temp.getString(R_field_salary);
					if(temp_field_salary != null && temp_field_salary.length()>10){
						JSONObject temp_field = new JSONObject(temp_field_salary);
						if(temp_field.has(R_und)){
							String temp_body_v = temp_field.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field = new JSONArray(temp_body_v);
								int num_field = array_field.length();
								for (int i1 = 0; i1 < num_field; i1++) {
									JSONObject temp_field_v = (JSONObject) array_field.get(i1);
									mZhaopianModel.field_salary_value = temp_field_v.getString(R_value);
								}
							}
						}else if(temp_field.has(R_zh_hans)){
							String temp_body_v = temp_field.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field = new JSONArray(temp_body_v);
								int num_field = array_field.length();
								for (int i1 = 0; i1 < num_field; i1++) {
									JSONObject temp_field_v = (JSONObject) array_field.get(i1);
									mZhaopianModel.field_salary_value = temp_field_v.getString(R_value);
								}
							}
						}
					}
					
					String temp_field_jobs = temp.getString(R_field_jobs);
					if(temp_field_jobs != null && temp_field_jobs.length()>10){
						JSONObject temp_field_json = new JSONObject(temp_field_jobs);
						if(temp_field_json.has(R_und)){
							String temp_body_v = temp_field_json.getString(R_und);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_json = new JSONArray(temp_body_v);
								int num_field_json = array_field_json.length();
								for (int i1 = 0; i1 < num_field_json; i1++) {
									JSONObject temp_field_json_v = (JSONObject) array_field_json.get(i1);
									// The literal "tid" is the same key that R_tid holds.
									mZhaopianModel.field_jobs_tid = temp_field_json_v.getString("tid");
								}
							}
						}else if(temp_field_json.has(R_zh_hans)){
							String temp_body_v = temp_field_json.getString(R_zh_hans);
							if(temp_body_v != null && temp_body_v.length()>0){
								JSONArray array_field_json = new JSONArray(temp_body_v);
								int num_field_json = array_field_json.length();
								for (int i1 = 0; i1 < num_field_json; i1++) {
									JSONObject temp_field_json_v = (JSONObject) array_field_json.get(i1);
									mZhaopianModel.field_jobs_tid = temp_field_json_v.getString("tid");
								}
							}
						}
					}
					
					// total was incremented before the end-time check, so this 1-based position
					// counts skipped elements too: if the first of three elements has expired, the
					// two kept items carry 2 and 3.
					mZhaopianModel.total = total;
					
					/**只有当结束时间比现在时间大时才加入该招聘信息*/
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");     
					// The current time is formatted in the device's default time zone as a
					// 14-digit number in yyyyMMddHHmmss order.
					Date date = new Date(System.currentTimeMillis());     
					String nowstr = sdf.format(date);//当前的时间
					// Strips '-', ' ' and ':' so an end time like "2014-08-07 18:30:00" becomes
					// 20140807183000, the same 14-digit yyyyMMddHHmmss layout as nowstr. Any other
					// character left in the value makes Long.parseLong throw, which fails the
					// whole parse. An item without an end time is skipped.
					if(mZhaopianModel.field_end_value == null){
						continue;
					}
					String endstr = mZhaopianModel.field_end_value.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");//招聘信息的结束时间
					
					// Only strictly later end times are kept, so an end equal to now is dropped.
					// Both sides are compared as plain numbers: an end value with only a date part
					// has 8 digits after stripping, is always smaller than the 14-digit now, and
					// its item is dropped.
					if(Long.parseLong(nowstr)<Long.parseLong(endstr)){
						mList.add(mZhaopianModel);
					}
				} 
			}
			 
			// Also reached for empty replies and when every item expired, so true does not mean
			// mList grew.
			return true;
		 
		} catch (Exception e) {
			// JSONException, ClassCastException and NumberFormatException all land here; the stack
			// trace is printed and false returned, with no rollback of mList or total.
			e.printStackTrace();
			return false;
		}
	}
}
