package com.wa.sdk.common.model;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands activity results to the handler registered for their request code.
 */
public final class WACallbackManager {

    public interface CallbackImpl {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private static final WACallbackManager INSTANCE = new WACallbackManager();

    private final Map<Integer, CallbackImpl> callbacks = new HashMap<>();

    public static WACallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallbackImpl(int requestCode, CallbackImpl callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * @return false when no handler is registered for the request code or the handler declines
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackImpl callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
