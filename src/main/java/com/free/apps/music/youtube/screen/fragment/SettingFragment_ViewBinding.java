/*
 * Connects the seven view fields of SettingFragment to the inflated layout and releases them. The
 * constructor requires every id to exist with the expected type, so the layout must define all of
 * them. unbind clears each field and marks the binding as used, which makes a second call throw.
 */
package com.free.apps.music.youtube.screen.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.ui.setting.BasicSetting;
import com.free.apps.music.youtube.ui.setting.FloatingWindowSizeSetting;
import com.free.apps.music.youtube.ui.setting.LanguageSelectSetting;
import com.google.android.gms.ads.AdView;

import zaltefen.ratingview.RateAppView;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    /**
     * Every lookup fails on a missing id or a wrong view type, with the field name included in the
     * error message.
     */
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        target.mViewRateApp = Utils.findRequiredViewAsType(source, R.id.view_rate_app, "field 'mViewRateApp'", RateAppView.class);
        target.mLanguageSetting = Utils.findRequiredViewAsType(source, R.id.view_setting_language, "field 'mLanguageSetting'", LanguageSelectSetting.class);
        target.mVersionSetting = Utils.findRequiredViewAsType(source, R.id.view_setting_version, "field 'mVersionSetting'", BasicSetting.class);
        target.mPolicySetting = Utils.findRequiredViewAsType(source, R.id.view_setting_policy, "field 'mPolicySetting'", BasicSetting.class);
        target.mFloatingWindowSizeSetting = Utils.findRequiredViewAsType(source, R.id.view_setting_floating_windows_size, "field 'mFloatingWindowSizeSetting'", FloatingWindowSizeSetting.class);
        target.mViewLikeUs = Utils.findRequiredViewAsType(source, R.id.view_like_us, "field 'mViewLikeUs'", BasicSetting.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.bannerAdView, "field 'mAdView'", AdView.class);
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // target doubles as the used flag: it is nulled below, so a second call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding on to views from the destroyed
        // layout.
        target.mViewRateApp = null;
        target.mLanguageSetting = null;
        target.mVersionSetting = null;
        target.mPolicySetting = null;
        target.mFloatingWindowSizeSetting = null;
        target.mViewLikeUs = null;
        target.mAdView = null;
    }
}
