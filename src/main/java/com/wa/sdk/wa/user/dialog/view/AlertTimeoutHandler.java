/*
 * Applies AlertCountdownTask's ticks to the view. Counts above 0 refresh the time text, and 0
 * takes the back-click path, which clears counting and reports the login result. Ticks that arrive
 * after counting is cleared are ignored.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.os.Message;

class AlertTimeoutHandler implements Handler.Callback {
    final AlertBindMobileView view;

    AlertTimeoutHandler(AlertBindMobileView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (view.counting) {
            int time = msg.what;
            if (time == 0) {
                // time elapse, dismiss this view
                view.onClick(view.backButton);
            } else {
                // update counter text
                view.timeText.setText(String.format(view.getString("wa_sdk_enter_game_need_time"), time));
            }
        }
        return false;
    }
    
}
