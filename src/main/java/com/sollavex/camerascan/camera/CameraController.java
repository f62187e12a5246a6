package com.sollavex.camerascan.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

/**
 * Opens the camera and keeps its release and focusing flags.
 */
public class CameraController {
    private static final CameraController INSTANCE = new CameraController();
    private boolean release = true;
    private boolean focusing;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public Camera getCameraInstance() {
        try {
            return Camera.open();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean isRelease() {
        return release;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public void setFocusing(boolean focusing) {
        this.focusing = focusing;
    }

    public void sensorControllerOnFocus(Activity activity, SensorController sensorController, Context context) {
    }
}
