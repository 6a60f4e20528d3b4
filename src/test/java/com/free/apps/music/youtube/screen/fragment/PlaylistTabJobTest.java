/*
 * Exercises the Playlist tab's two blocks. Recent is seeded through DBHelper and then checked for
 * its on-screen rows, its footer link, its removal of a single row and its clearing of all rows.
 * The playlists block then creates a named and an unnamed playlist and deletes one of them. Next,
 * Play all on Favourites is shown to start its first video over an older queue. Finally, once the
 * fragment is removed, a change to Recent no longer reaches the block's adapter. Dialog steps all
 * go through confirm.
 */
package com.free.apps.music.youtube.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.screen.activity.LocalPlaylistContentActivity;
import com.free.apps.music.youtube.screen.activity.PlayingActivity;
import com.free.apps.music.youtube.ui.app.BlockListItemLayout;
import com.free.apps.music.youtube.ui.floatingwindow.PlayJobTest;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.content.ContentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Job 8: the Playlist tab's Recent and Playlists blocks. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTabJobTest {

    @Test
    public void recentAndPlaylistsBlocks() throws Exception {
        Activity main = PlayJobTest.launch(false);
        // Plays recorded in Recent through DBHelper, as the player records them
        for (String name : new String[] {"A", "B", "C"}) {
            // The "j8" ids keep these rows apart from the fixed catalogue videos used below.
            DBHelper.addVideoToRecent(new VideoContent("j8" + name, null, "", "J8 Song " + name));
            // The short pause keeps the inserts apart in time; the block then lists them newest
            // first.
            Thread.sleep(5);
        }
        AppHost.selectTab(main, 1);
        BlockListItemLayout recent = main.findViewById(R.id.view_list_recent);
        RecyclerView recentList = recent.getListItemView().getRecyclerView();
        AppHost.idle(500);
        // Only the two newest rows are on screen, and the footer is shown for the rest.
        assertEquals(List.of("J8 Song C", "J8 Song B"), AppHost.textsOnScreen(recentList));
        assertEquals(View.VISIBLE, recent.findViewById(R.id.view_layout_footer).getVisibility());
        recent.findViewById(R.id.view_layout_footer).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalPlaylistContentActivity.class.getName(), more.getComponent().getClassName());
        // The footer opens the local playlist screen for the type-0 playlist, whose id is passed
        // under "playlistId" in the "args" bundle.
        assertEquals(DBHelper.getPlaylistByType(0).getId(), more.getBundleExtra("args").getString("playlistId"));

        // Position 0 holds song C, the newest, so it is the one removed.
        recentList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_button_more_action).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.popup_menu_item_remove, 0);
        AppHost.idle(300);
        // Removal is checked in storage, and the list then shows B, A.
        assertFalse(DBHelper.getPlaylistByType(0).getListVideo().contains(DBHelper.getVideoById("j8C")));
        assertEquals(List.of("J8 Song B", "J8 Song A"), AppHost.texts(recentList));

        // The header's action button clears Recent after the dialog's OK.
        recent.findViewById(R.id.view_header_action_button).performClick();
        confirm(null);
        assertEquals(0, DBHelper.getPlaylistByType(0).getListVideo().size());
        // An empty Recent shows a single "No items" row.
        assertEquals(List.of("No items"), AppHost.texts(recentList));

        BlockListItemLayout playlists = main.findViewById(R.id.view_list_playlist);
        RecyclerView playlistList = playlists.getListItemView().getRecyclerView();
        // Existing "untitled" playlists are counted first, so the check below counts only the new
        // one.
        long untitled = DBHelper.getAllNormalPlaylist().stream().filter(p -> "untitled".equals(p.getTitle())).count();
        // The empty name is stored as "untitled", which raises the count by exactly one.
        for (String name : new String[] {"j8 Road Trip", ""}) {
            playlists.findViewById(R.id.view_header_action_button).performClick();
            confirm(name);
        }
        assertEquals(untitled + 1, DBHelper.getAllNormalPlaylist().stream().filter(p -> "untitled".equals(p.getTitle())).count());
        List<String> names = AppHost.texts(playlistList);
        // Favourites is the first row on screen, ahead of the new playlists.
        assertEquals("Favourites", AppHost.textsOnScreen(playlistList).get(0));
        assertTrue(names.contains("j8 Road Trip") && names.contains("untitled"));

        // The row is found by its title among the attached rows, and its delete button is pressed.
        IntStream.range(0, playlistList.getChildCount()).mapToObj(playlistList::getChildAt)
                .filter(row -> AppHost.texts(row).contains("j8 Road Trip")).findFirst().get()
                .findViewById(R.id.view_button_delete).performClick();
        confirm(null);
        assertTrue(DBHelper.getAllNormalPlaylist().stream().noneMatch(p -> "j8 Road Trip".equals(p.getTitle())));
        assertFalse(AppHost.texts(playlistList).contains("j8 Road Trip"));

        // Play all on Favourites over an older queue: its first video plays and is the marked row
        DBHelper.clearAllVideoFromPlaylist(DBHelper.getPlaylistByType(1).getId());
        // The queue is cleared and then filled with the same two videos, so the queue already
        // holds them before Play all.
        DBHelper.clearNowPlayingList();
        for (String[] video : new String[][] {{"kmSakuraNig", "Kumori - Sakura Night"}, {"voWildRoses", "Velvet Oak - Wild Roses"}}) {
            // Each video gets a thumbnail, a duration and a title so it can be played and listed.
            VideoContent content = new VideoContent(video[0], "https://i.example/" + video[0], "03:45", video[1]);
            DBHelper.addVideoToFavourites(content);
            DBHelper.updateVideoToNowPlaying(content);
        }
        AppHost.idle(300);
        // Child 0 is the Favourites row, whose Play all starts PlayingActivity.
        playlistList.getChildAt(0).findViewById(R.id.view_button_play_all).performClick();
        Activity playing = Robolectric.buildActivity(PlayingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((AdvanceWebView) playing.findViewById(R.id.view_webview)).onPlayerReady();
        AppHost.idle(300);
        RecyclerView nowPlaying = ((LoadingRecyclerView) playing.findViewById(R.id.listItems)).getRecyclerView();
        // The marked row of the now-playing list is the first favourite.
        assertEquals("Kumori - Sakura Night", PlayJobTest.marked(nowPlaying));

        // Once the tab is destroyed, a change to Recent no longer reloads its block
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        // commitNow removes the fragment synchronously, so it is gone before Recent changes.
        fragments.beginTransaction().remove(fragments.getFragments().stream().filter(f -> f instanceof PlaylistFragment).findFirst().get()).commitNow();
        AdvanceContentAdapter rows = (AdvanceContentAdapter) recentList.getAdapter();
        // A copy is taken so that later changes to the adapter's list cannot alter the snapshot.
        List<ContentItem> shown = new ArrayList<>(rows.getListContent());
        DBHelper.addVideoToRecent(new VideoContent("j8D", null, "", "J8 Song D"));
        // An unchanged list shows the destroyed tab stopped reloading the block.
        assertEquals(shown, rows.getListContent());
    }

    /** Types the name (when given) into the latest dialog and presses OK. */
    private static void confirm(String name) throws InterruptedException {
        // The latest dialog is the one just opened by the button pressed before this call.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null name skips typing, which fits plain confirmations.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.view_input_playlist_name)).setText(name);
        }
        // OK is pressed and the results are left to settle before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
    }
}
