/*
 * Picks one interstitial ad network at random, AdMob or Facebook, keeps a single interstitial for
 * it in static fields, and loads and shows it on request. init or reinit draws the network, builds
 * the ad through initInterstitialAd and attaches listeners in initEventForAd. showAd shows a
 * loaded ad or starts a load that shows itself once it arrives. The listeners forward events to
 * one app-supplied CustomAdListener. On the first load error they switch to the other network and
 * retry; the app hears only a failure that comes after that switch.
 */
package com.free.apps.music.youtube.helper.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.BaseAdView;

public class AdManager {
    /**
     * Receives events forwarded by the internal listeners; while it is null, events are handled
     * internally only.
     */
    private static CustomAdListener mAdListener;
    private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private static InterstitialAd mFbInterstitialAd;
    private static String mInterstitialAdUnitId;
    private static String mPublisherAdUnitId;
    private static PublisherInterstitialAd mPublisherInterstitialAd;

    /**
     * Chance, from 0 to 1, that Facebook is picked, since calculateAdPercentage picks AdMob only
     * when a random draw exceeds it.
     */
    private static double mAdPercentage;
    /**
     * Records which network the current ad belongs to; the listeners' fallback flips it once.
     */
    private static boolean isShowAdmob = true;

    /**
     * Set by each requestNewInterstitialAd call and read by both onAdLoaded handlers to decide
     * whether to show the ad as soon as it loads.
     */
    private static boolean isShowAdAfterLoaded;
    /**
     * Set on the first load failure and never cleared in this class, so the network switch happens
     * at most once while the class stays loaded; later failures go to mAdListener.
     */
    private static boolean isChangeAdPublisher;

    /**
     * Runs only while neither ad exists, that is on first use or after release; initInterstitialAd
     * then keeps or replaces the Facebook ad made here, according to the draw.
     */
    public static void init(Context context, String applicationId, double adPercentage) {
        if (mInterstitialAd == null && mFbInterstitialAd == null) {
            MobileAds.initialize(context, applicationId);
            mAdPercentage = adPercentage;
            calculateAdPercentage();
            mFbInterstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
            initInterstitialAd(context);
        }
    }

    /**
     * Works like init but without the guard, so it redraws the network and replaces the current ad
     * and its listener even while an ad is loaded.
     */
    public static void reinit(Context context, String applicationId, double adPercentage) {
        MobileAds.initialize(context, applicationId);
        mAdPercentage = adPercentage;
        calculateAdPercentage();
        mFbInterstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
        initInterstitialAd(context);
    }

    // Randomly picks AdMob or Facebook according to the ad percentage
    private static void calculateAdPercentage() {
        double number = Math.random();
        Log.w("AdShow", "Number: " + number);
        // Math.random gives a value in [0, 1). With adPercentage 0.3, a draw of 0.25 gives
        // Facebook and a draw of 0.7 gives AdMob. An adPercentage of 1 or more always gives
        // Facebook.
        isShowAdmob = number > mAdPercentage;
    }

    private static void initInterstitialAd(Context context) {
        // Afterwards only one of the two ad fields is non-null; showAd, requestNewInterstitialAd
        // and initEventForAd rely on that to find the active network.
        if (isShowAdmob) {
            mFbInterstitialAd = null;
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
        } else {
            mInterstitialAd = null;
            mFbInterstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
        }
        // A freshly built ad has no listener, so one is attached each time the ad is rebuilt.
        initEventForAd(context);
    }

    /**
     * The first id is required, and a call with no ids throws ArrayIndexOutOfBoundsException; a
     * second, optional id is stored as the publisher unit id.
     */
    public static void setInterstitialAdUnitId(String... adUnitId) {
        mInterstitialAdUnitId = adUnitId[0];
        if (adUnitId.length > 1) {
            mPublisherAdUnitId = adUnitId[1];
        }
    }

    /**
     * The app's listener: it hears closes, opens, loads and the failure left after the one network
     * switch.
     */
    public static void setAdListener(CustomAdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Shows a loaded ad from either network. Otherwise it starts a load with show-after-load on,
     * so the onAdLoaded handler shows the ad when it arrives.
     */
    public static void showAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            Log.w("AdShow", "AdMob");
            mInterstitialAd.show();
        } else if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded()) {
            mFbInterstitialAd.show();
            Log.w("AdShow", "Facebook");
        } else {
            requestNewInterstitialAd(true);
        }
    }

    /**
     * Loads the active network's ad; when neither ad exists, for example after release, it only
     * stores the flag.
     */
    public static void requestNewInterstitialAd(boolean isShowAdAfterLoaded) {
        AdManager.isShowAdAfterLoaded = isShowAdAfterLoaded;
        if (mInterstitialAd != null){
            // The null check comes first so equals is never called on null; this fills in a unit
            // id that was not yet set when the ad was built.
            if (mInterstitialAd.getAdUnitId() == null || mInterstitialAd.getAdUnitId().equals("")) {
                mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
            }
            loadAdRequest(mInterstitialAd);
        } else if (mFbInterstitialAd != null) {
            mFbInterstitialAd.loadAd();
        }
    }

    /**
     * Both request builders register the same six test devices, and the SDK serves those devices
     * test ads instead of live ones.
     */
    public static AdRequest initAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("3233F06C147C08159D21E1731D46B21D")
                .addTestDevice("F4162C379A8D8A0F03F16958EE0FFF52").addTestDevice("0AF915757E53314B6B85E74747E6A8F4")
                .addTestDevice("9FC36F5ACBD8EFD815E1ADE7F460BB2F").addTestDevice("54EF5A9BF77AD3C42DC6FE216CD14F79");
        return builder.build();
    }

    public static PublisherAdRequest initPublisherAdRequest() {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("3233F06C147C08159D21E1731D46B21D")
                .addTestDevice("F4162C379A8D8A0F03F16958EE0FFF52").addTestDevice("0AF915757E53314B6B85E74747E6A8F4")
                .addTestDevice("9FC36F5ACBD8EFD815E1ADE7F460BB2F").addTestDevice("54EF5A9BF77AD3C42DC6FE216CD14F79");
        return builder.build();
    }

    /**
     * The loadAdRequest overloads and loadNativeAdvanceAd give interstitials, banner views and
     * native loaders the same test-device request; the publisher interstitial takes the publisher
     * request type.
     */
    public static void loadAdRequest(com.google.android.gms.ads.InterstitialAd interstitialAd) {
        interstitialAd.loadAd(initAdRequest());
    }

    public static void loadAdRequest(BaseAdView adView) {
        adView.loadAd(initAdRequest());
    }

    public static void loadNativeAdvanceAd(AdLoader adLoader) {
        adLoader.loadAd(initAdRequest());
    }

    public static void loadAdRequest(PublisherInterstitialAd publisherInterstitialAd) {
        publisherInterstitialAd.loadAd(initPublisherAdRequest());
    }

    /**
     * Builds the AdMob listener every time but attaches it only when the AdMob ad is active.
     * Otherwise it attaches a Facebook listener with the same forwarding and fallback. The
     * captured context is reused when the fallback rebuilds the ad.
     */
    private static void initEventForAd(Context context) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("AdLoadFailed", isShowAdmob ? "AdMob" : "AdMog");
                // Fall back to the other ad network once
                if (!isChangeAdPublisher) {
                    isShowAdmob = !isShowAdmob;
                    isChangeAdPublisher = true;
                    // Rebuilding makes the other network active and gives it a fresh listener.
                    // showAd then finds nothing loaded and requests with show-after-load, so the
                    // new ad appears once it loads; if that load fails too, the else branch
                    // reports the error to the app.
                    AdManager.initInterstitialAd(context);
                    showAd();
                } else if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (mAdListener != null) {
                    mAdListener.onAdOpened();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown before the app is told that it loaded.
                if (isShowAdAfterLoaded) {
                    showAd();
                }
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        };

        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(adListener);
        } else if (mFbInterstitialAd != null) {
            mFbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    if (mAdListener != null) {
                        mAdListener.onAdOpened();
                    }
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    if (mAdListener != null) {
                        mAdListener.onAdClosed();
                    }
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError error) {
                    Log.i("AdLoadFailed", isShowAdmob ? "AdMob" : "FBAds");
                    // Fall back to the other ad network once
                    if (!isChangeAdPublisher) {
                        isShowAdmob = !isShowAdmob;
                        isChangeAdPublisher = true;
                        AdManager.initInterstitialAd(context);
                        showAd();
                    } else if (mAdListener != null) {
                        // The Facebook error code is passed to the app unchanged, in place of an
                        // AdMob code.
                        mAdListener.onAdFailedToLoad(error.getErrorCode());
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    if (isShowAdAfterLoaded) {
                        showAd();
                    }
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
        }
    }

    /**
     * Replaces the internal listener on the current ad, so until the ad is rebuilt there is no
     * network fallback and no forwarding to mAdListener. Facebook events are mapped onto the
     * matching AdListener methods, and clicks and impressions are ignored.
     */
    public static void setAdEvent(AdListener adEvent) {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(adEvent);
        } else if (mFbInterstitialAd != null) {
            mFbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    adEvent.onAdOpened();
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    adEvent.onAdClosed();
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError error) {
                    adEvent.onAdFailedToLoad(error.getErrorCode());
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    adEvent.onAdLoaded();
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
        }
    }

    /**
     * Drops both ads so the next init passes its guard and builds new ones; the app listener, unit
     * ids and fallback flag keep their values.
     */
    public static void release() {
        mFbInterstitialAd = null;
        mInterstitialAd = null;
    }
}
