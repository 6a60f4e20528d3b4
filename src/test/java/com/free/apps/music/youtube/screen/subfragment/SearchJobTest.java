/*
 * Drives the search screen end to end in one test: a click on the bar opens the search view, text
 * in its field brings suggestions, clearing the text drops them, an IME search action fills a
 * results list that loads one more page on scroll, and Back removes the search view. The helpers
 * support it: items reads a ListView's adapter entries, animate moves the main looper forward so
 * the slide finishes, and find walks the view tree for the first view of a type. The steps must
 * run in this order, since later ones reuse views found earlier.
 */
package com.free.apps.music.youtube.screen.subfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the search bar opens the search, typing suggests, submitting lists pages of results, Back closes. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void searchSuggestsListsPagesAndCloses() throws Exception {
        Activity main = AppHost.launch();
        View bar = main.findViewById(R.id.view_search_bar);
        bar.performClick();
        // The opening slide is run to its end before the search view is looked up.
        animate();
        ViewGroup searchView = main.findViewById(R.id.view_search_view);
        // find returns the first match in depth-first order, so another EditText or ListView
        // placed earlier in the search view's tree would be picked instead.
        EditText query = find(searchView, EditText.class);
        ListView suggestions = find(searchView, ListView.class);
        assertTrue(query.isShown());
        // It is the bar's parent, not the bar, that hides while the search is open.
        assertEquals(View.INVISIBLE, ((View) bar.getParent()).getVisibility());

        query.setText("lumen");
        // The wait needs both the entry in the adapter and the list on screen, so adapter content
        // alone does not end it.
        AppHost.idleUntil(() -> items(suggestions).contains("lumen drift live") && suggestions.isShown());
        assertTrue(items(suggestions).containsAll(Arrays.asList("Lumen Drift - Fireflies", "Lumen Drift - Echo Valley")));

        query.setText("");
        AppHost.idleUntil(() -> !items(suggestions).contains("lumen drift live"));
        // The extra second after the suggestion disappears checks that no late answer brings it
        // back.
        AppHost.idle(1000);
        assertFalse(items(suggestions).contains("lumen drift live"));

        query.setText("lumen drift");
        AppHost.idleUntil(() -> items(suggestions).contains("lumen drift live") && suggestions.isShown());
        // Lets pending suggestion work settle before the search is submitted.
        AppHost.idle(1000);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = ((LoadingRecyclerView) main.findViewById(R.id.view_search_result)).getRecyclerView();
        AppHost.idleUntil(() -> results.getAdapter().getItemCount() >= 5);
        // The first page must hold at least five rows; scrolling to the last row starts the next
        // page, after which the total must be exactly six.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        AppHost.idleUntil(() -> results.getAdapter().getItemCount() == 6);
        assertEquals(6, results.getAdapter().getItemCount());
        assertTrue(AppHost.texts(results).contains("Lumen Drift - Echo Valley"));
        // Submitting the search hides the suggestion list.
        assertFalse(suggestions.isShown());

        main.onBackPressed();
        animate();
        // Back removes the search view from the hierarchy rather than hiding it, so the lookup
        // gives null.
        AppHost.idleUntil(() -> main.findViewById(R.id.view_search_view) == null);
        assertEquals(null, main.findViewById(R.id.view_search_view));
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
    }

    /**
     * Reads through the adapter rather than child views, so rows that are not laid out count too;
     * an empty adapter gives an empty list.
     */
    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    /** Lets the toolbar's slide animation run to its end. */
    private static void animate() throws InterruptedException {
        // Thirty steps of 20 ms move the main looper's clock 600 ms forward, running queued frames
        // on the way, before the extra idle of 300 ms.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        AppHost.idle(300);
    }

    /**
     * Checks the view itself before its children and returns the first match; gives null when
     * nothing in the subtree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
