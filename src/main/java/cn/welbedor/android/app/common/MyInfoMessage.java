/*
 * One serializable account record: login and session strings, profile and address fields,
 * coordinates, and the chosen community, city, area and community list. clear() resets it in place
 * by reflection, so every holder of this same object sees the logged-out state at once.
 */
package cn.welbedor.android.app.common;

import java.io.Serializable;
import java.util.ArrayList;

import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.CityModel;
import cn.welbedor.android.app.model.MyXiaoquModel;
import cn.welbedor.android.app.model.RrybyAboutModel;
import cn.welbedor.android.app.model.XiaoquModel;

/** 账户记录, 由 J_Databaseoper 序列化保存. */
public class MyInfoMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public String loginName, uid, sessionid, sessionname, token, name, mail, created, login, language, status, roles,
			badges_count, picture_fid, picture_filename, picture_url, field_address_country,
			field_address_administrative_area, field_address_locality, field_address_postal_code,
			field_address_thoroughfare, field_address_premise, field_address_organisation_name,
			field_address_name_line, field_address_first_name, field_user_avatar_width, field_user_avatar_height,
			field_user_avatar_filename, field_nickname_value, field_nickname_format, field_nickname_safe_value,
			field_u_realname_value, field_building_num_value, field_unit_num_value, province, city, district,
			address;
	public boolean isLogin;
	public int locaCode;
	public double lontitude, latitude;
	public XiaoquModel mXiaoquModel;
	public CityModel mCityModel;
	public AreaModel mAreaModel;
	public ArrayList<MyXiaoquModel> mXiaoquModelList;
	public RrybyAboutModel mRrybyAboutModel;

	/** 退出登录: 清除账户与会话, 保留所选城市, 区域和当前小区. */
	public void clear() {
		// A blank instance supplies each field's default, so the reset needs no per-field code.
		MyInfoMessage empty = new MyInfoMessage();
		try {
			for (java.lang.reflect.Field f : MyInfoMessage.class.getDeclaredFields()) {
				// A field is reset to the fresh value (null, false or 0) when its name does not
				// start with "m", and also for mail and mXiaoquModelList; so mXiaoquModel,
				// mCityModel, mAreaModel and mRrybyAboutModel keep their values. A field added
				// later follows the same name rule.
				if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && (!f.getName().startsWith("m") || f.getName().equals("mail") || f.getName().equals("mXiaoquModelList"))) {
					f.set(this, f.get(empty));
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
