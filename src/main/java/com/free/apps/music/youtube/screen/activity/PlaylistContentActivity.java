/*
 * Shows the videos of one playlist, using the bundle passed under KEY_ARGS for the header (image,
 * title split into title and subtitle, song count) and fetching the playlist's items page by page
 * through YoutubeHelper as the list scrolls. mNextPageToken is the state shared across pages: ""
 * asks for the first page, each response replaces it, and null means no page is left. The adapter
 * must exist before the views and the first load use it, so initVariable runs before
 * initViewComponent and load. The play-all button is shown only when rows exist and the app bar is
 * not collapsed past a third, and it starts playback from the first row.
 */
package com.free.apps.music.youtube.screen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.decoration.SpacingItemDecoration;
import cyrivik.loadingrecyclerview.listener.EndlessScrollListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.AdMiniContent;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.AnalyticsHelper;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.UIConfig;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;
import com.google.api.services.youtube.model.PlaylistItem;

public class PlaylistContentActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * The bundle stored under KEY_ARGS carries the other keys; the two KEY_PLAYLIST_TYPE_* values
     * are the allowed values of KEY_PLAYLIST_TYPE and become the analytics screen name in
     * onResume.
     */
    public static final String KEY_ARGS = "args";
    public static final String KEY_PLAYLIST_ID = "playlistId";
    public static final String KEY_PLAYLIST_NUMBER_OF_ITEMS = "playlistNumberItem";
    public static final String KEY_PLAYLIST_IMAGE = "playlistImage";
    public static final String KEY_PLAYLIST_TITLE = "playlistTitle";
    public static final String KEY_PLAYLIST_TYPE = "playlistType";
    public static final String KEY_PLAYLIST_TYPE_GENRE = "PlaylistGenreScreen";
    public static final String KEY_PLAYLIST_TYPE_TOP_TRACKS = "PlaylistTopTracksScreen";

    @BindView(R.id.view_toolbar)
    protected Toolbar mViewToolbar;
    @BindView(R.id.view_list_video)
    protected LoadingRecyclerView mViewListVideo;
    @BindView(R.id.view_playlist_image)
    protected SimpleDraweeView mViewPlaylistImage;
    @BindView(R.id.view_text_title)
    protected TextView mViewTextTitle;
    @BindView(R.id.view_text_subtitle)
    protected TextView mViewTextSubTitle;
    @BindView(R.id.view_text_num_songs)
    protected TextView mViewTextNumSongs;
    @BindView(R.id.view_app_bar_layout)
    protected AppBarLayout mViewAppBarLayout;
    @BindView(R.id.view_button_play_all)
    protected FloatingActionButton mViewButtonPlayAll;

    protected AdvanceContentAdapter mListVideoAdapter;
    /**
     * Starts as "" and takes each response's next-page token; null once the last page has arrived,
     * which makes load do nothing.
     */
    protected String mNextPageToken;
    protected String mPlaylistId;
    protected String mPlaylistType;
    protected String mPlaylistImage;
    protected Bundle mArgs;

    public PlaylistContentActivity() {
        mNextPageToken = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before setContentView inflates the SimpleDraweeView in this
        // layout; the check keeps it from being initialized twice.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        setContentView(R.layout.activity_playlist_content);
        ButterKnife.bind(this);
        initialize();
    }

    /**
     * The adapter is created in initVariable because the list, the button check and load all read
     * it; the first button check hides the button since no rows exist yet.
     */
    private void initialize() {
        Common.initialHelper(getApplicationContext());
        initVariable();
        initViewComponent();
        setPlayAllMenuItemVisible();
        load();
    }

    protected void initVariable() {
        // Records whether the intent is null before it is dereferenced, and the bundle's contents
        // before they are read, so a crash report shows what arrived.
        Crashlytics.setBool("intent_is_null", getIntent() == null);
        mArgs = getIntent().getBundleExtra(KEY_ARGS);
        Crashlytics.setString(KEY_ARGS, mArgs.toString());
        // When the caller gives no type, the screen is reported as the top-tracks screen.
        mPlaylistType = mArgs.containsKey(KEY_PLAYLIST_TYPE) ? mArgs.getString(KEY_PLAYLIST_TYPE) : KEY_PLAYLIST_TYPE_TOP_TRACKS;
        mPlaylistId = mArgs.getString(KEY_PLAYLIST_ID);
        mPlaylistImage = mArgs.getString(KEY_PLAYLIST_IMAGE);
        mListVideoAdapter = new AdvanceContentAdapter();
    }

    protected void initViewComponent() {
        setSupportActionBar(mViewToolbar);
        setTitle("");
        mViewToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back_inverted);
        mViewToolbar.setNavigationOnClickListener(view -> finish());
        mViewToolbar.setOnMenuItemClickListener(this);
        mViewListVideo.setAdapter(mListVideoAdapter);
        mViewListVideo.addItemDecoration(new SpacingItemDecoration(10));
        mViewListVideo.setIndicatorIcon("BallRotateIndicator");
        mViewListVideo.setIndicatorColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        // Every load-more event calls load; the page number is ignored because paging follows the
        // token, and load returns at once when that token is null.
        mViewListVideo.addOnScrollListener(new EndlessScrollListener(mViewListVideo.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                load();
            }
        });
        mViewListVideo.setClipToPadding(false);
        mViewPlaylistImage.setImageURI(mPlaylistImage);
        // The title is required; "Rock - Hits" gives title "Rock " and subtitle " Hits", anything
        // after a second dash is dropped, and "-" alone splits to an empty array, which is why the
        // length is checked.
        String[] titleSplitter = mArgs.getString(KEY_PLAYLIST_TITLE).split("-");
        if (titleSplitter.length > 0) {
            mViewTextTitle.setText(titleSplitter[0]);
        }
        if (titleSplitter.length > 1) {
            mViewTextSubTitle.setText(titleSplitter[1]);
        }
        setNumberOfSongs(mArgs.getInt(KEY_PLAYLIST_NUMBER_OF_ITEMS, 0));
        initAppBarLayout();
    }

    protected void initAppBarLayout() {
        mViewAppBarLayout.addOnOffsetChangedListener((appBarLayout, offsetHeight) -> { //hide the play-all button once the app bar is collapsed past a third
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // Offsets grow negative as the bar collapses, hence abs; with a scroll range of 300
            // the button hides once more than 100 pixels are collapsed (integer division).
            if (Math.abs(offsetHeight) > totalScrollRange / 3) {
                mViewButtonPlayAll.hide();
            } else {
                // Expanding again only brings the button back when there is something to play.
                if (mListVideoAdapter.getItemCount() > 0) {
                    mViewButtonPlayAll.show();
                }
            }
        });
    }

    protected void setNumberOfSongs(int count) {
        // The string resource is formatted with the count and then parsed as HTML, so it may
        // contain markup.
        mViewTextNumSongs.setText(Html.fromHtml(getString(R.string.text_num_songs, count)));
    }

    protected void load() {
        if (mNextPageToken != null) {
            // Only the first page shows the list's loading indicator; later pages append below the
            // rows already shown.
            if (mNextPageToken.equals("")) {
                mViewListVideo.showLoading();
            }
            YoutubeHelper.getVideoByPlaylistId(mPlaylistId, mNextPageToken).done((playListVideos) -> {
                if (mListVideoAdapter != null) {
                    mViewListVideo.hideLoading();
                    // Rows are counted before appending so the insert notice covers just this
                    // page: with 20 rows and a page of 10 videos plus an ad, rows 20 to 30 are
                    // reported.
                    int currentDataCount = mListVideoAdapter.getItemCount();
                    for (PlaylistItem item : playListVideos.getItems()) {
                        // Each item becomes a row holding its video id, medium thumbnail URL and
                        // title, drawn with the playlist row layout instead of the default.
                        mListVideoAdapter.addContent(new VideoContent(
                                item.getSnippet().getResourceId().getVideoId()
                                , item.getSnippet().getThumbnails().getMedium().getUrl()
                                , ""
                                , item.getSnippet().getTitle()) {
                            @Override
                            public int getViewLayout() {
                                return R.layout.layout_item_video_on_playlist;
                            }
                        });
                        // an ad goes after the last item of each page
                        if (playListVideos.getItems().indexOf(item) == playListVideos.getItems().size() - 1 && UIConfig.isNativeAdvanceEnable()) {
                            mListVideoAdapter.addContent(new AdMiniContent());
                        }
                    }
                    // A null token here ends paging for good.
                    mNextPageToken = playListVideos.getNextPageToken();
                    // The first argument is the old count, the second the number of rows added
                    // since, an ad row included.
                    mListVideoAdapter.notifyItemRangeInserted(currentDataCount, mListVideoAdapter.getItemCount() - currentDataCount);
                    // Shows the button after the first page brings rows.
                    setPlayAllMenuItemVisible();
                }
            });
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.getItemId();
        return false;
    }

    @OnClick(R.id.view_button_play_all)
    protected void onButtonClick() {
        // Ad rows are only ever added after a video, so when the adapter is not empty its first
        // row is a video.
        if (mListVideoAdapter.getItemCount() > 0) {
            // The whole adapter list replaces the now-playing list, then the first row is
            // published on the play-video channel for whichever listener plays it.
            DBHelper.replaceNowPlayingList(mListVideoAdapter.getListContent());
            ObservableRX.notify(R.id.observable_on_play_video, mListVideoAdapter.getContent(0));
        }
    }

    protected void setPlayAllMenuItemVisible() {
        // Toggles the floating play-all button, not a menu item; it is hidden until the first page
        // adds rows.
        if (mListVideoAdapter.getItemCount() > 0) {
            mViewButtonPlayAll.show();
        } else {
            mViewButtonPlayAll.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPlaylistType is set in onCreate, which always runs before onResume.
        AnalyticsHelper.sendScreenActiveAnalytics(mPlaylistType);
        AnalyticsHelper.setFirebaseAnalyticsScreenName(this, mPlaylistType);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
