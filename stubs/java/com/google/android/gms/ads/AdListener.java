// Stand-in for Google Mobile Ads' AdListener: the callbacks an ad reports to, empty by default.
package com.google.android.gms.ads;

/**
 * Every callback is a no-op; with no ad ever served, only onAdFailedToLoad is called.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
