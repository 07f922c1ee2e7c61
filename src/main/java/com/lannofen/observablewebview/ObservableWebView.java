package com.lannofen.observablewebview;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling and touches to {@link ObservableScrollViewCallbacks}. No
 * screen registers a callback object: the screens that show it implement the callbacks
 * themselves, so the view reports to the activity it is shown in when that activity implements
 * them.
 */
public class ObservableWebView extends WebView {

    private int mPrevScrollY;
    private int mScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mPrevScrollY = mScrollY;
        mScrollY = t;
        ObservableScrollViewCallbacks callbacks = callbacks();
        if (callbacks != null) {
            callbacks.onScrollChanged(t, mFirstScroll, mDragging);
        }
        mFirstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ObservableScrollViewCallbacks callbacks = callbacks();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstScroll = true;
                mDragging = true;
                mPrevScrollY = mScrollY;
                if (callbacks != null) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFirstScroll = false;
                mDragging = false;
                if (callbacks != null) {
                    ScrollState state = mScrollY > mPrevScrollY ? ScrollState.UP
                            : mScrollY < mPrevScrollY ? ScrollState.DOWN : ScrollState.STOP;
                    callbacks.onUpOrCancelMotionEvent(state);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The activity (or other context) this view is shown in, when it implements the callbacks.
     */
    private ObservableScrollViewCallbacks callbacks() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof ObservableScrollViewCallbacks) {
                return (ObservableScrollViewCallbacks) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
