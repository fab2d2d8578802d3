package com.wa.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.wa.sdk.common.bean.WAApkInfo;
import com.wa.sdk.core.WASdkProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class WAUtil {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMD5Hex(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(text.getBytes(StandardCharsets.UTF_8));
        return toHex(digest.digest());
    }

    /**
     * Lower-case hex MD5 of a file's content.
     */
    public static String getMD5Hex(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        }
        return toHex(digest.digest());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * The versionCode of an APK file; null when the file is missing or no APK.
     */
    public static WAApkInfo getAPKInfo(String apkPath) {
        Context context = WASdkProperties.getInstance().getContext();
        if (context == null || !new File(apkPath).isFile()) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : new WAApkInfo(info.versionCode);
    }
}
