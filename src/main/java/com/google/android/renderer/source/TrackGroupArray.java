package com.google.android.renderer.source;

/**
 * The track groups reported to Player.EventListener.
 */
public final class TrackGroupArray {
}
