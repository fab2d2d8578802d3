package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Result a platform's social module hands back through WASocialProxy.
 */
public class WAFriendsResult extends WAResult {
}
