/*
 * Stand-in for the SegmentControlView library (not served by Maven Central): a row of segments
 * from android:entries; a tap selects one and tells the listener its index. Written from its
 * callers.
 */
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControlView extends LinearLayout {

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    private OnSegmentChangedListener mListener;
    private int mSelected = 0;

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length; i++) {
            final int index = i;
            TextView segment = new TextView(context);
            segment.setText(entries[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(0, 12, 0, 12);
            segment.setOnClickListener(v -> select(index));
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        show();
    }

    private void select(int index) {
        mSelected = index;
        show();
        if (mListener != null) {
            mListener.onSegmentChanged(index);
        }
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setTextColor(i == mSelected ? Color.WHITE : Color.parseColor("#E8380D"));
            segment.setBackgroundColor(i == mSelected ? Color.parseColor("#E8380D") : Color.WHITE);
        }
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        mListener = listener;
    }
}
