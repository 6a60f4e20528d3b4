/*
 * Connects the nine annotated view fields of PlayingActivity to views in its layout and clears
 * them again. The constructor looks up each view by id and expected type and assigns it straight
 * into the activity's protected field. unbind nulls every field and may run only once for a given
 * target.
 */
package com.free.apps.music.youtube.screen.activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;
import com.wang.avi.AVLoadingIndicatorView;

public class PlayingActivity_ViewBinding implements Unbinder {
    private PlayingActivity target;

    /**
     * Uses the window's decor view as the root, so each view is searched in the activity's whole
     * view tree.
     */
    public PlayingActivity_ViewBinding(PlayingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is by id and expected type, and the quoted string names the field in the error
     * Utils raises when that view is missing or has another type.
     */
    public PlayingActivity_ViewBinding(PlayingActivity target, View source) {
        this.target = target;

        target.mViewWebView = Utils.findRequiredViewAsType(source, R.id.view_webview, "field 'mViewWebView'", AdvanceWebView.class);
        target.mVideoIndicator = Utils.findRequiredViewAsType(source, R.id.view_video_indicator, "field 'mVideoIndicator'", AVLoadingIndicatorView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBarTimingPlayerActivity, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.view_play_button, "field 'mPlayButton'", ImageView.class);
        target.mNextButton = Utils.findRequiredViewAsType(source, R.id.view_next_button, "field 'mNextButton'", ImageView.class);
        target.mPrevButton = Utils.findRequiredViewAsType(source, R.id.view_prev_button, "field 'mPrevButton'", ImageView.class);
        target.mTextTimeRunning = Utils.findRequiredViewAsType(source, R.id.view_text_time_running, "field 'mTextTimeRunning'", TextView.class);
        target.mListItems = Utils.findRequiredViewAsType(source, R.id.listItems, "field 'mListItems'", LoadingRecyclerView.class);
        target.mGrantPermissionButton = Utils.findRequiredViewAsType(source, R.id.buttonGrantPermission, "field 'mGrantPermissionButton'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        PlayingActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mViewWebView = null;
        target.mVideoIndicator = null;
        target.mSeekBar = null;
        target.mPlayButton = null;
        target.mNextButton = null;
        target.mPrevButton = null;
        target.mTextTimeRunning = null;
        target.mListItems = null;
        target.mGrantPermissionButton = null;
    }
}
