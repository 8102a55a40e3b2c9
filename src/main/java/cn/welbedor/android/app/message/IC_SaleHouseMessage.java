/*
 * Builds the request query for a listing search from public filter fields, and turns the server's
 * JSON array reply into ChuzuHouseModel objects collected in mList. toSendString reads only the
 * filter fields. parseRecvString reads only its argument and writes only mList and the models it
 * creates, so the two methods share no state beyond the instance itself. Each reply item is
 * handled field by field with one repeated pattern: read the field as text, skip it if it is 10
 * characters or shorter, otherwise reparse it as an object. The object's und or zh-hans member is
 * then parsed as an array whose entries fill model members. The S_ constants build the request;
 * the R_ constants name keys in the reply.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ChuzuHouseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request filters and parsed results live on the same instance, so one object carries a query out
 * and the matching listings back.
 */
public class IC_SaleHouseMessage extends IC_Message 
{
	/**
	 * Gets one ChuzuHouseModel per element of a parsed reply array, in array order.
	 * parseRecvString only appends and never clears it, so entries from an earlier call stay in
	 * front unless a caller clears the list.
	 */
	public ArrayList<ChuzuHouseModel> mList=new ArrayList<ChuzuHouseModel>();
	/**
	 * Always written by toSendString with no null test; a null here is joined by string
	 * concatenation as the four letters null after the parameter name.
	 */
	public String field_division;
	/**
	 * Optional filter: toSendString leaves out its parameter entirely when this is null.
	 */
	public String field_sell_price_range;
	/**
	 * Optional filter sent as parameters[field_apart]. Inside parseRecvString a local variable of
	 * the same name hides this field, so parsing never changes it.
	 */
	public String field_apart;
	/**
	 * Sent as a bare field_gcc_audience_entity_id= pair, without the parameters[...] wrapping used
	 * for the other filters.
	 */
	public String field_gcc_audience_entity_id;
	/**
	 * page is always appended; pagesize is appended only when non-null. A null page becomes the
	 * text null in the request.
	 */
	public String page;
	public String pagesize;
	
	/**
	 * Request fragments. Each begins with '&', so any number of them join directly one after
	 * another without separator logic.
	 */
	private static final String S_field_division="&parameters[field_division]=";
	private static final String S_field_sell_price_range="&parameters[field_sell_price_range]=";
	private static final String S_field_apart="&parameters[field_apart]=";
	
	private static final String S_page="&page=";
	private static final String S_pagesize="&pagesize=";
	
	/**
	 * Reply keys. Inner array entries are read through R_value for some fields and through R_tid
	 * for others; the choice per field is fixed in parseRecvString.
	 */
	private static final String R_tid="tid";
	private static final String R_type="type";
	
	/**
	 * The two wrapper keys looked for inside each field object. und is tried first; zh-hans is
	 * read only when und is absent, so if both are present zh-hans is ignored.
	 */
	private static final String R_zh_hans="zh-hans";
	private static final String R_und="und";
	
	private static final String R_value="value";
	private static final String R_field_sjhm="field_sjhm";
	private static final String R_field_rights="field_rights";
	
	/**
	 * The constant named R_vid holds the key nid, and the value read with it is stored in the
	 * model's vid member.
	 */
	private static final String R_vid="nid";
	private static final String R_title="title";
	
	private static final String R_field_lift="field_lift";

	private static final String R_field_prices="field_prices";

	private static final String R_field_years="field_years";

	private static final String R_field_dis_name="field_dis_name";

	private static final String R_field_apart="field_apart";

	private static final String R_field_cqnd="field_cqnd";

	private static final String R_field_floor="field_floor";

	private static final String R_field_floors="field_floors";

	private static final String R_field_decorate="field_decorate";

	private static final String R_field_kind="field_kind";

	private static final String R_field_description="field_description";

	/**
	 * field_picture entries are read through R_uri, and every entry is kept rather than only one.
	 */
	private static final String R_field_picture="field_picture";
	private static final String R_uri="uri";

	private static final String R_field_contacts="field_contacts";

	private static final String R_field_rental="field_rental";

	private static final String R_field_area="field_area";

	/**
	 * field_gcc_audience entries are read through R_entity_id, not R_value or R_tid.
	 */
	private static final String R_field_gcc_audience="field_gcc_audience";
	private static final String R_entity_id="entity_id";

	private static final String R_field_face="field_face";

	/**
	 * field_address entries carry five members, read with the five keys that follow. All five must
	 * be present in an entry, or getString throws and the whole parse returns false.
	 */
	private static final String R_field_address="field_address";
	private static final String R_administrative_area="administrative_area";
	private static final String R_locality="locality";
	private static final String R_postal_code="postal_code";
	private static final String R_thoroughfare="thoroughfare";
	private static final String R_premise="premise";

	/**
	 * Read only when the key exists in an item, like field_rental; the other field keys are
	 * required.
	 */
	private static final String R_field_rent_price_range="field_rent_price_range";
	
    /**
     * Passes the same fixed identifier string to IC_Message as the callback constructor below, but
     * without a callback.
     */
    public IC_SaleHouseMessage()
    {
	    	super("2014081402");
    }
    /**
     * Same identifier as the no-argument constructor, plus the callback, which is handed to
     * IC_Message unchanged.
     */
    public IC_SaleHouseMessage(J_MessageCallback mCallback)
    {
    		super("2014081402",mCallback);
    }
	/**
	 * Builds the query fragment; every piece starts with '&'. Example: field_division="5",
	 * page="1", the rest null gives "&parameters[field_division]=5&page=1".
	 */
	@Override
	public String toSendString() 
	{
        // Pieces are appended in a fixed order: division, sell price range, apart, audience id,
        // page, page size.
        StringBuffer sb=new StringBuffer();
        // No null test here, unlike the optional filters below. Example: field_division "7" yields
        // "&parameters[field_division]=7".
        sb.append(S_field_division+field_division);
        // Example: field_sell_price_range "3" adds "&parameters[field_sell_price_range]=3"; null
        // adds nothing.
        if(field_sell_price_range!=null)
    			sb.append(S_field_sell_price_range+field_sell_price_range);
        if(field_apart!=null)
        		sb.append(S_field_apart+field_apart);
        if(field_gcc_audience_entity_id!=null)
        		sb.append("&"+"field_gcc_audience_entity_id="+field_gcc_audience_entity_id);
        // Appended unconditionally, after every filter, so the page parameter always follows the
        // filters in the output.
        sb.append(S_page+page);
        // With pagesize "20" the string ends with "&pagesize=20"; with null the string ends after
        // the page value.
        if(pagesize!=null)
		     sb.append(S_pagesize+pagesize);
        return sb.toString();
	}
	@Override
	public boolean parseRecvString(String rtnStr) 
	{
		// Any JSONException thrown while parsing any item ends the method with false.
		try 
		{
			// A null reply is not an error: nothing is parsed, mList is unchanged and the method
			// returns true.
			if(rtnStr!=null)
			{
				// The reply must be a JSON array at top level. An object or malformed text throws
				// JSONException before any item is added, so mList stays unchanged and false is
				// returned.
				JSONArray ja=new JSONArray(rtnStr);
				// One scratch object reused by every field block; each block assigns it before
				// reading, so nothing carries from one field to the next.
				JSONObject jo=null;
				int i,n;
				n=ja.length();
				// An empty array runs no iterations, adds nothing and still returns true.
				for(i=0;i<n;i++)
				{
					// A fresh model per item; it joins mList only after all its fields are read,
					// so an item that throws midway is never added.
					ChuzuHouseModel mChuzuHouseModel=new ChuzuHouseModel();
					
					// The cast requires every array element to be an object. Any other element
					// throws ClassCastException, which is not a JSONException and so is not caught
					// by this method.
					JSONObject item=(JSONObject)ja.get(i);
					// nid, title and type are required. getString throws JSONException when a key
					// is missing, and the whole parse then returns false.
					mChuzuHouseModel.vid=item.getString(R_vid);
		         mChuzuHouseModel.title=item.getString(R_title);
		         mChuzuHouseModel.type=item.getString(R_type);
		         
				    	// field_sjhm is required in every item because getString is called without
				    	// a has() test; only field_rental and field_rent_price_range are read with
				    	// has() first.
				    	String field_sjhm=item.getString(R_field_sjhm);
		            // The length test skips short texts. For example "[]" (2 characters) or an
		            // empty string is left unparsed and the model member keeps its default, while
		            // '{"und":[{"value":"1"}]}' (23 characters) goes on to be parsed.
		            if(field_sjhm!=null&&field_sjhm.length()>10)
		            {
			            // The field value, read as text, is reparsed as an object. Text longer
			            // than 10 characters that is not an object throws JSONException and fails
			            // the whole parse.
			            jo=new JSONObject(field_sjhm);
			            // und has priority. When neither und nor zh-hans is present, the block
			            // does nothing and the member keeps its default.
			            if(jo.has(R_und))
		            		{
				            	// The und member is taken as text and reparsed on the next lines.
				            	// Trace: for '{"und":[{"value":"1"}]}' this text is
				            	// '[{"value":"1"}]'.
				            	String zh_hans=jo.getString(R_und);
				            	// An empty wrapper text skips the array parse, so no exception is
				            	// raised for it.
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			// The wrapper text must be an array; otherwise JSONException
			            			// fails the whole parse.
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			// Each entry overwrites the same member, so the last entry
			            			// wins. Example: [{"value":"a"},{"value":"b"}] leaves
			            			// field_sjhm_value as "b"; an empty array leaves it untouched.
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		// Each entry must carry a value key, or getString throws
			                     		// and the parse returns false.
			                     		mChuzuHouseModel.field_sjhm_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		// Same steps as the und branch, reached only when und is absent.
			            		// It fills the same model member, so the result does not show
			            		// which wrapper key it came from.
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		// Last entry wins here as in the und branch.
		                         		mChuzuHouseModel.field_sjhm_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		            
		            // Same pattern as field_sjhm, but entries are read through tid and stored in
		            // field_rights_tid; an entry with only a value key throws.
		            String field_rights=item.getString(R_field_rights);
		            if(field_rights!=null&&field_rights.length()>10)
		            {
			            jo=new JSONObject(field_rights);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		// Example: [{"tid":"12"}] sets field_rights_tid to "12";
			                     		// with several entries only the last tid is kept.
			                     		mChuzuHouseModel.field_rights_tid=field_picture_filename_array_item.getString(R_tid);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		// Mirrors the und branch: tid from the last entry, and
		                         		// JSONException if an entry lacks tid.
		                         		mChuzuHouseModel.field_rights_tid=field_picture_filename_array_item.getString(R_tid);
		                		}
			            		}  
			            }
		            }
		            
		            
		            // field_lift uses the value form. Trace: '{"und":[{"value":"1"}]}' passes the
		            // length test, has und, and ends with field_lift_value "1".
		            String field_lift=item.getString(R_field_lift);
		            if(field_lift!=null&&field_lift.length()>10)
		            {
			            jo=new JSONObject(field_lift);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_lift_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		// Reached only when the field object has no und key; otherwise
			            		// identical to the und branch above.
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_lift_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		         
		            // field_prices uses the value form and stores the last entry's value in
		            // field_prices_value. A text of 10 characters or fewer leaves the member
		            // unset.
		            String field_prices=item.getString(R_field_prices);
		            if(field_prices!=null&&field_prices.length()>10)
		            {
			            jo=new JSONObject(field_prices);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		// The price is kept as the string read from JSON; nothing
			                     		// here converts it to a number.
			                     		mChuzuHouseModel.field_prices_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_prices_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		            
		            // field_years follows the value form into field_years_value, with und tried
		            // before zh-hans.
		            String field_years=item.getString(R_field_years);
		            if(field_years!=null&&field_years.length()>10)
		            {
			            jo=new JSONObject(field_years);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_years_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_years_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		         
		            // field_dis_name follows the value form into field_dis_name_value. Like every
		            // field block except rental and rent price range, a missing key aborts the
		            // whole parse.
		            String field_dis_name=item.getString(R_field_dis_name);
		            if(field_dis_name!=null&&field_dis_name.length()>10)
		            {
			            jo=new JSONObject(field_dis_name);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_dis_name_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_dis_name_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		            
		            // This local shadows the request filter field of the same name, so reading the
		            // reply never overwrites the filter the caller set. field_apart uses the tid
		            // form into field_apart_tid.
		            String field_apart=item.getString(R_field_apart);
		            if(field_apart!=null&&field_apart.length()>10)
		            {
			            jo=new JSONObject(field_apart);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		// Stores tid, not value; an entry shaped {"value":...}
			                     		// with no tid throws here.
			                     		mChuzuHouseModel.field_apart_tid=field_picture_filename_array_item.getString(R_tid);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                     		mChuzuHouseModel.field_apart_tid=field_picture_filename_array_item.getString(R_tid);
		                		}
			            		}  
			            }
		            }
		            
		            // field_cqnd uses the tid form into field_cqnd_tid; only the last entry's tid
		            // survives.
		            String field_cqnd=item.getString(R_field_cqnd);
		            if(field_cqnd!=null&&field_cqnd.length()>10)
		            {
			            jo=new JSONObject(field_cqnd);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_cqnd_tid=field_picture_filename_array_item.getString(R_tid);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                     		mChuzuHouseModel.field_cqnd_tid=field_picture_filename_array_item.getString(R_tid);
		                		}
			            		}  
			            }
		            }
		            
		            // field_floor uses the value form into field_floor_value, with the same length
		            // gate and und-first order.
		            String field_floor=item.getString(R_field_floor);
		            if(field_floor!=null&&field_floor.length()>10)
		            {
			            jo=new JSONObject(field_floor);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_floor_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_floor_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		          
		            // field_floors is a separate key from field_floor and fills its own member,
		            // field_floors_value, through the value form.
		            String field_floors=item.getString(R_field_floors);
		            if(field_floors!=null&&field_floors.length()>10)
		            {
			            jo=new JSONObject(field_floors);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_floors_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_floors_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		            
		            // field_decorate uses the tid form into field_decorate_tid.
		            String field_decorate=item.getString(R_field_decorate);
		            if(field_decorate!=null&&field_decorate.length()>10)
		            {
			            jo=new JSONObject(field_decorate);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_decorate_tid=field_picture_filename_array_item.getString(R_tid);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                     		mChuzuHouseModel.field_decorate_tid=field_picture_filename_array_item.getString(R_tid);
		                		}
			            		}   
			            }
		            }
		            
		            // field_kind uses the tid form into field_kind_tid. The remaining blocks keep
		            // the same order of checks: length, und, then zh-hans.
		            String field_kind=item.getString(R_field_kind);
		            if(field_kind!=null&&field_kind.length()>10)
		            {
			            jo=new JSONObject(field_kind);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_kind_tid=field_picture_filename_array_item.getString(R_tid);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                     		mChuzuHouseModel.field_kind_tid=field_picture_filename_array_item.getString(R_tid);
		                		}
			            		}  
			            }
		            }
		            
		            
		            // field_description uses the value form. For a multi-entry array only the last
		            // entry's text is kept; entries are not concatenated.
		            String field_description=item.getString(R_field_description);
		            if(field_description!=null&&field_description.length()>10)
		            {
			            jo=new JSONObject(field_description);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_description_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_description_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		            
		            
		            // field_picture differs from the other blocks: entries are appended to the
		            // model's field_picture_filename list instead of overwriting a single member,
		            // so every entry is kept in array order.
		            String field_picture=item.getString(R_field_picture);
		            if(field_picture!=null&&field_picture.length()>10)
		            {
			            jo=new JSONObject(field_picture);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                         // Each entry must have a uri key. Example: two entries with
			                         // uri "a" and "b" add "a" then "b" to the list.
			                         mChuzuHouseModel.field_picture_filename.add(field_picture_filename_array_item.getString(R_uri));
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         // The zh-hans branch also appends, so it adds the same kind of
		                         // entries as the und branch.
		                         mChuzuHouseModel.field_picture_filename.add(field_picture_filename_array_item.getString(R_uri));
		                		}
			            		}  
			            }
		            }
		            
		            // field_contacts uses the value form into field_contacts_value.
		            String field_contacts=item.getString(R_field_contacts);
		            if(field_contacts!=null&&field_contacts.length()>10)
		            {
			            jo=new JSONObject(field_contacts);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_contacts_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_contacts_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		            
		            // field_rental is read only if present. A missing key leaves the local null,
		            // the test below fails and the block is skipped instead of failing the parse.
		            String field_rental=null;
		            if(item.has(R_field_rental))
			            field_rental=item.getString(R_field_rental);
		            // Null from a missing key and short text are both skipped by this single test.
		            if(field_rental!=null&&field_rental.length()>10)
		            {
			            jo=new JSONObject(field_rental);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		// Last entry's value wins, as in the other value-form
			                     		// blocks.
			                     		mChuzuHouseModel.field_rental_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_rental_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		            
		            // field_area is required and uses the value form into field_area_value; it
		            // stays a string.
		            String field_area=item.getString(R_field_area);
		            if(field_area!=null&&field_area.length()>10)
		            {
			            jo=new JSONObject(field_area);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_area_value=field_picture_filename_array_item.getString(R_value);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                         		mChuzuHouseModel.field_area_value=field_picture_filename_array_item.getString(R_value);
		                		}
			            		}  
			            }
		            }
		            
		            // field_gcc_audience is required. Its entries are read through entity_id into
		            // the model's field_gcc_audience_entity_id.
		            String field_gcc_audience=item.getString(R_field_gcc_audience);
		            if(field_gcc_audience!=null&&field_gcc_audience.length()>10)
		            {
			            jo=new JSONObject(field_gcc_audience);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		// An entry missing entity_id throws JSONException and
			                     		// fails the whole parse; with several entries the last id
			                     		// is kept.
			                     		mChuzuHouseModel.field_gcc_audience_entity_id=field_picture_filename_array_item.getString(R_entity_id);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                     		mChuzuHouseModel.field_gcc_audience_entity_id=field_picture_filename_array_item.getString(R_entity_id);
		                		}
			            		}  
			            }
		            }
		            
		            // field_face uses the tid form into field_face_tid.
		            String field_face=item.getString(R_field_face);
		            if(field_face!=null&&field_face.length()>10)
		            {
			            jo=new JSONObject(field_face);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		mChuzuHouseModel.field_face_tid=field_picture_filename_array_item.getString(R_tid);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                     		mChuzuHouseModel.field_face_tid=field_picture_filename_array_item.getString(R_tid);
		                		}
			            		}  
			            }
		            }
		            
		            // field_address fills five model members from each entry instead of one. With
		            // several entries, all five come from the last entry, because each iteration
		            // overwrites them together.
		            String field_address=item.getString(R_field_address);
		            if(field_address!=null&&field_address.length()>10)
		            {
			            jo=new JSONObject(field_address);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		// All five keys are read in sequence. If the third key,
			                     		// postal_code, is missing, the first two members are
			                     		// already set on a model that is never added, because the
			                     		// exception skips mList.add.
			                     		mChuzuHouseModel.field_address_administrative_area=field_picture_filename_array_item.getString(R_administrative_area);
			                     		mChuzuHouseModel.field_address_locality=field_picture_filename_array_item.getString(R_locality);
			                     		mChuzuHouseModel.field_address_postal_code=field_picture_filename_array_item.getString(R_postal_code);
			                     		mChuzuHouseModel.field_address_thoroughfare=field_picture_filename_array_item.getString(R_thoroughfare);
			                     		mChuzuHouseModel.field_address_premise=field_picture_filename_array_item.getString(R_premise);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                     		// Same five reads as the und branch, for replies wrapped in
		                     		// zh-hans.
		                     		mChuzuHouseModel.field_address_administrative_area=field_picture_filename_array_item.getString(R_administrative_area);
		                     		mChuzuHouseModel.field_address_locality=field_picture_filename_array_item.getString(R_locality);
		                     		mChuzuHouseModel.field_address_postal_code=field_picture_filename_array_item.getString(R_postal_code);
		                     		mChuzuHouseModel.field_address_thoroughfare=field_picture_filename_array_item.getString(R_thoroughfare);
		                     		mChuzuHouseModel.field_address_premise=field_picture_filename_array_item.getString(R_premise);
		                		}
			            		}  
			            }
		            }
		            
		            // Optional like field_rental: the key is read only when the item has it, and
		            // absence leaves field_rent_price_range_tid at its default.
		            String field_rent_price_range=null;
		            if(item.has(R_field_rent_price_range))
			            	field_rent_price_range=item.getString(R_field_rent_price_range);
		            if(field_rent_price_range!=null&&field_rent_price_range.length()>10)
		            {
			            jo=new JSONObject(field_rent_price_range);
			            if(jo.has(R_und))
		            		{
				            	String zh_hans=jo.getString(R_und);
				            	if(zh_hans!=null&&zh_hans.length()>0)
				            	{
			            			JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
			            			int field_picture_filename_array_number=field_picture_filename_array.length();
			            			for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
			                		{
			                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
			                     		// The tid form: the last entry's tid is stored in
			                     		// field_rent_price_range_tid.
			                     		mChuzuHouseModel.field_rent_price_range_tid=field_picture_filename_array_item.getString(R_tid);
			                		}
				            	}
		            		}
			            else if(jo.has(R_zh_hans))
			            {
			            		String zh_hans=jo.getString(R_zh_hans);
			            		if(zh_hans!=null&&zh_hans.length()>0)
			            		{
		            				JSONArray field_picture_filename_array=new JSONArray(zh_hans);		                  
		            				int field_picture_filename_array_number=field_picture_filename_array.length();
		            				for(int field_picture_filename_array_index=0;field_picture_filename_array_index<field_picture_filename_array_number;field_picture_filename_array_index++)
		                		{
		                     		JSONObject field_picture_filename_array_item=(JSONObject)field_picture_filename_array.get(field_picture_filename_array_index);
		                     		mChuzuHouseModel.field_rent_price_range_tid=field_picture_filename_array_item.getString(R_tid);
		                		}
			            		}  
			            }
		            }
		            
		            // Reached only when every required field read above succeeded, so a model with
		            // a failed field never reaches the list.
		            mList.add(mChuzuHouseModel);
				}
			}
			// Reached for a null reply, an empty array or a fully parsed array.
			return true;
		} 
		catch (JSONException e) 
		{
			 // Uses the log member inherited from IC_Message. Items parsed before the failing one
			 // are already in mList and stay there.
			 log.i(e.getMessage());
		     // false tells the caller the reply did not fully parse. mList may still hold items
		     // added earlier in this call.
		     return false;
		}

	}
}
