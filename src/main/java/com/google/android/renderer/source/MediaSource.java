package com.google.android.renderer.source;

/**
 * The media a Player is prepared with.
 */
public interface MediaSource {
}
