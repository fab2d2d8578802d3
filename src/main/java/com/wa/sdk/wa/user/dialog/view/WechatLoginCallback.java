package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WALoginResult;

/**
 * Handles the result of the WeChat user component's login.
 */
class WechatLoginCallback implements WACallback {

    final UserManagerView view;
    WechatLoginCallback(UserManagerView v) {
        this.view = v;
    }

    @Override
    public void onError(int i, String s, Object o, Throwable throwable) {
        onLoginError(i, s, (WALoginResult) o, throwable);
    }

    @Override
    public void onSuccess(int i, String s, Object o) {
        onLoginSuccess(i, s, (WALoginResult) o);
    }

    public void onLoginSuccess(int i, String s, WALoginResult o) {
        view.dismissLoading();
        // Like guest login, this clears the saved account name.
        view.prefHelper.saveString("wa_sdk_login_wa_sdk_user_name", null);
        // Removes the manager page before the result goes up.
        view.getDialog().popPage(view);
        if (view.listener != null)
            view.listener.onLoginResult(view, o);
    }

    @Override
    public void onCancel() {
        view.dismissLoading();
        view.showToastRes(view.getStringId("wa_sdk_login_cancel"));
    }

    public void onLoginError(int i, String s, WALoginResult o, Throwable throwable) {
        view.dismissLoading();
        // Shows the component's error message unchanged.
        view.showToast(s);
    }
}
