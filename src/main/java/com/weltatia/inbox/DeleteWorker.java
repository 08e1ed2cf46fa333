/*
 * Background part of a delete. It updates the store and removes files for one row, then posts a
 * DeleteResultRunnable to the UI thread with the unseen count.
 */
package com.weltatia.inbox;

import com.weltatia.utils.MediaUtils;

final class DeleteWorker implements Runnable {
	final DeleteRunnable parent;
	private String contentPath;
	private String metadataPath;
	private int rowId;

	DeleteWorker(DeleteRunnable parent, String contentPath, String metadataPath, int rowId) {
		this.parent = parent;
		this.contentPath = contentPath;
		this.metadataPath = metadataPath;
		this.rowId = rowId;
	}

	@Override
	public final void run() {
		// The row is marked seen before counting, so it is left out of the count even though its
		// entry is removed only afterwards.
		parent.parent.adapter.inboxStore.markSeen(rowId);
		int count = parent.parent.adapter.inboxStore.countUnseen();
		parent.parent.adapter.inboxStore.deleteByPath(contentPath);
		MediaUtils.deleteFile(metadataPath);
		MediaUtils.deleteRecursively(parent.parent.context.getExternalCacheDir());
		parent.parent.adapter.activity.runOnUiThread(new DeleteResultRunnable(this, count));
	}
}
