/*
 * Completes a mobile registration from RegisterView. A non-200 reply only shows its message. A 200
 * reply remembers the mobile as the login name, closes the register page, parses the reply as a
 * WINGA login and passes it to the page's listener.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.UserCallback;

class RegisterCallback implements UserCallback {
    final RegisterView view;
    final String mobile;

    RegisterCallback(RegisterView view, String mobile) {
        this.view = view;
        this.mobile = mobile;
    }
    @Override
    public void onResult(WAResult result) {
        view.dismissLoading();
        if (result.getCode() == 200) {
            view.prefHelper.saveString("wa_sdk_login_wa_sdk_user_name", mobile);
            // The page is popped before the reply is parsed and the listener is notified.
            view.getDialog().popPage(view);
            WALoginResult loginResult = view.getDialog().parseLoginResult("WAUserRegisterView", "WINGA", result.getMessage());
            if (view.listener != null)
                view.listener.onLoginResult(view, loginResult);
        } else {
            view.showToast(result.getMessage());
        }
    }
}
