package com.weltatia.inbox;

import com.weltatia.attachment.AttachmentSource;

/**
 * The Class SourceSelectRunnable.
 */
final class SourceSelectRunnable implements Runnable {
	
	/** The which. */
	private int which;
	
	/** The listener. */
	final SourceSelectListener listener;

	/**
	 * Instantiates a new source select runnable.
	 *
	 * @param mListener the m listener
	 * @param mWhich the m which
	 */
	SourceSelectRunnable(final SourceSelectListener mListener, final int mWhich) {
		listener = mListener;
		which = mWhich;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The list position is mapped back to the counter key, which then gives the source and its
		// option id.
		int item = (Integer) listener.adapter.getItem(which);
		Object[] source = (Object[]) listener.fragment.sourceMap.get(item);
		AttachmentSource attSource = (AttachmentSource) source[1];
		int sourceId = (Integer) listener.fragment.sourceIdMap.get(item);
		// The picker must start from the UI thread; the counter key goes along as the request
		// code.
		listener.fragment.activity.runOnUiThread(
				new StartActivityRunnable(this, attSource, sourceId, item));

	}
}
