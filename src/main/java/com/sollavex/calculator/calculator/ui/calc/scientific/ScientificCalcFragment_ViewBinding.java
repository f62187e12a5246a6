/*
 * ButterKnife binding for ScientificCalcFragment that fills both keypad RecyclerViews from the
 * inflated view and sets them back to null on unbind. A second unbind throws.
 */
package com.sollavex.calculator.calculator.ui.calc.scientific;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollavex.calculator.R;

public class ScientificCalcFragment_ViewBinding implements Unbinder {

    private ScientificCalcFragment target;

    @UiThread
    public ScientificCalcFragment_ViewBinding(ScientificCalcFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if its id is missing or is not a
        // RecyclerView, so the inflated layout must contain both ids.
        target.mRvKeyboardFuction = Utils.findRequiredViewAsType(source, R.id.rv_keyboard_fuction,
                "field 'mRvKeyboardFuction'", RecyclerView.class);
        target.mRvKeyboard = Utils.findRequiredViewAsType(source, R.id.rv_keyboard, "field 'mRvKeyboard'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScientificCalcFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated call fail the check above.
        this.target = null;

        target.mRvKeyboardFuction = null;
        target.mRvKeyboard = null;
    }
}
