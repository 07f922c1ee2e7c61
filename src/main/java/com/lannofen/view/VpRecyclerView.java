/*
 * A RecyclerView that records where each gesture starts. For a move that is more horizontal than
 * vertical, it returns early without its own scroll handling and allows the parent to intercept;
 * all other events go to RecyclerView as usual.
 */
package com.lannofen.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lannofen.common.XLog;

public class VpRecyclerView extends RecyclerView {
    /**
     * Screen coordinates of the last ACTION_DOWN, truncated to whole pixels. Raw values stay
     * correct even if the list itself moves during the drag.
     */
    private int downX;
    private int downY;
    private int mTouchSlop;

    public VpRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public VpRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VpRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        performClick();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getRawX();
                downY = (int) e.getRawY();
                XLog.e("====","downY"+downY,"downX"+downX);
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) e.getRawY();
                int moveX = (int) e.getRawX();
                XLog.e("====", Math.abs(moveY - downY), Math.abs(moveX - downX));
                // 水平滑动距离大于垂直距离时允许父布局拦截
                if (Math.abs(moveY - downY) < Math.abs(moveX - downX)) {
                    requestDisallowInterceptTouchEvent(false);
                    // Example: a down at (100,100) and a move to (160,120) give dy 20 < dx 60, so
                    // true is returned and super never sees this move.
                    return result;

                }
                break;
        }
        result = super.onTouchEvent(e);

        return result;

    }


}
