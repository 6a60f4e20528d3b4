/*
 * Builds the row's content from its layout in every constructor and sends clicks on the whole view
 * and on the rate button to one listener that is set later. Until a listener is set, clicks do
 * nothing.
 */
package zaltefen.ratingview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * A "rate this app" row: icon, title, subtitle, stars and a rate button. A click on the row or on
 * its button runs the layout click listener.
 */
public class RateAppView extends FrameLayout {
    TextView mTextTitle;
    TextView mTextSubtitle;
    ImageView mLeftImage;
    AppCompatButton mButtonRate;
    MaterialRatingBar mRatingBar;

    private OnLayoutClickListener mLayoutClickListener;

    public RateAppView(Context context) {
        super(context);
        init();
    }

    public RateAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RateAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.rate_app_view, this);
        ButterKnife.bind(this);
        // The row and its button share one handler, so the listener gets the same call from
        // either.
        setOnClickListener(v -> onLayoutClick());
        mButtonRate.setOnClickListener(v -> onLayoutClick());
    }

    /**
     * Replaces any earlier listener; passing null turns the clicks off again.
     */
    public void setLayoutClickListener(OnLayoutClickListener listener) {
        mLayoutClickListener = listener;
    }

    private void onLayoutClick() {
        if (mLayoutClickListener != null) {
            mLayoutClickListener.onClick();
        }
    }

    /**
     * Takes no arguments, so it cannot tell a row click from a button click.
     */
    public interface OnLayoutClickListener {
        void onClick();
    }
}
