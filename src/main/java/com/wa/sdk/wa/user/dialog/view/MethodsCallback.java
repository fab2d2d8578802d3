package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.wa.user.model.LoginTypeResult;

/**
 * Receives the login-method query for UserManagerView and fills its static cache on success.
 */
class MethodsCallback implements WACallback {
    final UserManagerView view;
    MethodsCallback(UserManagerView v) {
        this.view = v;
    }
    @Override
    public void onError(int i, String s, Object o, Throwable throwable) {
        onMethodsError(i, s, (LoginTypeResult)o, throwable);
    }

    @Override
    public void onSuccess(int i, String s, Object o) {
        onMethodsLoaded(i, s, (LoginTypeResult)o);
    }

    public void onMethodsLoaded(int i, String s, LoginTypeResult o) {
        view.dismissLoading();
        // Stored statically, so later shows skip the query. A null or empty list makes the next
        // show query again.
        view.loginMethods = o.getData();
        view.showMethods(view.loginMethods);
    }

    @Override
    public void onCancel() {
        view.dismissLoading();
    }

    /**
     * On error or cancel nothing is cached and no buttons appear, so the next show retries.
     */
    public void onMethodsError(int i, String s, LoginTypeResult o, Throwable throwable) {
        view.dismissLoading();
    }
}
