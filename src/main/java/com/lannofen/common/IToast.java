/*
 * Every show cancels the toast kept in sToast, then builds a new one whose view is a TextView with
 * white text at Config.textSize sp on a translucent dark rounded background, centred on screen.
 * Builder fills one Config; padding is derived from cornerRadius.
 */
package com.lannofen.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.lannofen.util.AppUtil;

/**
 * Toasts on the application context, one at a time, with the text size and corner radius of a
 * Config.
 */
public class IToast {
    private static Toast sToast;

    public static void showShort(String msg) {
        // A fresh default Config: 14 sp text and corner radius 8.
        showShort(msg, new Builder().build());
    }

    public static void showShort(String msg, Config config) {
        show(msg, config, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg, Config config) {
        show(msg, config, Toast.LENGTH_LONG);
    }

    /**
     * Same default look as showShort, but shown for the long duration.
     */
    public static void showError(String msg) {
        show(msg, new Builder().build(), Toast.LENGTH_LONG);
    }

    private static void show(String msg, Config config, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(AppUtil.INSTANCE, msg, duration);
        TextView text = new TextView(AppUtil.INSTANCE);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        // Padding is derived from the radius: radius 8 gives 16 px left and right and 8 px top and
        // bottom.
        int padding = config.cornerRadius * 2;
        text.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(config.cornerRadius);
        text.setBackground(background);
        sToast.setView(text);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }

    public static class Config {
        private int textSize = 14;
        private int cornerRadius = 8;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setTextSize(int textSize) {
            config.textSize = textSize;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            config.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Returns the same Config each time, so setters called after build also change configs
         * already handed out.
         */
        public Config build() {
            return config;
        }
    }
}
