/*
 * Surface view that shows a given camera's preview and fits the preview size to the view.
 * surfaceCreated attaches the holder and starts the preview. surfaceChanged stops the preview,
 * lets resetPreviewSize pick the supported size whose long-over-short ratio is nearest the view's,
 * then reattaches and restarts it. autoFocus raises CameraController's shared focusing flag until
 * the camera reports back, which is the flag sensorControllerOnFocus checks before it focuses.
 * Camera errors in the surface callbacks are logged, not thrown.
 */
package com.sollavex.camerascan.scan_ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sollavex.base.util.LogUtils;
import com.sollavex.camerascan.camera.CameraController;

import java.io.IOException;
import java.util.List;

/**
 * Shows a camera's preview.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    /**
     * Focuses once; the focusing flag is set until the camera reports back.
     */
    public void autoFocus() {
        CameraController.getInstance().setFocusing(true);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                CameraController.getInstance().setFocusing(false);
            }
        });
    }

    /**
     * Picks the supported preview size whose shape is closest to this view's (the larger of the
     * two at equal shape).
     */
    public void resetPreviewSize() {
        // Before layout the view has no size and no ratio can be formed, so the camera keeps its
        // current preview size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        // Camera sizes are landscape; compare long side over short side.
        float viewRatio = (float) Math.max(getWidth(), getHeight()) / Math.min(getWidth(), getHeight());
        // Example: a 1080×1920 view gives 1920/1080 ≈ 1.778, so 1920×1080 (diff 0) beats 1280×960
        // (ratio 1.333).
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - viewRatio);
            float bestDiff = Math.abs((float) best.width / best.height - viewRatio);
            // At equal difference the wider size wins, so 1920×1080 is kept over 1280×720.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("CameraPreview", "" + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface there is nothing to attach the preview to.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before resetPreviewSize changes the parameters and is
            // restarted only after the holder is set again.
            camera.stopPreview();
            resetPreviewSize();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("CameraPreview", "" + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
