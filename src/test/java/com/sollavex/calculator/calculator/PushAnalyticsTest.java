/*
 * Tests MessageHandler's handling of in-app pushes and the analytics events that MainActivity
 * logs. A push is a Bundle of string pairs. It is delivered either as launch extras through
 * SplashActivity or straight to handleMessage. Before each test the handler singleton is reset by
 * reflection, so a message kept by one test cannot reach the next. Analytics is checked by
 * searching Robolectric's log under the "Analytics" tag. The tick test depends on a TIME_TICK
 * receiver that MainActivity registers while it is alive, and on the preference counters that
 * receiver updates.
 */
package com.sollavex.calculator.calculator;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.push.MessageHandler;
import com.sollavex.calculator.calculator.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshHandler() throws Exception {
        // Nulls the private static singleton so getInstance() builds a fresh handler.
        Field f = MessageHandler.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Bundle push(String... pairs) {
        Bundle b = new Bundle();
        // Entries are read as key then value; an odd count would throw on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            b.putString(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static boolean logged(String event) {
        // Matches by prefix because parameters follow the event name in each logged line.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.startsWith(event));
    }

    @Test
    public void splashPushShowsDialogUntilStyle2() throws Exception {
        // Marks the app as launched before, so the splash goes on to MainActivity without waiting
        // for its start button.
        PreferenceStore.get(app).put("first_launcher_app", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtras(push("type", "inappsdialog",
                "style", "1", "title", "New", "content", "a##b", "link", "https://example.com/new"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        SplashActivityTest.waitForSplash(splash);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New", text(dialog, R.id.tv_title));
        // "##" in the content becomes a line break in the dialog.
        assertEquals("a\nb", text(dialog, R.id.tv_msg));
        dialog.findViewById(R.id.tv_firm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.com/new", shadowOf(main).getNextStartedActivity().getDataString());
        // A style 1 dialog stays open after its confirm button opens the link.
        assertTrue(dialog.isShowing());

        // A new MainActivity shows the same message again, so it stays stored until it is
        // dismissed.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertEquals("a\nb", text(again, R.id.tv_msg));

        // A style 2 message followed by close dismisses the dialog and clears the stored message
        // to an empty string.
        MessageHandler.getInstance().handleMessage(next, push("type", "inappsdialog", "style", "2"));
        again.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isShowing());
        assertEquals("", PreferenceStore.get(app).get("firebase_message", null));
    }

    @Test
    public void style0NotificationAndVersionRules() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageHandler.getInstance().handleMessage(main, push("type", "inappsdialog", "style", "0", "title", "T"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_firm).performClick();
        ShadowLooper.idleMainLooper();
        // The style 0 confirm button opens the store app and also closes the dialog.
        assertEquals("com.android.vending", shadowOf(main).getNextStartedActivity().getPackage());
        assertFalse(dialog.isShowing());
        assertEquals("", PreferenceStore.get(app).get("firebase_message", null));
        // A message with no style shows no new dialog.
        MessageHandler.getInstance().handleMessage(main, push("type", "inappsdialog")); // no style
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Every rule in row 0 lets the notification open its link, and no rule in row 1 does;
        // malformed values such as "greater:x" or an empty number still open it.
        String[][] rules = {{"greater:1", "less:1", "include:0,5", "greater:x", "include:3", "greater:"},
                {"greater:2", "less:0", "include:2,5"}};
        for (int matched = 0; matched < 2; matched++) {
            for (String rule : rules[matched]) {
                MessageHandler.getInstance().handleMessage(main, push("type", "notification",
                        "link", "https://example.com/" + rule, "versioncode", rule));
                Intent browser = shadowOf(main).getNextStartedActivity();
                // The rule is the assertion message, so a failure names the rule that broke.
                assertEquals(rule, matched == 0, browser != null
                        && ("https://example.com/" + rule).equals(browser.getDataString()));
            }
        }
    }

    @Test
    public void tenthTickReportsAndAGapRestarts() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PreferenceStore prefs = PreferenceStore.get(app);
        for (long tick = 1; tick <= 11; tick++) {
            if (tick == 11) {
                // Backdates the last tick by five minutes to create a gap before tick 11.
                prefs.put("process_restart_interval", System.currentTimeMillis() - 5 * 60 * 1000);
            }
            long last = prefs.get("process_restart_interval", 0L);
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            // Polls up to 300 times at 10 ms until the receiver rewrites the timestamp, because
            // the update can land after the broadcast returns.
            for (int i = 0; i < 300 && prefs.get("process_restart_interval", 0L) == last; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // The count grows by one per tick, and after the five-minute gap it restarts at 1.
            assertEquals(tick == 11 ? 1 : tick, (long) prefs.get("process_activie_times", 0L));
            // The tenth tick logs the event; the log is never cleared, so it is still found at
            // tick 11.
            assertEquals(tick >= 10, logged("P0_BgActive 10"));
        }
        main.pause().stop().destroy();
        // Destroying MainActivity must unregister its tick receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
    }

    @Test
    public void firstOpenOfTheDayReportsOnce() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logged("P0_AppRun"));
        first.pause().stop();
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second open right after the first logs no second app-run event.
        assertFalse(logged("P0_AppRun"));
    }
}
