/*
 * Receives the list of available login methods for UserManagerView. Success stores the list in the
 * view's static cache and draws the buttons. Error and cancel only hide the loading indicator,
 * leaving the page without method buttons.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.wa.user.model.LoginTypeResult;

class MethodsCallback implements WACallback {
    final UserManagerView view;
    MethodsCallback(UserManagerView view) {
        this.view = view;
    }
    @Override
    public void onError(int code, String message, Object result, Throwable throwable) {
        onMethodsError(code, message, (LoginTypeResult) result, throwable);
    }

    @Override
    public void onSuccess(int code, String message, Object result) {
        onMethodsLoaded(code, message, (LoginTypeResult) result);
    }

    public void onMethodsLoaded(int code, String message, LoginTypeResult result) {
        view.dismissLoading();
        // Stored in a static field, so later UserManagerView instances reuse it instead of
        // querying again.
        view.loginMethods = result.getData();
        view.showMethods(view.loginMethods);
    }

    @Override
    public void onCancel() {
        view.dismissLoading();
    }

    public void onMethodsError(int code, String message, LoginTypeResult result, Throwable throwable) {
        view.dismissLoading();
    }
}
