package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Third-party account binding reported by the account manager.
 */
public class WABindResult extends WAResult {
}
