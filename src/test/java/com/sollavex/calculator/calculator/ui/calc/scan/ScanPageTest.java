/*
 * Runs the whole scan flow on the main screen against the scan service process that
 * ScanServiceRule starts once for the class. The camera shadow returns the bytes of a picture of
 * 12+7, the shutter leads to MathScanResultActivity, and closing that screen reports success back
 * to the main screen. The static helpers grantCamera, openScanPage and shoot are shared with
 * ScanPageBranchesTest. Call grantCamera before openScanPage when the camera should open at once;
 * shoot needs the page that openScanPage returns.
 */
package com.sollavex.calculator.calculator.ui.calc.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.MainActivity;
import com.sollavex.camerascan.ScanServiceRule;
import com.sollavex.stubs.StandInCamera;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
public class ScanPageTest {
    @ClassRule
    public static ScanServiceRule service = new ScanServiceRule();

    static void grantCamera() {
        // This grants through the shadow application only; nothing calls the activity's permission
        // callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The main screen on its scan page, the camera pointed at a picture of 12+7. */
    static MainActivity openScanPage() {
        // StandInCamera's takePicture reads the file this property names, so it must be set before
        // the shutter is pressed; the path is relative to the working directory.
        System.setProperty(StandInCamera.PICTURE, "src/test/resources/formula_12_plus_7.jpg");
        // setup takes the activity through create, start and resume and makes it visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper(2, SECONDS);
        return main;
    }

    /** Presses the shutter; the screen it opened, or null once a message shows. */
    static Intent shoot(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.scan_shutter).performClick();
        Intent started = null;
        // Polls for up to 1500 rounds of 20 ms, about 30 seconds, and stops early once a screen
        // has started or any toast has shown; each round runs the main-thread work the scan
        // posted.
        for (int i = 0; i < 1500 && started == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(main).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void shutterOpensTheResultWithFormulaAndAnswerAndCloseBroadcastEndsIt() throws Exception {
        grantCamera();
        MainActivity main = openScanPage();
        Intent intent = shoot(main);
        assertEquals(MathScanResultActivity.class.getName(), intent.getComponent().getClassName());
        // Pressing the shutter counts one picture in the preferences.
        assertEquals(1, (int) PreferenceStore.get(main).get("take_picture_times", 0));

        MathScanResultActivity result = Robolectric.buildActivity(MathScanResultActivity.class, intent).setup().get();
        assertEquals("12+7", ((TextView) result.findViewById(R.id.scan_formula)).getText().toString());
        // 19 comes from the evaluator (getCalculateResult).
        ViewGroup results = result.findViewById(R.id.scan_results);
        assertEquals(1, results.getChildCount());
        assertEquals("19", ((TextView) results.getChildAt(0)).getText().toString());

        result.sendBroadcast(new Intent("action_close_all_activitys_except_main"));
        ShadowLooper.idleMainLooper();
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // Hands RESULT_OK back to the main screen as the reply to the intent it started, which is
        // what counts the successful scan.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(1, (int) PreferenceStore.get(main).get("scan_result_success", 0));
    }
}
