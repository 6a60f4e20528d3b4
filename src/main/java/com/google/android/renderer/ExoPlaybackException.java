package com.google.android.renderer;

/**
 * Thrown when playback fails.
 */
public final class ExoPlaybackException extends Exception {
}
