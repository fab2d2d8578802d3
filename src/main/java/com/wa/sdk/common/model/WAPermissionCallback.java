package com.wa.sdk.common.model;

/**
 * Permission check callback, handed on unchanged to the platform's common module.
 */
public interface WAPermissionCallback {
}
