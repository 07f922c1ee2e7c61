/*
 * Stand-in for UMeng share's media.UMImage, not served by Maven Central. Own code written from the
 * app's callers: a share thumbnail, from a drawable resource or an image URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resourceId;
    private final String url;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resourceId = 0;
        this.url = url;
    }
}
