package cyrivik.loadingrecyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing (in dp) around and between the cells of a grid with spanCount columns.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final int mSpanCount;

    public GridSpacingItemDecoration(Context context, int spacing, int spanCount) {
        // Rounded once to pixels, e.g. 8 dp at density 2 gives 16 px.
        mSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
                context.getResources().getDisplayMetrics()));
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes items fill columns left to right, one cell per item.
        int column = position % mSpanCount;
        // Every cell loses the same width: with 3 columns and 6 px, left/right are 6/2, 4/4, 2/6.
        outRect.left = mSpacing - column * mSpacing / mSpanCount;
        outRect.right = (column + 1) * mSpacing / mSpanCount;
        // Only the first row gets top spacing; every row gets bottom spacing, so the gap between
        // rows equals mSpacing.
        outRect.top = position < mSpanCount ? mSpacing : 0;
        outRect.bottom = mSpacing;
    }
}
