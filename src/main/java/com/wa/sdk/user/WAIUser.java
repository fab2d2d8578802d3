/*
 * Base user module that a platform subclasses and WAUserProxy forwards to; every method a platform
 * leaves as is does nothing, so its callback is never called.
 */
package com.wa.sdk.user;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WALoginResult;

/**
 * User module.
 * <p>
 * Base class for each platform to implement; every method defaults to doing nothing.
 */
public abstract class WAIUser {

    /**
     * The platform's own login pages.
     */
    public void loginUI(Activity activity, boolean cancelable, WACallback<WALoginResult> callback) {

    }

    /**
     * Login with this platform, asked by another module (source names it).
     */
    public void login(Activity activity, boolean cancelable, WACallback<WALoginResult> callback, String source) {

    }

    /**
     * By default nothing happens, so a platform without an account manager gives no callback at
     * all.
     */
    public void openAccountManager(Activity activity, WAAccountCallback callback) {

    }
}
