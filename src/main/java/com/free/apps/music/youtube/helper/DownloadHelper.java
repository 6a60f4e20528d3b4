/*
 * Turns a YouTube link into the list of stream files that the extractor library finds, and hands a
 * chosen URL to the system DownloadManager to save into the public Downloads folder. getLink also
 * raises the stored "downloadCount", which Common.isReachDownloadCountLimit compares with the
 * configured limit. The promise from getLink settles later, inside the extractor's completion
 * callback.
 */
package com.free.apps.music.youtube.helper;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.widget.Toast;

import com.free.apps.music.youtube.helper.promise.OnProcessPromise;
import com.free.apps.music.youtube.helper.promise.PromiseHelper;

import java.util.ArrayList;

import org.jdeferred.Promise;

public class DownloadHelper {
    public static Promise<ArrayList<YtFile>, Exception, Void> getLink(Context context, String link) {
        return PromiseHelper.create(new OnProcessPromise<ArrayList<YtFile>, Exception, Void>() {

            @Override
            public void onProcess() {
                // The count rises as soon as extraction starts, before it is known whether it
                // succeeds.
                int downloadCount = PreferencesHelper.get("downloadCount", 0);
                PreferencesHelper.set("downloadCount", downloadCount + 1);

                YouTubeExtractor linkExtractor = new YouTubeExtractor(context) {
                    @Override
                    protected void onExtractionComplete(SparseArray<YtFile> linkMap, VideoMeta videoMeta) {
                        ArrayList<YtFile> result = new ArrayList<>();
                        if (linkMap != null) {
                            //get all format
                            for (int i = 0; i < linkMap.size(); i++) {
                                YtFile downloadLink = linkMap.valueAt(i);
                                // Entries whose format itag is -1 are left out of the result.
                                if (downloadLink.getFormat().getItag() != -1) {
                                    result.add(downloadLink);
                                }
                            }

                        }

                        resolve(result);
                    }
                };
                linkExtractor.extract(link, true, false);
            }
        });
    }

    /**
     * Without write-storage permission it only shows a toast and returns; it does not request the
     * permission. Otherwise it enqueues a request titled "Downloading", whose file name in the
     * public Downloads folder is videoTitle as given. The notification stays visible after
     * completion.
     */
    public static void download(Context context, String url, String description, String videoTitle) {
        int checkWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (checkWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permission denied. Cannot download, please open setting and grant permission", Toast.LENGTH_SHORT).show();

            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription(description);
        request.setTitle("Downloading");
        // Lets the media scanner index the finished file.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoTitle);

// get download service and enqueue file
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
