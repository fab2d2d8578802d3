/*
 * Revalidates the patch recorded in owner.prefs, with owner.checkingOldPatch set on entry and
 * cleared on every normal exit. An empty stored path ends the run at once. A missing file only
 * clears the record. An existing file is MD5-checked against the stored hash, then either loaded
 * through HotUpdateManager.loadPatch or deleted along with its record.
 */
package com.wa.sdk.wa.hotupdate;

import com.wa.sdk.common.utils.FileUtil;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.wa.WAConstants;

import java.io.File;

class OldPatchCleaner implements Runnable {
    final HotUpdateManager owner;

    OldPatchCleaner(HotUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkingOldPatch = true;

        String patchFilePath = owner.prefs.getString("wa_sdk_patch_path", "");
        if (StringUtil.isEmpty(patchFilePath)) {
            LogUtil.d(WAConstants.TAG, "WAHotUpdate--" + "No old patch file found!");
            owner.checkingOldPatch = false;
        } else {
            // 如果存在旧补丁文件，则直接加载已存在的补丁文件
            File patch = new File(patchFilePath);
            if (!patch.exists()) {
                // 补丁文件不存在，清理sp的补丁包配置记录
                LogUtil.d(WAConstants.TAG, "WAHotUpdate--" + "No old patch file found!");
                owner.clearPatchRecord();
            } else {
                String patchFileMd5 = owner.prefs.getString("wa_sdk_patch_md5", "");
                int ret = HotUpdateManager.verifyMd5(owner, patch, patchFileMd5, "5c377805ab778629ab15229f947dff04");
                if (ret == 0) {
                    HotUpdateManager.loadPatch(owner, owner.context, patch);
                } else {
                    owner.clearPatchRecord();
                    FileUtil.deleteFile(patch);
                }
                // 删除多余的旧文件
                for (File file : patch.getParentFile().listFiles()) {
                    if (!patch.equals(file)) {
                        FileUtil.deleteFile(file);
                    }
                }
            }
            owner.checkingOldPatch = false;
        }
    }
}
