/*
 * Handles the bind-phone reply. On code 200 it pops the bind page and reports the original login
 * result to the view's listener; on any other code it shows a failure toast and keeps the page
 * open.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.user.dialog.UserCallback;

class BindMobileResultCallback implements UserCallback {
    final BindMobileView view;

    BindMobileResultCallback(BindMobileView view) {
        this.view = view;
    }

    @Override
    public void onResult(WAResult result) {
        if (result.getCode() == 200) {
            // pop back to previous view
            view.getDialog().popPage(view);
            
            // return result notification
            if (view.listener != null) {
                view.listener.onLoginResult(view, view.loginResult);
            }
        } else {
            view.showToastRes(view.getStringId("wa_sdk_bind_faild"));
        }
    }
}
