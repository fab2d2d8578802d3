/*
 * On each rotation event, re-sizes the login dialog only when the activity's configured
 * orientation differs from the one LoginDialog last laid out for, so most sensor callbacks cost
 * just one comparison.
 */
package com.wa.sdk.wa.user.dialog;

import android.content.Context;
import android.view.OrientationEventListener;

class DialogOrientationListener extends OrientationEventListener {
	final LoginDialog dialog;

	DialogOrientationListener(LoginDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	public void onOrientationChanged(int orientation) {
		if (dialog.orientation != dialog.activity.getResources()
				.getConfiguration().orientation) {
			dialog.updateLayout(dialog.activity.getResources()
					.getConfiguration().orientation);
		}
	}
}
