/*
 * Checks DBHelper's playlist rules. Built-in playlists are looked up by type, where 0 holds
 * recently listened videos and 3 the now-playing queue. The now-playing and recent tests depend on
 * the order in which videos were last listened to, so short sleeps keep those timestamps apart.
 * The lifecycle test attaches Realm change listeners and expects inserts and the deletion to be
 * reported by the time each DBHelper call returns.
 */
package com.free.apps.music.youtube.helper.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DBHelper's playlist rules on the in-memory Realm. The store lives for the whole run, so each
 * test clears or creates what it checks and uses its own video ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // DBHelper needs only a Context
public class DBHelperTest {

    @Before
    public void setUp() {
        // Runs before every test. A repeated init must not duplicate the built-in playlists, as
        // the first test checks.
        DBHelper.init(RuntimeEnvironment.getApplication());
    }

    /** A row as the app builds it from a Data API result. */
    private static VideoContent video(String id) {
        // The duration PT3M20S is stored and later read back as "03:20".
        return new VideoContent(new Video().setId(id)
                .setSnippet(new VideoSnippet().setTitle("Title " + id))
                .setContentDetails(new VideoContentDetails().setDuration("PT3M20S")));
    }

    private static List<String> idsOf(DBPlaylist playlist) {
        List<String> ids = new ArrayList<>();
        for (DBVideo video : playlist.getListVideo()) {
            ids.add(video.getId());
        }
        return ids;
    }

    @Test
    public void builtInPlaylistsExistOnceEvenAfterASecondInit() {
        // Releasing and then initialising again must reuse the existing built-in rows rather than
        // add new ones.
        DBHelper.release();
        DBHelper.init(RuntimeEnvironment.getApplication());
        // Exactly one playlist row exists for each of the types 0, 1 and 3.
        for (int type : new int[]{0, 1, 3}) {
            assertEquals(1, Realm.getDefaultInstance().where(DBPlaylist.class).equalTo("Type", type).findAll().size());
        }
    }

    @Test
    public void nowPlayingFrontEndAndPlayNext() throws InterruptedException {
        DBHelper.clearNowPlayingList();
        // Now playing adds at the front: adding a and then b gives [b, a]. Adding a again moves it
        // to the front instead of duplicating it, giving [a, b].
        DBHelper.updateVideoToNowPlaying(video("np-a"));
        DBHelper.updateVideoToNowPlaying(video("np-b"));
        assertEquals(Arrays.asList("np-b", "np-a"), idsOf(DBHelper.getPlaylistByType(3)));
        DBHelper.updateVideoToNowPlaying(video("np-a"));
        assertEquals(Arrays.asList("np-a", "np-b"), idsOf(DBHelper.getPlaylistByType(3)));
        assertEquals("03:20", DBHelper.getVideoById("np-a").getDuration());

        // addVideoToNowPlaying appends and returns the new index: c goes after [a, b] at index 2.
        assertEquals(2, DBHelper.addVideoToNowPlaying(video("np-c")));
        // np-b becomes the most recently listened: play next goes right after it.
        Thread.sleep(5);
        assertEquals(1, DBHelper.addVideoToRecent(video("np-b")));
        // Play next inserts right after the most recently listened video. np-b sits at index 1, so
        // np-d goes to 2 and np-c moves to 3.
        assertEquals(2, DBHelper.addVideoToNowPlayingForPlayNext(video("np-d")));
        assertEquals(Arrays.asList("np-a", "np-b", "np-d", "np-c"), idsOf(DBHelper.getPlaylistByType(3)));
        // The most recently listened is not in now playing: play next appends at the end.
        Thread.sleep(5);
        // np-x is now the newest in recent, but it is not in now playing.
        DBHelper.addVideoToRecent(video("np-x"));
        // With no anchor in the queue, play next appends, which gives index 4 in a list of four.
        assertEquals(4, DBHelper.addVideoToNowPlayingForPlayNext(video("np-e")));
        assertEquals(Arrays.asList("np-a", "np-b", "np-d", "np-c", "np-e"), idsOf(DBHelper.getPlaylistByType(3)));
    }

    @Test
    public void favouritesToggle() {
        VideoContent video = video("fav-a");
        // Removing the video first gives a known starting state, since each click toggles the
        // current membership.
        DBHelper.removeVideoFromFavourites("fav-a");
        // The click returns true when it removed the video and false when it added it.
        assertFalse(video.onFavouritesMenuItemClick());
        assertTrue(DBHelper.isFavouritesVideo("fav-a"));
        assertTrue(video.onFavouritesMenuItemClick());
        assertFalse(DBHelper.isFavouritesVideo("fav-a"));
    }

    @Test
    public void recentKeepsAtMost51DroppingTheLeastRecentlyListened() throws InterruptedException {
        DBHelper.clearAllRecentVideo();
        // This adds 51 distinct videos, rec-0 through rec-50.
        for (int i = 0; i <= 50; i++) {
            DBHelper.addVideoToRecent(video("rec-" + i));
        }
        // The sleep makes rec-0's repeated listen later than every earlier add.
        Thread.sleep(5);
        DBHelper.addVideoToRecent(video("rec-0")); // listened again: no longer the oldest
        // The 52nd distinct video pushes out the one with the oldest listen time. rec-0 was
        // refreshed, so rec-1 is dropped and the count stays at 51.
        DBHelper.addVideoToRecent(video("rec-51"));
        List<String> recent = idsOf(DBHelper.getPlaylistByType(0));
        assertEquals(51, recent.size());
        assertTrue(recent.contains("rec-0"));
        assertFalse(recent.contains("rec-1"));
        assertTrue(recent.contains("rec-51"));
    }

    @Test
    public void userPlaylistLifecycleWithListeners() {
        RealmResults<DBPlaylist> playlists = DBHelper.getAllNormalPlaylist();
        int before = playlists.size();
        List<int[]> insertions = new ArrayList<>();
        // Realm collection listeners report the indexes of inserted rows. The asserts below expect
        // the report to arrive by the time createNewPlaylist returns.
        playlists.addChangeListener((results, changeSet) -> insertions.add(changeSet.getInsertions()));

        assertTrue(DBHelper.createNewPlaylist("Mine"));
        assertEquals(before + 1, playlists.size());
        assertEquals(1, insertions.size());
        // The new playlist appears at the end of the results, at index before.
        assertArrayEquals(new int[]{before}, insertions.get(0));
        DBPlaylist playlist = playlists.get(before);
        String id = playlist.getId();

        DBHelper.changePlaylistName(id, "Renamed");
        assertEquals("Renamed", DBHelper.getPlaylistById(id).getTitle());
        for (String videoId : new String[]{"pl-a", "pl-b", "pl-c"}) {
            DBHelper.addVideoToPlaylist(id, video(videoId));
        }
        // Moving position 0 to 2 takes pl-a out and puts it last: [a, b, c] becomes [b, c, a].
        DBHelper.changeVideoPositionOfPlaylist(id, 0, 2);
        assertEquals(Arrays.asList("pl-b", "pl-c", "pl-a"), idsOf(playlist));

        boolean[] deleted = {false};
        // The object listener's change set flags deletion of the playlist row itself.
        playlist.addChangeListener((p, changeSet) -> deleted[0] = changeSet.isDeleted());
        DBHelper.deletePlaylist(id);
        assertTrue(deleted[0]);
        assertNull(DBHelper.getPlaylistById(id));
        // The live results shrink back to their original count once the row is deleted.
        assertEquals(before, playlists.size());
        assertNotNull(DBHelper.getVideoById("pl-a")); // the videos stay
    }
}
