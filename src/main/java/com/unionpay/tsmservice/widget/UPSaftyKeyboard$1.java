/*
 * Routes Handler messages to the owning UPSaftyKeyboard's listeners. Message code 0 signals show,
 * code 1 signals hide, and code 2 takes an editor index from arg1 and reports it.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final UPSaftyKeyboard this$0;
    
    UPSaftyKeyboard$1(final UPSaftyKeyboard this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        boolean b = true;
        switch (message.what) {
            default:
                // Returning false for unknown codes lets the Handler fall back to its own
                // handleMessage.
                b = false;
                break;
            case 2:
                if (this.this$0.editorChangedListener != null) {
                    // currentEditor is updated only when a listener is set, so without one the
                    // index in arg1 is dropped.
                    this.this$0.currentEditor = message.arg1;
                    this.this$0.editorChangedListener.onEditorChanged(this.this$0.currentEditor);
                    break;
                }
                break;
            case 0:
                if (this.this$0.showListener != null) {
                    this.this$0.showListener.onShow();
                    break;
                }
                break;
            case 1:
                if (this.this$0.hideListener != null) {
                    this.this$0.hideListener.onHide();
                }
                // Runs even when no hide listener is registered.
                UPSaftyKeyboard.access$4900(this.this$0);
                break;
        }
        return b;
    }
}
