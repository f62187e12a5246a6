/*
 * Feeds JPEG resources from the classpath folder /scan through CalculateTask to the scan service
 * process that ScanServiceRule runs for the class. It checks the formula, the solutions and the
 * tip message that reach the callback. The scan helper waits for them by sleeping and idling the
 * main looper in turns. The last test calls the evaluator CalculateHelper directly on LaTeX
 * strings.
 */
package com.sollavex.camerascan;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.sollavex.camerascan.network.CalculateTask;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import evaluator.CalculateHelper;
import evaluator.model.CalculateResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Scanned pictures through CalculateTask and the scan service stand-in, as the scan page runs it. */
@RunWith(RobolectricTestRunner.class)
public class CalculateTaskTest {
    @ClassRule
    public static final ScanServiceRule SERVICE = new ScanServiceRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by whichever callback runs; scan resets it so that one call's result cannot leak into
     * the next.
     */
    private Object outcome;

    /** The CalculateResult of onSuccess or the message of onError. */
    private Object scan(String picture) throws Exception {
        outcome = null;
        new CalculateTask(new CalculateTask.TaskCallback() {
            public void onSuccess(CalculateResult result) {
                outcome = result;
            }

            public void onError(String s) {
                outcome = s;
            }
        }, context).execute(new CalculateTask.BitmapInput(
                BitmapFactory.decodeStream(getClass().getResourceAsStream("/scan/" + picture + ".jpg"))));
        // Waits up to 400 rounds of 50 ms, about 20 seconds; if neither callback runs, scan
        // returns null.
        for (int i = 0; i < 400 && outcome == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void scanGivesFormulaAndSolutions() throws Exception {
        CalculateResult sum = (CalculateResult) scan("sum");
        assertEquals("12+7", sum.getFormula());
        assertEquals(Arrays.asList("19"), sum.getResults());
        assertEquals(context.getString(R.string.real_solution), sum.getTipMessage());
        assertEquals(Arrays.asList("x=2"), ((CalculateResult) scan("linear")).getResults());
    }

    @Test
    public void failures() throws Exception {
        String failed = context.getString(R.string.recognition_failed);
        assertEquals(failed, ((CalculateResult) scan("blank")).getTipMessage());
        // tesseract reads "√9" as "9" with confidence 0
        CalculateResult low = (CalculateResult) scan("root");
        assertEquals(failed, low.getTipMessage());
        assertNull(low.getFormula());
        CalculateResult cubic = (CalculateResult) scan("cubic"); // degree 3: not supported
        assertEquals("2xxx=16", cubic.getFormula());
        assertEquals(context.getString(R.string.not_support), cubic.getTipMessage());
        // Stopping the service makes the request fail, and the failure arrives through onError as
        // a String; before() restarts the service in the finally block so the remaining tests
        // still find it.
        SERVICE.after();
        try {
            assertEquals(context.getString(R.string.network_failed), scan("sum"));
        } finally {
            SERVICE.before();
        }
        // The screen is gone (its context collected) before the result comes: no callback.
        CalculateTask closed = new CalculateTask(null, null);
        // get() waits for the background work, and the idle then runs whatever the task posted;
        // the test passes as long as neither step throws.
        closed.execute(new CalculateTask.BitmapInput(null)).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void latexRules() throws Exception { // x²+1=0 has no real solution: it adds none
        // The first string is (√16+1)/2² = (4+1)/4 = 1.25, and x²-4x+3 = (x-1)(x-3) gives x=1 and
        // x=3.
        assertEquals(Arrays.asList("1.25", "x=1", "x=3"), new CalculateHelper().getCalculateResult(context,
                new ArrayList<>(Arrays.asList("\\frac{\\sqrt{16}+1}{2^{2}}", "x^{2}-4x+3=0", "x^{2}+1=0"))));
    }
}
