/*
 * Keypad adapter that binds each key like the science keypad, including its press and release
 * callbacks and the "Science_Keyboard" analytics name. It then gives every key the same function
 * background, whatever the key's type.
 */
package com.sollavex.calculator.calculator.ui.calc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.entity.CalcButtonEntity;
import com.sollavex.calculator.calculator.ui.calc.CalcKeyListener;

import java.util.List;

public class FunctionKeyboardAdapter extends ScienceKeyboardAdapter {

    public FunctionKeyboardAdapter(Context context, List<CalcButtonEntity> list,
                                   CalcKeyListener listener) {
        super(context, list, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The parent bind runs first, so this background replaces the one its type switch chose.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder h = (ButtonViewHolder) holder;
            h.button.setBackgroundResource(R.drawable.scientific_function_bg);
        }
    }
}
