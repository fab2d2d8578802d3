/*
 * Stand-in for the WeChat Pay channel (PAY component of platform WECHAT), see BillingStandIn.
 */
package com.wa.sdk.wechat;

import android.app.Activity;

import com.wa.sdk.billing.BillingStandIn;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPurchaseResult;

public class WAWeChatPay extends BillingStandIn {

    @Override
    public void pay(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback) {
        answer("WECHAT", productId, extInfo, callback);
    }
}
