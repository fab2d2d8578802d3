package com.wa.sdk.common.bean;

public class WAApkInfo {
    private final int versionCode;

    public WAApkInfo(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
