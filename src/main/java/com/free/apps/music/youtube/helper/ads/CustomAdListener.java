/*
 * Empty default callbacks let subclasses override only the ad events they need.
 */
package com.free.apps.music.youtube.helper.ads;

public abstract class CustomAdListener {
    public void onAdClosed() {};
    public void onAdLoaded() {};
    public void onAdOpened() {};
    public void onAdFailedToLoad(int errorCode) {};
}
