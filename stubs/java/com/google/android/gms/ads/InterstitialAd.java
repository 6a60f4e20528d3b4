// Stand-in for Google Mobile Ads' InterstitialAd:
// never serves an ad; every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never loads: loadAd reports onAdFailedToLoad(ERROR_CODE_NO_FILL) to the
 * listener set at that time, posted on the main thread after the call returns.
 */
public final class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Loads even with no ad unit set; the SDK throws IllegalStateException then.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Always false: no ad is ever served. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, since no ad is ever loaded. */
    public void show() {
    }
}
