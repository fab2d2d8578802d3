package com.wa.sdk.pay.model;

/**
 * A product the game can sell.
 */
public class WASkuDetails {
    private final String sku;

    public WASkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
