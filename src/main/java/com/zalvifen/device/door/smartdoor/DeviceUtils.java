/*
 * Static helpers that read the platform release, the app's process importance and the screen power
 * state from Android system services. None of them keeps any state beyond the release string
 * captured at class load.
 */
package com.zalvifen.device.door.smartdoor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.util.List;

/**
 * 获取手机信息
 */

public class DeviceUtils {

    public  static  final String osRelease = Build.VERSION.RELEASE;

    public static boolean isAndroid43OrLater(){
        // 按 "." 拆分，两位数的主版本号（如 "10"）也能正确比较
        String[] versionParts = osRelease.split("\\.");
        // Integer.valueOf throws NumberFormatException if either part is not purely numeric.
        // "4.3.1" gives major 4 and minor 3, so the result is true; "10" gives major 10 and minor
        // 0, so true; "4.2.2" gives false.
        int major = Integer.valueOf(versionParts[0]).intValue();
        int minor = versionParts.length > 1 ? Integer.valueOf(versionParts[1]).intValue() : 0;
        return major > 4 || (major == 4 && minor >= 3);
    }

    /**
     * app是否在后台运行
     * @param context
     * @return
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = false;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

        // Returns at the first process whose name equals this package. It is true only for
        // IMPORTANCE_BACKGROUND, so any other importance counts as foreground. If no process
        // matches, the result is false.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    isInBackground = true;
                    Log.i("后台",processInfo.processName);
                } else {
                    isInBackground = false;
                    Log.i("前台",processInfo.processName);
                }
                return isInBackground;
            }
        }
        return isInBackground;
    }

    /**
     * 屏幕是否亮着
     * @param context
     * @return
     */
    public static boolean isScreenOn2(Context context) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        return screenOn;
    }
}
