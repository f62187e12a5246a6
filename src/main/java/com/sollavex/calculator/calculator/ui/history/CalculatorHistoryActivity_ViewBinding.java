package com.sollavex.calculator.calculator.ui.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollavex.calculator.R;

/**
 * Binder for CalculatorHistoryActivity's four view fields.
 */
public class CalculatorHistoryActivity_ViewBinding implements Unbinder {

    private CalculatorHistoryActivity target;

    @UiThread
    public CalculatorHistoryActivity_ViewBinding(CalculatorHistoryActivity activity) {
        // Binds against the window's decor view, so the layout must already be set as content.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CalculatorHistoryActivity_ViewBinding(CalculatorHistoryActivity source, View view) {
        this.target = source;

        // mLatestHistoryRl is bound as a plain View; the rest are typed. All four ids are
        // required, and a missing one throws with the field name.
        source.mLatestHistoryRl = Utils.findRequiredView(view, R.id.rl_latest_history,
                "field 'mLatestHistoryRl'");
        source.text_formula = Utils.findRequiredViewAsType(view, R.id.current_formula_text,
                "field 'text_formula'", TextView.class);
        source.text_result = Utils.findRequiredViewAsType(view, R.id.current_result_text,
                "field 'text_result'", TextView.class);
        source.mAdFrameLayout = Utils.findRequiredViewAsType(view, R.id.frame_ad,
                "field 'mAdFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalculatorHistoryActivity target = this.target;
        // Unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All four fields are nulled so the activity holds no views after unbinding.
        target.mLatestHistoryRl = null;
        target.text_formula = null;
        target.text_result = null;
        target.mAdFrameLayout = null;
    }
}
