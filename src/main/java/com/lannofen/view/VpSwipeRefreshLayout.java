/*
 * Pull-to-refresh layout that stops claiming a touch gesture once it turns mainly sideways,
 * leaving the drag to a horizontally scrolling child. A down event records the start point and
 * each move compares distances against the touch slop. Once a move is judged horizontal, later
 * moves return false without reaching the base class until up or cancel clears the flag.
 */
package com.lannofen.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Minimum travel in pixels, scaled for the device, before a move counts as a drag; read once
     * in the constructor.
     */
    private final int mTouchSlop;
    private boolean  mIsVpDragger;
    private float startX; //起始位置
    private float startY; //起始位置


    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置下拉进度的主题颜色
        setColorSchemeColors(Color.parseColor("#09AEB0"));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 智能判断手势：横向滑动时不拦截，交给ViewPager处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY(); //获取手指按下的Y值
                startX = ev.getX(); //获取手指按下的X值
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    return result;
                } else {
                    float endY = ev.getY(); //事件移动过程中Y值的获取
                    float endX = ev.getX(); //事件移动过程中X值的获取
                    float distanceX = Math.abs(endX - startX); //获得X轴上的偏移量
                    float distanceY = Math.abs(endY - startY); //获得Y轴上的偏移量
                    // Horizontal only when the X travel passes the slop and also exceeds the Y
                    // travel: with slop 8, dx 20 and dy 5 qualifies, while dx 20 and dy 25 falls
                    // through to the base class.
                    if (distanceX > mTouchSlop && distanceX > distanceY) {
                        mIsVpDragger = true;
                        return result;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
            default:
                break;
        }

        // Down, up, cancel and non-horizontal moves all reach the base class, so its pull
        // detection still sees them.
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

}
