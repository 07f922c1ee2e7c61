/*
 * Stand-in for ImagePicker's util.ProviderUtil, not served by Maven Central. Own code written from
 * the app's caller (IntentUtil): the FileProvider authority, which the manifest's provider must
 * declare.
 */
package com.lzy.imagepicker.util;

import android.content.Context;

public class ProviderUtil {

    private ProviderUtil() {
    }

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
