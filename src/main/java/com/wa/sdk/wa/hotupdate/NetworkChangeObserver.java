/*
 * Network observer tied to a HotUpdateManager whose state-change callback is empty, so registering
 * it triggers no hot-update action.
 */
package com.wa.sdk.wa.hotupdate;

import android.net.NetworkInfo;

import com.wa.sdk.common.observer.WANetworkObserver;

class NetworkChangeObserver extends WANetworkObserver {
    final HotUpdateManager owner;

    NetworkChangeObserver(HotUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkStateChanged(boolean register, NetworkInfo oldNetworkInfo, NetworkInfo newNetworkInfo) {
        // 网络状态变化时不做处理
    }
}
