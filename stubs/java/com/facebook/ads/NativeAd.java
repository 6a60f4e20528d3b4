// Stand-in for Facebook Audience Network's NativeAd:
// never serves an ad; every load fails with no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * A native ad that never loads: loadAd reports onError(AdError.NO_FILL) to the listener, posted
 * on the main thread after the call returns. The asset getters answer null.
 */
public class NativeAd implements Ad {
    private AdListener mAdListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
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

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /**
     * No click handling is attached, unlike the SDK, which makes these views open the ad.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    /** Leaves the view as it is: there is no image to show. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** One image asset of a native ad. */
    public static class Image {
    }
}
