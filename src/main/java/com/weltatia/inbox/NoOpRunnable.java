package com.weltatia.inbox;

/**
 * The Class NoOpRunnable.
 */
final class NoOpRunnable implements Runnable {
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Used where a dialog needs an action that does nothing.
		return;
	}
}
