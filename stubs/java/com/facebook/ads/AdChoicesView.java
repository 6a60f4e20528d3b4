// Stand-in for Facebook Audience Network's AdChoicesView:
// an empty view where the AdChoices icon would go.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stays empty: no native ad is ever served.
 */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
