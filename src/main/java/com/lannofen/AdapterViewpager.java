/*
 * Each page's object is its own view: instantiateItem adds a fresh full-size ImageView to the
 * container and returns it, isViewFromObject compares by identity, and destroyItem removes that
 * same view. Views are not reused between positions.
 */
package com.lannofen;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages of the full-screen image viewer: one ImageView per image URL, loaded by Glide.
 */
public class AdapterViewpager extends PagerAdapter {

    private final ArrayList<String> mUrls;

    public AdapterViewpager(ArrayList<String> urls) {
        this.mUrls = urls;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for an item.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide's load is tied to the container's context; loading runs in the background and
        // fills the view later.
        Glide.with(container.getContext()).load(mUrls.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
