// Stand-in for the Baidu map SDK camera change: a whole new state, or a new centre at the current zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final MapStatus mStatus;
	private final LatLng mTarget;

	MapStatusUpdate(MapStatus status, LatLng target) {
		mStatus = status;
		mTarget = target;
	}

	MapStatus apply(MapStatus now) {
		if (mStatus == null) {
			return new MapStatus(mTarget, now.zoom);
		}
		return mStatus.target == null ? new MapStatus(now.target, mStatus.zoom) : mStatus;
	}
}
