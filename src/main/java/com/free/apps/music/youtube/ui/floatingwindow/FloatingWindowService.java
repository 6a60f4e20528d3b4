package com.free.apps.music.youtube.ui.floatingwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.screen.activity.ChangeOrientationActivity;
import com.free.apps.music.youtube.screen.activity.PlayingActivity;
import com.free.apps.music.youtube.ui.setting.FloatingWindowSizeSetting;
import com.free.apps.music.youtube.ui.toptracks.LocalTopTrackHelper;

/**
 * Owner of the floating player. It handles the play, queue, close, resize and fullscreen events
 * from ObservableRX, and with the "FloatingWindowInit" action adds the player and the trash view
 * as overlay windows. Without that action (no overlay permission) plays open PlayingActivity.
 */
public class FloatingWindowService extends Service {
    /**
     * Only this action builds the windows; any other start just keeps the event handlers
     * registered.
     */
    private static final String ACTION_FLOATING_WINDOW_INIT = "FloatingWindowInit";

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private PlayerFloatingWindow mPlayerFloatingWindow;
    private TrashView mTrashView;
    private WindowSize mWindowSize;

    /**
     * Position of the minimized window; kept while the window is maximized or full screen.
     */
    private int mMinimizeX = 0;
    private int mMinimizeY = 0;

    /**
     * True from a play until the player is closed; a video queued while false starts playing.
     */
    private boolean isPlayerOpen = false;
    /**
     * Set when ChangeOrientationActivity is opened, so that its first allow event enters full
     * screen.
     */
    private boolean isWaitingFullScreen = false;
    /**
     * True while the player is in full screen; Home, Recent or Back then leaves it.
     */
    private boolean isFullScreen = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The first start of any action creates the service, so the events are registered once
        initObservable();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps a second init start from adding the windows twice.
        if (ACTION_FLOATING_WINDOW_INIT.equals(intent.getAction()) && mPlayerFloatingWindow == null) {
            initFloatingWindow();
        }
        // The system won't restart the service after a kill; the windows come back only with a new
        // init start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no init start came, so nothing was added to the window manager.
        if (mPlayerFloatingWindow != null) {
            mPlayerFloatingWindow.stop();
            mWindowManager.removeView(mPlayerFloatingWindow);
            mWindowManager.removeView(mTrashView);
            mPlayerFloatingWindow = null;
        }
    }

    private void initObservable() {
        ObservableRX.addObservable(R.id.observable_on_play_video, (VideoContent video) -> playVideo(video, true));
        // Keeps the recommended list as it is, since the video was picked from it
        ObservableRX.addObservable(R.id.observable_on_play_video_on_recommended, (VideoContent video) -> playVideo(video, false));
        // The now-playing list shows an added video by itself; only an idle player starts it
        ObservableRX.addObservable(R.id.observable_on_add_video_to_now_playing, (Bundle bundle) -> {
            if (!isPlayerOpen) {
                // The bundle's "video" entry must hold a VideoContent, or the cast throws.
                playVideo((VideoContent) bundle.get("video"), true);
            }
        });
        ObservableRX.addObservable(R.id.observable_on_close_player, (Boolean b) -> closePlayer());
        ObservableRX.addObservable(R.id.observable_on_resize_floating_windows, (WindowSize windowSize) -> {
            // Kept even with no window, though initFloatingWindow later replaces it with the saved
            // setting.
            mWindowSize = windowSize;
            if (mPlayerFloatingWindow != null) {
                mPlayerFloatingWindow.setMinimizeWidth(windowSize.getWidth());
                mPlayerFloatingWindow.setMinimizeHeight(windowSize.getHeight());
                // A maximized window keeps filling the screen; the new size takes effect at the
                // next minimize.
                if (mPlayerFloatingWindow.isMinimize()) {
                    minimizePlayer();
                }
            }
        });
        // ChangeOrientationActivity allows full screen on resume and revokes it on stop
        ObservableRX.addObservable(R.id.observable_allow_full_screen, (Boolean isAllowed) -> {
            if (isAllowed && isWaitingFullScreen) {
                goFullScreen();
            }
            // Cleared on any allow event, so a later resume of the activity doesn't enter full
            // screen again.
            isWaitingFullScreen = false;
        });
        // Sent when ChangeOrientationActivity stops without being force-closed (Home, Recent, Back)
        ObservableRX.addObservable(R.id.observable_on_press_home_or_recent, (Boolean b) -> {
            if (isFullScreen) {
                exitFullScreen();
            }
        });
    }

    /**
     * Creates the player and trash windows, hidden until a video plays. The minimize size comes
     * from the saved floating window size setting.
     */
    private void initFloatingWindow() {
        mWindowSize = getSavedWindowSize();

        mPlayerFloatingWindow = new PlayerFloatingWindow(this);
        mPlayerFloatingWindow.setMinimizeWidth(mWindowSize.getWidth());
        mPlayerFloatingWindow.setMinimizeHeight(mWindowSize.getHeight());
        mPlayerFloatingWindow.setVisibility(View.GONE);

        // From Android O an app overlay must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is for older
        // versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Never focusable, so Back reaches the screen below (ChangeOrientationActivity in full
        // screen) and touches outside the minimized window reach other apps.
        mWindowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y offsets from the screen's top-left corner, as the drag
        // code assumes.
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;

        mTrashView = new TrashView(this);
        mWindowManager.addView(mTrashView, mTrashView.getWindowLayoutParams());
        // Added after the trash, so the player window sits above it.
        mWindowManager.addView(mPlayerFloatingWindow, mWindowParams);

        initWindowEvent();
    }

    private void initWindowEvent() {
        mPlayerFloatingWindow.findViewById(R.id.view_back_button).setOnClickListener(v -> minimizePlayer());
        mPlayerFloatingWindow.findViewById(R.id.view_top_close_button).setOnClickListener(v -> closePlayer());
        mPlayerFloatingWindow.findViewById(R.id.view_go_fullscreen_button).setOnClickListener(v -> {
            if (isFullScreen) {
                exitFullScreen();
            } else {
                // Full screen starts once the activity reports that it is allowed
                isWaitingFullScreen = true;
                startActivity(new Intent(this, ChangeOrientationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        // Movement under this distance counts as a tap, not a drag.
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mPlayerFloatingWindow.findViewById(R.id.view_overlay_view).setOnTouchListener(new View.OnTouchListener() {
            private float mTouchX;
            private float mTouchY;
            private int mStartX;
            private int mStartY;
            private boolean isDragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchX = event.getRawX();
                        mTouchY = event.getRawY();
                        // Starts from the saved minimized position, not the window params, which
                        // are 0,0 while maximized.
                        mStartX = mMinimizeX;
                        mStartY = mMinimizeY;
                        isDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the minimized window moves; the trash shows while it is dragged
                        if (!mPlayerFloatingWindow.isMinimize()) break;
                        float dx = event.getRawX() - mTouchX;
                        float dy = event.getRawY() - mTouchY;
                        // Once the slop is passed, small moves keep dragging.
                        if (!isDragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) break;
                        isDragging = true;
                        mTrashView.triggerAnimation(true);
                        // E.g. a start at 100,200 and a move of 30,-10 puts the window at 130,190.
                        mMinimizeX = mStartX + (int) dx;
                        mMinimizeY = mStartY + (int) dy;
                        // Width and height stay as they are; only the position changes.
                        updateWindowLayout(mWindowParams.width, mWindowParams.height, mMinimizeX, mMinimizeY);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isDragging) {
                            // Dropping onto the trash closes the player
                            Rect trashRect = new Rect();
                            mTrashView.getWindowDrawingRect(trashRect);
                            // The finger's raw screen point is tested, not the window's corner.
                            if (trashRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                closePlayer();
                            }
                            mTrashView.triggerAnimation(false);
                        } else if (mPlayerFloatingWindow.isMinimize()) {
                            maximizePlayer();
                        } else {
                            // Only acts in full screen
                            mPlayerFloatingWindow.toggleShowControls();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mTrashView.triggerAnimation(false);
                        break;
                }
                // Every event is consumed, so the views below never see the touch.
                return true;
            }
        });
    }

    /**
     * Adds the video to Recent and reports the play, then plays it in the floating window, or in
     * PlayingActivity at its now-playing position when there is no window.
     */
    private void playVideo(VideoContent video, boolean isReloadRecommended) {
        // The index returned by Recent is passed on as the position, to the window or to
        // PlayingActivity.
        int index = DBHelper.addVideoToRecent(video);
        LocalTopTrackHelper.increaseTopTrackCount(video, LocalTopTrackHelper.getCurrentWeekNumber());
        // Set on both paths, so a queued video won't start a second play while PlayingActivity is
        // shown.
        isPlayerOpen = true;

        if (mPlayerFloatingWindow != null) {
            // A hidden window opens maximized; a visible one keeps its state
            if (mPlayerFloatingWindow.getVisibility() != View.VISIBLE) {
                // Maximized before it is shown, so the window never appears at its old minimized
                // size.
                maximizePlayer();
                mPlayerFloatingWindow.setVisibility(View.VISIBLE);
            }
            mPlayerFloatingWindow.init(video, isReloadRecommended, index);
        } else {
            startActivity(new Intent(this, PlayingActivity.class)
                    .putExtra("position", index)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void closePlayer() {
        isPlayerOpen = false;
        // The windows stay added, so the next play only has to show the player again.
        mPlayerFloatingWindow.stop();
        mPlayerFloatingWindow.setVisibility(View.GONE);
    }

    private void minimizePlayer() {
        mPlayerFloatingWindow.minimize();
        // Reuses the last drag position, so the window returns where it was left.
        updateWindowLayout(mWindowSize.getWidth(), mWindowSize.getHeight(), mMinimizeX, mMinimizeY);
    }

    private void maximizePlayer() {
        mPlayerFloatingWindow.maximize();
        // Maximized is always at 0,0; mMinimizeX and mMinimizeY are left untouched.
        updateWindowLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0);
    }

    /**
     * The maximized window already fills the screen, so only the player changes; the activity
     * then turns to landscape.
     */
    private void goFullScreen() {
        isFullScreen = true;
        mPlayerFloatingWindow.goFullScreen();
        ObservableRX.notify(R.id.observable_on_go_fullscreen, true);
    }

    private void exitFullScreen() {
        isFullScreen = false;
        ObservableRX.notify(R.id.observable_on_exit_fullscreen, true);
        // Force-closes ChangeOrientationActivity, so its stop is not reported as Home or Recent.
        ObservableRX.notify(R.id.observable_on_force_close_activity, true);
        mPlayerFloatingWindow.exitFullScreen();
    }

    private void updateWindowLayout(int width, int height, int x, int y) {
        mWindowParams.width = width;
        mWindowParams.height = height;
        mWindowParams.x = x;
        mWindowParams.y = y;
        mWindowManager.updateViewLayout(mPlayerFloatingWindow, mWindowParams);
    }

    /**
     * The setting stores the index of the chosen size: small, medium or large.
     */
    private WindowSize getSavedWindowSize() {
        int[] widths = {R.dimen.dimen_minimize_width_small, R.dimen.dimen_minimize_width_medium, R.dimen.dimen_minimize_width_large};
        int[] heights = {R.dimen.dimen_minimize_height_small, R.dimen.dimen_minimize_height_medium, R.dimen.dimen_minimize_height_large};
        // Defaults to 0 (small) when nothing is saved; a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        int index = getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getInt(FloatingWindowSizeSetting.SHARED_PREFS_FLOATING_WINDOW_SIZE, 0);
        // getDimension gives pixels as a float, truncated here to int.
        return new WindowSize((int) getResources().getDimension(widths[index]), (int) getResources().getDimension(heights[index]));
    }
}
