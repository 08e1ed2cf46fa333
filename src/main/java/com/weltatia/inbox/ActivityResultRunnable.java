package com.weltatia.inbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weltatia.attachment.AttachmentSource;

/**
 * The Class ActivityResultRunnable.
 */
final class ActivityResultRunnable implements Runnable {
	
	/** The source id. */
	private int sourceId;
	
	/** The source. */
	private AttachmentSource source;
	
	/** The data. */
	private Intent data;
	
	/** The fragment. */
	final ShareFragment fragment;

	/**
	 * Instantiates a new activity result runnable.
	 *
	 * @param mFragment the m fragment
	 * @param iSource the i source
	 * @param iSourceId the i source id
	 * @param iData the i data
	 */
	ActivityResultRunnable(
			final ShareFragment mFragment, final AttachmentSource iSource, final int iSourceId,
			final Intent iData) {
		fragment = mFragment;
		source = iSource;
		sourceId = iSourceId;
		data = iData;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// A null URI means the source could not use the picker result, and an error dialog is
		// shown.
		Uri uri = source.buildUri(data);
		if (uri == null) {
			fragment.activity.runOnUiThread(new ErrorDialogRunnable(this));
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("metadata_path", uri.getPath());
			// The is_drawable flag takes the source's isMultiple value.
			bundle.putBoolean("is_drawable", source.isMultiple());
			bundle.putBoolean("has_attachment", true);
			bundle.putParcelableArrayList("files",
					source.getAttachments());
			// The sender is read from settings again, so the bundle carries the latest stored
			// name.
			fragment.sender = fragment.shareSession.getFullName();
			bundle.putString("from", fragment.sender);
			// Each share gets a fresh random token.
			bundle.putString("token", fragment.shareSession.generateRandomId());
			// Swapping fragments must happen on the UI thread.
			fragment.activity.runOnUiThread(new FragmentSwapRunnable(this, bundle));
		}
	}
}
