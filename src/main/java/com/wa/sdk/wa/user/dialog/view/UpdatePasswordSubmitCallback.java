/*
 * Handles the validate-code reply for the first reset step. On code 200 it pushes a
 * SetPasswordView and registers the reset page as that view's listener, so the final result
 * returns through UpdatePasswordView.onLoginResult. Otherwise it shows the server message. In both
 * cases the loading dialog is dismissed last.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.user.dialog.UserCallback;

class UpdatePasswordSubmitCallback implements UserCallback {
	final String phone;
	final String code;
    final UpdatePasswordView view;

    UpdatePasswordSubmitCallback(UpdatePasswordView view, String phone, String code) {
    	this.phone = phone;
    	this.code = code;
        this.view = view;
    }

    @Override
    public void onResult(WAResult result) {
        // On success the verified code is handed on to SetPasswordView.
        if (result.getCode() == 200) {
            // pushview
            SetPasswordView v = new SetPasswordView(this.view.getDialog(), phone, code);
            v.setResultListener(view);
            view.getDialog().pushPage(v);
        } else {
            view.showToast(result.getMessage());
        }
        
        view.dismissLoading();
    }
}
