/*
 * One-method callback that receives a UserDao request's WAResult on the main thread.
 */
package com.wa.sdk.wa.user.dialog;

import com.wa.sdk.common.model.WAResult;

public interface UserCallback {
    void onResult(WAResult result);
}
