/*
 * Stand-in for the cocos2d-x plugin-x user plug-in interface: the methods the game calls on a user
 * plug-in such as UserWing.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {

    String getUserId();

    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void showFloatButton(boolean bShow);

    void login();

    void logout();

    boolean isLogined();

    String getSessionID();

    void setDebugMode(boolean debug);

    String getPluginVersion();

    String getSDKVersion();

    void setPlayerId(int pid);

    void setZoneId(int zid);

    void setPlayerName(String pName);

    void setZoneName(String zoneName);

    void buyStoreItem(String item, String desc, String orderId, float money);

    void OnCreate();

    void setPayUrl(String url);

    void setSdkStringParam(String param, int code);

    void showUserCenter();
}
