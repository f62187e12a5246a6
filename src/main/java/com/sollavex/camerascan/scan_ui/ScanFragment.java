package com.sollavex.camerascan.scan_ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import evaluator.model.CalculateResult;

/**
 * Base of the scan page.
 */
public abstract class ScanFragment extends Fragment {
    protected TextView countText;
    protected byte[] imageBytes;
    protected CalculateResult calculateResult;
    protected int bitmapWidth;
    protected int bitmapHeight;
    protected Activity hostActivity;
    private OnFlashStateListener onFlashStateListener;

    public interface OnFlashStateListener {
        void onFlashStateChanged(boolean on);
    }

    public void setOnFlashStateListener(OnFlashStateListener listener) {
        this.onFlashStateListener = listener;
    }

    protected int getCount() {
        return 0;
    }

    protected abstract void startPreviewIfPermitted();

    public void startPreview() {
    }

    protected abstract void openResult();

    protected abstract void onCameraError();

    protected abstract void onCameraClosed();

    protected abstract void onPreviewStopped();

    protected abstract void onCaptureRetry();

    protected abstract void trackEvent(String name);
}
