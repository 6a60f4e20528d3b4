/*
 * A FrameLayout that builds a RecyclerView and a loading indicator in code and forwards list setup
 * through chainable setters. init adds the list first and the indicator wrapper second, so the
 * indicator is drawn on top of the list. The list gets a vertical LinearLayoutManager by default,
 * and the indicator starts hidden. showLoading and hideLoading toggle both the wrapper's
 * visibility and the indicator's animation.
 */
package cyrivik.loadingrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.wang.avi.AVLoadingIndicatorView;

public class LoadingRecyclerView extends FrameLayout {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    AVLoadingIndicatorView indicatorView;

    public LoadingRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        recyclerView = new RecyclerView(getContext());
        // During construction this view has no parent, so getRootView() returns this FrameLayout
        // and the children are added to it.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) getRootView()).addView(recyclerView);

        indicatorView = new AVLoadingIndicatorView(getContext());
        // The size is given in pixels. The RelativeLayout wrapper is needed so that
        // CENTER_IN_PARENT can center the indicator.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 80);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        indicatorView.setLayoutParams(layoutParams);
        indicatorView.setIndicatorColor(Color.parseColor("#cccccc"));
        indicatorView.setIndicator("BallBeatIndicator");

        // The wrapper fills the whole view, and its visibility is what showLoading and hideLoading
        // change.
        RelativeLayout indicatorWrapper = new RelativeLayout(getContext());
        indicatorWrapper.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        indicatorWrapper.addView(indicatorView);

        ((ViewGroup) getRootView()).addView(indicatorWrapper);

        configureRecyclerView();

        // Starts hidden, so callers must call showLoading explicitly.
        hideLoading();
    }

    private void configureRecyclerView() {
        // This default vertical layout can be replaced later through setLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to 10 off-screen item views ready for reuse before they go back to the shared
        // pool.
        recyclerView.setItemViewCacheSize(10);
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public LoadingRecyclerView setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        return this;
    }

    public LoadingRecyclerView setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    public LoadingRecyclerView addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
        return this;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public LoadingRecyclerView addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
        return this;
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorView.setIndicatorColor(indicatorColor);
    }

    public void showLoading() {
        indicatorView.show();
        ((RelativeLayout) indicatorView.getParent()).setVisibility(VISIBLE);
    }

    public void hideLoading() {
        ((RelativeLayout) indicatorView.getParent()).setVisibility(GONE);
        indicatorView.hide();
    }

    public void setIndicatorIcon(String indicator) {
        indicatorView.setIndicator(indicator);
    }

    /**
     * Turns nested scrolling on or off for the inner list only.
     */
    public void setNestedScrollView(boolean b) {
        recyclerView.setNestedScrollingEnabled(b);
    }
}
