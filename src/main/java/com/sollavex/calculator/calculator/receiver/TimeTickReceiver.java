/*
 * Tracks how long the process stays alive in minute ticks and reports the running count to
 * analytics on every tenth tick. Each ACTION_TIME_TICK broadcast schedules a background task. That
 * task loads the count and the last tick time from PreferenceStore, restarts the count after a gap
 * of five minutes or more, increments it and saves both values.
 */
package com.sollavex.calculator.calculator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.base.thread.ThreadUtils;
import com.sollavex.base.util.LogUtils;
import com.sollavex.base.util.TextUtil;
import com.sollavex.calculator.calculator.analytics.AnalyticsTracker;

public class TimeTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null || TextUtil.isEmpty(intent.getAction())) {
            return;
        }
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && context != null) {
            try {
                ThreadUtils.runOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both keys default to 0, so on the very first tick the gap is huge and
                        // the count starts at 1.
                        long times = PreferenceStore.get(context).get("process_activie_times", 0L);
                        long lastIntervalTimes = PreferenceStore.get(context).get("process_restart_interval", 0L);

                        // More than five minutes since the last tick: the process was restarted
                        if (System.currentTimeMillis() - lastIntervalTimes >= 1000 * 60 * 5) {
                            times = 0;
                        }

                        times++;
                        // Example: a stored 19 becomes 20, which is logged and sent as "20".
                        if (times % 10 == 0) {
                            LogUtils.i("TimeTick", "存活时长为:" + times);
                            AnalyticsTracker.get().sendAnalytics("P0_BgActive", times + "");
                        }

                        PreferenceStore.get(context).put("process_activie_times", times);
                        PreferenceStore.get(context).put("process_restart_interval", System.currentTimeMillis());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
