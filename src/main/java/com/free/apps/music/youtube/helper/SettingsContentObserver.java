/*
 * Whenever the content this observer watches changes, it reads the current music-stream volume
 * from the AudioManager it was given and passes that value to the listener. The Handler given to
 * the constructor decides which thread onChange runs on.
 */
package com.free.apps.music.youtube.helper;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class SettingsContentObserver extends ContentObserver {

    private OnVolumeChangeListener mOnVolumeChangeListener;
    private AudioManager mAudioManager;

    public interface OnVolumeChangeListener {
        void onVolumeChange(int newValue);
    }

    public SettingsContentObserver(Handler handler, AudioManager audioManager, OnVolumeChangeListener listener) {
        super(handler);
        mAudioManager = audioManager;
        mOnVolumeChangeListener = listener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // With no listener, a change is ignored and the volume is never read.
        if (mOnVolumeChangeListener != null) {
            // Fire event.
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mOnVolumeChangeListener.onVolumeChange(currentVolume);
        }
    }
}
