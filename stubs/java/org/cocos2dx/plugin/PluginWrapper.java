/*
 * Stand-in for the cocos2d-x plugin-x PluginWrapper: it runs plug-in work on the main thread and logs
 * each lifecycle call (tag "PluginWrapper") where the framework would pass it on to the plug-ins.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PluginWrapper {
    private static final String TAG = "PluginWrapper";
    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getClass().getName());
    }

    public static void setGLSurfaceView(GLSurfaceView view) {
        Log.i(TAG, "setGLSurfaceView " + view.getClass().getName());
    }

    public static void OnCreate() {
        Log.i(TAG, "OnCreate");
    }

    public static void Pause() {
        Log.i(TAG, "Pause");
    }

    public static void Resume() {
        Log.i(TAG, "Resume");
    }

    public static void Destory() {
        Log.i(TAG, "Destory");
    }

    public static void runOnMainThread(Runnable runnable) {
        sMainThreadHandler.post(runnable);
    }
}
