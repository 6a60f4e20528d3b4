package com.google.android.renderer.decoder;

/**
 * Holds one sample read from a SampleStream.
 */
public class DecoderInputBuffer {

  /**
   * Presentation time of the sample.
   */
  public long timeUs;

  private boolean endOfStream;

  /**
   * Whether the buffer marks the end of the stream instead of holding a sample.
   */
  public final boolean isEndOfStream() {
    // Final, so subclasses can't report a value different from the field.
    return endOfStream;
  }
}
