/*
 * Static entry points that ask WAComponentFactory for the "WINGA" "APW" component on every call,
 * cast it to WAIApw and pass the activity through to show or hide the entry flow icon; when the
 * factory returns null they log an error and do nothing.
 */
package com.wa.sdk.appwall;

import android.app.Activity;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;

public final class WAApwProxy {

    public static void showEntryFlowIcon(Activity activity) {
        WAIApw apw = (WAIApw) WAComponentFactory.createComponent("WINGA", "APW");
        if (apw == null) {
            LogUtil.e("WA_INTERFACE_3.6.1.2", "App wall module dose not supported");
            return;
        }

        apw.showEntryFlowIcon(activity);
    }

    public static void hideEntryFlowIcon(Activity activity) {
        WAIApw apw = (WAIApw) WAComponentFactory.createComponent("WINGA", "APW");
        if (apw == null) {
            LogUtil.e("WA_INTERFACE_3.6.1.2", "App wall module dose not supported");
            return;
        }

        apw.hideEntryFlowIcon(activity);
    }
}
