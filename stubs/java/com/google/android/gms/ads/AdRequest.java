// Stand-in for Google Mobile Ads' AdRequest and its Builder: a request carries nothing here.
package com.google.android.gms.ads;

/**
 * A request for an ad; the test device ids are accepted and dropped.
 */
public class AdRequest {
    /** The error code every load here ends with: the server had no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
