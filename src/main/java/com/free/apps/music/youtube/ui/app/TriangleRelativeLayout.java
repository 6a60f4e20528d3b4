/*
 * A relative layout that fills its lower-right half with the shark colour after its own content,
 * behind its children. In onDraw it rebuilds a triangle from the measured size and draws it with a
 * shared paint and path. Its corners are the top-right, bottom-right and bottom-left points, so
 * the slanted side runs from (width,0) to (0,height); in a 200×100 view, the point (150,80) lies
 * inside it.
 */
package com.free.apps.music.youtube.ui.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.free.apps.music.youtube.R;

public class TriangleRelativeLayout extends RelativeLayout {
    private Paint mPaint;
    private Path mPath;

    public TriangleRelativeLayout(Context context) {
        super(context);
        mPaint = new Paint();
        mPath = new Path();
    }

    public TriangleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPath = new Path();
    }

    public TriangleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The colour is read from resources on each draw, and a new Paint fills shapes by default,
        // so the triangle is solid rather than outlined.
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.shark));
        // mPath is reset first, so each draw holds the one triangle.
        mPath.reset();
        mPath.moveTo(width, 0);
        mPath.lineTo(width, height);
        mPath.lineTo(0, height);
        mPath.lineTo(width, 0);
        canvas.drawPath(mPath, mPaint);
    }
}
