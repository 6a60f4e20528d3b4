/*
 * Checks that "see more" under Top tracks lists the plays recorded for this test's own location,
 * ranked by count, and that Play all fills the type-3 playlist in that order. The app is launched
 * once before the plays are recorded and again after, and only the second activity is used.
 */
package com.free.apps.music.youtube.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;

/** Job 5: "see more" under Top tracks lists the ranked plays, and Play all plays them. */
@RunWith(RobolectricTestRunner.class)
public class TopTracksJobTest {

    @Test
    public void seeMoreListsRankedTracksAndPlaysAll() throws Exception {
        // Rankings are kept per language (the device location): one of this test's own.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("deviceLocation", "xt").commit();
        // The first launch comes before recordPlays; its activity is not kept.
        AppHost.launch();
        // The counts 3, 2 and 1 make the expected ranking Tokyo Neon, Wild Roses, Seoul Dawn.
        AppHost.recordPlays("kmTokyoNeon", "Kumori - Tokyo Neon", 3);
        AppHost.recordPlays("voWildRoses", "Velvet Oak - Wild Roses", 2);
        AppHost.recordPlays("kmSeoulDawn", "Haneul - Seoul Dawn", 1);
        Activity main = AppHost.launch();
        // The footer is the "see more" link and is clicked only once it is shown.
        AppHost.idleUntil(() -> main.findViewById(R.id.view_layout_footer).isShown());
        main.findViewById(R.id.view_layout_footer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity top = Robolectric.buildActivity(LocalTopTracksActivity.class, intent).setup().get();
        RecyclerView list = ((LoadingRecyclerView) top.findViewById(R.id.view_list_video)).getRecyclerView();
        // Waits for at least the three recorded tracks.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() >= 3);

        VideoContent[] played = new VideoContent[1];
        ObservableRX.addObservable(R.id.observable_on_play_video, (VideoContent video) -> played[0] = video);
        top.findViewById(R.id.view_button_play_all).performClick();
        AppHost.idle(200);
        List<String> nowPlaying = new ArrayList<>();
        DBHelper.getPlaylistByType(3).getListVideo().forEach(video -> nowPlaying.add(video.getId()));
        List<String> shown = AppHost.texts(list);
        // Each row gives three texts, so indexes 0, 3 and 6 are the rank labels of the first three
        // rows.
        assertEquals(Arrays.asList("01", "02", "03"), Arrays.asList(shown.get(0), shown.get(3), shown.get(6)));
        // A higher play count comes earlier in the list.
        assertTrue(shown.indexOf("Kumori - Tokyo Neon") < shown.indexOf("Velvet Oak - Wild Roses"));
        assertTrue(shown.indexOf("Velvet Oak - Wild Roses") < shown.indexOf("Haneul - Seoul Dawn"));
        // Play all puts every listed item into the type-3 playlist.
        assertEquals(list.getAdapter().getItemCount(), nowPlaying.size());
        assertTrue(nowPlaying.indexOf("kmTokyoNeon") < nowPlaying.indexOf("kmSeoulDawn"));
        // The first video of that playlist is the one announced on play.
        assertEquals(nowPlaying.get(0), played[0].getContentVideoId());
    }
}
