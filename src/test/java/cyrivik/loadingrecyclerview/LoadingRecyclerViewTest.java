/*
 * Builds a LoadingRecyclerView straight from the application context and checks that the parent of
 * its indicatorView starts gone, turns visible together with the indicator on showLoading, and is
 * gone again after hideLoading.
 */
package cyrivik.loadingrecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain app: these parts need none of the app's start-up
public class LoadingRecyclerViewTest {

    @Test
    public void loadingOverlayStartsHiddenAndFollowsShowAndHide() {
        LoadingRecyclerView view = new LoadingRecyclerView(RuntimeEnvironment.getApplication());
        // The test sits in the view's own package and reads indicatorView directly; visibility is
        // judged on its parent.
        View overlay = (View) view.indicatorView.getParent();
        assertEquals(View.GONE, overlay.getVisibility());

        view.showLoading();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, view.indicatorView.getVisibility());

        view.hideLoading();
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
