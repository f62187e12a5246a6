/*
 * Decides whether a rating dialog may be shown and keeps its throttling state in the preference
 * store. showRateDialog shows the dialog only if rating was never submitted, fewer than 3 dialogs
 * were shown, the 2-hour cooldown has passed and this rateType has not been shown before. It then
 * records the count, the time and the type, and returns the dialog; otherwise it returns null.
 * When the call comes during the cooldown, types "4" and "6" step their own trigger counter back
 * by one.
 */
package com.sollavex.calculator.calculator.dialog;

import android.content.Context;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.calculator.calculator.MainActivity;
import com.sollavex.calculator.calculator.feedback.RatingDialog;
import com.sollavex.calculator.calculator.util.AppUtils;

public class RateHelper {

    public static RatingDialog showRateDialog(Context context, String rateType, RatingDialog.NextTimeListener nextTimeListener) {
        boolean submit = PreferenceStore.get(context).get("click_rating_submit", false);
        if (!submit) {
            int rateCount = PreferenceStore.get(context).get("rating_us_count", 0);
            if (rateCount < 3) {
                boolean timeOver = isCooldownOver(context);
                if (timeOver) {
                    boolean showRate = PreferenceStore.get(context).get(rateType, false);
                    if (!showRate) {
                        if (!"4".equals(rateType) && !"6".equals(rateType)) { // 4scanCount,6timedRecord，除这两个type外都记录app安装时长
                            long appInstallTime = AppUtils.getAppInstallDays(context);
                            PreferenceStore.get(context).put("first_save_history", appInstallTime); // 记录app安装时长，单位天
                        }
                        RatingDialog ratingDialog = new RatingDialog(context).builder();
                        ratingDialog.setRateType(rateType);
                        ratingDialog.setOnRatingClickListener(nextTimeListener);
                        ratingDialog.show();
                        // These three writes drive the gates above: the count caps the total at 3,
                        // the time starts a new cooldown, and the type flag blocks this type from
                        // ever showing again.
                        PreferenceStore.get(context).put("rating_us_count", rateCount + 1);
                        PreferenceStore.get(context).put("show_rate_dialog_time", System.currentTimeMillis());
                        PreferenceStore.get(context).put(rateType, true);
                        return ratingDialog;
                    }
                }
            }

            // This runs whenever nothing was shown, including when the count is already 3. If the
            // last dialog was shown less than 2 hours ago, the counter that triggered this call is
            // lowered by one.
            if (!isCooldownOver(context)) {
                if ("4".equals(rateType)) {
                    int successScanCount = PreferenceStore.get(context).get("scan_result_success", 0);
                    PreferenceStore.get(context).put("scan_result_success", --successScanCount);
                } else if ("6".equals(rateType)) {
                    MainActivity.timedRecordCount--;
                }
            }
        }
        return null;
    }

    /**
     * Compares the elapsed milliseconds with 7,200,000. With no stored time the default 0 makes it
     * true. A dialog shown 1 hour ago gives 3,600,000, which is not greater, so the result is
     * false.
     */
    private static boolean isCooldownOver(Context context) {
        long last_rate_dialog_time = PreferenceStore.get(context).get("show_rate_dialog_time", 0L);
        long currentTime = System.currentTimeMillis();
        // 如果当前时间离上次弹窗是否2小时
        return currentTime - last_rate_dialog_time > (3600000 * 2);
    }
}
