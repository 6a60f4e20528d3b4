/*
 * Keeps a per-language monthly play ranking on a remote track service. increaseTopTrackCount
 * reports a played video under the current year-month key, and getTopTrackOfWeek asks for the
 * most-viewed ids under that key and turns them into VideoContent items through YoutubeHelper.
 * Both calls read the static language code set by init or setLangCode, so one of those should run
 * first; isInited reports whether it has. The ranking response is a JSON object whose data array
 * holds objects with an id field, and parseRequestData joins those ids with commas.
 */
package com.free.apps.music.youtube.ui.toptracks;

import android.text.TextUtils;
import android.util.Log;

import cyrivik.network.listener.JsonResponseListener;
import cyrivik.network.request.ApiClient;
import cyrivik.network.request.ResponseHeaders;
import cyrivik.network.request.RequestParams;

import com.android.volley.VolleyError;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;
import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalTopTrackHelper {
    /**
     * Read once when the class loads; the tracks.url system property overrides the built-in
     * endpoint.
     */
    private static String CONNECTION_STRING = System.getProperty("tracks.url", "https://tracks.example/v1/track");
    /**
     * Sent as the type field and used as a query condition, so ranking queries only match records
     * posted with this type.
     */
    private static final String TYPE = "FreeMusicForYoutube";
    private static final String MLAB_DATABASE_KEY_VIDEO_WEEK = "week";
    private static final String MLAB_DATABASE_KEY_VIDEO_ID = "id";
    private static final String MLAB_DATABASE_KEY_VIDEO_LANG = "lang";
    private static String mLangCode;

    public static void init(String langCode) {
        mLangCode = langCode;
    }

    public static boolean isInited() {
        return mLangCode != null;
    }

    /**
     * Requests ids sorted by descending view count and passes the listener the matching videos, or
     * an empty list on a request error or an unparseable response. A limit of -1 stands for 50.
     * limit must not be null, because the comparison unboxes it.
     */
    public static void getTopTrackOfWeek(final Integer limit, final OnTopTrackReceivedListener onReceivedListener) {
        Integer limitTrack = limit;
        if (limit == -1) {
            limitTrack = 50;
        }
        // The "week" condition actually holds the year-month key from getCurrentMonthNumber,
        // so rankings group by month.
        long date = getCurrentMonthNumber();
        ApiClient.postRequest(CONNECTION_STRING + "?sort[view]=-1&cond[lang]=" + mLangCode + "&cond[week]=" + date + "&cond[type]=" + TYPE + "&pagination[limit]=" + limitTrack, null, new JsonResponseListener() {

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, JSONObject response) {
                final List<VideoContent> listVideo = new ArrayList<>();
                try {
                    String requestData = parseRequestData(response);
                    // All joined ids go to YoutubeHelper in one call, and the listener fires from
                    // its done callback once every returned video is wrapped.
                    YoutubeHelper.getVideoByIds(requestData, "").done(videoListResponse -> {
                        for (Video video : videoListResponse.getItems()) {
                            listVideo.add(new VideoContent(video));
                        }
                        onReceivedListener.onReceived(listVideo);
                    });
                } catch (JSONException e) {
                    // A missing data array or id field lands here, and the listener still gets the
                    // empty list.
                    e.printStackTrace();
                    onReceivedListener.onReceived(listVideo);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Log.e("HTTPRequest", "RequestError");
                // Errors reach the listener as an empty list, so callers need no separate failure
                // path.
                onReceivedListener.onReceived(new ArrayList<>());
            }
        });
    }

    /**
     * Reports one play of the video with its id, title, duration, thumbnail, language and type.
     * The response is ignored, and errors are only logged.
     */
    public static void increaseTopTrackCount(final VideoContent videoItem, long week) {
        // The week argument is overwritten with the year-month key, so the count lands under the
        // same key that getTopTrackOfWeek queries.
        week = getCurrentMonthNumber();
        RequestParams params = new RequestParams().addParam(MLAB_DATABASE_KEY_VIDEO_WEEK, String.valueOf(week)).addParam(MLAB_DATABASE_KEY_VIDEO_ID, String.valueOf(videoItem.getContentVideoId())).addParam("title", videoItem.getContentVideoTitle()).addParam("duration", videoItem.getContentVideoDuration()).addParam("thumbnail", videoItem.getContentVideoThumbnailURI()).addParam(MLAB_DATABASE_KEY_VIDEO_LANG, mLangCode).addParam("type", TYPE);
        ApiClient.getRequest(CONNECTION_STRING, params, new JsonResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Log.e("HTTPRequest", "RequestError");
                error.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Year times 100 plus the zero-based Calendar month, so January of year Y gives Y*100 and
     * December gives Y*100+11; keys sort in time order within and across years.
     */
    private static long getCurrentMonthNumber() {
        Calendar c = Calendar.getInstance();
        return (long) ((c.get(Calendar.YEAR) * 100) + c.get(Calendar.MONTH));
    }

    /**
     * Week of year under the default locale's calendar rules.
     */
    public static long getCurrentWeekNumber() {
        return (long) Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Steps back one week before reading, so in the first week of a year this yields the last week
     * number of the previous year, such as 52, rather than 0.
     */
    public static long getPreviousWeekNumber() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.WEEK_OF_YEAR, -1);
        return (long) c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Same as the JSONObject overload but parses the text first. An empty data array gives an
     * empty string, and a missing data key or id field throws JSONException.
     */
    public static String parseRequestData(String response) throws JSONException {
        List<String> listVideoId = new ArrayList<>();
        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            String videoId = jsonArray.getJSONObject(i).getString(MLAB_DATABASE_KEY_VIDEO_ID);
            listVideoId.add(videoId);
        }
        return TextUtils.join(",", listVideoId);
    }

    /**
     * Example: a data array holding ids a and b gives "a,b".
     */
    public static String parseRequestData(JSONObject response) throws JSONException {
        List<String> listVideoId = new ArrayList<>();
        JSONArray jsonArray = response.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            String videoId = jsonArray.getJSONObject(i).getString(MLAB_DATABASE_KEY_VIDEO_ID);
            listVideoId.add(videoId);
        }
        return TextUtils.join(",", listVideoId);
    }

    /**
     * Callback for getTopTrackOfWeek; on failure it receives an empty list rather than null.
     */
    public interface OnTopTrackReceivedListener {
        public void onReceived(List<VideoContent> listVideo);
    }

    /**
     * Same effect as init; afterwards isInited returns true for any non-null code.
     */
    public static void setLangCode(String langCode) {
        mLangCode = langCode;
    }
}
