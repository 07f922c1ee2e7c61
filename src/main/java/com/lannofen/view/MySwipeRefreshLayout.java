package com.lannofen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the message, cart and order lists. It is
 * {@link VpSwipeRefreshLayout}: it leaves horizontal swipes to its children (the cart rows open
 * their delete menu sideways) and uses the app's refresh colour.
 */
public class MySwipeRefreshLayout extends VpSwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
