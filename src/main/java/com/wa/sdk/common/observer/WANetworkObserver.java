package com.wa.sdk.common.observer;

import android.net.NetworkInfo;

/**
 * Told when the device's network changes.
 */
public abstract class WANetworkObserver {

    public abstract void onNetworkStateChanged(boolean register, NetworkInfo oldNetworkInfo, NetworkInfo newNetworkInfo);
}
