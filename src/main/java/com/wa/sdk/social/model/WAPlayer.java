package com.wa.sdk.social.model;

/**
 * Game-service player a platform's social module hands back through WASocialProxy.
 */
public class WAPlayer {
}
