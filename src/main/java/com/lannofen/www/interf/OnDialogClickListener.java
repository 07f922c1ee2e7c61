/*
 * Callback pair that a dialog calls when the user confirms or cancels.
 */
package com.lannofen.www.interf;

public interface OnDialogClickListener {
    void onSureClick();
    void onCancleClick();
}
