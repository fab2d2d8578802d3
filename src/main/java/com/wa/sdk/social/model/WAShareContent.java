package com.wa.sdk.social.model;

/**
 * Content the game shares through WASocialProxy.
 */
public class WAShareContent {
}
