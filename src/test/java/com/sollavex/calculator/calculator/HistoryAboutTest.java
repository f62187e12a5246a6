/*
 * Covers the history and about screens that open from MainActivity's toolbar menu. History is
 * seeded through the "history_records" preference before MainActivity is built. The history screen
 * is opened from the menu, and the recorded intent is replayed into a CalculatorHistoryActivity.
 * Choosing a row finishes that activity, and its result is handed back to MainActivity with
 * receiveResult. The touch helpers send raw MotionEvents to the window to cover taps, list drags
 * and the sideways swipe that closes the screen. The about test follows the intents its rows
 * start, and the toolbar's navigation button.
 */
package com.sollavex.calculator.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.ui.about.AboutActivity;
import com.sollavex.calculator.calculator.ui.history.CalculatorHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryAboutTest {

    private static MainActivity main() {
        // The activity stack is static, so it is emptied to keep activities from earlier tests out
        // of it.
        SwipeBackActivity.activityStack.clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void menu(Activity a, int id) {
        // Lets the toolbar finish inflating its menu before an item is triggered.
        ShadowLooper.idleMainLooper();
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static ActivityController<CalculatorHistoryActivity> history(MainActivity main) {
        menu(main, R.id.action_history);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The history screen must be started for a result with request code 256; receiveResult
        // later reuses that intent.
        assertEquals(256, started.requestCode);
        ActivityController<CalculatorHistoryActivity> c =
                Robolectric.buildActivity(CalculatorHistoryActivity.class, started.intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** Touches at (x, y) pairs, down to up, 20 ms apart. */
    private static void touch(Activity a, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is a finger-down, the last a finger-up and any pairs between are
            // moves; one pair alone would send only a finger-down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0));
        }
        // Advances the clock a second so delayed click handling and finishing run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void tapRow(MainActivity main, CalculatorHistoryActivity h, int row, boolean asks) {
        // getChildAt indexes visible children, so row counts from the first visible row.
        View item = ((ListView) h.findViewById(R.id.historical_records_list_view)).getChildAt(row);
        int[] at = new int[2];
        item.getLocationInWindow(at);
        // Down and up at the same point, 10 px inside the row's corner, make a tap.
        touch(h, at[0] + 10, at[1] + 10, at[0] + 10, at[1] + 10);
        // The first pick stays open and shows a reminder; checking its box and confirming
        // suppresses it, which is why the later pick at 261 passes false.
        assertEquals(asks, !h.isFinishing());
        if (asks) {
            Dialog reminder = ShadowDialog.getLatestDialog();
            reminder.findViewById(R.id.reminder_check_box).performClick();
            reminder.findViewById(R.id.yes_button).performClick();
        }
        assertTrue(h.isFinishing());
        shadowOf(main).receiveResult(h.getIntent(), shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
    }

    @Test
    public void historyListsReturnsClearsAndSwipesAway() {
        PreferenceStore.get(RuntimeEnvironment.getApplication()).put("history_records",
                "[{date:'2024-01-01',formula:'1+1',result:'2'},{date:'2024-01-01',formula:'2×3',result:'6'},"
                        + "{date:'2024-01-02',formula:'9−4',result:'5'}]");
        MainActivity main = main();
        ActivityController<CalculatorHistoryActivity> c = history(main);
        CalculatorHistoryActivity h = c.get();
        assertEquals("History", ((Toolbar) h.findViewById(R.id.toolbar)).getTitle());
        // The most recent stored record, 9−4, is shown as the current result.
        assertEquals("5", text(h, R.id.current_result_text));
        ListView list = h.findViewById(R.id.historical_records_list_view);
        assertEquals(3, list.getChildCount());
        // A row shows its date only when it differs from the row above, so row 1, which shares row
        // 0's date, hides it.
        int[] dates = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            assertEquals(dates[i], list.getChildAt(i).findViewById(R.id.date_text).getVisibility());
        }
        tapRow(main, h, 1, true);
        // Row 1 brings back the second stored record, so the list keeps stored order from top to
        // bottom.
        assertEquals("2×3", text(main, R.id.tv_formula));
        assertEquals("6", text(main, R.id.tv_result));
        c.destroy();

        c = history(main);
        h = c.get();
        tapRow(main, h, 0, false);
        assertEquals("1+1", text(main, R.id.tv_formula));
        // A vertical drag on the list, then a tap: the tap's finger-up is left to the row.
        list = h.findViewById(R.id.historical_records_list_view);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The list claims only the move with 55 px of vertical travel and the up that ends it;
            // the later down and up at one point stay with the row.
            assertEquals(i == 1 || i == 2, list.onInterceptTouchEvent(MotionEvent.obtain(0, i, actions[i], 5, i == 1 || i == 2 ? 60 : 5, 0)));
        }
        c.destroy();

        h = history(main).get();
        menu(h, R.id.historical_records_clear_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) h.findViewById(R.id.historical_records_list_view)).getChildCount());
        assertEquals(View.GONE, h.findViewById(R.id.rl_latest_history).getVisibility());
        assertTrue(MainActivity.historyRecords.isEmpty());
        assertEquals("", PreferenceStore.get(h).get("history_records", null));

        // A drag starting near the left edge and moving right with little vertical drift closes
        // the history screen.
        touch(h, 20, 400, 150, 405, 300, 410, 450, 415);
        assertTrue(h.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOpensLinks() {
        MainActivity main = main();
        menu(main, R.id.action_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("version 1.0", text(about, R.id.tv_app_version));
        about.findViewById(R.id.ll_privacy_policy).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        ShadowLooper.idleMainLooper();
        about.findViewById(R.id.ll_update).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        // The update row opens this app's page in the store app.
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().endsWith("id=com.sollavex.calculator"));
        Toolbar bar = about.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The navigation button is the toolbar's only ImageButton child checked here; clicking
            // it finishes the about screen.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }
}
