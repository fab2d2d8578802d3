package com.wa.sdk.core;

import android.content.Context;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.wa.WAConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The SDK's settings, read from the app's asset wa_sdk_config.properties, and the values the game
 * sets while it runs.
 */
public final class WASdkProperties {
    private static final String CONFIG_FILE = "wa_sdk_config.properties";
    private static final String COMPONENT_PREFIX = "component.";
    private static final WASdkProperties INSTANCE = new WASdkProperties();

    private Context context;
    private String sdkAppId = "";
    private String sdkAppKey = "";
    private String sdkRequestBaseUrl = "";
    private int loginFlowType = 1;
    private int sdkType = 0;
    private String clientId = "";
    private String userId = "";
    private int patchVersion = 0;
    private boolean debugMode = false;
    private String serverId = "";
    private String gameUserId = "";
    private int level = 0;
    /** module -> (platform -> component), in the order of the settings file */
    private final Map<String, Map<String, WAComponent>> components = new LinkedHashMap<>();

    public static WASdkProperties getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the settings file and the client id again. Component lines have the form
     * component.PLATFORM.MODULE=class.
     */
    public synchronized void load(Context context) throws IOException {
        this.context = context.getApplicationContext();
        final List<String> keys = new ArrayList<>();
        Properties properties = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                keys.add((String) key);
                return super.put(key, value);
            }
        };
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        }
        sdkAppId = properties.getProperty("sdk_app_id", "");
        sdkAppKey = properties.getProperty("sdk_app_key", "");
        sdkRequestBaseUrl = properties.getProperty("sdk_request_base_url", "");
        loginFlowType = Integer.parseInt(properties.getProperty("login_flow_type", "1").trim());
        sdkType = Integer.parseInt(properties.getProperty("sdk_type", "0").trim());
        components.clear();
        for (String key : keys) {
            if (key.startsWith(COMPONENT_PREFIX)) {
                String[] names = key.substring(COMPONENT_PREFIX.length()).split("\\.");
                addComponent(new WAComponent(names[0], names[1], properties.getProperty(key).trim()));
            }
        }
        clientId = getClientId(context);
        LogUtil.i(WAConstants.TAG, "WASdkProperties--settings loaded, server " + sdkRequestBaseUrl);
    }

    public synchronized void addComponent(WAComponent component) {
        Map<String, WAComponent> platforms = components.get(component.getModule());
        if (platforms == null) {
            platforms = new LinkedHashMap<>();
            components.put(component.getModule(), platforms);
        }
        platforms.put(component.getPlaf(), component);
    }

    public synchronized WAComponent getComponent(String platform, String module) {
        Map<String, WAComponent> platforms = components.get(module);
        return platforms == null ? null : platforms.get(platform);
    }

    /**
     * platform -> component of one module; empty when none is registered.
     */
    public synchronized Map<String, WAComponent> getComponentsByModule(String module) {
        Map<String, WAComponent> platforms = components.get(module);
        return platforms == null ? new LinkedHashMap<String, WAComponent>() : new LinkedHashMap<>(platforms);
    }

    public boolean isComponentSupported(String platform, String module) {
        return getComponent(platform, module) != null;
    }

    /**
     * The per-install id, made once and kept in shared preferences.
     */
    public synchronized String getClientId(Context context) {
        WASharedPrefHelper prefs = WASharedPrefHelper.newInstance(context, "wa_sdk_config");
        String id = prefs.getString("wa_sdk_client_id", "");
        if (StringUtil.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.saveString("wa_sdk_client_id", id);
        }
        clientId = id;
        return id;
    }

    public Context getContext() {
        return context;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public String getSdkAppKey() {
        return sdkAppKey;
    }

    public String getSdkRequestBaseUrl() {
        return sdkRequestBaseUrl;
    }

    public int getLoginFlowType() {
        return loginFlowType;
    }

    public int getSDKType() {
        return sdkType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public String getOS() {
        return "android";
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
