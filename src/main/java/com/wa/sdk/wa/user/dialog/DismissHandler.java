/*
 * Runs when DismissTimer posts to the dialog's handler and closes the dialog; returning false lets
 * the Handler's own handleMessage run as well.
 */
package com.wa.sdk.wa.user.dialog;

import android.os.Handler;
import android.os.Message;

class DismissHandler implements Handler.Callback {
    final LoginSuccessDialog dialog;

    DismissHandler(LoginSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // dismiss this dialog
        dialog.dismiss();
        return false;
    }
}
