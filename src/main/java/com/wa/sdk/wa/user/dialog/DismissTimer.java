/*
 * Loop started on its own thread by LoginSuccessDialog.onCreate that wakes once a second while the
 * dialog's shown flag is set. From the sixth tick on, it posts an empty message each second to the
 * dialog's handler. DismissHandler then calls dismiss, which clears shown and ends the loop.
 */
package com.wa.sdk.wa.user.dialog;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WAConstants;

class DismissTimer implements Runnable {
    final LoginSuccessDialog dialog;
    int elapsedSeconds;

    DismissTimer(LoginSuccessDialog dialog) {
        this.dialog = dialog;
        elapsedSeconds = 0;
    }

    @Override
    public void run() {
        while (dialog.shown) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WAConstants.TAG, "WAUserSuccessDialog--" + LogUtil.getStackTrace(e));
            }
            
            elapsedSeconds++;
            
            // 6 seconds elapsed
            if (elapsedSeconds >= 6) {
                // dismiss this dialog
                if (dialog.shown) {
                    dialog.handler.sendEmptyMessage(0);
                }
            }
        }
    }
}
