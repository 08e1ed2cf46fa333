/*
 * Runs on the UI thread with a source option key and a sourceMap key. The source builds a picker
 * intent for its own option, and the sourceMap key becomes the request code, which
 * ShareFragment.onActivityResult uses to find the source again. A null intent shows an error
 * message instead.
 */
package com.weltatia.inbox;

import android.content.Intent;

import com.weltatia.R;
import com.weltatia.attachment.AttachmentSource;

/**
 * Starts the picker of the chosen source, or tells the user that it cannot run.
 */
final class StartActivityRunnable implements Runnable {
	private int sourceId;
	private int requestCode;
	private AttachmentSource source;
	private SourceSelectRunnable parent;

	StartActivityRunnable(
			final SourceSelectRunnable parent, final AttachmentSource source, final int sourceId,
			final int requestCode) {
		this.parent = parent;
		this.source = source;
		this.sourceId = sourceId;
		this.requestCode = requestCode;
	}

	@Override
	public final void run() {
		Intent intent = source.createPickerIntent(sourceId);
		if (intent != null) {
			parent.listener.fragment.startActivityForResult(intent, requestCode);
		} else {
			parent.listener.fragment.mainApp.showMessage(
					parent.listener.fragment.activity.getString(
							R.string.error_unable_to_complete_action));
		}
	}
}
