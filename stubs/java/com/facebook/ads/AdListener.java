// Stand-in for Facebook Audience Network's AdListener: the callbacks an ad reports to.
package com.facebook.ads;

/**
 * With no ad ever served, only onError is called.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
