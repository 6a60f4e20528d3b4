package cyrivik.loadingrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing (pixels) between the rows of a vertical list, none around it.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public ListItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Top spacing for every row but the first; NO_POSITION (-1) also gets none.
        outRect.set(0, position > 0 ? mSpacing : 0, 0, 0);
    }
}
