/*
 * Runs on the given looper and turns the hot-update workers' messages into owner actions and
 * listener callbacks. Message 0 carries the check's WAUpdateInfo; 3 and 4 are download success and
 * failure (stage 1); 5 and 6 are install success and failure; 7 and 8 are load success and failure
 * (stage 3). Message 1 is only logged and unknown codes are ignored. Download completion chains
 * into installPatch, so the flow runs check, download, install, with status reports sent along the
 * way.
 */
package com.wa.sdk.wa.hotupdate;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.hotupdate.model.WAUpdateInfo;
import com.wa.sdk.wa.WAConstants;

import java.io.File;
import java.net.HttpURLConnection;

@SuppressLint("HandlerLeak")
class UpdateHandler extends Handler {

    final HotUpdateManager owner;

    public UpdateHandler(HotUpdateManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 检查更新结果
                handleCheckUpdateResult(msg);
                break;
            case 1:
                //开始下载补丁包
                LogUtil.d(WAConstants.TAG, "WAHotUpdate--" + "Patch start download, " +
                        "from url: " + msg.obj);
                break;
            case 3:
                // 通知补丁下载完成
                HotUpdateManager.reportPatchStatus(owner, 1, 0);
                handleDownloadFinished(msg);
                break;
            case 4:
                //补丁包下载失败
                LogUtil.e(WAConstants.TAG, "WAHotUpdate--" + "Patch file download error: " + msg.obj);
                HotUpdateManager.reportPatchStatus(owner, 1, 1);
                // The server report goes out first. When no update listener is set, the report is
                // the only effect.
                if (owner.updateListener != null) {
                    owner.updateListener.onError(HttpURLConnection.HTTP_BAD_REQUEST,
                            "Patch file download failed",
                            null,
                            null
                    );
                }
                break;
            case 5:
                //新补丁包安装成功
                File file = (File) msg.obj;
                LogUtil.d(WAConstants.TAG, "WAHotUpdate--" + "New version patch file install succeed!" + file.getAbsolutePath());
                if (owner.updateListener != null) {
                    owner.updateListener.onSuccess(
                            HttpURLConnection.HTTP_OK,
                            "Patch file download failed",
                            file.getAbsolutePath());
                }
                break;
            case 6:
                //新补丁包安装失败
                LogUtil.e(WAConstants.TAG, "WAHotUpdate--" + "New version patch file install error!");
                // Removing the stored patch id makes later status reports send 0 for it.
                owner.prefs.remove("wa_sdk_patch_id");
                if (owner.updateListener != null) {
                    owner.updateListener.onError(HttpURLConnection.HTTP_BAD_REQUEST,
                            "Patch file download failed",
                            null,
                            null
                    );
                }
                break;
            case 7:
                //补丁加载成功
                HotUpdateManager.reportPatchStatus(owner, 3, 0);
                break;
            case 8:
                //补丁加载失败
                HotUpdateManager.reportPatchStatus(owner, 3, 1);
                break;
        }
    }

    private void handleCheckUpdateResult(Message msg) {
        WAUpdateInfo updateInfo = (WAUpdateInfo) msg.obj;
        // A null result counts as a failed check, and the previously stored owner.updateInfo is
        // left unchanged.
        if (updateInfo == null) {
            if (owner.checkListener != null) {
                owner.checkListener.onError(
                        HttpURLConnection.HTTP_BAD_REQUEST,
                        "Check update failed",
                        null,
                        null
                );
            }
        } else {
            owner.updateInfo = updateInfo;
            // Automatic download needs a force flag, from the owner or from the server info, and
            // also code 200. For example, forceUpdate false, isForceUpdate true and code 400 fall
            // to the branch below and report an error.
            if ((owner.forceUpdate || updateInfo.isForceUpdate()) && updateInfo.getCode() == HttpURLConnection.HTTP_OK) {
                // The download starts before the check listener hears of success, so the listener
                // is told the file will download automatically.
                owner.startDownload(updateInfo, null);
                if (owner.checkListener != null) {
                    owner.checkListener.onSuccess(
                            HttpURLConnection.HTTP_OK,
                            "Check update success, file would be download automatically because of force update",
                            updateInfo
                    );
                }
            } else {
                if (owner.checkListener != null) {
                    // Codes other than 200 and 400 produce no callback.
                    switch (updateInfo.getCode()) {
                        case HttpURLConnection.HTTP_OK:
                            owner.checkListener.onSuccess(
                                    HttpURLConnection.HTTP_OK,
                                    "Check update success",
                                    updateInfo
                            );
                            break;
                        case HttpURLConnection.HTTP_BAD_REQUEST:
                            owner.checkListener.onError(HttpURLConnection.HTTP_BAD_REQUEST, "Check update failed", updateInfo, null);
                    }
                }
            }
        }
    }

    private void handleDownloadFinished(Message msg) {
        File localFile = (File) msg.obj;
        LogUtil.d(WAConstants.TAG, "WAHotUpdate--" + "Patch file download finished, local file: " + localFile.getAbsolutePath());
        // 补丁文件完整性检查
        String md5 = owner.updateInfo == null ? "" : owner.updateInfo.getMd5();
        // The installed copy keeps the downloaded file's name but lives in owner.patchDir.
        File patchDestFile = new File(owner.patchDir, localFile.getName());
        HotUpdateManager.installPatch(owner, localFile, patchDestFile, md5);
    }
}
