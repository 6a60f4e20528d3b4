/*
 * Connects the three view fields of PlaylistFragment to the inflated layout and clears them again.
 * The constructor looks up each id and fails if it is missing or has another type. unbind nulls
 * the fields and may be called only once.
 */
package com.free.apps.music.youtube.screen.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.ui.app.BlockListItemLayout;
import com.google.android.gms.ads.AdView;

public class PlaylistFragment_ViewBinding implements Unbinder {
    private PlaylistFragment target;

    public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
        this.target = target;

        target.mViewListRecent = Utils.findRequiredViewAsType(source, R.id.view_list_recent, "field 'mViewListRecent'", BlockListItemLayout.class);
        target.mViewListPlaylist = Utils.findRequiredViewAsType(source, R.id.view_list_playlist, "field 'mViewListPlaylist'", BlockListItemLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.bannerAdView, "field 'mAdView'", AdView.class);
    }

    @Override
    public void unbind() {
        PlaylistFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewListRecent = null;
        target.mViewListPlaylist = null;
        target.mAdView = null;
    }
}
