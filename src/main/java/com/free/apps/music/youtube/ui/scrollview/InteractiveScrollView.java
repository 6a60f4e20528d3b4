/*
 * Scroll container that calls a listener once when the user scrolls to the bottom of its last
 * child. It then stays silent until the caller clears the loading flag, which suits loading more
 * content page by page.
 */
package com.free.apps.music.youtube.ui.scrollview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class InteractiveScrollView extends NestedScrollView {

    private OnBottomReachedListener mListener;
    private boolean isLoading = false;

    public InteractiveScrollView(Context context) {
        super(context);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Grab the last child placed in the ScrollView, we need it to determinate the bottom position.
        View view = getChildAt(getChildCount() - 1);

        // Calculate the scrolldiff
        int diff = view.getBottom() - (getHeight() + getScrollY());

        // if diff is zero, then the bottom has been reached
        if (diff == 0 && mListener != null && !isLoading) {
            // The flag is set before the callback so that further scroll events at the bottom do
            // not fire it again.
            isLoading = true;
            mListener.onBottomReached();
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Pass false when loading ends; until then no further bottom callback is made.
     */
    public void setLoadingState(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        mListener = onBottomReachedListener;
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
