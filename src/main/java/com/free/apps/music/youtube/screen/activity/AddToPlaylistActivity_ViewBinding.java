/*
 * Fills the three view fields of AddToPlaylistActivity by id from a source view and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the source. Each
 * lookup requires the view to exist and to match the field's type. unbind() may run only once.
 */
package com.free.apps.music.youtube.screen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;

public class AddToPlaylistActivity_ViewBinding implements Unbinder {
  private AddToPlaylistActivity target;

  public AddToPlaylistActivity_ViewBinding(AddToPlaylistActivity target) {
    // The whole window is searched, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddToPlaylistActivity_ViewBinding(AddToPlaylistActivity target, View source) {
    this.target = target;

    target.mViewCloseButton = Utils.findRequiredViewAsType(source, R.id.view_close_button, "field 'mViewCloseButton'", ImageView.class);
    target.mViewRowCreateNewPlaylist = Utils.findRequiredViewAsType(source, R.id.view_row_create_new_playlist, "field 'mViewRowCreateNewPlaylist'", LinearLayout.class);
    target.mViewListPlaylist = Utils.findRequiredViewAsType(source, R.id.view_list_playlist, "field 'mViewListPlaylist'", LoadingRecyclerView.class);
  }

  @Override
  public void unbind() {
    AddToPlaylistActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewCloseButton = null;
    target.mViewRowCreateNewPlaylist = null;
    target.mViewListPlaylist = null;
  }
}
