/*
 * At login and at the start of each payment, asks the server for the logged-in user's paid orders
 * and turns each order not yet seen into a ghw_purchase event through WAEvent. An activity must
 * have been set with setActivity; without one, nothing is asked. Seen order ids are kept only in
 * memory, so after a restart an order the server still lists is reported again.
 */
package com.wa.sdk.wa.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.model.WAPayReportBean;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.WAServerRequest;
import com.wa.sdk.wa.pay.order.PayOrderResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports the player's paid orders as purchase events, each order once.
 */
public final class PayReporter {
    private static final PayReporter INSTANCE = new PayReporter();

    private Activity activity;
    /**
     * Read and changed only in onPostExecute, that is, on the main thread.
     */
    private final Set<String> reportedOrders = new HashSet<>();

    public static PayReporter getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onLogin() {
        reportPaidOrders();
    }

    public void onPayStarted() {
        reportPaidOrders();
    }

    private void reportPaidOrders() {
        // Captured once, so a later setActivity does not change the context this report uses.
        final Activity context = activity;
        if (context == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        // The user id is read now, on the calling thread, not when the request runs.
        params.put("userId", WASdkProperties.getInstance().getUserId());
        new AsyncTask<Void, Void, PayOrderResult>() {
            @Override
            protected PayOrderResult doInBackground(Void... voids) {
                PayOrderResult result = new PayOrderResult();
                try {
                    JSONArray data = WAServerRequest.post("/v1/pay/orders.do", params, result).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject order = data.getJSONObject(i);
                        result.addOrderData(new WAPayReportBean(order.getString("orderId"),
                                order.optString("productId"), order.optString("amount"), order.optString("currency")));
                    }
                } catch (Exception e) {
                    LogUtil.e(WAConstants.TAG, "PayReporter--" + LogUtil.getStackTrace(e));
                    result.setCode(400);
                    result.setMessage(e.toString());
                }
                return result;
            }

            @Override
            protected void onPostExecute(PayOrderResult result) {
                // A failed request, or any server code other than 200, reports nothing and marks
                // nothing as seen.
                if (result.getCode() != 200) {
                    return;
                }
                for (Object item : result.getOrderData()) {
                    // The cast holds because doInBackground added only WAPayReportBean items.
                    WAPayReportBean order = (WAPayReportBean) item;
                    // add returns false for an id seen before, so overlapping reports, or an id
                    // repeated within one answer, still send each order only once.
                    if (reportedOrders.add(order.getOrderId())) {
                        // For example, an order with amount 4.99 and currency USD sends price 4.99
                        // and currency USD; optional fields missing from the answer are sent as
                        // empty strings.
                        new WAEvent.Builder().setDefaultEventName("ghw_purchase")
                                .addDefaultEventValue("orderId", order.getOrderId())
                                .addDefaultEventValue("productId", order.getProductId())
                                .addDefaultEventValue("price", order.getAmount())
                                .addDefaultEventValue("currency", order.getCurrency())
                                .build().track(context);
                    }
                }
            }
        }.execute();
    }
}
