package com.wa.sdk.hotupdate.model;

import com.wa.sdk.common.model.WAResult;

/**
 * The SDK server's answer to a patch check: code 200 with the newer patch, or an error code.
 */
public class WAUpdateInfo extends WAResult {
    private int patchId;
    private String url;
    private String md5;
    private boolean forceUpdate;

    public int getPatchId() {
        return patchId;
    }

    public void setPatchId(int patchId) {
        this.patchId = patchId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public String toString() {
        return "WAUpdateInfo{patchId=" + patchId + ", url='" + url + "', md5='" + md5 + "', forceUpdate="
                + forceUpdate + "} " + super.toString();
    }
}
