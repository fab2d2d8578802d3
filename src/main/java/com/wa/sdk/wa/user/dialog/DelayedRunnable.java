/*
 * Blocks the calling thread for 3000 ms (500 * 6), then posts a UiRunnable to the activity's UI
 * thread. An interrupt during the wait skips the post.
 */
package com.wa.sdk.wa.user.dialog;

import android.app.Activity;

class DelayedRunnable implements Runnable {
	final DialogLifecycleCallbacks callbacks;
	final Activity activity;

	DelayedRunnable(DialogLifecycleCallbacks callbacks, Activity activity) {
		this.callbacks = callbacks;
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
