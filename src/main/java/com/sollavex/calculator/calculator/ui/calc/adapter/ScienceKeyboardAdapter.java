/*
 * Keypad adapter that adds press and release reporting to the base binding. Each key's
 * CalcImageButton forwards touch down with the item position, and touch up, to the
 * CalcKeyListener, and taps are reported to analytics as "Science_Keyboard".
 */
package com.sollavex.calculator.calculator.ui.calc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollavex.calculator.calculator.entity.CalcButtonEntity;
import com.sollavex.calculator.calculator.ui.calc.CalcKeyListener;
import com.sollavex.calculator.calculator.view.CalcImageButton;

import java.util.List;

public class ScienceKeyboardAdapter extends BaseKeyboardAdapter {

    public ScienceKeyboardAdapter(Context context, List<CalcButtonEntity> list,
                                  CalcKeyListener listener) {
        super(context, list, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The base bind runs first, so the icon, background and tap handling are in place before
        // the touch listener is attached.
        super.onBindViewHolder(holder, position);
        final CalcButtonEntity button = items.get(position);
        if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder h = (ButtonViewHolder) holder;
            h.button.setOnCalcTouchListener(new CalcImageButton.CalcTouchListener() {
                @Override
                public void down(View view) {
                    if (listener != null) {
                        // The position passed is the one captured at bind time, not one looked up
                        // at touch time.
                        listener.clickDown(view, position, button);
                    }
                }

                @Override
                public void up(View view) {
                    if (listener != null) {
                        listener.clickUp(view, button);
                    }
                }
            });
        }
    }

    @Override
    protected String getAnalyticsName() {
        return "Science_Keyboard";
    }
}
