/*
 * A thin ProgressDialog subclass whose static helper builds, configures and shows the dialog in
 * one call, then returns it so the caller can dismiss it later.
 */
package com.wa.sdk.wa.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The SDK's progress spinner with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog showLoadingDialog(Context context, String message, boolean indeterminate,
                                                  boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // All settings are applied before show. The cancel listener, which may be null, fires on a
        // back press when cancelable is true, or when code calls cancel.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
