/*
 * Walks the add-to-playlist path through the whole app. It launches the app and opens the playlist
 * of the second chart row. It then picks "add to playlist" from the first video's popup menu and
 * drives the screen that opens. Each activity is built by hand from the intent the previous screen
 * recorded. The test checks that a playlist created beforehand is listed and that creating one
 * through the dialog keeps the earlier rows. It also checks that tapping the new row stores the
 * video, shows a toast and closes the screen.
 */
package com.free.apps.music.youtube.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the add-to-playlist screen opened from a video's menu. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistJobTest {

    @Test
    public void listsCreatesAndAddsToPickedPlaylist() throws Exception {
        Activity main = AppHost.launch();
        // The playlist is created before the screen opens, so the list must show it once loaded.
        DBHelper.createNewPlaylist("j10 Chill");
        RecyclerView charts = ((LoadingRecyclerView) main.findViewById(R.id.view_list_top_tracks_playlist)).getRecyclerView();
        // The wait lasts until a second row exists, since row 1 is the one clicked.
        AppHost.idleUntil(() -> charts.getChildCount() > 1);
        charts.getChildAt(1).performClick();
        // getNextStartedActivity hands back the intent the click recorded. Building from it with
        // setup runs the activity up to resumed.
        Activity youtube = Robolectric.buildActivity(PlaylistContentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView videos = ((LoadingRecyclerView) youtube.findViewById(R.id.view_list_video)).getRecyclerView();
        AppHost.idleUntil(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.view_button_more_action).performClick();
        // This fires the add-to-playlist item as if it were chosen from the open popup.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.popup_menu_item_add_to_playlist, 0);
        Intent open = shadowOf(youtube).getNextStartedActivity();

        Activity screen = Robolectric.buildActivity(AddToPlaylistActivity.class, open).setup().get();
        RecyclerView list = ((LoadingRecyclerView) screen.findViewById(R.id.view_list_playlist)).getRecyclerView();
        // The idle lets the list load its rows before they are searched.
        AppHost.idle(300);
        assertTrue(row(list, "j10 Chill") != null);

        screen.findViewById(R.id.view_row_create_new_playlist).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.view_input_playlist_name)).setText("j10 Gym");
        // The positive button confirms the typed name, which creates "j10 Gym".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
        // Creating a playlist must not drop the rows that already exist.
        assertTrue(row(list, "j10 Chill") != null);
        row(list, "j10 Gym").performClick();
        DBPlaylist gym = DBHelper.getAllNormalPlaylist().stream().filter(p -> "j10 Gym".equals(p.getTitle())).findFirst().get();
        assertEquals(1, gym.getListVideo().size());
        // npHarborLit is the first video of that chart playlist, the one whose menu was used.
        assertEquals("npHarborLit", gym.getListVideo().get(0).getId());
        assertEquals("Added to playlist", ShadowToast.getTextOfLatestToast());
        // Picking a playlist closes the screen.
        assertTrue(screen.isFinishing());
    }

    /** Scrolls through the list to the row showing the name; null when none does. */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        // A RecyclerView binds only rows near the visible area. So each position is scrolled to
        // and laid out before its holder is read, or findViewHolderForAdapterPosition could return
        // null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.idle(30);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (AppHost.texts(row).contains(name)) {
                return row;
            }
        }
        return null;
    }
}
