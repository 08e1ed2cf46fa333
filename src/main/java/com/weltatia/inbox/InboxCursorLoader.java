/*
 * Loads the inbox cursor for the fragment and, from the same call, posts the unseen count to the
 * UI thread.
 */
package com.weltatia.inbox;

import android.content.Context;
import android.database.Cursor;

import com.weltatia.db.SimpleCursorLoader;

final class InboxCursorLoader extends SimpleCursorLoader {
	final InboxFragment fragment;

	InboxCursorLoader( final InboxFragment fragment, final Context context ) {
		super( context );

		this.fragment = fragment;
	}

	@Override
	public final Object loadInBackground() {
		return loadCursor();
	}

	@Override
	public final Cursor loadCursor() {
		// Both queries run on the loader's background thread, and InboxCountUpdater receives the
		// same cursor that is returned to onLoadFinished.
		Cursor result = fragment.database.queryAll();
		int pendingInbox = fragment.database.countUnseen();

		fragment.activity.runOnUiThread( new InboxCountUpdater( this, pendingInbox, result ) );

		return result;
	}
}
