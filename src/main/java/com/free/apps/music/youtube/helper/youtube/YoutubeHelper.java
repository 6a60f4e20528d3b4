/*
 * Wraps YouTube Data API list calls and a suggestion endpoint in promises, each public method
 * returning a Promise that resolves with the reply or rejects. All but getSuggestionSearchQuery
 * build a request through a private builder that sets part, fields selector, API key and page size
 * on the shared youtubeObj client, run execute() in an AsyncTask background step and settle the
 * promise in onPostExecute. init() must run before any request, and setCountryCode supplies the
 * region read by getTrendingVideo. Video replies pass through filterDataAfterGet to strip
 * non-embeddable entries, and the channel search is chained into a second call that turns search
 * hits into full video records.
 */
package com.free.apps.music.youtube.helper.youtube;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cyrivik.network.listener.JsonResponseListener;
import cyrivik.network.request.ApiClient;
import cyrivik.network.request.ResponseHeaders;

import com.android.volley.VolleyError;
import com.free.apps.music.youtube.helper.promise.OnProcessPromise;
import com.free.apps.music.youtube.helper.promise.PromiseHelper;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.json.JSONArray;

public class YoutubeHelper {
    /**
     * Shared by the single client that init builds; newCompatibleTransport picks an HTTP transport
     * suited to the running Android version.
     */
    private static HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
    /**
     * Leaves every request unchanged, so no OAuth credentials are attached; requests are
     * identified only by the API key each builder sets with setKey.
     */
    private static HttpRequestInitializer HTTP_CREDENTIAL = new HttpRequestInitializer() {
        @Override
        public void initialize(HttpRequest request) {
        }
    };

    /**
     * Null until init() runs; the private builders call it without a null check, so a request made
     * before init throws a NullPointerException inside doInBackground.
     */
    private static YouTube youtubeObj;
    /**
     * Set only through setCountryCode and read by getTrendingVideo as the chart's region code; it
     * stays null until set.
     */
    private static String mCountryCode;

    /**
     * Base search request shared by getSearchResult, getRelatedVideo and getVideoByChannelId:
     * snippet part, up to 50 results, video type and the API key. Callers add the query or filter,
     * any fields selector and the page token.
     */
    private static YouTube.Search.List getSearchListObject() throws IOException {
        YouTube.Search.List search = youtubeObj.search().list("snippet");
        search.setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);
        search.setType(YoutubeConstants.API_VIDEO_TYPE);
        search.setKey(YoutubeConstants.YOUTUBE_API_KEY);
        return search;
    }

    /**
     * The part names every part the fields selector reads: snippet, contentDetails and status. Only
     * parts that are requested come back.
     */
    private static YouTube.Videos.List getVideoListObject() throws IOException {

        YouTube.Videos.List videoList = youtubeObj.videos().list("snippet,contentDetails,status").setFields(YoutubeConstants.YOUTUBE_GET_VIDEO_FIELDS).setKey(YoutubeConstants.YOUTUBE_API_KEY);
        // Caps each page at 50 items, the same page size as the search builder.
        videoList.setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);

        return videoList;
    }

    /**
     * Builds the request behind getTrendingSearchKeyWord: the most-popular chart with snippet part
     * and a fields selector that keeps only each video's category id and title, capped at 10
     * videos per call.
     */
    private static YouTube.Videos.List getTrendingKeywordObject() throws IOException {
        YouTube.Videos.List videoList = youtubeObj.videos().list(YoutubeConstants.YOUTUBE_SEARCH_TRENDING_KEYWORD_PART)
                .setFields(YoutubeConstants.YOUTUBE_SEARCH_TRENDING_KEYWORD_FIELDS)
                .setKey(YoutubeConstants.YOUTUBE_API_KEY);
        videoList.setMaxResults(10L);
        videoList.setChart(YoutubeConstants.YOUTUBE_CHART_KEY);

        return videoList;
    }

    /**
     * Playlist lookup with snippet part and the playlist fields selector; getPlaylistById adds the
     * id and page token.
     */
    private static YouTube.Playlists.List getPlaylistListObject() throws IOException {
        YouTube.Playlists.List playlists = youtubeObj.playlists()
                .list(YoutubeConstants.YOUTUBE_PLAYLIST_PART)
                .setFields(YoutubeConstants.YOUTUBE_PLAYLIST_GET_FIELDS)
                .setKey(YoutubeConstants.YOUTUBE_API_KEY)
                .setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);

        return playlists;
    }

    /**
     * Channel lookup requesting brandingSettings and snippet, the two parts that hold the banner
     * images, thumbnails and title named in its fields selector.
     */
    private static YouTube.Channels.List getChannelListObject() throws IOException {
        YouTube.Channels.List channelList = youtubeObj.channels().list(YoutubeConstants.YOUTUBE_CHANNEL_PART)
                .setFields(YoutubeConstants.YOUTUBE_GET_CHANNEL_FIELDS)
                .setKey(YoutubeConstants.YOUTUBE_API_KEY)
                .setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);

        return channelList;
    }

    /**
     * Lists the entries inside a playlist; the fields selector keeps each entry's video id,
     * thumbnails and title plus the next page token.
     */
    private static YouTube.PlaylistItems.List getPlaylistItemListObject() throws IOException {
        YouTube.PlaylistItems.List playlistItemList = youtubeObj.playlistItems()
                .list(YoutubeConstants.YOUTUBE_PLAYLIST_PART)
                .setFields(YoutubeConstants.YOUTUBE_GET_PLAYLIST_ITEM_FIELDS)
                .setKey(YoutubeConstants.YOUTUBE_API_KEY)
                .setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);

        return playlistItemList;
    }


    /**
     * Builds the shared client once; later calls do nothing. The root URL comes from a system
     * property, defaulting to the library's root URL, and is read only on the first call, so the
     * property must be set before then to take effect.
     */
    public static void init() {
        if(youtubeObj == null){
            youtubeObj = new YouTube.Builder(HTTP_TRANSPORT, new GsonFactory(), HTTP_CREDENTIAL).setRootUrl(System.getProperty("youtube.api.root", YouTube.DEFAULT_ROOT_URL)).setApplicationName(YoutubeConstants.APP_NAME).build();
        }
    }

    /**
     * Stores the region for later getTrendingVideo calls; it is read when that background task
     * runs, not when its promise is created.
     */
    public static void setCountryCode(String countryCode){
        mCountryCode = countryCode;
    }

    /**
     * Searches videos matching query and resolves with one page of hits; rejects when the request
     * fails.
     */
    public static Promise<SearchListResponse, Exception, Void> getSearchResult(String query, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<SearchListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess() {
                // doInBackground runs on a worker thread and its return value reaches
                // onPostExecute on the main thread, where the promise is settled; the two strings
                // arrive in the order passed to execute below.
                new AsyncTask<String, Void, SearchListResponse>() {
                    @Override
                    protected SearchListResponse doInBackground(String... strings) {
                        String queryString = strings[0];
                        String pageTokenString = strings[1];
                        // Fallback returned when execute throws an IOException; its item list is
                        // unset, which sends onPostExecute to the reject branch.
                        SearchListResponse response = new SearchListResponse();
                        try {
                            YouTube.Search.List search = getSearchListObject();
                            // Narrows the reply to video id, title, high and medium thumbnails and
                            // the next page token.
                            search.setFields(YoutubeConstants.API_SEARCH_FIELD_GET);
                            search.setQ(queryString);
                            search.setType(YoutubeConstants.API_VIDEO_TYPE);

                            // Only a non-empty token is sent, so passing BLANK requests the first
                            // page.
                            if(!YoutubeConstants.BLANK.equals(pageTokenString)){
                                search.setPageToken(pageTokenString);
                            }

                            response = search.execute();
                        } catch (IOException e){
                            // Log.e needs a non-null message, and an IOException may carry none.
                            Log.e("GetSearchResultMethod", String.valueOf(e.getMessage()));
                        }

                        return response;
                    }

                    @Override
                    protected void onPostExecute(SearchListResponse s) {
                        // Any reply with an item list resolves, even an empty one; a missing list
                        // rejects with a plain Exception that carries no cause.
                        if(s != null && s.getItems()!= null){
                            resolve(s);
                        }
                        else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{query, pageToken});
            }
        });
    }

    /**
     * Fetches full video records for ids, which go straight to setId, so several ids must already
     * be comma-separated by the caller. Non-embeddable videos are removed before resolving; a
     * failed call rejects with a bare Exception.
     */
    public static Promise<VideoListResponse, Exception, Void> getVideoByIds(String ids, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess(){
                new AsyncTask<String, Void, VideoListResponse>() {
                    @Override
                    protected VideoListResponse doInBackground(String... strings) {
                        String queryString = strings[0];
                        String pageTokenString = strings[1];
                        VideoListResponse response = new VideoListResponse();

                        try {
                            YouTube.Videos.List videoList = getVideoListObject();

                            videoList.setId(queryString);

                            if(!YoutubeConstants.BLANK.equals(pageTokenString)){
                                videoList.setPageToken(pageTokenString);
                            }

                            response = videoList.execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return response;
                    }

                    @Override
                    protected void onPostExecute(VideoListResponse result) {
                        if(result != null && result.getItems() != null){
                            // Filtering changes the reply's own item list, so the resolved reply
                            // and its item count exclude the removed videos while nextPageToken
                            // stays as returned.
                            filterDataAfterGet(result.getItems());
                            resolve(result);
                        }else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{ids, pageToken});
            }
        });
    }

    /**
     * Finds videos related to videoId through the shared search builder; no fields selector is set
     * here, so the full snippet part comes back, unlike getSearchResult.
     */
    public static Promise<SearchListResponse, Exception, Void> getRelatedVideo(String videoId, String nextPageToken) {
        return PromiseHelper.create(new OnProcessPromise<SearchListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess() {
                new AsyncTask<String, Void, SearchListResponse>() {
                    @Override
                    protected SearchListResponse doInBackground(String... strings) {
                        String videoId = strings[0];
                        String nextPageString = strings[1];
                        SearchListResponse response = new SearchListResponse();
                        try {
                            YouTube.Search.List search = getSearchListObject();
                            search.setRelatedToVideoId(videoId);

                            if(!YoutubeConstants.BLANK.equals(nextPageString)){
                                search.setPageToken(nextPageString);
                            }

                            response = search.execute();
                        } catch (IOException e){
                            e.printStackTrace();
                        }

                        return response;
                    }

                    @Override
                    protected void onPostExecute(SearchListResponse s) {
                        if(s != null && s.getItems()!= null){
                            resolve(s);
                        }
                        else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{videoId, nextPageToken});
            }
        });
    }

    /**
     * Uses ApiClient instead of the YouTube client. Rejects if encoding or the request setup
     * throws, or the request fails. A reply body that is not JSON reaches no callback here.
     */
    public static Promise<ArrayList<String>, Exception, Void> getSuggestionSearchQuery(String query) {
        return PromiseHelper.create(new OnProcessPromise<ArrayList<String>, Exception, Void>() {
            @Override
            public void onProcess() {
                // Filled inside onSuccess with every string from the odd-index lists in order; for
                // example [q, [a, b], x, [c]] reads index 1 then 3 and yields a, b, c.
                final ArrayList<String> result = new ArrayList<String>();
                try {
                    // Percent-encodes the query as UTF-8 and swaps it in for the {searchQuery}
                    // placeholder; an encoding failure is caught by the outer catch and rejects.
                    String searchUrl = YoutubeConstants.API_AUTO_COMPLETE_URL.replace(YoutubeConstants.API_SEARCH_QUERY_TEXT, URLEncoder.encode(query, YoutubeConstants.URI_ENCODING_FORMAT));
                    // Sent as a POST with no body; a reply is handed to onSuccess as a JSON array.
                    ApiClient.postRequest(searchUrl, null, new JsonResponseListener(){
                        @Override
                        public void onSuccess(int statusCode, ResponseHeaders headers, JSONArray array) {
                            try {
                                // Suggestion lists sit at every other index, starting at 1
                                for(int i = 1; i < array.length(); i+=2){
                                    // getJSONArray throws a JSONException when an odd-index
                                    // element is not an array, which lands in the catch below and
                                    // rejects with that exception.
                                    JSONArray suggestionList = array.getJSONArray(i);
                                    for(int j = 0; j < suggestionList.length(); j++){
                                        result.add(suggestionList.getString(j));
                                    }
                                }
                                // Resolves only after all odd-index lists are read; an empty array
                                // skips the loop and resolves with an empty list.
                                resolve(result);
                            }catch(Exception e){
                                reject(e);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            // Keeps the base listener's error handling, then rejects with the
                            // VolleyError itself so callers receive the network cause.
                            reject(error);
                        }
                    });

                } catch(Exception e) {
                    reject(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up playlists by id; the id string goes straight to setId, so several ids must already
     * be comma-separated.
     */
    public static Promise<PlaylistListResponse, Exception, Void> getPlaylistById(String id, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<PlaylistListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess() {
                new AsyncTask<String, Void, PlaylistListResponse>() {
                    @Override
                    protected PlaylistListResponse doInBackground(String... strings) {
                        // Fallback for any Exception thrown while building or executing, not only
                        // IOException, so even a missing client ends in the reject branch.
                        PlaylistListResponse playlistListResponse = new PlaylistListResponse();
                        try {
                            YouTube.Playlists.List playListObj = getPlaylistListObject();
                            playListObj.setId(strings[0]);
                            // The task always receives a two-element array, so this check always
                            // passes and the page token is set to whatever the caller passed.
                            if(strings.length > 1){
                                playListObj.setPageToken(strings[1]);
                            }

                            playlistListResponse = playListObj.execute();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return playlistListResponse;
                    }

                    @Override
                    protected void onPostExecute(PlaylistListResponse playlistListResponse) {
                        if(playlistListResponse != null && playlistListResponse.getItems() != null){
                            resolve(playlistListResponse);
                        }
                        else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{id, pageToken});
            }
        });
    }

    /**
     * Looks up channels by id with banner images, thumbnails and title; like getPlaylistById it
     * catches any Exception and rejects when the reply has no item list.
     */
    public static Promise<ChannelListResponse, Exception, Void> getChannelById(String ids, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<ChannelListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess() {
                new AsyncTask<String, Void, ChannelListResponse>() {
                    @Override
                    protected ChannelListResponse doInBackground(String... strings) {
                        ChannelListResponse channelListResponse = new ChannelListResponse();
                        try{
                            YouTube.Channels.List channelListObj = getChannelListObject();
                            channelListObj.setId(strings[0]);
                            // The array always holds two entries, so the caller's page token is
                            // always set.
                            if(strings.length > 1){
                                channelListObj.setPageToken(strings[1]);
                            }

                            channelListResponse = channelListObj.execute();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        return channelListResponse;
                    }

                    @Override
                    protected void onPostExecute(ChannelListResponse channelListResponse) {
                        if(channelListResponse != null && channelListResponse.getItems() != null){
                            resolve(channelListResponse);
                        }
                        else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{ids, pageToken});
            }
        });
    }

    /**
     * Lists a channel's videos newest first, optionally narrowed by query, then fetches their full
     * records. Two requests run in sequence: the search supplies ids, and getSearchResultDetail
     * turns them into a filtered VideoListResponse that this promise resolves with.
     */
    public static Promise<VideoListResponse, Exception, Void> getVideoByChannelId(String channelId, String query, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess() {
                new AsyncTask<String, Void, SearchListResponse>() {
                    @Override
                    protected SearchListResponse doInBackground(String... strings) {
                        SearchListResponse searchListResponse = new SearchListResponse();
                        try {
                            YouTube.Search.List search = getSearchListObject();
                            search.setChannelId(strings[0]);
                            search.setOrder("date");
                            // The array always holds three entries, so the query and page token
                            // are both set exactly as given.
                            if(strings.length > 1){
                                search.setQ(strings[1]);
                            }
                            if(strings.length > 2){
                                search.setPageToken(strings[2]);
                            }
                            searchListResponse = search.execute();
                        }catch (IOException e){
                            e.printStackTrace();
                        }

                        return searchListResponse;
                    }

                    @Override
                    protected void onPostExecute(SearchListResponse searchListResponse) {
                        if(searchListResponse != null && searchListResponse.getItems() != null){
                            // Saved so the resolved video list carries the search page's token,
                            // letting the caller page through the channel search.
                            final String nextPageToken = searchListResponse.getNextPageToken();
                            // A failed detail request rejects this promise too.
                            getSearchResultDetail(searchListResponse)
                                    .fail(e -> reject(e))
                                    .done(new DoneCallback<VideoListResponse>() {
                                        @Override
                                        public void onDone(VideoListResponse result) {
                                            // Sets the same search token getSearchResultDetail
                                            // already copied over, so paging follows the channel
                                            // search, not the video lookup.
                                            result.setNextPageToken(nextPageToken);
                                            resolve(result);
                                        }
                                    });
                        }
                        else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{channelId, query, pageToken});
            }
        });
    }

    /**
     * Lists the videos inside a playlist one page at a time; unlike the video methods these
     * entries are not filtered for embeddability.
     */
    public static Promise<PlaylistItemListResponse, Exception, Void> getVideoByPlaylistId(String playlistId, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<PlaylistItemListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess() {
                new AsyncTask<String, Void, PlaylistItemListResponse>() {
                    @Override
                    protected PlaylistItemListResponse doInBackground(String... strings) {
                        // Catches any Exception, so a failure while building the request also ends
                        // in the reject branch.
                        PlaylistItemListResponse playlistItemListResponse = new PlaylistItemListResponse();
                        try {
                            YouTube.PlaylistItems.List playListItem = getPlaylistItemListObject();

                            playListItem.setPlaylistId(strings[0]);

                            if(strings.length > 1){
                                playListItem.setPageToken(strings[1]);
                            }
                            playlistItemListResponse = playListItem.execute();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        return playlistItemListResponse;
                    }

                    @Override
                    protected void onPostExecute(PlaylistItemListResponse playlistItemListResponse) {
                        if(playlistItemListResponse != null && playlistItemListResponse.getItems() != null){
                            resolve(playlistItemListResponse);
                        }
                        else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{playlistId, pageToken});
            }
        });
    }

    /**
     * Fetches one page of the most-popular chart for the region stored by setCountryCode, then
     * drops non-embeddable videos before resolving.
     */
    public static Promise<VideoListResponse, Exception, Void> getTrendingVideo(String nextPageToken) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess() {
                new AsyncTask<String, Void, VideoListResponse>() {
                    @Override
                    protected VideoListResponse doInBackground(String... strings) {
                        VideoListResponse videoListResponse = new VideoListResponse();
                        try{

                            YouTube.Videos.List videoList = getVideoListObject();
                            videoList.setChart(YoutubeConstants.YOUTUBE_CHART_KEY);
                            // Reads the region at the time this task runs; it is null if
                            // setCountryCode was never called.
                            videoList.setRegionCode(YoutubeHelper.mCountryCode);

                            // The one-element array always passes this check, so the caller's
                            // token is always set.
                            if(strings.length > 0){
                                videoList.setPageToken(strings[0]);
                            }

                            videoListResponse = videoList.execute();

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        return videoListResponse;
                    }

                    @Override
                    protected void onPostExecute(VideoListResponse videoListResponse) {
                        if(videoListResponse != null && videoListResponse.getItems() != null){
                            filterDataAfterGet(videoListResponse.getItems());
                            resolve(videoListResponse);
                        }
                        else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{nextPageToken});
            }
        });
    }

    /**
     * Turns a search page into full video records: collects each hit's video id, joins them with
     * commas into one videos request, drops non-embeddable videos and copies the search page's
     * next token onto the result. With the search builder's cap of 50, one call covers the whole
     * page.
     */
    private static Promise<VideoListResponse, Exception, Void> getSearchResultDetail(SearchListResponse searchListResult) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess() {

                List<String> videoIdList = new ArrayList<String>();

                for (SearchResult singleVideo : searchListResult.getItems()) {
                    // Hits of video type carry their id in getVideoId; for example three hits give
                    // three ids, later joined as a,b,c.
                    videoIdList.add(singleVideo.getId().getVideoId());
                }

                // Read on the calling thread before the task starts, so the background step only
                // needs the joined ids.
                final String nextPageToken = searchListResult.getNextPageToken();

                new AsyncTask<String, Void, VideoListResponse>() {
                    @Override
                    protected VideoListResponse doInBackground(String... strings) {
                        String videoIds = strings[0];
                        VideoListResponse response = new VideoListResponse();
                        try {
                            YouTube.Videos.List videoList = getVideoListObject();
                            videoList.setId(videoIds);

                            response = videoList.execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return response;
                    }

                    @Override
                    protected void onPostExecute(VideoListResponse result) {
                        if(result != null && result.getItems() != null){
                            filterDataAfterGet(result.getItems());
                            // Replaces whatever token the videos call returned with the search
                            // page's token, so the next request continues the search rather than
                            // the id lookup.
                            result.setNextPageToken(nextPageToken);
                            resolve(result);
                        }else{
                            reject(new Exception());
                        }
                    }
                }.execute(new String[]{TextUtils.join(",", videoIdList)});

            }
        });
    }

    /**
     * Collects titles of trending videos in regionCode whose category id is
     * YOUTUBE_VIDEO_CATEGORY_ID or 24, from at most 10 chart entries. Its onPostExecute always
     * resolves, so a failed or item-less reply yields an empty list rather than a rejection.
     */
    public static Promise<List<String>, Exception, Void> getTrendingSearchKeyWord(String regionCode) {
        return PromiseHelper.create(new OnProcessPromise<List<String>, Exception, Void>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onProcess(){
                new AsyncTask<String, Void, VideoListResponse>() {
                    @Override
                    protected VideoListResponse doInBackground(String... strings) {
                        String countryCode = strings[0];
                        VideoListResponse videoListResponse = new VideoListResponse();
                        try {

                            YouTube.Videos.List videoList = getTrendingKeywordObject();
                            videoList.setRegionCode(countryCode);

                            videoListResponse = videoList.execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                            List<String> emptyList = new ArrayList<String>();
                            resolve(emptyList);
                        }

                        return videoListResponse;
                    }

                    @Override
                    protected void onPostExecute(VideoListResponse result) {
                        List<String> keywordList = new ArrayList<String>();
                        if(result != null && result.getItems() != null){
                            for(Video singleItem : result.getItems()){
                                // Keeps chart order; a video in any other category is skipped, so
                                // ten chart entries may yield fewer than ten keywords, or none.
                                if(YoutubeConstants.YOUTUBE_VIDEO_CATEGORY_ID.equals(singleItem.getSnippet().getCategoryId())
                                        || "24".equals(singleItem.getSnippet().getCategoryId())){
                                    keywordList.add(singleItem.getSnippet().getTitle());
                                }
                            }
                        }
                        resolve(keywordList);
                    }
                }.execute(new String[]{regionCode});
            }
        });
    }

    // Drops every video that is missing or cannot be embedded
    private static void filterDataAfterGet(List<Video> videoList){
        // Removes through the iterator so entries can be deleted while walking the list; calling
        // videoList.remove inside a for-each would throw ConcurrentModificationException. The
        // caller's list changes in place, for example [embeddable, not embeddable, null] leaves
        // one video.
        Iterator<Video> videoIterator = videoList.iterator();
        while(videoIterator.hasNext()){
            Video singleVideo = videoIterator.next();
            // A video is kept only when it exists, has a status and is marked embeddable;
            // status/embeddable comes from the video fields selector.
            if(!(singleVideo != null && singleVideo.getStatus() != null && singleVideo.getStatus().getEmbeddable())){
                videoIterator.remove();
            }
        }
    }


}
