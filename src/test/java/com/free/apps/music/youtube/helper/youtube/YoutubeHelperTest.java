/*
 * Runs YoutubeHelper's requests against StandInServer's catalogue and checks paging, filtering and
 * the order of results. setUp starts the server and initialises YoutubeHelper before each test.
 * await is public and is also used by other test classes. It pumps Robolectric's main looper,
 * sleeping between rounds, so work posted to the main thread can run while a request completes. It
 * fails the test if the promise rejects or is still pending when the loop ends.
 */
package com.free.apps.music.youtube.helper.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.free.apps.music.youtube.helper.Constant;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdeferred.Promise;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

/** YoutubeHelper against the stand-in server and its catalogue (stubs/catalogue.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain app: these parts need none of the app's start-up
public class YoutubeHelperTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        YoutubeHelper.init();
    }

    /** Runs the main looper until the promise settles (at most ~10 s) and returns what it resolved to. */
    public static <D> D await(Promise<D, ?, ?> promise) throws InterruptedException {
        // 1000 rounds of 10 ms cap the wait at about ten seconds. The loop stops early once the
        // promise is no longer pending.
        for (int i = 0; i < 1000 && promise.isPending(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A rejected or still-pending promise fails the test here with the message "resolved".
        assertTrue("resolved", promise.isResolved());
        List<D> result = new ArrayList<>();
        // done on a promise that has already resolved runs at once, so result holds exactly one
        // value, which may be null.
        promise.done(result::add);
        return result.get(0);
    }

    private static List<String> searchIds(SearchListResponse response) {
        List<String> ids = new ArrayList<>();
        // A search result carries its video id inside an id object, so it is read through
        // getId().getVideoId().
        for (SearchResult result : response.getItems()) ids.add(result.getId().getVideoId());
        return ids;
    }

    @Test
    public void searchPagesAndRelatedVideos() throws Exception {
        // An empty page token asks for the first page. Six matches come back as a page of five
        // followed by a page of one.
        SearchListResponse first = await(YoutubeHelper.getSearchResult("lumen drift", ""));
        assertEquals(5, first.getItems().size());
        assertEquals("Lumen Drift - Paper Skies", first.getItems().get(0).getSnippet().getTitle());
        SearchListResponse last = await(YoutubeHelper.getSearchResult("lumen drift", first.getNextPageToken()));
        assertEquals(Arrays.asList("ldEchoValle"), searchIds(last));
        // A null next-page token on the last page is what ends paging.
        assertNull(last.getNextPageToken());

        assertEquals(Arrays.asList("ldGlassHarb", "npTidesJune", "voSummerRai"),
                searchIds(await(YoutubeHelper.getRelatedVideo("ldPaperSkys", ""))));
    }

    @Test
    public void videosByIdsKeepOnlyEmbeddableAndTrendingKeywordsKeepMusicAndEntertainment() throws Exception {
        // Four ids are requested, but only two videos come back.
        List<Video> videos = await(YoutubeHelper.getVideoByIds("ldPaperSkys,npLateRadio,voLivePier0,ldEchoValle", "")).getItems();
        assertEquals(2, videos.size());
        assertEquals("ldPaperSkys", videos.get(0).getId());
        assertEquals("PT1H2M3S", videos.get(1).getContentDetails().getDuration());

        assertEquals(Arrays.asList("Lumen Drift - Paper Skies", "North Pier - Tides of June", "Velvet Oak - Live at the Pier",
                        "Velvet Oak - Summer Rain", "Kumori - Sakura Night", "Lumen Drift - Glass Harbor"),
                await(YoutubeHelper.getTrendingSearchKeyWord("us")));
    }

    @Test
    public void playlistsByIdsAndPagedItems() throws Exception {
        String pop = "PLDcnymzs18LWrKzHmzrGH1JzLBqrHi3xQ";
        // All chart ids plus one more are joined with commas into a single request. The response
        // has one playlist per id, with the extra one last.
        List<Playlist> playlists = await(YoutubeHelper.getPlaylistById(TextUtils.join(",", Constant.mListTopTracksPlaylistIds) + "," + pop, "")).getItems();
        assertEquals(Constant.mListTopTracksPlaylistIds.size() + 1, playlists.size());
        assertEquals("Top Tracks - Pop", playlists.get(playlists.size() - 1).getSnippet().getTitle());

        String usChart = Constant.mListTopTracksPlaylistIds.get(0);
        // The first chart reports 7 items, which come back as a page of 5 and then a page of 2.
        assertEquals(7L, (long) playlists.get(0).getContentDetails().getItemCount());
        PlaylistItemListResponse first = await(YoutubeHelper.getVideoByPlaylistId(usChart, ""));
        assertEquals(5, first.getItems().size());
        PlaylistItemListResponse last = await(YoutubeHelper.getVideoByPlaylistId(usChart, first.getNextPageToken()));
        List<String> ids = new ArrayList<>();
        // A playlist item names its video through snippet.resourceId, not through its own id.
        for (PlaylistItem item : last.getItems()) ids.add(item.getSnippet().getResourceId().getVideoId());
        assertEquals(Arrays.asList("npCopperMoo", "voGoldenHou"), ids);
        assertNull(last.getNextPageToken());
    }

    @Test
    public void suggestionsStartWithThePrefix() throws Exception {
        // The typed prefix comes first, followed by the matching titles in this order.
        assertEquals(Arrays.asList("north pier", "North Pier - Tides of June", "North Pier - Copper Moon",
                        "North Pier - Harbor Lights", "North Pier - Late Night Radio"),
                await(YoutubeHelper.getSuggestionSearchQuery("north")));
    }
}
