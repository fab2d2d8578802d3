/*
 * Completes the set-password request and always dismisses the loading dialog first. On code 200 it
 * stores the phone as the saved user name, pops the page, builds a login result from the server
 * message through the dialog and hands it to the listener. Otherwise it shows the server message
 * as a toast.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.UserCallback;

class SetPasswordCallback implements UserCallback {
    final SetPasswordView view;

    SetPasswordCallback(SetPasswordView view) {
        this.view = view;
    }

    @Override
    public void onResult(WAResult result) {
        view.dismissLoading();
        if (result.getCode() == 200) {
            // update user 
            view.prefHelper.saveString("wa_sdk_login_wa_sdk_user_name", view.userName);
            // pop back to previous view
            view.getDialog().popPage(view);
            // process login result
            WALoginResult loginResult = view.getDialog().parseLoginResult("WASetPassWordView", "WINGA", result.getMessage());
            // call listener
            if (view.listener != null) {
                view.listener.onLoginResult(view, loginResult);
            }
        } else {
            view.showToast(result.getMessage());
        }
    }
}
