/*
 * Base for a settings row. Each constructor reads styled attributes when given any, then inflates
 * the layout in mViewResId into itself, binds views and applies values. Subclasses choose the
 * layout by setting mViewResId before calling super.initialize(), and extend setValue() and
 * initAttributes() to show more fields.
 */
package com.free.apps.music.youtube.ui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.apps.music.youtube.R;

public abstract class BaseSetting extends LinearLayout {

    @BindView(R.id.text_title) protected TextView mTextTitle;

    protected String mTitle;

    protected int mViewResId;

    /**
     * Without attributes mTitle stays null, so setValue() passes null as the title.
     */
    public BaseSetting(Context context) {
        super(context);
        initialize();
    }

    public BaseSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initialize();
    }

    public BaseSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initialize();
    }

    /**
     * Order matters: the views must exist before binding, and mTextTitle is only set once they are
     * bound.
     */
    protected void initialize() {
        initView();
        initButterKnife();
        setValue();
    }

    private void initView() {
        inflate(getContext(), mViewResId, this);
    }

    protected void initButterKnife() {
        ButterKnife.bind(this);
    }

    protected void setValue() {
        setTitle(mTitle);
    }

    public void setTitle(int title) {
        if (mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }

    public void setTitle(String title) {
        if (mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }

    protected void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BasicSetting,
                0, 0);

        // Recycling in finally returns the TypedArray even if reading throws.
        try {
            mTitle = a.getString(R.styleable.BasicSetting_settingTitle);
        } finally {
            a.recycle();
        }
    }
}
