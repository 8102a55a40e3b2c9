// Stand-in for the Baidu location SDK fix. Built from the setting "lat,lng[,province,city,district]"; a
// setting that is not two numbers gives a failed fix (type 162, both coordinates Double.MIN_VALUE).
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {
	public static final int TypeNetWorkLocation = 161;

	private double mLatitude = Double.MIN_VALUE;
	private double mLongitude = Double.MIN_VALUE;
	private int mLocType = 162;
	private String mProvince = "广东省";
	private String mCity = "深圳市";
	private String mDistrict = "福田区";
	private final String mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	BDLocation(String setting) {
		String[] s = setting.split(",");
		try {
			mLatitude = Double.parseDouble(s[0].trim());
			mLongitude = Double.parseDouble(s[1].trim());
			mLocType = TypeNetWorkLocation;
		} catch (RuntimeException e) {
			mLatitude = mLongitude = Double.MIN_VALUE;
			return;
		}
		if (s.length >= 5) {
			mProvince = s[2];
			mCity = s[3];
			mDistrict = s[4];
		}
	}

	public String getTime() {
		return mTime;
	}

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/**
	 * Fixed at 40 metres in this stub, whereas the Baidu location SDK reports each fix's own
	 * accuracy radius.
	 */
	public float getRadius() {
		return 40f;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getAddrStr() {
		return mProvince + mCity + mDistrict;
	}

	public boolean isCellChangeFlag() {
		return false;
	}

	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
