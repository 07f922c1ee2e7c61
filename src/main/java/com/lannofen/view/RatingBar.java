package com.lannofen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of five stars for scoring a product in an evaluation. Each star is a child view drawn on
 * a canvas; tapping the n-th star sets the rating to n and tells the
 * {@link OnRatingChangeListener}.
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int STAR_SIZE_DP = 22;
    private static final int STAR_GAP_DP = 6;
    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    /**
     * Told the new rating (1 to 5) when the user taps a star; setStar does not call it.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(float rt);
    }

    private OnRatingChangeListener mOnRatingChangeListener;
    private int mStar;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (STAR_SIZE_DP * density + 0.5f);
        int gap = (int) (STAR_GAP_DP * density + 0.5f);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int rating = i + 1;
            StarView star = new StarView(context);
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            star.setContentDescription(rating + "星");
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(rating);
                    if (mOnRatingChangeListener != null) {
                        mOnRatingChangeListener.onRatingChange(rating);
                    }
                }
            });
            addView(star, lp);
        }
    }

    /**
     * Shows the given number of lit stars, kept within 0 to 5.
     */
    public void setStar(int star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < mStar);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.mOnRatingChangeListener = listener;
    }

    /**
     * One five-pointed star, filled in the lit colour when selected and grey otherwise.
     */
    private static class StarView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        StarView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mPath.reset();
            float cx = w / 2f;
            float cy = h / 2f;
            float outer = Math.min(w, h) / 2f;
            float inner = outer * 0.4f;
            // Ten points, alternating outer and inner radius, starting at the top.
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mPaint.setColor(isSelected() ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
