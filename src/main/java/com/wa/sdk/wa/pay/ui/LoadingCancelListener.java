/*
 * Set as the loading dialog's cancel listener: any cancel, whether by the user or by code calling
 * cancel, lets PayDialog take channel taps again through unlockClicks.
 */
package com.wa.sdk.wa.pay.ui;

import android.content.DialogInterface;

/**
 * The loading dialog closes when a payment ends; the channels can be tapped again.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final PayDialog dialog;

    LoadingCancelListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.unlockClicks();
    }
}
