/*
 * Covers SplashActivity's two launch paths. On the first launch, once the wait is over, it shows a
 * start button and a privacy line holding one link. Pressing start opens MainActivity with
 * is_first and the incoming "type" extra, finishes the splash and records that the app has
 * launched. Later launches hide the start button and open MainActivity by themselves after a
 * delay. Pressing back during the wait stops MainActivity from opening. PushAnalyticsTest also
 * uses waitForSplash.
 */
package com.sollavex.calculator.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Lets the splash's three seconds pass on its worker thread and runs what it posts. */
    static void waitForSplash(Activity splash) throws InterruptedException {
        // Ends once the start button has been inflated or the splash is finishing, or after 500
        // polls of 10 ms each, about 5 s.
        for (int i = 0; i < 500 && splash.findViewById(R.id.tv_start) == null && !splash.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstLaunchShowsStartAndPolicyThenSecondLaunchGoesOnByItself() throws Exception {
        // The "type" extra must be passed on unchanged to MainActivity.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("type", "notification");
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity splash = first.get();
        waitForSplash(splash);

        View start = splash.findViewById(R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        TextView policy = splash.findViewById(R.id.tv_privacy_policy);
        assertEquals(View.VISIBLE, policy.getVisibility());
        android.text.Spanned text = (android.text.Spanned) policy.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        // The only clickable span runs to the end of the policy text.
        assertEquals(text.length(), text.getSpanEnd(links[0]));
        links[0].onClick(policy);
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://"));

        start.performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_first", false));
        assertEquals("notification", main.getStringExtra("type"));
        assertTrue(splash.isFinishing());
        // Pressing start saves the flag that sends the next launch down the automatic path.
        assertFalse(PreferenceStore.get(splash).get("first_launcher_app", true));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitForSplash(again);
        assertEquals(View.GONE, again.findViewById(R.id.tv_start).getVisibility());
        // Nothing opens before the delay; after another second of looper time, MainActivity does.
        assertNull(shadowOf(again).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertNotNull(next);
        assertFalse(next.getBooleanExtra("is_first", true));
        assertEquals("notification", next.getStringExtra("type"));

        // Back during the wait: the main screen does not open.
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        left.onBackPressed();
        // isFinishing is left out of this loop because back has already finished the activity; it
        // waits only for the layout.
        for (int i = 0; i < 500 && left.findViewById(R.id.tv_start) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Even after the delay has passed, nothing was started.
        assertNull(shadowOf(left).getNextStartedActivity());
    }
}
