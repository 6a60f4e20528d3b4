/*
 * A frame view holding one circular close icon, meant to be shown as its own overlay window using
 * the layout params it builds for itself. It starts hidden. triggerAnimation slides it up into
 * view or down out of view. getWindowDrawingRect reports its bounds on screen, so a caller can
 * test whether a dragged window overlaps it. mDisposable is set only by the hide path, and it
 * tells later calls whether a hide animation is still running.
 */
package com.free.apps.music.youtube.ui.floatingwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.free.apps.music.youtube.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class TrashView extends FrameLayout {

    /**
     * Window params built once in initialize. Callers get them from getWindowLayoutParams to add
     * this view to the WindowManager.
     */
    private WindowManager.LayoutParams mParams;
    
    private ImageView mTrashIcon;

    /**
     * Subscription around the hide animation. It stays non-null and not disposed until that
     * animation's end action completes it.
     */
    private Disposable mDisposable;
    
    public TrashView(Context context) {
        super(context);
        initialize();
    }
    
    public TrashView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
    }

    public TrashView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initialize();
    }
    
    /**
     * Shared by every constructor. It builds the icon child and the overlay window params, and
     * leaves the view hidden.
     */
    private void initialize() {
        setPadding(30, 30, 0, 30);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        mTrashIcon = new ImageView(getContext());
        mTrashIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.draw_circle_border));
        mTrashIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTrashIcon.setImageResource(R.drawable.ic_close_white_36dp);
        mTrashIcon.setPadding(20, 20, 20, 20);

        addView(mTrashIcon);
        
        mParams = new WindowManager.LayoutParams();

        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        // Replaced below on API 26 and later, where apps must use TYPE_APPLICATION_OVERLAY for
        // overlay windows.
        mParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;

        // The window never takes focus or touches, so touches reach whatever lies beneath it while
        // the view is shown.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mParams.format = PixelFormat.TRANSLUCENT;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        
        setVisibility(View.GONE);
        setTranslationY(getHeight());
    }
    
    public WindowManager.LayoutParams getWindowLayoutParams() {
        return mParams;
    }
    
    /**
     * Writes screen coordinates into outRect; for example, a 120x120 view at (100, 1700) gives
     * left 100, top 1700, right 220, bottom 1820.
     */
    public void getWindowDrawingRect(Rect outRect) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        outRect.left = location[0];
        outRect.right = location[0] + this.getWidth();
        outRect.top = location[1];
        outRect.bottom = location[1] + this.getHeight();
    }

    /**
     * Repeated calls with the same state do nothing, thanks to the visibility checks. Showing
     * cancels a pending hide, so its end action cannot set the view to GONE afterwards.
     */
    public void triggerAnimation(boolean show) {
        if(show) {
            // Already shown with no hide pending, so there is nothing to do.
            if(getVisibility() == VISIBLE && (mDisposable == null || mDisposable.isDisposed())) return;
            if(mDisposable != null) {
                // Cancelling the animator stops its withEndAction from running. Disposing then
                // lets the next hide start a fresh animation.
                animate().cancel();
                mDisposable.dispose();
            }
            setVisibility(VISIBLE);
            // Slides the view 30 px above its resting position over 100 ms.
            animate().translationY(-30).setDuration(100);
        } else {
            if(getVisibility() == GONE) return;
            // Only start a new hide animation when no previous one is still running
            if(mDisposable == null || mDisposable.isDisposed()) {
                // onComplete runs right after the view goes GONE, which makes isDisposed() true so
                // the next hide may start.
                mDisposable = Observable.create(emitter ->
                        animate().translationY(30)
                                .setDuration(100)
                                .withEndAction(() -> {
                                    setVisibility(GONE);
                                    emitter.onComplete();
                                })).subscribe();
            }
        }
    }
}
