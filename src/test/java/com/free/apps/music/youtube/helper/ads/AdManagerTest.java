package com.free.apps.music.youtube.helper.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AdManager's interstitial rules, with the ad stand-ins failing every load (AdMob with
 * ERROR_CODE_NO_FILL, Facebook with AdError.NO_FILL_ERROR_CODE). An ad percentage of 0 picks
 * AdMob, 1 picks Facebook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // AdManager needs only a Context
public class AdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> failures = new ArrayList<>();
    private final AdListener recorder = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            failures.add(errorCode);
        }
    };

    @Before
    public void setUp() {
        // Drains anything an earlier test left queued before the manager is released.
        shadowOf(Looper.getMainLooper()).idle();
        // Each test starts from a released manager with the same interstitial unit id.
        AdManager.release();
        AdManager.setInterstitialAdUnitId("interstitial");
    }

    /** Relies on no earlier test in this process having spent AdManager's one switch. */
    @Test
    public void failedLoadAfterInitSwitchesNetworkOnceAndAsksAgain() {
        // A percentage of 0 picks AdMob.
        AdManager.init(context, "app", 0);
        AdManager.requestNewInterstitialAd(false);
        // AdMob's failure: AdManager switches to Facebook and asks again by itself.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AdManager.setAdEvent(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(AdError.NO_FILL_ERROR_CODE), failures);

        // The switch is spent: a rebuilt AdMob ad that fails stays on AdMob, and the app's listener hears it.
        failures.clear();
        List<Integer> heard = new ArrayList<>();
        AdManager.setAdListener(new CustomAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                heard.add(errorCode);
            }
        });
        // Rebuilds on AdMob, with the switch already spent.
        AdManager.reinit(context, "app", 0);
        AdManager.requestNewInterstitialAd(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared before the next request, so only the recorder hears the next failure.
        AdManager.setAdListener(null);
        assertEquals(Arrays.asList(AdRequest.ERROR_CODE_NO_FILL), heard);
        AdManager.setAdEvent(recorder);
        AdManager.requestNewInterstitialAd(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only AdMob's code appears: no second switch took place.
        assertEquals(Arrays.asList(AdRequest.ERROR_CODE_NO_FILL), failures);
    }

    @Test
    public void failedLoadAfterSetAdEventReachesThatListenerDirectly() {
        AdManager.init(context, "app", 0);
        AdManager.setAdEvent(recorder);
        // With the event listener set before the load, the failure goes straight to it and no
        // switch happens.
        AdManager.showAd();
        shadowOf(Looper.getMainLooper()).idle();

        // Released between the two inits so a percentage of 1 builds Facebook.
        AdManager.release();
        AdManager.init(context, "app", 1);
        AdManager.setAdEvent(recorder);
        AdManager.showAd();
        shadowOf(Looper.getMainLooper()).idle();

        // AdMob's failure first, then Facebook's, in the order the loads ran.
        assertEquals(Arrays.asList(AdRequest.ERROR_CODE_NO_FILL, AdError.NO_FILL_ERROR_CODE), failures);
    }
}
