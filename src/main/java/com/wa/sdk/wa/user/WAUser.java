/*
 * Routes every login entry point into LoginDialog. loginUI fixes the source to WINGA, and login
 * builds and shows a new dialog on each call. openAccountManager reuses login as a non-cancelable
 * dialog and forwards only successful logins.
 */
package com.wa.sdk.wa.user;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.dialog.LoginDialog;

/**
 * The WINGA user component: every login goes through the SDK's login dialog.
 */
public class WAUser extends WAIUser {

    @Override
    public void loginUI(Activity activity, boolean cancelable, WACallback<WALoginResult> callback) {
        login(activity, cancelable, callback, "WINGA");
    }

    @Override
    public void login(Activity activity, boolean cancelable, WACallback<WALoginResult> callback, String source) {
        // Each call builds and shows its own LoginDialog, and the cancelable flag, source and
        // callback go to it unchanged.
        new LoginDialog(activity, cancelable, source, callback).show();
    }

    /**
     * The player logs in as another account through the login pages; each login is reported as the
     * new current account.
     */
    @Override
    public void openAccountManager(Activity activity, final WAAccountCallback callback) {
        // Passes cancelable false. Cancel and error are dropped here, and a null account callback
        // turns a success into a no-op as well.
        login(activity, false, new WACallback<WALoginResult>() {
            @Override
            public void onSuccess(int code, String message, WALoginResult result) {
                if (callback != null) {
                    callback.onLoginAccountChanged(result);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, String message, WALoginResult result, Throwable throwable) {
            }
        }, "WINGA");
    }
}
