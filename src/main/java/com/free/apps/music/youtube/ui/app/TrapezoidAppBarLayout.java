/*
 * An app bar that traces a four-sided outline at three drawing points: its own content, after its
 * children, and after the whole view. Each pass recomputes the outline from the measured size and
 * strokes it with the shared paint and path. The path's corners are (0,0), (width,0),
 * (width,height−100) and (0,height), so the bottom edge slopes up toward the right. For a 400×300
 * bar, the right edge stops at y=200 while the left reaches y=300.
 */
package com.free.apps.music.youtube.ui.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

public class TrapezoidAppBarLayout extends AppBarLayout {
    private Paint mPaint;
    private Path mPath;

    public TrapezoidAppBarLayout(Context context) {
        super(context);
        mPaint = new Paint();
        mPath = new Path();
    }

    public TrapezoidAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // mPath is reset first, so every pass draws just the one outline.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(width, 0);
        // The 100 is in pixels, not dp; a bar shorter than 100 px puts this corner above the top
        // edge, at a negative y.
        mPath.lineTo(width, height - 100);
        mPath.lineTo(0, height);
        mPath.lineTo(0, 0);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw renders the whole view, children included, so this path is traced on top of
        // everything.
        super.draw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(width, 0);
        mPath.lineTo(width, height - 100);
        mPath.lineTo(0, height);
        mPath.lineTo(0, 0);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so this outline lands above them.
        super.dispatchDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(width, 0);
        mPath.lineTo(width, height - 100);
        mPath.lineTo(0, height);
        mPath.lineTo(0, 0);
        canvas.drawPath(mPath, mPaint);
    }
}
