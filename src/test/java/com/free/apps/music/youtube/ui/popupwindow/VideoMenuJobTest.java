package com.free.apps.music.youtube.ui.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** Job 7: a video row's menu in a YouTube playlist opened from Discover. */
@RunWith(RobolectricTestRunner.class)
public class VideoMenuJobTest {

    @Test
    public void menuLikesQueuesAndOpensAddToPlaylist() throws Exception {
        Activity main = AppHost.launch();
        RecyclerView charts = ((LoadingRecyclerView) main.findViewById(R.id.view_list_top_tracks_playlist)).getRecyclerView();
        AppHost.idleUntil(() -> charts.getChildCount() > 0);
        charts.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity playlist = Robolectric.buildActivity(PlaylistContentActivity.class, open).setup().get();
        RecyclerView list = ((LoadingRecyclerView) playlist.findViewById(R.id.view_list_video)).getRecyclerView();
        AppHost.idleUntil(() -> list.getChildCount() > 4);

        // Playing row 1 fills now playing with the list; Recent records it as the player would
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        DBHelper.addVideoToRecent(row(list, 1));
        RealmList<DBVideo> nowPlaying = DBHelper.getPlaylistByType(3).getListVideo();
        int played = nowPlaying.indexOf(DBHelper.getVideoById(row(list, 1).getContentVideoId()));

        String likedId = row(list, 3).getContentVideoId();
        boolean liked = DBHelper.isFavouritesVideo(likedId);
        for (int i = 0; i < 2; i++) {
            PopupMenu menu = menu(list, 3);
            assertEquals(liked ? "Unlike" : "Like", menu.getMenu().findItem(R.id.popup_menu_item_like_video).getTitle());
            menu.getMenu().performIdentifierAction(R.id.popup_menu_item_like_video, 0);
            assertNotEquals(liked, liked = DBHelper.isFavouritesVideo(likedId));
        }

        menu(list, 4).getMenu().performIdentifierAction(R.id.popup_menu_item_play_next, 0);
        assertEquals(row(list, 4).getContentVideoId(), nowPlaying.get(played + 1).getId());
        menu(list, 0).getMenu().performIdentifierAction(R.id.popup_menu_item_add_to_now_playing, 0);
        assertEquals(row(list, 0).getContentVideoId(), nowPlaying.get(nowPlaying.size() - 1).getId());

        menu(list, 2).getMenu().performIdentifierAction(R.id.popup_menu_item_add_to_playlist, 0);
        Intent add = shadowOf(playlist).getNextStartedActivity();
        assertEquals(AddToPlaylistActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(row(list, 2).getContentVideoId(),
                ((VideoContent) add.getParcelableExtra(AddToPlaylistActivity.KEY_SELECTED_VIDEO)).getContentVideoId());
    }

    private static VideoContent row(RecyclerView list, int position) {
        return (VideoContent) ((AdvanceContentAdapter) list.getAdapter()).getContent(position);
    }

    private static PopupMenu menu(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_button_more_action).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }
}
