// Stand-in for Facebook Audience Network's InterstitialAdListener: an interstitial's callbacks.
package com.facebook.ads;

/**
 * AdListener plus the full-screen callbacks, which are never called here.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
