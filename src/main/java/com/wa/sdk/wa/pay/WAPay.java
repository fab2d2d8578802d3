/*
 * Binds the pay component to PayManager and PayDialog. initialize starts PayManager's product load
 * with the caller's callback, and queryInventory turns the loaded products into a WASkuResult of
 * ids. payUI hands each purchase to PayDialog, and onDestroy cancels whatever PayDialog has open.
 */
package com.wa.sdk.wa.pay;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASdkProduct;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.wa.pay.ui.PayDialog;

/**
 * The WINGA pay component: the products come from PayManager, and the player picks a channel in
 * PayDialog.
 */
public class WAPay extends WAIPay {

    @Override
    public void initialize(Context context, WACallback<WAResult> callback) {
        PayManager.getInstance().loadProducts(callback);
    }

    @Override
    public void queryInventory(WACallback<WASkuResult> callback) {
        // While PayManager is busy loading, the caller gets error 400 with no result rather than a
        // partial list, and may ask again later.
        if (PayManager.getInstance().isBusy()) {
            callback.onError(400, "Products are loading", null, null);
            return;
        }
        WASkuResult result = new WASkuResult();
        // Only each product's id goes into the result, and an empty product list still answers 200
        // with no SKUs.
        for (WASdkProduct product : PayManager.getInstance().getProducts()) {
            result.addSku(new WASkuDetails(product.getProductId()));
        }
        result.setCode(200);
        result.setMessage("Query inventory success");
        callback.onSuccess(result.getCode(), result.getMessage(), result);
    }

    @Override
    public void payUI(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback) {
        PayDialog.showPayDialog(activity, productId, extInfo, callback);
    }

    /**
     * Ends a payment in progress and closes its dialog.
     */
    @Override
    public void onDestroy() {
        PayDialog.cancelCurrent();
    }
}
