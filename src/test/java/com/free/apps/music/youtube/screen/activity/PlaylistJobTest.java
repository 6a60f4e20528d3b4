/*
 * Opens the first chart row from Discover and checks the playlist screen. The screen shows a
 * header with a song count, loads more items when scrolled to its end, and fills the type-3
 * playlist on Play all. Paging is checked through the adapter's item count: at least 5 after the
 * first load and exactly 7 after the scroll.
 */
package com.free.apps.music.youtube.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a chart playlist row opens its items, pages on scroll, and Play all plays them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobTest {

    @Test
    public void playlistPagesAndPlaysAll() throws Exception {
        Activity main = AppHost.launch();
        RecyclerView charts = ((LoadingRecyclerView) main.findViewById(R.id.view_list_top_tracks_playlist)).getRecyclerView();
        // Waits until at least one chart row is attached before clicking it.
        AppHost.idleUntil(() -> charts.getChildCount() > 0);
        charts.getChildAt(0).performClick();
        // The row click only records an Intent, and the playlist screen is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity playlist = Robolectric.buildActivity(PlaylistContentActivity.class, intent).setup().get();
        RecyclerView list = ((LoadingRecyclerView) playlist.findViewById(R.id.view_list_video)).getRecyclerView();
        // The first load must bring at least five items before any scroll.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() >= 5);
        // The app bar's texts are compared exactly, including the spaces around "Top 50 " and "
        // United States".
        assertEquals(Arrays.asList("Top 50 ", " United States", "7 songs"), AppHost.texts(playlist.findViewById(R.id.view_app_bar_layout)));
        assertTrue(AppHost.texts(list).containsAll(Arrays.asList("Lumen Drift - Paper Skies", "North Pier - Tides of June")));
        // Scrolling to the last loaded item is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Waits for the total of 7 and for the last song, which only comes with the second page.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 7 && AppHost.texts(list).contains("Velvet Oak - Golden Hour"));
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(AppHost.texts(list).contains("Velvet Oak - Golden Hour"));

        VideoContent[] played = new VideoContent[1];
        // The observer keeps the video announced on play, so the first one played can be checked.
        ObservableRX.addObservable(R.id.observable_on_play_video, (VideoContent video) -> played[0] = video);
        playlist.findViewById(R.id.view_button_play_all).performClick();
        AppHost.idle(200);
        List<String> nowPlaying = new ArrayList<>();
        // The type-3 playlist is read back in order after Play all.
        DBHelper.getPlaylistByType(3).getListVideo().forEach(video -> nowPlaying.add(video.getId()));
        assertEquals(7, nowPlaying.size());
        // The first and last ids show that both pages went into it in list order.
        assertEquals("ldPaperSkys", nowPlaying.get(0));
        assertEquals("voGoldenHou", nowPlaying.get(6));
        // The video announced on play is the first of the list.
        assertEquals("ldPaperSkys", played[0].getContentVideoId());
    }
}
