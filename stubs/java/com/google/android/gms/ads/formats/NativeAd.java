// Stand-in for Google Mobile Ads' formats.NativeAd:
// the base of native ads, none of which is served.
package com.google.android.gms.ads.formats;

import android.net.Uri;

/**
 * Base of the native ad formats.
 */
public abstract class NativeAd {
    /** One image asset of a native ad. */
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
