/*
 * Deletes the internal cache directory depth first, and the external one only while external
 * storage is mounted.
 */
package com.lannofen.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存：应用内部与外部缓存目录下的所有文件
 */
public class DataCleanManager {
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Children are removed before their directory, because File.delete fails on a non-empty
     * directory. The cache directories themselves are deleted too. clearAllCache does not read the
     * result.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
        }
        return dir.delete();
    }
}
