/*
 * Runs the app's main screen: a toolbar, a tab strip and a view pager whose pages come from
 * HomeFragmentPagerAdapter, plus a like button. On creation it asks first for the
 * draw-over-other-apps permission, where the platform needs it, and then for storage access. It
 * starts FloatingWindowService with the "FloatingWindowInit" action only after the storage check
 * passes, with results arriving through onActivityResult and onRequestPermissionsResult.
 * ObservableRX consumers registered here add or remove a search fragment and open a download
 * dialog, and the search flag they keep decides what the back button does. It also caches weekly
 * trending keywords and plays videos opened from push notifications.
 */
package com.free.apps.music.youtube.screen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.AnalyticsHelper;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.DownloadHelper;
import com.free.apps.music.youtube.helper.FragmentHelper;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;
import com.free.apps.music.youtube.screen.fragment.BaseFragment;
import com.free.apps.music.youtube.ui.floatingwindow.FloatingWindowService;
import com.free.apps.music.youtube.ui.toptracks.LocalTopTrackHelper;
import com.free.apps.music.youtube.ui.viewpager.HomeFragmentPagerAdapter;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import at.huber.youtubeExtractor.YtFile;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, OneSignal.NotificationOpenedHandler {
    /**
     * Key looked up in a notification's additional JSON data to find the video to play.
     */
    private static final String KEY_NOTIFICATION_DATA = "videoId";
    /**
     * Request code for the runtime storage permission request, checked in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_RESPONSE_CODE = 100;
    /**
     * Request code for the overlay-permission settings screen, checked in onActivityResult.
     */
    public static final int REQUEST_APP_DRAW_OVER_CODE = 200;
    /**
     * The four views below are filled by ButterKnife.bind in onCreate and are null before that.
     */
    @BindView(R.id.view_toolbar)
    protected Toolbar mViewToolbar;
    @BindView(R.id.view_main_view_pager)
    protected ViewPager mViewPager;
    @BindView(R.id.view_tab_layout)
    protected TabLayout mViewTabLayout;
    @BindView(R.id.view_fab_like)
    protected FloatingActionButton mViewFabLike;

    /**
     * Created in initialVariable and read by the pager, the tab setup and both selection
     * listeners, so it must exist before initialViewComponent runs.
     */
    private HomeFragmentPagerAdapter mFragmentAdapter;
    /**
     * The "settings" preferences file, holding the device location and the per-week trending
     * keyword sets.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Set and cleared by the search-view consumers; while true, the back button stops an animation
     * instead of offering to leave.
     */
    private boolean isSearchViewDisplayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT makes this instance finish before any
        // layout, binding, permission prompt or service start happens.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        initialize();
        showUpdateAppDialog();
        // Starts the floating window service with an empty action and no extras on every full
        // creation, separately from the "FloatingWindowInit" start that waits for permissions.
        this.callService("", null);
    }

    private void initialize() {
        initPermission();
        // Must run before initialViewComponent and loadTrendingKeyword, which use the adapter and
        // the preferences it creates.
        initialVariable();
        initialViewComponent();
        initObservableCenter();
        initOneSignalNotification();

        loadTrendingKeyword();
    }


    /**
     * Initialize variable
     */
    private void initialVariable() {
        mSharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);

        FragmentHelper.init(getSupportFragmentManager(), R.id.view_app_root_layout);


        mFragmentAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), this.getApplicationContext());

        Common.initialHelper(getApplicationContext());
        AnalyticsHelper.sendScreenActiveAnalytics("DiscoverScreen");
    }

    private void initialViewComponent() {
        setSupportActionBar(mViewToolbar);
        setTitle("");

        mViewPager.setAdapter(mFragmentAdapter);
        // Keeps every page alive at once, so pages are not destroyed and rebuilt while swiping
        // between tabs.
        mViewPager.setOffscreenPageLimit(mFragmentAdapter.getCount());

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mViewTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                String title = mFragmentAdapter.getPageTitle(position).toString();
                setFabLikeVisible(title);

                // Assumes every page the adapter returns is a BaseFragment; any other type would
                // throw ClassCastException here.
                BaseFragment fragment = (BaseFragment) mFragmentAdapter.getItem(position);
                AnalyticsHelper.sendScreenActiveAnalytics(fragment.getScreenName());
                fragment.setScreenNameFirebase();
            }
        });

        //add one tab per page
        for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
            mViewTabLayout.addTab(mViewTabLayout.newTab().setText(mFragmentAdapter.getPageTitle(i)));
        }

        mViewTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab clicks drive the pager, while swipes reach the tab strip through
                // TabLayoutOnPageChangeListener, keeping the two in step.
                mViewPager.setCurrentItem(tab.getPosition());

                String title = mFragmentAdapter.getPageTitle(tab.getPosition()).toString();
                setFabLikeVisible(title);

                BaseFragment fragment = (BaseFragment) mFragmentAdapter.getItem(tab.getPosition());
                AnalyticsHelper.sendScreenActiveAnalytics(fragment.getScreenName());
                fragment.setScreenNameFirebase();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewFabLike.setOnClickListener(this);

    }


    /**
     * Init All observable function relate
     */
    private void initObservableCenter() {
        //on show search view
        ObservableRX.addObservable(R.id.observable_on_show_search_view, new Consumer<Fragment>() {
            @Override
            public void accept(Fragment fragment) {
                // The flag is set before the fragment is added, so a back press during the add is
                // already treated as search mode.
                isSearchViewDisplayed = true;

                FragmentHelper.addFragment(fragment);
            }
        });

        //on hide search view
        ObservableRX.addObservable(R.id.observable_on_hide_search_view, new Consumer<Fragment>() {
            @Override
            public void accept(Fragment fragment) {
                FragmentHelper.removeFragment(fragment);

                isSearchViewDisplayed = false;

                // After removal, listeners on observable_on_search_view_removed are told with the
                // value false.
                ObservableRX.notify(R.id.observable_on_search_view_removed, false);
            }
        });

        final MainActivity activity = this;

        ObservableRX.addObservable(R.id.observable_on_download_file, (Consumer<VideoContent>) videoContent -> {

            FirebaseAnalytics.getInstance(activity).logEvent("download_youtube_begin", new Bundle());

            // Builds the watch URL from the video id; when links are found, the dialog lists them
            // with the video title.
            DownloadHelper.getLink(activity, "http://youtube.com/watch?v=".concat(videoContent.getContentVideoId()))
                    .done(list -> activity.showDownloadPopup(list, videoContent.getContentVideoTitle()));
        });
    }



    /**
     * Show download dialog
     * @param sites links to download
     * @param title video title, also used as file name
     */
    private void showDownloadPopup(final ArrayList<YtFile> sites, final String title)
    {
        ArrayList<String> linkList = new ArrayList<>();

        for(YtFile link : sites)
        {
            // A format height of -1 is labelled as audio; any other height becomes its number,
            // e.g. 720 gives "Download 720".
            if (link.getFormat().getHeight() == -1)
                linkList.add("Download Audio");
            else
                linkList.add("Download ".concat(String.valueOf(link.getFormat().getHeight())));
        }

        final MainActivity activity = this;

        // Labels are built in the same order as sites, so the tapped position picks the matching
        // YtFile; an empty list gives a dialog with no items.
        new AlertDialog.Builder(this)
                .setTitle("Download")
                .setItems(linkList.toArray(new String[0]), (dialogInterface, position) -> {
                    final YtFile downloadLink = sites.get(position);

                    // The title serves as the display name, and the file name is the title plus
                    // the format extension, e.g. "Song" and "mp4" give "Song.mp4".
                    DownloadHelper.download(activity, downloadLink.getUrl(), title, title.concat(".").concat(downloadLink.getFormat().getExt()));
                    FirebaseAnalytics.getInstance(activity).logEvent("download_youtube_success", new Bundle());
                })
                .show();
    }


    /**
     * Load trending keyword to shared preferences
     */
    private void loadTrendingKeyword() {
        // Falls back to "vn" when no device location has been stored.
        String deviceLocation = mSharedPreferences.getString("deviceLocation", "vn");
        // Keys are per week; if the current week number were 12, this key would be
        // "trendingKeyword-11" and the next "trendingKeyword-12".
        String prevKey = "trendingKeyword-" + LocalTopTrackHelper.getPreviousWeekNumber();
        String currKey = "trendingKeyword-" + LocalTopTrackHelper.getCurrentWeekNumber();

        // Fetches only when this week's set is missing, dropping last week's set first.
        if (!mSharedPreferences.contains(currKey)) {
            if (mSharedPreferences.contains(prevKey)) {
                mSharedPreferences.edit().remove(prevKey).apply();
            }

            YoutubeHelper.getTrendingSearchKeyWord(deviceLocation)
                    .done(keywords -> {
                        // An empty result stores nothing, so the key stays missing and the next
                        // launch fetches again.
                        if (keywords.size() > 0) {
                            // ArraySet drops duplicate keywords before they are stored as a string
                            // set.
                            Set<String> uniqueList = new ArraySet<>(keywords);
                            mSharedPreferences.edit().putStringSet(currKey, uniqueList).apply();
                        }
                    });
        }
    }


    /**
     * Init one signal notification
     */
    private void initOneSignalNotification() {
        OneSignal.startInit(this)
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(this)
                .init();
    }


    @Override
    public void onBackPressed() {
        if (isSearchViewDisplayed) {
            // In search mode the back press only sends a stop signal and does not leave the
            // screen.
            ObservableRX.notify(R.id.observable_wait_animation_stop, false);
        } else {
            final MainActivity activity = this;

            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.text_review_and_rating)
                    .setMessage(R.string.text_review_and_rating_description)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> Common.showStoreView(activity.getBaseContext(), activity.getBaseContext().getPackageName()))
                    .setNegativeButton(R.string.text_later, (dialog, which) -> {
                        dialog.dismiss();
                        MainActivity.super.onBackPressed();
                    })
                    .create()
                    .show();
        }
    }

    private void callService(String action, Bundle bundle) {
        Intent intent = new Intent(this, FloatingWindowService.class);

        intent.setAction(action);
        // Extras travel under the "bundle" key only when a bundle is given.
        if (bundle != null)
            intent.putExtra("bundle", bundle);

        startService(intent);
    }

    private void initPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android M and later, without overlay permission, the storage check waits until
            // the user returns from the settings screen; cancel ends the chain for this launch.
            if (!Settings.canDrawOverlays(this)) {

                final MainActivity activity = this;

                new AlertDialog.Builder(this)
                        .setTitle(R.string.text_request_permission)
                        .setMessage(R.string.text_request_permission_description)

                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            // Opens this package's own overlay-permission page, and the result
                            // comes back with REQUEST_APP_DRAW_OVER_CODE.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, REQUEST_APP_DRAW_OVER_CODE);
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            } else {
                checkAppPermission();
            }
        } else {
            checkAppPermission();
        }
    }

    private void checkAppPermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // If storage is not granted, the request's answer re-enters this method from
        // onRequestPermissionsResult, which then starts the service.
        if (!checkListPermission(permissions)) {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    REQUEST_RESPONSE_CODE);
        } else {
            this.callService("FloatingWindowInit", null);
        }
    }

    private boolean checkListPermission(String[] permissions) {
        // Below M, permissions are granted at install time, so this returns true; a null array
        // also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_RESPONSE_CODE) {
            // Only the first result is read because checkAppPermission requests a single
            // permission; a denial stops the chain without starting the service.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkAppPermission();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_APP_DRAW_OVER_CODE) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                checkAppPermission();
            } else {
                //recheck permission
                if (checkCanDrawOverApp())
                    checkAppPermission();
            }
        }
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult osNotificationOpenResult) {
        // Notifications without a payload are ignored.
        if (osNotificationOpenResult.notification == null || osNotificationOpenResult.notification.payload == null) {
            return;
        }

        if (osNotificationOpenResult.notification.payload.additionalData != null) {
            JSONObject jsonObject = osNotificationOpenResult.notification.payload.additionalData;

            try {
                if (jsonObject.has(KEY_NOTIFICATION_DATA)) {
                    String videoId = jsonObject.getString(KEY_NOTIFICATION_DATA);

                    Common.initialHelper(this.getApplicationContext());

                    // Fetches the video by its id and, when found, passes it on to be played.
                    Common.getVideoFromNotificationById(videoId)
                            .done(videoContent -> playVideoFromNotification(videoContent));
                }
            } catch (JSONException e) {
                // Malformed data is printed and the tap is otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * The lint warning is suppressed because the subscription's Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void playVideoFromNotification(VideoContent videoContent) {
        if (videoContent != null) {
            // Waits 100 ms, then on the main thread adds the video to the now-playing list before
            // signalling playback, so listeners see it already stored.
            Observable.just(videoContent)
                    .delay(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(content -> {
                        DBHelper.addVideoToNowPlaying(content);
                        ObservableRX.notify(R.id.observable_on_play_video, content);
                    });
        }
    }

    private void setFabLikeVisible(String title) {
        // Hides the like button only on the page whose title equals the settings title string;
        // every other page shows it.
        if (title.equals(getString(R.string.text_fragment_title_setting))) {
            mViewFabLike.hide();
        } else {
            mViewFabLike.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the like button registers this listener, so any click here shows the thank-you
        // dialog.
        Common.showThankUsingAppDialog(this);
    }


    private void showUpdateAppDialog() {
        // Checks the store for a newer version and shows a dialog with an empty title and an empty
        // do-not-show-again label.
        new AppUpdater(this)
                .setTitleOnUpdateAvailable("")
                .setContentOnUpdateAvailable(R.string.text_have_new_version_title)
                .setButtonDoNotShowAgain("")
                .setDisplay(Display.DIALOG)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only if a zero-sized, transparent, non-focusable, non-touchable overlay can be
     * added and removed at once; a null WindowManager or any exception gives false.
     */
    private boolean checkCanDrawOverApp() {
        WindowManager mWindowManager;

        try {
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (mWindowManager == null) {
                return false;
            }

            View view = new View(MainActivity.this);
            WindowManager.LayoutParams params;

            // From Android O apps must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ALERT.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            else
                params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);

            view.setLayoutParams(params);
            mWindowManager.addView(view, params);
            mWindowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
