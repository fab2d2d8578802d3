package com.wa.sdk.appwall;

import android.app.Activity;

/**
 * App wall module.
 * <p>
 * Base class for each platform to implement; every method defaults to doing nothing.
 */
public abstract class WAIApw {

    public void showEntryFlowIcon(Activity activity) {

    }

    public void hideEntryFlowIcon(Activity activity) {

    }
}
