package com.google.android.renderer;

/**
 * The structure of the media reported to Player.EventListener.
 */
public abstract class Timeline {
}
