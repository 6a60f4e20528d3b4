/*
 * Wraps a YouTube Data API Playlist as a list row. The constructor copies id, title, medium and
 * high thumbnail URLs and item count, leaving any missing part null or zero. bindViewHolder shows
 * the medium thumbnail and title, and onItemClick opens PlaylistContentActivity with the id,
 * title, high thumbnail and count in an "args" bundle, then sends an analytics event. Subclasses
 * change the event name by setting mAnalyticsEventType after super().
 */
package com.free.apps.music.youtube.content;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.content.ContentItem;
import cyrivik.loadingrecyclerview.content.ContentViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.AnalyticsHelper;
import com.free.apps.music.youtube.helper.BundleBuilder;
import com.free.apps.music.youtube.screen.activity.PlaylistContentActivity;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistSnippet;

public class PlaylistContent extends ContentItem {
    protected String mPlaylistId;
    protected String mPlaylistTitle;
    protected String mPlaylistThumbnailURI;
    protected String mPlaylistHDThumbnailURI;
    /**
     * Stays 0 when the playlist has no content details.
     */
    protected int mNumberOfItems = 0;

    protected String mAnalyticsEventType;

    /**
     * A null playlist leaves every field unset except the event type.
     */
    public PlaylistContent(Playlist playlist) {
        if (playlist != null) {
            mPlaylistId = playlist.getId();
            PlaylistSnippet snippet = playlist.getSnippet();
            if (snippet != null) {
                mPlaylistTitle = snippet.getTitle();
                if (snippet.getThumbnails() != null) {
                    if (snippet.getThumbnails().getMedium() != null)
                        mPlaylistThumbnailURI = snippet.getThumbnails().getMedium().getUrl();
                }
                if (snippet.getThumbnails() != null) {
                    if (snippet.getThumbnails().getHigh() != null)
                        mPlaylistHDThumbnailURI = snippet.getThumbnails().getHigh().getUrl();
                }
            }

            if (playlist.getContentDetails() != null) {
                // getItemCount gives a Long, and intValue truncates any count beyond int range.
                mNumberOfItems = playlist.getContentDetails().getItemCount().intValue();
            }
        }

        // Assigned last, so a subclass constructor can replace it after super returns, as
        // GenreContent does.
        mAnalyticsEventType = "YoutubeTopTracksChartClick";
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_playlist;
    }

    @Override
    public void init(ContentViewHolder holder) {

    }

    @Override
    public void bindViewHolder(ContentViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        View v = holder.getView();

        SimpleDraweeView view_playlist_image = (SimpleDraweeView) v.findViewById(R.id.view_playlist_image);
        // The row uses the medium thumbnail; the high one is kept for the detail screen.
        view_playlist_image.setImageURI(mPlaylistThumbnailURI);

        TextView view_text_playlist_title = (TextView) v.findViewById(R.id.view_text_playlist_title);
        view_text_playlist_title.setText(mPlaylistTitle);
    }

    @Override
    public void onItemClick(View v) {
        Intent intent = new Intent(v.getContext(), PlaylistContentActivity.class);
        // The detail screen receives all values in one bundle under the "args" extra.
        intent.putExtra("args", new BundleBuilder()
                .put("playlistId", mPlaylistId)
                .put("playlistTitle", mPlaylistTitle)
                .put("playlistImage", mPlaylistHDThumbnailURI)
                .put("playlistNumberItem", mNumberOfItems)
                .build());

        v.getContext().startActivity(intent);

        // Sent after startActivity, with the event type chosen by the constructor or subclass and
        // the playlist title.
        AnalyticsHelper.sendEventCallAnalytics(mAnalyticsEventType, mPlaylistTitle);
    }
}
