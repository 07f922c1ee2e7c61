/*
 * Builds a progress dialog and a two-button alert dialog without showing them; the caller calls
 * show(). The alert passes button taps to one listener, which may be null.
 */
package com.lannofen.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtil {

    public interface DialogButtonClickListener {
        void onPositiveButtonClick(DialogInterface dialog);

        void onNegativeButtonClick(DialogInterface dialog);
    }

    public static ProgressDialog createProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A touch outside never cancels the dialog. Even with cancelable set to true, only the
        // back key can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, String positiveButton,
                                                String negativeButton, boolean cancelable,
                                                final DialogButtonClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    // A null listener just skips the callback. AlertDialog still closes the dialog
                    // when a button is tapped.
                    if (listener != null) listener.onPositiveButtonClick(dialog);
                })
                .setNegativeButton(negativeButton, (dialog, which) -> {
                    if (listener != null) listener.onNegativeButtonClick(dialog);
                })
                .create();
    }
}
