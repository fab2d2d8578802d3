/*
 * Shared part of the pay channel stand-ins (WeChat Pay, web pay): billing services are not rebuilt.
 * A channel answers unpaid, unless a test's own call to setPaid makes it answer paid. A paid order
 * is first told to the SDK server, off the main thread, as the channel's server notification would
 * tell it; then the answer comes on the main thread, as a pay app's result comes back.
 */
package com.wa.sdk.billing;

import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.wa.WAConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BillingStandIn extends WAIPay {
    private static volatile boolean paid = false;

    public static void setPaid(boolean paid) {
        BillingStandIn.paid = paid;
    }

    /**
     * productId is null where the channel is not told it (the web pay); extInfo is the game's, its
     * last "_" field the game's order id.
     */
    protected static void answer(final String channel, final String productId, final String extInfo,
                                 final WACallback<WAPurchaseResult> callback) {
        final boolean paid = BillingStandIn.paid;
        final String what = (productId == null ? "" : productId + " ") + "(" + extInfo + ")";
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    notifyServer(productId, extInfo);
                }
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
        }).start();
    }

    /**
     * The channel's server notification of a paid order: the SDK server records it for the player.
     * The channel is not told the amount and currency.
     */
    private static void notifyServer(String productId, String extInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", WASdkProperties.getInstance().getUserId());
        params.put("orderId", extInfo.substring(extInfo.lastIndexOf('_') + 1));
        params.put("productId", productId);
        try {
            HttpRequest.httpPostRequest(WAConstants.TAG,
                    WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v1/pay/notify.do", params);
        } catch (IOException e) {
            LogUtil.e(WAConstants.TAG, "BillingStandIn--notify failed: " + LogUtil.getStackTrace(e));
        }
    }
}
