// Stand-in for Google Mobile Ads' formats.NativeContentAd: a content native ad, never served.
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * The assets of a content native ad; no instance is ever made here.
 */
public abstract class NativeContentAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract List<NativeAd.Image> getImages();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    /** Called when a content ad has loaded; never called here. */
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
