/*
 * Looks up the three views that SearchFragment binds, by ID in the inflated root, and assigns them
 * to its fields; unbind sets them back to null. Each lookup is a required one and fails if the
 * view is absent or of the wrong type.
 */
package com.free.apps.music.youtube.screen.subfragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.view_search_view, "field 'mSearchView'", MaterialSearchView.class);
        target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.view_search_result, "field 'mSearchResult'", LoadingRecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // Clearing target makes unbind single-use; a second call throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchView = null;
        target.mSearchResult = null;
        target.mToolbar = null;
    }
}
