package com.wa.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;

/**
 * Static entry point for the pay module; each call goes to the "WINGA" PAY component.
 */
public final class WAPayProxy {
    private static final String NOT_FOUND = "Platform \"WINGA\" not found module named \"PAY\"";

    public static void initialize(Context context, WACallback<WAResult> callback) {
        WAIPay pay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (null == pay) {
            if (null != callback) {
                callback.onError(400, NOT_FOUND, null, null);
            }
        } else {
            pay.initialize(context, callback);
        }
    }

    public static void queryInventory(WACallback<WASkuResult> callback) {
        WAIPay pay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (null == pay) {
            if (null != callback) {
                callback.onError(400, NOT_FOUND, null, null);
            }
        } else {
            pay.queryInventory(callback);
        }
    }

    public static void payUI(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback) {
        WAIPay pay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (null == pay) {
            if (null != callback) {
                callback.onError(400, NOT_FOUND, null, null);
            }
        } else {
            pay.payUI(activity, productId, extInfo, callback);
        }
    }

    public static void onDestroy() {
        WAIPay pay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (null == pay) {
            LogUtil.e("WA_INTERFACE_3.6.1.2", NOT_FOUND);
        } else {
            pay.onDestroy();
        }
    }
}
