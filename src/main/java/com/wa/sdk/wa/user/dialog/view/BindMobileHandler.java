/*
 * Runs each BindMobileTimer tick on the handler's thread, writing the remaining seconds onto the
 * send-code button while counting is set. At 0 it clears counting, which ends the timer loop, and
 * re-enables the button with its default label; later ticks are ignored.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.os.Message;

class BindMobileHandler implements Handler.Callback {
    final BindMobileView view;

    BindMobileHandler(BindMobileView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (view.counting) {
            int seconds = msg.what;
            view.sendCodeButton.setText(
                    String.format(view.getString("wa_sdk_request_validate_code_need_time"), seconds));
            
            // countdown finished
            if (seconds == 0) {
                view.counting = false;
                view.sendCodeButton.setEnabled(true);
                view.sendCodeButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
            }
        }
        return false;
    }
    
}
