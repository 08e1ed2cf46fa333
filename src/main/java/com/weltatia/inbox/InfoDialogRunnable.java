package com.weltatia.inbox;

/**
 * Carries the title and text of the sender name prompt to the UI thread.
 */
final class InfoDialogRunnable implements Runnable {
	final String title;
	final String message;
	final ShareClickListener listener;

	InfoDialogRunnable(
			final ShareClickListener listener, final String title,
			final String message) {
		this.listener = listener;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		// The dialog must be built on the UI thread, so the work is posted to the activity.
		listener.fragment.activity.runOnUiThread(new SharePopupRunnable(this));

	}
}
