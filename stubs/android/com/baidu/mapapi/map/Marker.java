// Stand-in for the Baidu map SDK marker: a position, a z-index and the Bundle the app attaches.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap mMap;
	private LatLng mPosition;
	private Bundle mExtraInfo;
	final int mZIndex;

	Marker(BaiduMap map, MarkerOptions options) {
		mMap = map;
		mPosition = options.mPosition;
		mZIndex = options.mZIndex;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
		mMap.mView.invalidate();
	}

	public Bundle getExtraInfo() {
		return mExtraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
	}
}
