/*
 * Stand-in for the YouTube link extractor library's VideoMeta: what the formats lookup says about
 * the video besides its links.
 */
package at.huber.youtubeExtractor;

public class VideoMeta {
    private final String mVideoId;
    private final String mTitle;

    public VideoMeta(String videoId, String title) {
        mVideoId = videoId;
        mTitle = title;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getTitle() {
        return mTitle;
    }
}
