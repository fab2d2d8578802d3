/*
 * Log and request tag shared by the SDK's server calls and logs.
 */
package com.wa.sdk.wa;

public final class WAConstants {
    public static final String TAG = "WA_SDK";
}
