/*
 * Lets the user resize a RelativeLayout by dragging any CornerView that is a direct child of it.
 * The constructor attaches one touch listener to each such child. On every move event the listener
 * takes the finger's raw screen distance from the container's centre on each axis and doubles it.
 * It raises that to a minimum based on the crop_corner_width dimension, adds the dragged corner's
 * offsets, and writes the result plus padding into the container's layout params. Down events and
 * up or cancel events notify the optional DragListener.
 */
package com.sollavex.camerascan.corner;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sollavex.camerascan.R;

public class CornerDragHandler {
    final RelativeLayout container;
    final DragListener listener;

    public interface DragListener {
        void onDragBegan();

        void onDragEnded();
    }

    public CornerDragHandler(RelativeLayout container, DragListener listener) {
        this.container = container;
        this.listener = listener;
        attachTouchListeners();
    }

    /**
     * Only children present at construction get listeners, so CornerViews nested deeper or added
     * later cannot be dragged.
     */
    private void attachTouchListeners() {
        for (int i = 0; i < this.container.getChildCount(); i++) {
            View child = this.container.getChildAt(i);
            if (child instanceof CornerView) {
                child.setOnTouchListener(createTouchListener());
            }
        }
    }

    private View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CornerView corner = (CornerView) v;
                Point fingerPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                // Recomputed on every event, so it follows the container's current size and
                // position as the drag resizes it.
                Point containerPoint = CornerDragHandler.this.getCenterPoint();
                // Cancel ends the drag as up does. Other actions are ignored, and every event is
                // consumed.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (CornerDragHandler.this.listener != null) {
                            CornerDragHandler.this.listener.onDragBegan();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (CornerDragHandler.this.listener != null) {
                            CornerDragHandler.this.listener.onDragEnded();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = corner.getOffsetX();
                        int offsetY = corner.getOffsetY();
                        // Because of the absolute value, either side of the centre gives the same
                        // size; with the centre at x=500 and the finger at raw x=350, touchX is
                        // 300.
                        int touchX = Math.abs(fingerPoint.x - containerPoint.x) * 2;
                        int touchY = Math.abs(fingerPoint.y - containerPoint.y) * 2;
                        // The dimension is cut to whole pixels before the multiply, so a 40 px
                        // corner gives minimums of 44 px wide and 84 px tall.
                        double cornerWidth = (int) CornerDragHandler.this.container.getResources().getDimension(R.dimen.crop_corner_width);
                        int minTouchWidth = (int) Math.max(1.1 * cornerWidth, touchX);
                        int minTouchHeight = (int) Math.max(cornerWidth * 2.1, touchY);
                        CornerDragHandler.this.resizeContainer(minTouchWidth + offsetX, minTouchHeight + offsetY);
                        break;
                }
                return true;
            }
        };
    }

    private Point getCenterPoint() {
        // On the screen, as the finger's raw coordinates are.
        int[] location = new int[2];
        this.container.getLocationOnScreen(location);
        return new Point(location[0] + this.container.getWidth() / 2, location[1] + this.container.getHeight() / 2);
    }

    /**
     * Padding is added on both sides, so newWidth and newHeight are the content size inside it;
     * setLayoutParams then requests a new layout.
     */
    private void resizeContainer(int newWidth, int newHeight) {
        ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
        layoutParams.width = (this.container.getPaddingLeft() + newWidth) + this.container.getPaddingRight();
        layoutParams.height = (this.container.getPaddingTop() + newHeight) + this.container.getPaddingBottom();
        this.container.setLayoutParams(layoutParams);
    }
}
