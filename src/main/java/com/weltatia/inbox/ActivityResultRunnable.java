/*
 * Runs on a background thread after a picker returns. It asks the chosen source for a URI built
 * from the result intent. A null URI queues an error dialog on the UI thread. Otherwise it builds
 * the send screen's arguments and queues the screen swap.
 */
package com.weltatia.inbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weltatia.attachment.AttachmentSource;

/**
 * Turns a picker result into the bundle of the send screen, off the UI thread.
 */
final class ActivityResultRunnable implements Runnable {
	private int sourceId;
	private AttachmentSource source;
	private Intent data;
	final ShareFragment fragment;

	ActivityResultRunnable(
			final ShareFragment fragment, final AttachmentSource source, final int sourceId,
			final Intent data) {
		this.fragment = fragment;
		this.source = source;
		this.sourceId = sourceId;
		this.data = data;
	}

	@Override
	public final void run() {
		Uri uri = source.buildUri(data);
		if (uri == null) {
			fragment.activity.runOnUiThread(new ErrorDialogRunnable(this));
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("metadata_path", uri.getPath());
			bundle.putBoolean("is_drawable", source.isMultiple());
			bundle.putBoolean("has_attachment", true);
			bundle.putParcelableArrayList("files",
					source.getAttachments());
			// The sender is reloaded from settings into the fragment, so the shared field matches
			// what goes into the bundle.
			fragment.sender = fragment.settings.getFullName();
			bundle.putString("from", fragment.sender);
			bundle.putString("token", fragment.settings.generateRandomId());
			fragment.activity.runOnUiThread(new FragmentSwapRunnable(this, bundle));
		}
	}
}
