package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.utils.DialogHelper;

/**
 * The Class ErrorDialogRunnable.
 */
final class ErrorDialogRunnable implements Runnable {
	
	/** The task. */
	private ActivityResultRunnable task;

	/**
	 * Instantiates a new error dialog runnable.
	 *
	 * @param result the result
	 */
	ErrorDialogRunnable(final ActivityResultRunnable result) {
		task = result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Progress is cleared first so the error dialog is not shown over a spinner.
		task.fragment.dismissProgress();
		task.fragment.trackScreen("ShareFragment::dataProcessErrorDialog");
		// The dialog is kept on the fragment so onPause can dismiss it; its button does nothing.
		task.fragment.dialog = DialogHelper.messageDialog(
				task.fragment.getActivity(), task.fragment.getString(R.string.error_error),
				task.fragment.getString(R.string.error_system_error) + "\n\n"
				  + "", new NoOpRunnable());
		task.fragment.dialog.show();
	}
}
