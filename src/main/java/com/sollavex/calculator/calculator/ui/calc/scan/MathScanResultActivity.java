/*
 * Scan result screen that is launched for a result and always reports RESULT_OK when it finishes.
 * It also closes itself when a close broadcast arrives. The receiver is registered in initViews
 * and unregistered in onDestroy, and the receiver field shows whether one is currently registered.
 */
package com.sollavex.calculator.calculator.ui.calc.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sollavex.camerascan.ScanResultActivity;

import evaluator.model.CalculateResult;

public class MathScanResultActivity extends ScanResultActivity {

    private FcmBroadcastReceiver receiver;

    /**
     * The result and the bitmap size travel as the extras "calculate_result", "bitmap_width" and
     * "bitmap_height". The caller gets onActivityResult with requestCode.
     */
    public static void goActivity(Activity activity, byte[] bytes, CalculateResult result, int height, int width,
                                  int requestCode) {
        Intent intent = new Intent(activity, MathScanResultActivity.class);
        intent.putExtra("calculate_result", result);
        intent.putExtra("bitmap_width", width);
        intent.putExtra("bitmap_height", height);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        super.initViews();

        registerCloseReceiver();
        initExtras();
    }

    @Override
    public void finish() {
        // Every exit goes through finish, including the close broadcast and a back press, so the
        // caller always sees RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The null check keeps unregisterReceiver from being called without a registered receiver,
        // which would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    public class FcmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast carrying the close action ends this screen.
            finish();
        }
    }

    protected void registerCloseReceiver() {
        // Guards against registering a second receiver if this is called again while one is
        // registered.
        if (receiver == null) {
            receiver = new FcmBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_close_all_activitys_except_main");
            registerReceiver(receiver, filter);
        }
    }

    private void initExtras() {

    }
}
