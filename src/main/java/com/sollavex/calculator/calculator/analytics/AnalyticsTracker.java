package com.sollavex.calculator.calculator.analytics;

import com.sollavex.base.analytics.EventParam;
import com.sollavex.base.util.LogUtils;

/**
 * Stand-in for the analytics service: every event goes to the log under the tag "Analytics".
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker get() {
        return INSTANCE;
    }

    public void sendAnalytics(String name) {
        LogUtils.i("Analytics", name);
    }

    public void sendAnalytics(String name, String value) {
        LogUtils.i("Analytics", name + " " + value);
    }

    public void sendAnalytics(String name, EventParam param) {
        LogUtils.i("Analytics", name + " " + param);
    }
}
