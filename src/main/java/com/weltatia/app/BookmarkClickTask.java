/*
 * Does no work of its own in the background; it only posts BookmarkResultDelivery for the tapped
 * row to the UI thread.
 */
package com.weltatia.app;

final class BookmarkClickTask implements Runnable {
	final BookmarkLoadTask loader;
	final BookmarkViewHolder holder;
	
	BookmarkClickTask(BookmarkLoadTask task, BookmarkViewHolder entry) {
		this.loader = task;
		this.holder = entry;
	}
	
	@Override
	public final void run() {
		this.loader.activity.runOnUiThread(new BookmarkResultDelivery(this));
	}
	
}
