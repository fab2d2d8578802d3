/*
 * Builder collects an event name and an ordered map of values, and build copies that map, so
 * reusing the Builder afterwards does not change an event already built. track then merges the
 * values with the player's SDK properties and posts them to the event endpoint on a shared
 * background pool.
 */
package com.wa.sdk.track.model;

import android.content.Context;
import android.os.AsyncTask;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.WASdkVersion;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A game event; track sends it to the SDK server together with the player's current values.
 */
public class WAEvent {
    private final String eventName;
    private final Map<String, Object> eventValues;

    private WAEvent(Builder builder) {
        this.eventName = builder.eventName;
        this.eventValues = new LinkedHashMap<>(builder.eventValues);
    }

    /**
     * Posts the event on a background thread; a failure is only logged.
     */
    public void track(Context context) {
        WASdkProperties properties = WASdkProperties.getInstance();
        // The properties are read when track is called, not when the event is built, so the level,
        // user and server are the current ones.
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("appId", properties.getSdkAppId());
        params.put("clientId", properties.getClientId(context));
        params.put("userId", properties.getUserId());
        params.put("serverId", properties.getServerId());
        params.put("gameUserId", properties.getGameUserId());
        params.put("level", properties.getLevel());
        params.put("debugMode", properties.isDebugMode());
        params.put("os", properties.getOS());
        params.put("sdkVer", WASdkVersion.SDK_VERSION);
        params.put("eventName", eventName);
        // All event values travel as one JSON text in a single form field, not as separate
        // parameters.
        params.put("eventValues", new JSONObject(eventValues).toString());
        final String url = properties.getSdkRequestBaseUrl() + "/v1/event/track.do";
        // The post blocks on the network, so it runs off the caller's thread; track returns before
        // the event is sent, and nothing retries it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResult<String> result = HttpRequest.httpPostRequest(WAConstants.TAG, url, params);
                    LogUtil.d(WAConstants.TAG, "WAEvent--" + eventName + " sent: " + result.getResponseData());
                } catch (Exception e) {
                    // Any failure, including a network error, is only logged, and the event is
                    // dropped.
                    LogUtil.e(WAConstants.TAG, "WAEvent--" + eventName + " not sent: " + LogUtil.getStackTrace(e));
                }
            }
        });
    }

    public static class Builder {
        private String eventName;
        private final Map<String, Object> eventValues = new LinkedHashMap<>();

        public Builder setDefaultEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder addDefaultEventValue(String key, Object value) {
            // A repeated key replaces the earlier value but keeps its first position in the map.
            eventValues.put(key, value);
            return this;
        }

        public WAEvent build() {
            return new WAEvent(this);
        }
    }
}
