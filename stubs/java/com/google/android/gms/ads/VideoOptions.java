// Stand-in for Google Mobile Ads' VideoOptions and its Builder: options for ads never served.
package com.google.android.gms.ads;

/**
 * Video options for native ads; carries nothing.
 */
public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
