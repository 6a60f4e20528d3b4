// Stand-in for Facebook Audience Network's InterstitialAd:
// never serves an ad; every load fails with no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never loads: loadAd reports onError(AdError.NO_FILL) to the listener,
 * posted on the main thread after the call returns.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener mAdListener;

    /**
     * Both arguments are dropped; the SDK would load ads for this placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) {
                mAdListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /** Always false: no ad is ever served. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Does nothing and answers false, since no ad is ever loaded. */
    public boolean show() {
        return false;
    }
}
