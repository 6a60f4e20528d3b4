/*
 * Settings row for choosing the floating window size from three options. The chosen index is kept
 * in the "settings" preferences and indexes both the names from array_floating_window_size and the
 * WindowSize list, so the two must stay the same length and order. Clicking opens a single-choice
 * dialog. A pick saves the index, updates the summary and passes the matching WindowSize to the
 * listener.
 */
package com.free.apps.music.youtube.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.ui.floatingwindow.WindowSize;

import java.util.ArrayList;
import java.util.List;

public class FloatingWindowSizeSetting extends BasicSetting {

    /**
     * Preference key holding the selected index, zero by default for the first size.
     */
    public static final String SHARED_PREFS_FLOATING_WINDOW_SIZE = "floatingWindowSize";

    private Integer mCurrentSelectedSize = 0;
    private SharedPreferences mSharedPreferences;

    protected String[] mListName;
    protected List<WindowSize> mListValue;
    protected OnFloatingWindowsSizeChangeListener mListener;

    public FloatingWindowSizeSetting(Context context) {
        super(context);
    }

    public FloatingWindowSizeSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingWindowSizeSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize() {
        // Sizes in small, medium, large order, built from dimension resources.
        mListValue = new ArrayList<WindowSize>() {{
            add(new WindowSize(getDimen(R.dimen.dimen_minimize_width_small), getDimen(R.dimen.dimen_minimize_height_small)));
            add(new WindowSize(getDimen(R.dimen.dimen_minimize_width_medium), getDimen(R.dimen.dimen_minimize_height_medium)));
            add(new WindowSize(getDimen(R.dimen.dimen_minimize_width_large), getDimen(R.dimen.dimen_minimize_height_large)));
        }};

        mListName = getResources().getStringArray(R.array.array_floating_window_size);

        mSharedPreferences = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Read before super.initialize() so the index is ready, and the summary set below replaces
        // the one from attributes; a stored 2 shows mListName[2].
        mCurrentSelectedSize = mSharedPreferences.getInt(SHARED_PREFS_FLOATING_WINDOW_SIZE, 0);
        super.initialize();
        initEvent();

        setSummary(mListName[mCurrentSelectedSize]);
    }

    protected void initEvent() {
        // While this view has no parent, as during construction, getRootView() returns the view
        // itself, so the click lands on this row.
        getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListValue == null) return;
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.text_floating_window_size)
                        .setSingleChoiceItems(mListName, getCurrentSelectedSize(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mCurrentSelectedSize = which;
                                // apply() writes in the background, but the preferences object
                                // returns the new value at once.
                                mSharedPreferences.edit().putInt(SHARED_PREFS_FLOATING_WINDOW_SIZE, mCurrentSelectedSize).apply();
                                setSummary(mListName[mCurrentSelectedSize]);
                                if (mListener != null)
                                    mListener.onChange(mListValue.get(which));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    public void setOnFloatingWindowsSizeChangeListener(OnFloatingWindowsSizeChangeListener listener) {
        mListener = listener;
    }

    /**
     * getDimension gives pixels as a float; the cast drops the fraction, so 120.7 becomes 120.
     */
    public int getDimen(int id) {
        return (int) getContext().getResources().getDimension(id);
    }

    private int getCurrentSelectedSize() {
        return mSharedPreferences.getInt(SHARED_PREFS_FLOATING_WINDOW_SIZE, 0);
    }

    public interface OnFloatingWindowsSizeChangeListener {
        void onChange(WindowSize windowSize);
    }
}
