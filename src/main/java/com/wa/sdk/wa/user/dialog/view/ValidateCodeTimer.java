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
        // The loop stops only when countingDown is cleared, which the handler does on reaching 0.
        while (view.countingDown) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WAConstants.TAG, "WAUserRegisterView--" + LogUtil.getStackTrace(e));
            }
            
            secondsLeft--;
            view.handler.sendEmptyMessage(secondsLeft);
        }
    }

}
