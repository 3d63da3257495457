/*
 * Sets up the process when the app starts: it stores itself in a static field, initialises the
 * image loader and the map manager, and saves the screen size to user preferences. Static fields
 * hold state for the whole process, such as location and the service order in view. Instance
 * fields hold flags and the list of activities registered through addActivity, which getActivities
 * trims of finishing ones.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.device.door.BluetoothChatFragment;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 应用入口：保存全局状态（当前页面、定位、进行中的服务订单），初始化图片加载和第三方服务
 */
public class EstateApplication extends Application {
	/**
	 * Assigned in onCreate and returned by both getAppInstance and getInstance, which are null
	 * until then.
	 */
	private static EstateApplication instance;

	/** 主界面存活时为true，推送据此决定直接跳转还是先启动应用 */
	public static boolean isDebugMode;
	public static boolean isNetworkAvailable = true;
	public static boolean isLocationReady;
	public static double latitude;
	public static double longitude;
	/** 正在查看或支付的服务订单 */
	public static ServiceOrderEntity currentServiceOrder;

	public UserPreferences userPrefs;
	public BMapManager mapManager;
	public BluetoothChatFragment bluetoothFragment;
	public boolean isDarkMode;
	/** 本次启动是否还要检查版本 */
	public boolean isAnalyticsOn = true;
	public boolean isShareEnabled;
	public boolean isPushEnabled;
	public boolean isLoggedIn;
	public boolean isCrashReportingOn;
	public boolean isUpdateChecked;
	public boolean isFirstLaunch;
	public boolean isMapReady;
	public boolean isLocationEnabled;
	public boolean isAppointmentActive;
	public boolean isAppointmentPaused;
	public boolean isRepairPushEnabled;

	/**
	 * Holds every Activity passed to addActivity until getActivities finds it finishing.
	 */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static EstateApplication getAppInstance() {
		return instance;
	}

	public static EstateApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the rest of setup, so code run from here on, and later static callers,
		// can reach the application.
		instance = this;
		userPrefs = UserPreferences.getInstance(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mapManager = new BMapManager(this);
		// 屏幕尺寸，供按屏宽排版的页面读取
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		userPrefs.saveDisplayWidth(metrics.widthPixels);
		userPrefs.saveDisplayHeight(metrics.heightPixels);
		userPrefs.saveDisplayDensity(metrics.density);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 已打开且未结束的页面 */
	public ArrayList<Activity> getActivities() {
		ArrayList<Activity> alive = new ArrayList<Activity>();
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				alive.add(activity);
			}
		}
		// Also removes finishing activities from the stored list, so each call trims what later
		// calls have to walk.
		activities.retainAll(alive);
		return alive;
	}

	/** 按天气描述取图标：雪、雨、雾霾、阴、云，其余为晴 */
	public int getWeatherIconRes(String climate) {
		if (climate == null) {
			return R.drawable.weather_sunny;
		}
		// The checks run in order and the first match wins, so a description such as 雨夹雪, which
		// holds both snow and rain, gets the snow icon.
		if (climate.contains("雪")) {
			return R.drawable.weather_snow;
		} else if (climate.contains("雨")) {
			return R.drawable.weather_rain;
		} else if (climate.contains("雾") || climate.contains("霾")) {
			return R.drawable.weather_fog;
		} else if (climate.contains("阴") || climate.contains("云")) {
			return R.drawable.weather_cloudy;
		}
		return R.drawable.weather_sunny;
	}
}
