package com.free.apps.music.youtube.screen.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the Discover tab fills from the catalogue and ranks the plays reported so far. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {

    @Test
    public void discoverShowsChartsGenresAndTopTracks() throws Exception {
        // Rankings are kept per language (the device location): one of this test's own.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("deviceLocation", "xd").commit();
        AppHost.launch();
        // With 5 plays against 4, Glass Harbor ranks 01 and Copper Moon ranks 02.
        AppHost.recordPlays("ldGlassHarb", "Lumen Drift - Glass Harbor", 5);
        AppHost.recordPlays("npCopperMoo", "North Pier - Copper Moon", 4);
        Activity main = AppHost.launch();

        RecyclerView charts = ((LoadingRecyclerView) main.findViewById(R.id.view_list_top_tracks_playlist)).getRecyclerView();
        RecyclerView genres = ((LoadingRecyclerView) main.findViewById(R.id.view_list_genre_playlist)).getRecyclerView();
        View block = main.findViewById(R.id.view_list_top_videos);
        // Waiting for "02" makes sure both ranked rows are bound before the texts are read.
        AppHost.idleUntil(() -> charts.getChildCount() > 1 && genres.getChildCount() > 1
                && AppHost.texts(block).contains("02"));

        // Each chart row shows two texts, the chart name and then the country.
        assertEquals(Arrays.asList("Top 50", "United States", "Top 50", "United Kingdom"), AppHost.texts(charts).subList(0, 4));
        assertEquals(Arrays.asList("Pop", "Rock", "Hip Hop"), AppHost.texts(genres).subList(0, 3));
        // Three genre columns: the outer ones flush with the list's edges
        assertEquals(0, genres.getChildAt(0).getLeft());
        // The third column's right edge meets the list's width exactly.
        assertEquals(genres.getWidth(), genres.getChildAt(2).getRight());
        // One header and list, with no second unbound copy below them
        assertEquals(1, ((ViewGroup) block).getChildCount());
        // The header comes first, then rank, title and duration for each row, then "See more".
        assertEquals(Arrays.asList("Top tracks", "01", "Lumen Drift - Glass Harbor", "04:05", "02", "North Pier - Copper Moon", "03:55", "See more"),
                AppHost.texts(block));
    }
}
