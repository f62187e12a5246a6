/*
 * Image button that forwards the start and end of each touch to one optional listener, while
 * keeping the platform's own click handling. onTouchEvent calls down on ACTION_DOWN and up on
 * ACTION_UP or ACTION_CANCEL, then always passes the event on to the superclass.
 */
package com.sollavex.calculator.calculator.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Image button that reports touch down and up (or cancel) to its CalcTouchListener, and still
 * clicks and long-clicks as usual.
 */
public class CalcImageButton extends AppCompatImageButton {
    private CalcTouchListener calcTouchListener;

    public CalcImageButton(Context context) {
        super(context);
    }

    public CalcImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CalcTouchListener {
        void down(android.view.View view);

        void up(android.view.View view);
    }

    public void setOnCalcTouchListener(CalcTouchListener listener) {
        this.calcTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (calcTouchListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    calcTouchListener.down(this);
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel also reports up, so a press that a parent takes over still ends the
                // listener's earlier down.
                case MotionEvent.ACTION_CANCEL:
                    calcTouchListener.up(this);
                    break;
                default:
                    break;
            }
        }
        // Returning the superclass result keeps click and long-click working after the listener
        // has run.
        return super.onTouchEvent(event);
    }
}
