/*
 * Applies each ValidateCodeTimer tick to RegisterView's validate-code button while countingDown is
 * set, showing the remaining seconds. At 0 it clears countingDown, which ends the timer loop, and
 * re-enables the button with its default label; ticks after that are dropped.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.os.Message;

class ValidateCodeHandler implements Handler.Callback {
    final RegisterView view;

    ValidateCodeHandler(RegisterView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (view.countingDown) {
            int seconds = msg.what;
            view.validateButton.setText(
                    String.format(view.getString("wa_sdk_request_validate_code_need_time"), seconds));
            
            // countdown finished
            if (seconds == 0) {
                view.countingDown = false;
                view.validateButton.setEnabled(true);
                view.validateButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
            }
        }
        
        return false;
    }
}
