/*
 * Static facade that routes common-module requests to a WAICommon implementation obtained from
 * WAComponentFactory. The logging, permission and update-link methods use the "WINGA" platform's
 * "CMN" component, which is created lazily on first use and kept in one shared static field. The
 * float view, announcement and activity methods instead take a platform name, check that
 * WASdkProperties has a "CMN" component for it, and create a fresh instance on each call. When no
 * component is available, each method logs an error and returns without acting, giving false or
 * null where a value is expected.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

public final class WACommonProxy {
    /**
     * Shared by all WINGA-backed methods. It stays null after a failed lookup, so the next call
     * asks the factory again instead of remembering the failure.
     */
    private static WAICommon mCommonComponent;

    /**
     * Every WINGA-backed method repeats this lazy-create check, so whichever one is called first
     * builds the component and no separate init call is required.
     */
    public static void enableLogcat(Activity activity) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.enableLogcat(activity);
    }

    public static void disableLogcat(Activity activity) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.disableLogcat(activity);
    }

    public static void log(String tag, String msg) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.log(tag, msg);
    }

    public static void logEvent(String platform, String eventName, long sendTime, String content) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.logEvent(platform, eventName, sendTime, content);
    }

    /**
     * Unlike the other methods, this never touches the common component: activity results go
     * straight to the WACallbackManager singleton, and its boolean is returned unchanged.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return WACallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void checkSelfPermission(@NonNull Activity activity, @NonNull String permission, WAPermissionCallback callback) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.checkSelfPermission(activity, permission, callback);
    }

    /**
     * Returns false when the component cannot be created, the same value WAICommon's default
     * implementation gives, so callers get one answer for "not handled".
     */
    public static boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
                return false;
            }
        }

        return mCommonComponent.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * The only method that tells its caller about a missing component: the callback, if non-null,
     * gets onError with code 400 and null for the last two arguments. With a null callback nothing
     * is reported.
     */
    public static void getAppUpdateLink(WACallback<String> callback) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
                if (callback != null) {
                    callback.onError(400, "WINGA platform not support module CMN", null, null);
                }
                return;
            }
        }

        mCommonComponent.getAppUpdateLink(callback);
    }

    public static void floatView(@NonNull Activity activity, String platform, boolean isShow) {
        // Registration in WASdkProperties is checked first and the factory is asked for an
        // instance second; both must succeed. The instance is a local and is never stored in
        // mCommonComponent, so each call with the same platform creates it again.
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e("WA_INTERFACE_3.6.1.2", "Common module dose not supported");
            return;
        }
        WAICommon common = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
        if (common == null) {
            Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
            return;
        }

        common.floatView(activity, isShow);
    }

    public static void getAnnouncementInfo(@NonNull Activity activity, String platform) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e("WA_INTERFACE_3.6.1.2", "Common module dose not supported");
            return;
        }
        WAICommon common = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
        if (common == null) {
            Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
            return;
        }

        common.getAnnouncementInfo(activity);
    }

    /**
     * Returns null when either lookup fails, and WAICommon's default implementation also returns
     * null. A null result therefore does not show which case occurred, and callers must null-check
     * it.
     */
    public static WAActivityAdPage getActivityAdPage(@NonNull Activity activity, String platform, WACallback<WAResult> callback) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e("WA_INTERFACE_3.6.1.2", "Common module dose not supported");
            return null;
        }
        WAICommon common = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
        if (common == null) {
            Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
            return null;
        }

        return common.getActivityAdPage(activity, callback);
    }

    /**
     * Follows the same two-step lookup as getActivityAdPage, returning null on either failure.
     */
    public static WAActivityAnalytics getActivityAnalytics(@NonNull Activity activity, String platform) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e("WA_INTERFACE_3.6.1.2", "Common module dose not supported");
            return null;
        }
        WAICommon common = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
        if (common == null) {
            Log.e("WA_INTERFACE_3.6.1.2", "Logcat dose not supported");
            return null;
        }

        return common.getActivityAnalytics(activity);
    }

}
