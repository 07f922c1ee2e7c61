package com.lannofen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its vertical scroll position to an {@link OnScrollChangeListener}, so a
 * screen can fade its top bar in as the page scrolls (the goods detail page).
 */
public class CustomWebView extends WebView {

    /**
     * Told the page's scroll offset from the top, in pixels, after every scroll change.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(int mScrolledYDistance);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload beside View's own setOnScrollChangeListener; null removes the listener.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(t);
        }
    }
}
