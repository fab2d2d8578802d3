/*
 * Holds the PayDialog it was made for and calls cancel on it on every click, keeping no other
 * state.
 */
package com.wa.sdk.wa.pay.ui;

import android.view.View;

/**
 * The back button closes the dialog as a cancel, which PayCancelListener reports.
 */
class BackClickListener implements View.OnClickListener {
    final PayDialog dialog;

    BackClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
