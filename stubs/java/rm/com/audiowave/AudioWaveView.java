// Stand-in for AudioWaveView (rm.com.audiowave), a waveform seek-bar library no registry serves
// here. Written from this project's callers: setRawData, setProgress, setOnProgressChanged.
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A progress bar drawn as a waveform of bars taken from raw bytes; the part before the progress
 * is drawn in a stronger colour. Touching or dragging on it moves the progress.
 */
public class AudioWaveView extends View {
    private static final int BAR_COUNT = 60;

    private final Paint mPlayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRestPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] mBars = new float[0];
    private float mProgress;
    private OnProgressListener mListener;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colours are fixed and attrs are not read, unlike the library, whose wave colour and
        // bar sizes come from XML attributes.
        mPlayedPaint.setColor(0xFFFF4081);
        mRestPaint.setColor(0xFFBDBDBD);
    }

    /**
     * Bar heights are the mean magnitude of each of BAR_COUNT equal slices of the data.
     */
    public void setRawData(byte[] raw) {
        int count = Math.min(BAR_COUNT, raw.length);
        float[] bars = new float[count];
        for (int i = 0; i < count; i++) {
            int from = i * raw.length / count;
            int to = (i + 1) * raw.length / count;
            float sum = 0;
            for (int j = from; j < to; j++) {
                sum += Math.abs(raw[j]);
            }
            bars[i] = sum / Math.max(1, to - from) / 128f;
        }
        mBars = bars;
        invalidate();
    }

    /**
     * Progress in percent, 0 to 100; the listener hears it as not moved by the user.
     */
    public void setProgress(float progress) {
        changeProgress(progress, false);
    }

    public void setOnProgressChanged(OnProgressListener listener) {
        mListener = listener;
    }

    private void changeProgress(float progress, boolean fromUser) {
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(mProgress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            if (getWidth() > 0) {
                changeProgress(event.getX() * 100f / getWidth(), true);
            }
            if (action == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBars.length == 0) return;
        float slot = (float) getWidth() / mBars.length;
        float mid = getHeight() / 2f;
        float playedX = getWidth() * mProgress / 100f;
        for (int i = 0; i < mBars.length; i++) {
            float left = i * slot;
            float half = Math.max(1f, mBars[i] * mid);
            canvas.drawRect(left + slot * 0.2f, mid - half, left + slot * 0.8f, mid + half,
                    left < playedX ? mPlayedPaint : mRestPaint);
        }
    }

    /**
     * Hears every progress change, in percent; fromUser is true when a touch moved it. The return
     * value is not used (callers return null).
     */
    public interface OnProgressListener {
        Void onProgressChanged(float progress, boolean fromUser);
    }
}
