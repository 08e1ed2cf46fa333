package com.weltatia.inbox;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

/**
 * Click listener for the content source list.
 */
final class SourceSelectListener implements DialogInterface.OnClickListener {
	
	/** The adapter. */
	final ArrayAdapter adapter;
	
	/** The fragment. */
	final ShareFragment fragment;

	/**
	 * Instantiates a new source select listener.
	 *
	 * @param mFragment the m fragment
	 * @param mAdapter the m adapter
	 */
	SourceSelectListener(final ShareFragment mFragment, final ArrayAdapter mAdapter) {
		fragment = mFragment;
		adapter = mAdapter;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(
			final DialogInterface dialog,
			final int which) {
		// Selection is handled off the UI thread; which is the list position, not the counter key.
		fragment.mainApp.runInBackground(new SourceSelectRunnable(this, which));
	}
}
