package com.weltatia.inbox;

/**
 * Does nothing; passed to a dialog's button, such as the delete dialog's cancel button.
 */
final class NoOpRunnable implements Runnable {
	@Override
	public final void run() {
		// Used where a dialog needs an action that does nothing.
	}
}
