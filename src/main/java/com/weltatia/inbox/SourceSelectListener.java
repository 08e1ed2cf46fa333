/*
 * Hands a tapped row position to SourceSelectRunnable on the main app's background runner. That
 * runnable maps the position back through the adapter to a sourceMap key and starts that source's
 * picker.
 */
package com.weltatia.inbox;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

/**
 * Click listener for the content source list.
 */
final class SourceSelectListener implements DialogInterface.OnClickListener {
	final ArrayAdapter adapter;
	final ShareFragment fragment;

	SourceSelectListener(final ShareFragment fragment, final ArrayAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(
			final DialogInterface dialog,
			final int which) {
		fragment.mainApp.runInBackground(new SourceSelectRunnable(this, which));
	}
}
