/*
 * Checks under Robolectric that a ContentAdapter given two items through addContent and attached
 * to a LoadingRecyclerView lays out one row per item, with each row bound by its own item's
 * bindViewHolder. It also checks that a click on a row reaches that item's onItemClick. The inner
 * Row items append to the test's shared clicked list, which the test reads after the click.
 */
package cyrivik.loadingrecyclerview.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.content.ContentItem;
import cyrivik.loadingrecyclerview.content.ContentViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain app: these parts need none of the app's start-up
public class ContentAdapterTest {
    /**
     * Shared by every Row, since Row is an inner class; it holds titles in click order.
     */
    private final List<String> clicked = new ArrayList<>();

    @Test
    public void bindsEachRowThroughItsItemAndRowClickReachesIt() {
        ContentAdapter adapter = new ContentAdapter();
        adapter.addContent(new Row("one"));
        adapter.addContent(new Row("two"));
        LoadingRecyclerView list = new LoadingRecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // RecyclerView creates child views only in a layout pass, so without measure and layout
        // getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        RecyclerView recyclerView = list.getRecyclerView();
        // Both 1-line rows fit in 800 px, so both are laid out.
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("one", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        assertEquals("two", ((TextView) recyclerView.getChildAt(1)).getText().toString());

        // Only "two" may be recorded, which shows the click went to the item bound at position 1.
        recyclerView.getChildAt(1).performClick();
        assertEquals(Arrays.asList("two"), clicked);
    }

    private class Row extends ContentItem {
        private final String mTitle;

        Row(String title) {
            mTitle = title;
        }

        @Override
        public int getViewLayout() {
            // The platform layout's root is a TextView, which is why the test can cast rows to
            // TextView.
            return android.R.layout.simple_list_item_1;
        }

        /**
         * Empty, because every row's content is set on each bind.
         */
        @Override
        public void init(ContentViewHolder holder) {
        }

        @Override
        public void bindViewHolder(ContentViewHolder holder, int position) {
            super.bindViewHolder(holder, position);
            ((TextView) holder.getView()).setText(mTitle);
        }

        @Override
        public void onItemClick(View view) {
            clicked.add(mTitle);
        }
    }
}
