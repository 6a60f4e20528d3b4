/*
 * Shows the week's top tracks, up to 50, fetched through LocalTopTrackHelper, with a two-digit
 * rank on each row. load() shows the loading view, asks for the tracks and fills the adapter in
 * the callback. The callback then sets the header image from the first track, updates the song
 * count and shows or hides the play-all button. The play button replaces the now-playing list with
 * the adapter's contents and starts the first track.
 */
package com.free.apps.music.youtube.screen.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.content.ContentViewHolder;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.BundleBuilder;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;
import com.free.apps.music.youtube.ui.toptracks.LocalTopTrackHelper;

import java.util.List;

public class LocalTopTracksActivity extends PlaylistContentActivity {
    @Override
    protected void initVariable() {
        // Builds the arguments here, with a fixed item count of 50 that matches the number
        // requested in load; the real count is set again once tracks arrive.
        mArgs = new BundleBuilder().put(KEY_PLAYLIST_TITLE, getString(R.string.text_top_tracks))
                .put(KEY_PLAYLIST_NUMBER_OF_ITEMS, 50).build();
        mPlaylistType = "OurTopTracksScreen";

        mListVideoAdapter = new AdvanceContentAdapter();
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();

        mViewListVideo.setAdapter(mListVideoAdapter);
        // Removes every scroll listener already attached to the inner RecyclerView; the list is
        // filled in a single callback.
        mViewListVideo.getRecyclerView().clearOnScrollListeners();
    }

    @Override
    protected void load() {
        mViewListVideo.showLoading();

        // Requests 50 tracks; the listener runs later with the result.
        LocalTopTrackHelper.getTopTrackOfWeek(50, new LocalTopTrackHelper.OnTopTrackReceivedListener() {
            @Override
            public void onReceived(List<VideoContent> listTrack) {
                // The view field can be null by the time the result arrives, and then the result
                // is dropped.
                if (mViewListVideo != null) {
                    mViewListVideo.hideLoading();

                    for (VideoContent videoContent : listTrack) {
                        mListVideoAdapter.addContent(new VideoContent(videoContent) {
                            @Override
                            public void bindViewHolder(ContentViewHolder holder, int position) {
                                super.bindViewHolder(holder, position);

                                // Ranks are one-based and padded to two digits: position 0 shows
                                // "01", position 8 shows "09", position 9 shows "10".
                                String positionString = (position + 1 > 9 ? "" : "0") + (position + 1);

                                holder.getView().findViewById(R.id.view_video_position).setVisibility(View.VISIBLE);
                                ((TextView) holder.getView().findViewById(R.id.view_video_position)).setText(positionString);
                            }

                            @Override
                            public int getViewLayout() {
                                return R.layout.layout_item_video_list_on_top_on_playlist;
                            }
                        });
                    }

                    // The header image comes from the first track's thumbnail, only when there is
                    // at least one track.
                    if (mListVideoAdapter.getItemCount() > 0) {
                        mViewPlaylistImage.setImageURI(((VideoContent) mListVideoAdapter.getContent(0)).getContentVideoThumbnailURI());
                    }

                    // The displayed song count is the number of tracks actually received, which
                    // may be fewer than 50.
                    setNumberOfSongs(mListVideoAdapter.getItemCount());
                    mListVideoAdapter.notifyDataSetChanged();

                    setPlayAllMenuItemVisible();
                }
            }
        });
    }

    @Override
    protected void setPlayAllMenuItemVisible() {
        // The play-all button is visible only while the list has tracks.
        if (mListVideoAdapter.getItemCount() > 0) {
            mViewButtonPlayAll.show();

        } else {
            mViewButtonPlayAll.hide();
        }
    }

    @Override
    protected void onButtonClick() {
        // With no tracks loaded, pressing play does nothing; otherwise playback starts from the
        // first row.
        if (mListVideoAdapter.getItemCount() > 0) {
            DBHelper.replaceNowPlayingList(mListVideoAdapter.getListContent());
            ObservableRX.notify(R.id.observable_on_play_video, mListVideoAdapter.getContent(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
