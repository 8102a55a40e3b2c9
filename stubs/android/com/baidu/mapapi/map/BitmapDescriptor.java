// Stand-in for the Baidu map SDK marker image handle: holds nothing, markers are drawn as dots.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public void recycle() {
	}
}
