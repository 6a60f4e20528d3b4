/*
 * Builds the settings screen and keeps the shared preference file name and key constants.
 * initialVariable opens the preferences, and initialViewComponent then fills the language list,
 * wires the size, rating and like-us actions, shows the version, and inserts promoted rows. A
 * language choice is saved, the database helper is released, and the app is restarted.
 */
package com.free.apps.music.youtube.screen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.UIConfig;
import com.free.apps.music.youtube.helper.ads.AdManager;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.ui.setting.BasicSetting;
import com.free.apps.music.youtube.ui.setting.FloatingWindowSizeSetting;
import com.free.apps.music.youtube.ui.setting.LanguageSelectSetting;
import com.google.android.gms.ads.AdView;

import java.util.LinkedHashMap;

import zaltefen.ratingview.RateAppView;

public class SettingFragment extends BaseFragment {

    /**
     * Preference file and key names, public so that other classes read and write the same entries;
     * only the file name and language key are used here.
     */
    public static final String SHARED_PREFS_NAME = "settings";
    public static final String SHARED_PREFS_LOCALE = "locale";
    public static final String SHARED_PREFS_NOTIFICATION_VIDEO = "notificationVideo";
    public static final String SHARED_PREFS_LANGUAGE = "language";
    public static final String SHARED_PREFS_DEVICE_LOCATION = "deviceLocation";
    public static final String SHARED_PREFS_PRESS_RATING = "pressRating";
    /**
     * Ends in a dash, so it serves as a prefix with a suffix added to it, not as a complete key.
     */
    public static final String SHARED_PREFS_TRENDING_KEYWORD = "trendingKeyword-";

    @BindView(R.id.view_rate_app)
    protected RateAppView mViewRateApp;
    @BindView(R.id.view_setting_language)
    protected LanguageSelectSetting mLanguageSetting;
    @BindView(R.id.view_setting_version)
    protected BasicSetting mVersionSetting;
    @BindView(R.id.view_setting_policy)
    protected BasicSetting mPolicySetting;
    @BindView(R.id.view_setting_floating_windows_size)
    protected FloatingWindowSizeSetting mFloatingWindowSizeSetting;
    @BindView(R.id.view_like_us)
    protected BasicSetting mViewLikeUs;

    @BindView(R.id.bannerAdView)
    protected AdView mAdView;

    private SharedPreferences mSharedPreferences;

    @Override
    protected void onViewInflate(final View inflatedView) {
        ButterKnife.bind(this, inflatedView);
    }

    @Override
    protected void initialVariable() {
        super.initialVariable();
        // Must run before initialViewComponent, because the language listener writes through this
        // field.
        mSharedPreferences = getContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void initialViewComponent() {
        super.initialViewComponent();

        //Set language
        String[] languageNames = getContext().getResources().getStringArray(R.array.array_list_language_name);
        String[] languageValues = getContext().getResources().getStringArray(R.array.array_list_language_value);
        // Names and values are paired by index, so the values array must be at least as long as
        // the names array.
        for (int i = 0; i < languageNames.length; i++) {
            mLanguageSetting.addLanguage(languageValues[i], languageNames[i]);
        }
        final SettingFragment fragment = this;
        mLanguageSetting.setLanguageChangeListener((languageName, languageCode) -> {
            // The code is saved first, then the database helper is released, and only then is the
            // app restarted.
            fragment.mSharedPreferences.edit().putString(SHARED_PREFS_LANGUAGE, languageCode).apply();
            DBHelper.release();
            restartApp();
        });

        //Resize floating windows
        mFloatingWindowSizeSetting.setOnFloatingWindowsSizeChangeListener(
                floatingWindowSize -> ObservableRX.notify(R.id.observable_on_resize_floating_windows, floatingWindowSize));

        mViewRateApp.setLayoutClickListener(() -> {
            Common.showStoreView(fragment.getContext(), fragment.getContext().getPackageName());
        });

        //Setup setting version
        if (getContext() != null) {
            // The version row shows the installed version name, or is hidden when there is no
            // context or the package lookup fails.
            try {
                PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                mVersionSetting.setSummary(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                mVersionSetting.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            mVersionSetting.setVisibility(View.GONE);
        }

        //Load setting ads
        for (LinkedHashMap<String, String> item :
                UIConfig.getSettingAds()) {
            // Each promoted entry becomes a row that opens the store page of its "package_id".
            BasicSetting setting = new BasicSetting(getContext());
            setting.setTitle(item.get("text"));
            setting.setOnClickListener(view -> {
                Common.showStoreView(fragment.getContext(), item.get("package_id"));
            });
            setting.setBackgroundResource(R.drawable.card_view_border_without_corner_radius);
            ((LinearLayout) mViewRateApp.getParent()).addView(setting, 2);
            ((LinearLayout.LayoutParams) setting.getLayoutParams()).setMargins(0, (int) Common.getPxFromDp(20, getContext()), 0, 0);
            setting.invalidate();
        }

        //Setting action like us
        if (!UIConfig.isEnableLikeUsOnFb()) {
            mViewLikeUs.setVisibility(View.GONE);
        } else {
            mViewLikeUs.setVisibility(View.VISIBLE);
        }

        //Add listener
        mViewLikeUs.setOnClickListener(v -> fragment.openFacebookPage());

        mAdView.loadAd(AdManager.initAdRequest());
    }

    /**
     * Finishes the current activity, then launches the app's own launch intent with CLEAR_TOP.
     */
    private void restartApp() {
        getActivity().finish();
        Intent i = getActivity().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    protected void openFacebookPage() {
        // Returns early when detached, since each path below needs a context.
        if (getContext() == null) return;

        String appUrl = "fb://page/" + "YOUR_FACEBOOK_PAGE_ID";
        String websiteUrl = "https://www.facebook.com/" + "YOUR_FACEBOOK_PAGE_ID";
        // The package lookup throws when the app is not installed, and the catch then opens the
        // web address; a failed app-URI launch ends up there too.
        try {
            int versionCode = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                //newer versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
            } else {
                //old versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
            }
        } catch (Exception e) {
            //Open website
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
        }
    }

    @Override
    public String getScreenName() {
        return "SettingScreen";
    }
}
