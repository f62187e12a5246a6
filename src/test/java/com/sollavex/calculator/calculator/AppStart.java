/*
 * Robolectric run that walks the launch path and prints the main screen as text. It builds
 * SplashActivity from a launcher intent, waits out its delay through
 * SplashActivityTest.waitForSplash, and taps the start button if it is shown. It then builds
 * MainActivity from the intent the splash started and prints the visible view tree, folding runs
 * of identical lines into one line with a count.
 */
package com.sollavex.calculator.calculator;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would (README: the start command): SplashActivity,
 * its three seconds, the start button of a first launch, then MainActivity, whose screen is printed.
 * Run it alone with -Dtest=AppStart; it is no test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        SplashActivityTest.waitForSplash(splash);
        View start = splash.findViewById(R.id.tv_start);
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.tv_privacy_policy)).getText());
        // The button is tapped only when it is present and visible; otherwise the next started
        // activity is taken as it is.
        if (start != null && start.getVisibility() == View.VISIBLE) {
            System.out.println("Splash: tapping " + ((TextView) start).getText());
            start.performClick();
        }
        // Runs posted main-looper work for up to a second, so the activity start that follows the
        // click is recorded before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Main screen:");
        List<String> lines = new ArrayList<>();
        print(activity.getWindow().getDecorView(), "  ", lines);
        // Run-length folding: the lines a, a, a, b print as "a x3" and then "b", since i jumps by
        // repeat to the next different line.
        for (int i = 0, repeat; i < lines.size(); i += repeat) {
            for (repeat = 1; i + repeat < lines.size() && lines.get(i + repeat).equals(lines.get(i)); repeat++) {
            }
            System.out.println(lines.get(i) + (repeat > 1 ? " x" + repeat : ""));
        }
    }

    private static void print(View view, String indent, List<String> lines) {
        // Views that are hidden or gone are left out together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // A view with text is printed by its text, otherwise by its id's resource name; a view
        // with neither adds no line, but its children still print one indent deeper.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(indent + name + " \"" + ((TextView) view).getText() + "\"");
        } else if (view.getId() != View.NO_ID && view.getResources() != null) {
            lines.add(indent + name + " #" + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", lines);
            }
        }
    }
}
