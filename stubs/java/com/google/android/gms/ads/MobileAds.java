// Stand-in for Google Mobile Ads' MobileAds (no ad service here): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ads SDK; there is nothing to set up.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
