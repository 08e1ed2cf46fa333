package com.weltatia.db;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loader for a cursor that does not come from a content provider: subclasses run their query in
 * loadCursor. It keeps the last cursor and delivers it again on start. A cursor it replaces stays
 * open, since its caller may still hold it; only a cancelled or late load and, on reset, its own
 * cursor are closed.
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
		// Kept so that onStartLoading can deliver it again without a new query. The previous
		// cursor is not closed here.
		cursor = result;

		// A stopped loader keeps the result and delivers it on the next start.
		if (isStarted()) {
			super.deliverResult(result);
		}
	}

	@Override
	protected void onStartLoading() {
		if (cursor != null) {
			deliverResult(cursor);
		}
		// A new query runs when the content changed while stopped, or when nothing is cached yet.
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
		// The check skips a cursor that is already closed.
		if (result != null && !result.isClosed()) {
			result.close();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		// Cancels a running load first, so its cursor goes to onCanceled or to a deliverResult
		// that sees the reset.
		onStopLoading();

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		cursor = null;
	}
}
