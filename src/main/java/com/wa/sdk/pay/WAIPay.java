package com.wa.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.pay.model.WASkuResult;

/**
 * Pay module.
 * <p>
 * Base class for each platform or pay channel to implement; every method defaults to doing nothing.
 */
public abstract class WAIPay {

    public void initialize(Context context, WACallback<WAResult> callback) {

    }

    public void queryInventory(WACallback<WASkuResult> callback) {

    }

    /**
     * The SDK's pay pages for a product.
     */
    public void payUI(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback) {

    }

    /**
     * A native channel's pay for a product.
     */
    public void pay(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback) {

    }

    /**
     * The web pay through one channel; the channel carries the ext info.
     */
    public void payUI(Activity activity, WASdkPayChannel channel, WACallback<WAPurchaseResult> callback) {

    }

    public void onDestroy() {

    }
}
