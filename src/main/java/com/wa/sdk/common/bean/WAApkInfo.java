package com.wa.sdk.common.bean;

public class WAApkInfo {
    private final String packageName;
    private final int versionCode;

    public WAApkInfo(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
