/*
 * SDK version string sent with every server request and event.
 */
package com.wa.sdk.wa;

public final class WASdkVersion {
    public static final String SDK_VERSION = "3.6.1.2";
}
