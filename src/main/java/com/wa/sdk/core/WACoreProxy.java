package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.wa.hotupdate.HotUpdateManager;

import java.io.IOException;

public final class WACoreProxy {

    /**
     * Loads the SDK settings, then starts the hot update: the saved patch is checked and loaded,
     * and the server is asked for a newer one.
     */
    public static void initialize(Activity activity) {
        try {
            WASdkProperties.getInstance().load(activity);
        } catch (IOException e) {
            throw new IllegalStateException("Can not read the SDK settings", e);
        }
        HotUpdateManager.getInstance().start(activity);
    }

    public static void setDebugMode(boolean debugMode) {
        WASdkProperties.getInstance().setDebugMode(debugMode);
    }

    public static void setServerId(String serverId) {
        WASdkProperties.getInstance().setServerId(serverId);
    }

    public static void setGameUserId(String gameUserId) {
        WASdkProperties.getInstance().setGameUserId(gameUserId);
    }

    public static void setLevel(int level) {
        WASdkProperties.getInstance().setLevel(level);
    }

    public static String getClientId(Context context) {
        return WASdkProperties.getInstance().getClientId(context);
    }
}
