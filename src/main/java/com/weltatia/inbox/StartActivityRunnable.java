package com.weltatia.inbox;

import android.content.Intent;

import com.weltatia.R;
import com.weltatia.attachment.AttachmentSource;

/**
 * The Class StartActivityRunnable.
 */
final class StartActivityRunnable implements Runnable {
	
	/** The source id. */
	private int sourceId;
	
	/** The request code. */
	private int requestCode;
	
	/** The source. */
	private AttachmentSource source;
	
	/** The parent. */
	private SourceSelectRunnable parent;

	/**
	 * Instantiates a new start activity runnable.
	 *
	 * @param mParent the m parent
	 * @param iSource the i source
	 * @param isourceId the isource id
	 * @param iRequestCode the i request code
	 */
	StartActivityRunnable(
			final SourceSelectRunnable mParent, final AttachmentSource iSource, final int isourceId,
			final int iRequestCode) {
		parent = mParent;
		source = iSource;
		sourceId = isourceId;
		requestCode = iRequestCode;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The source builds a picker for its own option id; a null intent means the action cannot
		// run.
		Intent intent = source.createPickerIntent(sourceId);
		if (intent != null) {
			// The request code is the counter key, so onActivityResult can find the same source
			// again.
			parent.listener.fragment.startActivityForResult(intent, requestCode);
		} else {
			parent.listener.fragment.mainApp.showMessage(
					parent.listener.fragment.activity.getString(
							R.string.error_unable_to_complete_action));
		}
	}
}
