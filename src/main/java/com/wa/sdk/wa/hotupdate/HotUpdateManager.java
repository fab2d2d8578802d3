/*
 * One singleton coordinates patch updates. start sets the folders, preferences and main-thread
 * handler, then queues the saved-patch check and the server check on a single worker, so they run
 * in that order. The check's answer reaches UpdateHandler as message 0. Downloads run on
 * FileDownloader's own thread and report through DownloadCallback, while installs, loads and
 * status reports are queued on the worker again. The fields are package-visible so those helper
 * classes can use them. start must run before any other call, since every later path uses the
 * handler, prefs and folders it sets.
 */
package com.wa.sdk.wa.hotupdate;

import android.content.Context;
import android.os.Looper;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.bean.WAApkInfo;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.hotupdate.model.WAUpdateInfo;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.WASdkVersion;
import com.wa.sdk.wa.download.FileDownloader;
import com.wa.sdk.wa.hotupdate.patch.PatchResult;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 补丁热更新：检查并加载已安装的补丁，向服务器查询新补丁，下载、校验、安装并上报状态。
 * The tasks run one after another on one worker thread; their results reach UpdateHandler on the
 * main thread.
 */
public final class HotUpdateManager {
    /**
     * Created lazily under the class lock, giving one manager per process.
     */
    private static HotUpdateManager instance;

    Context context;
    File downloadDir;
    File patchDir;
    UpdateHandler handler;
    WASharedPrefHelper prefs;
    /**
     * Checked and set in startDownload, so a call made while it is set starts no second download;
     * it is volatile so other threads see the change.
     */
    volatile boolean downloading = false;
    volatile boolean checkingOldPatch = false;
    volatile PatchResult patchResult;
    WAUpdateInfo updateInfo;
    /**
     * Each checkUpdate call overwrites these three fields, replacing an earlier caller's listeners
     * even if that caller's check is still queued.
     */
    boolean forceUpdate = false;
    WACallback<WAUpdateInfo> checkListener;
    WACallback<String> updateListener;
    /**
     * A single worker, so patch load, server check, id save, install and status reports never
     * overlap and run in queue order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized HotUpdateManager getInstance() {
        if (instance == null) {
            instance = new HotUpdateManager();
        }
        return instance;
    }

    /**
     * Started by SDK initialize: the saved patch is checked and loaded, then the server is asked
     * for a newer one.
     */
    public void start(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        prefs = WASharedPrefHelper.newInstance(this.context, "wa_sdk_hot_update");
        // Installed patches live in private files; downloads go to the cache, which the system may
        // clear.
        patchDir = new File(this.context.getFilesDir(), "wa_sdk_patch");
        downloadDir = new File(this.context.getCacheDir(), "wa_sdk_download");
        handler = new UpdateHandler(this, Looper.getMainLooper());
        executor.execute(new OldPatchCleaner(this));
        // The start-up check is not forced and has no listeners.
        checkUpdate(false, null, null);
    }

    /**
     * Asks the server for a newer patch. A forced update (here or from the server) downloads and
     * installs it; the listeners, when given, hear the check and the install.
     */
    public void checkUpdate(boolean forceUpdate, WACallback<WAUpdateInfo> checkListener,
                            WACallback<String> updateListener) {
        this.forceUpdate = forceUpdate;
        this.checkListener = checkListener;
        this.updateListener = updateListener;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // what 0 carries the check's answer, which is null when the check failed.
                handler.sendMessage(handler.obtainMessage(0, requestUpdateInfo()));
            }
        });
    }

    /**
     * The server's answer, or null when there is none.
     */
    private WAUpdateInfo requestUpdateInfo() {
        WASdkProperties properties = WASdkProperties.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", properties.getSdkAppId());
        params.put("clientId", properties.getClientId());
        // The version of the patch now loaded, or 0 when none; loadPatch sets it on the worker
        // before this runs.
        params.put("patchVersion", properties.getPatchVersion());
        params.put("os", properties.getOS());
        params.put("sdkVer", WASdkVersion.SDK_VERSION);
        try {
            // This sits inside the try, so a missing package info makes the check return null like
            // any other failure.
            params.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            // MD5 hex of the app id, app key, client id and patch version joined together; the key
            // itself is not among the parameters.
            params.put("osign", WAUtil.getMD5Hex(properties.getSdkAppId() + properties.getSdkAppKey()
                    + properties.getClientId() + properties.getPatchVersion()));
            HttpResult<String> httpResult = HttpRequest.httpPostRequest(WAConstants.TAG,
                    properties.getSdkRequestBaseUrl() + "/v1/patch/check.do", params);
            LogUtil.d(WAConstants.TAG, "WAHotUpdate--check response: " + httpResult.getResponseData());
            // A non-200 HTTP status returns null, the same as no answer.
            if (httpResult.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            JSONObject response = new JSONObject(httpResult.getResponseData());
            WAUpdateInfo info = new WAUpdateInfo();
            info.setCode(response.optInt("code"));
            info.setMessage(response.optString("msg"));
            JSONObject data = response.optJSONObject("data");
            // Patch fields are read only when the body's code is 200 and data is present;
            // otherwise the info carries only code and message. A data object without patchId, url
            // or md5 throws, so the whole check returns null.
            if (info.getCode() == HttpURLConnection.HTTP_OK && data != null) {
                info.setPatchId(data.getInt("patchId"));
                info.setUrl(data.getString("url"));
                info.setMd5(data.getString("md5"));
                info.setForceUpdate(data.optBoolean("forceUpdate"));
            }
            return info;
        } catch (Exception e) {
            LogUtil.e(WAConstants.TAG, "WAHotUpdate--check failed: " + LogUtil.getStackTrace(e));
            return null;
        }
    }

    /**
     * listener, when given, replaces the update listener.
     */
    void startDownload(WAUpdateInfo info, WACallback<String> listener) {
        // A null listener keeps the one set by checkUpdate.
        if (listener != null) {
            updateListener = listener;
        }
        // A call made while a download is running returns here, having only replaced the listener.
        if (downloading) {
            return;
        }
        downloading = true;
        // The patch id is also the download id, the thread-name suffix and part of the file name.
        final int downloadId = info.getPatchId();
        // saved on the worker, behind a report of the saved patch's load that is already queued
        executor.execute(new Runnable() {
            @Override
            public void run() {
                prefs.saveInt("wa_sdk_patch_id", downloadId);
            }
        });
        // Message 1, carrying the URL, is posted before the download thread starts.
        handler.sendMessage(handler.obtainMessage(1, info.getUrl()));
        // For example, patch 12 is saved as wa_sdk_patch_12.apk in the download folder;
        // DownloadCallback hears the result on the download thread.
        new FileDownloader().download(downloadId, info.getUrl(),
                new File(downloadDir, getDownloadedFileName(this, downloadId)), new DownloadCallback(this, downloadId));
    }

    /**
     * Forgets the saved patch and sets the reported patch version to 0, so the next check asks as
     * if no patch were installed.
     */
    void clearPatchRecord() {
        prefs.remove("wa_sdk_patch_path");
        prefs.remove("wa_sdk_patch_md5");
        prefs.remove("wa_sdk_patch_id");
        WASdkProperties.getInstance().setPatchVersion(0);
    }

    static String getDownloadedFileName(HotUpdateManager owner, int downloadId) {
        // owner is not used; the name depends only on the id.
        return "wa_sdk_patch_" + downloadId + ".apk";
    }

    /**
     * 0 when the file's MD5 is md5, 1 otherwise. key is the caller's patch key; the check is on the
     * file's MD5 alone.
     */
    static int verifyMd5(HotUpdateManager owner, File file, String md5, String key) {
        try {
            // A missing file or a directory gives 1 without any read; a read error is caught and
            // also gives 1.
            return file.isFile() && WAUtil.getMD5Hex(file).equalsIgnoreCase(md5) ? 0 : 1;
        } catch (Exception e) {
            LogUtil.e(WAConstants.TAG, "WAHotUpdate--md5 failed: " + LogUtil.getStackTrace(e));
            return 1;
        }
    }

    /**
     * Runs on the worker as the saved patch is found, before the server is asked: the check sends
     * the installed patch's version, and the load's report is queued before a new download saves
     * its id.
     */
    static void loadPatch(HotUpdateManager owner, Context context, File patchFile) {
        WAApkInfo apkInfo = WAUtil.getAPKInfo(patchFile.getAbsolutePath());
        // An archive that cannot be read as an APK gives version 0, but the load still runs.
        WASdkProperties.getInstance().setPatchVersion(apkInfo == null ? 0 : apkInfo.getVersionCode());
        // The task is run directly, not queued, so it finishes on the current worker turn before
        // the next queued task starts.
        new PatchLoadTask(owner, context, patchFile).run();
    }

    static void installPatch(HotUpdateManager owner, File downloadedFile, File patchDestFile, String md5) {
        // Queued on the worker, so an install never overlaps a load or a check.
        owner.executor.execute(new PatchInstallTask(owner, patchDestFile, downloadedFile, md5));
    }

    /**
     * progress: 1 download, 2 install, 3 load; status: 0 success, 1 failure.
     */
    static void reportPatchStatus(HotUpdateManager owner, int progress, int status) {
        // Also queued, so reports go out in the order they were made, after any task already
        // waiting.
        owner.executor.execute(new PatchNotifyTask(owner, progress, status));
    }
}
