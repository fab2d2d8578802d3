/*
 * Handles the server reply to a guest login started from the method list. Every reply hides the
 * loading indicator, and a non-200 code only shows the reply message. On 200 the message is parsed
 * into a login result. An account without a bound mobile goes to a bind-mobile page first;
 * otherwise the method page is closed and the result is handed to its listener.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.user.dialog.UserCallback;

class GuestLoginCallback implements UserCallback {
    final UserManagerView view;

    GuestLoginCallback(UserManagerView view) {
        this.view = view;
    }
    @Override
    public void onResult(WAResult result) {
        view.dismissLoading();
        if (result.getCode() == 200) {
            WALoginResult loginResult = view.getDialog().parseLoginResult("WAUserManagerView", "GUEST", result.getMessage());
            // A null parse result is reported as a failed login, and no page is pushed or popped.
            if (loginResult == null) {
                LogUtil.e(WAConstants.TAG, "WAUserManagerView--" + view.getStringId("wa_sdk_login_faild"));
                view.showToastRes(view.getStringId("wa_sdk_login_faild"));
            } else {
                // Guest logins clear the remembered name that the account login form prefills.
                view.prefHelper.saveString("wa_sdk_login_wa_sdk_user_name", null);
                if (!loginResult.isBindMobile()) {
                    AlertBindMobileView bindMobileView = new AlertBindMobileView(view.getDialog(), 3, loginResult);
                    // The bind page reports back through UserManagerView.onLoginResult, which
                    // forwards the result to the outer listener.
                    bindMobileView.setResultListener(view);
                    view.getDialog().pushPage(bindMobileView);
                } else {
                    view.getDialog().popPage(view);
                    if (view.listener != null)
                        view.listener.onLoginResult(view, loginResult);
                }
            }
        } else {
            view.showToast(result.getMessage());
        }

    }
}
