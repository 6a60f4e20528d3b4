package com.google.android.renderer;

import com.google.android.renderer.decoder.DecoderInputBuffer;
import com.google.android.renderer.source.SampleStream;
import com.google.android.renderer.util.MediaClock;
import com.google.preconditions.Preconditions;

import java.io.IOException;

/**
 * Base renderer holding a state machine: 0 to 1 on enable, 1 to 2 on start, 2 to 1 on stop, and 1
 * to 0 on disable. Each final transition asserts the state it starts from.
 */
public abstract class BaseRenderer implements Renderer, RendererCapabilities {

  private final int trackType;

  private RendererConfiguration configuration;
  private int index;
  // 0 = disabled, 1 = enabled, 2 = started
  private int state;
  private SampleStream stream;
  private boolean streamIsFinal;

  private boolean readEndOfStream;
  private long streamOffsetUs;

  /**
   * @param trackType The type of the track to which this renderer renders.
   */
  public BaseRenderer(int trackType) {
    this.trackType = trackType;
    // No stream is attached yet, so hasReadStreamToEnd() is true until replaceStream.
    readEndOfStream = true;
  }

  @Override
  public final int getTrackType() {
    return trackType;
  }

  @Override
  public final void setIndex(int index) {
    this.index = index;
  }

  @Override
  public final int getState() {
    return state;
  }

  @Override
  public final void enable(RendererConfiguration configuration, Format[] formats,
      SampleStream stream, long positionUs, boolean joining, long offsetUs)
      throws ExoPlaybackException {
    Preconditions.checkState(state == 0);
    this.configuration = configuration;
    state = 1;
    // Order is onEnabled, then onStreamChanged through replaceStream, then onPositionReset, so
    // subclasses see the formats before the first position.
    onEnabled(joining);
    replaceStream(formats, stream, offsetUs);
    onPositionReset(positionUs, joining);
  }

  @Override
  public final void start() {
    Preconditions.checkState(state == 1);
    state = 2;
    onStarted();
  }

  @Override
  public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs) {
    // A stream marked final cannot be replaced. resetPosition and disable clear that mark.
    Preconditions.checkState(!streamIsFinal);
    this.stream = stream;
    readEndOfStream = false;
    streamOffsetUs = offsetUs;
    onStreamChanged(formats);
  }

  @Override
  public final SampleStream getStream() {
    return stream;
  }

  @Override
  public final boolean hasReadStreamToEnd() {
    return readEndOfStream;
  }

  @Override
  public final void setCurrentStreamFinal() {
    streamIsFinal = true;
  }

  @Override
  public final boolean isCurrentStreamFinal() {
    return streamIsFinal;
  }

  @Override
  public final void maybeThrowStreamError() throws IOException {
    // Needs a stream, and disable sets it to null.
    stream.maybeThrowError();
  }

  @Override
  public final void resetPosition(long positionUs) throws ExoPlaybackException {
    streamIsFinal = false;
    readEndOfStream = false;
    onPositionReset(positionUs, false);
  }

  @Override
  public final void stop() {
    Preconditions.checkState(state == 2);
    state = 1;
    onStopped();
  }

  @Override
  public final void disable() {
    Preconditions.checkState(state == 1);
    state = 0;
    // readEndOfStream is not reset here. The next enable resets it through replaceStream.
    stream = null;
    streamIsFinal = false;
    onDisabled();
  }

  @Override
  public final RendererCapabilities getCapabilities() {
    return this;
  }

  @Override
  public MediaClock getMediaClock() {
    return null;
  }

  @Override
  public int supportsMixedMimeTypeAdaptation() {
    return 0;
  }

  // Methods to be called by subclasses.

  /**
   * Returns the configuration set when the renderer was most recently enabled.
   *
   * @return The renderer configuration.
   */
  protected final RendererConfiguration getConfiguration() {
    return configuration;
  }

  /**
   * Returns the index of the renderer within the player.
   *
   * @return The renderer index.
   */
  protected final int getIndex() {
    return index;
  }

  /**
   * Reads data from the {@link SampleStream} that backs this renderer.
   *
   * @param formatHolder A {@link FormatHolder} object to populate in the case of new data.
   * @param buffer A {@link DecoderInputBuffer} in which to store the read data.
   * @param formatRequired Whether the caller requires that the format of the stream be read even
   *     if it's not changing.
   * @return -4 if a buffer was read, -5 if a format was read, or -3 if nothing was read.
   */
  protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer,
      boolean formatRequired) {
    int result = stream.readData(formatHolder, buffer, formatRequired);
    if (result == -4) {
      if (buffer.isEndOfStream()) {
        readEndOfStream = true;
        // End of stream counts as a read buffer only when the stream is final. Otherwise the
        // caller sees nothing read and can wait for a replacement stream.
        return streamIsFinal ? -4 : -3;
      }
      // Moves sample time into renderer time: 2,000,000 us with an offset of 10,000,000 us becomes
      // 12,000,000 us.
      buffer.timeUs += streamOffsetUs;
    } else if (result == -5) {
      Format format = formatHolder.format;
      // A Format with subsampleOffsetUs set to Long.MAX_VALUE is left unshifted.
      if (format.subsampleOffsetUs != Long.MAX_VALUE) {
        formatHolder.format =
            format.copyWithSubsampleOffsetUs(format.subsampleOffsetUs + streamOffsetUs);
      }
    }
    return result;
  }

  /**
   * Skips data in the {@link SampleStream} that backs this renderer up to {@code timeUs}.
   *
   * @param timeUs The time to skip data up to, in renderer time.
   */
  protected void skipSource(long timeUs) {
    // Undoes the offset from readSource, turning renderer time back into stream time.
    stream.skipData(timeUs - streamOffsetUs);
  }

  /** Returns whether the upstream source is ready. */
  protected final boolean isSourceReady() {
    // After end of stream the source counts as ready only if no further stream will follow.
    return readEndOfStream ? streamIsFinal : stream.isReady();
  }

  // Methods to be overridden by subclasses.

  /**
   * Called when the renderer is enabled.
   * <p>
   * The default implementation is a no-op.
   *
   * @param joining Whether this renderer is being enabled to join an ongoing
   *     playback.
   */
  protected void onEnabled(boolean joining) {
    // Do nothing.
  }

  /**
   * Called when the renderer's stream has changed. This occurs when the renderer is enabled
   * and when the stream is replaced.
   *
   * @param formats The enabled formats.
   */
  protected void onStreamChanged(Format[] formats) {
    // Do nothing.
  }

  /**
   * Called when the renderer is started.
   * <p>
   * The default implementation is a no-op.
   */
  protected void onStarted() {
    // Do nothing.
  }

  /**
   * Called when the position is reset. This occurs when the renderer is enabled after
   * {@link #onStreamChanged(Format[])} has been called, and also when the position is
   * adjusted while the renderer is enabled.
   * <p>
   * The default implementation is a no-op.
   *
   * @param positionUs The new playback position in microseconds.
   * @param joining Whether the renderer is being enabled to join an ongoing playback.
   * @throws ExoPlaybackException If an error occurs.
   */
  protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    // Do nothing.
  }

  /**
   * Called when the renderer is stopped.
   * <p>
   * The default implementation is a no-op.
   */
  protected void onStopped() {
    // Do nothing.
  }

  /**
   * Called when the renderer is disabled.
   * <p>
   * The default implementation is a no-op.
   */
  protected void onDisabled() {
    // Do nothing.
  }

  @Override
  public void handleMessage(int what, Object object) throws ExoPlaybackException {
    // Do nothing.
  }

}
