/*
 * Stand-in for the web pay (PAY component WEBPAY), which would open the channel's pay page; see
 * BillingStandIn.
 */
package com.wa.sdk.webpay;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.billing.BillingStandIn;

public class WAWebPay extends BillingStandIn {

    @Override
    public void payUI(Activity activity, WASdkPayChannel channel, WACallback<WAPurchaseResult> callback) {
        answer(channel.getChannelName(), null, channel.getExtInfo(), callback);
    }
}
