/*
 * Small static helpers that read stored preferences and package data to report app usage. One
 * checks whether the app is opened for the first time today, and the other counts the calendar
 * days since install.
 */
package com.sollavex.calculator.calculator.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.base.util.DateUtils;
import com.sollavex.calculator.calculator.analytics.AnalyticsTracker;

public class AppUtils {

    /**
     * Compares the stored exit date with today's formatted date. This method only reads the key,
     * so every call logs P0_AppRun and returns true until that key holds today's date.
     */
    public static boolean isTodayFirstOpen(Context context) {
        String time = PreferenceStore.get(context).get("exit_app_time", "");
        if (!DateUtils.formatCurrentTimeByYMd().equals(time)) {
            AnalyticsTracker.get().sendAnalytics("P0_AppRun");
            return true;
        }
        return false;
    }

    public static long getAppInstallDays(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Whole elapsed days plus one, so the install day counts as day 1; for example, 36
            // hours gives 129,600,000 ms / 86,400,000 = 1, plus 1 = 2.
            return (System.currentTimeMillis() - packageInfo.firstInstallTime) / (1000 * 60 * 60 * 24) + 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to day 1 if the package lookup fails.
            return 1L;
        }
    }
}
