/*
 * Runs on the UI thread when ActivityResultRunnable gets no URI: it clears the progress indicator,
 * logs the error screen, and keeps the shown dialog in the fragment's dialog field; the dialog's
 * button does nothing.
 */
package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.utils.DialogHelper;

/**
 * Shows the system error dialog when a picker result could not be used.
 */
final class ErrorDialogRunnable implements Runnable {
	private ActivityResultRunnable task;

	ErrorDialogRunnable(final ActivityResultRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.fragment.dismissProgress();
		task.fragment.trackScreen("ShareFragment::dataProcessErrorDialog");
		task.fragment.dialog = DialogHelper.messageDialog(
				task.fragment.getActivity(), task.fragment.getString(R.string.error_error),
				task.fragment.getString(R.string.error_system_error) + "\n\n", new NoOpRunnable());
		task.fragment.dialog.show();
	}
}
