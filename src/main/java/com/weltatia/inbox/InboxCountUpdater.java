/*
 * Runs on the UI thread with the unseen count and cursor produced by the loader, updating the
 * toolbar badge and choosing between the list adapter and the empty view.
 */
package com.weltatia.inbox;

import android.database.Cursor;

final class InboxCountUpdater implements Runnable {
	private InboxCursorLoader loader;
	private int count;
	private Cursor cursor;

	InboxCountUpdater( final InboxCursorLoader loader, final int count, final Cursor cursor ) {
		this.loader = loader;
		this.count = count;
		this.cursor = cursor;
	}

	@Override
	public final void run() {
		loader.fragment.toolbar.setInboxCount( count );

		// A cursor closed before this runs leaves the list as it is; only the badge updates.
		if ( cursor.isClosed() == false ) {
			if ( cursor.getCount() == 0 ) {
				// With no rows, the adapter is detached so the empty view and its demo show
				// instead.
				loader.fragment.listView.setAdapter( null );
				loader.fragment.listView.setEmptyView( loader.fragment.emptyView );
				loader.fragment.listView.demo();
			}
			else {
				loader.fragment.listView.setAdapter( loader.fragment.adapter );
			}
		}
	}
}
