/*
 * Account-change listener that WAUserProxy.openAccountManager passes on to the platform's account
 * manager.
 */
package com.wa.sdk.user.model;

/**
 * Told by the account manager when the logged-in account or its bindings change.
 */
public interface WAAccountCallback {

    void onLoginAccountChanged(WALoginResult currentAccount);

    void onBoundAccountChanged(boolean hasBound, WABindResult bindResult);
}
