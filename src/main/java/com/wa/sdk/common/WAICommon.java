package com.wa.sdk.common;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;

/**
 * Common module.
 * <p>
 * Base class for each platform to implement; every method defaults to doing nothing.
 */
public abstract class WAICommon {

    /**
     * Call this method to enable log view.
     */
    public void enableLogcat(Activity activity) {

    }

    /**
     * Call this method to disable log view.
     */
    public void disableLogcat(Activity activity) {

    }

    /**
     * Every default here is a no-op that never invokes its callback. A platform that does not
     * override a method leaves callers waiting on a callback that never fires.
     */
    public void log(String tag, String msg) {

    }

    public void logEvent(String platform, String eventName, long sendTime, String content) {

    }

    /**
     * Checks whether the given permission is granted and reports the outcome through the callback.
     *
     * @param activity
     * @param permission
     * @param callback
     */
    public void checkSelfPermission(@NonNull Activity activity, @NonNull String permission, WAPermissionCallback callback) {

    }

    /**
     * Callback for the result from requesting permissions.
     *
     * @param requestCode  The request code passed in {@link Activity#requestPermissions(String[], int)}
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     * @return
     */
    public boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // False is returned when a platform does not handle permission results.
        return false;
    }

    /**
     * This method is used to get an app update link for developer to download a new version app
     *
     * @param callback
     */
    public void getAppUpdateLink(WACallback<String> callback) {

    }

    public void createInviteRecord(String platform, String requestId, String inviteeIds, WACallback<WAResult> callback) {

    }

    public void inviteInstallReward(String platform, String platformUserId, String accessToken, String inviteIds, WACallback<WAResult> callback) {

    }

    /**
     * The empty string is the default key when a platform does not override this method.
     */
    public String getInviteRewardStatusSPKey(String platform, String platformUserId) {
        return "";
    }

    public void inviteEventReward(String platform, String eventName, WACallback<WAResult> callback) {

    }

    public void floatView(Activity activity, boolean isShow) {

    }

    public void getAnnouncementInfo(Activity activity) {

    }

    /**
     * The default is null, so callers cannot tell a platform without an override from a missing
     * module.
     */
    public WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback) {
        return null;
    }

    public WAActivityAnalytics getActivityAnalytics(Activity activity) {
        return null;
    }
}
