// Stand-in for Google Mobile Ads' PublisherAdRequest and its Builder:
// a request carries nothing here.
package com.google.android.gms.ads.doubleclick;

/**
 * A publisher ad request; the test device ids are accepted and dropped.
 */
public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
