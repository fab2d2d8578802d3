/*
 * Posts a parameter map to a path under the SDK base URL, adds the common fields, and copies the
 * JSON answer's code and message into the caller's result.
 */
package com.wa.sdk.wa;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * A request to the SDK server, with the app, client, OS and SDK version every request carries.
 */
public final class WAServerRequest {

    /**
     * Posts to the server's path; the answer's code and msg go into result. Call it off the main
     * thread.
     */
    public static JSONObject post(String path, Map<String, Object> params, WAResult result) throws IOException, JSONException {
        WASdkProperties properties = WASdkProperties.getInstance();
        // These writes go into the caller's map, so a reused map keeps these fields, and a value
        // the caller set under one of these names is overwritten.
        params.put("appId", properties.getSdkAppId());
        params.put("clientId", properties.getClientId());
        params.put("os", properties.getOS());
        params.put("sdkVer", WASdkVersion.SDK_VERSION);
        HttpResult<String> httpResult = HttpRequest.httpPostRequest(WAConstants.TAG, properties.getSdkRequestBaseUrl() + path, params);
        // A body that is not JSON throws JSONException to the caller.
        JSONObject response = new JSONObject(httpResult.getResponseData());
        // When the body has no code, the HTTP status is used instead; for example, a 200 answer of
        // {"data":[]} gives code 200, and msg then defaults to an empty string.
        result.setCode(response.optInt("code", httpResult.getResponseCode()));
        result.setMessage(response.optString("msg"));
        return response;
    }
}
