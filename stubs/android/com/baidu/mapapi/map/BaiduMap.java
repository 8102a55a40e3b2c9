// Stand-in for the Baidu map SDK map controller: keeps the camera, the markers and the listeners the app
// sets. getMarkers/performMarkerClick/performMapClick deliver the taps a user would make on the map.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final View mView;
	final List<Marker> mMarkers = new ArrayList<Marker>();
	MapStatus mStatus = new MapStatus(new LatLng(22.5431, 114.0579), 12);
	MyLocationData mLocationData;
	private boolean mMyLocationEnabled;
	private OnMapClickListener mMapClickListener;
	private OnMarkerClickListener mMarkerClickListener;

	BaiduMap(View view) {
		mView = view;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mStatus = update.apply(mStatus);
		mView.invalidate();
	}

	/**
	 * Applies the change at once here; the Baidu map SDK animates the camera to the new state.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		mView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = mMyLocationEnabled ? data : null;
		mView.invalidate();
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(this, (MarkerOptions) options);
		mMarkers.add(marker);
		mView.invalidate();
		return marker;
	}

	public void clear() {
		mMarkers.clear();
		mView.invalidate();
	}

	/**
	 * Empty in this stub, so no info window is ever drawn, unlike the Baidu map SDK, which shows
	 * it above the map.
	 */
	public void showInfoWindow(InfoWindow window) {
	}

	public void hideInfoWindow() {
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(mMarkers);
	}

	public boolean performMarkerClick(Marker marker) {
		return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
	}

	public void performMapClick(LatLng point) {
		if (mMapClickListener != null) {
			mMapClickListener.onMapClick(point);
		}
	}
}
