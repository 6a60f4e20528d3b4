/*
 * A composite list block: it inflates a header, a loading list and a footer into itself, binds
 * their views, and gives the list an adapter, a linear layout manager and a no-item layout.
 * Callers then set it up through chained setters that each return this. Loading data is left to a
 * listener: load() hands it the list view and the adapter, so the listener fills them and the
 * block never fetches anything itself. A listener must be set before load(), or the call does
 * nothing.
 */
package com.free.apps.music.youtube.ui.app;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;

public class BlockListItemLayout extends LinearLayout {
    /**
     * Each annotated field is null until the bind call in initialize() fills it, so no setter may
     * run before construction ends.
     */
    @BindView(R.id.view_layout_header)
    protected RelativeLayout mViewLayoutHeader;
    @BindView(R.id.view_header_action_button)
    protected LinearLayout mViewHeaderActionButton;
    @BindView(R.id.view_header_text)
    protected TextView mViewHeaderText;
    @BindView(R.id.view_header_action_button_text)
    protected TextView mViewHeaderActionButtonText;
    @BindView(R.id.view_header_action_button_image)
    protected ImageView mViewHeaderActionButtonImage;
    @BindView(R.id.view_list_item)
    protected LoadingRecyclerView mListItemView;
    @BindView(R.id.view_layout_footer)
    protected LinearLayout mViewLayoutFooter;
    @BindView(R.id.view_footer_button_text)
    protected TextView mViewFooterButtonText;
    @BindView(R.id.view_footer_button_image)
    protected ImageView mViewFooterButtonImage;

    /**
     * One adapter per block, made during construction and never replaced, so the listener gets the
     * same instance on every load() call.
     */
    private AdvanceContentAdapter mListItemAdapter;
    /**
     * Null until setLoadItemListener is called; while null, load() is a no-op.
     */
    private OnLoadItemListener mLoadItemListener;

    public BlockListItemLayout(Context context) {
        super(context);
        initialize();
    }

    public BlockListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BlockListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Inflates the layout into this view and binds fields. Every constructor calls it, once.
     */
    private void initialize() {
        // Inflating with this as root attaches the layout's views as children of this block, so
        // the returned root is the block itself and binding looks up ids within it.
        View rootView = inflate(getContext(), R.layout.layout_block_list_item, this);
        ButterKnife.bind(this, rootView);

        // Must follow binding: initializeViewComponent dereferences mListItemView, which is null
        // until the bind call has run.
        initializeVariable();
        initializeViewComponent();
    }

    /**
     * Runs only when the caller asks; calling it twice calls the listener twice with the same view
     * and adapter, and whether old items are cleared is up to the listener.
     */
    public void load() {
        if (mLoadItemListener != null) {
            mLoadItemListener.beginLoad(mListItemView, mListItemAdapter);
        }
    }

    private void initializeVariable() {
        mListItemAdapter = new AdvanceContentAdapter();
    }

    private void initializeViewComponent() {
        mListItemView.setAdapter(mListItemAdapter);
        mListItemView.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // An anonymous LinearLayoutManager whose only change is turning off predictive item
        // animations.
        mListItemView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        // With this on and the no-item layout id set on the next line, the adapter is told to show
        // that layout rather than nothing when it holds no items.
        mListItemAdapter.setShowNoItemLayout(true);
        mListItemAdapter.setNoItemLayoutId(R.layout.layout_item_list_no_item);
        mListItemView.setNestedScrollView(false);
    }

    public LoadingRecyclerView getListItemView() {
        return mListItemView;
    }

    public BlockListItemLayout setHeaderText(String headerText) {
        mViewHeaderText.setText(headerText);
        return this;
    }

    public BlockListItemLayout setHeaderActionButtonImage(int headerActionButtonImageResId) {
        mViewHeaderActionButtonImage.setImageResource(headerActionButtonImageResId);
        return this;
    }

    public BlockListItemLayout setHeaderActionButtonText(String headerActionButtonText) {
        mViewHeaderActionButtonText.setText(headerActionButtonText);
        return this;
    }

    public BlockListItemLayout setHeaderTextColor(int color) {
        mViewHeaderText.setTextColor(color);
        return this;
    }

    public BlockListItemLayout setHeaderActionButtonVisible(boolean isVisible) {
        // GONE hides the button and frees its space in the header; the other visibility setters
        // work the same way.
        mViewHeaderActionButton.setVisibility(isVisible ? VISIBLE : GONE);
        return this;
    }

    public BlockListItemLayout setHeaderActionButtonTextColor(int color) {
        mViewHeaderActionButtonText.setTextColor(color);
        return this;
    }

    public BlockListItemLayout setHeaderActionButtonClickListener(OnClickListener onClickListener) {
        mViewHeaderActionButton.setOnClickListener(onClickListener);
        return this;
    }

    public BlockListItemLayout setHeaderVisible(boolean isVisible) {
        mViewLayoutHeader.setVisibility(isVisible ? VISIBLE : GONE);
        return this;
    }

    public BlockListItemLayout setFooterText(String footerText) {
        mViewFooterButtonText.setText(footerText);
        return this;
    }

    public BlockListItemLayout setFooterTextColor(int color) {
        mViewFooterButtonText.setTextColor(color);
        return this;
    }

    public BlockListItemLayout setFooterImage(int resId) {
        mViewFooterButtonImage.setImageResource(resId);
        return this;
    }

    public BlockListItemLayout setFooterVisible(boolean isVisible) {
        mViewLayoutFooter.setVisibility(isVisible ? VISIBLE : GONE);
        return this;
    }

    public BlockListItemLayout setFooterClickListener(OnClickListener onClickListener) {
        mViewLayoutFooter.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Replaces any earlier listener; passing null turns load() back into a no-op.
     */
    public BlockListItemLayout setLoadItemListener(OnLoadItemListener loadItemListener) {
        mLoadItemListener = loadItemListener;
        return this;
    }

    /**
     * Callback that receives the block's list view and its adapter when load() runs.
     */
    public interface OnLoadItemListener {
        void beginLoad(LoadingRecyclerView listItemView, AdvanceContentAdapter listItemAdapter);
    }
}
