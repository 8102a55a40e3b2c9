/*
 * Builds the filter entries and map markers shared by the job list and the convenience services
 * screens. Districts come from the local database for the city in the shared info object, and the
 * distance entries are fixed. addMarkers turns located counts into Baidu map markers, each
 * carrying its model for the click handler.
 */
package cn.welbedor.android.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_Databaseoper;
import cn.welbedor.android.app.model.AreaModel;
import cn.welbedor.android.app.model.EntityModel;
import cn.welbedor.android.app.model.MapEntityModel;
import cn.welbedor.android.app.utils.BMapUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter lists and map markers of the job list and the convenience services screens.
 */
class IC_ListTools {

	/** The districts of the chosen city. */
	static ArrayList<EntityModel> regions() {
		ArrayList<EntityModel> list = new ArrayList<EntityModel>();
		// Strips 市 before the lookup, so 北京市 is looked up as 北京.
		String city = IC_MyInfoMessage.mMyInfoMessage.mCityModel.CityName.replaceAll("市", "");
		String cityTid = J_Databaseoper.getDbInstance().getCityTid(city);
		// A miss in the main city table comes back as an empty tid, and then the hot-city table is
		// tried.
		if (cityTid.equals("")) {
			cityTid = J_Databaseoper.getDbInstance().getRemenCityTid(city);
		}
		for (AreaModel area : J_Databaseoper.getDbInstance().getAreaList(cityTid)) {
			EntityModel model = new EntityModel();
			model.name = area.getAreaName();
			model.tid = area.getTid();
			list.add(model);
		}
		return list;
	}

	/** The distance filter: &lt;1km, &lt;2km, &lt;5km. */
	static ArrayList<EntityModel> radii() {
		ArrayList<EntityModel> list = new ArrayList<EntityModel>();
		for (String km : new String[] { "1", "2", "5" }) {
			EntityModel model = new EntityModel();
			// The name holds an HTML entity that callers render through Html.fromHtml; tid is the
			// kilometre figure as a string, e.g. "2" for under 2 km.
			model.name = "&lt;" + km + "km";
			model.tid = km;
			list.add(model);
		}
		return list;
	}

	/** One marker showing its count per located community, extra "mapModel"; flat: no perspective. */
	static void addMarkers(Context context, BaiduMap map, List<MapEntityModel> list, boolean flat) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (MapEntityModel model : list) {
			// Models without both coordinates get no marker.
			if (TextUtils.isEmpty(model.getLat()) || TextUtils.isEmpty(model.getLon())) {
				continue;
			}
			// The count is written into the layout, and the layout is then rendered to a bitmap
			// that becomes the icon.
			View view = inflater.inflate(R.layout.custom_mark, null);
			((TextView) view.findViewById(R.id.tv_name)).setText(model.getCount());
			try {
				MarkerOptions options = new MarkerOptions()
						.position(new LatLng(Double.parseDouble(model.getLat()), Double.parseDouble(model.getLon())))
						.icon(BitmapDescriptorFactory.fromBitmap(BMapUtil.getBitmapFromView(view))).zIndex(7);
				// Perspective is turned off only when flat is true; otherwise the marker keeps the
				// map's default.
				if (flat) {
					options.perspective(false);
				}
				Bundle bundle = new Bundle();
				// The model rides in the marker's extra bundle so a click can pass it on.
				bundle.putSerializable("mapModel", model);
				((Marker) map.addOverlay(options)).setExtraInfo(bundle);
			} catch (NumberFormatException e) {
				// A coordinate that is not a number skips only that marker.
				e.printStackTrace();
			}
		}
	}
}
