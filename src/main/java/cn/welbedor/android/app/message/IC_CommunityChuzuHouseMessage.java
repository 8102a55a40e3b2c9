/*
 * Builds the query string for a paged listing of rental houses and turns the JSON reply into
 * ChuzuHouseModel objects. toSendString joins the optional filters set on the public fields with
 * the page and limit values. parseRecvString walks the reply array, fills one model per element
 * and appends it to mCommintyList, so callers read results from that list after parsing. Each
 * field of an element is text holding a JSON object keyed by "und" or "zh-hans", whose array
 * carries the actual values. The constructors pass a fixed identifier string and, optionally, a
 * J_MessageCallback to IC_Message.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ChuzuHouseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request side and reply side share one object: callers set the public filter fields, call
 * toSendString, then call parseRecvString with the reply text and read mCommintyList.
 */
public class IC_CommunityChuzuHouseMessage extends IC_Message{
	/**
	 * Query fragments for toSendString; each starts with "&", so the value is appended directly
	 * after the parameter name and every fragment can be chained onto the previous one.
	 */
	private static final String S_field_rent_price_range = "&field_rent_price_range_tid=";
	private static final String S_field_apart = "&field_apart_tid=";
	private static final String S_Communityid = "&field_gcc_audience_entity_id=";
	private static final String S_page = "&page=";
	private static final String S_pagesize = "&limit=";

	/**
	 * Keys read from the reply. The record id is read under "nid" but stored in the model's vid
	 * field; "und" and "zh-hans" are the two language keys tried, in that order, inside every
	 * nested field object.
	 */
	private static final String R_vid = "nid";
	private static final String R_title = "title";
	private static final String R_type = "type";
	private static final String R_und = "und";
	private static final String R_zh_hans = "zh-hans";
	private static final String R_value = "value";
	private static final String R_tid = "tid";
	/**
	 * Key of each picture entry; its values are collected into field_picture_filename rather than
	 * a single string.
	 */
	private static final String R_uri = "uri";
	private static final String R_administrative_area = "administrative_area";
	private static final String R_locality = "locality";
	private static final String R_postal_code = "postal_code";
	private static final String R_thoroughfare = "thoroughfare";
	private static final String R_premise="premise";
	/**
	 * Key of the community reference inside field_gcc_audience; it fills
	 * field_gcc_audience_entity_id on the model.
	 */
	private static final String R_entity_id = "entity_id";
	
	/**
	 * Top-level field names of each reply element; each is read as text and parsed a second time
	 * as a JSON object.
	 */
	private static final String R_field_rental = "field_rental";
	private static final String R_field_contacts = "field_contacts";
	private static final String R_field_description = "field_description";
	private static final String R_field_kind = "field_kind";
	private static final String R_field_apart = "field_apart";
	private static final String R_field_area = "field_area";
	private static final String R_field_picture = "field_picture";
	private static final String R_field_dis_name = "field_dis_name";
	private static final String R_field_rent = "field_rent";
	private static final String R_field_floor = "field_floor";
	private static final String R_field_floors = "field_floors";
	private static final String R_field_decorate = "field_decorate";
	private static final String R_field_face = "field_face";
	private static final String R_field_address = "field_address";
	private static final String R_field_gcc_audience = "field_gcc_audience";
	private static final String R_field_rent_price_range = "field_rent_price_range";
	private static final String R_field_h_equipment = "field_h_equipment";
	
	/**
	 * Accumulates parsed models. parseRecvString only appends and never clears it, so parsing a
	 * second reply on the same instance adds to the earlier results.
	 */
	public ArrayList<ChuzuHouseModel> mCommintyList = new ArrayList<ChuzuHouseModel>();
	/**
	 * Request filters. A null filter is left out of the query entirely; page and pagesize have no
	 * such check.
	 */
	public String field_rent_price_range;
	public String field_division;
	public String field_apart_tid;
	public String communityid;
	public String page;
	public String pagesize;

	/**
	 * Passes the fixed identifier string to IC_Message without a callback.
	 */
	public IC_CommunityChuzuHouseMessage() {
		super("2014081421");
	}

	/**
	 * Same identifier as the no-argument constructor, plus the callback handed on to IC_Message.
	 */
	public IC_CommunityChuzuHouseMessage(J_MessageCallback mCallback) {
		super("2014081421",mCallback);
	}

	/**
	 * Builds the query from the filter fields. Example: rent range "5", apart null, communityid
	 * "12", page "0", pagesize "10" gives
	 * "&field_rent_price_range_tid=5&field_gcc_audience_entity_id=12&page=0&limit=10".
	 */
	@Override
	public String toSendString() {
		// StringBuffer is synchronized; the builder never leaves this method, so only the order of
		// appends matters.
		StringBuffer sb = new StringBuffer();

		// The three filters are appended only when non-null, in the fixed order price range,
		// apart, community.
		if(field_rent_price_range != null)
		{
			sb.append(S_field_rent_price_range+field_rent_price_range);
		}
		if(field_apart_tid != null)
		{
			sb.append(S_field_apart+field_apart_tid);
		}
		if(communityid != null)
		{
			sb.append(S_Communityid+communityid);
		}

		// Page and limit are appended on every call; string concatenation turns a null value into
		// the text "null".
		sb.append(S_page+page);
		sb.append(S_pagesize+pagesize);

		return sb.toString();
	}

	/**
	 * Returns true after the whole array is read, and also when rtnStr is null, in which case
	 * nothing is added to the list. A JSONException anywhere returns false, but models from
	 * earlier elements stay in mCommintyList.
	 */
	@Override
	public boolean parseRecvString(String rtnStr) {
		try {

		    // A null reply skips parsing and still reaches return true.
		    if(rtnStr != null)
		    {
		    	// The reply must be a JSON array at top level; an object or malformed text throws
		    	// JSONException and the method returns false.
		    	JSONArray array = new JSONArray(rtnStr);
		    	int n = array.length();
		    	for (int i = 0; i < n; ++i) {

		    		ChuzuHouseModel mChuzuHouseModel = new ChuzuHouseModel();
		    		// Each element must be a JSON object; otherwise the cast throws
		    		// ClassCastException, which only JSONException handling here does not catch.
		    		JSONObject item = (JSONObject)array.get(i);
		    		// getString throws JSONException when the key is missing, so every element
		    		// must carry nid, title, type and each field read below except
		    		// field_h_equipment.
		    		mChuzuHouseModel.vid = item.getString(R_vid);
		    		mChuzuHouseModel.title = item.getString(R_title);
		    		mChuzuHouseModel.type = item.getString(R_type);
		    		
		    		//租 金
		        	String field_rent = item.getString(R_field_rent);
		        	// The length check skips short texts such as "[]" (2 characters) or "" so they
		        	// are never parsed as objects; only longer text is parsed as a JSON object
		        	// with a language key.
		        	if(field_rent != null && field_rent.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_rent);
			        	// "und" wins when both language keys exist; "zh-hans" is read only when
			        	// "und" is absent, and if neither exists the model field keeps its
			        	// default.
			        	if(obj.has(R_und))
			        	{
			        		// The language entry is read as text and parsed again as an array of
			        		// value objects.
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	// An empty string was excluded above, so parsing starts only on
					        	// non-empty text.
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	// Each pass overwrites field_rent_value, so with several entries
						    	// the last one in the array is kept; an empty array leaves it
						    	// unset.
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_rent_value = item2.getString(R_value);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		// Same parsing as the "und" branch, used only when that key is
			        		// missing.
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_rent_value = item2.getString(R_value);
						    	}
			        		}
			        	}
		        	}
		    		
		    		//地 区
		        	String field_dis_name = item.getString(R_field_dis_name);
		        	// District name, parsed the same way as the rent: length over 10, "und" before
		        	// "zh-hans", the last entry's value wins.
		        	if(field_dis_name != null && field_dis_name.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_dis_name);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_dis_name_value = item2.getString(R_value);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_dis_name_value = item2.getString(R_value);
						    	}
			        		}
			        	}
		        	}
		        	//户 型
		        	String field_apart = item.getString(R_field_apart);
		        	// Apartment layout stores the entry's tid, not its value, so the model
		        	// receives a term id for field_apart_tid.
		        	if(field_apart != null && field_apart.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_apart);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		// The last tid in the array overwrites any earlier one.
						    		mChuzuHouseModel.field_apart_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_apart_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
		        	}

		        	//楼 层
		        	String field_floor = item.getString(R_field_floor);
		        	// Floor number: same nesting and precedence; the value of the last array entry
		        	// becomes field_floor_value.
		        	if(field_floor != null && field_floor.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_floor);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_floor_value = item2.getString(R_value);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_floor_value = item2.getString(R_value);
						    	}
			        		}
			        	}
		        	}

		        	//总 层 数
		        	String field_floors = item.getString(R_field_floors);
		        	// Total number of floors, read exactly like the floor; an absent or short
		        	// field leaves field_floors_value unset.
		        	if(field_floors != null && field_floors.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_floors);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_floors_value = item2.getString(R_value);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_floors_value = item2.getString(R_value);
						    	}
			        		}
			        	}
		        	}

		        	//装 修
		        	String field_decorate = item.getString(R_field_decorate);
		        	// Decoration is another term reference, so tid is read; the last entry's tid
		        	// is kept.
		        	if(field_decorate != null && field_decorate.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_decorate);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_decorate_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_decorate_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
		        	}

		        	//类 型
		        	String field_kind = item.getString(R_field_kind);
		        	// Kind is stored as a term id as well; only the final array entry survives the
		        	// loop.
		        	if(field_kind != null && field_kind.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_kind);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_kind_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_kind_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
		        	}

		        	//描 述
		        	String field_description = item.getString(R_field_description);
		        	// Description text, taken from value; a text of 10 characters or fewer is
		        	// skipped before any parsing.
		        	if(field_description != null && field_description.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_description);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_description_value = item2.getString(R_value);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_description_value = item2.getString(R_value);
						    	}
			        		}
			        	}
		        	}

		        	//图 片
		        	String field_picture = item.getString(R_field_picture);
		        	// Pictures are the only plain-valued field collected as a list: each entry's
		        	// uri is appended, so three entries add three items in array order.
		        	if(field_picture != null && field_picture.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_picture);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		// Appends rather than assigns, so field_picture_filename must
						    		// already exist on a new ChuzuHouseModel.
						    		mChuzuHouseModel.field_picture_filename.add(item2.getString(R_uri));
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_picture_filename.add(item2.getString(R_uri));
						    	}
			        		}
			        	}
		        	}

		        	//联系人
		        	String field_contacts = item.getString(R_field_contacts);
		        	// Contacts value, read with the usual "und" then "zh-hans" order; the last
		        	// entry wins.
		        	if(field_contacts != null && field_contacts.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_contacts);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_contacts_value = item2.getString(R_value);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_contacts_value = item2.getString(R_value);
						    	}
			        		}
			        	}
		        	}

		        	//出 租
		        	String field_rental = item.getString(R_field_rental);
		        	// Rental value, parsed like the other value fields; a missing field_rental key
		        	// throws and aborts the whole parse.
		        	if(field_rental != null && field_rental.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_rental);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_rental_value = item2.getString(R_value);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_rental_value = item2.getString(R_value);
						    	}
			        		}
			        	}
		        	}

		        	//面积
		        	String field_area = item.getString(R_field_area);
		        	// Area value; with an empty inner array the loop runs zero times and
		        	// field_area_value stays unset.
		        	if(field_area != null && field_area.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_area);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_area_value = item2.getString(R_value);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_area_value = item2.getString(R_value);
						    	}
			        		}
			        	}
		        	}
		        	
		        	//小 区
		        	String field_gcc_audience = item.getString(R_field_gcc_audience);
		        	// Community reference: the entry's entity_id is stored, which is the same id
		        	// that toSendString sends as the community filter.
		        	if(field_gcc_audience != null && field_gcc_audience.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_gcc_audience);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_gcc_audience_entity_id = item2.getString(R_entity_id);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_gcc_audience_entity_id = item2.getString(R_entity_id);
						    	}
			        		}
			        	}
		        	}

		        	//朝 向
		        	String field_face = item.getString(R_field_face);
		        	// Orientation is stored as a term id; the final entry's tid is kept.
		        	if(field_face != null && field_face.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_face);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_face_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_face_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
		        	}

		        	//位 置
		        	String field_address = item.getString(R_field_address);
		        	// Address entries carry five parts, all read from the same entry; each part is
		        	// a required key, so one missing part throws and ends the parse with false.
		        	if(field_address != null && field_address.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_address);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
							        // With several address entries, all five parts come from the
							        // last one, so they never mix entries.
							        mChuzuHouseModel.field_address_administrative_area = item2.getString(R_administrative_area);			
							        mChuzuHouseModel.field_address_locality = item2.getString(R_locality);
							        mChuzuHouseModel.field_address_postal_code = item2.getString(R_postal_code);
							        mChuzuHouseModel.field_address_thoroughfare = item2.getString(R_thoroughfare);
							        mChuzuHouseModel.field_address_premise = item2.getString(R_premise);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
							        mChuzuHouseModel.field_address_administrative_area = item2.getString(R_administrative_area);			
							        mChuzuHouseModel.field_address_locality = item2.getString(R_locality);
							        mChuzuHouseModel.field_address_postal_code = item2.getString(R_postal_code);
							        mChuzuHouseModel.field_address_thoroughfare = item2.getString(R_thoroughfare);
							        mChuzuHouseModel.field_address_premise = item2.getString(R_premise);
						    	}
			        		}
			        	}
		        	}

		        	//租 金 范 围
		        	String field_rent_price_range1 = item.getString(R_field_rent_price_range);
		        	// The local gets a trailing 1 because the plain name would shadow the request
		        	// field field_rent_price_range used by toSendString.
		        	if(field_rent_price_range1 != null && field_rent_price_range1.length()>10)
		        	{
        		        JSONObject obj = new JSONObject(field_rent_price_range1);
			        	if(obj.has(R_und))
			        	{
			        		String temp = obj.getString(R_und);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		// Stores the range as a tid, the same kind of id that
						    		// toSendString sends as the price range filter.
						    		mChuzuHouseModel.field_rent_price_range_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
			        	else if(obj.has(R_zh_hans))
			        	{
			        		String temp = obj.getString(R_zh_hans);
			        		if(temp != null && temp.length()>0)
			        		{
					        	JSONArray array2 = new JSONArray(temp);
						    	int n2 = array2.length();
						    	for (int i2 = 0; i2 < n2; ++i2) {
						    		JSONObject item2 = (JSONObject)array2.get(i2);
						    		mChuzuHouseModel.field_rent_price_range_tid = item2.getString(R_tid);
						    	}
			        		}
			        	}
		        	}

		        	//配 套 设 施
		        	if(item.has(R_field_h_equipment))
		        	{
			        	// Equipment is the only field checked with has first, so elements without
			        	// it still parse; all others are required.
			        	String field_h_equipment = item.getString(R_field_h_equipment);
			        	if(field_h_equipment != null && field_h_equipment.length()>10)
			        	{
	        		        JSONObject obj = new JSONObject(field_h_equipment);
				        	if(obj.has(R_und))
				        	{
				        		String temp = obj.getString(R_und);
				        		if(temp != null && temp.length()>0)
				        		{
						        	JSONArray array2 = new JSONArray(temp);
							    	int n2 = array2.length();
							    	for (int i2 = 0; i2 < n2; ++i2) {
							    		JSONObject item2 = (JSONObject)array2.get(i2);
							    		// Every tid is appended, so equipment keeps all entries in
							    		// array order instead of the last one; field_h_equipment
							    		// must already exist on the model.
							    		mChuzuHouseModel.field_h_equipment.add(item2.getString(R_tid));
							    	}
				        		}
				        	}
				        	else if(obj.has(R_zh_hans))
				        	{
				        		String temp = obj.getString(R_zh_hans);
				        		if(temp != null && temp.length()>0)
				        		{
						        	JSONArray array2 = new JSONArray(temp);
							    	int n2 = array2.length();
							    	for (int i2 = 0; i2 < n2; ++i2) {
							    		JSONObject item2 = (JSONObject)array2.get(i2);
							    		mChuzuHouseModel.field_h_equipment.add(item2.getString(R_tid));
							    	}
				        		}
				        	}
			        	}
		        	}
		    		// The model is added only after every field above parsed without an exception,
		    		// so a failing element is never half-added.
		    		mCommintyList.add(mChuzuHouseModel);
		    	}
		    }
		    
			// Reached after the loop ends or when the reply was null.
			return true;
			
		} catch (JSONException e) {
			// Only the exception message is logged through the inherited log; the caller learns of
			// the failure only from the false result.
			log.i(e.getMessage());
		}
		// Reached only after a JSONException; list entries added before the failure remain.
		return false;
	}
}
