package com.wa.sdk.common;

/**
 * Activity ad page of a platform's common module, passed through WACommonProxy.
 */
public class WAActivityAdPage {
}
