package com.weltatia.inbox;

/**
 * Marks one entry seen in the store, then sends the new unseen count to the toolbar.
 */
final class MarkSeenRunnable implements Runnable {
	final InboxAdapter adapter;
	private int position;

	MarkSeenRunnable(InboxAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void run() {
		this.adapter.inboxStore.markSeen(position);
		int newCount = this.adapter.inboxStore.countUnseen();
		// The toolbar is a view, so the update goes back to the UI thread.
		this.adapter.activity.runOnUiThread(new InboxCountRunnable(this, newCount));
	}
}
