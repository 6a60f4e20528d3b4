/*
 * Shows the library screen as two list blocks: a recent block with the two most recently played
 * videos and a playlist block with favourites followed by the user's playlists. initialVariable
 * runs the database queries and attaches change listeners, initialViewComponent sets up each block
 * and triggers its first load, and onDestroyView detaches the listeners. The query results are
 * shared state, and the load callbacks rebuild the adapters from them. Removing a recent video or
 * clearing them all changes the database, and the change listener then reloads the block instead
 * of editing the list by hand.
 */
package com.free.apps.music.youtube.screen.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.content.ContentItem;
import cyrivik.loadingrecyclerview.content.ContentViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.PlaylistSummaryContent;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.BundleBuilder;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.ads.AdManager;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.free.apps.music.youtube.screen.activity.AddToPlaylistActivity;
import com.free.apps.music.youtube.screen.activity.LocalPlaylistContentActivity;
import com.free.apps.music.youtube.ui.app.BlockListItemLayout;
import com.free.apps.music.youtube.ui.app.PopupMenuItem;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;
import com.google.android.gms.ads.AdView;

import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Must get its views bound in onViewInflate before initialViewComponent runs, since every block
 * setup goes through the bound fields.
 */
public class PlaylistFragment extends BaseFragment {
    @BindView(R.id.view_list_recent)
    protected BlockListItemLayout mViewListRecent;
    @BindView(R.id.view_list_playlist)
    protected BlockListItemLayout mViewListPlaylist;

    @BindView(R.id.bannerAdView)
    protected AdView mAdView;

    /**
     * Kept as a field because the remove action and the "see more" footer both need its type and
     * id.
     */
    DBPlaylist mRecentPlaylist;
    private RealmResults<DBVideo> mListRecentVideo;
    private RealmResults<DBPlaylist> mListPlaylist;

    @Override
    protected void onViewInflate(final View inflatedView) {
        ButterKnife.bind(this, inflatedView);
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void initialVariable() {
        //Recent
        mRecentPlaylist = DBHelper.getPlaylistByType(DBPlaylist.PLAYLIST_TYPE_RECENT);
        // Sorting newest first means first() is the latest video, so the block always shows the
        // two most recent.
        mListRecentVideo = mRecentPlaylist.getListVideo().sort("LatestListen", Sort.DESCENDING);
        // Any change to the recent list reloads the whole block, including changes made by the
        // remove and delete-all actions here.
        mListRecentVideo.addChangeListener(results -> mViewListRecent.load());

        //PlayList
        mListPlaylist = DBHelper.getAllNormalPlaylist();
        // The normal playlist query may return null, so the listener and the loop in the load
        // callback are both guarded.
        if (mListPlaylist != null) {
            mListPlaylist.addChangeListener((results, changeSet) -> {
                // Reload only when rows were added or removed per the change set's getDeletions() and getInsertions()
                // arrays; other changes are ignored.
                if (changeSet.getDeletions().length > 0 || changeSet.getInsertions().length > 0) {
                    mViewListPlaylist.load();
                }
            });
        }
    }

    @Override
    protected void initialViewComponent() {
        // Kept in a local so the anonymous classes and dialog callbacks below can reach the
        // fragment's context.
        final PlaylistFragment fragment = this;
        //Recent
        mViewListRecent.setHeaderText(getContext().getString(R.string.text_recent))
                .setHeaderActionButtonImage(R.drawable.ic_delete_radical_red_24dp)
                .setHeaderActionButtonTextColor(ContextCompat.getColor(getContext(), R.color.radical_red))
                .setHeaderActionButtonText(getContext().getString(R.string.text_delete_all))
                .setLoadItemListener((view, adapter) -> {

                    // The adapter is emptied and refreshed before anything is added, so a reload
                    // never leaves old rows behind.
                    adapter.clear();
                    adapter.notifyDataSetChanged();

                    if (mListRecentVideo != null) {
                        if (mListRecentVideo.size() > 0) {
                            // Only the newest video gets the remove menu item; the second one is
                            // added without it.
                            adapter.addContent(new VideoContent(mListRecentVideo.first()) {
                                {
                                    addMenuItem(R.string.text_remove, R.id.popup_menu_item_remove, new PopupMenuItem.OnMenuItemClickListener() {
                                        @Override
                                        public void onClick(ContentItem item) {
                                            // The row is taken out of the adapter list right away,
                                            // and the database removal then fires the change
                                            // listener, which rebuilds the block.
                                            adapter.getListContent().remove(item);
                                            DBHelper.removeVideoFromPlaylist(getContentVideoId(), mRecentPlaylist.getType(), mRecentPlaylist.getId());
                                            Toast.makeText(fragment.getContext(), R.string.text_remove_video_successfully, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                        // With 3 videos this adds index 1 and stops, so at most two rows ever
                        // show.
                        if (mListRecentVideo.size() > 1)
                            adapter.addContent(new VideoContent(mListRecentVideo.get(1)));
                    }
                    // The "see more" footer appears only when more videos exist than the two
                    // shown. For example, a size of 2 hides it and a size of 3 shows it.
                    mViewListRecent.setFooterVisible(mListRecentVideo != null && mListRecentVideo.size() > 2);
                    // The delete-all button is hidden when there is nothing to delete.
                    mViewListRecent.setHeaderActionButtonVisible(mListRecentVideo != null && mListRecentVideo.size() > 0);
                    adapter.notifyDataSetChanged();
                })
                .setHeaderActionButtonClickListener(view -> Common.showAlertDialog(getContext(), null, getContext().getString(R.string.text_do_you_want_to_delete_all_recent_video), (dialogInterface, i) -> {
                    // Runs only after the user confirms the dialog; the change listener then
                    // reloads the now empty block.
                    DBHelper.clearAllRecentVideo();
                    Toast.makeText(
                            fragment.getContext(),
                            R.string.text_all_recent_video_has_been_deleted,
                            Toast.LENGTH_SHORT
                    ).show();
                }))
                .setFooterText(getContext().getString(R.string.text_see_more))
                .setFooterClickListener(view -> {
                    // Opens the full recent list, passing the playlist id and title inside a
                    // bundle under the "args" extra.
                    Intent intent = new Intent(view.getContext(), LocalPlaylistContentActivity.class);
                    intent.putExtra("args",
                            new BundleBuilder()
                                    .put("playlistId", mRecentPlaylist.getId())
                                    .put("playlistTitle", getContext().getString(R.string.text_recent))
                                    .build());
                    view.getContext().startActivity(intent);
                })
                .load();


        //Playlist
        mViewListPlaylist.setHeaderText(getContext().getString(R.string.text_playlist))
                .setHeaderActionButtonText(getContext().getString(R.string.text_create))
                .setHeaderActionButtonTextColor(ContextCompat.getColor(getContext(), R.color.radical_red))
                .setHeaderActionButtonImage(R.drawable.ic_playlist_add_radical_red_24dp)
                .setLoadItemListener(new BlockListItemLayout.OnLoadItemListener() {
                    @Override
                    public void beginLoad(LoadingRecyclerView v, AdvanceContentAdapter adapter) {
                        // Returns early on a null adapter, since every step below writes to it.
                        if (adapter == null) return;

                        adapter.clear();
                        adapter.notifyDataSetChanged();

                        //Favourites
                        DBPlaylist favouritePlaylist = DBHelper.getPlaylistByType(DBPlaylist.PLAYLIST_TYPE_FAVOURITES);
                        // Favourites is always the first row, ahead of the user's playlists.
                        adapter.addContent(new PlaylistSummaryContent(favouritePlaylist) {
                            @Override
                            public void bindViewHolder(ContentViewHolder holder, int position) {
                                super.bindViewHolder(holder, position);

                                // The title and image are set again after the base binding; this
                                // is skipped while the fragment is not attached to a context.
                                if (PlaylistFragment.this.getContext() != null) {
                                    mPlaylistTitle = PlaylistFragment.this.getContext().getString(R.string.text_favourites);
                                    ((TextView) holder.getView().findViewById(R.id.view_text_playlist_name)).setText(mPlaylistTitle);
                                    ((SimpleDraweeView) holder.getView().findViewById(R.id.view_playlist_image)).setImageResource(R.drawable.favourites_background);
                                }
                            }
                        });

                        //User's playlist
                        if (mListPlaylist != null) {
                            // Playlists are added in the order the query returns them.
                            for (DBPlaylist playlist :
                                    mListPlaylist) {
                                adapter.addContent(new PlaylistSummaryContent(playlist));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .setHeaderActionButtonClickListener(view -> AddToPlaylistActivity.showCreatePlaylistDialog(fragment.getContext()))
                .setFooterVisible(false)
                .load();

        // Requests a banner ad each time the view is set up.
        mAdView.loadAd(AdManager.initAdRequest());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners hold this fragment and its views; initialVariable adds new ones when the
        // view is made again.
        mListRecentVideo.removeAllChangeListeners();
        // Matches the null check in initialVariable.
        if (mListPlaylist != null) {
            mListPlaylist.removeAllChangeListeners();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen; it must contain the two block views and the banner view
        // that are bound.
        return R.layout.fragment_playlist;
    }

    @Override
    public String getScreenName() {
        return "PlaylistScreen";
    }
}
