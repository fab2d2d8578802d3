/*
 * Loads a patch through PatchMain.load and keeps the result in owner.patchResult. It then posts
 * message 7 on success or 8 on failure, and the handler reports these as load stage 3. The result
 * is stored on the owner before either message is posted.
 */
package com.wa.sdk.wa.hotupdate;

import android.content.Context;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WAConstants;
import com.wa.sdk.wa.hotupdate.patch.PatchMain;

import java.io.File;

class PatchLoadTask implements Runnable {
    final HotUpdateManager owner;
    final Context context;
    final File patchFile;

    PatchLoadTask(HotUpdateManager owner, Context context, File patchFile) {
        this.owner = owner;
        this.context = context;
        this.patchFile = patchFile;
    }

    @Override
    public void run() {
        owner.patchResult = PatchMain.load(context, patchFile.getPath(), null);
        if (owner.patchResult.isSuccess()) {
            // 通知补丁加载成功
            owner.handler.sendEmptyMessage(7);
            LogUtil.d(WAConstants.TAG, "WAHotUpdate--patch success!");
        } else {
            // 通知补丁加载失败
            owner.handler.sendEmptyMessage(8);
            LogUtil.d(WAConstants.TAG, "WAHotUpdate--patch error is " + owner.patchResult.getErrorInfo());
        }
    }
}
