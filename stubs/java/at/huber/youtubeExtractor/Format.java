/*
 * Stand-in for the YouTube link extractor library's format type (at.huber.youtubeExtractor.Format):
 * the itag, the file extension and the video height, -1 for an audio-only stream.
 */
package at.huber.youtubeExtractor;

public class Format {
    private final int mItag;
    private final String mExt;
    private final int mHeight;

    public Format(int itag, String ext, int height) {
        mItag = itag;
        mExt = ext;
        mHeight = height;
    }

    public int getItag() {
        return mItag;
    }

    public String getExt() {
        return mExt;
    }

    public int getHeight() {
        return mHeight;
    }
}
