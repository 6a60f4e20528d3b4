/*
 * Stand-in for the YouTube link extractor library's link type (at.huber.youtubeExtractor.YtFile):
 * one download URL and its format.
 */
package youtube.link.extractor;

public class DownloadLink {
    private final Format mFormat;
    private final String mUrl;

    public DownloadLink(Format format, String url) {
        mFormat = format;
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public Format getFormat() {
        return mFormat;
    }
}
