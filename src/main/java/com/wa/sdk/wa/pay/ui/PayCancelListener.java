/*
 * Runs when the pay dialog is cancelled: it clears the static dialog instance so showPayDialog can
 * open a new one, then tells the caller's callback.
 */
package com.wa.sdk.wa.pay.ui;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnCancelListener {

    final PayDialog dialog;

    PayCancelListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        PayDialog.instance = null;
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
    }
}
