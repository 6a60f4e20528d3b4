package com.google.android.renderer;

/**
 * Playback speed settings reported to Player.EventListener.
 */
public final class PlaybackParameters {
}
