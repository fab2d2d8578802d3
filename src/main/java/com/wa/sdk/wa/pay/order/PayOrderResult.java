/*
 * A result that carries a list of pay report entries alongside the base result fields; entries are
 * appended one at a time.
 */
package com.wa.sdk.wa.pay.order;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WAPayReportBean;

import java.util.ArrayList;
import java.util.List;

public class PayOrderResult extends WAResult {

    private final List orderData = new ArrayList<>();

    /**
     * The returned list is the live field, so changes made by callers alter this result.
     */
    public List getOrderData() {
        return orderData;
    }

    public void addOrderData(WAPayReportBean order) {
        orderData.add(order);
    }

    @Override
    public String toString() {
        return "WAPayOrderResult{" +
                "mOrderData=" + orderData +
                "} " + super.toString();
    }
}
