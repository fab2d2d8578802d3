/*
 * Immutable outcome of a patch load; only code in this package can create one, and errorInfo is
 * null on success.
 */
package com.wa.sdk.wa.hotupdate.patch;

/**
 * Outcome of PatchMain.load; errorInfo says why a patch was not loaded.
 */
public class PatchResult {
    private final boolean success;
    private final String errorInfo;

    PatchResult(boolean success, String errorInfo) {
        this.success = success;
        this.errorInfo = errorInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
