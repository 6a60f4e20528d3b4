/*
 * Builds the discover screen: a horizontal row of top-track playlists, a grid of genre playlists
 * switched by tabs, a top-videos block, a search bar and an optional internal ad. initialize first
 * runs the base steps, which create the three adapters and attach them to their lists. It then
 * adds the tabs, registers the observable that restores the search bar, and starts load. load
 * fetches all playlists in one call and sorts each result into an adapter by id, so the adapters
 * must exist before the response arrives. The search bar reaches the search screen only through
 * ObservableRX notifications.
 */
package com.free.apps.music.youtube.screen.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ContentAdapter;
import cyrivik.loadingrecyclerview.content.ContentViewHolder;
import cyrivik.loadingrecyclerview.decoration.SpacingItemDecoration;
import cyrivik.loadingrecyclerview.layoutmanager.GridAutoFitLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.AdContent;
import com.free.apps.music.youtube.content.GenreContent;
import com.free.apps.music.youtube.content.PlaylistContent;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.AnalyticsHelper;
import com.free.apps.music.youtube.helper.BundleBuilder;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.Constant;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.UIConfig;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;
import com.free.apps.music.youtube.screen.activity.LocalTopTracksActivity;
import com.free.apps.music.youtube.screen.subfragment.SearchFragment;
import com.free.apps.music.youtube.ui.app.BlockListItemLayout;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;
import com.free.apps.music.youtube.ui.recyclerview.itemdecoration.GridInsetItemDecoration;
import com.free.apps.music.youtube.ui.toptracks.LocalTopTrackHelper;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;

import org.jdeferred.DoneCallback;
import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {

    @BindView(R.id.view_internal_ad)
    protected LinearLayout mViewInternalAd;
    @BindView(R.id.view_internal_ad_description)
    protected TextView mViewInternalAdDescription;
    @BindView(R.id.view_list_top_videos)
    protected BlockListItemLayout mViewTopVideo;
    @BindView(R.id.view_list_top_tracks_playlist)
    protected LoadingRecyclerView mViewListTopTrackPlaylist;
    @BindView(R.id.view_list_genre_playlist)
    protected LoadingRecyclerView mViewListGenresPlaylist;
    @BindView(R.id.view_search_bar)
    protected Toolbar mViewSearchBar;
    @BindView(R.id.view_genre_tab_layout)
    protected TabLayout mGenreTabLayout;
    /**
     * Adapter for the music tab. The genre list swaps between this one and the cartoon adapter
     * when a tab is selected, and the same load response fills both.
     */
    private ContentAdapter mListGenresPlaylistAdapter;
    /**
     * Filled by load even when UIConfig leaves the cartoon tab out, because results are sorted by
     * id without checking the tab.
     */
    private ContentAdapter mListGenresCartoonAdapter;
    /**
     * Receives the top-track playlists and, when native ads are enabled, one ad item.
     */
    private AdvanceContentAdapter mListTopTrackPlaylistAdapter;

    @Override
    protected void onViewInflate(View view) {
        // Binding has to happen here, before initialize, because initialViewComponent and
        // initGenresTabLayout use the bound views.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initialize() {
        // super.initialize must run first: it creates the adapters and attaches them, and load's
        // callback adds content to those adapters.
        super.initialize();
        initGenresTabLayout();
        initObservableCenter();
        load();
    }

    @Override
    protected void initialVariable() {
        mListTopTrackPlaylistAdapter = new AdvanceContentAdapter();
        mListGenresPlaylistAdapter = new ContentAdapter();
        mListGenresCartoonAdapter = new ContentAdapter();
    }

    @Override
    protected void initialViewComponent() {
        //Top Tracks playlist initialize
        mViewListTopTrackPlaylist.setAdapter(mListTopTrackPlaylistAdapter);
        // A horizontal linear layout makes the top-track playlists scroll sideways in a single
        // row.
        mViewListTopTrackPlaylist.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mViewListTopTrackPlaylist.addItemDecoration(new SpacingItemDecoration(15));
        // With clipToPadding off, items are drawn into the list's padding area instead of being
        // cut at its edge.
        mViewListTopTrackPlaylist.getRecyclerView().setClipToPadding(false);
        mViewListTopTrackPlaylist.setIndicatorIcon("BallRotateIndicator");
        mViewListTopTrackPlaylist.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        //Genres playlist initialize
        mViewListGenresPlaylist.setAdapter(mListGenresPlaylistAdapter);
        mViewListGenresPlaylist.addItemDecoration(new GridInsetItemDecoration(getContext(), 6, 6));
        // The genre grid uses the same item spacing of 6 as the inset decoration added just above.
        mViewListGenresPlaylist.setLayoutManager(new GridAutoFitLayoutManager(getContext(), 3).setItemSpacing(6));
        mViewListGenresPlaylist.setIndicatorIcon("BallRotateIndicator");
        mViewListGenresPlaylist.setNestedScrollView(false);
        mViewListGenresPlaylist.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        mViewTopVideo
                .setHeaderText(getContext().getString(R.string.text_top_tracks))
                .setFooterText(getContext().getString(R.string.text_see_more))
                .setLoadItemListener((recyclerView, adapter) -> {
                    recyclerView.setIndicatorIcon("BallRotateIndicator");
                    recyclerView.showLoading();
                    adapter.setLoadingData(true);
                    LocalTopTrackHelper.getTopTrackOfWeek(2, list -> {
                        adapter.setLoadingData(false);
                        recyclerView.hideLoading();
                        for (VideoContent videoContent : list) {
                            // Each track is wrapped in an anonymous subclass that swaps in the
                            // ranked list layout and shows the position badge.
                            adapter.addContent(new VideoContent(videoContent) {
                                @Override
                                public void bindViewHolder(ContentViewHolder holder, int i) {
                                    super.bindViewHolder(holder, i);
                                    // Rank is one-based and zero-padded to two digits: i = 0 gives
                                    // "01", i = 8 gives "09", i = 9 gives "10".
                                    String listIndex = i + 1 > 9 ? "" : "0";
                                    listIndex += (i + 1);
                                    holder.getItemView().findViewById(R.id.view_video_position).setVisibility(View.VISIBLE);
                                    ((TextView) holder.getItemView().findViewById(R.id.view_video_position)).setText(listIndex);
                                }

                                @Override
                                public int getViewLayout() {
                                    return R.layout.layout_item_video_list_on_top;
                                }
                            });
                        }
                        // With an empty list the footer stays hidden.
                        mViewTopVideo.setFooterVisible(list.size() > 0);
                        adapter.notifyDataSetChanged();
                    });
                })
                .setFooterClickListener(v -> startActivity(new Intent(getContext(), LocalTopTracksActivity.class)))
                .load();

        // Opening search records the bar's window position and passes X and Y to SearchFragment as
        // arguments. It then hides the bar's parent and announces the fragment through
        // ObservableRX. The observable registered in initObservableCenter makes the parent visible
        // again once the search view is removed.
        mViewSearchBar.setOnClickListener(v -> {
            SearchFragment fragment = new SearchFragment();
            int[] locationSearchBar = new int[2];
            // getLocationInWindow fills index 0 with x and index 1 with y, which is why the two
            // puts read those indexes.
            mViewSearchBar.getLocationInWindow(locationSearchBar);
            fragment.setArguments(new BundleBuilder()
                    .put("currentPositionY", locationSearchBar[1])
                    .put("currentPositionX", locationSearchBar[0])
                    .build());
            ((View) mViewSearchBar.getParent()).setVisibility(View.INVISIBLE);
            ObservableRX.notify(R.id.observable_on_show_search_view, fragment);
            AnalyticsHelper.sendEventCallAnalytics("ClickView", "SearchBar");
        });
        mViewSearchBar.inflateMenu(R.menu.menu_search);
        //Load layout animation for genres list
        mViewListGenresPlaylist.getRecyclerView().setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down));
        // Both the visibility and the text of the internal ad depend on the stored device
        // location. When the ad is disabled it is GONE rather than INVISIBLE, so it takes no
        // space.
        mViewInternalAd.setVisibility(UIConfig.isEnableInternalAd(Common.getGottenDeviceLocation(getContext())) ? View.VISIBLE : View.GONE);
        mViewInternalAdDescription.setText(UIConfig.getInternalAdText(Common.getGottenDeviceLocation(getContext())));
    }

    private void initObservableCenter() {
        // Runs when the search view reports its removal and makes the search bar's parent visible
        // again, undoing the hide in the search click handler.
        ObservableRX.addObservable(R.id.observable_on_search_view_removed, b -> ((View) mViewSearchBar.getParent()).setVisibility(View.VISIBLE));
    }

    /**
     * The music tab is always added at position 0, and the cartoon tab follows only when UIConfig
     * enables it. Position 0 therefore always maps to the music adapter in the listener below.
     */
    private void initGenresTabLayout() {
        //Add tabs (genres tab)
        mGenreTabLayout.addTab(mGenreTabLayout.newTab().setText(R.string.text_music));
        if (UIConfig.isEnableCartoonTab()) {
            mGenreTabLayout.addTab(mGenreTabLayout.newTab().setText(R.string.text_cartoon));
        }
        mGenreTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any position other than 0 shows the cartoon adapter; at most two tabs are ever
                // added.
                if (tab.getPosition() == 0) {
                    mViewListGenresPlaylist.setAdapter(mListGenresPlaylistAdapter);
                } else {
                    mViewListGenresPlaylist.setAdapter(mListGenresCartoonAdapter);
                }
                // Replays, on the newly shown adapter's items, the fall-down layout animation set
                // in initialViewComponent.
                mViewListGenresPlaylist.getRecyclerView().scheduleLayoutAnimation();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick(R.id.view_internal_ad)
    protected void onInternalAdClick() {
        // The store view opens only for a non-empty package id; with an empty id the click does
        // nothing.
        String packageId = UIConfig.getInternalPackageId(Common.getGottenDeviceLocation(getContext()));
        if (!packageId.equals("")) {
            Common.showStoreView(getContext(), packageId);
        }
    }

    private void load() {
        // Both lists show spinners until the single fetch below returns.
        mViewListTopTrackPlaylist.showLoading();
        mViewListGenresPlaylist.showLoading();

        // Lowercased so the comparisons below match whatever case the stored location uses.
        String location = Common.getGottenDeviceLocation(getContext()).toLowerCase();
        // A copy is reordered, so the shared list keeps its order when the screen is made again.
        List<String> topTracksPlaylistIds = new ArrayList<>(Constant.mListTopTracksPlaylistIds);
        //Jump location top tracks to top
        if (location.equals("jp") || location.equals("kr")) {
            // For "jp" the entry at index 3 moves to the front, and for "kr" the entry at index 2
            // does. For example, [a, b, c, d] with "jp" becomes [d, a, b, c].
            int posToJumpTo = location.equals("jp") ? 3 : 2;
            String countryPlaylistId = topTracksPlaylistIds.remove(posToJumpTo);
            topTracksPlaylistIds.add(0, countryPlaylistId);
        }

        // One request carries all the ids: the reordered top-track ids joined with commas,
        // followed by the fixed genre and cartoon ids. The reordering only changes the order in
        // which the top-track ids are requested.
        YoutubeHelper.getPlaylistById(TextUtils.join(",", topTracksPlaylistIds) + ",PLDcnymzs18LWrKzHmzrGH1JzLBqrHi3xQ,PLFPg_IUxqnZNnACUGsfn50DySIOVSkiKI,PLH6pfBXQXHEC2uDmDy5oi3tHW6X8kZ2Jo,PLTDluH66q5mpm-Bsq3GlwjMOHITt2bwXE,PLhInz4M-OzRUsuBj8wF6383E7zm2dJfqZ,PLhd1HyMTk3f5PzRjJzmzH7kkxjfdVoPPj,PLUg_BxrbJNY5gHrKsCsyon6vgJhxs72AH,PLPogFqzUrNuHP4o7x2UdPv42lO76teYOK,PLcfQmtiAG0X-fmM85dPlql5wfYbmFumzQ,PL47oRh0-pTouthHPv6AbALWPvPJHlKiF7,PLvLX2y1VZ-tFJCfRG7hi_OjIAyCriNUT2,PLfY-m4YMsF-OM1zG80pMguej_Ufm8t0VC,PLxrv_vTPuZ6TOLO0u_PVotg8caLeB3V5C,PL75WpgEj_KA18aVfr49LMjI9_2nsPUjgK,PLM7rk2M5d35idhjBgaMoESJJGuOm4hFcM,PLagyxbJHFyL11iTef4c6ALIDsD--nXkel,PL-d4D7FQaDKNYrwXoWepJ8U4sLIEhWPzQ,PLC1EDzqtkrh_ZQQsDc7psQ4EM1COPCD03,PLWcODnEVd5uudqfXkeMLVcrT6O-p5MPgg,PLWcODnEVd5uuO8_Q6GEb958bI2bJBndDr,PLWcODnEVd5uuxWMKzvo_rwAcNDlgVvkrY,PLWcODnEVd5uuw_-fba8iFaMa9Z492MiU2,PLWcODnEVd5utghR6eGFI2QUoKTKBGYW36,PLWcODnEVd5uverj2KbV1_eS7SZyZyjVXR", "")
                .done(new DoneCallback<PlaylistListResponse>() {
                    @Override
                    public void onDone(PlaylistListResponse result) {
                        // Returns without touching the views when either adapter is null.
                        if (mListTopTrackPlaylistAdapter == null || mListGenresPlaylistAdapter == null)
                            return;
                        mViewListTopTrackPlaylist.hideLoading();
                        mViewListGenresPlaylist.hideLoading();
                            // Each returned playlist is routed by id. It goes to the top-track row
                            // when the shared top-track list contains it. Otherwise it goes to the
                            // music or cartoon genre adapter when its id occurs in the matching
                            // comma-joined string, which is a substring test. Ids that match none
                            // are dropped.
                            for (Playlist playlist : result.getItems()) {
                                if (Constant.mListTopTracksPlaylistIds.contains(playlist.getId())) {
                                    mListTopTrackPlaylistAdapter.addContent(new PlaylistContent(playlist) {
                                        @Override
                                        public void bindViewHolder(ContentViewHolder holder, int i) {
                                            super.bindViewHolder(holder, i);
                                            // Titles containing " - " are split: the part before
                                            // goes to the title view and the part after goes to
                                            // the subtitle. For example, "X - Y" shows "X" over
                                            // "Y". Titles without the separator keep what
                                            // super.bindViewHolder set.
                                            if (mPlaylistTitle.contains(" - ")) {
                                                String[] titleSplit = mPlaylistTitle.split(" - ");
                                                ((TextView) holder.getItemView().findViewById(R.id.view_text_playlist_title)).setText(titleSplit[0]);
                                                ((TextView) holder.getItemView().findViewById(R.id.view_text_playlist_subtitle)).setText(titleSplit[1]);
                                            }
                                        }
                                    });
                                    // The ad is appended when the row reaches two items, so it
                                    // becomes the third. After that the count is above 2, so no
                                    // further ad is added.
                                    if (mListTopTrackPlaylistAdapter.getItemCount() == 2 && UIConfig.isNativeAdvanceEnable())
                                        mListTopTrackPlaylistAdapter.addContent(new AdContent());
                                } else if ("PLDcnymzs18LWrKzHmzrGH1JzLBqrHi3xQ,PLFPg_IUxqnZNnACUGsfn50DySIOVSkiKI,PLH6pfBXQXHEC2uDmDy5oi3tHW6X8kZ2Jo,PLTDluH66q5mpm-Bsq3GlwjMOHITt2bwXE,PLhInz4M-OzRUsuBj8wF6383E7zm2dJfqZ,PLhd1HyMTk3f5PzRjJzmzH7kkxjfdVoPPj,PLUg_BxrbJNY5gHrKsCsyon6vgJhxs72AH,PLPogFqzUrNuHP4o7x2UdPv42lO76teYOK,PLcfQmtiAG0X-fmM85dPlql5wfYbmFumzQ,PL47oRh0-pTouthHPv6AbALWPvPJHlKiF7,PLvLX2y1VZ-tFJCfRG7hi_OjIAyCriNUT2,PLfY-m4YMsF-OM1zG80pMguej_Ufm8t0VC".contains(playlist.getId())) {
                                    mListGenresPlaylistAdapter.addContent(new GenreContent(playlist) {
                                        @Override
                                        public void bindViewHolder(ContentViewHolder holder, int i) {
                                            // Before the parent binds it, a title containing "Top
                                            // Tracks" is cut down to the text after " - ". For
                                            // example, "Top Tracks - Rock" binds as "Rock".
                                            if (mPlaylistTitle.contains("Top Tracks"))
                                                mPlaylistTitle = mPlaylistTitle.split(" - ")[1];
                                            super.bindViewHolder(holder, i);
                                        }
                                    });
                                } else if ("PLxrv_vTPuZ6TOLO0u_PVotg8caLeB3V5C,PL75WpgEj_KA18aVfr49LMjI9_2nsPUjgK,PLM7rk2M5d35idhjBgaMoESJJGuOm4hFcM,PLagyxbJHFyL11iTef4c6ALIDsD--nXkel,PL-d4D7FQaDKNYrwXoWepJ8U4sLIEhWPzQ,PLC1EDzqtkrh_ZQQsDc7psQ4EM1COPCD03,PLWcODnEVd5uudqfXkeMLVcrT6O-p5MPgg,PLWcODnEVd5uuO8_Q6GEb958bI2bJBndDr,PLWcODnEVd5uuxWMKzvo_rwAcNDlgVvkrY,PLWcODnEVd5uuw_-fba8iFaMa9Z492MiU2,PLWcODnEVd5utghR6eGFI2QUoKTKBGYW36,PLWcODnEVd5uverj2KbV1_eS7SZyZyjVXR".contains(playlist.getId())) {
                                    mListGenresCartoonAdapter.addContent(new GenreContent(playlist));
                                }
                            }
                            // One notify per adapter after the loop redraws all three lists
                            // together, including the cartoon adapter that may not be on screen.
                            mListGenresPlaylistAdapter.notifyDataSetChanged();
                            mListTopTrackPlaylistAdapter.notifyDataSetChanged();
                            mListGenresCartoonAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public String getScreenName() {
        return "DiscoverScreen";
    }
}
