/*
 * Stand-in for ImagePicker's loader.ImageLoader, not served by Maven Central. Own code: the one
 * call ui.ImageGridActivity makes to show a thumbnail.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    /** Shows the image file at path in imageView, scaled to about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
