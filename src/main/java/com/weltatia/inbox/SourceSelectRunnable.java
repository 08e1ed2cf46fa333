package com.weltatia.inbox;

import com.weltatia.attachment.AttachmentSource;

/**
 * Finds the source of the option chosen in the source list and starts its picker on the UI thread.
 */
final class SourceSelectRunnable implements Runnable {
	private int which;
	final SourceSelectListener listener;

	SourceSelectRunnable(final SourceSelectListener listener, final int which) {
		this.listener = listener;
		this.which = which;
	}

	@Override
	public final void run() {
		// The list position is mapped back to the counter key, which then gives the source and its
		// option id.
		int item = (Integer) listener.adapter.getItem(which);
		Object[] source = listener.fragment.sourceMap.get(item);
		AttachmentSource attSource = (AttachmentSource) source[1];
		int sourceId = listener.fragment.sourceIdMap.get(item);
		// The picker must start from the UI thread; the counter key goes along as the request
		// code.
		listener.fragment.activity.runOnUiThread(
				new StartActivityRunnable(this, attSource, sourceId, item));

	}
}
