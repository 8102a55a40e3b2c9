// Stand-in for the Baidu map SDK "my location" layer settings (only the mode enum is used).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
