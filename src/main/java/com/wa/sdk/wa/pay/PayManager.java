/*
 * A singleton keeps the server's products in memory, keyed by product id in server order.
 * loadProducts fetches the list on an AsyncTask and parses every product with its pay channels
 * into a new map. It swaps the map in only when the server code is 200, so readers see either the
 * old list or the whole new one. The getters and the swap share the instance lock.
 */
package com.wa.sdk.wa.pay;

import android.os.AsyncTask;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.pay.model.WASdkProduct;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.WAServerRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of the SDK server and the channels each can be paid through.
 */
public final class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    private final Map<String, WASdkProduct> products = new LinkedHashMap<>();
    /**
     * isBusy only reports this flag; loadProducts does not check it before starting.
     */
    private volatile boolean busy = false;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * True while the products are loading.
     */
    public boolean isBusy() {
        return busy;
    }

    public synchronized WASdkProduct getProduct(String productId) {
        return products.get(productId);
    }

    public synchronized List<WASdkProduct> getProducts() {
        // The list is a copy, so changing it does not change the map; the products in it are the
        // same objects.
        return new ArrayList<>(products.values());
    }

    /**
     * Replaces the products with the server's; the callback runs on the main thread.
     */
    public void loadProducts(final WACallback<WAResult> callback) {
        busy = true;
        new AsyncTask<Void, Void, WAResult>() {
            private Throwable error;

            @Override
            protected WAResult doInBackground(Void... voids) {
                WAResult result = new WAResult();
                try {
                    // No parameters of its own are sent; WAServerRequest adds the common ones.
                    JSONArray data = WAServerRequest.post("/v1/pay/products.do", new HashMap<String, Object>(), result)
                            .optJSONArray("data");
                    Map<String, WASdkProduct> loaded = new LinkedHashMap<>();
                    // A missing data array leaves an empty map, which on code 200 clears all
                    // products.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // A product without productId, or a channel without channelName or
                        // payMethod, throws; the whole load then fails and the old products stay.
                        WASdkProduct product = new WASdkProduct(item.getString("productId"));
                        JSONArray channels = item.optJSONArray("channels");
                        for (int j = 0; channels != null && j < channels.length(); j++) {
                            JSONObject channel = channels.getJSONObject(j);
                            product.getWaSdkPayChannelList().add(new WASdkPayChannel(channel.getString("channelName"),
                                    channel.getInt("payMethod"), channel.optString("logoUrl")));
                        }
                        // A repeated productId keeps the later product, in the position of the
                        // first one.
                        loaded.put(product.getProductId(), product);
                    }
                    // Any other server code keeps the old products and reaches the callback's
                    // error path with the server's message.
                    if (result.getCode() == 200) {
                        synchronized (PayManager.this) {
                            products.clear();
                            products.putAll(loaded);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(WAConstants.TAG, "PayManager--" + LogUtil.getStackTrace(e));
                    error = e;
                    // An exception becomes code 400 with the exception's text as the message.
                    result.setCode(400);
                    result.setMessage(e.toString());
                }
                return result;
            }

            @Override
            protected void onPostExecute(WAResult result) {
                // Cleared before the callback, even when the callback is null.
                busy = false;
                if (callback == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    callback.onSuccess(result.getCode(), result.getMessage(), result);
                } else {
                    callback.onError(result.getCode(), result.getMessage(), result, error);
                }
            }
        }.execute();
    }
}
