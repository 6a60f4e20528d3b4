package com.google.android.renderer.source;

import com.google.android.renderer.FormatHolder;
import com.google.android.renderer.decoder.DecoderInputBuffer;

import java.io.IOException;

/**
 * A stream of samples a renderer reads.
 */
public interface SampleStream {

  boolean isReady();

  /**
   * Throws an error the stream met while loading, so the renderer can pass it on.
   */
  void maybeThrowError() throws IOException;

  /**
   * Returns -4 when a buffer was read, -5 when a format was read, -3 when nothing was read.
   */
  int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);

  /**
   * Skips samples up to positionUs without reading them.
   */
  void skipData(long positionUs);
}
