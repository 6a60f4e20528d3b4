/*
 * Holds the fixed strings and numbers the YouTube helper uses to build requests: part lists,
 * fields selectors that trim each reply to the fields read back, the page size, the chart name,
 * and the suggestion URL with its {searchQuery} placeholder. The suggestion base URL is read once
 * from a system property when the class loads, with a built-in default.
 */
package com.free.apps.music.youtube.helper.youtube;

public class YoutubeConstants {

    // Video type
    public static final String API_VIDEO_TYPE = "video";

    // Search Field
    public static final String API_SEARCH_QUERY_TEXT = "{searchQuery}";
    /**
     * Page size for the search, video, playlist, channel and playlist-item builders; the trending
     * keyword request uses its own cap of 10.
     */
    public static final long YOUTUBE_API_MAX_RESULT = 50;

    // API Request
    public static final String API_AUTO_COMPLETE_URL = System.getProperty("youtube.suggest.url", "http://suggestqueries.google.com/complete/search") + "?client=youtube&ds=yt&client=firefox&q={searchQuery}&ie=utf-8&oe=utf-8";

    // Request Params
    public static final String API_SEARCH_FIELD_GET = "items(id/videoId,snippet(title,thumbnails(high,medium))),nextPageToken";

    /**
     * Not final, so it can be reassigned at runtime; each request builder in the helper reads it
     * through setKey at the moment the request is built.
     */
    public static String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static String APP_NAME = "tv-online-2017";

    /**
     * Compared against page tokens: passing this empty string means no token is sent and the first
     * page is requested.
     */
    public static final String BLANK = "";

    // uri encoding
    public static final String URI_ENCODING_FORMAT = "UTF-8";

    public static final String CURRENT_TEST_DEVICE = "YOUR_TEST_DEVICE_ID";

    /**
     * Each branch here must belong to a part the videos request asks for; status/embeddable is the
     * flag filterDataAfterGet checks to drop videos.
     */
    public static final String YOUTUBE_GET_VIDEO_FIELDS = "items(contentDetails(duration,licensedContent)," +
                                                                "id,snippet(channelId,channelTitle,thumbnails(high/url,medium/url),title),status/embeddable)," +
                                                                "nextPageToken";

    public static final String YOUTUBE_PLAYLIST_GET_FIELDS = "items(id,snippet(channelId,channelTitle,thumbnails(high,medium),title),contentDetails)," +
                                                                    "nextPageToken";

    public static final String YOUTUBE_PLAYLIST_PART = "snippet";

    public static final String YOUTUBE_GET_CHANNEL_FIELDS = "items(brandingSettings(image(bannerImageUrl,bannerMobileHdImageUrl)),id,snippet(thumbnails(high,medium),title))," +
                                                                    "nextPageToken";

    public static final String YOUTUBE_CHANNEL_PART = "brandingSettings,snippet";

    public static final String YOUTUBE_CHANNEL_PART_STRING = "snippet,contentDetails,brandingSettings";

    public static final String YOUTUBE_GET_PLAYLIST_ITEM_FIELDS = "items(snippet(resourceId/videoId,thumbnails(high,medium),title))," +
            "nextPageToken";

    public static final String YOUTUBE_VIDEO_CATEGORY_ID = "10";
    public static final String YOUTUBE_CHART_KEY = "mostPopular";
    public static final String YOUTUBE_SEARCH_TRENDING_KEYWORD_FIELDS = "items(snippet(categoryId,title))";
    public static final String YOUTUBE_SEARCH_TRENDING_KEYWORD_PART = "snippet";
    public static final String YOUTUBE_SEARCH_TRENDING_PART = "snippet,status";


}
