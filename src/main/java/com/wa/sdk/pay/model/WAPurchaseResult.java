package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Result of a purchase through a pay channel.
 */
public class WAPurchaseResult extends WAResult {
}
