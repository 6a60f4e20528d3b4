/*
 * Shows videos related to one chosen video in a vertical, scrolling list and fills it from the
 * YouTube search API. A caller sets the video with init, passing isReload to clear the list, then
 * calls loadData. Scrolling near the end also calls loadData, through the endless-scroll listener.
 * Each response is checked against a reload counter, so results requested before the last reload
 * are dropped. Tapping a row stores that video as now playing and broadcasts it on an observable
 * channel.
 */
package com.free.apps.music.youtube.ui.viewpager.player.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ContentAdapter;
import cyrivik.loadingrecyclerview.decoration.SpacingItemDecoration;
import cyrivik.loadingrecyclerview.listener.EndlessScrollListener;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;

import org.jdeferred.DoneCallback;

public class RecommendedLayout extends LinearLayout {

    //======================================================================================================================
    private LoadingRecyclerView mListItem;
    private ContentAdapter mAdapter;

    private VideoContent mVideoContent;
    /**
     * Page token for the next request. An empty string means the first page, which also shows the
     * loading spinner. Null means nothing more is fetched until a reload sets it back to an empty
     * string.
     */
    private String mNextPageToken = "";
    private boolean isAllowLoadMore = true;
    /**
     * Counts reloads, so a response to a request made before the last reload is dropped.
     */
    private int mReloadCount = 0;

    /**
     * True once loadData has passed its guard since the last reload, even before the response
     * arrives; init with isReload sets it back to false.
     */
    private boolean isLoaded = false;

    //======================================================================================================================
    public RecommendedLayout(Context context) {
        super(context);
        initialize();
    }

    public RecommendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RecommendedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setOrientation(LinearLayout.VERTICAL);

        mListItem = new LoadingRecyclerView(getContext());
        mListItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Gives the list a view id, which Android needs to save and restore the list's state.
        mListItem.setId(R.id.view_list_video);
        mListItem.addItemDecoration(new SpacingItemDecoration(15));
        addView(mListItem);

        mAdapter = new ContentAdapter();
        mListItem.setAdapter(mAdapter);

        //--------------------------------------------------------------------------------------------------------------
        mListItem.addOnScrollListener(new EndlessScrollListener(mListItem.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadData();
            }
        });
        //--------------------------------------------------------------------------------------------------------------
    }

    /**
     * Returns this so calls can be chained, e.g. init(video, true).loadData(). Without isReload
     * only the video is swapped, and the list, token and flags stay as they were.
     */
    public RecommendedLayout init(VideoContent videoContent, boolean isReload) {
        mVideoContent = videoContent;
        if (isReload) {
            // Bumping the counter before clearing makes any request still in flight see a mismatch
            // and drop its result.
            mReloadCount++;
            mNextPageToken = "";
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            isAllowLoadMore = true;
            isLoaded = false;
        }
        return this;
    }

    public void dismissPopupMenu() {
    }

    public void loadData() {
        // Returns early while the token is null, which is the state after a response has been
        // added, so one page is shown per video until init reloads.
        if (mNextPageToken == null || !isAllowLoadMore || mVideoContent == null) {
            return;
        }
        isLoaded = true;

        if (mNextPageToken.equals(""))
            mListItem.showLoading();

        // Captured per request. A request made at count 3 whose response comes after a reload to 4
        // sees 3 != 4 and is ignored.
        final int reloadCount = mReloadCount;
        YoutubeHelper.getRelatedVideo(mVideoContent.getContentVideoId(), mNextPageToken).done(new DoneCallback<SearchListResponse>() {
            @Override
            public void onDone(SearchListResponse response) {
                if (mListItem == null || mAdapter == null)
                    return;
                // The list was cleared for another video since this request was made.
                if (reloadCount != mReloadCount)
                    return;

                mListItem.hideLoading();

                // Drops a response whose next-page token equals the token just sent, so the same
                // page is not appended twice.
                if (mNextPageToken != null && mNextPageToken.equals(response.getNextPageToken()))
                    return;

                // Each result becomes a row built from its video id, medium thumbnail URL, an
                // empty third field and its title.
                for (SearchResult result : response.getItems()) {
                    mAdapter.addContent(new VideoContent(
                            result.getId().getVideoId(),
                            result.getSnippet().getThumbnails().getMedium().getUrl(),
                            "",
                            result.getSnippet().getTitle()) {
                        @Override
                        public void onItemClick(View view) {
                            // Saves the tapped video as now playing, then broadcasts the same item
                            // on the recommended-video channel.
                            DBHelper.updateVideoToNowPlaying(this);
                            ObservableRX.notify(R.id.observable_on_play_video_on_recommended, this);
                        }

                        @Override
                        public int getViewLayout() {
                            return R.layout.layout_item_video_dark_theme;
                        }
                    });
                }

                // Set to null rather than to the response's token, so later scroll events stop
                // fetching for this video.
                mNextPageToken = null;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public boolean isLoaded() {
        return isLoaded;
    }
}
