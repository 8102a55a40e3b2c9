package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record for a listing. It holds stamps, distance, contacts, category ids, salary
 * range and value, start and end values, and title and company text.
 */
public class ZhaopianModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String body_value;
	public String changed;
	public String created;
	public String date;
	public String distance;
	public String field_contacts_value;
	public String field_division;
	public String field_education_bg;
	public String  field_end_value;
	public String  field_gcc_audience_entity_id;
	public String  field_gcc_audience_entity_type;
	public String  field_industry_category;
	public String  field_jobs_tid;
	public String  field_phone_value;
	public String  field_salary_range;
	public String  field_salary_value;
	public String  field_start_value;
	public String  field_welfare;
	public String  field_work_experience;
	public String  money;
	public String  title;
	public String  company;
	/**
	 * total is the only int here. Every other field is a string and must be parsed before it is
	 * compared.
	 */
	public int  total;
	public String  vid;
	public String  weizhi;
	

	
	
}
