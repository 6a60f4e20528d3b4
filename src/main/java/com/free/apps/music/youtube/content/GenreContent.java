/*
 * A playlist row that uses the genre layout and reports clicks under the genre chart analytics
 * event instead of the top-tracks one.
 */
package com.free.apps.music.youtube.content;

import com.free.apps.music.youtube.R;
import com.google.api.services.youtube.model.Playlist;

public class GenreContent extends PlaylistContent {

    public GenreContent(Playlist playlist){
        super(playlist);
        // Overwrites the event type that the superclass constructor sets last.
        mAnalyticsEventType = "YoutubeGenreChartClick";
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_playlist_genre;
    }
}
