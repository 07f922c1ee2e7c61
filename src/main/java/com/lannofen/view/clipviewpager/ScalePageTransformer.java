/*
 * Scales each pager page by its distance from the centre: position is clamped to -1..1 and the
 * scale falls linearly from MAX_SCALE at 0 to MIN_SCALE at either edge.
 */
package com.lannofen.view.clipviewpager;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面从-1到0再到1，缩放大小依次为: 0.6-1.0-0.6
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.6f;
    public static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View page, float position) {
        // 越界时限制在-1到1之间
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // Equals 1 minus the absolute position; for position -0.25 this is 0.75, giving scale 0.6
        // + 0.75 × 0.4 = 0.9.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE);
        /**
         * y = kx + b
         */
        float scaleValue = MIN_SCALE + tempScale * slope;

        /**
         * 缩放
         */
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}
