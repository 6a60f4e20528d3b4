/*
 * Stand-in for the YouTube link extractor library (at.huber.youtubeExtractor.YouTubeExtractor).
 * Instead of reading YouTube's pages it takes the video id from the link and asks the formats
 * lookup at the youtube.extractor.url setting (the stand-in server, stubs.server.StandInServer)
 * for that video's download links.
 */
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/)([\\w-]+)");

    private VideoMeta mVideoMeta;

    /**
     * The context is taken as the library takes it; the lookup needs none.
     */
    public YouTubeExtractor(Context context) {
    }

    /**
     * Starts the lookup for a watch link ("...watch?v=ID") or a short link ("youtu.be/ID"). The
     * dash-manifest and WebM flags are accepted and not used.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        execute(youtubeLink);
    }

    /**
     * Called on the main thread with the links keyed by itag, or null (and no meta) when the
     * lookup failed.
     */
    protected abstract void onExtractionComplete(SparseArray<YtFile> links, VideoMeta videoMeta);

    @Override
    protected SparseArray<YtFile> doInBackground(String... links) {
        Matcher matcher = VIDEO_ID.matcher(links[0]);
        if (!matcher.find()) {
            return null;
        }
        String url = System.getProperty("youtube.extractor.url", "https://www.youtube.com/") + "get_video_info?video_id=" + matcher.group(1);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject info = new JSONObject(body.toString("UTF-8"));
            JSONArray formats = info.getJSONArray("formats");
            SparseArray<YtFile> result = new SparseArray<>();
            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.getJSONObject(i);
                Format linkFormat = new Format(format.getInt("itag"), format.getString("ext"), format.getInt("height"));
                result.put(linkFormat.getItag(), new YtFile(linkFormat, format.getString("url")));
            }
            mVideoMeta = new VideoMeta(info.getString("videoId"), info.optString("title"));
            return result;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> links) {
        onExtractionComplete(links, mVideoMeta);
    }
}
