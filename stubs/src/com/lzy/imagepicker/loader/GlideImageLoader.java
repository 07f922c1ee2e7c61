/*
 * Stand-in for the GlideImageLoader the app takes from its ImagePicker fork, not served by Maven
 * Central. Own code written from the app's callers: a shared ImageLoader that draws with Glide 4.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    private static final GlideImageLoader INSTANCE = new GlideImageLoader();

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestBuilder<Drawable> request = Glide.with(activity).load(new File(path)).centerCrop();
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }
}
