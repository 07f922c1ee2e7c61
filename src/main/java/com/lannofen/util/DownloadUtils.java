/*
 * Queues the download with the system DownloadManager and returns its id, which the caller can use
 * to query the download or match it to the completion broadcast.
 */
package com.lannofen.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a file (the new app version) through the system's download manager.
 */
public class DownloadUtils {
    private final Context context;

    public DownloadUtils(Context context) {
        this.context = context;
    }

    public long download(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the URL's last path segment, in the app's external Downloads
        // directory. For example, …/files/app.apk is saved as app.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
