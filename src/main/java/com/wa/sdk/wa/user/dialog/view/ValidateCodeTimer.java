package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WAConstants;

class ValidateCodeTimer implements Runnable {
    final RegisterView view;
    private int secondsLeft;

    ValidateCodeTimer(RegisterView view) {
        this.view = view;
        // Counting starts from 60, so the first message, one second in, carries 59.
        this.secondsLeft = 60;
    }

    @Override
    public void run() {
        // The loop stops when countingDown is cleared, which the handler does on reaching 0, or
        // when a newer timer takes over.
        while (view.countingDown && view.timer == this) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WAConstants.TAG, "WAUserRegisterView--" + LogUtil.getStackTrace(e));
            }
            
            secondsLeft--;
            if (view.timer == this) {
                view.handler.sendEmptyMessage(secondsLeft);
            }
        }
    }

}
