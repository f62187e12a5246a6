/*
 * A camera scan layout that hosts a live preview and a resizable crop box with four draggable
 * corners, and draws a translucent mask over everything outside the box. Construction inflates
 * crop_control into this view and sizes the box to screen width minus 16 dp by 140 dp. It also
 * attaches a CornerDragHandler to the box, and tapping the box asks the preview to autofocus.
 * startPreview and stopPreview bracket the camera's use. Both set the CameraController singleton's
 * release flag, which a delayed preview start checks before it runs. initSensorController has to
 * run before startPreview for sensor-driven focus to be started.
 */
package com.sollavex.camerascan.corner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sollavex.base.thread.ThreadUtils;
import com.sollavex.base.util.LogUtils;
import com.sollavex.base.util.CommonUtils;
import com.sollavex.camerascan.R;
import com.sollavex.camerascan.camera.CameraController;
import com.sollavex.camerascan.camera.SensorController;
import com.sollavex.camerascan.scan_ui.CameraPreview;

public class CropView extends RelativeLayout {
    private CornerView bottomLeftCorner;
    private CornerView bottomRightCorner;
    private CameraPreview cameraPreview;
    private RelativeLayout cropControlLayout;
    private RelativeLayout cropControlParent;
    private CornerView topLeftCorner;
    private CornerView topRightCorner;
    protected FrameLayout previewContainer;
    private Camera camera;
    private View controlView;
    private Context context;

    private SensorController sensorController;

    private CornerDragHandler dragHandler;
    private Paint overlayPaint;
    private int spareOne;
    private int spareTwo;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.spareOne = 0;
        this.spareTwo = 0;
        this.context = context;
        // onDraw is skipped, but dispatchDraw still runs for the children, so the mask drawn there
        // still appears.
        setWillNotDraw(true);
        initViews();
    }

    protected void initViews() {
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search its new children.
        controlView = LayoutInflater.from(this.context).inflate(R.layout.crop_control, this);
        topLeftCorner = controlView.findViewById(R.id.top_left_corner);
        topRightCorner = controlView.findViewById(R.id.top_right_corner);
        bottomLeftCorner = controlView.findViewById(R.id.bottom_left_corner);
        bottomRightCorner = controlView.findViewById(R.id.bottom_right_corner);
        cropControlLayout = controlView.findViewById(R.id.crop_control);
        cropControlParent = controlView.findViewById(R.id.crop_control_parent);
        ViewGroup.LayoutParams paramsRl = cropControlLayout.getLayoutParams();
        // resetDragControl restores this same size later, undoing any corner drags.
        paramsRl.width = CommonUtils.getScreenWidth(context) - CommonUtils.dp2px(context, 16.0f);
        paramsRl.height = CommonUtils.dp2px(context, 140.0f);
        cropControlLayout.setLayoutParams(paramsRl);
        previewContainer = controlView.findViewById(R.id.camera_preview);
        cropControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropView.this.triggerAutoFocus();
            }
        });
        // No DragListener is passed, so drag begin and end go unreported.
        dragHandler = new CornerDragHandler(cropControlLayout, null);
        // Alpha 180 of 255 replaces the colour's own alpha.
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(getResources().getColor(R.color.black_overlay));
        overlayPaint.setAlpha(180);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, getWidth(), cropControlLayout.getTop() + cropControlLayout.getPaddingTop(), overlayPaint);
        canvas.drawRect(0.0f, cropControlLayout.getTop() + cropControlLayout.getPaddingTop(), cropControlLayout.getLeft(), cropControlLayout.getBottom(), overlayPaint);
        canvas.drawRect(0.0f, cropControlLayout.getBottom(), getWidth(), cropControlParent.getHeight(), overlayPaint);
        canvas.drawRect(cropControlLayout.getRight(), cropControlLayout.getTop() + cropControlLayout.getPaddingTop(), getWidth(), cropControlLayout.getBottom(), overlayPaint);
    }

    /**
     * Does nothing until startPreview has created a CameraPreview; an autofocus failure is logged,
     * not thrown.
     */
    void triggerAutoFocus() {
        if (cameraPreview != null) {
            try {
                LogUtils.e("CropView", "Start auto-focusing");
                cameraPreview.autoFocus();
            } catch (Exception e) {
                LogUtils.e("CropView", "" + e.getMessage());
            }
        }
    }

    public void startPreview() {
        // Posted for 500 ms later, so the box resize lands after this method returns.
        resetDragControl();
        // A held camera is restarted directly; on success the return also skips the sensor start
        // at the end.
        if (this.camera != null) {
            try {
                this.camera.startPreview();
                CameraController.getInstance().setRelease(false);
                return;
            } catch (Exception e) {
                LogUtils.e("CropView", "" + e.getMessage());
            }
        }
        try {
            // Reached when no camera is held or restarting it threw; a new instance replaces the
            // field.
            this.camera = CameraController.getInstance().getCameraInstance();
            if (this.camera == null) {
                CameraController.getInstance().setRelease(true);
                LogUtils.e("CropView", "Can not connect to camera");
            } else {
                this.cameraPreview = new CameraPreview(getContext(), this.camera);
                CameraController.getInstance().setRelease(false);
                // Clears any earlier preview so the new one is the container's only child.
                this.previewContainer.removeAllViews();
                this.previewContainer.addView(this.cameraPreview);
                // The preview starts one second later on the main thread, and only if stopPreview
                // has not set the release flag in the meantime.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CameraController.getInstance().isRelease()) {
                            try {
                                CropView.this.camera.startPreview();
                            } catch (Exception e) {
                                LogUtils.e("CropView", "" + e.getMessage());
                            }
                        }
                    }
                }, 1000L);
            }
        } catch (Exception e2) {
            LogUtils.e("CropView", "" + e2.getMessage());
            // Marked released on failure, as when no camera was returned.
            CameraController.getInstance().setRelease(true);
        }
        if (sensorController != null) {
            sensorController.start();
        }
    }

    public void stopPreview() {
        // Set first so that a still-pending delayed start from startPreview will not start the
        // released camera.
        CameraController.getInstance().setRelease(true);
        if (this.camera != null) {
            try {
                this.camera.setPreviewCallback(null);
                this.cameraPreview.getHolder().removeCallback(this.cameraPreview);
                // The field is not cleared, so the next startPreview first calls startPreview on
                // this released Camera. That call throws and is logged, and then a new instance is
                // opened.
                this.camera.release();
            } catch (Exception e) {
                LogUtils.e("CropView", "" + e.getMessage());
            }
        }
        // Stopped even when no camera was held, as startPreview starts it either way.
        if (sensorController != null) {
            sensorController.stop();
        }
    }

    public void resetDragControl() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one. After 500 ms it restores the initial box size and discards any drags.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams paramsRl = CropView.this.cropControlLayout.getLayoutParams();
                paramsRl.width = CommonUtils.getScreenWidth(CropView.this.context) - CommonUtils.dp2px(CropView.this.context, 16.0f);
                paramsRl.height = CommonUtils.dp2px(CropView.this.context, 140.0f);
                CropView.this.cropControlLayout.setLayoutParams(paramsRl);
            }
        }, 500);
    }

    public RelativeLayout getCropControl() {
        return this.cropControlLayout;
    }

    public Camera getCamera() {
        return this.camera;
    }

    public void resetPreviewSize() {
        if (cameraPreview != null) {
            cameraPreview.resetPreviewSize();
        }
    }

    public void reset() {
        // startPreview already schedules resetDragControl, so the reset is posted twice; both
        // calls set the same size.
        startPreview();
        resetDragControl();
    }

    public void initSensorController(final Activity activity) {
        sensorController = SensorController.getInstance(getContext());
        // On a focus event, the listener unlocks the sensor's focus and clears CameraController's
        // focusing flag, then hands the activity to CameraController to focus.
        sensorController.setCameraFocusListener(new SensorController.FocusListener() {
            @Override
            public void onFocus() {
                sensorController.unlockFocus();
                CameraController.getInstance().setFocusing(false);
                LogUtils.d("CropView", "调用自动聚焦");
                CameraController.getInstance().sensorControllerOnFocus(activity, sensorController, getContext());
            }
        });
    }
}
