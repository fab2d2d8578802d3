package com.wa.sdk.pay.model;

/**
 * A way to pay for a product: method 1 pays through the channel's own PAY component, method 2
 * through the web pay.
 */
public class WASdkPayChannel {
    private final String channelName;
    private final int payMethod;
    private final String logoUrl;
    private String extInfo;

    public WASdkPayChannel(String channelName, int payMethod, String logoUrl) {
        this.channelName = channelName;
        this.payMethod = payMethod;
        this.logoUrl = logoUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
