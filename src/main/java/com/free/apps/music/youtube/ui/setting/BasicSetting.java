/*
 * Settings row with a title and a summary line, using layout_setting_view; the summary comes from
 * the settingSummary attribute and is hidden whenever it is empty.
 */
package com.free.apps.music.youtube.ui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.free.apps.music.youtube.R;

public class BasicSetting extends BaseSetting {

    @BindView(R.id.text_summary) protected TextView mTextSummary;

    protected String mSummary = "";

    public BasicSetting(Context context) {
        super(context);
    }

    public BasicSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize() {
        // The layout id must be set before super.initialize() inflates it.
        mViewResId = R.layout.layout_setting_view;
        super.initialize();
    }

    @Override
    protected void setValue() {
        super.setValue();
        setSummary(mSummary);
    }

    /**
     * Unlike the String overload, this one leaves visibility unchanged.
     */
    public void setSummary(int summary) {
        if (mTextSummary != null) {
            mTextSummary.setText(summary);
        }
    }

    public void setSummary(String summary) {
        if (mTextSummary != null) {
            mTextSummary.setText(summary);
            // Null or empty hides the line and frees its space; any text shows it.
            int visibility = TextUtils.isEmpty(summary) ? GONE : VISIBLE;
            mTextSummary.setVisibility(visibility);
        }
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        // The title is read by the superclass; the summary comes from the same styleable.
        super.initAttributes(attrs);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BasicSetting,
                0, 0);

        try {
            mSummary = a.getString(R.styleable.BasicSetting_settingSummary);
        } finally {
            a.recycle();
        }
    }
}
