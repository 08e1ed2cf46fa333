package com.weltatia.db;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loader for a cursor that does not come from a content provider: subclasses run their query in
 * loadCursor. It keeps the last cursor, delivers it again on start, and closes the cursors it
 * replaces or drops.
 */
@SuppressWarnings("rawtypes")
public abstract class SimpleCursorLoader extends AsyncTaskLoader {

	private Cursor cursor;

	public SimpleCursorLoader(Context context) {
		super(context);
	}

	/**
	 * Runs the query on the loader's background thread.
	 */
	public abstract Cursor loadCursor();

	@SuppressWarnings("unchecked")
	@Override
	public void deliverResult(Object data) {
		Cursor result = (Cursor) data;
		if (isReset()) {
			// A load that finished after the reset is not wanted any more.
			if (result != null) {
				result.close();
			}
			return;
		}
		Cursor old = cursor;
		cursor = result;

		if (isStarted()) {
			super.deliverResult(result);
		}

		if (old != null && old != result && !old.isClosed()) {
			old.close();
		}
	}

	@Override
	protected void onStartLoading() {
		if (cursor != null) {
			deliverResult(cursor);
		}
		if (takeContentChanged() || cursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Object data) {
		Cursor result = (Cursor) data;
		if (result != null && !result.isClosed()) {
			result.close();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		cursor = null;
	}
}
