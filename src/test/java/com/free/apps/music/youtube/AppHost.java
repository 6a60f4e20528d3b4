package com.free.apps.music.youtube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.screen.activity.SplashScreenActivity;
import com.free.apps.music.youtube.ui.toptracks.LocalTopTrackHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * The host's part of a run: the stand-in server and its settings, Fresco's native loader in test
 * mode, and the launcher activity started as the system starts it, followed to the next screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server (pointing the app's settings at it) and readies Fresco. */
    public static void prepare() throws Exception {
        // The server starts first, then Fresco's loader is put in test mode; launch() calls this
        // itself.
        StandInServer.start();
        SoLoader.setInTestMode();
    }

    /** Launches the manifest's launcher activity and returns the activity it opens next. */
    public static Activity launch() throws Exception {
        // Runs before any activity is built, so the server and Fresco are ready when the splash
        // screen starts.
        prepare();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // A one-element array, because the lambda may only assign through an effectively final
        // local.
        Intent[] next = new Intent[1];
        // If the splash starts nothing within about 10 s, next[0] stays null and classOf fails
        // with a NullPointerException.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Activity main = Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
        // Gives the main screen about a second of looper and background work before it is
        // returned.
        idle(1000);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent: with no component, getComponent() is null and this throws.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Selects a tab of the main screen and ends the pager's scroll to it, as the frames the host doesn't draw would. */
    public static void selectTab(Activity main, int index) {
        ((TabLayout) main.findViewById(R.id.view_tab_layout)).getTabAt(index).select();
        // A second of looper time lets the posted scroll steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.view_main_view_pager).computeScroll();
        // Runs whatever the page change posted once the scroll has ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background threads work, until the condition holds (~10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms sleep is about 10 s. The condition is checked before each round, so
        // a condition that is already true runs none. When time runs out the loop just stops;
        // nothing is thrown.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last pass runs the work that fell due as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about the given time, letting background threads work. */
    public static void idle(long millis) throws InterruptedException {
        // Wall-clock time. idleUntil's cap still applies, so a wait longer than about 10 s is cut
        // short.
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, false);
        return texts;
    }

    /** The texts of the TextViews under the view that are on screen (not cut away), in layout order. */
    public static List<String> textsOnScreen(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        // && binds tighter than ||, so the on-screen check applies only when onScreen is set. A
        // hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first: a parent's text comes before its children's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, onScreen);
            }
        }
    }

    /** Reports plays of a catalogue video to the top-tracks service as the player does, and waits until it ranks. */
    public static void recordPlays(String videoId, String title, int plays) throws InterruptedException {
        for (int i = 0; i < plays; i++) {
            // Each call counts one play. The other VideoContent fields are left empty.
            LocalTopTrackHelper.increaseTopTrackCount(new VideoContent(videoId, "", "", title), 0);
        }
        boolean[] ranked = new boolean[1];
        // The callback only marks that the ranking query answered. If it never does, idleUntil
        // gives up after about 10 s and this returns anyway.
        LocalTopTrackHelper.getTopTrackOfWeek(50, list -> ranked[0] = true);
        idleUntil(() -> ranked[0]);
    }
}
