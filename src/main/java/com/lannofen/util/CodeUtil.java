/*
 * The bitmap goes straight to zxing's analyzeBitmap, and the outcome arrives through the callback.
 */
package com.lannofen.util;

import android.graphics.Bitmap;

import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 识别相册图片中的二维码，结果交给扫码页的回调
 */
public class CodeUtil {
    public static void syncDecodeQRCode(Bitmap bitmap, CodeUtils.AnalyzeCallback callback) {
        CodeUtils.analyzeBitmap(bitmap, callback);
    }
}
