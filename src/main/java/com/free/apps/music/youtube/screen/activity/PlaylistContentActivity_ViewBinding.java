/*
 * Binds PlaylistContentActivity's view fields to views found by id under a root view and sends
 * clicks on the play-all button to onButtonClick; unbind clears every field, drops the click
 * listener and can only run once.
 */
package com.free.apps.music.youtube.screen.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.apps.music.youtube.R;

public class PlaylistContentActivity_ViewBinding implements Unbinder {
  private PlaylistContentActivity target;

  private View viewButtonPlayAll;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView or the lookups
   * fail.
   */
  public PlaylistContentActivity_ViewBinding(PlaylistContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlaylistContentActivity_ViewBinding(final PlaylistContentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so a layout change
    // shows up as a failure at bind time rather than a later null.
    target.mViewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'mViewToolbar'", Toolbar.class);
    target.mViewListVideo = Utils.findRequiredViewAsType(source, R.id.view_list_video, "field 'mViewListVideo'", LoadingRecyclerView.class);
    target.mViewPlaylistImage = Utils.findRequiredViewAsType(source, R.id.view_playlist_image, "field 'mViewPlaylistImage'", SimpleDraweeView.class);
    target.mViewTextTitle = Utils.findRequiredViewAsType(source, R.id.view_text_title, "field 'mViewTextTitle'", TextView.class);
    target.mViewTextSubTitle = Utils.findRequiredViewAsType(source, R.id.view_text_subtitle, "field 'mViewTextSubTitle'", TextView.class);
    target.mViewTextNumSongs = Utils.findRequiredViewAsType(source, R.id.view_text_num_songs, "field 'mViewTextNumSongs'", TextView.class);
    target.mViewAppBarLayout = Utils.findRequiredViewAsType(source, R.id.view_app_bar_layout, "field 'mViewAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.view_button_play_all, "field 'mViewButtonPlayAll' and method 'onButtonClick'");
    target.mViewButtonPlayAll = Utils.castView(view, R.id.view_button_play_all, "field 'mViewButtonPlayAll'", FloatingActionButton.class);
    // The button is kept here so unbind can remove its listener after the activity field is
    // cleared.
    viewButtonPlayAll = view;
    // The debouncing listener drops a further click arriving before the previous one has been
    // handled, so a double tap does not replace the now-playing list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistContentActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewToolbar = null;
    target.mViewListVideo = null;
    target.mViewPlaylistImage = null;
    target.mViewTextTitle = null;
    target.mViewTextSubTitle = null;
    target.mViewTextNumSongs = null;
    target.mViewAppBarLayout = null;
    target.mViewButtonPlayAll = null;

    viewButtonPlayAll.setOnClickListener(null);
    viewButtonPlayAll = null;
  }
}
