/*
 * Runs on the UI thread after DelayedRunnable's wait. If the login dialog holds any page, it calls
 * dismissLoading on the top page and then dismisses the dialog.
 */
package com.wa.sdk.wa.user.dialog;

import com.wa.sdk.wa.user.dialog.view.BaseView;

class UiRunnable implements Runnable {

	final DelayedRunnable parent;

	UiRunnable(DelayedRunnable parent) {
		this.parent = parent;
	}

	public void run() {
		if (parent.callbacks.dialog.dialogStack.size() > 0) {
			BaseView view = (BaseView) parent.callbacks.dialog.dialogStack.get(parent.callbacks.dialog.dialogStack.size() - 1);
			view.dismissLoading();
			parent.callbacks.dialog.dismiss();
		}
	}
}
