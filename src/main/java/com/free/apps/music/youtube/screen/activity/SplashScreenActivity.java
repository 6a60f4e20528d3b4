/*
 * Splash screen that applies the saved language, runs a progress bar, fetches the device location
 * when needed and the remote UI config, then after a short delay hands off to an interstitial ad
 * and opens MainActivity when the ad loads or fails to load. The config chain ends in an always
 * callback, so init runs whether the fetch succeeded or not. isOpenedApp is shared with the ad
 * callbacks: pausing or stopping while the delay is still pending clears it, so a late ad event no
 * longer starts MainActivity.
 */
package com.free.apps.music.youtube.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.AnalyticsHelper;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.UIConfig;
import com.free.apps.music.youtube.helper.ads.AdManager;
import com.google.android.gms.ads.AdListener;

import io.reactivex.Observable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Milliseconds between init and the ad request.
     */
    private static final int TIME_OF_SPLASH_SCREEN = 100;

    private SharedPreferences mSharedPreferences;
    private io.reactivex.disposables.Disposable mDisposable;
    private io.reactivex.disposables.Disposable mProgressBarRunningDisposable;
    private ProgressBar mProgressBar;
    private boolean isOpenedApp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network state is read once and used for both the location fetch and the config init.
        boolean isNetworkAvailable = Common.isNetworkAvailable();
        Common.initialHelper(getApplicationContext());
        // The "settings" preferences hold the stored device location and the chosen language and
        // country.
        mSharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Runs before setContentView so the layout inflates with the chosen locale's resources.
        setLocalization();
        setContentView(R.layout.activity_splash_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progressLoading);
        // Ticks every 10 ms and stops after 390 ticks, so the bar reaches 389 of 400 after about
        // 3.9 seconds; startMainActivity fills it to 400.
        mProgressBar.setMax(400);
        mProgressBarRunningDisposable = Observable.interval(10L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext((Long aLong) -> mProgressBar.setProgress(aLong.intValue()))
                .take(390L)
                .subscribe();
        // The location is requested only when the network is up and none is stored yet; once
        // stored it is never refetched here.
        boolean hasDeviceLocation = mSharedPreferences.contains("deviceLocation");
        Common.getDeviceLocation(isNetworkAvailable && !hasDeviceLocation)
                .then((org.jdeferred.DonePipe<String, Boolean, Exception, Void>) s -> {
                    // A null location leaves any stored value as it was.
                    if (s != null) {
                        mSharedPreferences.edit().putString("deviceLocation", s).apply();
                    }
                    // The promise from UIConfig.init supplies the Boolean seen by the done
                    // callback.
                    return UIConfig.init(getPackageName(), "", getApplicationContext(), isNetworkAvailable);
                })
                .fail(throwable -> {
                    // The toast shows the network error; the always callback still runs, so
                    // startup carries on.
                    Toast.makeText(getApplicationContext(), "Network error, please try again after some times", Toast.LENGTH_SHORT).show();
                })
                .done((Boolean isInit) -> {
                    AdManager.reinit(getApplicationContext(), getString(R.string.admob_app_id), UIConfig.getAdPercentage());
                    Common.initialHelper(getApplicationContext());
                    AnalyticsHelper.sendScreenActiveAnalytics("SplashScreen");
                    AnalyticsHelper.setFirebaseAnalyticsScreenName(this, "SplashScreen");
                })
                .always((state, resolved, rejected) -> {
                    // The locale is applied again after the config step on either outcome, just
                    // before the language-change notice in init.
                    setLocalization();
                    init();
                });

    }

    private void init() {
        // In testing mode neither the notice nor the ad step runs, so this screen does not move on
        // by itself.
        if (!UIConfig.isTesting()) {
            ObservableRX.notify(R.id.observable_on_language_change, true);
            // The delay is taken off the main thread and the result is delivered on the main
            // thread, so initAd touches views and ads there.
            mDisposable = Observable.just(0)
                    .delay(TIME_OF_SPLASH_SCREEN, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe((Integer integer) -> initAd());
        }
    }

    private void startMainActivity() {
        // A still-running progress animation is stopped and the bar is jumped to its maximum
        // before leaving.
        if (!mProgressBarRunningDisposable.isDisposed()) {
            mProgressBarRunningDisposable.dispose();
            mProgressBar.setProgress(400);
        }
        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
        // Finishing keeps Back from returning to the splash screen.
        finish();
    }

    private void initAd() {
        AdManager.setInterstitialAdUnitId(getString(R.string.admob_ad_interstitial));
        AdManager.setAdEvent(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed ad still opens MainActivity, unless the user has already left the
                // splash screen.
                if (isOpenedApp)
                    startMainActivity();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isOpenedApp) {
                    // MainActivity is started first and the ad is shown after it.
                    startMainActivity();
                    AdManager.showAd();
                }
            }
        });
        AdManager.showAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isOpenedApp is cleared only while the delay is still pending; onPause and onStop do the
        // same so either one catches leaving.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            isOpenedApp = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            isOpenedApp = false;
        }
    }

    private void setLocalization() {
        // Locale's constructor upper-cases the country, so the lower-cased fallback still yields a
        // valid locale.
        String language = getLanguage();
        String countryCode = getCountryCode();
        Locale localeChanging = new Locale(language, countryCode);
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = localeChanging;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    private String getLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        // Falls back to the current configuration's language when none is saved, so the first run
        // keeps the device language.
        return mSharedPreferences.getString("language", locale.getLanguage().toLowerCase());
    }

    private String getCountryCode() {
        Locale locale = getResources().getConfiguration().locale;
        // The country is saved under "locale"; without it the current configuration's country is
        // used.
        return mSharedPreferences.getString("locale", locale.getCountry().toLowerCase());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

}
