/*
 * Starts the download through DownloadUtils and keeps its id. A runnable on the main looper then
 * queries the download manager by that id every half second. While the download runs, the runnable
 * sends the progress in KB as a handler message that updates the dialog. On success it opens the
 * downloaded file with the package installer; on failure, or when the row cannot be read, it shows
 * a toast. The dialog, the handler, the id and the manager are captured as finals shared by the
 * handler and the runnable.
 */
package com.lannofen.www.common;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lannofen.util.DownloadUtils;

/**
 * The forced app update: downloads the new package through the system's download manager
 * (DownloadUtils) behind a progress dialog that cannot be dismissed, then opens the installer.
 * Progress is polled from the download manager every half second and reported in KB through a
 * DownLoadProcessListener to the main-thread handler that draws the dialog.
 */
public class UpDateManager {

    /**
     * Message codes the handler switches on; any other code is ignored.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DONE = 2;
    private static final int MSG_FAILED = 3;
    /**
     * Delay between two queries of the download manager.
     */
    private static final long POLL_MS = 500;
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    public static void downloadAPP(final Activity activity, String url) {
        // Kept for the whole download: the poll queries it and the success case asks it for the
        // file's Uri.
        final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id;
        try {
            id = new DownloadUtils(activity).download(url);
        } catch (RuntimeException e) {
            // A malformed URL or no download manager on the device.
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("正在下载新版本");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Both numbers are in KB, since the poll divides bytes by 1024.
        dialog.setProgressNumberFormat("%1d/%2d KB");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Bound to the main looper, so the dialog is touched only on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        // The total can be 0 while the size is still unknown (the poll clamps -1
                        // to 0). In that case the previous max is kept and only the progress
                        // moves.
                        if (msg.arg2 > 0) {
                            dialog.setMax(msg.arg2);
                        }
                        dialog.setProgress(msg.arg1);
                        break;
                    case MSG_DONE:
                        dialog.dismiss();
                        // The Uri can be null even after success; install checks for that.
                        install(activity, manager.getUriForDownloadedFile(id));
                        break;
                    case MSG_FAILED:
                        dialog.dismiss();
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
        // Turns a progress report into an MSG_PROGRESS message, with arg1 holding the KB done and
        // arg2 the KB in total.
        final DownLoadProcessListener listener = new DownLoadProcessListener() {
            @Override
            public void downLoadProcess(Handler target, int progress, int fileSize) {
                target.obtainMessage(MSG_PROGRESS, progress, fileSize).sendToTarget();
            }
        };
        // The first poll runs on the next main-loop turn. Each later one is scheduled by the poll
        // itself while the download is still in progress.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stops polling and closes the dialog once the activity is finishing. The download
                // itself is not removed here.
                if (activity.isFinishing()) {
                    dialog.dismiss();
                    return;
                }
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                // Starts as FAILED, so a null cursor or a missing row (for example, a download
                // that was removed) ends as a failure rather than polling forever.
                int status = DownloadManager.STATUS_FAILED;
                long soFar = 0;
                long total = 0;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        }
                    } finally {
                        // The cursor is closed even when reading a column throws.
                        cursor.close();
                    }
                }
                // Only a terminal status stops the polling; pending, running and paused all fall
                // through to the progress branch.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    handler.sendEmptyMessage(MSG_DONE);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    handler.sendEmptyMessage(MSG_FAILED);
                } else {
                    // Bytes are converted to whole KB. For example, 1,572,864 of 3,145,728 bytes
                    // is reported as 1536 of 3072 KB, and an unknown total of -1 is clamped to 0.
                    listener.downLoadProcess(handler, (int) (soFar / 1024), (int) (Math.max(total, 0) / 1024));
                    // Reposts this same runnable, and that is what keeps the loop going.
                    handler.postDelayed(this, POLL_MS);
                }
            }
        });
    }

    private static void install(Activity activity, Uri apk) {
        // A download with no readable file gets the same toast as a failed one.
        if (apk == null) {
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, APK_TYPE);
        // NEW_TASK lets the installer start as its own task. The read grant lets it open a content
        // Uri that belongs to the download provider.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
