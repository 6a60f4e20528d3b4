/*
 * Shows a Facebook Audience Network native ad inside a LinearLayout. Each constructor first reads
 * title, body and social-context text colors from styled attributes, then initialize inflates the
 * layout, hides the view, creates a NativeAd, sets its listener and requests a load. On success
 * the listener calls adLoaded, which fills text, icon, media and AdChoices from the NativeAd,
 * registers the layout for interaction and makes the view visible; on error it is hidden again.
 * load() can be called again to fetch another ad into the same layout.
 */
package com.free.apps.music.youtube.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.free.apps.music.youtube.R;

import java.util.ArrayList;
import java.util.List;

public class FbNativeAdContent extends LinearLayout {

    /**
     * Created once in initialize and reused by every load; adLoaded reads the ad from this field,
     * not from its Ad argument.
     */
    private NativeAd nativeAd;

    /**
     * Zero until initializeAttr runs; every constructor calls it before initialize, so adLoaded
     * always applies the resolved colors.
     */
    private int titleTextColor = 0;
    private int bodyTextColor = 0;
    private int socialContextTextColor = 0;

    public FbNativeAdContent(Context context) {
        super(context);
        initializeAttr(null);
        initialize();
    }

    public FbNativeAdContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute-driven colors are read from XML; the one-argument constructor reads no
        // attributes and so gets the default item text color for all three.
        initializeAttr(attrs);
        initialize();
    }

    public FbNativeAdContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeAttr(attrs);
        initialize();
    }

    /**
     * Each color falls back to R.color.color_item_text_default when the attribute is absent, and
     * the TypedArray is recycled in finally so it is released even if a read throws.
     */
    private void initializeAttr(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FbNativeAdContent, 0, 0);

        try {
            titleTextColor = a.getColor(R.styleable.FbNativeAdContent_adTitleTextColor, ContextCompat.getColor(getContext(), R.color.color_item_text_default));
            bodyTextColor = a.getColor(R.styleable.FbNativeAdContent_adBodyTextColor, ContextCompat.getColor(getContext(), R.color.color_item_text_default));
            socialContextTextColor = a.getColor(R.styleable.FbNativeAdContent_adSocialContextTextColor, ContextCompat.getColor(getContext(), R.color.color_item_text_default));
        } finally {
            a.recycle();
        }

    }


    /**
     * The view starts GONE and turns visible only in adLoaded, so an ad that never loads leaves no
     * empty space.
     */
    private void initialize() {
        inflate(getContext(), R.layout.layout_fb_bottom_ads, this);
        setVisibility(View.GONE);
        nativeAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        // The listener is set before load is called, so no callback from the first request is
        // missed.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FbAds", "Error: " + adError.getErrorMessage());
                setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.w("FbAds", "Ad loaded");
                adLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.w("FbAds", "Ad clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.w("FbAds", "Ad Logging Impression");
            }
        });
        // Requests the ad at construction unless the SDK reports it already loaded.
        Log.w("FbAds", "IsAdLoaded=" + nativeAd.isAdLoaded() );
        if (!nativeAd.isAdLoaded()) {
            load();
        }
    }

    /**
     * Views tied to an earlier load are unregistered before rebinding, so a second load through
     * load() re-registers this layout with the new content.
     */
    private void adLoaded(Ad ad) {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }

        ImageView nativeAdIcon = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        AppCompatButton nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);

        // The colors read in initializeAttr are applied here on every fill.
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdTitle.setTextColor(titleTextColor);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdSocialContext.setTextColor(socialContextTextColor);
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdBody.setTextColor(bodyTextColor);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // The icon is fetched and set by the SDK helper from the ad's icon image.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        // A failure while binding the media view is printed and skipped, so the rest of the ad
        // still shows.
        try {
            nativeAdMedia.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);

        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        // The container is cleared first, so a later load replaces the AdChoices view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView);

        // Only the title and call-to-action are passed as clickable views; the body, icon and
        // media are not in this list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // This whole layout is registered as the ad view before it is made visible.
        nativeAd.registerViewForInteraction(this, clickableViews);
        setVisibility(View.VISIBLE);
    }

    /**
     * Public so callers can ask for a new ad; each successful result rebinds this same layout
     * through adLoaded.
     */
    public void load() {
        if (nativeAd != null) {
            nativeAd.loadAd();
        }
    }
}
