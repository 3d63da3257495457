/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: a plain
 * stand-in written from the app's calls only. The map view is a plain View that draws nothing
 * but keeps its state (centre, zoom, overlays) and tells the listeners of changes.
 */
package com.baidu.mapapi.map;

/** A change of the map's status, to be applied by BaiduMap.setMapStatus. */
public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
