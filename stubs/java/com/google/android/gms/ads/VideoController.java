// Stand-in for Google Mobile Ads' VideoController: a native ad's video, which never exists here.
package com.google.android.gms.ads;

/**
 * Controls a native ad's video; there is none.
 */
public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
