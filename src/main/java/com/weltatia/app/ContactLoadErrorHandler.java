/*
 * Runs on the UI thread after a failed parse. It closes the contact view and shows the generic
 * loading-error message through the application.
 */
package com.weltatia.app;

import com.weltatia.R;

final class ContactLoadErrorHandler implements Runnable {
	private ContactParseTask task;
	
	ContactLoadErrorHandler(ContactParseTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.activity.finish();
		this.task.activity.application.showMessage(this.task.activity.getString(R.string.error_loading_content));
	}
}
