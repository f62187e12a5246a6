/*
 * ListView that tracks whether it is scrolled fully to the bottom and takes over vertical drags
 * from its children. Every event it intercepts is also fed to its own onTouchEvent. The down point
 * and interceptState carry state from ACTION_DOWN through MOVE to UP within one touch.
 */
package com.sollavex.calculator.calculator.ui.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyListView extends ListView {

    /**
     * Touch point of the ACTION_DOWN that started the current touch, used to measure the drag
     * direction.
     */
    private float downX;
    private float downY;
    /**
     * 为true时表示已滚到最底部
     */
    private boolean bottom;
    /**
     * 0 << 初始值
     * 1 << 竖直滑动
     */
    private int interceptState = 0;

    public MyListView(Context context) {
        super(context);
        initScrollListener();
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    public boolean isBottom() {
        return bottom;
    }

    private void initScrollListener() {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bottom can only have been reached when the last item is on screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Since first + visible equals total, this index is visible - 1, the last
                    // child on screen; for example, first 7, visible 5, total 12 gives index 4.
                    View lastChildView = MyListView.this.getChildAt(totalItemCount - firstVisibleItem - 1);
                    // 判断是否滚到最底层
                    if(lastChildView != null && lastChildView.getBottom() == view .getHeight()){
                        bottom = true;
                    } else {
                        bottom = false;
                    }
                } else {
                    bottom = false;
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeding each event to onTouchEvent lets the list follow the gesture from ACTION_DOWN on,
        // before it decides to intercept.
        this.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录down点
            interceptState = 0;
            downX = ev.getX();
            downY = ev.getY();
            // ACTION_DOWN is never intercepted, so children can start their own handling.
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // move时计算距离
            float lengthX = ev.getX() - downX;
            float lengthY = ev.getY() - downY;
            // 判断移动的方向
            if (Math.abs(lengthX) < Math.abs(lengthY)) {
                // Reset on the next ACTION_DOWN, so only this stroke's ACTION_UP is intercepted.
                interceptState = 1;
                return true;
            } else {
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // ACTION_UP is intercepted only after a vertical move in this touch, so taps still
            // reach the children.
            return (interceptState == 1);
        }
        // Other actions, such as a cancel, use the default ListView rule.
        return super.onInterceptTouchEvent(ev);
    }
}
