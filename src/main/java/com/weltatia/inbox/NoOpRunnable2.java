package com.weltatia.inbox;

/**
 * Does nothing; passed to the dialog's cancel button.
 */
final class NoOpRunnable2 implements Runnable {
	@Override
	public final void run() {
	}
}
