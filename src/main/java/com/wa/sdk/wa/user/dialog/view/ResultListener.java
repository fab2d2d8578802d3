/*
 * Pages report a login result, or null on back, through this.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.user.model.WALoginResult;

public interface ResultListener {
    public void onLoginResult(BaseView view, WALoginResult result);
}
