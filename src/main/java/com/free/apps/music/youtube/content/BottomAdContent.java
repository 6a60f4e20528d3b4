/*
 * Shows a native app-install ad in a FrameLayout, used as a standalone view rather than a list
 * row. Every constructor runs initialize, which inflates a placeholder layout into the frame and
 * builds an AdLoader with the unit id UIConfig gives for 2. The request is sent through AdManager
 * only when UIConfig enables native ads; otherwise the placeholder stays. When an app-install ad
 * arrives, initAppInstallAd fills a layout with image, headline, body and call-to-action and
 * replaces the frame's children with it. No reference to the ad view is kept, so each new instance
 * makes its own request.
 */
package com.free.apps.music.youtube.content;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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

public class BottomAdContent extends FrameLayout {
    /**
     * Set by onAdLoaded once an ad has arrived for this instance.
     */
    private boolean isAdLoaded = false;

    /**
     * All three constructors call initialize after super, so a view made in code or inflated from
     * XML both start the same load.
     */
    public BottomAdContent(Context context) {
        super(context);
        initialize();
    }

    public BottomAdContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BottomAdContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    /**
     * The placeholder is inflated into this frame first, so it shows until an ad replaces it.
     */
    private void initialize() {
        inflate(getContext(), R.layout.layout_item_ads_bottom, this);
        if (!isAdLoaded) {
            // The loader is always built, but the request is sent only when
            // UIConfig.isNativeAdvanceEnable() returns true.
            AdLoader adLoader = new AdLoader.Builder(getContext(), UIConfig.getNativeAdvanceAdUnitId(2))
                    .forAppInstallAd(nativeAppInstallAd -> initAppInstallAd(BottomAdContent.this, nativeAppInstallAd))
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
            if (UIConfig.isNativeAdvanceEnable()) {
                AdManager.loadNativeAdvanceAd(adLoader);
            }

        }
    }

    /**
     * Called with this frame as adContainer, so the filled ad view ends up as the frame's only
     * child.
     */
    private void initAppInstallAd(View adContainer, NativeAppInstallAd ad) {
        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(adContainer.getContext())
                .inflate(R.layout.layout_native_ad_app_install_bottom, null);

        SimpleDraweeView view_ad_image = (SimpleDraweeView) nativeAppInstallAdView.findViewById(R.id.view_ad_image);
        nativeAppInstallAdView.setImageView(view_ad_image);
        // An ad with no images leaves the image view registered but empty.
        if (ad.getImages().size() > 0) {
            view_ad_image.setImageURI(ad.getImages().get(0).getUri());
        }

        TextView view_text_headline = (TextView) nativeAppInstallAdView.findViewById(R.id.view_text_headline);
        // These casts require the layout to declare the ids with these view types; any other type
        // throws ClassCastException when the ad arrives.
        AppCompatButton view_call_to_action = (AppCompatButton) nativeAppInstallAdView.findViewById(R.id.view_button_call_to_action);
        TextView view_text_body = (TextView) nativeAppInstallAdView.findViewById(R.id.view_text_body);

        // Headline, call-to-action and body are registered so taps on them are tied to the ad.
        nativeAppInstallAdView.setHeadlineView(view_text_headline);
        nativeAppInstallAdView.setCallToActionView(view_call_to_action);
        nativeAppInstallAdView.setBodyView(view_text_body);

        view_call_to_action.setText(ad.getCallToAction());
        view_text_headline.setText(ad.getHeadline());
        view_text_body.setText(ad.getBody());

        // Bound only after every asset view is registered and filled.
        nativeAppInstallAdView.setNativeAd(ad);

        // Show the ad
        ViewGroup viewGroup = (ViewGroup) adContainer;
        // Removes the placeholder inflated in initialize before the ad view is added.
        viewGroup.removeAllViews();
        viewGroup.addView(nativeAppInstallAdView);
    }

    /**
     * Fills a content-ad layout with headline, first image if any, body and call-to-action, then
     * replaces adContainer's children with it.
     */
    private void initContentAd(View adContainer, NativeContentAd ad) {
        NativeContentAdView nativeContentAdView = (NativeContentAdView) LayoutInflater.from(adContainer.getContext())
                .inflate(R.layout.layout_native_ad_content_bottom, null);

        SimpleDraweeView view_ad_image = (SimpleDraweeView) nativeContentAdView.findViewById(R.id.view_ad_image);
        TextView view_text_headline = (TextView) nativeContentAdView.findViewById(R.id.view_text_headline);
        TextView view_text_body = (TextView) nativeContentAdView.findViewById(R.id.view_text_body);
        AppCompatButton view_call_to_action = (AppCompatButton) nativeContentAdView.findViewById(R.id.view_button_call_to_action);

        nativeContentAdView.setHeadlineView(view_text_headline);
        nativeContentAdView.setImageView(view_ad_image);
        nativeContentAdView.setCallToActionView(view_call_to_action);
        nativeContentAdView.setBodyView(view_text_body);

        view_text_headline.setText(ad.getHeadline());
        if (ad.getImages().size() > 0) {
            view_ad_image.setImageURI(ad.getImages().get(0).getUri());
        }
        view_text_body.setText(ad.getBody());
        view_call_to_action.setText(ad.getCallToAction());

        // Bound after the asset views are registered and filled.
        nativeContentAdView.setNativeAd(ad);

        // Show the ad
        ViewGroup viewGroup = (ViewGroup) adContainer;
        viewGroup.removeAllViews();
        viewGroup.addView(nativeContentAdView);
    }

}
