/*
 * Static helpers that start asynchronous Glide image loads into an ImageView, each pairing the
 * source with a fixed placeholder drawable, a fixed error drawable and a cache policy. Two
 * variants cut the image to a circle, one rounds its corners, and the others show it unchanged.
 * Every method ends with into(), which binds the request to the view, so a later load into the
 * same view replaces an earlier one.
 */
package com.lannofen.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lannofen.applibs.R;
import com.lannofen.common.GlideApp;

public class GlideUtil {

    /**
     * 加载普通图片
     */
    public static void displayImage(Context mContext, Object object, ImageView imageview) {

        // The source goes straight to Glide, so it may be a URL string, a file, a Uri or a
        // resource id. ALL caches both the fetched data and the decoded result on disk.
        GlideApp.with(mContext).load(object).
                dontAnimate().
                error(R.drawable.ic_image_default).
                placeholder(R.drawable.ic_image_default).
                diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);
    }

    /**
     *  这个是加载正方形图的
     */
    public static void displaySquareImage(Context mContext, String object, ImageView imageview) {
        GlideApp.with(mContext).load(object).
                dontAnimate().error(R.drawable.ic_holder_img_square).
                placeholder(R.drawable.ic_holder_img_square).
                diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);
    }


    /**
     * 圆形
     */
    public static void loadCircleImg(Context mContext, Object path, ImageView imageview) {
        // NONE keeps this image off the disk cache. A reload fetches the source again unless the
        // memory cache, left enabled here, still holds it.
        GlideApp.with(mContext).load(path).centerCrop().
                apply(RequestOptions.bitmapTransform(new CircleCrop())).
                placeholder(R.drawable.ic_default_head).
                error(R.drawable.ic_default_head).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(false).
                into(imageview);
    }


    /****
     *  使用RoundedCorners 圆角
     */
    public static void loadRoundConnerImg(Context mContext, Object path, ImageView imageview) {
        // The radius of 20 is in pixels, so the visible rounding looks smaller on denser screens.
        RoundedCorners roundedCorners = new RoundedCorners(20);
                RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                .placeholder(R.drawable.ic_holder_img_square)
                        .error(R.drawable.ic_holder_img_square)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // Uses Glide rather than GlideApp; the app's Glide module applies to both
                // alike.
                Glide.with(mContext).load(path).apply(options).into(imageview);
    }

    //加载圆形头像
    public static void loadCircleImgDefault(Context mContext, ImageView imageView)
    {
        // The bundled default head drawable is the source itself, so only the circle crop sets it
        // apart from the placeholder. RESOURCE caches just the transformed result.
        GlideApp.with(mContext).load(R.drawable.ic_default_head)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_default_head)
                .error(R.drawable.ic_default_head)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .into(imageView);

    }
}
