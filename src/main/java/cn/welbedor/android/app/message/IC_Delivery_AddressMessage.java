/*
 * Parses a flat JSON array of regions into a province, city and area tree; sending carries no
 * payload. parseRecvString sorts rows by region_type into dataList (1), cityList (2) and areaList
 * (3), then builds allList by copying each province and attaching the cities whose parent_id is
 * its region_id, and to each city the areas whose parent_id is that city's region_id. The lists
 * are instance fields and are not cleared, so a second parse on the same object appends to them.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IC_Delivery_AddressMessage extends IC_Message{

	public List<ProvinceModel> dataList = new ArrayList<ProvinceModel>();
	public List<ProvinceModel> allList = new ArrayList<ProvinceModel>();
	List<ProvinceModel> cityList = new ArrayList<ProvinceModel>();
	List<ProvinceModel> areaList = new ArrayList<ProvinceModel>();
	
	public IC_Delivery_AddressMessage() {
		super("2015010518");
	}
	
	public IC_Delivery_AddressMessage(J_MessageCallback mCallback) {
		super("2015010518", mCallback);
	}

	@Override
	public String toSendString() {
		String sendJson = "";  
		return sendJson;  
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		boolean bRet = false;
		try {
			// A null or "[]" reply leaves every list as it was.
			if(rtnStr==null || rtnStr.equals("[]"))
			{
				
			}
			else
			{
				JSONArray jsonarray=new JSONArray(rtnStr);
				
				if(jsonarray != null && jsonarray.length()>0)
				{
					for (int i = 0;i < jsonarray.length();i++)
					{
						JSONObject json=jsonarray.getJSONObject(i);
						String region_type =json.getString("region_type");
						if(region_type.equals("0"))
						{
							// region type 0 is skipped
						}
						else
						{
							ProvinceModel data = new ProvinceModel();
							String region_id = json.getString("region_id");
							String parent_id = json.getString("parent_id");
							String region_name = json.getString("region_name");
							// Types other than 0, 1, 2 and 3 have their keys read but are dropped;
							// a row missing any of the three keys throws first.
							if(region_type.equals("1"))
							{
								data.setParent_id(parent_id);
								data.setRegion_id(region_id);
								data.setRegion_name(region_name);
								data.setRegion_type(region_type);
								dataList.add(data);
							}
							else if(region_type.equals("2"))
							{
								ProvinceModel city = new ProvinceModel();
								city.setParent_id(parent_id);
								city.setRegion_id(region_id);
								city.setRegion_name(region_name);
								city.setRegion_type(region_type);
								cityList.add(city);
							}
							else if(region_type.equals("3"))
							{
								ProvinceModel area = new ProvinceModel();
								area.setParent_id(parent_id);
								area.setRegion_id(region_id);
								area.setRegion_name(region_name);
								area.setRegion_type(region_type);
								areaList.add(area);
							}
						}
						
					}
					
					// Matching costs provinces times cities times areas comparisons; e.g. province
					// id 44 picks cities with parent_id 44, and a city id 4403 then picks areas
					// with parent_id 4403.
					for(int i = 0;i < dataList.size();i ++)
					{
						ProvinceModel province = new ProvinceModel();
						province.setParent_id(dataList.get(i).getParent_id());
						province.setRegion_id(dataList.get(i).getRegion_id());
						province.setRegion_name(dataList.get(i).getRegion_name());
						province.setRegion_type(dataList.get(i).getRegion_type());
						List<ProvinceModel> citylist = new ArrayList<ProvinceModel>();
						for(int j = 0; j < cityList.size();j ++)
						{
							if(cityList.get(j).getParent_id().equals(dataList.get(i).getRegion_id()))
							{
								ProvinceModel city = new ProvinceModel();
								city.setParent_id(cityList.get(j).getParent_id());
								city.setRegion_id(cityList.get(j).getRegion_id());
								city.setRegion_name(cityList.get(j).getRegion_name());
								city.setRegion_type(cityList.get(j).getRegion_type());
								citylist.add(city);
								// Called only when a city matches, so a province with no cities
								// never gets setCityList; the same list object is passed each
								// time, so later matches still land in it.
								province.setCityList(citylist);
								
								List<ProvinceModel> arealist = new ArrayList<ProvinceModel>();
								
								for(int k = 0; k < areaList.size();k ++)
								{
									if(areaList.get(k).getParent_id().equals(cityList.get(j).getRegion_id()))
									{
										ProvinceModel area = new ProvinceModel();
										
										area.setParent_id(areaList.get(k).getParent_id());
										area.setRegion_id(areaList.get(k).getRegion_id());
										area.setRegion_name(areaList.get(k).getRegion_name());
										area.setRegion_type(areaList.get(k).getRegion_type());
										
										arealist.add(area);
										// Likewise a city with no matching areas never gets
										// setAreaList.
										city.setAreaList(arealist);
										
									}
								}
							}
						}
						allList.add(province);
					}
					
				}
			}
		
		} catch (Exception e) {
			// Any exception, including a missing key or a non-string region_type, ends the parse
			// with the lists holding whatever was added so far.
			e.printStackTrace();
		}
		// Returns false on every path.
		return bRet;
	}
}
