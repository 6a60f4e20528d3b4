/*
 * Opens the first chart playlist from the main screen and drives the more-action menu on its rows:
 * like toggled twice, play next, add to now playing and add to playlist. Results are read back
 * through DBHelper, and the now-playing list is fetched once and inspected after each action. row
 * reads a row's content from the adapter, and menu opens a row's popup, performs one item and
 * returns the popup for title checks.
 */
package com.free.apps.music.youtube.ui.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.free.apps.music.youtube.screen.activity.AddToPlaylistActivity;
import com.free.apps.music.youtube.screen.activity.PlaylistContentActivity;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** Job 7: the menu of a video row in a YouTube playlist opened from Discover. */
@RunWith(RobolectricTestRunner.class)
public class VideoMenuJobTest {

    @Test
    public void likePlayNextQueueAndAddToPlaylist() throws Exception {
        Activity main = AppHost.launch();
        RecyclerView charts = ((LoadingRecyclerView) main.findViewById(R.id.view_list_top_tracks_playlist)).getRecyclerView();
        AppHost.idleUntil(() -> charts.getChildCount() > 0);
        charts.getChildAt(0).performClick();
        Activity playlist = Robolectric.buildActivity(PlaylistContentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = ((LoadingRecyclerView) playlist.findViewById(R.id.view_list_video)).getRecyclerView();
        // More than four rows are needed because rows up to index 4 are used.
        AppHost.idleUntil(() -> list.getChildCount() > 4);

        // Tapping row 1 fills now playing with the list; Recent records it as the player would
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        DBHelper.addVideoToRecent(row(list, 1));
        RealmList<DBVideo> nowPlaying = DBHelper.getPlaylistByType(3).getListVideo();
        // played is the tapped video's index in now playing; play next is then checked at played +
        // 1.
        int played = nowPlaying.indexOf(DBHelper.getVideoById(row(list, 1).getContentVideoId()));

        // The starting state is read rather than assumed, so the loop works whether or not the row
        // begins liked.
        boolean liked = DBHelper.isFavouritesVideo(row(list, 3).getContentVideoId());
        for (int i = 0; i < 2; i++) {
            PopupMenu menu = menu(list, 3, R.id.popup_menu_item_like_video);
            assertEquals(liked ? "Unlike" : "Like", menu.getMenu().findItem(R.id.popup_menu_item_like_video).getTitle());
            // Java reads the old liked before the assignment, so each pass checks one flip against
            // the fresh value and keeps it for the next title check.
            assertNotEquals(liked, liked = DBHelper.isFavouritesVideo(row(list, 3).getContentVideoId()));
        }
        menu(list, 4, R.id.popup_menu_item_play_next);
        assertEquals(row(list, 4).getContentVideoId(), nowPlaying.get(played + 1).getId());
        menu(list, 0, R.id.popup_menu_item_add_to_now_playing);
        // Add to now playing appends, so row 0's id must be the last entry.
        assertEquals(row(list, 0).getContentVideoId(), nowPlaying.get(nowPlaying.size() - 1).getId());

        menu(list, 2, R.id.popup_menu_item_add_to_playlist);
        // The add screen is started from the playlist activity, so its shadow holds the intent.
        Intent add = shadowOf(playlist).getNextStartedActivity();
        assertEquals(AddToPlaylistActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(row(list, 2).getContentVideoId(),
                ((VideoContent) add.getParcelableExtra(AddToPlaylistActivity.KEY_SELECTED_VIDEO)).getContentVideoId());
    }

    private static VideoContent row(RecyclerView list, int position) {
        // Casts the adapter to AdvanceContentAdapter and its content to VideoContent; any other
        // adapter or content type fails the cast.
        return (VideoContent) ((AdvanceContentAdapter) list.getAdapter()).getContent(position);
    }

    /** Opens the row's menu and picks the item; returns the menu as it was shown. */
    private static PopupMenu menu(RecyclerView list, int position, int itemId) {
        // The row must be laid out, since findViewHolderForAdapterPosition gives null for
        // positions without a bound view.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_button_more_action).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        return ShadowPopupMenu.getLatestPopupMenu();
    }
}
