/*
 * The popup keeps the typed digits in mPassword and redraws the six boxes from its length through
 * showBoxes after every change. Key taps lead to type or delete. type reports six digits to the
 * listener and then closes the popup, and dismiss empties the digits. Every size goes through dp,
 * so the layout keeps its proportions across screen densities. Lines and key gaps are the
 * exception: they are one raw pixel.
 */
package com.lannofen.payview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom popup that takes the six-digit pay password: six boxes that show a dot per typed digit,
 * and its own keypad (0-9 and delete), so the system keyboard never sees the password. The sixth
 * digit hands the password to {@link OnPasswordInputFinish#inputFinish} and closes the popup;
 * "忘记密码?" calls {@link OnPasswordInputFinish#findPwd}. The views are built in code.
 */
public class PopEnterPassword extends PopupWindow {

    /**
     * LENGTH sets how many boxes are built, how many showBoxes fills, and when type finishes.
     */
    private static final int LENGTH = 6;
    private static final String DOT = "●";
    private static final String DELETE = "删除";

    private final Activity mActivity;
    private final OnPasswordInputFinish mListener;
    /**
     * Holds only keypad digits. type stops adding at LENGTH, so it never holds more than six.
     */
    private final StringBuilder mPassword = new StringBuilder();
    private final TextView[] mBoxes = new TextView[LENGTH];

    public PopEnterPassword(Activity activity, OnPasswordInputFinish listener) {
        super(activity);
        this.mActivity = activity;
        this.mListener = listener;
        // mActivity must be assigned before this call, because text, line and dp all use it.
        setContentView(buildContent());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes the touches and key presses while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets the back key and a touch outside close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Title bar: close on the left, title in the middle.
        FrameLayout titleBar = new FrameLayout(mActivity);
        TextView close = text("×", 24, Color.parseColor("#666666"));
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The close label fills the whole 48dp bar height, so the full height of the left edge can
        // be tapped.
        titleBar.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                dp(48), Gravity.START | Gravity.CENTER_VERTICAL));
        TextView title = text("请输入支付密码", 17, Color.parseColor("#333333"));
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                dp(48), Gravity.CENTER));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        // The divider is 1 raw pixel high, not 1dp, so it stays a hairline on every screen.
        root.addView(line(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Six boxes in one bordered strip.
        LinearLayout boxes = new LinearLayout(mActivity);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
        // The border outlines the whole strip. The inner lines between boxes are added as separate
        // views in the loop below.
        boxes.setBackground(border);
        for (int i = 0; i < LENGTH; i++) {
            // A divider goes before every box but the first, which gives five dividers between six
            // boxes.
            if (i > 0) {
                boxes.addView(line(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView box = text("", 20, Color.parseColor("#333333"));
            mBoxes[i] = box;
            // Width 0 with weight 1 splits the width left after the dividers evenly among the six
            // boxes.
            boxes.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        LinearLayout.LayoutParams boxesLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        boxesLp.setMargins(dp(24), dp(24), dp(24), 0);
        root.addView(boxes, boxesLp);

        TextView forget = text("忘记密码?", 14, Color.parseColor("#2B8BE8"));
        forget.setPadding(dp(8), dp(12), dp(8), dp(12));
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed digits are cleared first, then the listener is told. findPwd may open
                // another screen.
                dismiss();
                mListener.findPwd();
            }
        });
        LinearLayout.LayoutParams forgetLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        forgetLp.gravity = Gravity.END;
        forgetLp.rightMargin = dp(16);
        root.addView(forget, forgetLp);

        // Keypad: 1-9, then a blank key, 0 and delete.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout keypad = new LinearLayout(mActivity);
        keypad.setOrientation(LinearLayout.VERTICAL);
        // The grey background shows through the 1-pixel key margins set below and draws the grid
        // lines.
        keypad.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // The key index is row * 3 + col. For example, row 3 and col 0 give index 9, the blank
        // key, and row 3 and col 2 give index 11, delete.
        for (int row = 0; row < 4; row++) {
            LinearLayout keyRow = new LinearLayout(mActivity);
            keyRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                // final so that the anonymous click listener can capture it.
                final String key = keys[row * 3 + col];
                TextView keyView = text(key, DELETE.equals(key) ? 16 : 22, Color.parseColor("#333333"));
                // The blank key is shaded and gets no listener, so tapping it does nothing.
                keyView.setBackgroundColor(key.isEmpty() ? Color.parseColor("#F2F2F2") : Color.WHITE);
                if (!key.isEmpty()) {
                    keyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DELETE.equals(key)) {
                                delete();
                            } else {
                                type(key);
                            }
                        }
                    });
                }
                LinearLayout.LayoutParams keyLp = new LinearLayout.LayoutParams(0, dp(54), 1);
                // Each key gets a 1-pixel top margin. Every column but the first also gets a
                // 1-pixel left margin, so there is no line on the outer left edge.
                keyLp.setMargins(col == 0 ? 0 : 1, 1, 0, 0);
                keyRow.addView(keyView, keyLp);
            }
            keypad.addView(keyRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(keypad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Adds one digit; the sixth one finishes the entry.
     */
    private void type(String digit) {
        // Taps after the sixth digit are ignored until dismiss empties the buffer.
        if (mPassword.length() >= LENGTH) {
            return;
        }
        mPassword.append(digit);
        showBoxes();
        if (mPassword.length() == LENGTH) {
            // The listener gets a String copy before dismiss clears the builder, so the clearing
            // does not change what it received.
            mListener.inputFinish(mPassword.toString());
            dismiss();
        }
    }

    /**
     * Closing clears what was typed, so the popup opens empty when shown again.
     */
    @Override
    public void dismiss() {
        // Every path in this class that closes the popup goes through here: the close label,
        // "忘记密码?" and the sixth digit.
        super.dismiss();
        mPassword.setLength(0);
        showBoxes();
    }

    private void delete() {
        // Delete on an empty entry does nothing.
        if (mPassword.length() > 0) {
            mPassword.deleteCharAt(mPassword.length() - 1);
            showBoxes();
        }
    }

    private void showBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            // Box i shows a dot while i is below the digit count. With 3 digits, boxes 0–2 show
            // dots and boxes 3–5 are blank.
            mBoxes[i].setText(i < mPassword.length() ? DOT : "");
        }
    }

    /**
     * Sizes are in sp, so the text follows the user's font scale.
     */
    private TextView text(String text, int sp, int color) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View line() {
        View line = new View(mActivity);
        line.setBackgroundColor(Color.parseColor("#CCCCCC"));
        return line;
    }

    private int dp(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 1dp at density 1.5
        // gives 1.5 + 0.5 = 2 pixels.
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
