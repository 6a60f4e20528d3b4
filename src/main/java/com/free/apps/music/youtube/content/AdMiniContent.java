/*
 * Shows a compact native ad as one row of a loading recycler list. The first bind builds an
 * AdLoader with the unit id UIConfig gives for 0, accepting both app-install and content ads, and
 * sends it through AdManager. Whichever format arrives is inflated into its own layout by
 * initAppInstallAd or initContentAd, placed into the row view captured at that bind and kept in
 * mAdView. Once onAdLoaded sets isAdLoaded, binds send no request and instead move mAdView into
 * the bound row when it sits elsewhere.
 */
package com.free.apps.music.youtube.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.content.ContentItem;
import cyrivik.loadingrecyclerview.content.ContentViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.UIConfig;
import com.free.apps.music.youtube.helper.ads.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdMiniContent extends ContentItem {

    /**
     * Set only from onAdLoaded, so every bind before the first ad arrives sends another request.
     */
    private boolean isAdLoaded = false;
    /**
     * The ad view last filled by either init method, null until an ad arrives; transient keeps it
     * out of default Java serialization.
     */
    private transient View mAdView;

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_ads_mini;
    }

    @Override
    public void init(ContentViewHolder v) {

    }

    /**
     * Either starts a load into this row or moves the existing ad view here, detaching it from its
     * old parent first because addView throws for a child that already has one.
     */
    @Override
    public void bindViewHolder(ContentViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        if (!isAdLoaded) {

            Context context = holder.getView().getContext();
            View v = holder.getView();
            // Two handlers are registered, so the loader may return either format; each fills a
            // different layout, but both end by replacing the row's children and setting mAdView.
            AdLoader nativeAdLoader = new AdLoader.Builder(context, UIConfig.getNativeAdvanceAdUnitId(0))
                    .forAppInstallAd(nativeAppInstallAd -> AdMiniContent.this.initAppInstallAd(v, nativeAppInstallAd))
                    .forContentAd(nativeContentAd -> AdMiniContent.this.initContentAd(v, nativeContentAd))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            isAdLoaded = true;
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setAdChoicesPlacement(2)
                            .setReturnUrlsForImageAssets(true)
                            .setVideoOptions(new VideoOptions.Builder().build())
                            .build()).build();
            AdManager.loadNativeAdvanceAd(nativeAdLoader);

        } else if (mAdView != null && mAdView.getParent() != holder.getView()) {
            // Bound to another holder: this item's ad view moves into it from the old one.
            if (mAdView.getParent() != null) ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            ((ViewGroup) holder.getView()).removeAllViews();
            ((ViewGroup) holder.getView()).addView(mAdView);
        }
    }

    @Override
    public void onItemClick(View v) {

    }


    /**
     * There is no MediaView here: the first image, if any, is the only visual, and an ad with no
     * images leaves the image view empty.
     */
    private void initAppInstallAd(View adContainer, NativeAppInstallAd ad) {
        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(adContainer.getContext())
                .inflate(R.layout.layout_native_ad_app_install, null);

        SimpleDraweeView view_ad_image = (SimpleDraweeView) nativeAppInstallAdView.findViewById(R.id.view_ad_image);
        TextView view_text_headline = (TextView) nativeAppInstallAdView.findViewById(R.id.view_text_headline);
        // The call-to-action is registered as a plain View and gets no text from the ad, so its
        // look comes from the layout alone.
        View view_call_to_action = nativeAppInstallAdView.findViewById(R.id.view_button_call_to_action);

        nativeAppInstallAdView.setHeadlineView(view_text_headline);
        nativeAppInstallAdView.setImageView(view_ad_image);
        nativeAppInstallAdView.setCallToActionView(view_call_to_action);

        view_text_headline.setText(ad.getHeadline());
        if (ad.getImages().size() > 0) {
            view_ad_image.setImageURI(ad.getImages().get(0).getUri());
        }

        // Bound only after the asset views are registered and filled.
        nativeAppInstallAdView.setNativeAd(ad);

        // Show the ad
        ViewGroup viewGroup = (ViewGroup) adContainer;
        viewGroup.removeAllViews();
        viewGroup.addView(nativeAppInstallAdView);
        // Kept so a later bind can move this view to another row without a new request.
        mAdView = nativeAppInstallAdView;
    }

    /**
     * Fills the content-ad layout with headline and the first image, if there is one; the content
     * format gets no call-to-action view here.
     */
    private void initContentAd(View adContainer, NativeContentAd ad) {
        NativeContentAdView nativeContentAdView = (NativeContentAdView) LayoutInflater.from(adContainer.getContext())
                .inflate(R.layout.layout_native_ad_content, null);

        SimpleDraweeView view_ad_image = (SimpleDraweeView) nativeContentAdView.findViewById(R.id.view_ad_image);
        TextView view_text_headline = (TextView) nativeContentAdView.findViewById(R.id.view_text_headline);

        nativeContentAdView.setHeadlineView(view_text_headline);
        nativeContentAdView.setImageView(view_ad_image);

        view_text_headline.setText(ad.getHeadline());
        if (ad.getImages().size() > 0) {
            view_ad_image.setImageURI(ad.getImages().get(0).getUri());
        }

        // Bound after its asset views are set, as in initAppInstallAd.
        nativeContentAdView.setNativeAd(ad);

        // Show the ad
        ViewGroup viewGroup = (ViewGroup) adContainer;
        // Removes whatever the row held so the content ad is its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(nativeContentAdView);
        mAdView = nativeContentAdView;
    }
}
