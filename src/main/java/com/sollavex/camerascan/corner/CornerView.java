/*
 * A View that marks one corner of the crop box and tells the drag handler how far past the finger
 * to extend the box. Its Corner is read once, at construction, from the CornerView_corner XML
 * attribute. getOffsetX and getOffsetY scale the view's current size by that Corner's ratios.
 * Inflating without the attribute, or with a value outside 0 to 3, throws, because the default of
 * -10 reaches Corner.fromInt.
 */
package com.sollavex.camerascan.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.sollavex.camerascan.R;

public class CornerView extends View {
    private int reservedCount;
    private int reservedFlag;
    Corner corner;

    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.reservedFlag = 0;
        this.reservedCount = 0;
        readAttributes(context, attrs);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.reservedFlag = 0;
        this.reservedCount = 0;
        readAttributes(context, attrs);
    }

    /**
     * Uses the laid-out width, so this is 0 before layout; every Corner has ratio 1, which gives
     * the view's full width.
     */
    public int getOffsetX() {
        return (int) (getWidth() * this.corner.offsetXRatio);
    }

    /**
     * Top corners use ratio 2 and bottom corners use 0, so a 30 px tall top corner gives 60 and a
     * bottom corner gives 0.
     */
    public int getOffsetY() {
        return (int) (getHeight() * this.corner.offsetYRatio);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CornerView, 0, 0);
        try {
            this.corner = Corner.fromInt(array.getInt(R.styleable.CornerView_corner, -10));
        } finally {
            // Recycled in finally, so the TypedArray is returned even when fromInt throws.
            array.recycle();
        }
    }

    enum Corner {
        TOP_LEFT(Direction.DOWN, Direction.RIGHT, 1.0f, 2.0f),
        TOP_RIGHT(Direction.DOWN, Direction.LEFT, 1.0f, 2.0f),
        BOTTOM_LEFT(Direction.UP, Direction.RIGHT, 1.0f, 0.0f),
        BOTTOM_RIGHT(Direction.UP, Direction.LEFT, 1.0f, 0.0f);
        
        final Direction horizontalEdge;
        final float offsetXRatio;
        final float offsetYRatio;
        final Direction verticalEdge;

        private Corner(Direction verticalEdge, Direction horizontalEdge, float offsetXRatio, float offsetYRatio) {
            this.verticalEdge = verticalEdge;
            this.horizontalEdge = horizontalEdge;
            this.offsetXRatio = offsetXRatio;
            this.offsetYRatio = offsetYRatio;
        }

        /**
         * Maps the XML index in declaration order; any other value throws a RuntimeException that
         * names the value.
         */
        public static Corner fromInt(int index) {
            switch (index) {
                case 0:
                    return TOP_LEFT;
                case 1:
                    return TOP_RIGHT;
                case 2:
                    return BOTTOM_LEFT;
                case 3:
                    return BOTTOM_RIGHT;
                default:
                    throw new RuntimeException("Invalid corner " + index);
            }
        }
    }

    /**
     * Unit steps on screen axes, where y grows downward, so UP has dy -1 and DOWN has dy 1.
     */
    enum Direction {
        UP(0, -1),
        DOWN(0, 1),
        LEFT(-1, 0),
        RIGHT(1, 0);
        
        final int dx;
        final int dy;

        private Direction(int dx, int dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }
}
