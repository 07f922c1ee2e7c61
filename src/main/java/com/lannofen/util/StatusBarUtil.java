/*
 * Colours the status bar and sizes a spacer view to the status bar's height. setColor drops the
 * colour's own alpha and does nothing below Lollipop; setStatusBarColor resolves a colour resource
 * first.
 */
package com.lannofen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Status bar colour; alpha 255 is the colour as given, less lets the colour fade towards black.
 */
public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        setColor(activity, color, 255);
    }

    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        float a = alpha / 255f;
        // For example, 0xFF8040 with alpha 128 scales each channel by about 0.502 and truncates,
        // giving red 128, green 64 and blue 32.
        int shown = Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
        // setStatusBarColor only takes effect while the window draws its system bar backgrounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(shown);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        setColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    /** 让占位 view 的高度等于状态栏高度 */
    public static void setStatusBar(View view, Context context) {
        // This looks up the platform's status_bar_height dimension; if it is not found, the id is
        // 0 and the spacer gets height 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // The view must already have layout params, for example from being inflated into a parent,
        // since they are changed in place and set again to trigger a new layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
