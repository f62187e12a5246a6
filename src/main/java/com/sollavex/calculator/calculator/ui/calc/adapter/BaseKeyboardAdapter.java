/*
 * Base RecyclerView adapter for a calculator keypad. Each CalcButtonEntity becomes an image button
 * whose icon, background, tap handling and long-press handling come from the entity. A tap is
 * first reported to analytics under the subclass's getAnalyticsName and then forwarded to the
 * CalcKeyListener, and a long press on a delete key asks the listener to clear. Subclasses extend
 * onBindViewHolder after calling it and supply the analytics name.
 */
package com.sollavex.calculator.calculator.ui.calc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.analytics.AnalyticsTracker;
import com.sollavex.calculator.calculator.entity.CalcButtonEntity;
import com.sollavex.calculator.calculator.ui.calc.CalcKeyListener;
import com.sollavex.calculator.calculator.view.CalcImageButton;

import java.util.List;

public abstract class BaseKeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected Context context;
    /**
     * The list passed in is held directly, so changes to it appear only once the adapter is
     * notified.
     */
    protected List<CalcButtonEntity> items;
    /**
     * The listener may be null; every callback checks it before use, while analytics are still
     * sent.
     */
    protected CalcKeyListener listener;


    protected BaseKeyboardAdapter(Context context, List<CalcButtonEntity> list,
                                  CalcKeyListener listener) {
        this.context = context;
        items = list;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getImage() == R.drawable.basic_equal ||
                items.get(position).getImage() == R.drawable.scientific_equal) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_basic_keyboard, parent, false);
        return new ButtonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ButtonViewHolder) {
            final CalcButtonEntity button = items.get(position);
            ButtonViewHolder h = (ButtonViewHolder) holder;
            h.button.setImageResource(button.getImage());
            // A fresh listener is set on each bind, so a recycled holder never keeps the previous
            // key's handler.
            h.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.get().sendAnalytics(getAnalyticsName(), button.getKey());
                    if (listener != null) {
                        listener.click(button);
                    }
                }
            });
            // Long press on delete clears the input; other keys drop a recycled holder's handler.
            if (button.getImage() == R.drawable.basic_delete ||
                    button.getImage() == R.drawable.scientific_delete) {
                h.button.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (listener != null) {
                            listener.clear();
                        }
                        // Returning true consumes the long press, so the normal click for the
                        // delete key does not also fire.
                        return true;
                    }
                });
            } else {
                h.button.setOnLongClickListener(null);
            }
            // The type string picks the background selector. An unknown type falls to default and
            // leaves whatever background the recycled view already had.
            switch (button.getType()) {
                case "basic_number":
                    h.button.setBackgroundResource(R.drawable.selecotr_basic_number_button_bg);
                    break;
                case "basic_clear":
                    h.button.setBackgroundResource(R.drawable.selecotr_basic_clear_button_bg);
                    break;
                case "basic_other":
                    h.button.setBackgroundResource(R.drawable.selecotr_basic_other_button_bg);
                    break;
                case "basic_operation":
                    h.button.setBackgroundResource(R.drawable.selecotr_basic_operator_button_bg);
                    break;
                case "basic_equal":
                    h.button.setBackgroundResource(R.drawable.selecotr_basic_equa_button_bg);
                    break;
                case "scientific_number":
                    h.button.setBackgroundResource(R.drawable.scientific_number_bg);
                    break;
                case "scientific_clear":
                    h.button.setBackgroundResource(R.drawable.scientific_clear_bg);
                    break;
                case "scientific_other":
                    h.button.setBackgroundResource(R.drawable.scientific_other_bg);
                    break;
                case "scientific_operation":
                    h.button.setBackgroundResource(R.drawable.scientific_operator_bg);
                    break;
                case "scientific_equal":
                    h.button.setBackgroundResource(R.drawable.scientific_equa_bg);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty keypad instead of failing.
        return items == null ? 0 : items.size();
    }

    protected abstract String getAnalyticsName();

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the button once per inflated item view, so later binds reuse it.
     */
    protected static class ButtonViewHolder extends RecyclerView.ViewHolder {

        CalcImageButton button;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
        }
    }
}
