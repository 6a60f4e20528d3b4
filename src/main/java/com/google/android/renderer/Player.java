/*
 * Declares how a media player is driven. It is prepared with a MediaSource, then playback is
 * controlled, sought and queried, and it is torn down with reset or release. Observers register an
 * EventListener for errors and for track, timeline, state and loading changes. PlayerMessage pairs
 * a MessageTarget with an int type and a payload, so callers can deliver work through sendMessages
 * or blockingSendMessages.
 */
package com.google.android.renderer;

import com.google.android.renderer.source.MediaSource;
import com.google.android.renderer.source.TrackGroupArray;
import com.google.android.renderer.trackselection.TrackSelectionArray;

public interface Player  {

  interface EventListener {
    void onPlayerError(ExoPlaybackException error);

    void onTracksChanged(TrackGroupArray trackGroups,
                                TrackSelectionArray trackSelections);

    void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

    void onTimelineChanged(Timeline timeline, Object manifest);

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onLoadingChanged(boolean isLoading);

    void onPositionDiscontinuity();
  }

  interface MessageTarget {
    void handleMessage(int messageType, Object message) throws ExoPlaybackException;
  }

  /**
   * All three fields are final, so a message always goes to the target and type it was built with.
   */
  final class PlayerMessage {

    public final MessageTarget target;
    public final int type;
    public final Object payload;

    public PlayerMessage(MessageTarget target, int type, Object payload) {
      this.target = target;
      this.type = type;
      this.payload = payload;
    }
  }

  void prepare(MediaSource mediaSource);

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void stop();

  void addListener(EventListener listener);

  int getPlaybackState();

  long getDuration();

  long getCurrentPosition();

  void seekTo(long positionMs);

  void reset();

  void release();

  void sendMessages(PlayerMessage... messages);

  void blockingSendMessages(PlayerMessage... messages);
}
