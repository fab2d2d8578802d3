package com.wa.sdk;

/**
 * Activity analytics of a platform's common module, passed through WACommonProxy.
 */
public class WAActivityAnalytics {
}
