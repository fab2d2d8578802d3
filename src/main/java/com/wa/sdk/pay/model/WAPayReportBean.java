package com.wa.sdk.pay.model;

/**
 * A paid order of the player, as the SDK server lists it for reporting.
 */
public class WAPayReportBean {
    private final String orderId;
    private final String productId;
    private final String amount;
    private final String currency;

    public WAPayReportBean(String orderId, String productId, String amount, String currency) {
        this.orderId = orderId;
        this.productId = productId;
        this.amount = amount;
        this.currency = currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "WAPayReportBean{orderId='" + orderId + "', productId='" + productId + "'}";
    }
}
