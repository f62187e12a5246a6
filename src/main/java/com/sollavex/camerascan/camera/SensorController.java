package com.sollavex.camerascan.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer and asks for focus once the phone settles after a move.
 */
public class SensorController implements SensorEventListener {
    /** A change of more than this (m/s²) on an axis between two readings is a move. */
    private static final float MOVE_THRESHOLD = 1.4f;
    /** The phone counts as settled when it has not moved for this long. */
    private static final long SETTLE_MILLIS = 500;

    private static SensorController instance;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private FocusListener focusListener;
    private float[] lastValues;
    private boolean moved;
    private long lastMoveTime;
    private boolean focusLocked;

    public interface FocusListener {
        void onFocus();
    }

    private SensorController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static SensorController getInstance(Context context) {
        if (instance == null) {
            instance = new SensorController(context.getApplicationContext());
        }
        return instance;
    }

    public void setCameraFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    public void start() {
        lastValues = null;
        moved = false;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Lets the next settle after a move ask for focus again.
     */
    public void unlockFocus() {
        focusLocked = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        long now = SystemClock.elapsedRealtime();
        if (lastValues != null && (Math.abs(values[0] - lastValues[0]) > MOVE_THRESHOLD
                || Math.abs(values[1] - lastValues[1]) > MOVE_THRESHOLD
                || Math.abs(values[2] - lastValues[2]) > MOVE_THRESHOLD)) {
            moved = true;
            lastMoveTime = now;
        } else if (moved && !focusLocked && now - lastMoveTime > SETTLE_MILLIS) {
            moved = false;
            focusLocked = true;
            if (focusListener != null) {
                focusListener.onFocus();
            }
        }
        lastValues = values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
