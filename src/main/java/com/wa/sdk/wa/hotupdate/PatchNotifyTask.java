/*
 * Reports a patch stage outcome to the SDK server. It signs the stored patch id, client id, user
 * id, progress and status, then POSTs those fields plus the signature as "osign" to the callback
 * endpoint under the SDK base URL. The response is only logged. A non-200 HTTP status, an
 * IOException or a JSONException is logged as an error, and nothing is retried or passed back to
 * the owner.
 */
package com.wa.sdk.wa.hotupdate;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.WAConstants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

class PatchNotifyTask implements Runnable {
    final HotUpdateManager owner;
    final int progress;
    final int status;

    PatchNotifyTask(HotUpdateManager owner, int progress, int status) {
        this.owner = owner;
        this.progress = progress;
        this.status = status;
    }

    @Override
    public void run() {
        String clientId = WACoreProxy.getClientId(owner.context);
        // A missing patch id is sent as 0.
        int patchId = owner.prefs.getInt("wa_sdk_patch_id", 0);
        StringBuilder signString = new StringBuilder();
        // Fields are concatenated in this fixed order with no separators. For example, patch id
        // 12, client id "c", user id "u", progress 2 and status 0 give "12cu20", so changing the
        // order or the fields changes the signature.
        signString.append(patchId).append(clientId).append(WASdkProperties.getInstance().getUserId())
                .append(progress)
                .append(status);
        LogUtil.d(WAConstants.TAG, "WAHotUpdate--Patch Notify--sign string:" + signString.toString());
        // If MD5 is unavailable, the request still goes out with a null osign.
        String md5 = null;
        try {
            md5 = WAUtil.getMD5Hex(signString.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(WAConstants.TAG, "WAHotUpdate--Patch Notify--" +
                    "Get sign string failed: " + LogUtil.getStackTrace(e));
        }
        LogUtil.d(WAConstants.TAG, "WAHotUpdate--Patch Notify--sign:" + md5);
        // TreeMap keeps the parameters in key order.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("patchId", patchId);
        params.put("clientId", clientId);
        params.put("userId", WASdkProperties.getInstance().getUserId());
        params.put("progress", progress);
        params.put("status", status);
        params.put("osign", md5);
        HttpResult<String> httpResult;
        try {
            String url = WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v1/patch/update/callback.do";
            httpResult = HttpRequest.httpPostRequest(WAConstants.TAG, url, params);
            String httpResponse = httpResult.getResponseData();
            LogUtil.d(WAConstants.TAG, "WAHotUpdate--Patch Notify--response data:" + httpResponse);
            // Success is logged only when both the HTTP status and the body's code are 200. A 200
            // response with any other code is silently ignored.
            if (HttpURLConnection.HTTP_OK == httpResult.getResponseCode()) {
                JSONObject jsonResponse = new JSONObject(httpResponse);
                int code = jsonResponse.optInt("code");
                String msg = jsonResponse.optString("msg");
                if (HttpURLConnection.HTTP_OK == code) {
                    LogUtil.i(WAConstants.TAG, "WAHotUpdate--Patch Notify--success: " + msg);
                }
            } else {
                // Error bodies are parsed as JSON too, so a non-JSON error body ends in the
                // JSONException branch.
                JSONObject jsonResponse = new JSONObject(httpResponse);
                int code = jsonResponse.optInt("code");// 错误码
                String msg = jsonResponse.optString("msg");// 错误信息
                LogUtil.e(WAConstants.TAG, "WAHotUpdate--Patch Notify--error code: " + code + " message:" + msg);
            }
        } catch (IOException | JSONException e) {
            LogUtil.e(WAConstants.TAG, "WAHotUpdate--Patch Notify--exception: " + LogUtil.getStackTrace(e));
        }
    }
}
