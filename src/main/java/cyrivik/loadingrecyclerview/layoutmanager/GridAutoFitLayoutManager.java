package cyrivik.loadingrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical grid of spanCount columns whose cells share the list's width.
 */
public class GridAutoFitLayoutManager extends GridLayoutManager {

    public GridAutoFitLayoutManager(Context context, int spanCount) {
        // spanCount stays fixed; it is not derived from the list's width.
        super(context, spanCount);
    }

    /**
     * The gap between cells is drawn by the list's item decoration (GridLayoutManager takes its
     * insets out of each cell), so this only lets the call chain.
     */
    public GridAutoFitLayoutManager setItemSpacing(int itemSpacing) {
        return this;
    }
}
