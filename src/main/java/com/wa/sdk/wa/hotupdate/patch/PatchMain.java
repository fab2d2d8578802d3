/*
 * Loads patch code into the running process. load checks that the file exists and is a zip holding
 * classes.dex, creates a DexClassLoader whose parent is the app's class loader, and records the
 * path. Every failure returns a PatchResult with a reason instead of throwing.
 */
package com.wa.sdk.wa.hotupdate.patch;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipFile;

import dalvik.system.DexClassLoader;

/**
 * Loads a patch: an APK archive whose classes.dex holds the patched code.
 */
public final class PatchMain {
    /** every patch loaded in this process */
    private static final ReadWriteSet LOADED_PATCHES = new ReadWriteSet();
    /** the class loader of each patch loaded in this process, by its path */
    private static final Map<String, ClassLoader> PATCH_LOADERS = new ConcurrentHashMap<>();

    /**
     * Checks the patch archive, loads its code with a class loader kept for the process, and adds
     * its path to loadedPatches (PatchMain's own set when null).
     */
    public static PatchResult load(Context context, String patchPath, ReadWriteSet loadedPatches) {
        File patch = new File(patchPath);
        if (!patch.isFile()) {
            return new PatchResult(false, "Patch file not found: " + patchPath);
        }
        // The archive is opened only to look for the entry and is closed again at once; a corrupt
        // or non-zip file ends up in the catch.
        try (ZipFile archive = new ZipFile(patch)) {
            if (archive.getEntry("classes.dex") == null) {
                return new PatchResult(false, "Patch has no classes.dex: " + patchPath);
            }
        } catch (IOException e) {
            return new PatchResult(false, "Patch is no archive: " + patchPath + " (" + e.getMessage() + ")");
        }
        try {
            // Optimized code goes to a private app folder, which getDir creates if it is missing.
            File optimizedDir = context.getDir("wa_sdk_patch_opt", Context.MODE_PRIVATE);
            PATCH_LOADERS.put(patch.getAbsolutePath(), new DexClassLoader(patch.getAbsolutePath(),
                    optimizedDir.getAbsolutePath(), null, context.getClassLoader()));
        } catch (RuntimeException e) {
            return new PatchResult(false, "Patch code not loaded: " + patchPath + " (" + e + ")");
        }
        (loadedPatches == null ? LOADED_PATCHES : loadedPatches).add(patch.getAbsolutePath());
        return new PatchResult(true, null);
    }
}
