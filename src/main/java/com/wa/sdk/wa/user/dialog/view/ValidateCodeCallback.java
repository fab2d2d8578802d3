/*
 * Handles the reply to a verification-code request from RegisterView. Success only shows a
 * confirmation toast and leaves the countdown running. Failure shows the message, stops the
 * countdown and restores the request button's label and enabled state.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.user.dialog.UserCallback;

class ValidateCodeCallback implements UserCallback {

    final RegisterView view;
    ValidateCodeCallback(RegisterView view) {
        this.view = view;
    }
    @Override
    public void onResult(WAResult result) {
        if (result.getCode() == 200) {
            view.showToastRes(view.getStringId("wa_sdk_send_validate_code_success"));
        } else {
            view.showToast(result.getMessage());
            view.countingDown = false;
            view.validateButton.setEnabled(true);
            view.validateButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
        }
    }
}
