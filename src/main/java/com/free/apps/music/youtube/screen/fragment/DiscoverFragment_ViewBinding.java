/*
 * Binds DiscoverFragment's annotated fields to views found in the inflated root, wires the
 * internal ad click, and undoes both in unbind. The constructor looks up each id as a required
 * view of the expected type. It keeps the ad view so its listener can be removed later, and routes
 * the ad's clicks through a debouncing listener to onInternalAdClick.
 */
package com.free.apps.music.youtube.screen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.ui.app.BlockListItemLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target means the bindings have already been released.
   */
  private DiscoverFragment target;

  private View internalAdView;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    target.mViewTopVideo = Utils.findRequiredViewAsType(source, R.id.view_list_top_videos, "field 'mViewTopVideo'", BlockListItemLayout.class);
    target.mViewListTopTrackPlaylist = Utils.findRequiredViewAsType(source, R.id.view_list_top_tracks_playlist, "field 'mViewListTopTrackPlaylist'", LoadingRecyclerView.class);
    target.mViewListGenresPlaylist = Utils.findRequiredViewAsType(source, R.id.view_list_genre_playlist, "field 'mViewListGenresPlaylist'", LoadingRecyclerView.class);
    target.mViewSearchBar = Utils.findRequiredViewAsType(source, R.id.view_search_bar, "field 'mViewSearchBar'", Toolbar.class);
    target.mGenreTabLayout = Utils.findRequiredViewAsType(source, R.id.view_genre_tab_layout, "field 'mGenreTabLayout'", TabLayout.class);
    // The ad view is looked up once and used for both the typed field and the click listener, so
    // the error text names both uses.
    View view = Utils.findRequiredView(source, R.id.view_internal_ad, "field 'mViewInternalAd' and method 'onInternalAdClick'");
    target.mViewInternalAd = Utils.castView(view, R.id.view_internal_ad, "field 'mViewInternalAd'", LinearLayout.class);
    internalAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInternalAdClick();
      }
    });
    target.mViewInternalAdDescription = Utils.findRequiredViewAsType(source, R.id.view_internal_ad_description, "field 'mViewInternalAdDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTopVideo = null;
    target.mViewListTopTrackPlaylist = null;
    target.mViewListGenresPlaylist = null;
    target.mViewSearchBar = null;
    target.mGenreTabLayout = null;
    target.mViewInternalAd = null;
    target.mViewInternalAdDescription = null;

    // Removing the listener releases the anonymous click class, which holds a reference to the
    // fragment.
    internalAdView.setOnClickListener(null);
    internalAdView = null;
  }
}
