package com.wa.sdk.wa.user.dialog;

import android.app.Activity;

class DelayedRunnable implements Runnable {
	final DialogLifecycleCallbacks dialog;
	final Activity activity;

	DelayedRunnable(DialogLifecycleCallbacks dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	public void run() {
		try {
			Thread.sleep(500 * 6);
			this.activity.runOnUiThread(new UiRunnable(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
