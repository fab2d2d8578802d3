/*
 * Completes an account sign-in started by LoginView. Every reply hides the loading indicator, and
 * a non-200 code only shows its message. On 200 the typed username is remembered for prefilling
 * the form, and the message is parsed into a login result. The user is then either sent to a
 * bind-mobile page or the result goes straight to the login page's listener.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.user.dialog.UserCallback;

class LoginCallback implements UserCallback {
    final LoginView loginView;
    /**
     * The username as typed when Login was clicked, untrimmed.
     */
    final String username;

    LoginCallback(LoginView loginView, String username) {
        this.loginView = loginView;
        this.username = username;
    }

    @Override
    public void onResult(WAResult result) {
        loginView.dismissLoading();
        if (result.getCode() == 200) {
            // Saved before parsing, so the name is remembered even when the reply cannot be
            // parsed.
            loginView.prefHelper.saveString("wa_sdk_login_wa_sdk_user_name", username);
            WALoginResult loginResult = loginView.getDialog().parseLoginResult("WAUserLoginView", "WINGA", result.getMessage());
            if (loginResult == null) {
                LogUtil.e(WAConstants.TAG, "WAUserLoginView--" + loginView.getStringId("wa_sdk_login_faild"));
                loginView.showToastRes(loginView.getStringId("wa_sdk_login_faild"));
            } else {
                if (!loginResult.isBindMobile()) {
                    AlertBindMobileView bindMobileView = new AlertBindMobileView(loginView.getDialog(), 4, loginResult);
                    // With LoginView as listener, the bind page's result passes through
                    // LoginView.onLoginResult, which pops the login page before forwarding.
                    bindMobileView.setResultListener(loginView);
                    loginView.getDialog().pushPage(bindMobileView);
                } else {
                    if (loginView.listener != null)
                        loginView.listener.onLoginResult(loginView, loginResult);
                }
            }
        } else {
            loginView.showToast(result.getMessage());
        }

    }
}
