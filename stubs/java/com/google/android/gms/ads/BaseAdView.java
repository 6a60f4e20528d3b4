// Stand-in for Google Mobile Ads' BaseAdView (AdView's base class): an empty view that never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner base: stays empty, so it measures like a container with no child and takes no room. No
 * caller sets a listener on it, so a load has no one to tell.
 */
public class BaseAdView extends FrameLayout {
    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
