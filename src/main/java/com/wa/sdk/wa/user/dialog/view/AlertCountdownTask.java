/*
 * Counts 3, 2, 1, 0 on a worker thread, sleeping a second between steps. It posts each remaining
 * count as the message's what to the view's handler until the view clears counting.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WAConstants;

class AlertCountdownTask implements Runnable {
    final AlertBindMobileView view;
    private int secondsLeft;

    AlertCountdownTask(AlertBindMobileView view) {
        this.view = view;
        this.secondsLeft = 3;
    }

    @Override
    public void run() {
        while (view.counting) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WAConstants.TAG, LogUtil.getStackTrace(e));
            }
            
            secondsLeft--;
            view.handler.sendEmptyMessage(secondsLeft);
        }
    }
}
