/*
 * Shows the now-playing playlist stored in the database as a vertical list, and tracks the playing
 * row through the adapter's current index. The list is rebuilt from the Realm list on every
 * insertion or deletion. Each row carries a remove action, a click that plays it, and a dark item
 * layout. Playback requests go out on ObservableRX: playNextVideo, playPrevVideo and row clicks
 * publish the chosen content, and removing the playing last row publishes a close-player event
 * instead. resetRealmObject rebinds to the database when the stored objects have become invalid.
 */
package com.free.apps.music.youtube.ui.viewpager.player.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.decoration.ListItemDecoration;
import cyrivik.loadingrecyclerview.content.ContentItem;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.free.apps.music.youtube.ui.app.PopupMenuItem;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;

import io.realm.RealmList;

public class NowPlayingLayout extends LinearLayout {

    private LoadingRecyclerView mListItem;
    private AdvanceContentAdapter mAdapter;
    private RealmList<DBVideo> mListVideo;
    private DBPlaylist mNowPlayingList;

    public NowPlayingLayout(Context context) {
        super(context);
        initialize();
    }

    public NowPlayingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NowPlayingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setOrientation(LinearLayout.VERTICAL);
        mListItem = new LoadingRecyclerView(getContext());
        mListItem.setId(R.id.view_list_item);
        mListItem.addItemDecoration(new ListItemDecoration(15));
        addView(mListItem);

        mAdapter = new AdvanceContentAdapter();
        mAdapter.setShowCurrentPlayingItem(true);
        // -1 means no row is playing; playNextVideo from there picks row 0.
        mAdapter.setCurrentPlayingIndex(-1);
        mListItem.setAdapter(mAdapter);

        mListItem.setLayoutManager(new LinearLayoutManager(getContext()) {
            // Disables predictive item animations.
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        initListVideoInstance();
        loadData();
    }

    private void initListVideoInstance() {
        mNowPlayingList = DBHelper.getPlaylistByType(DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING);
        mListVideo = mNowPlayingList.getListVideo();
        // Dropping old listeners first keeps a rerun from resetRealmObject from adding a second
        // reload listener.
        mListVideo.removeAllChangeListeners();
        mListVideo.addChangeListener((results, changes) -> {
            // Only insertions or deletions trigger a reload; changes to fields of existing videos
            // don't.
            if (changes.getInsertions().length > 0 || changes.getDeletions().length > 0) {
                NowPlayingLayout.this.loadData();
            }
        });
    }

    public void loadData() {
        // Old rows are cleared and reported before the rows are rebuilt in the Realm list's stored
        // order.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        for (final DBVideo dbVideo : mListVideo) {
            VideoContent videoContent = new VideoContent(dbVideo) {
                {
                    addMenuItem(R.string.text_remove, R.id.popup_menu_item_remove, new PopupMenuItem.OnMenuItemClickListener() {

                        @Override
                        public void onClick(ContentItem content) {
                            // After earlier removals the stored index can run past the end. It is
                            // clamped, so index 5 in a 3-row list becomes 2, and an empty list
                            // gives -1.
                            if (mAdapter.getCurrentPlayingIndex() >= mAdapter.getItemCount()) {
                                mAdapter.setCurrentPlayingIndex(mAdapter.getItemCount() - 1);
                            }

                            // With no playing row the handler returns here, before the database
                            // removal below.
                            if (mAdapter.getCurrentPlayingIndex() < 0) {
                                return;
                            }

                            if (mAdapter.getContent(mAdapter.getCurrentPlayingIndex()).equals(content)) {
                                // Removing the playing video first moves playback to the next row.
                                // At the last row there is no next row, so the player is asked to
                                // close.
                                if (!playNextVideo()) {
                                    ObservableRX.notify(R.id.observable_on_close_player, true);
                                }
                            }
                            // A row above the playing one goes, so the playing index moves up
                            // with its video before the list is rebuilt.
                            if (mAdapter.getItemPosition(content) < mAdapter.getCurrentPlayingIndex()) {
                                mAdapter.setCurrentPlayingIndex(mAdapter.getCurrentPlayingIndex() - 1);
                            }
                            // getContentVideoId is this row's own video id, read from the
                            // enclosing VideoContent.
                            DBHelper.removeVideoFromNowPlaying(getContentVideoId());
                            Toast.makeText(NowPlayingLayout.this.getContext(), R.string.text_remove_video_successfully, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onItemClick(View v) {
                    // Highlights the row before publishing it, so the list shows the new index at
                    // once.
                    refreshCurrentPlayingIndex(this);
                    ObservableRX.notify(R.id.observable_on_play_video, this);
                }

                @Override
                public int getViewLayout() {
                    return R.layout.layout_item_video_dark_theme;
                }
            };

            mAdapter.addContent(videoContent);
        }
        // Cached row views are discarded, so rows are created anew for the rebuilt content rather
        // than reused from the old pool.
        mListItem.getRecyclerView().getRecycledViewPool().clear();
        mAdapter.notifyDataSetChanged();
    }

    public void refreshCurrentPlayingIndex(VideoContent content) {
        // getItemPosition gives -1 for content not in the list, and that leaves the index
        // unchanged.
        int newIndex = mAdapter.getItemPosition(content);
        if (newIndex >= 0) {
            mAdapter.setCurrentPlayingIndex(newIndex);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshCurrentPlayingIndex(int newIndex) {
        if (newIndex >= 0) {
            mAdapter.setCurrentPlayingIndex(newIndex);
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean playNextVideo() {
        int currentPlayingIndex = mAdapter.getCurrentPlayingIndex();
        // Example: with 3 rows, index 1 plays row 2 and index 2 returns false; from -1 it plays
        // row 0.
        if (currentPlayingIndex < mAdapter.getItemCount() - 1) {
            ObservableRX.notify(R.id.observable_on_play_video, mAdapter.getContent(currentPlayingIndex + 1));
            return true;
        }

        return false;
    }

    public void playPrevVideo() {
        int currentPlayingIndex = mAdapter.getCurrentPlayingIndex();
        // Nothing happens at the first row or when no row is playing.
        if (currentPlayingIndex > 0) {
            ObservableRX.notify(R.id.observable_on_play_video, mAdapter.getContent(currentPlayingIndex - 1));
        }
    }

    public void resetRealmObject() {
        // Invalid objects, such as a deleted playlist or a closed Realm, are fetched again and the
        // rows rebuilt.
        if (!mNowPlayingList.isValid() || !mListVideo.isValid()) {
            initListVideoInstance();
            loadData();
        }
    }

    public void dismissPopupMenu() {

    }
}
