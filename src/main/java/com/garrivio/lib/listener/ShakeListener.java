package com.garrivio.lib.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Calls onShake when the accelerometer reports a jolt well above gravity. Listening starts in the
 * constructor and stops with pause().
 */
public class ShakeListener implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    private static final long MIN_INTERVAL_MS = 1000;

    private final SensorManager mSensorManager;
    private final OnShakeListener mListener;
    private long mLastShakeTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context, OnShakeListener listener) {
        mListener = listener;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD
                && now - mLastShakeTime > MIN_INTERVAL_MS) {
            mLastShakeTime = now;
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
