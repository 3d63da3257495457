/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: a plain
 * stand-in written from the app's calls only. The map view is a plain View that draws nothing
 * but keeps its state (centre, zoom, overlays) and tells the listeners of changes.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/** A plain view holding a BaiduMap; it keeps the map's state and draws nothing. */
public class MapView extends View {

	private static boolean customMapEnabled;
	private final BaiduMap map = new BaiduMap();
	private boolean resumed;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaiduMap getMap() {
		return map;
	}

	public static void setMapCustomEnable(boolean enable) {
		customMapEnabled = enable;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		map.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		MapStatus status = map.getMapStatus();
		outState.putDouble("baidu.map.latitude", status.target.latitude);
		outState.putDouble("baidu.map.longitude", status.target.longitude);
		outState.putFloat("baidu.map.zoom", status.zoom);
	}
}
