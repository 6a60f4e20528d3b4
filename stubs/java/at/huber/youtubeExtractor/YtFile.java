/*
 * Stand-in for the YouTube link extractor library's link type (at.huber.youtubeExtractor.YtFile):
 * one download URL and its format.
 */
package at.huber.youtubeExtractor;

public class YtFile {
    private final Format mFormat;
    private final String mUrl;

    public YtFile(Format format, String url) {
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
