/*
 * Listens to the accelerometer between start and stop, and calls the listener when any axis
 * reading exceeds the threshold in absolute value. start registers only when the device has an
 * accelerometer. Readings that arrive while no listener is set are ignored.
 */
package com.ch999.jiujibase.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Hears the accelerometer and reports a shake (a swing past 15 m/s² on any axis besides gravity). */
public class SensorManagerHelper implements SensorEventListener {
    public interface OnShakeListener {
        void onShake();
    }

    /**
     * The threshold is 15 plus standard gravity, about 24.8 m/s². A phone lying still reads about
     * 9.8 on one axis and stays below it.
     */
    private static final float SHAKE_THRESHOLD = 15f + SensorManager.GRAVITY_EARTH;
    private final SensorManager sensorManager;
    private OnShakeListener listener;

    public SensorManagerHelper(Context context, Activity activity) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (float value : event.values) {
            if (Math.abs(value) > SHAKE_THRESHOLD && listener != null) {
                listener.onShake();
                // The listener is called once per event, even when several axes pass the
                // threshold.
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
