package com.wa.sdk.pay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of the SDK server with the channels it can be paid through.
 */
public class WASdkProduct {
    private final String productId;
    private final List<WASdkPayChannel> waSdkPayChannelList = new ArrayList<>();

    public WASdkProduct(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public List<WASdkPayChannel> getWaSdkPayChannelList() {
        return waSdkPayChannelList;
    }
}
