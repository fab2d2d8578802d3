/*
 * Stand-in for the cocos2d-x plugin-x UserWrapper: where the game's native code would receive a user
 * plug-in's result, this logs it (tag "UserWrapper").
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {

    public static void onActionResult(InterfaceUser adapter, int code, String msg) {
        Log.i("UserWrapper", "onActionResult " + adapter.getClass().getSimpleName() + " code=" + code + " msg=" + msg);
    }
}
