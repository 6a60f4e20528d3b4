/*
 * Spaces the items of a grid RecyclerView by splitting the inset in half between neighbours. The
 * first column gets no left gap, the last column no right gap, and the top row no top gap, while
 * inner gaps add up to the full inset. The superclass constructor also receives the inset and span
 * count.
 */
package com.free.apps.music.youtube.ui.recyclerview.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cyrivik.loadingrecyclerview.decoration.GridSpacingItemDecoration;

public class GridInsetItemDecoration extends GridSpacingItemDecoration {

    protected int insetHorizontal;
    protected int insetVertical;

    public GridInsetItemDecoration(Context context, int inset, int spanCount) {
        super(context, inset, spanCount);
        insetHorizontal = inset;
        insetVertical = inset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanIndex = lp.getSpanIndex(); // span index of view
        int spanSize = lp.getSpanSize(); // span size of view

        outRect.left = spanIndex == 0 ? 0 : insetHorizontal / 2;
        // Top is zero only where the span index equals the adapter position, as for positions 0 to
        // 2 of a three-column grid of single-span items.
        outRect.top = spanIndex == position ? 0 : insetVertical / 2;
        // Right is zeroed when the item's last span is the grid's last column.
        outRect.right = spanIndex + spanSize == ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() ? 0 : insetHorizontal / 2;
        outRect.bottom = insetVertical / 2;
    }
}
