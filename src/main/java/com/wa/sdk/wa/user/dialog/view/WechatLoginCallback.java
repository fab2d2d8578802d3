/*
 * Receives the outcome of a WeChat login started from UserManagerView, and every outcome hides the
 * loading indicator. Success clears the remembered account name, closes the method page and gives
 * the result to its listener. Cancel shows a cancellation toast and an error shows its message,
 * and both leave the page open.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WALoginResult;

class WechatLoginCallback implements WACallback {

    final UserManagerView view;
    WechatLoginCallback(UserManagerView view) {
        this.view = view;
    }

    @Override
    public void onError(int code, String message, Object result, Throwable throwable) {
        onLoginError(code, message, (WALoginResult) result, throwable);
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        onLoginSuccess(code, message, (WALoginResult) result);
    }

    public void onLoginSuccess(int code, String message, WALoginResult result) {
        view.dismissLoading();
        // Clears the name that the account login form prefills.
        view.prefHelper.saveString("wa_sdk_login_wa_sdk_user_name", null);
        view.getDialog().popPage(view);
        if (view.listener != null)
            view.listener.onLoginResult(view, result);
    }

    @Override
    public void onCancel() {
        view.dismissLoading();
        view.showToastRes(view.getStringId("wa_sdk_login_cancel"));
    }

    public void onLoginError(int code, String message, WALoginResult result, Throwable throwable) {
        view.dismissLoading();
        view.showToast(message);
    }
}
