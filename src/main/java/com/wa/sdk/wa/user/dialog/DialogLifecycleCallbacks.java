/*
 * Compares each resumed activity with the dialog's activity field by identity and, on a match,
 * starts a new plain thread running DelayedRunnable. Every other lifecycle event is ignored. Each
 * resume of that activity starts one more thread, so several can be pending at once.
 */
package com.wa.sdk.wa.user.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the login dialog's activity: when it comes back to the front (for example from another
 * app's sign-in), DelayedRunnable closes the dialog a few seconds later.
 */
class DialogLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final LoginDialog dialog;

    DialogLifecycleCallbacks(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Identity comparison: other activities of the app resuming never start the delay.
        if (activity == dialog.activity) {
            new Thread(new DelayedRunnable(this, activity)).start();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
