/*
 * Each call asks WAComponentFactory for the USR component of the WINGA platform, casts it to
 * WAIUser and forwards the arguments unchanged. A missing component is handled differently by each
 * method: loginUI fails the callback, while openAccountManager only logs.
 */
package com.wa.sdk.user;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WALoginResult;

/**
 * Static entry point for the user module; each call goes to the "WINGA" USR component.
 */
public final class WAUserProxy {

    public static void loginUI(Activity activity, boolean cancelable, WACallback<WALoginResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (null == user) {
            if (null != callback) {
                // Code 400 is sent with no result and no exception; with a null callback the
                // failure goes unheard.
                callback.onError(400, "Platform \"WINGA\" not found module named \"USR\"", null, null);
            }
        } else {
            user.loginUI(activity, cancelable, callback);
        }
    }

    public static void openAccountManager(Activity activity, WAAccountCallback callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (null == user) {
            // WAAccountCallback has no error method, so the caller hears nothing here.
            LogUtil.e("WA_INTERFACE_3.6.1.2", "Platform \"WINGA\" not found module named \"USR\"");
        } else {
            user.openAccountManager(activity, callback);
        }
    }
}
