package com.lannofen.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannofen.www.R;

/**
 * One tab of the main screen's bottom bar: an optional icon (android:src) over a label
 * (android:text). MainActivity calls setBarEnable(false) on the tab being shown and
 * setBarEnable(true) on the others; the shown tab is drawn in the app's primary colour and its
 * icon gets the selected state, so a selector drawable switches with it.
 */
public class MainBottomBarItemView extends LinearLayout {

    /**
     * Sorted by attribute id, as obtainStyledAttributes requires (src 0x01010119, text 0x0101014f).
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final TextView mLabel;
    private final ImageView mIcon;
    private final int mSelectedColor;

    public MainBottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mSelectedColor = ContextCompat.getColor(context, R.color.colorPrimary);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        CharSequence text = a.getText(1);
        a.recycle();

        float density = context.getResources().getDisplayMetrics().density;
        mIcon = new ImageView(context);
        mIcon.setImageDrawable(icon);
        mIcon.setVisibility(icon == null ? GONE : VISIBLE);
        int iconSize = (int) (22 * density + 0.5f);
        addView(mIcon, new LayoutParams(iconSize, iconSize));

        mLabel = new TextView(context);
        mLabel.setText(text);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, icon == null ? 14 : 11);
        mLabel.setGravity(Gravity.CENTER);
        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.topMargin = icon == null ? 0 : (int) (2 * density + 0.5f);
        addView(mLabel, labelLp);

        setBarEnable(true);
    }

    /**
     * True: an ordinary tab (normal colour). False: the tab now shown (selected colour).
     */
    public void setBarEnable(boolean enable) {
        setSelected(!enable);
        mLabel.setTextColor(enable ? COLOR_NORMAL : mSelectedColor);
    }
}
