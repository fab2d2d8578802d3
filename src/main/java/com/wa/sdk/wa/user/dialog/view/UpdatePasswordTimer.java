package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WAConstants;

class UpdatePasswordTimer implements Runnable {
    final UpdatePasswordView view;
    private int secondsLeft;

    UpdatePasswordTimer(UpdatePasswordView view) {
        this.view = view;
        // Counting starts from 60, so the first message, one second in, carries 59.
        this.secondsLeft = 60;
    }

    @Override
    public void run() {
        // The loop stops when counting is cleared, which UpdatePasswordHandler does at 0, or when a
        // newer timer takes over.
        while (view.counting && view.timer == this) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WAConstants.TAG, "WAUpdatePassWordView--" + LogUtil.getStackTrace(e));
            }
            
            secondsLeft--;
            if (view.timer == this) {
                view.handler.sendEmptyMessage(secondsLeft);
            }
        }
    }
    
}
