// Stand-in for AVLoadingIndicatorView (com.wang.avi), a loading-indicator view library no registry
// serves here. Written from this project's callers: show/hide, setIndicator, setIndicatorColor.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws three dots in the indicator colour while shown: in a ring for the "...Rotate..."
 * indicators, in a row for the others.
 */
public class AVLoadingIndicatorView extends View {
    private static final int DEFAULT_SIZE_DP = 40;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mIndicator = "BallBeatIndicator";

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void show() {
        // Shown and hidden at once; the library delays both.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Takes the indicator's class name, e.g. "BallBeatIndicator" or "BallRotateIndicator".
     */
    public void setIndicator(String indicatorName) {
        mIndicator = indicatorName;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float r = Math.min(w / 6, h / 2) * 0.8f;
        boolean ring = mIndicator != null && mIndicator.contains("Rotate");
        // The dots are drawn still, with no animation, unlike the library.
        for (int i = 0; i < 3; i++) {
            if (ring) {
                double angle = Math.toRadians(i * 120 - 90);
                float radius = Math.min(w, h) / 2 - r;
                canvas.drawCircle(cx + (float) (radius * Math.cos(angle)),
                        cy + (float) (radius * Math.sin(angle)), r, mPaint);
            } else {
                canvas.drawCircle(cx + (i - 1) * w / 3, cy, r, mPaint);
            }
        }
    }
}
