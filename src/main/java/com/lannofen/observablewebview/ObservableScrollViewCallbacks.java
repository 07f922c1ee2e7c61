package com.lannofen.observablewebview;

/**
 * Told by an {@link ObservableWebView} how its page scrolls and when a touch starts and ends.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * @param scrollY     the vertical scroll offset, in pixels
     * @param firstScroll true for the first scroll after the finger went down
     * @param dragging    true while the finger is down
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    /**
     * @param scrollState the way the content moved since the previous scroll report
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
