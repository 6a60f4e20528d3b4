package com.google.android.renderer;

/**
 * Receives the format read from a SampleStream.
 */
public final class FormatHolder {

  /**
   * Set by SampleStream.readData when it reports a format read (-5).
   */
  public Format format;
}
