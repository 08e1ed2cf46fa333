package com.weltatia.inbox;

/**
 * Runs after OK. It reads the holder's paths and row id on the UI thread before the holder can be
 * rebound, then deletes in the background.
 */
final class DeleteRunnable implements Runnable {
	final DeleteClickListener parent;

	DeleteRunnable(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		String contentPath = (String) this.parent.holder.thumbnail.getTag();
		// This row's metadata file path, whether or not the file exists.
		String metadataPath = this.parent.holder.metadataPath;
		this.parent.adapter.app.runInBackground(new DeleteWorker(this, contentPath, metadataPath,
				this.parent.holder.rowId));
	}
}
