/*
 * Handles the reply to a bind-phone code request. Code 200 only shows a confirming toast and
 * leaves the 60-second countdown running. Any other code shows the server message, clears counting
 * so the timer and handler stop, and re-enables the send button with its default label.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.user.dialog.UserCallback;

class BindMobileCodeCallback implements UserCallback {
    final BindMobileView view;

    BindMobileCodeCallback(BindMobileView view) {
        this.view = view;
    }

    @Override
    public void onResult(WAResult result) {
        if (result.getCode() == 200) {
            // request successfull
            view.showToastRes(view.getStringId("wa_sdk_send_validate_code_success"));
        } else {
            view.showToast(result.getMessage());
            // enable send code button
            view.counting = false;
            view.sendCodeButton.setEnabled(true);
            view.sendCodeButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
        }
    }
}
