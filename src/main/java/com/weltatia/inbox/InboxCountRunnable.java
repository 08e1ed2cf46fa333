/*
 * Runs on the UI thread to show the unseen count that MarkSeenRunnable computed in the background.
 */
package com.weltatia.inbox;

final class InboxCountRunnable implements Runnable {
	private MarkSeenRunnable parent;
	private int count;

	InboxCountRunnable(MarkSeenRunnable parent, int count) {
		this.parent = parent;
		this.count = count;
	}

	@Override
	public final void run() {
		this.parent.adapter.toolbar.setInboxCount(count);
	}
}
