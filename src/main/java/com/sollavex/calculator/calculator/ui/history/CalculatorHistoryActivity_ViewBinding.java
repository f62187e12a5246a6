/*
 * ButterKnife binding that looks up the header views and the ad frame for
 * CalculatorHistoryActivity and sets them back to null on unbind.
 */
package com.sollavex.calculator.calculator.ui.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollavex.calculator.R;

public class CalculatorHistoryActivity_ViewBinding implements Unbinder {

    private CalculatorHistoryActivity target;

    @UiThread
    public CalculatorHistoryActivity_ViewBinding(CalculatorHistoryActivity activity) {
        // The activity form binds against the window's decor view, so any view in the activity's
        // content can be found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CalculatorHistoryActivity_ViewBinding(CalculatorHistoryActivity target, View source) {
        this.target = target;

        // mLatestHistoryRl is a plain View, so findRequiredView is used with no type check; the
        // other lookups also check the view's class.
        target.mLatestHistoryRl = Utils.findRequiredView(source, R.id.rl_latest_history,
                "field 'mLatestHistoryRl'");
        target.text_formula = Utils.findRequiredViewAsType(source, R.id.current_formula_text,
                "field 'text_formula'", TextView.class);
        target.text_result = Utils.findRequiredViewAsType(source, R.id.current_result_text,
                "field 'text_result'", TextView.class);
        target.mAdFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_ad,
                "field 'mAdFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalculatorHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated unbind throws the exception above.
        this.target = null;

        target.mLatestHistoryRl = null;
        target.text_formula = null;
        target.text_result = null;
        target.mAdFrameLayout = null;
    }
}
