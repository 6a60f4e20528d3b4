/*
 * Floating player view that inflates the player layout, binds its views and wires the web view
 * player, seek bar, buttons, pager and download popup at construction. init(video) resets the
 * controls to a loading state and registers a web view callback that starts playback, and stop()
 * makes that callback do nothing. The minimize, maximize and full screen methods resize only the
 * inner container and show or hide the top buttons. PlayerCommunicationListener updates the shared
 * view fields and isPlaying flag from player events. The child layouts and current video are set
 * only by init, so handlers that use them expect init to have run.
 */
package com.free.apps.music.youtube.ui.floatingwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.DownloadHelper;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.PreferencesHelper;
import com.free.apps.music.youtube.helper.UIConfig;
import com.free.apps.music.youtube.helper.ads.AdManager;
import com.free.apps.music.youtube.ui.popupwindow.ListItemPopupWindow;
import com.free.apps.music.youtube.ui.viewpager.player.PlayerViewPagerAdapter;
import com.free.apps.music.youtube.ui.viewpager.player.layout.ControllerLayout;
import com.free.apps.music.youtube.ui.viewpager.player.layout.NowPlayingLayout;
import com.free.apps.music.youtube.ui.viewpager.player.layout.RecommendedLayout;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import me.relex.circleindicator.CircleIndicator;

public class PlayerFloatingWindow extends LinearLayout {
    @BindView(R.id.view_webview)
    protected AdvanceWebView mViewWebView;
    @BindView(R.id.view_overlay_view)
    protected View mOverlayView;

    @BindView(R.id.view_layout_controls)
    protected RelativeLayout mLayoutControls;
    @BindView(R.id.view_video_indicator)
    protected AVLoadingIndicatorView mVideoIndicator;
    @BindView(R.id.view_seekbar)
    protected SeekBar mSeekBar;
    @BindView(R.id.view_text_time_running)
    protected TextView mTextTimeRunning;
    @BindView(R.id.view_play_button)
    protected ImageView mPlayButton;
    @BindView(R.id.view_next_button)
    protected ImageView mNextButton;
    @BindView(R.id.view_prev_button)
    protected ImageView mPrevButton;
    @BindView(R.id.view_go_hd_button)
    protected ImageView mGoHdButton;

    @BindView(R.id.view_player_viewpager)
    protected ViewPager mViewPager;
    @BindView(R.id.view_container)
    protected View mContainer;
    @BindView(R.id.view_circle_indicator)
    protected CircleIndicator mViewIndicator;
    @BindView(R.id.view_back_button)
    protected ImageView mBackButton;

    @BindDimen(R.dimen.dimen_minimize_width_small)
    protected int mMinimizeWidth;
    @BindDimen(R.dimen.dimen_minimize_height_small)
    protected int mMinimizeHeight;

    @BindView(R.id.imageButtonDownload)
    protected ImageView mButtonDownload;
    @BindView(R.id.imageButtonShare)
    protected ImageView mButtonShare;

    /**
     * Looked up on the first init call and null before it; the next and previous clicks, time
     * updates and last-page check use these.
     */
    protected ControllerLayout mControllerLayout;
    protected NowPlayingLayout mNowPlayingLayout;
    protected RecommendedLayout mRecommendedLayout;
    /**
     * Set by init; the download and share handlers read its id and title at click time.
     */
    private VideoContent mCurrentVideo;

    private LayoutAnimationController mLayoutAnimationController;
    private boolean isMinimize = false;
    /**
     * Flipped only by toggleShowControls in full screen; init, minimize and exitFullScreen reset
     * it to hidden along with the controls' visibility.
     */
    private boolean isShowControls = true;
    /**
     * Screen width in pixels, measured once at construction; goFullScreen uses it as the container
     * height, so on a 1080-pixel-wide display full screen is MATCH_PARENT by 1080.
     */
    private int mScreenWidth;

    /**
     * Package-private so PlayerCommunicationListener can set it from player events; the play
     * button reads it to choose between pause and resume.
     */
    boolean isPlaying = false;
    /**
     * Starts true so nothing plays before init; stop() sets it again so the playback callback
     * registered by init does nothing.
     */
    private boolean isStopped = true;
    private boolean isFullScreen = false;

    private ListItemPopupWindow mPopupWindow;

    public PlayerFloatingWindow(Context context) {
        super(context);
        initialize();
    }

    public PlayerFloatingWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PlayerFloatingWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        View view = inflate(getContext(), R.layout.layout_player_floating_miniwindows, this);
        // Binding has to come before the two setup steps, which use the bound views.
        ButterKnife.bind(this, view);

        initVariable();
        initViewComponent();
    }

    private void initVariable() {
        // A zero delay starts every child's animation at the same time.
        mLayoutAnimationController = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in), 0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;

        mPopupWindow = new ListItemPopupWindow(getContext());
        // Focusable and outside-touchable with a background drawable, so a touch outside the popup
        // dismisses it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setItemClickListener(linkFile -> {
            // The file name is the current title plus the link's extension: title "Intro" with
            // extension "mp4" gives "Intro.mp4".
            DownloadHelper.download(PlayerFloatingWindow.this.getContext(), linkFile.getUrl(), mCurrentVideo.getContentVideoTitle(), mCurrentVideo.getContentVideoTitle().concat(".").concat(linkFile.getFormat().getExt()));
            FirebaseAnalytics.getInstance(getContext()).logEvent("youtube_download_success", new Bundle());
            mPopupWindow.dismiss();
        });
    }

    private void initViewComponent() {
        PlayerViewPagerAdapter playerViewPagerAdapter = new PlayerViewPagerAdapter(getContext());
        mViewPager.setAdapter(playerViewPagerAdapter);
        // A limit equal to the page count keeps every page instantiated while another is shown.
        mViewPager.setOffscreenPageLimit(playerViewPagerAdapter.getCount());
        mViewIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(1);

        mPlayButton.setOnClickListener(v -> {
            // Taps are ignored while the button is hidden during loading; otherwise the shared
            // isPlaying flag picks pause or resume.
            if (mPlayButton.getVisibility() != View.VISIBLE) return;
            if (isPlaying) {
                mViewWebView.pauseVideo();
            } else {
                mViewWebView.resumeVideo();
            }
        });

        // Load the recommendations lazily when the last page is shown
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index count - 1 is the last page; isLoaded prevents a reload on later visits,
                // and mRecommendedLayout is non-null only after init.
                if (position == playerViewPagerAdapter.getCount() - 1 && !mRecommendedLayout.isLoaded()) {
                    mRecommendedLayout.loadData();
                }
            }
        });

        mViewWebView.setOnCommunicationWithPlayerListener(new PlayerCommunicationListener(this));
        // Each time update moves to the main thread, and intValue narrows the long time for the
        // seek bar and controller. Setting progress here fires onProgressChanged with fromUser
        // false, so it never seeks the player back.
        mViewWebView.setGetCurrentTimeListener(currentTime -> Observable.just(currentTime).observeOn(AndroidSchedulers.mainThread()).subscribe(timeLong -> {
            mTextTimeRunning.setText(Common.parseMillisecondToTime(timeLong));
            mSeekBar.setProgress(timeLong.intValue());

            mControllerLayout.setProgress(timeLong.intValue());
        }));

        mGoHdButton.setOnClickListener(v -> {
            // The icon follows the state after the toggle: leaving HD shows the white icon and
            // entering HD the red one, matching init, which turns HD off with the white icon.
            if (mViewWebView.isHD()) {
                mGoHdButton.setImageResource(R.drawable.ic_hd_white_24dp);
            } else {
                mGoHdButton.setImageResource(R.drawable.ic_hd_red_500_24dp);
            }
            mViewWebView.toggleHD();
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; every change, timed updates included, refreshes
                // the running-time label.
                if (fromUser) {
                    mViewWebView.seekPlayer(progress);
                }
                mTextTimeRunning.setText(Common.parseMillisecondToTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mNextButton.setOnClickListener(v -> mNowPlayingLayout.playNextVideo());
        mPrevButton.setOnClickListener(v -> mNowPlayingLayout.playPrevVideo());

        setLayerType(LAYER_TYPE_HARDWARE, null);

        mLayoutControls.setLayoutAnimation(mLayoutAnimationController);

        ObservableRX.addObservable(R.id.observable_on_language_change, o -> {
            mViewPager.getAdapter().notifyDataSetChanged();
        });
        mButtonDownload.setOnClickListener(view -> {

            // Once the download count limit is reached, the count resets to 0 and an ad is shown;
            // the download flow continues in either case.
            if(Common.isReachDownloadCountLimit()){
                PreferencesHelper.set("downloadCount", 0);
                AdManager.showAd();
            }

            FirebaseAnalytics.getInstance(getContext()).logEvent("youtube_download_begin", new Bundle());
            final String videoUrl = "http://www.youtube.com/watch?v=".concat(mCurrentVideo.getContentVideoId());

            // The popup appears at once, centred over the window, with a spinner and no title
            // while the links are fetched.
            mPopupWindow.setTitleVisible(false);
            mPopupWindow.showIndicator();
            mPopupWindow.showAtLocation(PlayerFloatingWindow.this, Gravity.CENTER, 0, 0);

            DownloadHelper.getLink(getContext(), videoUrl)
                    .done(list -> {
                        mPopupWindow.hideIndicator();
                        mPopupWindow.setTitleVisible(true);

                        // An empty result skips setUpPopup and only gives the popup the
                        // cannot-download title.
                        if (!list.isEmpty()) {
                            mPopupWindow.setTitle(getContext().getString(R.string.text_download));
                            mPopupWindow.setUpPopup(list);
                        }else{
                            mPopupWindow.setTitle(getContext().getString(R.string.text_you_cannot_download_this_file));
                        }
                    });
        });

        // Download button visibility is decided once, at construction, from the lower-cased device
        // location.
        String deviceLocation = Common.getGottenDeviceLocation(getContext()).toLowerCase();
        if (UIConfig.isDownloadable(deviceLocation)) {
            mButtonDownload.setVisibility(VISIBLE);
        } else {
            mButtonDownload.setVisibility(GONE);
        }

        mButtonShare.setOnClickListener(view -> {
            // Runs the back button's click handler before the share chooser opens.
            PlayerFloatingWindow.this.mBackButton.performClick();
            String linkWebApp = "http://share.example?t=yt&app=s2&id=";
            String contentUrl = linkWebApp + mCurrentVideo.getContentVideoId();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT ,mCurrentVideo.getContentVideoTitle());
            shareIntent.putExtra(Intent.EXTRA_TEXT,contentUrl);

            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            getContext().startActivity(Intent.createChooser(shareIntent,"Share link!").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }

    public void minimize() {
        // The null checks cover calls made before init, when these layouts have not yet been
        // looked up.
        if (mNowPlayingLayout != null) {
            mNowPlayingLayout.dismissPopupMenu();
        }
        if (mRecommendedLayout != null) {
            mRecommendedLayout.dismissPopupMenu();
        }

        // Uses the bound dimensions unless the setters below have replaced them.
        resizeWindow(mMinimizeWidth, mMinimizeHeight);
        toggleShowTopButton(false);

        isShowControls = false;
        mLayoutControls.setVisibility(View.GONE);
        isMinimize = true;

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void maximize() {
        toggleShowTopButton(true);
        // The height reuses the minimize width dimension, as exitFullScreen() does.
        resizeWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen_minimize_width_small));
        isMinimize = false;
    }

    public void goFullScreen() {
        isFullScreen = true;
        toggleShowTopButton(false);
        resizeWindow(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth);
    }

    public void exitFullScreen() {
        isFullScreen = false;
        toggleShowTopButton(true);

        // The controls are hidden on leaving full screen, so the next toggle in full screen starts
        // by fading them in.
        isShowControls = false;
        mLayoutControls.setVisibility(View.GONE);

        resizeWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen_minimize_width_small));
    }

    public boolean isMinimize() {
        return isMinimize;
    }

    public void toggleShowControls() {
        // Outside full screen the controls are not toggled. The animation is chosen from the state
        // before the flip: hidden controls fade in and become VISIBLE, shown ones fade out and
        // become GONE.
        if (isFullScreen) {
            mLayoutAnimationController.setAnimation(AnimationUtils.loadAnimation(getContext(), !isShowControls ? android.R.anim.fade_in : android.R.anim.fade_out));
            mLayoutControls.scheduleLayoutAnimation();
            mLayoutControls.setVisibility(isShowControls ? View.GONE : View.VISIBLE);
            isShowControls = !isShowControls;
        }
    }

    private void toggleShowTopButton(boolean isShow) {
        final int visibility = isShow ? View.VISIBLE : View.GONE;

        // Both top buttons change together, and GONE frees their layout space.
        findViewById(R.id.view_top_back_button).setVisibility(visibility);
        findViewById(R.id.view_top_close_button).setVisibility(visibility);
    }


    /**
     * Puts the UI in a loading state, looks up the child layouts on the first call and registers
     * the callback that starts the video. indexPlaying is optional: when it is absent or -1 the
     * now-playing list locates the video itself, otherwise its first value is the index.
     */
    public void init(VideoContent currentVideo, boolean isRecommended, Integer... indexPlaying) {
        isStopped = false;
        isShowControls = false;
        mLayoutControls.setVisibility(View.GONE);
        mPlayButton.setVisibility(View.INVISIBLE);

        mOverlayView.setBackgroundResource(android.R.color.black);
        mVideoIndicator.show();
        mSeekBar.setProgress(0);

        if (mNowPlayingLayout == null) {
            mNowPlayingLayout = findViewById(R.id.view_now_playing);
        }
        if (mRecommendedLayout == null) {
            mRecommendedLayout = findViewById(R.id.view_recommended);
        }
        if (mControllerLayout == null) {
            mControllerLayout = findViewById(R.id.view_layout_controller);
            mControllerLayout.initController(mViewWebView, mNowPlayingLayout);
            // A click on the controller's full screen button is forwarded as a click on the view
            // that findViewById finds for that id in this window.
            mControllerLayout.findViewById(R.id.view_go_fullscreen_button).setOnClickListener(v -> findViewById(R.id.view_go_fullscreen_button).performClick());
        }
        mNowPlayingLayout.resetRealmObject();

        // Each new video starts without HD and with the white icon, following the HD button's icon
        // rule.
        mViewWebView.setHD(false);
        mGoHdButton.setImageResource(R.drawable.ic_hd_white_24dp);
        mControllerLayout.setVideoContent(currentVideo);
        mCurrentVideo = currentVideo;

        // Playback starts on the main thread once the player is ready, unless stopped in the meantime
        mViewWebView.setVideoStreamProvider(AdvanceWebView.YOUTUBE_VIDEO_STREAM_PROVIDER, () -> Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            // Skips playback if stop() ran between init and this callback.
            if(!isStopped){
                mViewWebView.playVideo(currentVideo.getContentVideoId());
                mRecommendedLayout.init(currentVideo, isRecommended);
                mRecommendedLayout.loadData();

                if (indexPlaying.length > 0 && indexPlaying[0] != -1) {
                    mNowPlayingLayout.refreshCurrentPlayingIndex(indexPlaying[0]);
                } else {
                    mNowPlayingLayout.refreshCurrentPlayingIndex(currentVideo);
                }

                mControllerLayout.setPlaying(true);
                mViewWebView.reCalibrateScreen();
            }
        }));
    }

    public void resizeWindow(int width, int height) {
        // Edits the container's existing params and sets them back so the new size is applied;
        // width and height take pixel sizes or the MATCH_PARENT constant.
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;

        mContainer.setLayoutParams(layoutParams);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Takes effect on the next minimize call; the window is not resized here.
     */
    public void setMinimizeWidth(int minimizeWidth) {
        mMinimizeWidth = minimizeWidth;
    }

    public void setMinimizeHeight(int minimizeHeight) {
        mMinimizeHeight = minimizeHeight;
    }

    public void stop() {
        mViewWebView.stopVideo();
        // Set after stopping so a callback still pending from init does not restart playback.
        isStopped = true;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

}
