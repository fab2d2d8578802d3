/*
 * Plain mutable holder that a platform fills after login; its fields are set one by one, nothing
 * checks them, and bindMobile stays false until set.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * The account a login gave: platform, SDK user id and token, and whether a mobile is bound.
 */
public class WALoginResult extends WAResult {
    private String platform;
    private String userId;
    private String token;
    private boolean bindMobile;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    @Override
    public String toString() {
        // The token is left out of this text, so logging the result does not print it; the
        // parent's text is appended after the closing brace.
        return "WALoginResult{" +
                "platform='" + platform + '\'' +
                ", userId='" + userId + '\'' +
                ", bindMobile=" + bindMobile +
                "} " + super.toString();
    }
}
