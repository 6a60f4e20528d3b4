// Stand-in for Google Mobile Ads' BaseAdView (AdView's base class): an empty view that never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Banner base: stays empty. No caller sets a listener on it, so a load has no one to tell.
 */
public class BaseAdView extends ViewGroup {
    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
