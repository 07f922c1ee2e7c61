/*
 * Slides its children sideways by scrolling itself. A scrollX of 0 shows the content, and a
 * scrollX equal to the summed menu width shows the whole menu. onMeasure computes that width,
 * onLayout puts the visible children in one row, and the touch methods turn a sideways finger move
 * into scrollTo calls. On release the row settles at 0 or the menu width through a 250 ms
 * animation. Touch state is shared by onInterceptTouchEvent and onTouchEvent, and any running
 * animation is cancelled before a new one or a direct scroll.
 */
package com.lannofen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides sideways: the first child is the row's content and fills the width, the
 * other children are a menu (a delete button in the cart) laid out to its right, revealed by a
 * swipe to the left and hidden again by a swipe to the right or a tap on the content. Swiping can
 * be switched off per row.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * This holds the running settle animation, or null. stopAnimation cancels it before anything
     * else moves scrollX, so only one is held at a time.
     */
    private ValueAnimator mAnimator;
    /**
     * This is the distance in pixels a finger must move sideways before a drag starts; it is
     * scaled for screen density.
     */
    private final int mTouchSlop;
    /**
     * This is the release speed in pixels per second above which the direction of the fling, not
     * the position, decides whether the menu opens.
     */
    private final int mMinFlingVelocity;
    /**
     * The tracker is obtained on the first event in onTouchEvent and recycled on ACTION_UP or
     * ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;
    private boolean mSwipeEnable = true;
    /**
     * Set once a gesture has moved sideways past the touch slop; from then on this layout scrolls.
     */
    private boolean mDragging;
    /**
     * The down point is used to compare the total sideways and vertical movement of the gesture.
     */
    private float mDownX;
    private float mDownY;
    /**
     * This is the x of the previous move while dragging; each move scrolls by the difference from
     * it.
     */
    private float mLastX;
    /**
     * This is the summed measured width plus horizontal margins of the visible menu children,
     * recomputed by every onMeasure. It is the largest allowed scrollX, and 0 means no drag can
     * start.
     */
    private int mMenuWidth;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * With false the menu closes at once and swipes are left to the parent.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        if (getChildCount() > 0) {
            // The content always fills the row's width, whatever its own layout width says.
            View content = getChildAt(0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            // Under an UNSPECIFIED width the content keeps that spec, and the row then takes the
            // content's own width plus its margins. Otherwise, with a width of 1080 and 16 px side
            // margins, the content is measured at exactly 1048.
            int contentWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? widthMeasureSpec
                    : MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()
                    - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            content.measure(contentWidthSpec, getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        // The row's height is the content height plus padding, resolved against the parent's spec,
        // so an EXACTLY 200 spec makes the row 200 whatever the content wants.
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // Each menu child is measured to exactly this inner height minus its own vertical margins,
        // so a delete button stretches to the row's height.
        int menuHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // Menu width is measured against an UNSPECIFIED base, so a fixed layout width is used
            // as given and wrap_content takes the child's natural width.
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, menuHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            menu.measure(childWidthSpec, childHeightSpec);
            // For example, two menu children 200 and 150 px wide with no margins give a menu width
            // of 350.
            mMenuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right, each after the previous one's right edge and margins.
        // The menus therefore start past the content's right edge, outside the visible area until
        // scrollX brings them in.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            left = childLeft + child.getMeasuredWidth() + lp.rightMargin;
        }
        // If the menu became narrower while open, for example because a menu child went GONE,
        // scrollX is clamped so no blank gap shows past the menu.
        if (getScrollX() > mMenuWidth) {
            scrollTo(mMenuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Stopping the animation here lets a finger catch a settling row where it
                // currently is.
                stopAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a sideways drag starts, returning true sends the rest of the gesture to
                // onTouchEvent, and the child that had the touch receives ACTION_CANCEL.
                if (startDragIfSideways(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes the menu instead of clicking the row.
                if (!mDragging && getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothScrollTo(0);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Taking ACTION_DOWN keeps the following events coming here when no child consumed
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // When no child took the gesture, nothing was intercepted, so drag detection
                    // has to happen here.
                    startDragIfSideways(ev);
                }
                if (mDragging) {
                    // Moving the finger left increases scrollX. For example, with scrollX 100, a
                    // last x of 500 and a current x of 460, the target is 140, which is then kept
                    // between 0 and mMenuWidth.
                    int target = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mMenuWidth, target)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // A units value of 1000 gives the velocity in pixels per second, which matches
                    // mMinFlingVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocityX) > mMinFlingVelocity) {
                        open = velocityX < 0;
                    } else {
                        // For a slow release, with a menu width of 300, a scrollX of 160 opens the
                        // menu and a scrollX of 140 closes it.
                        open = getScrollX() > mMenuWidth / 2;
                    }
                    smoothScrollTo(open ? mMenuWidth : 0);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() > 0) {
                    smoothScrollTo(0);
                }
                mDragging = false;
                if (getParent() != null) {
                    // This releases the hold on the parent that startDragIfSideways took when the
                    // drag began.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                // Other actions, such as a second pointer going down, are consumed without effect.
                return true;
        }
    }

    /**
     * Starts a drag when the finger has moved sideways more than vertically and past the slop, and
     * keeps the parent list from taking the gesture for a vertical scroll.
     */
    private boolean startDragIfSideways(MotionEvent ev) {
        // When swiping is off or there is no menu, this returns false, so children and the parent
        // keep the gesture.
        if (!mSwipeEnable || mMenuWidth == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Both conditions are needed. With a slop of 16, a move of dx 20 and dy 30 starts no drag,
        // so a vertical list scroll wins.
        if (dx > mTouchSlop && dx > dy) {
            mDragging = true;
            // Resetting mLastX here means the slop distance already travelled is not applied as a
            // scroll, so the row starts moving from where it is.
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Once the flag is set it stays true until the gesture ends, so later moves keep dragging
        // even if they turn vertical.
        return mDragging;
    }

    private void smoothScrollTo(int x) {
        stopAnimation();
        // This animates from the current scrollX to the target in 250 ms, calling scrollTo on each
        // frame.
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * This jumps to closed without animation; it is used when swiping is switched off and when the
     * view is detached.
     */
    private void quickClose() {
        stopAnimation();
        scrollTo(0, 0);
    }

    /**
     * A recycled row is shown closed.
     */
    @Override
    protected void onDetachedFromWindow() {
        quickClose();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every child gets MarginLayoutParams because onMeasure and onLayout cast to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // With this check, addView converts params of any other type through
        // generateLayoutParams(LayoutParams), keeping the cast in measure and layout valid.
        return p instanceof MarginLayoutParams;
    }
}
