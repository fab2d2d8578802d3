/*
 * Installs a downloaded patch. It reads the download's APK info for its version code, verifies the
 * MD5, copies the file to patchDestFile, then saves the new path and MD5 in owner.prefs and sets
 * the patch version in WASdkProperties. Results go to reportPatchStatus as stage 2, with 0 for
 * success and 1 for failure, and owner.downloading is cleared on every branch. Success posts
 * message 5 with the destination file, a copy IOException posts message 6, and a failed check
 * posts no message.
 */
package com.wa.sdk.wa.hotupdate;

import com.wa.sdk.common.bean.WAApkInfo;
import com.wa.sdk.common.utils.FileUtil;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.WAConstants;

import java.io.File;
import java.io.IOException;

class PatchInstallTask implements Runnable {
    final HotUpdateManager owner;
    final File patchDestFile;
    final File downloadedFile;
    final String md5;

    PatchInstallTask(HotUpdateManager owner, File patchDestFile, File downloadedFile, String md5) {
        this.owner = owner;
        this.patchDestFile = patchDestFile;
        this.downloadedFile = downloadedFile;
        this.md5 = md5;
    }

    @Override
    public void run() {
        // 获取补丁包版本
        WAApkInfo apkInfo = WAUtil.getAPKInfo(downloadedFile.getAbsolutePath());
        // 核对补丁文件md5值，然后删除已下载文件
        int ret = HotUpdateManager.verifyMd5(owner, downloadedFile, md5, "5c377805ab778629ab15229f947dff04");
        if (ret == 0) {
            try {
                FileUtil.copyFile(downloadedFile, patchDestFile);
                // 补丁文件完整并已复制，上报安装成功状态
                HotUpdateManager.reportPatchStatus(owner, 2, 0);
                // 删除下载的补丁文件
                FileUtil.deleteFile(downloadedFile);
                // 本地缓存新补丁文件信息
                owner.prefs.saveString("wa_sdk_patch_path", patchDestFile.getAbsolutePath());
                owner.prefs.saveString("wa_sdk_patch_md5", md5);
                // Missing APK info records patch version 0.
                WASdkProperties.getInstance().setPatchVersion(apkInfo == null ? 0 : apkInfo.getVersionCode());

                // 通知补丁下载完成，已安装完毕
                owner.downloading = false;
                owner.handler.sendMessage(owner.handler.obtainMessage(5, patchDestFile));
            } catch (IOException e) {
                owner.downloading = false;
                HotUpdateManager.reportPatchStatus(owner, 2, 1);
                // 通知新补丁包安装失败
                owner.handler.sendEmptyMessage(6);
                LogUtil.e(WAConstants.TAG, LogUtil.getStackTrace(e));
            }
        } else {
            // 补丁文件不完整，上报安装失败状态
            owner.downloading = false;
            HotUpdateManager.reportPatchStatus(owner, 2, 1);
        }
    }
}
