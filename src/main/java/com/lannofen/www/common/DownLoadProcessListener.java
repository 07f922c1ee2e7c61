/*
 * Callback that reports download progress alongside a file size and a handler.
 */
package com.lannofen.www.common;

import android.os.Handler;

/**
 * @ClassName: DownLoadProcessListener
 */


public interface DownLoadProcessListener {
    void downLoadProcess(Handler handler, int progress,int fileSize);
}
