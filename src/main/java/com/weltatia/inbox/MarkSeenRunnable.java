/*
 * Background job behind InboxAdapter.markSeen. It marks one row seen, counts unseen rows, and
 * posts the count to the UI thread through InboxCountRunnable.
 */
package com.weltatia.inbox;

final class MarkSeenRunnable implements Runnable {
	final InboxAdapter adapter;
	private int rowId;

	MarkSeenRunnable(InboxAdapter adapter, int rowId) {
		this.adapter = adapter;
		this.rowId = rowId;
	}

	@Override
	public final void run() {
		this.adapter.inboxStore.markSeen(rowId);
		int newCount = this.adapter.inboxStore.countUnseen();
		this.adapter.activity.runOnUiThread(new InboxCountRunnable(this, newCount));
	}
}
