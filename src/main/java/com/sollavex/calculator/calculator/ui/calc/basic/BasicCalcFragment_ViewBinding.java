/*
 * ButterKnife binding that fills BasicCalcFragment.mRvKeyboard from the inflated view and sets it
 * back to null on unbind.
 */
package com.sollavex.calculator.calculator.ui.calc.basic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollavex.calculator.R;

public class BasicCalcFragment_ViewBinding implements Unbinder {

    private BasicCalcFragment target;

    @UiThread
    public BasicCalcFragment_ViewBinding(BasicCalcFragment target, View source) {
        this.target = target;

        // Fails with an error naming the field if rv_keyboard is missing or is not a RecyclerView.
        target.mRvKeyboard = Utils.findRequiredViewAsType(source, R.id.rv_keyboard, "field 'mRvKeyboard'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasicCalcFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field, so a second unbind fails the check above and throws.
        this.target = null;

        target.mRvKeyboard = null;
    }
}
