package com.google.android.renderer;

/**
 * Settings a renderer is enabled with.
 */
public final class RendererConfiguration {
}
