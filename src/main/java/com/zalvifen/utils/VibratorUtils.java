package com.zalvifen.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtils {
    
    /**
     * 1. get vibrator instance from system calls <br />
     * 2. vibrate for the given time
     */
    public static void vibrate4(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
    
    /**
     * 1. get vibrator instance from system calls <br />
     * 2. vibrate custom pattern
     * 
     * @param pattern
     *            an array of longs of times for which to turn the vibrator on or off.
     * @param isRepeat
     *            whether to repeat from index 1 of the pattern.
     */
    public static void vibratePattern(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
