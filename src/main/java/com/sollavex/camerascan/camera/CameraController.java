package com.sollavex.camerascan.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

/**
 * Opens the camera and keeps its release and focusing flags.
 */
public class CameraController {
    private static final CameraController INSTANCE = new CameraController();
    private Camera camera;
    private boolean release = true;
    private boolean focusing;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the back camera; null when it can't be opened (no camera, or another app holds it).
     */
    public Camera getCameraInstance() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera;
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

    /**
     * Focuses the open camera after the sensor saw the phone settle, unless a focus is under way
     * or the camera is released.
     */
    public void sensorControllerOnFocus(Activity activity, SensorController sensorController, Context context) {
        if (focusing || release || camera == null) {
            return;
        }
        focusing = true;
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    focusing = false;
                }
            });
        } catch (RuntimeException e) {
            focusing = false;
        }
    }
}
