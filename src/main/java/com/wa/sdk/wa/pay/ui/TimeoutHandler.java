/*
 * Bound to the main looper, so unlockClicks always runs on the UI thread whichever thread sends
 * the message; messages with any other what value are ignored.
 */
package com.wa.sdk.wa.pay.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 ends the click lock that a channel tap takes.
 */
class TimeoutHandler extends Handler {
    final PayDialog dialog;

    TimeoutHandler(PayDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            dialog.unlockClicks();
        }
    }
}
