/*
 * Bridges download-listener callbacks into the owner's handler. On completion it posts message 3
 * with the file in owner.downloadDir, named by getDownloadedFileName for this callback's
 * downloadId. On failure it clears owner.downloading and posts message 4 with the reason. Progress
 * is only logged.
 */
package com.wa.sdk.wa.hotupdate;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.download.DownloadListener;
import com.wa.sdk.wa.WAConstants;

import java.io.File;

class DownloadCallback implements DownloadListener {
    final HotUpdateManager owner;
    final int downloadId;

    DownloadCallback(HotUpdateManager owner, int downloadId) {
        this.owner = owner;
        this.downloadId = downloadId;
    }

    @Override
    public void onDownloadComplete(int id) {
        LogUtil.d(WAConstants.TAG, "WAHotUpdate--onDownloadComplete: " + id);
        File localFile = new File(owner.downloadDir, HotUpdateManager.getDownloadedFileName(owner, downloadId));
        // 补丁包下载完成
        owner.handler.sendMessage(owner.handler.obtainMessage(3, localFile));
    }

    @Override
    public void onDownloadFailed(int id, int downloadStatus, String reason) {
        LogUtil.i(WAConstants.TAG, "WAHotUpdate--onDownloadFailed: " + reason);
        // The flag is reset here, while on success it stays set until PatchInstallTask finishes.
        owner.downloading = false;
        // 补丁包下载失败
        owner.handler.sendMessage(owner.handler.obtainMessage(4, reason));
    }

    @Override
    public void onProgress(int id, long bytesDownloaded, long bytesTotal, int progress) {
        LogUtil.i(WAConstants.TAG, "WAHotUpdate--onProgress: " + progress);
    }
}
