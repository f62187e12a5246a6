package com.sollavex.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the phone's camera (a Robolectric shadow of android.hardware.Camera, used with
 * {@code @Config(shadows = StandInCamera.class)}): takePicture(shutter, raw, jpeg) hands the jpeg
 * callback the bytes of the picture file that the system property "camera.picture" names, so a run
 * points the camera at a picture of a formula. Without the property it hands an empty array, as
 * Robolectric's own ShadowCamera does. Everything else is ShadowCamera's.
 */
@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {
    public static final String PICTURE = "camera.picture";

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        String picture = System.getProperty(PICTURE);
        byte[] bytes;
        try {
            bytes = picture == null ? new byte[0] : Files.readAllBytes(Paths.get(picture));
        } catch (IOException e) {
            throw new IllegalStateException("camera.picture " + picture + " can't be read", e);
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(bytes, camera);
        }
    }
}
