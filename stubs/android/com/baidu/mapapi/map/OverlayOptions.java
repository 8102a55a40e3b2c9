// Stand-in for the Baidu map SDK overlay description (MarkerOptions is the only kind used).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
