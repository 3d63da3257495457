/*
 * Watches the default accelerometer from construction on and reports a shake when the change
 * between two accepted readings, divided by the milliseconds between them, is large enough.
 * Readings that come less than 70 ms after the last accepted one are skipped, and shakes reach the
 * listener only while the stored fragment name is "0". unregisterSensor stops the readings and
 * registerSensor resumes them.
 */
package com.zalvifen.device.door;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zalvifen.utils.UserPreferences;

/**
 * Detector for Shaking.
 */
public class ShakeDetector implements SensorEventListener {
    private static final int SHAKE_THRESHOLD = 3500;
    private static final int MIN_INTERVAL_MS = 70;

    private Context context;
    private UserPreferences prefs;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeListener listener;

    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public interface ShakeListener {
        void onShake();
    }

    public ShakeDetector(Context context) {
        prefs = UserPreferences.getInstance(context);
        this.context = context;
        // Readings can arrive from here on, so a listener must be set before the first qualifying
        // shake, which calls it directly.
        registerSensor();
    }

    public void registerSensor() {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
        // ignore
    }

    @Override
    public void onSensorChanged(SensorEvent e) {
        long now = System.currentTimeMillis();
        long interval = now - lastTime;
        // Skipped readings leave lastTime alone, so the interval always runs from the last
        // accepted reading.
        if (interval < MIN_INTERVAL_MS) {
            return;
        }

        lastTime = now;
        float x = e.values[0];
        float y = e.values[1];
        float z = e.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: changes of 15, 20 and 0 give a magnitude of 25; over 70 ms that scores 25 / 70
        // * 10000 ≈ 3571 and counts as a shake, while over 100 ms it scores 2500 and does not.
        boolean isShake = (Math.sqrt(
                (deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ))
                / interval * 10000 >= SHAKE_THRESHOLD);
        // Only reported while the stored fragment name is "0"
        if (isShake
                && UserPreferences.getFragmentName().equals("0")) {
            listener.onShake();
        }
    }

}
