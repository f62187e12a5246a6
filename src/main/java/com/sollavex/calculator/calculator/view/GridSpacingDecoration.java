/*
 * Item decoration that gives each grid key a margin of one dp unit left and right and two below,
 * plus two above for the first row only. Neighbouring margins add up, so the gap between any two
 * keys is two units, the same as above the first row.
 */
package com.sollavex.calculator.calculator.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollavex.base.util.CommonUtils;

/**
 * Even spacing between the keys of a grid with spanCount columns.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(Context context, int spanCount) {
        // Converted once at construction, so the spacing follows the density of the context passed
        // in.
        this.spacing = CommonUtils.dp2px(context, 1.0f);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing * 2;
        // Positions 0 to spanCount-1 are the first row; a view without an adapter position (-1)
        // gets no top offset.
        if (position >= 0 && position < spanCount) {
            outRect.top = spacing * 2;
        }
    }
}
