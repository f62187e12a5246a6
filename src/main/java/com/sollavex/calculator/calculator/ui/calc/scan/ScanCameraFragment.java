/*
 * Camera scan page that starts the preview only when the camera permission flag passed at creation
 * is true. It shows the scan count when the preview starts and hands the captured image and
 * calculation result to MathScanResultActivity. Analytics events from the base ScanFragment are
 * forwarded to AnalyticsTracker.
 */
package com.sollavex.calculator.calculator.ui.calc.scan;

import android.os.Bundle;

import com.sollavex.calculator.calculator.MainActivity;
import com.sollavex.calculator.calculator.analytics.AnalyticsTracker;
import com.sollavex.camerascan.scan_ui.ScanFragment;

public class ScanCameraFragment extends ScanFragment {
    public static ScanCameraFragment newInstance(int position, boolean cameraPermission,
                                                 ScanFragment.OnFlashStateListener listener) {
        Bundle args = new Bundle();
        ScanCameraFragment fragment = new ScanCameraFragment();
        args.putInt("fragment_position", position);
        args.putBoolean("camera_permission", cameraPermission);
        fragment.setArguments(args);
        // A null listener skips setOnFlashStateListener entirely.
        if (listener != null) {
            fragment.setOnFlashStateListener(listener);
        }

        return fragment;
    }

    @Override
    protected void startPreviewIfPermitted() {
        Bundle args = getArguments();
        // Missing arguments count as no permission, so the preview does not start.
        if (null != args && args.getBoolean("camera_permission")) {
            startPreview();
        }
    }

    @Override
    public void startPreview() {
        if (countText != null) {
            // The count gets a leading plus sign; for example, a count of 3 shows "+3".
            countText.setText("+" + getCount());
        }
        super.startPreview();
    }

    @Override
    protected void openResult() {
        // The image bytes are handed over through the static imageData field before the screen is
        // launched.
        MathScanResultActivity.imageData = imageBytes;

        // bitmapHeight before bitmapWidth matches goActivity's (height, width) order.
        MathScanResultActivity.goActivity(hostActivity, imageBytes, calculateResult, bitmapHeight, bitmapWidth,
                MainActivity.REQUEST_SCAN_RESULT);
        // Cleared once it has been handed to the result screen.
        calculateResult = null;
    }

    @Override
    protected void onCameraError() {
        if (hostActivity == null) {
            return;
        }
    }

    @Override
    protected void onCameraClosed() {
        if (hostActivity == null) {
            return;
        }
    }

    @Override
    protected void onPreviewStopped() {
    }

    @Override
    protected void onCaptureRetry() {
        if (hostActivity == null) {
            return;
        }
    }

    @Override
    protected void trackEvent(String name) {
        // Event names are passed to the analytics singleton unchanged.
        AnalyticsTracker.get().sendAnalytics(name);
    }
}
