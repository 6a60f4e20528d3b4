/*
 * A player control strip that inflates its own layout, binds its views and click handlers through
 * ButterKnife, and drives an AdvanceWebView player and a NowPlayingLayout list. initController
 * must run before the prev, next, play or seek controls are used, since both targets stay null
 * until then. initProgress sets the duration that converts between waveform percent and player
 * position in both directions. The volume bar mirrors the music stream: user drags set the volume,
 * and a settings observer registered at construction pushes changes back into the bar until the
 * view is detached.
 */
package com.free.apps.music.youtube.ui.viewpager.player.layout;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.SettingsContentObserver;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;

import rm.com.audiowave.AudioWaveView;

public class ControllerLayout extends LinearLayout {
    private AdvanceWebView mWebView;
    /**
     * Local record of player state, flipped on each play-button click and set from outside with
     * setPlaying.
     */
    private boolean isPlaying = false;
    private NowPlayingLayout mNowPlayingLayout;
    /**
     * Duration from initProgress. While it is 0, setProgress keeps the bar at 0 and user seeks go
     * to 0.
     */
    private int mMaximumProgress = 0;
    private AudioManager mAudioManager;
    private SettingsContentObserver mSettingsContentObserver;

    @BindView(R.id.view_progress_bar)
    protected AudioWaveView mSeekBar;

    @BindView(R.id.view_video_title)
    protected TextView mViewVideoTitle;

    @BindView(R.id.view_video_subtitle)
    protected TextView mViewVideoSubTitle;

    @BindView(R.id.view_volume_seekbar)
    protected SeekBar mViewVolumeSeekBar;

    public ControllerLayout(Context context) {
        super(context);
        initialize();
    }

    public ControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ControllerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        inflate(getContext(), R.layout.layout_controller, this);
        ControllerLayout.this.initOnClickEvent();
    }

    private void initOnClickEvent() {
        // bind fills the @BindView fields and sets the click handlers through
        // ControllerLayout_ViewBinding, so it must follow the inflate call that creates those
        // views.
        ButterKnife.bind(ControllerLayout.this);
        mSeekBar.setOnProgressChanged((progress, fromUser) -> {
            if (fromUser) {
                // Maps waveform percent back to player time: progress 25 with a maximum of 240
                // seeks to 60. Only user drags seek, so updates from setProgress don't loop back
                // into the player.
                int value = Math.round(progress * mMaximumProgress / 100);
                mWebView.seekPlayer(value);
            }
            return null;
        });
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the stream's own volume steps, so progress values pass to
        // AudioManager unchanged.
        mViewVolumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mViewVolumeSeekBar.setProgress(currentVolume);

        mViewVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for programmatic changes, such as the observer's update, which writes
                // back the level already set. Flag 0 shows no system volume UI.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // When the observer reports a volume, the lambda moves the bar to it.
        mSettingsContentObserver = new SettingsContentObserver(new Handler(), mAudioManager, (volume) -> {
            mViewVolumeSeekBar.setProgress(volume);
        });

        // Watches all of Settings.System, descendants included; onDetachedFromWindow unregisters
        // it.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true,
                mSettingsContentObserver );
    }

    public void initController(final AdvanceWebView webView, NowPlayingLayout nowPlayingLayout) {
        mWebView = webView;
        mNowPlayingLayout = nowPlayingLayout;
    }

    public void setVideoContent(VideoContent videoContent) {
        // Resets the bar and fills the waveform with data from Common.generateDummyRawWave; the
        // subtitle is left as it was.
        mViewVideoTitle.setText(videoContent.getContentVideoTitle());
        mSeekBar.setProgress(0);
        mSeekBar.setRawData(Common.generateDummyRawWave());
    }

    public void initProgress(int duration) {
        mMaximumProgress = duration;
    }

    public void setProgress(int currentPosition) {
        float currentProgress = 0;
        if (mMaximumProgress > 0) {
            // Float division keeps the fraction. For example, 59*100/240 = 24.58.
            currentProgress = currentPosition * 100f / mMaximumProgress;
        }

        // Out-of-range values are dropped and the bar keeps its last value: position 250 against a
        // maximum of 240 gives 104.2 and is ignored.
        if (currentProgress >= 0 && currentProgress <= 100) {
            mSeekBar.setProgress(currentProgress);
        }
    }

    @OnClick
    public void onPrevButtonClick() {
        mNowPlayingLayout.playPrevVideo();
    }

    @OnClick
    public void onNextButtonClick() {
        mNowPlayingLayout.playNextVideo();
    }

    @OnClick
    public void onPlayButtonClick() {
        // Acts on the local flag rather than asking the player, so setPlaying must keep the flag
        // in step when playback changes elsewhere.
        if (isPlaying) {
            mWebView.pauseVideo();
        } else {
            mWebView.resumeVideo();
        }
        isPlaying = !isPlaying;
        toggleChangePlayButtonIcon(isPlaying);
    }

    private void toggleChangePlayButtonIcon(boolean isPlay) {
        int iconResource;
        if (!isPlay) {
            iconResource = R.drawable.ic_play_arrow_white_48dp;
        } else {
            iconResource = R.drawable.ic_pause_white_48dp;
        }
        // Looked up by id on each call, because the play button is not a bound field.
        ImageView playButton = (ImageView)findViewById(R.id.view_play_button);
        playButton.setImageResource(iconResource);
    }

    @OnClick
    void onGoHDButtonClick(View clickView) {
        // Unlike the other buttons, this one ignores a click that comes before initController.
        if (mWebView != null) {
            int resourceId;
            // The icon is picked from the state before toggleHD, so turning HD on shows the red
            // icon and turning it off shows the other one.
            if (mWebView.isHD()) {
                resourceId = R.drawable.ic_hd_gun_powder_24dp;
            }
            else {
                resourceId = R.drawable.ic_hd_red_500_24dp;
            }

            mWebView.toggleHD();
            ((ImageView)clickView).setImageResource(resourceId);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Updates the flag and icon only; the player is not told.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;

        toggleChangePlayButtonIcon(isPlaying);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }
}
