package com.wa.sdk.wa.pay.ui;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPurchaseResult;

/**
 * Passes purchase results on to the caller's callback, then ends the payment on the dialog.
 */
class DialogCallback implements WACallback {

    final PayDialog dialog;

    DialogCallback(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int errorCode, String message, Object status, Throwable t) {
        // status must be null or a WAPurchaseResult, or the cast throws.
        notifyError(errorCode, message, (WAPurchaseResult) status, t);
    }

    @Override
    public void onSuccess(int errorCode, String message, Object status) {
        notifySuccess(errorCode, message, (WAPurchaseResult) status);
    }

    /**
     * The caller is notified before finishPayment, so the loading dialog is still open during the
     * callback.
     */
    public void notifySuccess(int i, String str, WAPurchaseResult wAPurchaseResult) {
        if (dialog.callback != null) {
            dialog.callback.onSuccess(i, str, wAPurchaseResult);
        }
        dialog.finishPayment();
    }

    @Override
    public void onCancel() {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
        dialog.finishPayment();
    }

    public void notifyError(int errorCode, String message, WAPurchaseResult status, Throwable throwable) {
        if (dialog.callback != null) {
            dialog.callback.onError(errorCode, message, status, throwable);
        }
        dialog.finishPayment();
    }
}
