/*
 * Drives one stored playlist through its screen from start to finish. A playlist of three videos
 * is seeded in the database and opened from the Playlist tab. It is then reordered by a drag,
 * loses a row, is renamed, is played in full, is emptied and is finally deleted. Most steps are
 * checked both on the `mix` object fetched at the start and on the visible rows, so storage and
 * adapter must agree. The one launch Intent `open` is reused three times, which is how the last
 * check reopens the screen for an id that no longer exists.
 */
package com.free.apps.music.youtube.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.free.apps.music.youtube.ui.app.BlockListItemLayout;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;
import com.free.apps.music.youtube.ui.recyclerview.itemtouch.SimpleItemTouchCallback;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Job 9: a user's playlist opened from the Playlist tab. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlaylistJobTest {

    @Test
    public void playlistScreenEditsAndPlays() throws Exception {
        Activity main = AppHost.launch();
        // The playlist and its videos are stored through DBHelper, as the create dialog and
        // Add to playlist store them
        DBHelper.createNewPlaylist("j9 Mix");
        // The playlist is looked up by its exact title because createNewPlaylist's result is not
        // used; findFirst().get() throws and fails the test if no playlist has that title.
        DBPlaylist mix = DBHelper.getAllNormalPlaylist().stream().filter(p -> "j9 Mix".equals(p.getTitle())).findFirst().get();
        for (String name : new String[] {"A", "B", "C"}) {
            // These inserts produce ids j9A, j9B and j9C in this order, which is the order the
            // screen must show first.
            DBHelper.addVideoToPlaylist(mix.getId(), new VideoContent("j9" + name, null, "", "J9 Song " + name));
        }
        ((TabLayout) main.findViewById(R.id.view_tab_layout)).getTabAt(1).select();
        // Waits before reading the tab's list, since getChildCount only counts rows already laid
        // out.
        AppHost.idle(300);
        RecyclerView playlists = ((BlockListItemLayout) main.findViewById(R.id.view_list_playlist)).getListItemView().getRecyclerView();
        // Only rows attached as children are searched, so the seeded playlist must be among those
        // laid out; get() fails otherwise.
        IntStream.range(0, playlists.getChildCount()).mapToObj(playlists::getChildAt)
                .filter(row -> AppHost.texts(row).contains("j9 Mix")).findFirst().get().performClick();
        // The click only records an Intent with Robolectric, and the screen is built from it by
        // hand on the next line.
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(LocalPlaylistContentActivity.class, open).setup().get();
        AppHost.idle(300);
        RecyclerView list = ((LoadingRecyclerView) screen.findViewById(R.id.view_list_video)).getRecyclerView();
        // The first load shows the videos in insertion order.
        assertEquals(List.of("J9 Song A", "J9 Song B", "J9 Song C"), AppHost.texts(list));

        // A drag of the first row down two places, step by step, then the drop
        SimpleItemTouchCallback drag = new SimpleItemTouchCallback((AdvanceContentAdapter) list.getAdapter(), false);
        // The holders are captured before any move, so rows[0] keeps pointing at song A while its
        // position changes.
        RecyclerView.ViewHolder[] rows = {list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2)};
        // Two onMove calls mimic a drag passing row 1 and then row 2: A goes from 0 to 1, then
        // from 1 to 2, giving B, C, A.
        drag.onMove(list, rows[0], rows[1]);
        drag.onMove(list, rows[0], rows[2]);
        // clearView is the drop; the stored order is asserted only after it.
        drag.clearView(list, rows[0]);
        AppHost.idle(300);
        // ids(mix) reads the stored order through the playlist object fetched at the start.
        assertEquals(List.of("j9B", "j9C", "j9A"), ids(mix));
        assertEquals(List.of("J9 Song B", "J9 Song C", "J9 Song A"), AppHost.texts(list));

        // After the drag, position 0 holds song B, so Remove takes out j9B and leaves C, A.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_button_more_action).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.popup_menu_item_remove, 0);
        AppHost.idle(300);
        assertEquals(List.of("j9C", "j9A"), ids(mix));
        assertEquals(List.of("J9 Song C", "J9 Song A"), AppHost.texts(list));

        // With a name given, menu types it into the dialog's field before pressing OK.
        menu(screen, R.id.action_rename, "j9 Mix Renamed");
        assertEquals("j9 Mix Renamed", mix.getTitle());
        // The rename reaches the screen's title as well as the stored playlist.
        assertEquals("j9 Mix Renamed", screen.getTitle().toString());

        // Play all writes the current order, C then A, into the playlist of type 3.
        screen.findViewById(R.id.view_button_play_all).performClick();
        assertEquals(List.of("j9C", "j9A"), ids(DBHelper.getPlaylistByType(3)));

        // Delete all needs only the dialog's OK; it empties the playlist and closes the screen.
        menu(screen, R.id.action_delete_all, null);
        assertEquals(0, mix.getListVideo().size());
        assertTrue(screen.isFinishing());

        // The same Intent reopens the playlist, which still exists because only its videos were
        // removed.
        Activity again = Robolectric.buildActivity(LocalPlaylistContentActivity.class, open).setup().get();
        // The id is read before deletion so the lookup can be checked after it.
        String id = mix.getId();
        menu(again, R.id.action_delete, null);
        // A null lookup shows the playlist row itself is gone.
        assertNull(DBHelper.getPlaylistById(id));
        assertTrue(again.isFinishing());
        // Opened with the id of the deleted playlist, the screen closes
        assertTrue(Robolectric.buildActivity(LocalPlaylistContentActivity.class, open).create().get().isFinishing());
    }

    /**
     * Returns the video ids in the order the playlist holds them, so the comparisons above check
     * order as well as contents.
     */
    private static List<String> ids(DBPlaylist playlist) {
        return playlist.getListVideo().stream().map(DBVideo::getId).collect(Collectors.toList());
    }

    /** Picks the toolbar menu item, types the name (when given) into the dialog and presses OK. */
    private static void menu(Activity screen, int itemId, String name) throws InterruptedException {
        ((Toolbar) screen.findViewById(R.id.view_toolbar)).getMenu().performIdentifierAction(itemId, 0);
        // The latest dialog is the one the menu item just opened; every action passed to this
        // helper opens one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null name leaves the dialog's field untouched, as used for the delete confirmations.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.view_input_playlist_name)).setText(name);
        }
        // OK is pressed, then the idle lets the action's results settle before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
    }
}
