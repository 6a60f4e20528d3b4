/*
 * Shows a native app-install ad as one row of a loading recycler list. The first bind builds an
 * AdLoader with the unit id UIConfig gives for 1 and sends it through AdManager. When an
 * app-install ad arrives, initAppInstallAd inflates the ad layout, fills it and puts it into the
 * row view captured at that bind, keeping it in mAdView. Once the listener's onAdLoaded sets
 * isAdLoaded, binds send no request and instead move mAdView into the bound row if it sits
 * elsewhere. These two fields are the only state shared between the bind path and the ad
 * callbacks.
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
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdContent extends ContentItem {

    /**
     * Set only from the loader's onAdLoaded callback, so until an ad arrives every bind builds and
     * sends a new request.
     */
    private boolean isAdLoaded = false;
    /**
     * The ad view last filled by initAppInstallAd, null until an ad arrives; transient keeps it
     * out of default Java serialization while isAdLoaded is kept.
     */
    private transient View mAdView;

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_ads;
    }

    @Override
    public void init(ContentViewHolder v) {

    }

    /**
     * Either starts a load into this row or reuses the ad already made. When reusing, the ad view
     * is first detached from its old parent, because ViewGroup.addView throws for a child that
     * still has a parent, and the new row is emptied so the ad is its only child.
     */
    @Override
    public void bindViewHolder(ContentViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        if (!isAdLoaded) {

            Context context = holder.getView().getContext();
            // The lambda below places the ad into this view as captured at bind time.
            View v = holder.getView();
            // Only forAppInstallAd is registered, so this loader hands the item app-install ads
            // only; setReturnUrlsForImageAssets asks for image URLs, which the SimpleDraweeView
            // then loads by URI.
            AdLoader nativeAdLoader = new AdLoader.Builder(context, UIConfig.getNativeAdvanceAdUnitId(1))
                    .forAppInstallAd(nativeAppInstallAd -> AdContent.this.initAppInstallAd(v, nativeAppInstallAd))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Later binds of this item skip loading and show the ad view already
                            // made, in whichever row holds the item.
                            isAdLoaded = true;
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setAdChoicesPlacement(2)
                            .setReturnUrlsForImageAssets(true)
                            .setVideoOptions(new VideoOptions.Builder().build())
                            .build()).build();
            // From here the row is filled only through the builder's callbacks.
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
     * Builds the filled ad view and swaps it into adContainer; the layout is inflated with no
     * parent and stays detached until the addView below.
     */
    private void initAppInstallAd(View adContainer, NativeAppInstallAd ad) {
        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(adContainer.getContext())
                .inflate(R.layout.layout_native_ad_app_install_on_top, null);

        VideoController videoController = ad.getVideoController();
        SimpleDraweeView view_ad_image = (SimpleDraweeView) nativeAppInstallAdView.findViewById(R.id.view_ad_image);
        MediaView view_media = nativeAppInstallAdView.findViewById(R.id.view_media);

        // Video ads show in the MediaView with the image hidden; otherwise the image view shows
        // the first image, and an ad with no images leaves it empty but visible.
        if (videoController.hasVideoContent()) {
            view_media.setVisibility(View.VISIBLE);
            view_ad_image.setVisibility(View.GONE);
            nativeAppInstallAdView.setMediaView(view_media);
        } else {
            view_media.setVisibility(View.GONE);
            view_ad_image.setVisibility(View.VISIBLE);
            nativeAppInstallAdView.setImageView(view_ad_image);
            if (ad.getImages().size() > 0) {
                view_ad_image.setImageURI(ad.getImages().get(0).getUri());
            }
        }

        TextView view_text_headline = (TextView) nativeAppInstallAdView.findViewById(R.id.view_text_headline);
        TextView view_call_to_action = (TextView) nativeAppInstallAdView.findViewById(R.id.view_call_to_action);

        // Registering the headline and call-to-action views with the ad view ties taps on them to
        // the ad.
        nativeAppInstallAdView.setHeadlineView(view_text_headline);
        nativeAppInstallAdView.setCallToActionView(view_call_to_action);
        view_call_to_action.setText(ad.getCallToAction());

        view_text_headline.setText(ad.getHeadline());
        // Called after every asset view is registered and filled, so the ad is bound to the
        // finished view.
        nativeAppInstallAdView.setNativeAd(ad);

        // Show the ad
        ViewGroup viewGroup = (ViewGroup) adContainer;
        // Clearing the row first leaves the ad view as the container's only child.
        viewGroup.removeAllViews();
        viewGroup.addView(nativeAppInstallAdView);
        // Kept so later binds can move this same view into another row instead of loading again.
        mAdView = nativeAppInstallAdView;
    }

    private void initContentAd(View adContainer, NativeContentAd ad) {
        NativeContentAdView nativeContentAdView = (NativeContentAdView) LayoutInflater.from(adContainer.getContext())
                .inflate(R.layout.layout_native_ad_content_on_top, null);

        SimpleDraweeView view_ad_image = (SimpleDraweeView) nativeContentAdView.findViewById(R.id.view_ad_image);
        TextView view_text_headline = (TextView) nativeContentAdView.findViewById(R.id.view_text_headline);

        nativeContentAdView.setHeadlineView(view_text_headline);
        nativeContentAdView.setImageView(view_ad_image);

        view_text_headline.setText(ad.getHeadline());
        if (ad.getImages().size() > 0) {
            view_ad_image.setImageURI(ad.getImages().get(0).getUri());
        }

        nativeContentAdView.setNativeAd(ad);

        // Show the ad
        ViewGroup viewGroup = (ViewGroup) adContainer;
        viewGroup.removeAllViews();
        viewGroup.addView(nativeContentAdView);
        mAdView = nativeContentAdView;
    }
}
