/*
 * Wraps a WebView that hosts a JavaScript video player page and bridges calls both ways.
 * Construction enables JavaScript and DOM storage, and from API 17 playback without a user
 * gesture. It then registers this object under the name "android" and loads the player page.
 * Commands such as play, pause, seek and HD go out as JavaScript through executeJavascript. The
 * page calls back into the @JavascriptInterface methods, which pass playback events, the current
 * time and the duration to whichever listeners are set. Switching stream provider reloads the page
 * and waits for the page's ready callback before telling the caller.
 */
package com.free.apps.music.youtube.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvanceWebView extends WebView {

    //======================================================================================================================
    public final static int YOUTUBE_VIDEO_STREAM_PROVIDER = 1;
    public final static int TWITCH_VIDEO_STREAM_PROVIDER = 2;

    ///////////////////////////
    private int mVideoStreamProvider = 0;
    private OnGetCurrentTimeListener mGetCurrentTimeListener;
    /**
     * Local record of the player's HD mode. toggleHD flips it after sending the command; setHD
     * changes it without telling the page.
     */
    private boolean isHD = false;
    private boolean isPlaying = false;

    //======================================================================================================================
    //Listener
    private OnProviderChangeListener onProviderChangeListener;
    private OnCommunicationWithPlayerListener onCommunicationWithPlayerListener;

    //======================================================================================================================
    public AdvanceWebView(Context context) {
        super(context);
        initialize();
    }

    public AdvanceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AdvanceWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    //======================================================================================================================
    private void initialize() {
        initSetting();
    }

    //======================================================================================================================
    @SuppressLint("AddJavascriptInterface")
    private void initSetting() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the page start playback from script without a tap, so playVideo can start a
            // video on its own.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        //------------------------------------------------------------------------------------------------------------
        //=> Kết nối giao tiếp với Javascript
        addJavascriptInterface(this, "android");

        // Loads the page only after the "android" bridge is registered, because a WebView exposes
        // an added interface to the next page it loads.
        init();
    }

    //======================================================================================================================
    public void init() {
        // Reloading the page resets the player. setVideoStreamProvider uses this and then waits
        // for onPlayerReady.
        loadUrl("https://player-host.example/player.html");
    }

    //======================================================================================================================
    public void playVideo(String videoId) {
        // Escape the id so it cannot break out of the JavaScript string literal
        String escapedVideoId = videoId == null ? null : videoId.replace("\\", "\\\\").replace("\"", "\\\"");
        // Puts the id in double quotes inside a call to the page's playVideo function. A null id
        // becomes the text null inside the quotes.
        executeJavascript("javascript:playVideo(\"" + escapedVideoId + "\");");
    }

    public void pauseVideo() {
        executeJavascript("pauseVideo();");
    }

    public void resumeVideo() {
        executeJavascript("resumeVideo();");
    }

    public void stopVideo() {
        executeJavascript("stopVideo();");
    }

    public void seekPlayer(int milliseconds) {
        // The page takes whole seconds, so integer division drops the remainder: 90500 ms is sent
        // as 90.
        executeJavascript("seekPlayer(" + (milliseconds / 1000) + ");");
    }

    public void toggleHD() {
        if (isHD) {
            executeJavascript("exitHD();");
        } else {
            executeJavascript("goHD();");
        }
        // Flipped after the command is queued, so isHD tells which of goHD or exitHD the next call
        // will send.
        isHD = !isHD;
    }

    //======================================================================================================================
    public void setVideoStreamProvider(int videoStreamProvider, OnProviderChangeListener onProviderChangeListener) {
        // Cleared first so that a later onPlayerReady never calls a listener passed to an earlier
        // call.
        this.onProviderChangeListener = null;
        boolean isProviderChanged = mVideoStreamProvider != videoStreamProvider;
        mVideoStreamProvider = videoStreamProvider;

        // On a change, the listener is kept until the reloaded page reports ready through
        // onPlayerReady. With the same provider, the page is not reloaded and the listener runs at
        // once, so it must not be null.
        if (isProviderChanged) {
            this.onProviderChangeListener = onProviderChangeListener;
            init();
        } else {
            onProviderChangeListener.onProviderChange();
        }
    }

    //======================================================================================================================
    @JavascriptInterface
    public void onGetCurrentTime(float time) {
        // The page calls this on a WebView background thread, not the UI thread. It converts
        // seconds to milliseconds and truncates, so 1.5 becomes 1500.
        long milliseconds = (long) (time * 1000);
        if (mGetCurrentTimeListener != null)
            mGetCurrentTimeListener.onGetCurrentTime(milliseconds);
    }

    //======================================================================================================================
    public void setGetCurrentTimeListener(OnGetCurrentTimeListener getCurrentTimeListener) {
        mGetCurrentTimeListener = getCurrentTimeListener;
    }

    public void setOnCommunicationWithPlayerListener(OnCommunicationWithPlayerListener onCommunicationWithPlayerListener) {
        this.onCommunicationWithPlayerListener = onCommunicationWithPlayerListener;
    }

    //======================================================================================================================
    @JavascriptInterface
    public void onVideoPlaying() {
        // Each bridge method here is called by the page, on a WebView background thread, and does
        // nothing when no listener is set.
        if (onCommunicationWithPlayerListener != null) onCommunicationWithPlayerListener.onVideoPlaying();
    }

    @JavascriptInterface
    public void onVideoLoading() {
        if (onCommunicationWithPlayerListener != null) onCommunicationWithPlayerListener.onVideoLoading();
    }

    @JavascriptInterface
    public void onVideoEnded() {
        if (onCommunicationWithPlayerListener != null) onCommunicationWithPlayerListener.onVideoEnded();
    }

    @JavascriptInterface
    public void onVideoPause() {
        if (onCommunicationWithPlayerListener != null) onCommunicationWithPlayerListener.onVideoPause();
    }

    @JavascriptInterface
    public void onVideoResume() {
        if (onCommunicationWithPlayerListener != null) onCommunicationWithPlayerListener.onVideoResume();
    }

    @JavascriptInterface
    public void onPlayerReady() {
        // The page reports ready here, which completes a provider switch started by
        // setVideoStreamProvider.
        if (onProviderChangeListener != null) onProviderChangeListener.onProviderChange();
    }

    @JavascriptInterface
    public void onGetDuration(int milliseconds) {
        // Receives the value requested by getDuration, which the page has already multiplied by
        // 1000.
        if (onCommunicationWithPlayerListener != null) onCommunicationWithPlayerListener.onGetDuration(milliseconds);
    }

    //======================================================================================================================
    private void executeJavascript(String jsString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 the script runs through evaluateJavascript, and its result is discarded.
            // Older versions load it as a javascript: URL instead.
            evaluateJavascript(jsString, null);
        } else {
            loadUrl("javascript:" + jsString);
        }
    }

    //======================================================================================================================
    //=> Getter & Setter
    public boolean isHD() {
        return isHD;
    }

    public void setHD(boolean HD) {
        isHD = HD;
    }

    public void reCalibrateScreen() {
        executeJavascript("resizeWindow();");
    }

    public void getDuration() {
        // Returns nothing itself: the page computes the duration times 1000 and passes it back
        // through the "android" bridge to onGetDuration.
        executeJavascript("android.onGetDuration(player.getDuration() * 1000)");
    }

    //======================================================================================================================
    /**
     * Được gọi khi player đã sẵn sàng với nguồn video được chọn.
     */
    public interface OnProviderChangeListener {
        void onProviderChange();
    }

    /**
     * Playback events passed on from the page through the bridge methods of the same names.
     */
    public interface OnCommunicationWithPlayerListener {
        void onVideoPlaying();

        void onVideoLoading();

        void onVideoEnded();

        void onVideoPause();

        void onVideoResume();

        void onGetDuration(int milliseconds);
    }

    /**
     * Receives the current position in milliseconds, converted from the seconds the page reports.
     */
    public interface OnGetCurrentTimeListener {
        void onGetCurrentTime(long milliseconds);
    }
}
