package com.google.android.renderer;

/**
 * Describes the samples of a stream.
 */
public final class Format {

  /**
   * Offset added to subsample timestamps, or Long.MAX_VALUE when samples are not shifted.
   */
  public final long subsampleOffsetUs;

  public Format(long subsampleOffsetUs) {
    this.subsampleOffsetUs = subsampleOffsetUs;
  }

  public Format copyWithSubsampleOffsetUs(long subsampleOffsetUs) {
    // Builds a fresh Format holding only the offset, the one field it has.
    return new Format(subsampleOffsetUs);
  }
}
