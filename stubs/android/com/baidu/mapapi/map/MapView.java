// Stand-in for the Baidu map SDK map view: a plain FrameLayout (inflatable from a layout tag) drawing the
// markers as dots around the camera centre, the "my location" point in blue, on a plain background.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		for (Marker m : mMap.mMarkers) {
			mPaint.setColor(m.mZIndex >= 9 ? Color.RED : Color.rgb(0xF7, 0x58, 0x1F));
			dot(canvas, m.getPosition());
		}
		MyLocationData d = mMap.mLocationData;
		if (d != null) {
			mPaint.setColor(Color.BLUE);
			dot(canvas, new LatLng(d.latitude, d.longitude));
		}
	}

	private void dot(Canvas canvas, LatLng p) {
		LatLng c = mMap.mStatus.target;
		if (p == null || c == null) {
			return;
		}
		double scale = 256 * Math.pow(2, mMap.mStatus.zoom) / 360;
		float x = (float) (getWidth() / 2 + (p.longitude - c.longitude) * scale);
		float y = (float) (getHeight() / 2 - (p.latitude - c.latitude) * scale);
		canvas.drawCircle(x, y, 12, mPaint);
	}
}
