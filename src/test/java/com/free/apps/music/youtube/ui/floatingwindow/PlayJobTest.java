/*
 * Exercises playback of chart videos in the floating player window when overlays are allowed, and
 * in PlayingActivity when they are not. The ScriptLog shadow records each script passed to a
 * WebView's evaluateJavascript into one static list, and the tests judge what played by looking
 * for the string built by play. launch clears that list, sets overlay permission, grants storage,
 * starts the main activity and hands its started-service intents to one FloatingWindowService;
 * openChart builds on it to open the first chart playlist, and tap clicks a row then idles. window
 * and windows read the shadow window manager, and marked finds the playing row by its title
 * colour. Other test classes reuse these static helpers.
 */
package com.free.apps.music.youtube.ui.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.screen.activity.PlayingActivity;
import com.free.apps.music.youtube.screen.activity.PlaylistContentActivity;
import com.free.apps.music.youtube.ui.toptracks.LocalTopTrackHelper;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 6: a tapped video plays in the floating window, or without overlays in PlayingActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayJobTest.ScriptLog.class)
public class PlayJobTest {

    /** Keeps every script the app's web views run (Robolectric's shadow keeps only the last). */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * Static, so it lives across tests in the same JVM; launch clears it at the start of each
         * scenario.
         */
        public static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            SCRIPTS.add(script);
            // Calling through keeps ShadowWebView's own record of the last script working.
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    public void floatingWindowPlaysNextPreviousAndCloses() throws Exception {
        RecyclerView chart = openChart(true);
        tap(chart, 1);
        PlayerFloatingWindow window = window();
        assertEquals(View.VISIBLE, window.getVisibility());
        // Before the player reports ready, the play script has not run; the wait after
        // onPlayerReady shows it then goes out.
        assertFalse(ScriptLog.SCRIPTS.contains(play("npTidesJune")));
        ((AdvanceWebView) window.findViewById(R.id.view_webview)).onPlayerReady();
        AppHost.idleUntil(() -> ScriptLog.SCRIPTS.contains(play("npTidesJune")));
        // With the player already ready, a second tap plays row 0 straight away.
        tap(chart, 0);
        assertPlaying(window, "ldPaperSkys", 0);
        window.findViewById(R.id.view_next_button).performClick();
        assertPlaying(window, "npTidesJune", 1);
        window.findViewById(R.id.view_prev_button).performClick();
        assertPlaying(window, "ldPaperSkys", 0);
        window.findViewById(R.id.view_top_close_button).performClick();
        assertEquals(View.GONE, window.getVisibility());

        List<String> recent = new ArrayList<>();
        // Both played ids must be found in the playlist fetched with type 0 and in the weekly top
        // tracks.
        DBHelper.getPlaylistByType(0).getListVideo().forEach(video -> recent.add(video.getId()));
        assertTrue(recent.containsAll(List.of("ldPaperSkys", "npTidesJune")));
        List<String> top = new ArrayList<>();
        // getTopTrackOfWeek answers through a callback, so the ids are waited for rather than read
        // at once.
        LocalTopTrackHelper.getTopTrackOfWeek(50, list -> list.forEach(video -> top.add(video.getContentVideoId())));
        AppHost.idleUntil(() -> top.containsAll(List.of("ldPaperSkys", "npTidesJune")));
        assertTrue(top.containsAll(List.of("ldPaperSkys", "npTidesJune")));
    }

    @Test
    public void withoutOverlayPlayingActivityPlaysNowPlaying() throws Exception {
        // Without overlay permission the tap starts an activity instead of the floating window;
        // PlayingActivity is built from that recorded intent.
        tap(openChart(false), 2);
        Activity playing = Robolectric.buildActivity(PlayingActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((AdvanceWebView) playing.findViewById(R.id.view_webview)).onPlayerReady();
        AppHost.idleUntil(() -> ScriptLog.SCRIPTS.contains(play("voSummerRai")));
        RecyclerView list = ((LoadingRecyclerView) playing.findViewById(R.id.listItems)).getRecyclerView();
        assertTrue(list.getAdapter().getItemCount() >= 5);
        // Scrolling makes row 2 a laid-out child, since marked only looks at child views.
        list.scrollToPosition(2);
        AppHost.idle(100);
        assertEquals("Velvet Oak - Summer Rain", marked(list));
        playing.findViewById(R.id.view_next_button).performClick();
        // Next moves to the following now-playing entry, recognised by its play script.
        AppHost.idleUntil(() -> ScriptLog.SCRIPTS.contains(play("kmSakuraNig")));
        assertTrue(ScriptLog.SCRIPTS.contains(play("kmSakuraNig")));
    }

    @Test
    public void playingActivityOpensOnEmptyNowPlaying() throws Exception {
        launch(false);
        // Clearing after launch makes the list empty whatever start-up put there, so the activity
        // must show zero rows.
        DBHelper.clearNowPlayingList();
        Activity playing = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        assertEquals(0, ((LoadingRecyclerView) playing.findViewById(R.id.listItems)).getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void playingActivityKeepsMarkAndLetsGoWhenDestroyed() throws Exception {
        launch(false);
        DBHelper.clearNowPlayingList();
        // The later checks treat P15 C as the video at position 2, so each update puts the newest
        // video first and the rows read A, B, C.
        for (String name : new String[] {"C", "B", "A"}) {
            DBHelper.updateVideoToNowPlaying(new VideoContent("p15" + name, "https://i.example/p15" + name, "03:45", "P15 " + name));
        }
        ActivityController<PlayingActivity> controller = Robolectric.buildActivity(PlayingActivity.class, new Intent().putExtra("position", 2)).setup();
        AdvanceWebView player = controller.get().findViewById(R.id.view_webview);
        player.onPlayerReady();
        AppHost.idle(300);
        RecyclerView list = ((LoadingRecyclerView) controller.get().findViewById(R.id.listItems)).getRecyclerView();
        // Removing a row above the playing one keeps the mark on the playing video
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_button_more_action).performClick();
        // Removing row 0 (P15 A) leaves two rows with C moved up to position 1, which is why the
        // list is scrolled there.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.popup_menu_item_remove, 0);
        AppHost.idle(300);
        list.scrollToPosition(1);
        AppHost.idle(100);
        assertEquals("P15 C", marked(list));

        // The page reports the duration from its own thread
        Throwable[] thrown = new Throwable[1];
        // The duration is reported from a thread other than the main one, as the page does; 200000
        // ms is 200 s, shown as 03:20.
        Thread bridge = new Thread(() -> player.onGetDuration(200000));
        // Any exception thrown on that thread is stored so the test can assert there was none.
        bridge.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridge.start();
        // join makes sure the call has finished before the main looper is idled and the text read.
        bridge.join();
        AppHost.idle(100);
        assertNull(thrown[0]);
        assertEquals("03:20", ((TextView) controller.get().findViewById(R.id.view_text_total_duration)).getText().toString());

        // Once destroyed, the screen no longer follows the now-playing list
        controller.pause().stop().destroy();
        // After destroy, adding P15 D must leave the adapter at the two rows left by the removal.
        DBHelper.updateVideoToNowPlaying(new VideoContent("p15D", "https://i.example/p15D", "03:45", "P15 D"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void quickPlaysRemovalAndSecondWindowKeepTheirPlace() throws Exception {
        RecyclerView chart = openChart(true);
        tap(chart, 1);
        PlayerFloatingWindow window = window();
        ((AdvanceWebView) window.findViewById(R.id.view_webview)).onPlayerReady();
        AppHost.idle(300);
        // Two plays in a row: only the last one's related videos are listed
        chart.getChildAt(1).performClick();
        chart.getChildAt(0).performClick();
        RecyclerView recommended = ((LoadingRecyclerView) window.findViewById(R.id.view_recommended).findViewById(R.id.view_list_video)).getRecyclerView();
        AppHost.idleUntil(() -> recommended.getAdapter().getItemCount() >= 3);
        AppHost.idle(300);
        assertEquals(3, recommended.getAdapter().getItemCount());

        // Removing the row above the playing one keeps the mark on the playing video
        tap(chart, 1);
        RecyclerView nowPlaying = ((LoadingRecyclerView) window.findViewById(R.id.view_now_playing).findViewById(R.id.view_list_item)).getRecyclerView();
        // Row 0 sits above the playing row 1, so removing it shifts the playing row up and the
        // mark must move with it.
        nowPlaying.getChildAt(0).findViewById(R.id.view_button_more_action).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.popup_menu_item_remove, 0);
        AppHost.idle(300);
        assertEquals("North Pier - Tides of June", marked(nowPlaying));

        // A recreated service's window has the same four pages
        Robolectric.buildService(FloatingWindowService.class, new Intent("FloatingWindowInit")).create().startCommand(0, 1);
        // window() takes the last player window added, which after the rebuild belongs to the new
        // service.
        assertEquals(4, ((ViewPager) window().findViewById(R.id.view_player_viewpager)).getAdapter().getCount());
    }

    /** The last call before resizeWindow() played the video, and its now-playing row is marked. */
    private static void assertPlaying(PlayerFloatingWindow window, String videoId, int row) throws Exception {
        List<String> scripts = ScriptLog.SCRIPTS;
        // The second-to-last script is compared because the last one is the resize call issued
        // after play.
        AppHost.idleUntil(() -> scripts.get(scripts.size() - 2).equals(play(videoId)));
        assertEquals(play(videoId), scripts.get(scripts.size() - 2));
        RecyclerView nowPlaying = ((LoadingRecyclerView) window.findViewById(R.id.view_now_playing).findViewById(R.id.view_list_item)).getRecyclerView();
        // The first text in the expected row is its title, matched against the title drawn in the
        // selected colour.
        assertEquals(AppHost.texts(nowPlaying.getChildAt(row)).get(0), marked(nowPlaying));
    }

    /** The script the player runs to play the video. */
    public static String play(String videoId) {
        // Tests match this string exactly with equals and contains, so it must agree character for
        // character with what the player runs.
        return "javascript:playVideo(\"" + videoId + "\");";
    }

    /** The title of the row the list marks as playing. */
    public static String marked(RecyclerView list) {
        // Only laid-out children are checked; a marked row scrolled off screen, or a list with no
        // marked row, gives null.
        int selected = list.getContext().getColor(R.color.color_item_text_selected);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.view_video_title);
            if (title.getCurrentTextColor() == selected) {
                return title.getText().toString();
            }
        }
        return null;
    }

    /** Launches the app (storage granted) and builds the service from MainActivity's intents. */
    public static Activity launch(boolean overlay) throws Exception {
        // Clears the shared script log first so checks see only this launch's scripts.
        ScriptLog.SCRIPTS.clear();
        ShadowSettings.setCanDrawOverlays(overlay);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppHost.launch();
        ServiceController<FloatingWindowService> service = null;
        // Every service intent the main activity started is taken in order; the first builds and
        // creates the service, and each one, the first included, is then delivered through
        // startCommand to that same controller.
        for (Intent intent; (intent = shadowOf(main).getNextStartedService()) != null; ) {
            service = service == null ? Robolectric.buildService(FloatingWindowService.class, intent).create() : service;
            service.withIntent(intent).startCommand(0, 1);
        }
        return main;
    }

    /** Launches the app and opens the first chart playlist: its video rows. */
    static RecyclerView openChart(boolean overlay) throws Exception {
        Activity main = launch(overlay);
        RecyclerView charts = ((LoadingRecyclerView) main.findViewById(R.id.view_list_top_tracks_playlist)).getRecyclerView();
        AppHost.idleUntil(() -> charts.getChildCount() > 0);
        charts.getChildAt(0).performClick();
        // The click only records an intent; the playlist activity is built from it by hand.
        Activity playlist = Robolectric.buildActivity(PlaylistContentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = ((LoadingRecyclerView) playlist.findViewById(R.id.view_list_video)).getRecyclerView();
        // At least three rows are awaited because callers tap rows up to index 2.
        AppHost.idleUntil(() -> list.getChildCount() >= 3);
        return list;
    }

    static void tap(RecyclerView list, int row) throws InterruptedException {
        list.getChildAt(row).performClick();
        // The 200 ms idle lets the click's queued work run before the caller checks results.
        AppHost.idle(200);
    }

    /** The views shown as windows, the newest last. */
    static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager lists the added views in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The player window the service added last. */
    public static PlayerFloatingWindow window() {
        PlayerFloatingWindow window = null;
        // Scans all windows and keeps the last PlayerFloatingWindow seen, or null when none is
        // shown.
        for (View view : windows()) {
            window = view instanceof PlayerFloatingWindow ? (PlayerFloatingWindow) view : window;
        }
        return window;
    }
}
