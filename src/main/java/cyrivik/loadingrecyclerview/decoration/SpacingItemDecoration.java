/*
 * Spaces the items through item offsets. Each item carries the gap after it, and only the first
 * item also carries one before it. The layout manager's orientation decides whether the gaps go
 * left and right or top and bottom.
 */
package cyrivik.loadingrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing (pixels) before the first item, between items and after the last one,
 * along the list's scroll direction.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public SpacingItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps the rect it was given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? mSpacing : 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any layout manager that is not a horizontal LinearLayoutManager or subclass gets
        // vertical gaps. With 8 px, item 0 gets 8 above and 8 below, and item 1 gets only 8 below,
        // so neighbours end up 8 apart.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, 0, mSpacing, 0);
        } else {
            outRect.set(0, before, 0, mSpacing);
        }
    }
}
