package com.wa.sdk.wa.user.dialog;

import com.wa.sdk.wa.user.dialog.view.BaseView;

class UiRunnable implements Runnable {

	final DelayedRunnable parent;

	UiRunnable(DelayedRunnable parent) {
		this.parent = parent;
	}

	public void run() {
		if (parent.dialog.dialog.dialogStack.size() > 0) {
			BaseView view = (BaseView) parent.dialog.dialog.dialogStack.get(parent.dialog.dialog.dialogStack.size() - 1);
			view.dismissLoading();
			parent.dialog.dialog.dismiss();
		}
	}
}
