/*
 * Builds and shows AlertDialogs that report presses to an OnDialogClickListener. Both public
 * methods share one builder step (title, buttons, cancel behaviour) and one show step
 * (outside-touch rule). They differ only in the body: a plain message, or a two-line view built in
 * code. The listener may be null; presses then just close the dialog.
 */
package com.lannofen.www.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannofen.www.R;
import com.lannofen.www.interf.OnDialogClickListener;

/**
 * The app's confirm dialogs: a title (left out when empty), a message, a sure button and,
 * optionally, a cancel button.
 * showCancel: the cancel button is shown and the back key closes the dialog (both report
 * onCancleClick); false makes the dialog one that must be answered with sure (a forced update).
 * cancelOutside: a touch outside the dialog closes it too (as a cancel).
 */
public class HintDialog {

    public static void showHintDialog(Activity activity, String title, String msg, String sure, String cancel,
                                      boolean showCancel, boolean cancelOutside,
                                      OnDialogClickListener listener) {
        // Nothing is shown over an activity that is already going away, and the listener is never
        // called.
        if (activity.isFinishing()) {
            return;
        }
        // Buttons and cancel rules are set before the message; the builder keeps them all until
        // create.
        AlertDialog.Builder builder = builder(activity, title, sure, cancel, showCancel, listener);
        builder.setMessage(msg);
        show(builder, showCancel, cancelOutside);
    }

    /**
     * The same dialog for confirming a picked area: the area's name stands out under a short
     * question.
     */
    public static void showCityDialog(Activity activity, String title, String cityName, String sure, String cancel,
                                      boolean showCancel, boolean cancelOutside,
                                      OnDialogClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = builder(activity, title, sure, cancel, showCancel, listener);
        // Sizes are given in dp and converted here by the screen density, so the layout looks the
        // same on every screen.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The +0.5f rounds to the nearest pixel. At density 2.625, 20 × 2.625 = 52.5, plus 0.5 is
        // 53.0, so the padding is 53 px. The top and the city line get half of that, 26 px.
        int padding = (int) (20 * density + 0.5f);
        content.setPadding(padding, padding / 2, padding, 0);
        TextView question = new TextView(activity);
        question.setText("确定将所在地区设置为");
        question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        question.setTextColor(Color.parseColor("#666666"));
        content.addView(question);
        TextView city = new TextView(activity);
        city.setText(cityName);
        city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        city.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        city.setPadding(0, padding / 2, 0, 0);
        content.addView(city);
        // The custom view takes the place of a message; no setMessage is called on this path.
        builder.setView(content);
        show(builder, showCancel, cancelOutside);
    }

    /**
     * Shared by both dialogs. The listener is final so the anonymous click handlers can read it.
     */
    private static AlertDialog.Builder builder(Activity activity, String title, String sure, String cancel,
                                               boolean showCancel, final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null or empty title adds no title bar at all, rather than an empty one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The sure button is always added. After onSureClick runs, AlertDialog closes itself.
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        });
        // Without showCancel there is no cancel button and no cancel listener, so onCancleClick
        // can never be reported.
        if (showCancel) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancleClick();
                    }
                }
            });
            // Fires on the back key and on an outside touch, so those report the same
            // onCancleClick as the cancel button.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancleClick();
                    }
                }
            });
        }
        // False stops the back key from closing the dialog, leaving sure as the only way out.
        builder.setCancelable(showCancel);
        return builder;
    }

    private static void show(AlertDialog.Builder builder, boolean showCancel, boolean cancelOutside) {
        AlertDialog dialog = builder.create();
        // An outside touch cancels only when both flags are true. cancelOutside has no effect in a
        // dialog that cannot be cancelled.
        dialog.setCanceledOnTouchOutside(showCancel && cancelOutside);
        dialog.show();
    }
}
