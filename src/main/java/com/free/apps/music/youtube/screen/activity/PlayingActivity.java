/*
 * Runs a player screen for the now-playing playlist: a web view plays the selected video, and a
 * list below shows each entry of that playlist and marks the one playing. On creation the views
 * are bound and the list is filled from the database playlist. The item at the intent's "position"
 * extra is then started, and a change listener rebuilds the list whenever the playlist's video
 * list changes. Player events from the web view are moved to the main thread, where they drive the
 * play button, loading indicator, seek bar and time labels, and update isPlaying. Next, previous,
 * row taps and row removals all go through playVideo and the adapter's current playing index, and
 * on Android M and later a button asks for overlay permission that gates the floating window
 * service started in onStop.
 */
package com.free.apps.music.youtube.screen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.content.ContentItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.free.apps.music.youtube.ui.app.PopupMenuItem;
import com.free.apps.music.youtube.ui.floatingwindow.FloatingWindowService;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.RealmObjectChangeListener;

public class PlayingActivity extends AppCompatActivity {

    @BindView(R.id.view_webview)
    protected AdvanceWebView mViewWebView;

    @BindView(R.id.view_video_indicator)
    protected AVLoadingIndicatorView mVideoIndicator;

    @BindView(R.id.seekBarTimingPlayerActivity)
    protected AppCompatSeekBar mSeekBar;

    @BindView(R.id.view_play_button)
    protected ImageView mPlayButton;

    @BindView(R.id.view_next_button)
    protected ImageView mNextButton;

    @BindView(R.id.view_prev_button)
    protected ImageView mPrevButton;

    @BindView(R.id.view_text_time_running)
    protected TextView mTextTimeRunning;

    @BindView(R.id.listItems)
    protected LoadingRecyclerView mListItems;

    @BindView(R.id.buttonGrantPermission)
    protected AppCompatButton mGrantPermissionButton;

    private LayoutAnimationController mLayoutAnimationController;
    private AdvanceContentAdapter mContentAdapter;
    private DBPlaylist mNowPlayingPlaylist;
    /**
     * Kept in a field so onDestroy can unregister the same listener instance that initVariable
     * added.
     */
    private RealmObjectChangeListener<DBPlaylist> mNowPlayingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is set up once per process; the check avoids initializing it again when this
        // activity is created a second time.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        setContentView(R.layout.activity_playing);
        Common.initialHelper(getApplicationContext());
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w("ActivityLifeCycle", "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The playlist outlives the activity, so its listener is removed here.
        mNowPlayingPlaylist.removeChangeListener(mNowPlayingListener);
    }

    /**
     * Order matters: views must be bound before they are configured, and the adapter must exist
     * before initViewComponent attaches it. load must fill the list before playVideo clamps the
     * intent's position, which defaults to 0, against the item count.
     */
    private void initialize() {
        ButterKnife.bind(this);
        initVariable();
        initViewComponent();
        load();
        playVideo(getIntent().getIntExtra("position", 0));
    }

    private void initVariable() {
        mLayoutAnimationController = new LayoutAnimationController(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in), 0);
        mNowPlayingPlaylist = DBHelper.getPlaylistByType(DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING);
        mContentAdapter = new AdvanceContentAdapter();
        mContentAdapter.setShowCurrentPlayingItem(true);
        // -1 means no row is marked as playing until a video's stream callback sets a real index.
        mContentAdapter.setCurrentPlayingIndex(-1);
        // Rebuilds the adapter through load() only when the ListVideo field itself changed; a null
        // change set or a change to other fields leaves the list as it is.
        mNowPlayingPlaylist.addChangeListener(mNowPlayingListener = (playlist, changeSet) -> {
            if (changeSet != null) {
                if (changeSet.isFieldChanged("ListVideo")) {
                    load();
                }
            }
        });
    }

    /**
     * Clamps the position into the list's range. With an empty list the position ends up as -1, so
     * nothing is played.
     */
    private void playVideo(int position) {
        if (position < 0) {
            position = 0;
        }
        // Example: with 3 items, position 7 becomes 2 and position -4 becomes 0.
        if (position >= mContentAdapter.getItemCount()) {
            position = mContentAdapter.getItemCount() - 1;
        }
        if (position < 0) {
            return;
        }
        // The clamped position is passed as init's optional index, so that exact row is marked
        // once the stream is ready instead of being looked up by content.
        init((VideoContent) mContentAdapter.getContent(position), false, position);
    }

    private void initViewComponent() {
        mListItems.setAdapter(mContentAdapter);
        // The 36dp bottom padding with clipping off lets the last row scroll clear of the bottom
        // edge while rows still draw in the padded area.
        mListItems.getRecyclerView().setPadding(0, 0, 0, Math.round(Common.getPxFromDp(36, getApplicationContext())));
        mListItems.getRecyclerView().setClipToPadding(false);

        final PlayingActivity activity = this;
        // Taps are ignored while the button is hidden during loading; otherwise isPlaying, kept by
        // the player callbacks below, chooses between pause and resume.
        mPlayButton.setOnClickListener(view -> {
            if (activity.mPlayButton.getVisibility() != View.VISIBLE) {
                return;
            }
            if (activity.isPlaying) {
                activity.mViewWebView.pauseVideo();
            } else {
                activity.mViewWebView.resumeVideo();
            }
        });

        // Each callback reposts its work to the main thread through observeOn, so the views and
        // isPlaying are only changed there.
        mViewWebView.setOnCommunicationWithPlayerListener(new AdvanceWebView.OnCommunicationWithPlayerListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onVideoPlaying() {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    activity.mVideoIndicator.setVisibility(View.GONE);
                    activity.mPlayButton.setVisibility(View.VISIBLE);
                    activity.mPlayButton.setImageResource(R.drawable.ic_pause_white_48dp);
                    // Asks the player for the video's length; the answer comes back through
                    // onGetDuration below.
                    activity.mViewWebView.getDuration();
                    activity.isPlaying = true;
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onVideoEnded() {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    activity.isPlaying = false;
                    // Advances to the next row automatically; when the last row ends,
                    // playNextVideo returns false and nothing more is played.
                    activity.playNextVideo();
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onVideoLoading() {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    activity.mPlayButton.setVisibility(View.INVISIBLE);
                    activity.mVideoIndicator.setVisibility(View.VISIBLE);
                    activity.isPlaying = false;
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onVideoPause() {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    activity.mPlayButton.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                    activity.isPlaying = false;
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onVideoResume() {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    activity.mPlayButton.setImageResource(R.drawable.ic_pause_white_48dp);
                    activity.isPlaying = true;
                });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onGetDuration(int time) {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    // The seek bar's range becomes the reported length, the same unit the
                    // current-time listener reports, so a progress value maps directly to a player
                    // position.
                    activity.mSeekBar.setMax(time);
                    activity.mSeekBar.setProgress(0);
                    TextView textTotalDuration = (TextView) activity.findViewById(R.id.view_text_total_duration);
                    textTotalDuration.setText(Common.parseMillisecondToTime(time));
                });
            }
        });

        // Each reported time moves the running label and the seek bar; onProgressChanged then sees
        // fromUser false and does not seek.
        mViewWebView.setGetCurrentTimeListener(time -> {
            Observable.just(time).observeOn(AndroidSchedulers.mainThread()).subscribe(currentTime -> {
                activity.mTextTimeRunning.setText(Common.parseMillisecondToTime(currentTime));
                activity.mSeekBar.setProgress(currentTime.intValue());
            });
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player; without this check every programmatic
                // progress update would seek the video again.
                if (fromUser) {
                    mViewWebView.seekPlayer(progress);
                }
                mTextTimeRunning.setText(Common.parseMillisecondToTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mNextButton.setOnClickListener(view -> activity.playNextVideo());
        mPrevButton.setOnClickListener(view -> activity.playPrevVideo());

        // The overlay permission is a runtime setting only from Android M; on older versions the
        // button is left untouched here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                mGrantPermissionButton.setVisibility(View.VISIBLE);
                mGrantPermissionButton.setOnClickListener(view -> {
                    activity.checkPermission();
                });
            } else {
                mGrantPermissionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows an explanation dialog and, on OK, opens the system overlay-permission screen for this
     * package; the outcome arrives in onActivityResult under REQUEST_APP_DRAW_OVER_CODE. If
     * permission is already held, only the button is hidden.
     */
    private void checkPermission() {
        if (!Settings.canDrawOverlays(this)) {
            PlayingActivity activity = this;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.text_request_permission)
                    .setMessage(R.string.text_request_permission_description)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), MainActivity.REQUEST_APP_DRAW_OVER_CODE);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        } else {
            mGrantPermissionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Set only in onActivityResult after the overlay settings screen returns; onStop starts the
     * floating window only when it is true.
     */
    private boolean isGranted = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case MainActivity.REQUEST_APP_DRAW_OVER_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isGranted = Settings.canDrawOverlays(this);
                    if (isGranted) {
                        mGrantPermissionButton.setVisibility(View.GONE);
                    }
                } else {
                    mGrantPermissionButton.setVisibility(View.GONE);
                }
                break;
        }
        Log.w("ActivityLifeCycle", "onActivityResult");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A floating window is requested only when permission was granted through the settings
        // screen during this activity's life.
        if (isGranted) {
            callService("FloatingWindowInit", null);
        }
        Log.w("ActivityLifeCycle", "onStop");
    }

    /**
     * Starts FloatingWindowService with the given action; an optional bundle travels under the
     * "bundle" extra.
     */
    private void callService(String action, Bundle bundle) {
        Intent intent;
        intent = new Intent(this, FloatingWindowService.class);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startService(intent);
    }

    private void toggleShowTopButton(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        findViewById(R.id.view_top_back_button).setVisibility(visible);
        findViewById(R.id.view_top_close_button).setVisibility(visible);
    }

    private VideoContent mCurrentVideo;

    /**
     * Last state reported by the player callbacks; package-visible and read by the play button's
     * click listener.
     */
    boolean isPlaying = false;
    /**
     * Set by stop() and cleared by init(); the deferred stream callback checks it, so a video
     * whose stream becomes ready after stop() is not started.
     */
    private boolean isStopped = false;

    /**
     * Resets the controls to a loading state and registers a stream provider. The video is only
     * played, and its row marked, when the web view invokes that provider. A first position other
     * than -1 picks the row directly; otherwise the row is found by looking up the content in the
     * adapter.
     */
    public void init(VideoContent video, boolean isMonitored, Integer... position) {
        isStopped = false;

        mPlayButton.setVisibility(View.INVISIBLE);
        mVideoIndicator.show();
        mSeekBar.setProgress(0);

        mViewWebView.setHD(false);
        mCurrentVideo = video;

        final PlayingActivity activity = this;
        mViewWebView.setVideoStreamProvider(1, () -> {
            Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                if (!activity.isStopped) {
                    activity.mViewWebView.playVideo(video.getContentVideoId());
                    if (position.length > 0 && position[0] != -1) {
                        activity.refreshCurrentPlayingIndex(position[0]);
                    } else {
                        activity.refreshCurrentPlayingIndex(video);
                    }
                    activity.mViewWebView.reCalibrateScreen();
                }
            });
        });
    }

    public void stop() {
        isStopped = true;
        mViewWebView.stopVideo();
    }

    /**
     * Rebuilds the adapter from the now-playing playlist in its stored order. Each row is an
     * anonymous VideoContent with a remove menu entry, a click that plays it and a dark row
     * layout. The recycled view pool is cleared so holders built for the old rows are not reused.
     */
    private void load() {
        mContentAdapter.clear();
        mContentAdapter.notifyDataSetChanged();
        for (DBVideo video : mNowPlayingPlaylist.getListVideo()) {
            Log.w("AddVideo", video.getTitle());
            mContentAdapter.addContent(new VideoContent(video) {
                {
                    addMenuItem(R.string.text_remove, R.id.popup_menu_item_remove, new PopupMenuItem.OnMenuItemClickListener() {
                        @Override
                        public void onClick(ContentItem item) {
                            // Brings the playing index into range first; e.g. with 4 items an
                            // index of 6 becomes 3, and an index of -1 is then read as 0.
                            if (mContentAdapter.getCurrentPlayingIndex() >= mContentAdapter.getItemCount()) {
                                mContentAdapter.setCurrentPlayingIndex(mContentAdapter.getItemCount() - 1);
                            }
                            int index = mContentAdapter.getCurrentPlayingIndex();
                            if (index < 0) {
                                index = 0;
                            }
                            if (index >= mContentAdapter.getItemCount()) {
                                index = mContentAdapter.getItemCount() - 1;
                            }
                            // Removing the playing row moves playback on to the next row before
                            // the row disappears.
                            if (mContentAdapter.getContent(index).equals(item)) {
                                if (!playNextVideo()) {
                                    // The last item has no next one, so playback stops.
                                    stop();
                                }
                            }
                            // A row removed above the playing one moves the playing one up.
                            if (mContentAdapter.getItemPosition(item) < index) {
                                // Example: playing index 3 and removing row 1 leaves the playing
                                // row at index 2.
                                mContentAdapter.setCurrentPlayingIndex(index - 1);
                            }
                            // If this changes the playlist's ListVideo field, the listener from
                            // initVariable calls load() and the whole list is rebuilt.
                            DBHelper.removeVideoFromNowPlaying(getContentVideoId());
                            Toast.makeText(getApplicationContext(), R.string.text_remove_video_successfully, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onItemClick(View view) {
                    // Marks the tapped row at once; playVideo then starts it at its current
                    // position in the adapter.
                    refreshCurrentPlayingIndex(this);
                    playVideo(mContentAdapter.getItemPosition(this));
                }

                @Override
                public int getViewLayout() {
                    return R.layout.layout_item_video_dark_theme;
                }
            });
        }
        mListItems.getRecyclerView().getRecycledViewPool().clear();
        mContentAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false without playing when the playing index is the last one or beyond, e.g. index 4
     * of 5 items; with no row playing (-1) it starts row 0.
     */
    public boolean playNextVideo() {
        int current = mContentAdapter.getCurrentPlayingIndex();
        if (current < mContentAdapter.getItemCount() - 1) {
            playVideo(current + 1);
            return true;
        }
        return false;
    }

    /**
     * Does nothing at the first row or when no row is playing.
     */
    public void playPrevVideo() {
        int current = mContentAdapter.getCurrentPlayingIndex();
        if (current > 0) {
            playVideo(current - 1);
        }
    }

    /**
     * A negative position for the content leaves the marker unchanged.
     */
    public void refreshCurrentPlayingIndex(VideoContent content) {
        int index = mContentAdapter.getItemPosition(content);
        if (index >= 0) {
            mContentAdapter.setCurrentPlayingIndex(index);
            mContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Negative indexes are ignored; the whole list is redrawn so both the old and the new playing
     * row update.
     */
    public void refreshCurrentPlayingIndex(int index) {
        if (index >= 0) {
            mContentAdapter.setCurrentPlayingIndex(index);
            mContentAdapter.notifyDataSetChanged();
        }
    }
}
