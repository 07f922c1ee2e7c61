/*
 * Builds camera capture intents that ask the camera app to save its photo into a given file. One
 * uses a plain file Uri; the other uses a FileProvider content Uri and grants read permission.
 */
package com.lzy.imagepicker.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class IntentUtil {

    public static Intent getPicFromCameraIntent(File tmpPicFile) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(tmpPicFile);
        capture.putExtra("orientation", 0);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return capture;
    }

    /**
     * 通过 FileProvider 生成 uri 并授予读取权限
     */
    public static Intent getGrantPicFromCameraIntent(Context context,File tmpPicFile) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider authority.
        Uri imageUri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), tmpPicFile);
        capture.putExtra("orientation", 0);
        capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return capture;
    }


}
