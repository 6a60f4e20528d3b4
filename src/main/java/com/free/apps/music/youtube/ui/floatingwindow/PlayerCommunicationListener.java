/*
 * Relays player events from the web view into the floating window's controls. Each playback state
 * callback posts its work to the Android main thread. There it switches some of the spinner, play
 * button, icon and overlay, and updates the window's shared isPlaying flag, which the window's
 * play button reads to choose between pause and resume. The duration callback sizes the seek bar
 * and controller progress and labels the total time.
 */
package com.free.apps.music.youtube.ui.floatingwindow;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

class PlayerCommunicationListener implements AdvanceWebView.OnCommunicationWithPlayerListener {
    /**
     * Window whose package-private view fields and isPlaying flag these callbacks write directly.
     */
    final PlayerFloatingWindow owner;

    PlayerCommunicationListener(PlayerFloatingWindow window) {
        owner = window;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onVideoPlaying() {
        // Observing one dummy value on the main thread moves the view work there, whatever thread
        // makes the callback; the returned Disposable is unused, which is why CheckResult is
        // suppressed.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            // Undoes the black overlay that init sets while loading.
            owner.mOverlayView.setBackgroundResource(android.R.color.transparent);
            owner.mVideoIndicator.hide();
            // Visible again after loading hid it; the click handler ignores taps on a button that
            // is not visible.
            owner.mPlayButton.setVisibility(View.VISIBLE);
            owner.mPlayButton.setImageResource(R.drawable.ic_pause_white_48dp);
            owner.mViewWebView.getDuration();

            owner.isPlaying = true;
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onVideoEnded() {
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            owner.isPlaying = false;
            owner.mNowPlayingLayout.playNextVideo();
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onVideoLoading() {
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            owner.mPlayButton.setVisibility(View.INVISIBLE);
            owner.mVideoIndicator.show();

            owner.isPlaying = false;
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onVideoPause() {
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            owner.mPlayButton.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            owner.isPlaying = false;
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onVideoResume() {
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            owner.mPlayButton.setImageResource(R.drawable.ic_pause_white_48dp);
            owner.isPlaying = true;
        });
    }

    @Override
    public void onGetDuration(int duration) {
        // The seek bar max shares the unit of the current-time updates and of seekPlayer, so bar
        // positions map straight onto player times.
        owner.mSeekBar.setMax(duration);
        ((TextView) owner.findViewById(R.id.view_text_total_duration)).setText(Common.parseMillisecondToTime(duration));

        owner.mControllerLayout.initProgress(duration);
    }
}
