package com.sollavex.camerascan.camera;

import android.content.Context;

/**
 * Watches the accelerometer and asks for focus once the phone settles after a move.
 */
public class SensorController {
    private static SensorController instance;
    private FocusListener focusListener;

    public interface FocusListener {
        void onFocus();
    }

    public static SensorController getInstance(Context context) {
        if (instance == null) {
            instance = new SensorController();
        }
        return instance;
    }

    public void setCameraFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    public void start() {
    }

    public void stop() {
    }

    public void unlockFocus() {
    }
}
