package com.google.android.renderer.trackselection;

/**
 * The track selections reported to Player.EventListener.
 */
public final class TrackSelectionArray {
}
