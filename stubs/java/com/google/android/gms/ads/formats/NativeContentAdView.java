// Stand-in for Google Mobile Ads' formats.NativeContentAdView:
// the content ad's view, left as laid out.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Registers the asset views of a content ad; there is never an ad to bind them to.
 */
public final class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The views are dropped here, unlike the SDK.
     */
    public void setHeadlineView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }
}
