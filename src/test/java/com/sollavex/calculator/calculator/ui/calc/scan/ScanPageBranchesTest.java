/*
 * Drives the main screen's scan page along paths that need no scan service. With the camera
 * permission still denied, it checks the permission request, the absent preview and dragging a
 * crop corner, then grants the permission and checks that the preview starts. With the permission
 * granted but no service listening, it checks that a shot ends in the network-failure toast. Both
 * tests reuse ScanPageTest's static helpers to open the page and press the shutter.
 */
package com.sollavex.calculator.calculator.ui.calc.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.MainActivity;
import com.sollavex.camerascan.corner.CropView;
import com.sollavex.stubs.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan page's other branches; no scan service runs here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
public class ScanPageBranchesTest {

    @Test
    public void noPermissionNoPreviewCornerDragResizesFrameGrantStartsPreview() {
        // The camera permission is not granted yet, so the page must have asked for it and built
        // no camera.
        MainActivity main = ScanPageTest.openScanPage();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        CropView crop = main.findViewById(R.id.crop_view);
        assertNull(crop.getCamera());

        RelativeLayout frame = crop.getCropControl();
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        // Screen centre of the crop frame; the touches below are placed relative to it.
        int x = at[0] + frame.getWidth() / 2, y = at[1] + frame.getHeight() / 2;
        View corner = frame.findViewById(R.id.top_right_corner);
        corner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 150, y - 70, 0));
        // The drag ends 100 to the right of the centre and 50 above it, nine milliseconds after
        // the press.
        corner.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x + 100, y - 50, 0));
        // Twice the distance from the centre, plus the corner's offsets (30 wide, twice 30 tall).
        assertEquals(230, frame.getLayoutParams().width);
        assertEquals(160, frame.getLayoutParams().height);

        ScanPageTest.grantCamera();
        // Granting through the shadow application does not call the activity back, so the
        // permission result is delivered by hand.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertTrue(shadowOf(crop.getCamera()).isPreviewing());
    }

    @Test
    public void failedScanShowsTheMessageAndNoResult() throws Exception {
        ScanPageTest.grantCamera();
        MainActivity main = ScanPageTest.openScanPage();
        // Unlike ScanPageTest, this class has no rule that runs the scan service, so the shot
        // fails and shoot returns null once the toast appears.
        assertNull(ScanPageTest.shoot(main));
        assertEquals(main.getString(R.string.network_failed), ShadowToast.getTextOfLatestToast());
    }
}
