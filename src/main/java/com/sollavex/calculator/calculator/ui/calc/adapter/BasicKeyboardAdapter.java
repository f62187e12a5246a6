/*
 * Keypad adapter that keeps the base binding unchanged and only labels its tap analytics as
 * "Basic_Keyboard".
 */
package com.sollavex.calculator.calculator.ui.calc.adapter;

import android.content.Context;

import com.sollavex.calculator.calculator.entity.CalcButtonEntity;
import com.sollavex.calculator.calculator.ui.calc.CalcKeyListener;

import java.util.List;

public class BasicKeyboardAdapter extends BaseKeyboardAdapter {

    public BasicKeyboardAdapter(Context context, List<CalcButtonEntity> list,
                                CalcKeyListener listener) {
        super(context, list, listener);
    }

    @Override
    protected String getAnalyticsName() {
        return "Basic_Keyboard";
    }
}
