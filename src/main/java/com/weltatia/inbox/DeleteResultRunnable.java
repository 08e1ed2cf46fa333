/*
 * Runs on the UI thread after DeleteWorker finishes, reaching the adapter through DeleteWorker,
 * DeleteRunnable and DeleteClickListener. It shows the unseen count computed there, reports the
 * deletion, redraws and reloads the list, and ends the pull-to-refresh state.
 */
package com.weltatia.inbox;

import com.weltatia.R;

final class DeleteResultRunnable implements Runnable {
	private DeleteWorker parent;
	private int count;

	DeleteResultRunnable(DeleteWorker parent, int count) {
		this.parent = parent;
		this.count = count;
	}

	@Override
	public final void run() {
		parent.parent.parent.adapter.toolbar.setInboxCount(count);
		parent.parent.parent.adapter.app.showMessage(parent.parent.parent.adapter.activity.getString(R.string.message_content_deleted));
		parent.parent.parent.adapter.notifyDataSetChanged();
		parent.parent.parent.adapter.loader.forceLoad();
		parent.parent.parent.adapter.listView.onRefreshComplete();
	}
}
