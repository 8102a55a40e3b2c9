// Stand-in for the Baidu map SDK point of interest passed to OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {
}
