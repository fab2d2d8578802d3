/*
 * Shared part of the pay channel stand-ins (WeChat Pay, web pay): billing services are not rebuilt.
 * A channel answers unpaid, unless a test's own call to setPaid makes it answer paid. The answer
 * comes on the main thread, as a pay app's result comes back.
 */
package com.wa.sdk.billing;

import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPurchaseResult;

public abstract class BillingStandIn extends WAIPay {
    private static volatile boolean paid = false;

    public static void setPaid(boolean paid) {
        BillingStandIn.paid = paid;
    }

    protected static void answer(final String channel, final String what, final WACallback<WAPurchaseResult> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WAPurchaseResult result = new WAPurchaseResult();
                if (paid) {
                    result.setCode(200);
                    result.setMessage(channel + " paid " + what);
                    callback.onSuccess(result.getCode(), result.getMessage(), result);
                } else {
                    result.setCode(400);
                    result.setMessage(channel + " did not pay " + what);
                    callback.onError(result.getCode(), result.getMessage(), result, null);
                }
            }
        });
    }
}
