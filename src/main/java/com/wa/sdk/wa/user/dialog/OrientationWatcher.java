/*
 * Receives sensor orientation callbacks for LoginSuccessDialog but ignores the angle. It re-runs
 * updateLayout only when the activity's configuration orientation differs from the one last
 * recorded by updateLayout.
 */
package com.wa.sdk.wa.user.dialog;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationWatcher extends OrientationEventListener {
    final LoginSuccessDialog dialog;

    OrientationWatcher(LoginSuccessDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public void onOrientationChanged(int orientation) {
    	int origin = dialog.orientation;
        int current = dialog.activity.getResources().getConfiguration().orientation;
        if (origin != current) {
            dialog.updateLayout(dialog.activity.getResources().getConfiguration().orientation);
        }
    }
}
