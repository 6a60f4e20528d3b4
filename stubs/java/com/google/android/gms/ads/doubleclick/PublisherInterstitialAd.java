// Stand-in for Google Mobile Ads' PublisherInterstitialAd: never serves an ad.
package com.google.android.gms.ads.doubleclick;

/**
 * A publisher full-screen ad that never loads. No caller sets a listener on it, so a load has no
 * one to tell.
 */
public final class PublisherInterstitialAd {
    public void loadAd(PublisherAdRequest publisherAdRequest) {
    }
}
