/*
 * Drives paging from scroll callbacks. Each onScrolled compares the layout manager's item count
 * with the count saved at the last request. mLoading blocks new requests until that count rises,
 * and a drop in the count resets the page counter. The last visible position comes from linear,
 * grid or staggered layout managers.
 */
package cyrivik.loadingrecyclerview.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once the last visible item comes within a few items of the end of the list,
 * then waits until the list has grown before it asks again.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;

    private final RecyclerView.LayoutManager mLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    private boolean mLoading = false;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        // A list that shrank was reloaded: start counting pages again.
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = 0;
            mPreviousTotalItemCount = totalItemCount;
            mLoading = false;
        }
        // The requested page arrived, since the count grew past the one saved when onLoadMore ran;
        // a load that adds nothing leaves mLoading set until the count changes.
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        // With 20 items and the last visible at 15, 15 + 5 >= 20 requests page 1; an empty list
        // never asks.
        if (!mLoading && totalItemCount > 0
                && lastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            mPreviousTotalItemCount = totalItemCount;
            onLoadMore(mCurrentPage, totalItemCount);
        }
    }

    private int lastVisibleItemPosition() {
        if (mLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int last = 0;
            // One position per span; the largest is the last visible item.
            for (int position : ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Any other layout manager counts as scrolled to the end, so each scroll with no load
        // pending asks for more.
        return mLayoutManager.getItemCount() - 1;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
