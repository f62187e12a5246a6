/*
 * Abstract base of a scan page that links the camera preview inside a CropView to the pager's
 * visibility, the shutter and the flash toggle. The preview starts once the page is both resumed
 * and visible, whichever of onResume or setUserVisibleHint comes second. It stops on pause or
 * hide, which also turns a lit torch off. A shot keeps the JPEG bytes in imageBytes, raises the
 * shot count in PreferenceStore and sends the frame's part to CalculateTask, whose success stores
 * calculateResult and calls openResult. Subclasses supply the permission check, the result screen,
 * error handling and event tracking through the abstract hooks.
 */
package com.sollavex.camerascan.scan_ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.camerascan.R;
import com.sollavex.camerascan.camera.CameraController;
import com.sollavex.camerascan.corner.CropView;
import com.sollavex.camerascan.network.CalculateTask;

import evaluator.model.CalculateResult;

/**
 * Base of the scan page: the camera preview in a crop frame, the shutter, the flash toggle and the
 * shot count. The preview runs while the page is both resumed and shown; a shot is cropped to the
 * frame and handed to CalculateTask.
 */
public abstract class ScanFragment extends Fragment {
    protected TextView countText;
    /**
     * The whole picture as taken; cropToFrame sets bitmapWidth and bitmapHeight to the size of the
     * part that was sent.
     */
    protected byte[] imageBytes;
    protected CalculateResult calculateResult;
    protected int bitmapWidth;
    protected int bitmapHeight;
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    protected Activity hostActivity;
    private OnFlashStateListener onFlashStateListener;
    private CropView cropView;
    private ToggleButton flashView;

    public interface OnFlashStateListener {
        void onFlashStateChanged(boolean on);
    }

    public void setOnFlashStateListener(OnFlashStateListener listener) {
        this.onFlashStateListener = listener;
    }

    /**
     * Shots taken so far ("take_picture_times"; the splash stores 1 on the first launch).
     */
    protected int getCount() {
        return PreferenceStore.get(getContext()).get("take_picture_times", 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        hostActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        hostActivity = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        cropView = view.findViewById(R.id.crop_view);
        countText = view.findViewById(R.id.scan_count);
        flashView = view.findViewById(R.id.scan_flash);
        cropView.initSensorController(getActivity());
        view.findViewById(R.id.scan_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped when the click arrives, so its new state is
                // passed; switchFlash may set it back to off.
                switchFlash(flashView.isChecked());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page resumed while off screen keeps its camera off until its hint turns true.
        if (getUserVisibleHint()) {
            startPreviewIfPermitted();
        }
    }

    @Override
    public void onPause() {
        // Stops on every pause, visible or not, and stopPreview also turns off a lit torch.
        stopPreview();
        super.onPause();
    }

    /**
     * The pager shows and hides the page through this hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded, and onResume reads it later.
        if (isResumed()) {
            if (isVisibleToUser) {
                startPreviewIfPermitted();
            } else {
                stopPreview();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onCameraClosed();
    }

    protected abstract void startPreviewIfPermitted();

    public void startPreview() {
        cropView.startPreview();
        // If the camera is still released after the start attempt, the subclass hears of it at
        // once through onCameraError.
        if (CameraController.getInstance().isRelease()) {
            onCameraError();
        }
    }

    private void stopPreview() {
        cropView.stopPreview();
        // Only a lit toggle goes through switchFlash, so hiding the page with the flash off tracks
        // no event.
        if (flashView.isChecked()) {
            switchFlash(false);
        }
        onPreviewStopped();
    }

    private void switchFlash(boolean on) {
        if (CameraController.getInstance().isRelease()) {
            // No live camera: there is no torch to switch, and a released camera's went off.
            on = false;
        } else {
            Camera camera = cropView.getCamera();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
        // The toggle shows the state actually applied, so a forced off unchecks it, and the
        // listener gets that same state.
        flashView.setChecked(on);
        trackEvent(on ? "scan_flash_on" : "scan_flash_off");
        if (onFlashStateListener != null) {
            onFlashStateListener.onFlashStateChanged(on);
        }
    }

    private void takePicture() {
        if (CameraController.getInstance().isRelease()) {
            onCameraError();
            return;
        }
        trackEvent("scan_take_picture");
        // With no shutter or raw callbacks, only the JPEG bytes arrive in onPictureTaken.
        cropView.getCamera().takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                imageBytes = data;
                // The count rises for each picture that arrives, before recognition, so failed
                // scans count too.
                PreferenceStore.get(getContext()).put("take_picture_times", getCount() + 1);
                new CalculateTask(new CalculateTask.TaskCallback() {
                    @Override
                    public void onSuccess(CalculateResult result) {
                        trackEvent("scan_result");
                        calculateResult = result;
                        openResult();
                    }

                    @Override
                    public void onError(String message) {
                        trackEvent("scan_error");
                        Toast.makeText(cropView.getContext(), message, Toast.LENGTH_SHORT).show();
                        // Taking a picture stopped the preview; the next try needs it back.
                        if (!CameraController.getInstance().isRelease()) {
                            cropView.getCamera().startPreview();
                        }
                        onCaptureRetry();
                    }
                }, getContext()).execute(new CalculateTask.BitmapInput(cropToFrame(data)));
            }
        });
    }

    /**
     * Cuts the crop frame's part out of the picture: the frame's place on the preview, scaled to
     * the picture's size. Sets bitmapWidth and bitmapHeight.
     */
    private Bitmap cropToFrame(byte[] data) {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        RelativeLayout frame = cropView.getCropControl();
        // The scales map view pixels to picture pixels: a 1080-wide view over a 4320-wide picture
        // gives scaleX 4.0, so a frame left of 100 becomes 400.
        float scaleX = (float) picture.getWidth() / cropView.getWidth();
        float scaleY = (float) picture.getHeight() / cropView.getHeight();
        // The same window the overlay leaves clear, kept inside the picture.
        int left = Math.max(0, (int) (frame.getLeft() * scaleX));
        // The frame's top padding is added, so that band above the window stays out of the crop.
        int top = Math.max(0, (int) ((frame.getTop() + frame.getPaddingTop()) * scaleY));
        int right = Math.min(picture.getWidth(), (int) (frame.getRight() * scaleX));
        int bottom = Math.min(picture.getHeight(), (int) (frame.getBottom() * scaleY));
        // The clamped edges keep the rectangle inside the picture for createBitmap.
        bitmapWidth = right - left;
        bitmapHeight = bottom - top;
        return Bitmap.createBitmap(picture, left, top, bitmapWidth, bitmapHeight);
    }

    protected abstract void openResult();

    protected abstract void onCameraError();

    protected abstract void onCameraClosed();

    protected abstract void onPreviewStopped();

    protected abstract void onCaptureRetry();

    protected abstract void trackEvent(String name);
}
