/*
 * Declares what a player needs from a component that renders one track type. The component is
 * enabled with formats, a SampleStream, a start position and an offset. It is then started,
 * stopped and disabled, and can have its stream replaced. It reports its state, its capabilities
 * and a MediaClock, and as a Player.MessageTarget it also receives player messages.
 */
package com.google.android.renderer;

import com.google.android.renderer.source.SampleStream;
import com.google.android.renderer.util.MediaClock;

import java.io.IOException;

/**
 * Renders the media of one track type read from a SampleStream.
 */
public interface Renderer extends Player.MessageTarget {

  int getTrackType();

  void setIndex(int index);

  int getState();

  void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream,
      long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException;

  void start() throws ExoPlaybackException;

  void replaceStream(Format[] formats, SampleStream stream, long offsetUs)
      throws ExoPlaybackException;

  SampleStream getStream();

  boolean hasReadStreamToEnd();

  /**
   * Marks the current stream as the last one to be read; isCurrentStreamFinal reports this mark.
   */
  void setCurrentStreamFinal();

  boolean isCurrentStreamFinal();

  void maybeThrowStreamError() throws IOException;

  void resetPosition(long positionUs) throws ExoPlaybackException;

  void stop() throws ExoPlaybackException;

  void disable();

  RendererCapabilities getCapabilities();

  MediaClock getMediaClock();
}
