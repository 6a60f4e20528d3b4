package com.google.android.renderer.util;

/**
 * A clock a renderer can offer to drive playback.
 */
public interface MediaClock {
}
