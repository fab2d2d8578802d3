/*
 * Wraps the caller's callback for one payment attempt. Each outcome (success, error or cancel)
 * goes to the dialog's callback when one is set, and every outcome then ends with finishPayment,
 * which unlocks clicks and hides the loading overlay.
 */
package com.wa.sdk.wa.pay.ui;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPurchaseResult;

class DialogCallback implements WACallback {

    final PayDialog dialog;

    DialogCallback(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int errorCode, String message, Object result, Throwable throwable) {
        // result must be null or a WAPurchaseResult, or the cast throws.
        notifyError(errorCode, message, (WAPurchaseResult) result, throwable);
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        notifySuccess(code, message, (WAPurchaseResult) result);
    }

    public void notifySuccess(int code, String message, WAPurchaseResult result) {
        if (dialog.callback != null) {
            dialog.callback.onSuccess(code, message, result);
        }
        // finishPayment runs after the caller is notified, so the caller gets the outcome while
        // the loading overlay is still up.
        dialog.finishPayment();
    }

    @Override
    public void onCancel() {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
        dialog.finishPayment();
    }

    public void notifyError(int errorCode, String message, WAPurchaseResult result, Throwable throwable) {
        if (dialog.callback != null) {
            dialog.callback.onError(errorCode, message, result, throwable);
        }
        dialog.finishPayment();
    }
}
