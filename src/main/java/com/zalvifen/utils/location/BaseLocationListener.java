/*
 * Passes each Baidu location callback to subclasses through handleLocation. After that, a fix with
 * neither city nor district triggers a location-permission request. The request is made only on
 * API 23 and above when fine location is not granted. It is skipped while PermissionsApplyActivity
 * is already the current activity, so repeated fixes don't open that screen again.
 */
package com.zalvifen.utils.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalvifen.R;
import com.zalvifen.permissions.PermissionChecker;
import com.zalvifen.permissions.PermissionsApplyActivity;
import com.zalvifen.permissions.PermissionsInfoEntiy;
import com.zalvifen.utils.ActivityStackManager;

import java.util.ArrayList;

/**
 * 百度定位监听器 基类
 * 
 */
public abstract class BaseLocationListener implements BDLocationListener {

	/**
	 * Used both to check the permission and to launch the permission screen.
	 */
	private Activity activity;
	private ArrayList<PermissionsInfoEntiy> permissionList;

	public BaseLocationListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 请求定位权限
	 */
	private void requestLocationPermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (!PermissionChecker.hasPermissions((Context) activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
				Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
				if (currentActivity != null && currentActivity.getClass().equals(PermissionsApplyActivity.class)) {
					return;
				}
				// The list is reused and cleared, so each launch carries exactly one entry.
				if (permissionList == null) {
					permissionList = new ArrayList<PermissionsInfoEntiy>();
				} else {
					permissionList.clear();
				}
				permissionList.add(new PermissionsInfoEntiy(Manifest.permission.ACCESS_FINE_LOCATION, R.string.request_permissions_access_fine_location_hint,
						R.string.request_permissions_access_fine_location_denied_hint));
				PermissionsApplyActivity.startPermissionsApplyActivity2(activity, true, false, permissionList);
			}
		}
	}

	public abstract void handleLocation(BDLocation location);

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Subclasses are called first, even with a null location; the permission check runs only
		// for non-null results.
		handleLocation(location);
		if (location != null) {
			if (location.getCity() == null && location.getDistrict() == null) {
				// 为null，弹出定位权限申请界面
				requestLocationPermission();
			}
		}
	}

}
