package com.google.android.renderer;

/**
 * What a renderer can play.
 */
public interface RendererCapabilities {

  /**
   * Level of support for switching between mime types within one adaptive track.
   */
  int supportsMixedMimeTypeAdaptation();
}
