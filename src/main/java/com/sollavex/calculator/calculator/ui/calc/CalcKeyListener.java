/*
 * Callbacks through which the keypad adapters pass key events to the calculator screen: taps,
 * touch down and up with the key, and a clear on a long press of delete.
 */
package com.sollavex.calculator.calculator.ui.calc;

import android.view.View;

import com.sollavex.calculator.calculator.entity.CalcButtonEntity;

public interface CalcKeyListener {
    void click(CalcButtonEntity button);

    void clickDown(View view, int position, CalcButtonEntity button);

    void clickUp(View view, CalcButtonEntity button);

    void insert(CalcButtonEntity button);

    void clear();

    void backspace();

    void minus();

    void equal();
}
